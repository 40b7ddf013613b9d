/*
 * Shows a modal dialog in which the user enters a name for an analysis method and picks a JSON
 * file to import it from. The constructor creates components in init(), wires listeners, then lays
 * them out in createUI(). The import button starts disabled and turns on once a path appears in
 * the read-only path field, which only the file chooser fills. importAction validates the name
 * with the shared static checks, passes the path and name to the command manager's
 * ImportAnalysisMethod task, closes the dialog and returns that task. A post-command step on the
 * task then reports an error or confirms success, first warning about any missing or invalid
 * parameters.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.springframework.context.NoSuchMessageException;

/**
 * Modal import dialog; its title always comes from getTitle() below.
 */
public class AnalysisMethodImportDialog extends GPRDialog {

    private static final long serialVersionUID = 1L;

    private GPRLabel jsonFileSelectLabel;

    /**
     * Read-only path of the chosen JSON file; only showFileChooserDialog writes it, and its
     * document listener drives the import button.
     */
    JTextField jsonFilePathTextField;

    /**
     * Method name typed by the user; importAction trims it before validation.
     */
    JTextField methodNameText;

    GPRButton importButton;

    private GPRButton cancelButton;

    private GPRButton jsonBrowseButton;

    /**
     * @return the importButton
     */
    public GPRButton getImportButton() {
        return importButton;
    }

    /**
     * @param importButton the importButton to set
     */
    public void setImportButton(final GPRButton importButton) {
        this.importButton = importButton;
    }

    /**
     * @return the cancelButton
     */
    public GPRButton getCancelButton() {
        return cancelButton;
    }

    /**
     * @param cancelButton the cancelButton to set
     */
    public void setCancelButton(final GPRButton cancelButton) {
        this.cancelButton = cancelButton;
    }

    /**
     * @return the jsonBrowseButton
     */
    public GPRButton getJsonBrowseButton() {
        return jsonBrowseButton;
    }

    /**
     * @param jsonBrowseButton the jsonBrowseButton to set
     */
    public void setJsonBrowseButton(final GPRButton jsonBrowseButton) {
        this.jsonBrowseButton = jsonBrowseButton;
    }

    /**
     * The order matters: init() creates the components and binds the actions, and createUI() then
     * places those same components. Calling createUI first would add null components.
     */
    public AnalysisMethodImportDialog() {
        setModal(true);
        setSize(400, 170);
        setLocationRelativeTo(null);
        init();
        setResizable(false);
        createUI();
    }

    @Override
    public void init() {
        methodNameText = new JTextField(40);
        jsonFileSelectLabel = new GPRLabel(Messages.getMessage(151647));
        jsonFilePathTextField = new JTextField(150);
        // Not editable, so the path can only come from the file chooser.
        jsonFilePathTextField.setEditable(false);
        importButton = new GPRButton(Messages.getMessage(150065));
        // Stays disabled until a path is present.
        importButton.setEnabled(false);
        cancelButton = new GPRButton(Messages.getMessage(150119));
        setJsonBrowseButton(new GPRButton(Messages.getMessage(150098)));
        jsonFileSelectLabel = new GPRLabel(Messages.getMessage(151647));
        // Needs the buttons and path field created above, since the listeners attach to them.
        initListeners();
    }

