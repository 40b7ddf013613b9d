/*
 * Shows a modal, undecorated start-up window that collects user name, password and domain before
 * the main application goes on. It first refuses to run while a lock file is held, then starts a
 * splash screen. init() builds a header, a centre with slides, news, video links and login fields,
 * and a status strip, then blocks in setVisible until the dialog is disposed. okAction() checks
 * the credentials and looks up the role in the database, falling back to a prompt or to a
 * serialized file, and writes the outcome into the shared UserInfo bean. Every close path ends the
 * JVM with status 1, so init returns normally only after a successful login disposes the dialog.
 */
package com.telvizo.cgh.ui;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.auth.worker.LoginWorkerModule;
import com.telvizo.cgh.application.framework.ApplicationStatusBarStrip;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.worker.SureCallStartup;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.home.CollapsiblePanel_Introduction;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.SCFileLock;
import com.telvizo.genepanel.utility.SplashScreen;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.PartialLineBorder;

import de.centigrade.agilentlaf.support.AgilentLafControl;
import de.centigrade.bizlaf.BizLafControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * This class is responsible for showing the login dialog.
 */
public class LoginDialog implements IComponent {

    /**
     * Created in init() and disposed either by close() or by okAction() on successful
     * authorization; since the dialog is modal, disposal is what lets init() return.
     */
    JDialog loginDialog;

    JPanel loginPanel;
    JPanel buttonPanel;
    /**
     * Kept as fields because okAction() and the key and window listeners read them after the
     * builders return; all three are created while init() assembles the centre panel, before any
     * listener can fire.
     */
    JTextField txt_USERNAME;
    JPasswordField txt_PASSWORD;
    /**
     * Typed as JComponent because it holds a JComboBox on Windows and a JTextField elsewhere;
     * okAction() casts it using the same AuthUtility.isWin32 test that chose the type, so the two
     * checks must stay in step.
     */
    JComponent txt_DOMAIN;

    /**
     * Static, so shared by every instance; applied to the three input fields and both buttons.
     */
    public static Font font = new Font("Dialog", Font.PLAIN, 12);

    Color DARK_BLUE = new Color(36, 131, 197);
    public static Border border = BorderFactory.createEmptyBorder();

    /**
     * Set only by okAction() from the credential check and returned by isAuthenticated(); it can
     * be true while the dialog is still open, for example when no database connection is reported
     * or both the database and file lookups deny the user.
     */
    boolean validate = false;

    /**
     * init() may replace this with the not-released image, and that swap happens before the splash
     * thread starts and reads it, so the order must be kept.
     */
    ImageIcon splash = new ImageIcon(GPRIcon.class.getResource("jideIcons/SureCall-splash.jpg"));

    private static Logger objLogger = Logger.getLogger(LoginDialog.class.getName());

    /**
     * Set only by the Cancel button, just before close(), so that close() suppresses its database
     * error message for a deliberate cancel.
     */
    private boolean isCancelButtonClicked;

    /**
     * Read from the application properties in init() and consulted again by getCopyRightPnl(); the
     * flag counts as set only when the text trims to "true" in any letter case.
     */
    private String isNotReleasedversion;

