/*
 * Asks the user for a name for a new categorisation template and keeps it only if it passes
 * validation. The caller shows the modal dialog with view, which blocks until the dialog closes,
 * then reads getTemplateName. OK runs validateTemplateName and closes the dialog only on success,
 * recording the outcome in valid; Cancel clears valid. getTemplateName returns the trimmed name
 * when valid is true and null otherwise.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SaveCategorisationTemplateDialog extends GPRDialog
{
    private static final long serialVersionUID = 6773997128705248482L;

    /**
     * Holds this dialog so the button listeners can close it.
     */
    private GPRDialog dialog = null;

    private GPRPanel namePanel = new GPRPanel(new GridBagLayout());

    private GPRPanel okCancelButtonPanel = new GPRPanel();

    private GPRLabel nameLabel = new GPRLabel(Messages.getMessage(150903) + ":");

    private JTextField nameField = new JTextField();

    private String templateName;
    protected static final Logger logger = Logger.getLogger(SaveCategorisationTemplateDialog.class);
    /**
     * Outcome of the last OK or Cancel; it starts false, so closing the window without a
     * successful OK yields a null name.
     */
    protected boolean valid = false;

    /**
     * Left empty; all layout is built in view instead.
     */
    public void init()
    {

    }

    public SaveCategorisationTemplateDialog()
    {
        dialog = this;
        // Modal, so setVisible(true) in view does not return until the dialog is closed.
        setModal(true);

    }

    public void view()
    {
        // The label sits in column 0, and the text field in column 1 takes all extra width.
        namePanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 2, 10, 2), 0, 0));
        namePanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 10, 10), 0, 0));
        okCancelButtonPanel = getOkCancelButtonPanel();

        setLayout(new GridBagLayout());
        setIconImage(new ImageIcon(GPRIcon.class.getResource(Messages.getMessage(150315))).getImage());
        setTitle(Messages.getMessage(150902));
        setPreferredSize(new Dimension(400, 150));
        setSize(new Dimension(400, 150));
        add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(okCancelButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.setLocationRelativeTo(null);
        // Closing the window changes no state; valid keeps its last value.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                // no need to ask confirmation
            };
        });
        setVisible(true);
    }

    protected GPRPanel getOkCancelButtonPanel()
    {
        GPRPanel okCancel = new GPRPanel(new FlowLayout(FlowLayout.TRAILING, 10, 10));
        GPRButton okButton = new GPRButton(Messages.getMessage(150071));
        GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));

        okButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A failed check leaves the dialog open with valid false, so the user can edit the
                // name and press OK again.
                valid = validateTemplateName();
                if (valid == true)
                    dialog.close();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                valid = false;
                dialog.close();

            }
        });

        okCancel.add(okButton);
        okCancel.add(cancelButton);
        return okCancel;
    }

    /**
     * Checks the trimmed name in order: empty, special characters, length limit, then a clash with
     * existing template names. It shows an error and returns false at the first failure. The
     * trimmed text is written back to the field and stored in templateName even when a check
     * fails.
     */
    public boolean validateTemplateName()
    {
        String title = Messages.getMessage(150198);
        String message = Messages.getMessage(150170);
        nameField.setText(nameField.getText().trim());
        templateName = nameField.getText();

        if (templateName.isEmpty())
        {
            logger.info(message);
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
            return false;

        }
        else if (GenePanelUtility.checkSpecialCharsInName(templateName))
        {

            logger.info(message);
            String speacialCharsInName = GenePanelUtility.getSpeacialCharsInName(templateName);
            JOptionPane.showMessageDialog(null, Messages.getMessage(150697) + speacialCharsInName, title, JOptionPane.ERROR_MESSAGE);

            return false;
        }
        else if (GenePanelUtility.checkForIncorrectLengthOfName(templateName))
        {
        	// The message is filled with 50 as the maximum length shown to the user; the length
        	// test itself is done by GenePanelUtility.
        	JOptionPane.showMessageDialog(null, Messages.applyPattern(150702,new Object[] {"50"}), title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else
        {

            // Names come from the CategorizationTemplateDao query QRY_SELECT_ALL_TEMPLNAME;
            // contains compares exactly, so Panel and panel count as different names.
            ArrayList<String> templateNameList = (ArrayList<String>) MostUsedBeans.getIgprFactoryInstance()
                    .getGPREntityDao("CategorizationTemplateDao").getAllEntitiesColumnData(
                    "QRY_SELECT_ALL_TEMPLNAME", null);
            if (templateNameList.contains(templateName))
            {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150173), title,
                        JOptionPane.ERROR_MESSAGE);
                logger.info("(" + templateName + ")" + Messages.getMessage(150173));
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    public String getTemplateName()
    {
        if (valid)
        {
            return templateName;
        }
        return null;
    }

}
