/*
 * Edits the user name and password for a remote host whose URL is shown read-only. All values live
 * in a static Properties object that is loaded from a configured file when the class loads.
 * getConfigPanel builds the form from those properties and, through focus and mouse handlers,
 * fills empty fields with grey "username" and "password" placeholder words. Typing or clicking in
 * a field enables Apply and marks the tab dirty. applyEarraySettings validates the fields, writes
 * them into the shared properties with the password encrypted through ProxyUtil, and persists the
 * file via saveSettings. The field values are also kept in an old/new map for the
 * IOldNewValuesValidate check that callSaveOnDirty uses.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Form used for Configuring SureDesign settings.
 */
public class SureDesignConnectionPanel extends TabPanel implements IOldNewValuesValidate {
    private static final long serialVersionUID = -7526385261052802110L;
    /**
     * Read-only; shows the host from the properties and is never written back to them.
     */
    private JTextField urlText;
    private JTextField userNameText;
    private JPasswordField pwdText;
    /**
     * Baseline of the values last loaded or saved; the password baseline holds the decrypted text.
     */
    private String originalUserName = "";
    private String originalURL = "";
    private String originalPassword = "";
    /**
     * Package-visible so the anonymous listeners and applyEarraySettings can toggle it; off until
     * a field is edited and again after a successful save.
     */
    JButton applyButton;
    /**
     * One object shared by every instance and by the static saveSettings, so edits from any
     * instance land in the same properties.
     */
    public static Properties properties;

    /** For validating old and new values. */
    private Map<String, String[]> oldNewvalues = new HashMap<String, String[]>();

    public SureDesignConnectionPanel(String title, String tabTitle, String toolTip) {
        super(title, tabTitle, toolTip);
    }

    // Loads the SureDesign configuration properties once per class.
    static {

        properties = new Properties();
        properties = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");

    }

    @Override
    public void refresh() {
        // While edits are pending, the fields are kept and only the baseline is re-read from the
        // properties; otherwise the form is rebuilt so it shows the stored values.
        if (isDirty()) {
            setOriginalUserName(properties.getProperty("USERNAME"));
            setOriginalPassword(ProxyUtil.decryptPass(properties.getProperty("PASSWORD")));
            setOriginalURL(properties.getProperty("SUREDESIGN_HOST"));

        } else {
            removeAll();
            init();
        }

    }



    /**
     * A null text gives an empty box; any other text is shown indented by four spaces in a
     * light-blue read-only area.
     */
    public static GPRPanel createHeaderPanel(String pText) {
        GPRPanel psPanel = new GPRPanel();
        Color backgroundColor = new Color(168, 203, 242);
        psPanel.setStyle(GPRPanel.DESCRIPTION_BOX);
        psPanel.setBorder(new LineBorder(new Color(200, 200, 200)));
        psPanel.setLayout(new GridBagLayout());
        JTextArea description = new JTextArea();

        description.setText((pText != null ? "    " + pText : ""));
        description.setEditable(false);
        description.setWrapStyleWord(true);
        description.setBackground(backgroundColor);
        description.setOpaque(true);
        psPanel.add(description, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return psPanel;
    }

    public void init() {
        setLayout(new GridBagLayout());
        // Row 1 with fill NONE and a NORTHWEST anchor keeps the form at its preferred size in the
        // top-left corner.
        add(getConfigPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(15, 12, 2, 7), 0, 0));

        // Records the freshly built field contents as the old values for the comparison made in
        // callSaveOnDirty.
        setOldvalues();
    }

    private GPRPanel getConfigPanel() {
        GPRPanel sureDesignPanel = new GPRPanel(true, new GridBagLayout());
        JLabel urlLabel = new JLabel(Messages.getMessage(150570) + ":");
        JLabel uNameLabel = new JLabel(Messages.getMessage(150571) + ":");
        JLabel pwdLabel = new JLabel(Messages.getMessage(150572) + ":");
        urlText = new JTextField();
        // The password is decrypted for display, and both setters grey the text when it equals the
        // placeholder word.
        setUserNameText(new JTextField(properties.getProperty("USERNAME")));
        setPwdText(new JPasswordField(ProxyUtil.decryptPass(properties.getProperty("PASSWORD"))));
        applyButton = new JButton("      " + Messages.getMessage(150078) + "      ");
        applyButton.setMnemonic('A');
        // Final so the anonymous key and mouse listeners below can enable it.
        final GPRButton sureDesignTestConnectionButton = new GPRButton(Messages.getMessage(150579));
        urlText.setText(properties.getProperty("SUREDESIGN_HOST"));
        urlText.setEditable(false);
        getPwdText().setEchoChar('*');
        // Apply stays off until a key press or click in either field enables it.
        applyButton.setEnabled(false);

        // Baseline copies match what the fields were just filled with.
        setOriginalUserName(properties.getProperty("USERNAME"));
        setOriginalPassword(ProxyUtil.decryptPass(properties.getProperty("PASSWORD")));
        setOriginalURL(properties.getProperty("SUREDESIGN_HOST"));

        // A click or press also clears the placeholder, so a click on a field that already has
        // focus still clears it.
        getUserNameText().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent pE) {
                isDefaultSetforUserName();
            }

