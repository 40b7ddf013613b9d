package com.telvizo.cgh.ui;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutBox extends GPRDialog {

    private static final long serialVersionUID = 8126960930840147457L;

    /**
     * Shown both as the product heading and in the window title.
     */
    protected String applicationName;

    /** Version number */
    protected String version;

    /** Copyright notice */
    protected String copyright;

    /** The product name */
    protected String product;

    public AboutBox(Frame owner, String applicationName, String version, String copyright) {
        // The label and value are joined with a space, so version "1.2" becomes the localized
        // version label, a space, then "1.2".
        this.version = Messages.getMessage(150512) + " " + version;
        this.applicationName = applicationName;
        this.product = this.applicationName;
        this.copyright = Messages.getMessage(150511) + " " + copyright;
        // init must run before setVisible so the layout is complete when the dialog appears.
        init();
        setVisible(true);
    }

    /**
     * Initialize the dialog box
     */
    public void init() {
        setSize(400, 180);
        setTitle(Messages.getMessage(150513) + " " + applicationName);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridBagLayout());

        // PRODUCT
        JLabel productLabel = new JLabel(product);
        productLabel.setFont(productLabel.getFont().deriveFont(Font.BOLD, 18));
        centerPanel.add(productLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 10, 0, 5), 0, 0));

        // LOGO
        JLabel logoLabel = new JLabel(new ImageIcon(GPRIcon.class.getResource("jideIcons/surecall_icon.png")));
        centerPanel.add(logoLabel, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        // VERSION
        JLabel versionLabel = new JLabel(version, SwingConstants.RIGHT);
        versionLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        AgilentLafControl.get().setStyle(versionLabel, ":agilentlaf:LargeBold");
        centerPanel.add(versionLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(25, 5, 0, 5), 0, 0));

        // COPYRIGHT
        JLabel copyrightLabel = new JLabel(copyright, SwingConstants.RIGHT);
        copyrightLabel.setVerticalAlignment(SwingConstants.TOP);
        AgilentLafControl.get().setStyle(copyrightLabel, ":agilentlaf:LargeBold");
        centerPanel.add(copyrightLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        // Legal Notice
        JLabel legalNoticeLabel = new JLabel(Messages.getMessage(151068));
        legalNoticeLabel.setFont(legalNoticeLabel.getFont().deriveFont(Font.PLAIN, 9));
        centerPanel.add(legalNoticeLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

        // OK
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        northPanel.setOpaque(false);
        northPanel.setBorder(GPRPanel.Panel_North_Border);
        GPRButton button = new GPRButton("   " + Messages.getMessage(150071) + "   ");
        button.requestFocus();
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Disposing closes the dialog and releases its window resources; nothing is
                // reported back to the caller.
                AboutBox.this.dispose();
            }
        });

        northPanel.add(button);

        JButton viewLincensePane = new JButton(Messages.getMessage(151518));
        viewLincensePane.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {

                // The license file is looked up relative to the JVM's working directory.
                String resourcePackagePath = System.getProperty("user.dir");
                String eulaFileFullName = "";
                final String EULA_FILE_NAME = getEULAFileName();
                // With no property set, eulaFileFullName stays empty rather than null.
                if (EULA_FILE_NAME != null) {
                    eulaFileFullName = resourcePackagePath + File.separator + EULA_FILE_NAME;
                }

                // A null owner gives the license dialog no parent frame; that dialog is modal, so
                // this handler does not return until it is closed.
                new LicenseAgreementBox(null, applicationName, version, GenePanelUtility.getLicenseText(eulaFileFullName));
            }
        });
        northPanel.add(viewLincensePane);

        centerPanel.add(northPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        setResizable(false);
        // A null reference component centers the dialog on the screen.
        setLocationRelativeTo(null);

        add(centerPanel);
    }

    /**
     * Reads the LICENSE_FILE_NAME application property; the button handler treats a null result as
     * no file.
     */
    public static String getEULAFileName() {
        return PropertyFileReaderWriter.getApplicationProperty("LICENSE_FILE_NAME");
    }
}