    /**
     * Shared by the two linked header labels: each label stores its link target in its component
     * name, so one listener serves both by reading getName() from the event source and switching
     * the cursor on hover.
     */
    private MouseListener labelMouseListener = new MouseAdapter() {

        @Override
        public void mouseClicked(MouseEvent e) {
            try {
                // The cast assumes the source is a JLabel; attaching this listener to another
                // component type makes the first click throw.
                BrowserLauncher.openURL(((JLabel) e.getSource()).getName());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            ((JLabel) e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            ((JLabel) e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    };

    /**
     * Performs start-up in a fixed order: read application properties, check and take the lock
     * file, start the splash, then build and show the dialog, returning only once a successful
     * login has disposed it.
     */
    public void init() {

        // If loading fails with an IOException the properties stay empty, so appName is null in
        // the lock message and the default splash image is kept.
        Properties props = new Properties();

        try {
            props.load(MainApp.class
                    .getResourceAsStream("/com/telvizo/framework/main/resources/MainApp.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        String appName = props.getProperty("Application.name");

        // The lock file sits in the user's home directory, so the check applies to every run under
        // the same account whatever the working directory.
        String fileName =
                System.getProperty("user.home") + File.separator + "file.lock";

        File file = new File(fileName);

        // When the file exists and SCFileLock reports it locked, the user is told, the message is
        // logged and the JVM ends with status 1 before any window is built; otherwise this run
        // takes the lock on the next step.
        if (file.exists() && SCFileLock.isFileLocked(file)) {
            String strMessage = Messages.applyPattern(150457, new Object[] {appName});
            JOptionPane.showMessageDialog(null, strMessage);
            LoginDialog.objLogger.error(strMessage);
            System.exit(1);
        }

        SCFileLock.lockFile(file, true);

        isNotReleasedversion = props.getProperty("Application.IS_NOT_RELEASED_VERSION");

        // Only a value that trims to "true", ignoring case, selects the alternative splash image;
        // a missing property or any other text keeps the default.
        if (isNotReleasedversion != null
                && isNotReleasedversion.trim().equalsIgnoreCase("TRUE")) {

            splash =
                    new ImageIcon(GPRIcon.class
                            .getResource("jideIcons/SureCall-splash_not_Released_Version.png"));
        }

        // The splash runs on its own thread so that building the dialog is not held up; if the
        // splash throws, that thread installs the fallback look and feel.
        new Thread(new Runnable() {

            public void run() {
                try {
                    new SplashScreen(null, splash);
                } catch (Exception e) {
                    e.printStackTrace();
                    setDefaultUITheme();
                }
            }
        }).start();
        objLogger.debug("Login dialog init method called");
        // When constructing the dialog throws, the fallback theme is installed and construction is
        // tried once more; a second failure propagates out of init().
        try {
            loginDialog = new JDialog();
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultUITheme();
            loginDialog = new JDialog();
        }
        loginDialog.setUndecorated(true);
        // Because the dialog is modal, the setVisible(true) call at the end of init() blocks the
        // caller until the dialog is disposed.
        loginDialog.setModal(true);

        // Builder order matters: getCenterPnl() creates the input fields that the focus calls
        // below dereference, and getCopyRightPnl() reads isNotReleasedversion, which was set
        // earlier in this method.
        loginDialog.add(getHeaderPnl(), BorderLayout.NORTH);
        loginDialog.add(getCenterPnl(), BorderLayout.CENTER);
        loginDialog.add(getCopyRightPnl(), BorderLayout.SOUTH);

        loginDialog.setSize(1024, 700);
        loginDialog.setResizable(false);
        loginDialog.setLocationRelativeTo(null);
        loginDialog.getRootPane().setBorder(GPRPanel.Panel_Rounded_Border);

        loginDialog.addWindowListener(new WindowAdapter() {

            // The user name is prefilled from the OS account, so focus moves to the password field
            // when the window first opens.
            @Override
            public void windowOpened(WindowEvent e) {
                loginDialog.getRootPane().requestFocus();
                txt_PASSWORD.addNotify();
                txt_PASSWORD.requestFocusInWindow();
                txt_PASSWORD.requestFocus();

            }

            // Window-closing requests go through close(), which ends the process rather than just
            // hiding the dialog.
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }

        });

        // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever
        // field has focus and routes to close(), which exits the JVM.
        KeyStroke strokeEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        Action actionCloseAction = new AbstractAction() {

            private static final long serialVersionUID = -7403279741946392750L;

            public void actionPerformed(ActionEvent ae) {
                close();
            }
        };
        InputMap inputMap = loginDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(strokeEsc, "CloseAction");
        loginDialog.getRootPane().requestFocus();
        loginDialog.getRootPane().getActionMap().put("CloseAction", actionCloseAction);
        txt_PASSWORD.requestFocusInWindow();
        txt_PASSWORD.requestFocus();
        loginDialog.setAlwaysOnTop(true);

        // Blocks here until okAction() disposes the dialog; the other exits go through close(),
        // which ends the process instead of returning.
        loginDialog.setVisible(true);
        objLogger.debug("Login dialog init method call end");
    }

    /**
     * Installs the Windows look and feel, then sleeps the calling thread for ten seconds; any
     * failure, including an unavailable look and feel, is only printed. It runs on the splash
     * thread or, after a dialog construction failure, on the thread running init().
     */
    protected void setDefaultUITheme() {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            Thread.sleep(10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JPanel getCenterPnl() {
        JPanel centerPnl = new JPanel(new GridBagLayout());

        // The upper row gets weighty 0, so it keeps its preferred height, and all spare vertical
        // space goes to the lower row, whose weighty is 0.5.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(3, 3, 0, 2), 0, 0);
        centerPnl.add(getCenterUpperPnl(), c);

        c.gridy = 1;
        c.weighty = .5d;
        c.insets = new Insets(1, 3, 0, 2);
        c.fill = GridBagConstraints.BOTH;
        centerPnl.add(getCenterLowerPnl(), c);
        return centerPnl;
    }

    private JPanel getCenterLowerPnl() {
        JPanel centerLowerPnl = new JPanel(new GridBagLayout());
        // Spare width in the lower row is split 0.6 to news and 0.4 to video links; a 100-pixel
        // surplus gives 60 and 40 pixels.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, .6, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(2, 2, 3, 2), 0, 0);
        centerLowerPnl.add(getCenterLowerLeftPnl(), c);

        c.gridx = 1;
        c.weightx = .4d;
        centerLowerPnl.add(getCenterLowerRightPnl(), c);
        return centerLowerPnl;
    }

    private JPanel getCenterLowerLeftPnl() {
        final CollapsiblePane home = new CollapsiblePane(Messages.getMessage("TITLE_5"));
        home.setPreferredSize(new Dimension(500, 50));
        AgilentLafControl.get().setStyle(home, ":agilentlaf:LightTitled");
        home.setCollapsible(false);
        // This wait label is the only child of the content pane; the worker's done() removes child
        // 0 to drop it, so nothing may be added here before loadNews() completes.
        ImageIcon imageIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/wait.gif"));
        home.add(new JLabel(Messages.getMessage("CHECKING_UPDATE_SOURCE_PBAR_MSG") + "...",
                imageIcon, SwingConstants.CENTER));
        loadNews(home);
        return home;
    }

    /**
     * Starts a plain thread that only launches a SwingWorker; the news view is built in
     * doInBackground() and swapped in by done() on the event thread.
     */
    private void loadNews(final CollapsiblePane cPane) {
        new Thread() {

            @Override
            public void run() {
                new SwingWorker<String, String>() {

                    JScrollPane scrollNews;

                    @Override
                    protected String doInBackground() throws Exception {

                        JComponent txtView = null;
                        String url = Messages.getMessagesOrNull("HTML_5");

                        if (url.startsWith("http://") || url.startsWith("https://"))
                            txtView =
                                    CollapsiblePanel_Introduction.getPaneForWebPage(url,
                                            Messages.getMessagesOrNull("HyperlinkListener_5"));
                        else {
                            // an image marker in the text is replaced by an inline image inside the link
                            String[] str =
                                    url.split("IMAGE_IN_HOME_COLLAPSIBLE_PANE");
                            String imageUrl = null;
                            // With text made of link text, a closing anchor tag, the marker and a
                            // resource path, the marker split yields two parts and the path is
                            // resolved beside GPRIcon; the split on the closing anchor also yields
                            // two parts, so the text becomes everything before that tag, then a 30
                            // by 30 borderless image element, then a new closing anchor, dropping
                            // the marker and path. With no marker or several markers, the text is
                            // used unchanged; with several closing anchors, the image is resolved
                            // but the text is left unchanged.
                            if (str != null && str.length == 2) {
                                imageUrl =
                                        GPRIcon.class.getResource(str[1].trim()).toString();
                                str = url.split("</a>");
                                if (imageUrl != null && str.length == 2) {
                                    url =
                                            str[0]
                                                    + "<image src=\""
                                                    + imageUrl
                                                    + "\" width=\"30\" height=\"30\" border=\"0\"></a>";
                                }
                            }
                            txtView =
                                    CollapsiblePanel_Introduction.getPaneForHTML(url,
                                            Messages.getMessagesOrNull("HyperlinkListener_5"));
                        }
                        // Keeps the wait label on screen for at least five seconds before the news
                        // replaces it.
                        Thread.sleep(5000);
                        scrollNews =
                                new JScrollPane(txtView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                        AgilentLafControl.get().setStyle(scrollNews, ":bizlaf:PlainDark");
                        return "done";
                    }

                    // Runs on the event thread after doInBackground(); child 0 is the wait label,
                    // which is removed before the layout switches to BorderLayout and the scroll
                    // pane is added in the centre.
                    protected void done() {
                        cPane.getContentPane().remove(0);
                        cPane.getContentPane().setLayout(new BorderLayout());
                        cPane.add(scrollNews, BorderLayout.CENTER);
                        cPane.revalidate();
                        cPane.repaint();
                    }
                }.execute();
            }
        }.start();
    }

    private JPanel getCenterLowerRightPnl() {
        final CollapsiblePane videos = new CollapsiblePane(Messages.getMessage("150815"));
        AgilentLafControl.get().setStyle(videos, ":agilentlaf:LightTitled");
        videos.setCollapsible(false);
        ImageIcon imageIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/wait.gif"));
        // As with the news panel, this wait label must stay child 0 of the content pane, because
        // the worker in load_VideoLinks() removes index 0.
        videos.add(new JLabel(Messages.getMessage("CHECKING_UPDATE_SOURCE_PBAR_MSG"), imageIcon,
                SwingConstants.CENTER));
        load_VideoLinks(videos);

        return videos;
    }

    private JPanel getCenterUpperPnl() {
        JPanel centerUpperPnl = new JPanel(new GridBagLayout());
        // Spare width in the upper row goes 0.8 to the slide show and 0.2 to the login box.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, .8, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(3, 2, 3, 2), 0, 0);
        centerUpperPnl.add(getCenterUpperLeftPnl(), c);

        c.gridx = 1;
        c.weightx = .2d;
        c.fill = GridBagConstraints.BOTH;
        centerUpperPnl.add(getCenterUpperRightPnl(), c);

        return centerUpperPnl;
    }

    private JPanel getCenterUpperLeftPnl() {
        return getIntroductionPanel(true);
    }

    /**
     * Every slide is added to the same grid cell, so they overlap and visibility decides which one
     * shows. A background thread cycles them every three seconds starting at index 1; with four
     * slides it shows 1, 2, 3, wraps to 0 and repeats forever, and any exception, such as an
     * interrupt during the sleep, ends the loop silently. Until its first pass, all slides are
     * visible at once.
     */
    public static JPanel getIntroductionPanel(boolean isForLogin) {
        JPanel introPnl = new JPanel(new GridBagLayout());
        introPnl.setBorder(new LineBorder(Color.lightGray));
        final JLabel[] slides = getSlides(isForLogin);
        new Thread() {

            int i = 1;

            @Override
            public void run() {
                try {
                    while (true) {
                        // The wrap check runs before the index is used, so slides[i] is always in
                        // range; with four slides i runs 1, 2, 3, reaches 4 and is reset to 0.
                        if (i == slides.length) {
                            i = 0;
                        }
                        slides[i].setVisible(true);
                        for (int j = 0; j < slides.length; j++) {
                            if (j != i)
                                slides[j].setVisible(false);
                        }
                        i++;
                        Thread.sleep(3000);
                    }
                } catch (Exception e) {
                }
            };

        }.start();

        for (JLabel jLabel : slides) {
            // Fixing each slide at 650 by 280 sets the shared cell's preferred size whatever the
            // image size, since prepareSlide() stretches each image to its label.
            jLabel.setPreferredSize(new Dimension(650, 280));
            introPnl.add(jLabel, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        return introPnl;
    }

    /**
     * Chooses the image set by mode: login mode loads jideIcons/homePage/LoginSlide1.png to
     * LoginSlide4.png, otherwise HomeSlide1.png to HomeSlide4.png. The count of four is fixed
     * here, while the slide-show thread follows the array length.
     */
    private static JLabel[] getSlides(boolean isForLogin) {

        String loc = "";
        if (isForLogin)
            loc = "LoginSlide";

        else {
            loc = "HomeSlide";

        }

        JLabel lblImg1 = prepareSlide("homePage/" + loc + "1.png");
        JLabel lblImg2 = prepareSlide("homePage/" + loc + "2.png");
        JLabel lblImg3 = prepareSlide("homePage/" + loc + "3.png");
        JLabel lblImg4 = prepareSlide("homePage/" + loc + "4.png");

        return new JLabel[] {lblImg1, lblImg2, lblImg3, lblImg4};
    }

    private static JLabel prepareSlide(String path) {
        JLabel lbl =
                new JLabel(
                        new ImageIcon(GPRIcon.class.getResource(new StringBuffer("jideIcons/")
                                .append(path).toString())))
                {

                    private static final long serialVersionUID = 1L;

                    // Draws the icon again, stretched to the label's current width and height,
                    // over the default painting, so each slide fills its cell at any size.
                    @Override
                    public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        g.drawImage(((ImageIcon) this.getIcon()).getImage(), 0, 0, getWidth(),
                                getHeight(), this);
                    }
                };
        return lbl;

    }

    private Component getCenterUpperRightPnl() {
        // Row 0 holds the labelled input fields and row 1 the OK and Cancel buttons, with 35
        // pixels of space above the buttons.
        CollapsiblePane centerUpperRightPnl = new CollapsiblePane(Messages.getMessage(150229));
        centerUpperRightPnl.setLayout(new GridBagLayout());
        AgilentLafControl.get().setStyle(centerUpperRightPnl, ":agilentlaf:LightTitled");
        centerUpperRightPnl.setCollapsible(false);
        JPanel loginPnl = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0);
        loginPnl.add(getLoginPane(), c);
        c.gridy = 1;
        c.insets = new Insets(35, 0, 5, 5);
        c.anchor = GridBagConstraints.SOUTHEAST;
        loginPnl.add(getButtonPanel(), c);

        c = new GridBagConstraints();
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(3, 3, 3, 3);

        centerUpperRightPnl.add(loginPnl, c);

        return centerUpperRightPnl;
    }

    private JPanel getHeaderPnl() {

        JLabel agilentLogo =
                new JLabel(new ImageIcon(GPRIcon.class
                        .getResource("jideIcons/homePage/Aglient-Sign-Lockup.png")));
        // The component name doubles as the link target read by labelMouseListener and as the
        // tooltip text.
        agilentLogo.setName("http://www.vendor.example/");
        agilentLogo.setToolTipText(agilentLogo.getName());
        agilentLogo.addMouseListener(labelMouseListener);
        JLabel genomicsLabel =
                new JLabel(new ImageIcon(GPRIcon.class
                        .getResource("jideIcons/homePage/Genomics-Sign-Lockup.png")));
        genomicsLabel.setName("http://www.genomics.vendor.example/");
        genomicsLabel.setToolTipText(genomicsLabel.getName());
        genomicsLabel.addMouseListener(labelMouseListener);
        genomicsLabel.setBorder(new PartialLineBorder(new Color(202, 200, 203), 1, 8));
        // Paints the header image stretched over the panel's full size; super.paintComponent is
        // not called, so the image alone forms the background.
        JPanel headerPnl = new JPanel(new GridBagLayout()) {

            @Override
            public void paintComponent(Graphics g) {
                if (new ImageIcon(GPRIcon.class.getResource("jideIcons/top-header.png")) != null) {
                    g.drawImage(new ImageIcon(GPRIcon.class
                            .getResource("jideIcons/top-header.png")).getImage(), 0, 0, getWidth(),
                            getHeight(), this);
                }
            }
        };
        JLabel logoPnl =
                new JLabel(new ImageIcon(GPRIcon.class.getResource("jideIcons/surecall-logo.png")));
        headerPnl.setPreferredSize(new Dimension(1024, 70));
        headerPnl.add(logoPnl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(15, 15, 10, 2), 0, 0));

        // The strut shares column 0 with the logo and has weightx 1 with horizontal fill, so it
        // takes the spare width and pushes the two linked labels in columns 2 and 3 to the right
        // edge.
        headerPnl.add(Box.createHorizontalStrut(200), new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                0));
        headerPnl.add(agilentLogo, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 2, 10, 2), 0, 0));
        headerPnl.add(genomicsLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));

        return headerPnl;
    }

    private JPanel getCopyRightPnl() {
        // Reuses the application's shared status-bar strip rather than a new panel, hides its
        // first and middle panes, and places the notice labels on it.
        ApplicationStatusBarStrip statusPnl = ApplicationStatusBarStrip.getInstance();
        statusPnl.getMiddlePane().setVisible(false);
        statusPnl.getFirstPane().setVisible(false);
        statusPnl.setBorder(BorderFactory.createEmptyBorder());
        statusPnl.setPreferredSize(new Dimension(1024, 50));

        JLabel label = new JLabel(Messages.getMessagesOrNull("FOR_RESEARCH_ONLY"));

        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setForeground(Color.DARK_GRAY);
        label.setFont(label.getFont().deriveFont(Font.ITALIC, 14.0f));
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));
        statusPnl.add(label, BorderLayout.CENTER);

        // Same test as in init(); it depends on init() having read the property before this
        // builder runs.
        if (isNotReleasedversion != null
                && isNotReleasedversion.trim().equalsIgnoreCase("TRUE")) {
            JLabel demoLabel = new JLabel("    " + Messages.getMessage(151800));

            demoLabel.setHorizontalAlignment(SwingConstants.CENTER);
            demoLabel.setForeground(Color.red);
            demoLabel.setFont(demoLabel.getFont().deriveFont(Font.ITALIC, 14.0f));
            statusPnl.add(demoLabel, BorderLayout.WEST);
        }
        return statusPnl;

    }

    /**
     * the method will return a panel which will contain the labels with their user name, password
     * and domain fields
     */
    private JPanel getLoginPane() {
        JPanel pnl = new JPanel(new BorderLayout(0, 5));

        // Builders run in the order username, password, domain; the username key listener refers
        // to txt_DOMAIN, which exists by the time any key event can arrive.
        JComponent[] usernameComp = get_UserName_Component();
        JComponent[] passwordComp = get_Password_Component();
        JComponent[] domainComp = get_Domain_Component();
        JPanel mostUsed = new JPanel(new GridBagLayout());
        pnl.setOpaque(false);
        mostUsed.setOpaque(false);
        mostUsed.setLayout(new GridBagLayout());

        // Each label sits in column 0 aligned right and each field in column 1 stretched
        // horizontally; only column 1 has weight, so it takes all spare width.
        mostUsed.add(usernameComp[0], new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(35, 10, 0, 0), 0, 0));

        mostUsed.add(usernameComp[1], new GridBagConstraints(1, 0, 1, 1, 0.75, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(35, 10, 0, 10), 0, 0));

        mostUsed.add(passwordComp[0], new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 10, 0, 0), 0, 0));
        mostUsed.add(passwordComp[1], new GridBagConstraints(1, 1, 1, 1, 0.75, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 10),
                0, 0));

        mostUsed.add(domainComp[0], new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(8, 10, 0, 0), 0, 0));
        mostUsed.add(domainComp[1], new GridBagConstraints(1, 2, 1, 1, 0.75, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 10),
                0, 0));

        pnl.add(mostUsed, BorderLayout.SOUTH);
        return pnl;
    }

    /**
     * the method will return the components for domain
     */
    private JComponent[] get_Domain_Component() {
        JLabel lblDomain = new JLabel(Messages.getMessage(150230) + ": ");
        AgilentLafControl.get().setStyle(lblDomain, ":agilentlaf:LargeBold");
        // On Windows the domain is picked from AuthUtility.getDomainList(); elsewhere it is typed,
        // and Enter in that field submits just as Enter in the password field does. The combo box
        // gets no Enter binding here.
        if (AuthUtility.isWin32) {
            txt_DOMAIN = new JComboBox<String>(AuthUtility.getDomainList());
        } else {
            txt_DOMAIN = new JTextField();
            txt_DOMAIN.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
            txt_DOMAIN.setPreferredSize(new Dimension(80, 28));
            txt_DOMAIN.getActionMap().put("ENTER", new AbstractAction() {

                private static final long serialVersionUID = -3270269330107356024L;

                public void actionPerformed(ActionEvent ae) {
                    okAction();
                }
            });
        }
        txt_DOMAIN.setFont(font);
        return new JComponent[] {lblDomain, txt_DOMAIN};
    }

    /**
     * the method will return the components for password
     */

    private JComponent[] get_Password_Component() {
        JLabel lblPassword = new JLabel(Messages.getMessage(150231));
        txt_PASSWORD = new JPasswordField(18);
        txt_PASSWORD.setFont(font);
        AgilentLafControl.get().setStyle(lblPassword, ":agilentlaf:LargeBold");
        txt_PASSWORD.setPreferredSize(new Dimension(80, 28));
        // Enter calls okAction() directly, skipping the up-front database check and the context
        // wait that the OK button performs first.
        txt_PASSWORD.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        txt_PASSWORD.getActionMap().put("ENTER", new AbstractAction() {

            private static final long serialVersionUID = -3270269330107356024L;

            public void actionPerformed(ActionEvent ae) {
                okAction();
            }
        });

        return new JComponent[] {lblPassword, txt_PASSWORD};
    }

    /**
     * the method will return the components for user name
     */
    private JComponent[] get_UserName_Component() {
        JLabel lblUserName = new JLabel(Messages.getMessage(150232));
        txt_USERNAME = new JTextField(18);
        txt_USERNAME.setFont(font);
        // Prefilled with the OS account name in lower case; okAction() uses the text as typed, so
        // an edited name keeps its case.
        txt_USERNAME.setText(System.getProperty("user.name").toLowerCase());
        txt_USERNAME.setPreferredSize(new Dimension(80, 28));
        AgilentLafControl.get().setStyle(lblUserName, ":agilentlaf:LargeBold");
        txt_USERNAME.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (txt_USERNAME.getText().contains("\\")) {
                    txt_DOMAIN.setEnabled(false);
                } else {
                    txt_DOMAIN.setEnabled(true);
                }
            }

        });
        return new JComponent[] {lblUserName, txt_USERNAME};
    }

    /**
     * the method will return button panel containing ok and cancel components
     * 
     * @return JPanel
     */
    private JPanel getButtonPanel() {
        JPanel pnl = new JPanel(new GridBagLayout());

        final GPRButton buttonOK = new GPRButton(Messages.getMessage(150071));
        buttonOK.setMnemonic(KeyEvent.VK_O);
        buttonOK.setBorderPainted(true);
        buttonOK.setPreferredSize(new Dimension(80, 27));
        buttonOK.setFont(font);
        BizLafControl.get().setStyle(buttonOK, ":bizlaf:StripLeading");
        pnl.add(buttonOK, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 80, 0, 5), 0, 0));

        final GPRButton buttonCancel = new GPRButton(Messages.getMessage(150119));
        buttonCancel.setMnemonic(KeyEvent.VK_C);
        buttonCancel.setBorderPainted(true);
        BizLafControl.get().setStyle(buttonCancel, ":bizlaf:StripTrailing");
        buttonCancel.setPreferredSize(new Dimension(93, 27));
        buttonCancel.setFont(font);
        pnl.add(buttonCancel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));

        // One listener serves both buttons by comparing the event source. OK does nothing while
        // MainApp reports no database connection; otherwise it waits for the application context
        // and then runs okAction(). Cancel records the deliberate cancel before calling close().
        ActionListener buttonsListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource().equals(buttonOK)) {
                    // if the DB connection is available go ahead, else do nothing
                    if (!MainApp.isDBConnectionAvailable()) {
                        return;
                    } else {
                        waitForInitilization();
                        okAction();
                    }
                } else if (e.getSource().equals(buttonCancel)) {
                    isCancelButtonClicked = true;
                    close();
                }
            }
        };

        pnl.setOpaque(false);
        buttonOK.addActionListener(buttonsListener);
        buttonCancel.addActionListener(buttonsListener);

        return pnl;
    }

    /**
     * Blocks the calling thread, which for the OK button is the event thread, until
     * MainApp.contextLoaded is true. Each wait on MainApp.lock lasts at most one second, so the
     * flag is rechecked every second even without a notify; an interrupt is printed and the loop
     * keeps waiting.
     */
    public void waitForInitilization() {

        synchronized (MainApp.lock) {
            while (!MainApp.contextLoaded) {
                try {
                    MainApp.lock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IllegalMonitorStateException e) {
                }
            }
        }

    }

    /**
     * Reached from Escape, window closing and Cancel. The error message appears only when there is
     * no database connection and Cancel was not pressed; in every case the JVM then exits with
     * status 1.
     */
    public void close() {
        loginDialog.dispose();

        // If the DB connection failed and the user did not cancel, show an error message
        if (!MainApp.isDBConnectionAvailable() && !isCancelButtonClicked) {
            JOptionPane.showMessageDialog(MainApp.mainFrame,
                    Messages.getMessage(150599),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
        }
        Runtime.getRuntime().exit(1);
    }

    /**
     * the action to be taken when ok clicked
     * 
     */
    public void okAction() {
        String username = txt_USERNAME.getText();
        String userDomain = "";

        StringTokenizer token = new StringTokenizer(username, "\\");

        ArrayList<String> elms = new ArrayList<>();

        while (token.hasMoreTokens())
            elms.add(token.nextToken());

        if (elms.size() == 1) {
            // The cast must match the type chosen in get_Domain_Component(); the value is read
            // even when the field is disabled.
            if (AuthUtility.isWin32)
                userDomain = ((JComboBox<String>) txt_DOMAIN).getSelectedItem().toString();
            else {
                userDomain = ((JTextField) txt_DOMAIN).getText();
            }
        } else if (elms.size() == 2) {
            username = elms.get(1);
            userDomain = elms.get(0);
        }

        String pwd = new String(txt_PASSWORD.getPassword());// password
        // An empty password or user name skips authentication entirely and only shows message
        // 150228.
        if (!(pwd.isEmpty() || username.isEmpty())) {
            // The result is kept for isAuthenticated() and stays true even when later
            // authorization steps leave the dialog open.
            validate = LoginWorkerModule.validate(userDomain, username, pwd);

            if (validate) {

                System.out.println("Setting user info");
                // Runs as soon as the credentials are accepted and before the database check, so
                // it happens even if authorization later fails.
                PipelineUtil.mountCommonStorage(username, pwd);

                int status = 0;
                // we should never proceed unless connection is established and only
                // check for authorization in DB.
                System.out.println("LoginDialog: before MainApp.isDBConnectionAvailable()"
                        + MainApp.isDBConnectionAvailable());
                // Without a database connection the method returns after validation with the
                // dialog still open and the user bean untouched.
                if (!MainApp.isDBConnectionAvailable()) {

                    System.out.println("LoginDialog: before MainApp.isDBConnectionAvailable() while"
                            + MainApp.isDBConnectionAvailable());
                    // do nothing unless DB connection is established
                    return;
                }
                if (MainApp.isDBConnectionAvailable()) {
                    System.out.println("LoginDialog: in MainApp.isDBConnectionAvailable()"
                            + MainApp.isDBConnectionAvailable());
                    // Yields 1 when a role is found, 2 when the user is missing, disabled or has
                    // no role id, and -1 on a lookup error or when no role name comes back.
                    status = checkForAuthorizationInDB(userDomain, username);
                    System.out.println("LoginDialog: before MainApp.isDBConnectionAvailable(-status)"
                            + status);
                }
                System.out.println("LoginDialog: after MainApp.isDBConnectionAvailable()"
                        + MainApp.isDBConnectionAvailable());

                // The shared bean receives domain, password and user name for every status, before
                // the outcome is decided.
                UserInfo user = MostUsedBeans.getUserInfo();
                System.out.println("LoginDialog:" + System.identityHashCode(user));
                user.setDomain(userDomain);
                user.setPassword(pwd);
                user.setUserName(username);

                // Status 1 disposes the dialog so init() returns; 2 shows the alternative prompt
                // and leaves the dialog open; -1 falls back to the serialized file, disposing on a
                // match and clearing only the password otherwise.
                if (status == 1) {
                    loginDialog.dispose();
                } else if (status == 2) {
                    // check if user can login to the app even if not present in DB
                    handleLoginIfUserNotPresent();
                }
                // fallback and check the authorization stored in the file
                else if (checkForAuthorizationInFile(userDomain, username)) {
                    loginDialog.dispose();
                } else {
                    txt_PASSWORD.setText("");
                }
            } else {
                // Rejected credentials show message 150227 and clear only the password, so user
                // name and domain remain for the next attempt.
                JOptionPane.showMessageDialog(loginDialog,
                        Messages.getMessage(150227),
                        Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                txt_PASSWORD.setText("");
            }
        } else {
            LoginDialog.objLogger.debug("UserName or Password Invalid");
            JOptionPane.showMessageDialog(loginDialog,
                    Messages.getMessage(150228),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @param domain
     * @param userName
     */
    private static boolean checkForAuthorizationInFile(String domain, String userName) {

        Properties prop = null;
        ObjectInputStream in = null;
        // The file name is relative, so it is resolved against the JVM's working directory.
        try {
            in = new ObjectInputStream(new FileInputStream("auth.ser"));
            // The filter must be installed before readObject(); the pattern admits only
            // Properties, Hashtable, Map entries and String, and the trailing !* rejects every
            // other class in the stream.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "java.util.Properties;java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*"));
            // Any read failure, including a missing file or a class the filter rejects, leaves
            // prop null, and the method returns false.
            prop = (Properties) in.readObject();
        } catch (ClassCastException e) {
            LoginDialog.objLogger.error(e);
        } catch (ClassNotFoundException e) {
            LoginDialog.objLogger.error(e);
        } catch (IOException e) {
            LoginDialog.objLogger.error(e);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                LoginDialog.objLogger.error(e);
            }
        }

        if (prop != null) {
            // The comparison is exact and case-sensitive, unlike the database lookup, which
            // lowercases the name and uppercases the domain; a match copies ROLE into the shared
            // UserInfo.
            if (userName.equals(prop.get("USER_NAME"))
                    && domain.equals(prop.get("DOMAIN"))) {
                UserInfo user = MostUsedBeans.getUserInfo();
                System.out.println("LoginDialog:" + System.identityHashCode(user));

                user.setUserName(userName);
                user.setDomain(domain);
                user.setRole(prop.getProperty("ROLE"));
                return true;
            }
        }
        return false;
    }

    /**
     * @param domain
     * @param userName
     */
    private int checkForAuthorizationInDB(String domain, String userName) {
        // Starts at -1, which is what the caller gets for the SQL_EXCEPTION marker, a thrown
        // exception, a missing role name, or a missing user while no database connection is
        // reported.
        int status = -1;
        Object value = null;
        String userId = null;
        boolean isUserEnabled = false;
        IGPREntityDao daoObject;
        daoObject =
                MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao");
        // The same map is reused: USER_ID and then USER_ROLE_ID are added for the follow-up
        // queries, so each lookup sees all earlier keys as well.
        HashMap<String, String> hmp = new HashMap<>();
        hmp.put("user.name", userName.toLowerCase());
        hmp.put("USER_DOMAIN", domain.toUpperCase());
        try {
            // The USER_ID lookup yields a String array whose element 0 is the id or the marker
            // SQL_EXCEPTION, which is reported with message 150306, and whose element 1 is the
            // enabled flag.
            value = daoObject.getEntityData(null, "USER_ID", hmp);

            // user present in DB
            if (value != null) {
                if (((String[]) value)[0].equalsIgnoreCase("SQL_EXCEPTION")) {
                    JOptionPane.showMessageDialog(loginDialog, Messages.getMessage(150306),
                            Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    return status;
                }
                userId = ((String[]) value)[0];// gets user id
                // Boolean.parseBoolean treats only "true", in any case, as enabled; null or any
                // other text counts as disabled.
                isUserEnabled = Boolean.parseBoolean((((String[]) value)[1]));// gets user enabled
                                                                              // or not
                if (isUserEnabled) {
                    // User enabled
                    hmp.put("USER_ID", userId);
                    value = daoObject.getEntityData(null, "USER_ROLE_ID", hmp);
                    if (value != null) {
                        // if role_id is found
                        hmp.put("USER_ROLE_ID", ((String) value));
                        value = daoObject.getEntityData(null, "USER_ROLE_NAME",
                                hmp);
                        UserInfo user = MostUsedBeans.getUserInfo();
                        System.out.println("LoginDialog:" + System.identityHashCode(user));
                        // When a role id exists but no role name comes back, status stays -1 and
                        // okAction() falls back to the file.
                        if (value != null) {
                            user.setRole((String) value);
                            user.setId(userId);

                            status = 1;
                        }
                    } else {
                        // role not assigned
                        LoginDialog.objLogger.error("User has no roles assigned");
                        JOptionPane.showMessageDialog(loginDialog,
                                Messages.getMessage(150223),
                                Messages.getMessage(150198),
                                JOptionPane.ERROR_MESSAGE);
                        status = 2;
                    }

                } else {
                    // User disabled
                    LoginDialog.objLogger.error("User is not enabled by admin");
                    JOptionPane.showMessageDialog(loginDialog,
                            Messages.getMessage(150224),
                            Messages.getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    status = 2;
                }

            } else if (MainApp.isDBConnectionAvailable()) {
                // User not present in DB
                LoginDialog.objLogger.error("User not present in database");
                status = 2;
            }
        } catch (Exception sqle) {
            // Any exception, including a failed cast on an unexpected result type, shows message
            // 150306 and yields -1.
            JOptionPane.showMessageDialog(loginDialog, Messages.getMessage(150306),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            LoginDialog.objLogger.error(sqle.getMessage());
            System.out.println(sqle.getStackTrace());

            status = -1;
        }

        return status;
    }

    /**
     * @return the validate
     */
    public boolean isAuthenticated() {
        return validate;
    }

    /**
     * Shown for status 2. With a null options array the dialog offers Yes and No, and Yes returns
     * 0. On Yes it calls the startup bean's setDBProperties() and
     * handleDatabaseConnectionFailure(false), then MainApp.initDB(); either way the login dialog
     * stays open.
     */
    private void handleLoginIfUserNotPresent() {
        int choice =
                JOptionPane.showOptionDialog(loginDialog,
                        Messages.getMessage(150225)
                                + Messages.getMessage(152175),
                        Messages.getMessage(150198),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null, null, null);
        if (choice == 0) {

            SureCallStartup sureCallStartup =
                    MainApp.getSpringAppContext().getBean("SureCallStartUp",
                            SureCallStartup.class);
            SureCallStartup.setDBProperties();
            sureCallStartup.handleDatabaseConnectionFailure(false);
            MainApp.initDB();
        }
    }

    /**
     * Follows the same worker pattern as loadNews(): the link list is built in doInBackground()
     * and done() replaces the wait label.
     */
    private void load_VideoLinks(final CollapsiblePane videos) {
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    new SwingWorker<String, String>() {

                        // Created up front so that done() always has a pane to add; if reading the
                        // properties fails, the failure is printed and the empty scroll pane still
                        // replaces the wait label.
                        JScrollPane scrollVid = new JScrollPane();

                        @Override
                        protected String doInBackground() throws Exception {
                            FileInputStream in = null;
                            // One listener serves every link button; the URL is read back from the
                            // button's tooltip, which holds the property value.
                            MouseAdapter ma = new MouseAdapter() {

                                @Override
                                public void mouseClicked(MouseEvent e) {
                                    JideButton label = (JideButton) e.getSource();
                                    try {
                                        BrowserLauncher.openURL(label.getToolTipText());
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                }
                            };

                            try {
                                Properties propInFile =
                                        PropertyFileReaderWriter
                                                .readFile("/config/help_videos.properties");
                                ImageIcon arrow =
                                        new ImageIcon(GPRIcon.class
                                                .getResource("jideIcons/ButtonArrowBRight-16x16.png"));
                                GridBagConstraints c =
                                        new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0,
                                                0);
                                JPanel listPanel = new JPanel(new GridBagLayout());
                                // Properties enumerates in hash-table order, so the buttons need
                                // not follow the order of entries in the file; each key also
                                // serves as the message key for the button text.
                                Enumeration<?> e = propInFile.propertyNames();
                                while (e.hasMoreElements()) {
                                    String key = (String) e.nextElement();
                                    String url = (String) propInFile.get(key);
                                    JideButton b = new JideButton(Messages.getMessage(key), arrow);
                                    b.setButtonStyle(JideButton.HYPERLINK_STYLE);
                                    b.setForeground(Color.blue);
                                    b.addMouseListener(ma);
                                    b.setToolTipText(url);
                                    b.setHorizontalAlignment(SwingConstants.LEFT);
                                    b.setBorder(new LineBorder(Color.white));
                                    // gridy is incremented before each add, so the first link
                                    // lands in row 1 and row 0 stays empty.
                                    c.gridy++;
                                    listPanel.add(b, c);
                                }
                                // A final strut with weighty 1 absorbs all spare height, keeping
                                // the links packed at the top.
                                c.gridy++;
                                c.weighty = 1;
                                listPanel.add(Box.createVerticalStrut(5), c);
                                AgilentLafControl.get().setStyle(scrollVid, ":bizlaf:PlainDark");
                                scrollVid.setViewportView(listPanel);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            return "done";
                        }

                        @Override
                        protected void done() {
                            // Child 0 is the wait label from getCenterLowerRightPnl(); after it is
                            // removed, the intro text goes north and the links go in the centre.
                            videos.getContentPane().remove(0);
                            videos.getContentPane().setLayout(new BorderLayout());
                            JLabel txt =
                                    new JLabel(
                                            "<html>&nbsp;&nbsp; Check out these tutorial videos to learn how to analyze and review samples in few easy steps.</hmtl>");
                            txt.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
                            txt.setFont(txt.getFont().deriveFont(Font.PLAIN, 13.0f));
                            videos.add(txt, BorderLayout.NORTH);
                            videos.add(scrollVid, BorderLayout.CENTER);
                            videos.revalidate();
                            videos.repaint();
                        }
                    }.execute();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
