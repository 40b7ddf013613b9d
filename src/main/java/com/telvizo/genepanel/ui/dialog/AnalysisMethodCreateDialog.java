/*
 * Builds and shows a modal dialog that collects a name for a new analysis method. When an old
 * method is given, the new method also gets that method's stored parameters and a free default
 * name derived from the old one. view() must run first: it creates the method object, fills its
 * id, times, owner and parameters, lays out the form and blocks until the dialog closes. Save runs
 * chkSaveMethod, which sets the name on the method, and disposes the dialog only when the name
 * passes every check. Cancel and the window's close button both set the method to null, so after
 * view() returns getMethod() yields either the named method or null.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayRadioButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * This class handle the saving of Halo methods dialog.
 */
public class AnalysisMethodCreateDialog extends GPRDialog {

    private static final long serialVersionUID = -476755448609827813L;

    /** The method. */
    protected AnalysisMethod method = null;

    /**
     * Source for a copy; when non-null, view() reloads this method by name to copy its parameters
     * and builds the default name from its name.
     */
    protected AnalysisMethod oldMethod;

    /**
     * Only picks the window title in view(); validation and saving do not read it.
     */
    private boolean bSaveAsNewMethod = false;

    /**
     * Basic constructor.
     */
    public AnalysisMethodCreateDialog() {
        bSaveAsNewMethod = false;
    }

    /**
     * This constructor creates a dialog given an old analysis method and a save-as option.
     *
     * @param oldMethod the old method
     * @param bSaveAsNewMethod if true, this dialog was called from the analysis method save-as menu option.
     */
    public AnalysisMethodCreateDialog(final AnalysisMethod oldMethod, final boolean bSaveAsNewMethod) {
        this.oldMethod = oldMethod;
        this.bSaveAsNewMethod = bSaveAsNewMethod;
    }

    /** The new method panel. */
    GPRPanel newMethodPanel = new GPRPanel(new GridBagLayout());

    /** The savecancel btn panel. */
    GPRPanel savecancelBtnPanel = new GPRPanel();

    /** The Name label. */
    GPRLabel label = new GPRLabel(Messages.getMessage(150193) + ":");

    /** The name field, prefilled with a generated name. */
    JTextField nameField = new JTextField();

    /**
     * The halo radio overlay.
     */
    GPROverlayable haloRadioOverlay = new GPROverlayable(new OverlayRadioButton(Messages
            .getMessage(150194), true), 0, "");

    /**
     * Holds only the hidden radio button, which view() selects and nothing deselects, so
     * chkSaveMethod sets the HALO type whenever it runs after view().
     */
    ButtonGroup group = new ButtonGroup();

    /**
     * The halo radio button.
     */
    final OverlayRadioButton haloRadio = (OverlayRadioButton) haloRadioOverlay.getActualComponent();