            public void mousePressed(MouseEvent pE) {
                isDefaultSetforUserName();

            }
        });

        getPwdText().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent pE) {
                isDefaultSetforUserPwd();
            }

            public void mousePressed(MouseEvent pE) {
                isDefaultSetforUserPwd();

            }
        });

        getUserNameText().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent pFocusEvent) {
                super.focusGained(pFocusEvent);
                isDefaultSetforUserName();
            }

            // Leaving the field empty or blank puts the grey placeholder back.
            public void focusLost(FocusEvent pFocusEvent) {
                super.focusLost(pFocusEvent);
                setDefaultForEmptyUserName();
            }
        });

        // The password field follows the same clear-on-entry, restore-on-exit pattern as the user
        // name field.
        getPwdText().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent pFocusEvent) {
                isDefaultSetforUserPwd();

            }

            public void focusLost(FocusEvent pFocusEvent) {
                super.focusLost(pFocusEvent);

                setDefaultForEmptyPwd();
            }
        });

        // Any typed key, even one that changes nothing, enables both buttons and marks the tab
        // dirty.
        getUserNameText().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent argE) {
                applyButton.setEnabled(true);
                sureDesignTestConnectionButton.setEnabled(true);
                setDirty(true);

            }
        });

        getPwdText().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent argE) {
                applyButton.setEnabled(true);
                sureDesignTestConnectionButton.setEnabled(true);
                setDirty(true);
            }
        });

        // A second mouse listener on the same field, so a plain click also counts as an edit.
        getUserNameText().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent argE) {
                applyButton.setEnabled(true);
                sureDesignTestConnectionButton.setEnabled(true);
                setDirty(true);
            }

        });
        // A click in the password field marks the tab dirty and enables Apply, but unlike the
        // other handlers it leaves the test button alone.
        getPwdText().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent argE) {
                setDirty(true);
                applyButton.setEnabled(true);
            }
        });

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent pE) {
                applyEarraySettings();
            }
        });
        // The action is the @Action method testConnection, looked up by name in this object's
        // action map; text and mnemonic are set afterwards because setAction replaces them with
        // the action's own.
        sureDesignTestConnectionButton.setAction(((ActionMap) Application.getInstance().getContext().getActionMap(this)).get("testConnection"));
        sureDesignTestConnectionButton.setText(Messages.getMessage(150579));
        sureDesignTestConnectionButton.setMnemonic('T');

        urlText.setPreferredSize(new Dimension(350, 25));
        getUserNameText().setPreferredSize(new Dimension(250, 25));
        getPwdText().setPreferredSize(new Dimension(250, 25));
        // Labels go in column 0 and fields in columns 1 to 2. Apply sits in column 1 and the test
        // button in column 2 of row 3; only Apply has horizontal weight, which pushes both buttons
        // to the right.
        sureDesignPanel.add(urlLabel, getConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(10, 10, 10, 10), 0, 0));
        sureDesignPanel.add(urlText, getConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        sureDesignPanel.add(uNameLabel, getConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 10, 10, 10), 0, 0));
        sureDesignPanel.add(getUserNameText(), getConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
        sureDesignPanel.add(pwdLabel, getConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 10, 10, 10), 0, 0));
        sureDesignPanel.add(getPwdText(), getConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
        sureDesignPanel.add(applyButton, getConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 10, 10, 5), 0, 0));
        sureDesignPanel.add(sureDesignTestConnectionButton, getConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));


        return sureDesignPanel;
    }

    private static GridBagConstraints getConstraints(int pGridx, int pGridy, int pGridwidth, int pGridheight, double pWeightx,
                    double pWeighty, int pAnchor, int pFill, Insets pInsets, int pIpadx, int pIpady) {

        return new GridBagConstraints(pGridx, pGridy, pGridwidth, pGridheight, pWeightx, pWeighty, pAnchor, pFill, pInsets, pIpadx,
                        pIpady);

    }

    void isDefaultSetforUserName() {
        // Trimmed and case-insensitive, so " Username " is also treated as the placeholder and
        // cleared.
        if (getUserNameText().getText().trim().equalsIgnoreCase("username")) {
            getUserNameText().setText("");
            getUserNameText().setForeground(Color.BLACK);
        }
    }

    void setDefaultForEmptyUserName() {
        // Whitespace-only counts as empty, so "   " is replaced by the grey placeholder.
        if (getUserNameText().getText().trim().length() == 0) {
            getUserNameText().setText("username");
            getUserNameText().setForeground(Color.GRAY);
        }
    }

    void isDefaultSetforUserPwd() {
        // Same rule as the user name. The echo char stays '*', so the placeholder shows as eight
        // asterisks, not readable text.
        if (new String(getPwdText().getPassword()).trim().equalsIgnoreCase("password")) {
            getPwdText().setText("");
            getPwdText().setForeground(Color.BLACK);
            getPwdText().setEchoChar('*');
        }
    }

    void setDefaultForEmptyPwd() {
        if (new String(getPwdText().getPassword()).trim().length() == 0) {
            getPwdText().setText("password");
            getPwdText().setForeground(Color.GRAY);
            getPwdText().setEchoChar('*');
        }
    }

    /**
     * @return
     *       boolean
     */
    boolean applyEarraySettings() {
        String usern = getUserNameText().getText().trim();
        // A blank or whitespace-only name shows a warning and returns false before the properties
        // are touched.
        if ((usern == null) || (usern.trim().length() == 0)) {
            JOptionPane.showMessageDialog(SureDesignConnectionPanel.this, Messages.getMessage(150573),
                            Messages.getMessage(150574),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        char[] password = getPwdText().getPassword();
        String passwordValue = new String(password);
        // A blank password is rejected the same way, also before anything is written.
        if (passwordValue.trim().length() == 0) {
            JOptionPane.showMessageDialog(SureDesignConnectionPanel.this, Messages.getMessage(150575),
                            Messages.getMessage(150576),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Disabled before the write and re-enabled only if the write fails.
        applyButton.setEnabled(false);
        // The user name is stored untrimmed, while the password is trimmed and then encrypted. The
        // shared properties change even if the file write below fails.
        properties.put("USERNAME", userNameText.getText());
        properties.put("PASSWORD", ProxyUtil.encryptPass(passwordValue.trim()));
        if (!saveSettings()) {
            JOptionPane.showMessageDialog(SureDesignConnectionPanel.this, Messages.getMessage("SUREDESIGN_SETTINGS_NOT_SAVED"),
                            Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            applyButton.setEnabled(true);
            return false;
        }
        // After a successful write the baselines take the saved values, the password in plain
        // text. The old/new map is then re-recorded so the current fields count as unchanged.
        setDirty(false);
        setOriginalPassword(passwordValue.trim());
        setOriginalUserName(this.userNameText.getText());
        setOriginalURL(this.urlText.getText());
        setOldvalues();
        return true;

    }

    private void restoreSavedSettings() {
        userNameText.setText(getOriginalUserName());
        pwdText.setText(getOriginalPassword());
        urlText.setText(getOriginalURL());
        applyButton.setEnabled(false);
    }



    /**
     * Finds the config file on the classpath relative to DBUtil and turns "%20" in the path back
     * into spaces, so "/opt/my%20app/x.properties" becomes "/opt/my app/x.properties". It then
     * overwrites the whole file with the shared properties. An I/O failure prints a trace and
     * returns false.
     */
    public static boolean saveSettings() {
        File file = null;
        FileOutputStream fos = null;
        try {
            file =
                            new File(DBUtil.class.getResource(PropertyFileReaderWriter
                                            .getApplicationProperty("SUREDESIGN_CONFIG_FILE")).getPath().replaceAll("%20", " "));
            fos = new FileOutputStream(file);
            // A null comment means no comment text is written, though Properties.store still
            // writes its date line.
            properties.store(fos, null);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 
     * @return String.
     */
    private String getOriginalUserName() {
        return originalUserName;
    }

    /**
     * 
     * @param pOriginalUserName
     */
    private void setOriginalUserName(String pOriginalUserName) {
        this.originalUserName = pOriginalUserName;
    }

    /**
     * 
     * @return String.
     */
    private String getOriginalURL() {
        return originalURL;
    }

    /**
     * 
     * @param pOriginalURL
     */
    public void setOriginalURL(String pOriginalURL) {
        this.originalURL = pOriginalURL;
    }

    /**
     * 
     * @return String.
     */
    private String getOriginalPassword() {
        return originalPassword;
    }

    /**
     * 
     * @param pOriginalPassword
     */
    private void setOriginalPassword(String pOriginalPassword) {
        this.originalPassword = pOriginalPassword;
    }

    /**
     * 
     * @return JPasswordField.
     */
    public JPasswordField getPwdText() {
        return pwdText;
    }

    /**
     * 
     * @param pPwdText
     */
    public void setPwdText(JPasswordField pPwdText) {
        this.pwdText = pPwdText;
        // Greys only an exact, case-sensitive "password" after trimming, unlike the
        // case-insensitive check that clears it.
        if (new String(this.pwdText.getPassword()).trim().equals("password")) {
            this.pwdText.setForeground(Color.GRAY);
        }
    }

    /**
     * 
     * @return JTextField.
     */
    public JTextField getUserNameText() {
        return userNameText;
    }

    /**
     * 
     * @param pUserNameText
     */
    public void setUserNameText(JTextField pUserNameText) {
        this.userNameText = pUserNameText;
        // Same exact-match rule as the password setter, here for "username".
        if (this.userNameText.getText().trim().equals("username")) {
            this.userNameText.setForeground(Color.GRAY);
        }
    }

    /**
     * Method for Description Panel.
     * 
     * @return JPanel
     */
    private JPanel createDescriptionPanel() {
        return SureCallViewUtils
                        .createDescriptionBoxes(
                                "" + Messages.getMessage(150568),
                                null);

    }



    @Action
    public Task testConnection() {
        // Reads the fields as they are, not the stored properties, so unsaved edits can be tested.
        String pwd = new String(getPwdText().getPassword());
        String uName = userNameText.getText();

        // Returning null after the error dialog means no task is started.
        if (uName == null || uName.isEmpty()) {
            JOptionPane.showMessageDialog(SureDesignConnectionPanel.this,
                            Messages.getMessage(150286),
                            Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        if (pwd.isEmpty()) {
            JOptionPane.showMessageDialog(SureDesignConnectionPanel.this,
                            Messages.getMessage(150681),
                            Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        CommandManager testConnection = MostUsedBeans.getCommandManager();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("USERNAME", uName);
        params.put("PASSWORD", pwd);
        params.put("SUREDESIGN_HOST", urlText.getText());
        // The command manager builds the task named "testConnection" from these three parameters;
        // the application framework runs the Task an @Action method returns.
        return (Task) testConnection.getCommandTask("testConnection", params);
    }

    @Override
    public void callSaveOnDirty() {
        // Empty fields are recorded as the placeholder words, so a field emptied on screen matches
        // a baseline that held the placeholder.
        setNewValues();
        // If the values still differ, an error dialog appears and the dirty flag stays set, so a
        // tab switch that checks isDirty afterwards is refused.
        if(isPageDirty()) {
            JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150761), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
        } else {
            setDirty(false);
        }
    }

    public void setOldvalues() {
        // These keys must match the ones used in setNewValues so the old and new values pair up.
        oldNewvalues.put("SURE_DESIGN_USER_NAME", createOldNewValues(getUserNameText().getText()));
        oldNewvalues.put("SURE_DESIGN_PASSWORD", createOldNewValues(new String(getPwdText().getPassword())));
    }

    public void setNewValues() {
        setValues("SURE_DESIGN_USER_NAME", getUserNameText().getText().trim().isEmpty() ? "username" : getUserNameText().getText()); 
        setValues("SURE_DESIGN_PASSWORD", new String(getPwdText().getPassword()).trim().isEmpty() ? "password" : new String(getPwdText().getPassword()));
    }

    /**
     * Returns the live map itself, so callers see later setOldvalues and setNewValues changes.
     */
    public Map<String, String[]> getValues() {
        return oldNewvalues;
    }
}
