/*
 * Modal dialog that loads the license agreement from EndUserLicenseAgreement.html in the working
 * directory and shows it as read-only HTML in a scroll pane, with one button to close it. The
 * constructor runs init and then shows the dialog, so the call returns only after the dialog is
 * closed. The file contents are inserted into a message pattern before display; if the file is
 * absent or unreadable, an empty string is inserted instead.
 */
package com.telvizo.cgh.ui;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * Modal dialog showing the End User License Agreement.
 */


public class LicenseAgreementBox extends JDialog
{
    private static final long serialVersionUID = 8226866020818372836L;

    /** Dialog title */
    private String licenseTitle = Messages.getMessage(151518);

    /** The license text shown in the dialog */
    private String licenseText  = "TBD: Viewing End User License Agreement";

    /**
     * LicenseAgreementBox Constructor
     * 
     * @param owner Frame class needed by the superclass. 
     *              May be null.
     * 
     * @param applicationName the name of the application (not used)
     * @param version The version number or string (not used).
     * @param licenseText The license text (not used; the text is read from file)
     */
    public LicenseAgreementBox(Frame owner, 
                      String applicationName, 
                      String version, 
                      String licenseText)
    {
        // Passing true makes the dialog modal, so the setVisible call below blocks until it is
        // disposed.
        super(owner, true);

        init();
        setVisible(true);

    }

    /**
     * Initialize the dialog box
     */
    private void init()
    {
        Container container = getContentPane();

        setSize(600, 600);
        setTitle(licenseTitle);

        container.setLayout(new BorderLayout(0,0));

        HTMLDocument doc = new HTMLDocument();

        JEditorPane licenseEditor = new JEditorPane();
        licenseEditor.setContentType("text/html");
        licenseEditor.setDocument(doc);
        licenseEditor.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));

        // Overwrites the placeholder set when the field was initialized.
        licenseText = readLincenseAgrement();    

        // The file text is the only argument given to the pattern, and the text/html content type
        // renders any markup it contains.
        licenseEditor.setText(Messages.applyPattern(150756, new Object[] {licenseText}));
        // Placing the caret near the start keeps the view scrolled to the top after setText.
        licenseEditor.setCaretPosition(1);
        licenseEditor.setEditable(false);

        JScrollPane editScroller = new JScrollPane(licenseEditor);
        editScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        editScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        editScroller.setAlignmentY(TOP_ALIGNMENT);

        container.add(editScroller, BorderLayout.CENTER);

        JButton button = new JButton(Messages.getMessage(150071));

        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                LicenseAgreementBox.this.dispose(); 
            }
        });

        GPRPanel buttonPanel = new GPRPanel(new GridBagLayout());

        // Fixed at 80 by 30; the NONE fill keeps it from stretching, and the NORTHEAST anchor
        // pushes it to the right edge.
        button.setPreferredSize(new Dimension(80,30));
        
        buttonPanel.add(button, new    GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        container.add(buttonPanel, BorderLayout.PAGE_END);

        setResizable(false);

        Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle dlgSize   = getBounds();
        // Centers by hand: a 1920 by 1080 screen and the 600 by 600 dialog give a location of
        // (660, 240).
        setLocation((frameSize.width - dlgSize.width) / 2, (frameSize.height - dlgSize.height) / 2);

    }

    private static String  readLincenseAgrement()
    { 
        // A relative name, so it resolves against the JVM working directory.
        String licenseAgrementFileName = "EndUserLicenseAgreement.html";

        try {
            File file = new File(licenseAgrementFileName);

            if (file.exists()) {

                RandomAccessFile rFile = null;
                try {
                    // The whole file is read into one buffer sized from its length.
                    byte[] buff = new byte[Long.valueOf(file.length()).intValue()];

                    rFile = new RandomAccessFile(file, "r");
                    rFile.readFully(buff);

                    // The bytes are decoded with the platform default charset.
                    StringBuilder stringBuilder = new StringBuilder(new String(buff));
                    return stringBuilder.toString();
                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (rFile != null) {
                        try {
                            rFile.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the file is missing or any read fails; the error is only printed.
        return "";
    }
}