    /**
     * This method checks if a workflow exists for the given name, and then sets the name on the method.
     *
     * @return true, if successful
     */
    public boolean chkSaveMethod() {

        // Needs the method built by view(). The type is set before the name is checked, so it
        // stays on the method even when the name is rejected.
        if (haloRadio.isSelected()) {
            method.setWfType("HALO");
        }

        final String title = Messages.getMessage(150198);
        // Checking if the name text field is empty
        // Trimming the left and right spaces
        nameField.setText(nameField.getText().trim());
        if (nameField.getText() == null || nameField.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150200), title,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if (GenePanelUtility.checkSpecialCharsInName(nameField.getText())) {
            // The offending characters are appended to the message so the user sees which ones to
            // remove.
            final String invalidChar = GenePanelUtility.getSpeacialCharsInName(nameField.getText());
            JOptionPane.showMessageDialog(null, Messages.getMessage(150698) + invalidChar,
                    title, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        else if (GenePanelUtility.checkForIncorrectLengthOfName(nameField.getText())) {
        	// The 50 shown in the message is a literal and is not read from
        	// checkForIncorrectLengthOfName, so a change to the limit needs both places updated.
        	String errorMessage = Messages.applyPattern(150703, new Object[] { "50" });
        	JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.ERROR_MESSAGE);
        	return false;
        }
        else {
            // Queries stored methods whose name column, keyed by message 150159, equals the
            // trimmed name; any returned row counts as a duplicate.
            final IGPREntityDao amDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
            final Map<String, Object> valuesMap = new HashMap<String, Object>();
            valuesMap.put(Messages.getMessage(150159), nameField.getText());
            final ArrayList<AnalysisMethod> getDuplicateAM =
                    (ArrayList<AnalysisMethod>) amDao.getEntityByColumn(valuesMap);
            if ((getDuplicateAM != null) && (!getDuplicateAM.isEmpty())) {
                JOptionPane.showMessageDialog(null,
                        Messages.getMessage(150199) + nameField.getText(), title,
                        JOptionPane.ERROR_MESSAGE);
                // Focus goes back to the name field so the user can edit the rejected name.
                nameField.requestFocus(true);
                return false;
            } else {
                // The name is set only here, so a method left after Save always has a name that
                // passed every check.
                method.setName(nameField.getText());
                return true;
            }
        }
    }

    /**
     * This method returns the created analysis method.
     *
     * @return the method
     */
    public AnalysisMethod getMethod() {
        // Null before view(), after Cancel or after the window is closed; otherwise the method
        // view() built.
        return method;

    }

    /**
     * This method displays the create method window.
     */
    public void view() {

        // The radio is selected but hidden, along with its panel below, so the user sees no
        // choice.
        group.add(haloRadio);
        haloRadio.setSelected(true);
        haloRadio.setVisible(false);

        setResizable(false);
        setModal(true);
        final JPanel cbPanel = new JPanel(new FlowLayout());
        cbPanel.add(haloRadioOverlay);
        cbPanel.setVisible(false);
        cbPanel.setOpaque(false);

        // A new method is built on every call; its id is "AnalysisMethod" plus the current time in
        // milliseconds, so a time of 1234 gives "AnalysisMethod1234".
        method = new AnalysisMethod();
        method.setId("AnalysisMethod" + (new Date()).getTime());

        final IGPREntityDao amDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");

        if (oldMethod != null) {
            final Map<String, Object> valuesMap = new HashMap<String, Object>();
            // The old method is fetched again by name and the parameters of the first match are
            // wrapped in a new ExtendedProperties, so the stored copy is used rather than the
            // in-memory oldMethod.
            valuesMap.put(Messages.getMessage(150159), oldMethod.getName());
            final ArrayList<AnalysisMethod> getAnalysisMethod =
                    (ArrayList<AnalysisMethod>) amDao.getEntityByColumn(valuesMap);

            method.setParamMap(new ExtendedProperties(getAnalysisMethod.get(0).getParamMap()));
        }

        // Creation and modification times both start at now, and the owner is the current user.
        method.setCreateTime(new Date());
        method.setLastModifiedTime(new Date());
        final UserInfo user = MostUsedBeans.getUserInfo();
        method.setOwnerID(user.getId());

        int count = 1;

        // Get and check if name is existing
        List<String> names = (List<String>) amDao.getAllEntitiesColumnData("workflow_name", null);

        if (oldMethod != null) {
            // Get default name for "Save As"
            String am_saveasname = oldMethod.getName();
            String newName;
            // Tries old_1, old_2, and so on, and keeps the first that is not taken. With "Gain_1"
            // and "Gain_2" stored, "Gain" yields "Gain_3". Without an old method the field stays
            // empty.
            for (;;) {
                newName = am_saveasname + "_" + count;
                if (!names.contains(newName)) {
                    break;
                }
                count += 1;

            }

            nameField.setText(newName);
        }

        newMethodPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 0, new Insets(10,
                10, 10, 0), 0, 0));
        newMethodPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 1, 17, 2, new Insets(10, 2, 10, 10), 0, 0));
        newMethodPanel.add(cbPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, 0, new Insets(0,
                0, 0, 0), 0, 0));
        // Replaces the empty panel from the field initializer with one whose buttons are bound to
        // Save_Method and Cancel.
        savecancelBtnPanel = getSaveCancelButtonPanel(true);
        setLayout(new GridBagLayout());
        setIconImage(new ImageIcon(GPRIcon.class.getResource(Messages.getMessage(150315))).getImage());

        if (bSaveAsNewMethod) {
            setTitle(Messages.getMessage(150567));
        } else {
            setTitle(Messages.getMessage(150566));
        }
        setPreferredSize(new Dimension(400, 150));
        setSize(new Dimension(400, 150));
        add(newMethodPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        add(savecancelBtnPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));

        setLocationRelativeTo(null);
        // Closing the window from its frame acts like Cancel: method is cleared so getMethod()
        // returns null.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent windowevent) {
                method = null;
            }
        });

        // The dialog was made modal above, so this call blocks until Save or Cancel disposes it or
        // the window is closed.
        setVisible(true);
    }

    /**
     * This method returns the panel containing the save and cancel buttons.
     *
     * @param bEnabled The enabled state of the save button
     *
     * @return The panel
     */
    protected GPRPanel getSaveCancelButtonPanel(final boolean bEnabled) {

        // Buttons get their actions by name from the framework's action map for this dialog, which
        // resolves the @Action methods below. setAction resets the button text, so the labels are
        // set again afterwards.
        final GPRPanel pane = new GPRPanel(new FlowLayout(FlowLayout.TRAILING, 10, 10));

        final GPRButton saveButton = new GPRButton(Messages.getMessage(150113));
        final GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));
        final ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
        saveButton.setAction(actionMap.get("Save_Method"));
        cancelButton.setAction(actionMap.get("Cancel"));

        saveButton.setText(Messages.getMessage(150071));
        cancelButton.setText(Messages.getMessage(150119));

        // A false flag only relabels the save button and changes its action command; the button
        // stays enabled either way, and view() passes true.
        if (!bEnabled) {
            saveButton.setText(Messages.getMessage(150144));
            saveButton.setActionCommand(Messages.getMessage(150133));
            saveButton.setEnabled(true);
        }

        pane.add(saveButton);
        pane.add(cancelButton);
        return pane;
    }

    /**
     * This method handles the saving of the method.
     *
     * @return the task
     */
    @Action
    public Task Save_Method() {
        // A rejected name keeps the dialog open for correction; null means no background task is
        // started.
        if (!chkSaveMethod()) {
            return null;
        }
        this.dispose();
        return null;
    }

    /**
     * This method cancels the method creation dialog.
     *
     * @return the task
     */
    @Action
    public Task Cancel() {
        // Clears the method before closing so the caller sees that nothing was created.
        method = null;
        this.dispose();
        return null;
    }

    /**
     * Left empty; all setup happens in the field initializers and view().
     */
    @Override
    public void init() {
    }

    public GPRDialog getDialog() {
        return this;
    }

}
