/*
 * Top-level Swing panel that paints a header image across its top and hosts a tabbed pane supplied
 * by the caller. The caller hands over the tabbed pane with setContentPane and then calls launch,
 * which builds the grid layout. Launch reads the IS_NOT_RELEASED_VERSION pipeline property and,
 * when it is "true", puts a red bold banner label above the tabs.
 */
package com.telvizo.cgh.genepanel.app;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GenePanelApp extends JPanel {

    private static final long serialVersionUID = -6051642582847725405L;

    private JideTabbedPane tabbedPane;
    private BufferedImage panelImage;

    private static Color menuBorderColor = new Color(202, 200, 203);

    public GenePanelApp() {

        try {
            // If the image cannot be loaded, the stack trace is printed and panelImage stays null.
            panelImage = ImageIO.read(GPRIcon.class.getResource("jideIcons/top-middle-header.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setDoubleBuffered(true);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawn after the default painting so it stays visible; it is stretched to the full panel
        // width but fixed at 90 pixels high.
        g.drawImage(panelImage, 0, 0, getWidth(), 90, null);
    }

    /**
     * Must be called before launch, which adds this pane to the layout.
     */
    public void setContentPane(JideTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    public void launch() {
        setLayout(new GridBagLayout());

        setLayout(new GridBagLayout());
        setBorder(new PartialLineBorder(menuBorderColor, 1, 1));

        String isNotReleasedVersion = PipelineUtil.getProperty("IS_NOT_RELEASED_VERSION");
        // The check trims and ignores case, so " TRUE " enables the banner, while a missing
        // property leaves it off.
        if (isNotReleasedVersion != null && isNotReleasedVersion.trim().equalsIgnoreCase("true")) {
            JLabel label = new JLabel(Messages.getMessage(151800));
            label.setFont(label.getFont().deriveFont(Font.BOLD, 18));
            label.setForeground(Color.red);
            add(label, new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // The negative top inset pulls the tabs 18 pixels up, under the banner row.
            add(tabbedPane, new GridBagConstraints(0, 1, 3, 1, 1d, 1d, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-18, 0, 0, 0), 0, 0));
        } else {
            add(tabbedPane, new GridBagConstraints(0, 0, 3, 1, 1d, 1d, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

}