    private void initListeners() {

        // The browse button opens the file chooser, which fills the path field.
        final ActionListener fileBrowseListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                showFileChooserDialog();
            }
        };
        getJsonBrowseButton().addActionListener(fileBrowseListener);

        // Cancel closes the dialog without importing anything.
        final ActionListener cancelMyListener = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                boolean close = true;
                if (close) {
                    if (e.getSource().equals(getImportButton())) {
                    }
                }
                if (close) {
                    close();
                }
            }
        };

        // Keeps the import button tied to the path field. A removal that leaves the field empty
        // disables it; an insert or attribute change while text exists enables it.
        final DocumentListener importButtonListener = new DocumentListener() {

            @Override
            public void removeUpdate(final DocumentEvent e) {
                if (jsonFilePathTextField.getText().length() == 0) {
                    importButton.setEnabled(false);
                }
            }

            @Override
            public void insertUpdate(final DocumentEvent e) {
                if (jsonFilePathTextField.getText().length() != 0) {
                    importButton.setEnabled(true);
                }
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                if (jsonFilePathTextField.getText().length() != 0) {
                    importButton.setEnabled(true);
                }
            }
        };

        // importAction is bound through the framework's action map. setAction overwrites the text,
        // so the label is set again. getButtonPanel, run later by createUI, disables the button
        // again.
        final ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
        importButton.setAction(actionMap.get("importAction"));
        importButton.setText(Messages.getMessage(150065));
        // Cancel uses a plain listener rather than a framework action.
        cancelButton.addActionListener(cancelMyListener);
        jsonFilePathTextField.getDocument().addDocumentListener(importButtonListener);
    }

    @Action
    public Task importAction() {

        // Both inputs are trimmed, so " Gain " is validated and imported as "Gain".
        final String analysisMethodName = methodNameText.getText().trim();
        final String jsonFilePath = jsonFilePathTextField.getText().trim();

        if (checkMethodNameValidations(analysisMethodName)) {
            // An empty path ends quietly: no message is shown and the dialog stays open.
            if ((jsonFilePath == null) || (jsonFilePath.trim().isEmpty())) {
                return null;
            } else {
                // The command reads the path, the name and an action command from this map under
                // these fixed keys.
                final HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("ANALYSIS_METHOD_JSON_PATH", jsonFilePath.trim());
                param.put("ANALYSIS_METHOD_NAME", analysisMethodName);
                param.put("ACTION_CMD", Messages.getMessage(150140));
                // The task is only obtained here; it is returned below as this action's Task
                // rather than run in this method.
                final CommandTask importACTask = MostUsedBeans.getCommandManager().getCommandTask("ImportAnalysisMethod", param);

                // Set as the task's post-command action, it reads the outcome from the command
                // context. An ERROR_MSG string is shown as an error and nothing else. Otherwise
                // any missing or invalid parameter names are listed in a warning, and then the
                // success message follows.
                importACTask.setPostCommandAction(new PostCommandAction() {
                    public boolean execute() {
                        final CommandContext context = importACTask.getCommandContext();

                        final Object errorMessage = context.get("ERROR_MSG");
                        if (errorMessage != null) {
                            final String error = (String) errorMessage;
                            JOptionPane.showMessageDialog(MainApp.mainFrame, error, Messages
                                    .getMessage(150198), JOptionPane.ERROR_MESSAGE);
                        } else {
                            final Set<String> missingAnalysisMethodParameters = (Set) context
                                    .get("MISSING_ANALYSIS_METHOD_PARAMETERS");
                            final Set<String> invalidParamList = (Set) context.get("invalidParamList");
                            if ((missingAnalysisMethodParameters != null && !missingAnalysisMethodParameters.isEmpty())
                                    || (invalidParamList != null && !invalidParamList.isEmpty())) {
                                // Row counter for the warning panel: a heading label on row 0 and
                                // the parameter list on row 1.
                                int rowIndex = 0;
                                final GPRPanel importPanel = new GPRPanel(new GridBagLayout());

                                if ((missingAnalysisMethodParameters != null && !missingAnalysisMethodParameters
                                        .isEmpty()) || (invalidParamList != null && !invalidParamList.isEmpty())) {
                                    importPanel.add(new JLabel(Messages.getMessage(151657)),
                                            new GridBagConstraints(0, rowIndex++, 1, 1, 1, 0, GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                                    // Missing parameters are listed before invalid ones in the
                                    // same text area.
                                    importPanel.add(getTextAreaInScrollPane(missingAnalysisMethodParameters, invalidParamList),
                                            new GridBagConstraints(0, rowIndex++, 1, 1, 1, 0, GridBagConstraints.WEST,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                                }
                                JOptionPane.showMessageDialog(null, importPanel,
                                        Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
                            }

                        // Success is reported whenever no error message was set, even after the
                        // parameter warning above.
                        JOptionPane.showMessageDialog(null, Messages.getMessage(151656),
                        		Messages.getMessage(150075), JOptionPane.INFORMATION_MESSAGE);
                        }
                        // Returns true on every path, including the error path.
                        return true;
                    }
                });

                // The dialog closes before the task is handed back, so the result messages appear
                // as standalone boxes; only the error box is parented to the main frame.
                close();
                return (Task) importACTask;

            }

        } else {
            return null;
        }
    }

    /**
     * Shared static name check. It shows an error for the first failing rule, in this order:
     * empty, special characters, length, existing name. It returns true only when all four pass.
     * It sets nothing on any method and moves no focus.
     */
    public static boolean checkMethodNameValidations( final String analysisMethodName) {
        final String title = Messages.getMessage(150198);
        // Checking if the name text field is empty
        if ((analysisMethodName == null) || (analysisMethodName.trim().isEmpty())) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150200), title,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (GenePanelUtility.checkSpecialCharsInName(analysisMethodName)) {
            final String invalidChar = GenePanelUtility.getSpeacialCharsInName(analysisMethodName);
            JOptionPane.showMessageDialog(null, Messages.getMessage(150698) + invalidChar,
                    title, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        else if (GenePanelUtility.checkForIncorrectLengthOfName(analysisMethodName)) {
        	// The 50 in the message is a literal, separate from the limit in
        	// checkForIncorrectLengthOfName.
        	String errorMessage = Messages.applyPattern(150703, new Object[] { "50" });
        	JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.ERROR_MESSAGE);
        	return false;
        }
        else {
            final IGPREntityDao amDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
            final Map<String, Object> valuesMap = new HashMap<String, Object>();
            // Any stored method whose name column, keyed by message 150159, matches the name makes
            // it a duplicate.
            valuesMap.put(Messages.getMessage(150159), analysisMethodName);
            final ArrayList<AnalysisMethod> getDuplicateAM =
                    (ArrayList<AnalysisMethod>) amDao.getEntityByColumn(valuesMap);
            if ((getDuplicateAM != null) && (!getDuplicateAM.isEmpty())) {
                JOptionPane.showMessageDialog(null,
                        Messages.getMessage(150199) + analysisMethodName, title,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else {
                return true;
            }
        }
    }

    public void showFileChooserDialog() {

        final GPRFileChooserDialog fileChooser = new GPRFileChooserDialog(AnalysisMethodImportDialog.class.getName());
        fileChooser.setApproveButtonText(Messages.getMessage(150065));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle((Messages.getMessage(151648)));

        // Directories always pass so the user can navigate into them; files pass only when their
        // name ends with the suffix from message 151650.
        fileChooser.setFileFilter(new FileFilter() {
            @Override
            public String getDescription() {
                return Messages.getMessage(151649);
            }

            @Override
            public boolean accept(final File f) {
                if (f.isDirectory()) {
                    return true;
                } else if (f.getName().toString().endsWith(Messages.getMessage(151650))) {
                    return true;
                }
                return false;
            }
        });

        final int approve = fileChooser.showOpenDialog(this);
        // Cancelling the chooser keeps the previous path. On approval the path is stored and the
        // button is enabled directly, as well as through the document listener.
        if (approve == JFileChooser.APPROVE_OPTION) {
            final String path = fileChooser.getSelectedFile().getAbsolutePath();
            jsonFilePathTextField.setText(path);
            importButton.setEnabled(true);
        }
    }

    public void createUI() {
        // Two rows: the browse pane takes all extra space, and the button row only stretches
        // horizontally.
        final Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        int rowIndex = 0;
        contentPane.add(getBrowsePane(), new GridBagConstraints(0, rowIndex++, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

        contentPane.add(getButtonPanel(), new GridBagConstraints(0, rowIndex++, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    }

    /**
     * Two rows on a five-column grid. The name label sits in column 0 with the name field across
     * columns 1 to 3. The file label, the path field across 1 to 3 and the browse button in column
     * 4 form the second row.
     */
    public GPRPanel getBrowsePane() {

        final GPRPanel browsePane = new GPRPanel(new GridBagLayout());
        final GPRLabel nameLabel = new GPRLabel(Messages.getMessage(150193) + ":");
        int rowIndex = 0;
        browsePane.add(nameLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        browsePane.add(methodNameText, new GridBagConstraints(1, rowIndex++, 3, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        browsePane.add(jsonFileSelectLabel, new GridBagConstraints(0, rowIndex, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        browsePane.add(jsonFilePathTextField, new GridBagConstraints(1, rowIndex, 3, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        browsePane.add(getJsonBrowseButton(), new GridBagConstraints(4, rowIndex++, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        return browsePane;
    }

    public GPRPanel getButtonPanel() {

        final GPRPanel buttonPanelPane = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanelPane.add(getImportButton());
        buttonPanelPane.add(cancelButton);
        // Leaves import disabled at layout time, whatever state the action binding set; a chosen
        // path enables it later.
        importButton.setEnabled(false);
        return buttonPanelPane;
    }

    /**
     * Overridden, so the title always comes from message 151651 whatever setTitle was given.
     */
    @Override
    public String getTitle() {
        return Messages.getMessage(151651);
    }

    /**
     * Builds a read-only, transparent text area with one line per parameter, missing ones first,
     * then invalid ones. Each name is tried as a message key. A non-empty message replaces the
     * name, an unknown key shows the raw name, and an empty message drops the entry.
     */
    public static JScrollPane getTextAreaInScrollPane(final Set<String> missingParams, final Set<String> invalidParamList) {

        final JTextArea area = new JTextArea("", 5, 7);

        area.setEditable(false);
        area.setOpaque(false);
        area.setBorder(new LineBorder(new Color(200, 200, 200), 1));
        // Missing params are listed first, then invalid ones
        if (missingParams != null && !missingParams.isEmpty()) {
            for (final String Param : missingParams) {
                final String s = Param.toString();
                try {
                    if (Messages.getMessage(s) != null && !Messages.getMessage(s).isEmpty()) {
                        area.append(Messages.getMessage(s));
                        area.append("\n");
                    }
                } catch (final NoSuchMessageException e) {
                    area.append(s);
                    area.append("\n");
                }

            }
        }

        if (invalidParamList != null && !invalidParamList.isEmpty()) {
            for (final String invalidParam : invalidParamList) {
                final String s = invalidParam.toString();
                try {
                    if (Messages.getMessage(s) != null && !Messages.getMessage(s).isEmpty()) {
                        area.append(Messages.getMessage(s));
                        area.append("\n");
                    }
                } catch (final NoSuchMessageException e) {
                    area.append(s);
                    area.append("\n");
                }

            }
        }

        // Moves the caret to the start so the list is shown from the top rather than scrolled to
        // the last appended line.
        area.setCaretPosition(0);
        final JScrollPane scp = new JScrollPane(area);
        // The vertical scroll bar is always shown, even for a short list.
        scp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scp.setBorder(null);
        return scp;

    }

}
