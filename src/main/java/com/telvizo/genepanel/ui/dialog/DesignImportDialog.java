/*
 * Runs a modal dialog that creates a new design of one of four kinds, selected by radio button:
 * Halo, SureSelect, CytoSeq (a backbone plus a custom design picked from combo boxes) and AIO (two
 * BED-style files). The radio listener sets the designType code, clears the inputs and shows the
 * matching input panel. Document and combo listeners enable the import button only when the needed
 * inputs are present. importAction validates the name, the files and the genome reference data,
 * then packs the inputs into a parameter map for a "CreateDesign" command task, which it returns
 * to the application framework. loadData must supply the design list before the genome build can
 * change, since the combo refresh reads that list.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import org.apache.commons.chain.Context;
import org.apache.commons.lang.WordUtils;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

/**
 * Imports new SureSelect Designs. User is allowed to include BED File.
 *
 */
public class DesignImportDialog extends GPRDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Design kind code set by the radio listener: 0 SureSelect, 1 Halo, 2 CytoSeq, 3 AIO; sent as
	 * NEW_DESIGN_TYPE and passed to the genome reference check.
	 */
	private int designType;
	/**
	 * Mirrors the molecular barcode check box through molecularbarcodeitemListener; importAction
	 * forces it to false for CytoSeq before sending it.
	 */
	private boolean isMolecularBarcodeDesign = false;
	/**
	 * Mixed list read from the context in loadData; only its GPRDesign entries are filtered by
	 * genome build when the two design combos are filled.
	 */
	private List<Object> sureSelectDesingList;

	private JCheckBox molecularBarcodeDesignCheckBox;
	private JTextField designNameText;
	private JTextField bedFilePath;
	private JTextField aioBedFilePath;
	private JTextField aioGeneFilePath;
	private JTextField gffFilePath;
	private JRadioButton haloDesignRadioButton;
	private JRadioButton sureSelectDesignRadioButton;
	private JRadioButton cytoSeqDesignRadioButton;
	private JRadioButton aioDesignRadioButton;
	private ButtonGroup designOptionGroup;
	private GPRButton importButton;
	private GPRButton cancelButton;
	private GPRButton bedBrowseButton;
	private GPRLabel bedFileSelectLabel;
	private GPRDesign newDesign;
	private JComboBox<Object> ComboBackboneDesigns;
	private JComboBox<Object> ComboCustomDesigns;
	private GPRPanel importPanel;
    private GPRPanel importPanelForAIO;
	private GPRPanel importPanelForCytoDesign;
	/**
	 * Must be supplied through setFileValidator before importAction runs, because importAction
	 * calls it once the inputs pass validation.
	 */
	private FileValidator fileValidator;
	private JLabel genomeBuildLbl;
	private JComboBox<String> genomeBuildCombo;

	/**
	 * Copies the check box state into isMolecularBarcodeDesign on each item change, so the flag
	 * follows the box even when other code selects or clears it.
	 */
	ItemListener molecularbarcodeitemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource().equals(getMolecularBarcodeDesignCheckBox())) {
				if (getMolecularBarcodeDesignCheckBox().isSelected()) {
					setMolecularBarcodeDesign(true);
				} else {
					setMolecularBarcodeDesign(false);
				}
			}
		}
	};

	/**
	 * init has to run before createUI, because createUI places the panels and fields that init
	 * creates; passing null to setLocationRelativeTo centres the dialog on the screen.
	 */
	public DesignImportDialog() {
		setModal(true);
		setSize(500, 240);
		setLocationRelativeTo(null);
		init();
		setResizable(false);
		createUI();
	}

	@Override
	public String getTitle() {
		// Looks up the localised title on every call instead of storing it.
		return Messages.getMessage(150066);
	}

	/**
	 * Initializes the instance variables for design name text field, design file text
	 * field, all the required button and labels.
	 */
	public void init() {

                // The configured GENOME_BUILD property is a comma-separated list, and each entry
                // becomes one choice; the default build is then selected if it is in the list.
                String[] genomeBuildList = PipelineUtil.getProperty("GENOME_BUILD").split(",");
		setGenomeBuildCombo(new JComboBox<String>(genomeBuildList));
		getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());

		setGenomeBuildLbl(new JLabel(Messages.getMessage(152507)));
		setDesignNameText(new JTextField(37));
		// The BED path field is assigned directly here because createImportPanel, called below,
		// places it on its panel.
		bedFilePath = new JTextField(150);

		setHaloDesignRadioButton(new JRadioButton(Messages.getMessage(150194)));
		setSureSelectDesignRadioButton(new JRadioButton(Messages.getMessage(150195)));
		setCytoSeqDesignRadioButton(new JRadioButton(Messages.getMessage(151749)));
		setAioDesignRadioButton(new JRadioButton(Messages.getMessage(152642)));
        setMolecularBarcodeDesignCheckBox(
				new JCheckBox(Messages.getMessage(151831)));
		// The group keeps the four design kinds mutually exclusive, so the radio listener has to
		// check only which one is selected.
		designOptionGroup = new ButtonGroup();
		designOptionGroup.add(getHaloDesignRadioButton());
        designOptionGroup.add(getSureSelectDesignRadioButton());
        designOptionGroup.add(getCytoSeqDesignRadioButton());
		designOptionGroup.add(getAioDesignRadioButton());
		// Starts as Halo; the radio listener overwrites this code on every click.
		setDesignType(1);

		importButton = new GPRButton(Messages.getMessage(150065));
		// The import button starts disabled; the document and combo listeners enable it once the
		// inputs for the current design kind are present.
		importButton.setEnabled(false);
		cancelButton = new GPRButton(Messages.getMessage(150119));

		setBedBrowseButton(new GPRButton(Messages.getMessage(150098)));
		bedFileSelectLabel = new GPRLabel(Messages.getMessage(150100));

		// All three input panels must exist before initListeners runs, because the listeners read
		// and toggle these panels and fields.
		createImportPanel();
		createImportPanelForCytoSeq();
        createImportPanelForAIO();
		initListeners();

	}

	private void initListeners() {
		// listener for radio buttons

		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Every click first resets to the BED panel with the import button disabled, type
				// 1 and the barcode box hidden and cleared, so the branches below only set what
				// differs from that state.
				getImportPanelForAIO().setVisible(false);
				getImportPanel().setVisible(true);
				getImportPanelForCytoDesign().setVisible(false);
				importButton.setEnabled(false);
				setDesignType(1);
				getMolecularBarcodeDesignCheckBox().setSelected(false);
				getMolecularBarcodeDesignCheckBox().setVisible(false);
				// Clearing the name and the path fields fires the document listeners, which
				// disable the import button again.
				clearPreviousRadioButtonState();
				// Only the Halo branch shows the barcode box; the SureSelect branch changes its
				// label but leaves it hidden.
				if (getHaloDesignRadioButton().isSelected()) {
					getMolecularBarcodeDesignCheckBox()
							.setText(Messages.getMessage(151831));
					getMolecularBarcodeDesignCheckBox().setVisible(true);
					setSize(500, 240);
					getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
					getGenomeBuildCombo().setEnabled(true);
					// Import is allowed only when both the BED path and the design name are
					// filled.
					if (bedFilePath.getText().length() != 0 && designNameText.getText().length() != 0) {
						importButton.setEnabled(true);
					}
					setDesignType(1);

				} else if (getSureSelectDesignRadioButton().isSelected()) {
					// radio button for sureselectdesign option
					getMolecularBarcodeDesignCheckBox()
							.setText(Messages.getMessage(152511));
					setSize(500, 210);
					if (getCytoSeqDesignRadioButton().isSelected()) {
					}
					getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
					getGenomeBuildCombo().setEnabled(true);
					if (bedFilePath.getText().length() != 0 && designNameText.getText().length() != 0) {
						importButton.setEnabled(true);
					}
					setDesignType(0);
				} else if (getAioDesignRadioButton().isSelected()) {
					// AIO shows the BED panel and the AIO track panel together, which is why the
					// dialog grows to 270 pixels high.
					getImportPanel().setVisible(true);
					getImportPanelForAIO().setVisible(true);
					setSize(500, 270);
					// AIO is fixed to hg38 with the combo disabled; when the selection changes,
					// the combo's item listener refreshes the design combos.
					getGenomeBuildCombo().setSelectedItem("hg38");
					getGenomeBuildCombo().setEnabled(false);
					setDesignType(3);
					if (bedFilePath.getText().length() != 0) {
						if (getAioBedFilePath().getText().length() != 0 && designNameText.getText().length() != 0) {
							importButton.setEnabled(true);
						}
					}
				} else {
					setSize(500, 240);
					getGenomeBuildCombo().setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
					getGenomeBuildCombo().setEnabled(true);
					getImportPanel().setVisible(false);
					getImportPanelForCytoDesign().setVisible(true);
					setDesignType(2);
					importButton.setEnabled(false); // disabled until user
													// select a combo-box
													// value,

				}
				// Relays out the content pane after the panel visibility changes above.
				showHideGFFFileParams();
			}

			// Empties every path and the design name so that inputs from the previously selected
			// design kind are not carried into the new one; each field is null-checked before it
			// is cleared.
			private void clearPreviousRadioButtonState() {
				if (bedFilePath != null) {
					bedFilePath.setText(null);
				}
				if (getAioBedFilePath() != null) {
					getAioBedFilePath().setText(null);
				}
				if (getDesignNameText() != null) {
					getDesignNameText().setText(null);
				}
				if (getAioBedFilePath() != null) {
					getAioBedFilePath().setText(null);
				}
				if (getAioGeneFilePath() != null) {
					getAioGeneFilePath().setText(null);
				}
			}
		};
		// A change of genome build refilters both design combos, so their choices always match the
		// selected build.
		getGenomeBuildCombo().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent itemEvent) {
				updateBackboneAndCustomDesigns();
			}
		});

		getMolecularBarcodeDesignCheckBox().addItemListener(molecularbarcodeitemListener);
	    getSureSelectDesignRadioButton().addActionListener(listener);
        getHaloDesignRadioButton().addActionListener(listener);
        getCytoSeqDesignRadioButton().addActionListener(listener);
		getAioDesignRadioButton().addActionListener(listener);
		// setSelected raises no ActionEvent, so the radio listener does not run here and the
		// panels and designType keep the state set in init.
		getCytoSeqDesignRadioButton().setSelected(true);

		// Backbone and custom design combo listeners
        getComboBackboneDesigns()
                .addItemListener(new ComboListener(getComboCustomDesigns(), getImportButton()));
        getComboCustomDesigns()
                .addItemListener(new ComboListener(getComboBackboneDesigns(), getImportButton()));

		// Bed file browse button listener
		BrowseButtonListener browseBedFileListener = new BrowseButtonListener(true, false, bedFilePath);
		getBedBrowseButton().addActionListener(browseBedFileListener);

		// Import and Cancel button listener
		ActionListener importCancelActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				// Stays true when the event comes from any button other than import, so, for
				// example, the cancel button closes the dialog straight away.
				boolean isProceedToNext = true;
				if (event.getSource().equals(getImportButton())) {
					// check if current design name already exists as an saved
					// design name
					if (checkDuplicateDesignName()) {
						isProceedToNext = false;
					} else {
						try {
							isProceedToNext = importDesign();
						} catch (SCDataNotAccessibleException e) {
							// An inaccessible-data failure keeps the dialog open, because the
							// method returns before close.
							e.printStackTrace();
							return;
						}
					}
				}
                if (isProceedToNext) {
                    close();
                }
			}
		};

		// bed path Document Listener
		DocumentListener bedPathTextFieldListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
                // This listener is attached to both path fields. For a kind other than AIO, a
                // removal disables import whenever either path is empty; because the AIO path is
                // usually empty for those kinds, deleting text normally disables import.
                if (bedFilePath.getText().length() == 0 || aioBedFilePath.getText().length() == 0) {
					if (getAioDesignRadioButton().isSelected()) {
                        if (bedFilePath.getText().length() == 0 || aioBedFilePath.getText().length() == 0) {
							importButton.setEnabled(false);
						}
					} else {
						importButton.setEnabled(false);
					}
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
                // An insertion enables import for a kind other than AIO when either path has text;
                // AIO needs both paths filled. The design name is not checked here.
                if (bedFilePath.getText().length() != 0 || aioBedFilePath.getText().length() != 0) {
					if (getAioDesignRadioButton().isSelected()) {
                        if (bedFilePath.getText().length() != 0 && aioBedFilePath.getText().length() != 0) {
							importButton.setEnabled(true);
						}
					} else {
						importButton.setEnabled(true);
					}
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
                if (bedFilePath.getText().length() != 0 || aioBedFilePath.getText().length() != 0) {
					if (getAioDesignRadioButton().isSelected()) {
                        if (bedFilePath.getText().length() != 0 && aioBedFilePath.getText().length() != 0) {
							importButton.setEnabled(true);
						}
					} else {
						importButton.setEnabled(true);
					}
				}
			}
		};

		ApplicationContext applicationContext = Application.getInstance().getContext();
		// The action map links the import button to the @Action method importAction below.
		ActionMap actionMap = applicationContext.getActionMap(this);
		importButton.setAction(actionMap.get("importAction"));
		// setAction replaces the button text with the action's name, so the localised label is set
		// again afterwards.
		importButton.setText(Messages.getMessage(150065));
		cancelButton.addActionListener(importCancelActionListener);
		bedFilePath.getDocument().addDocumentListener(bedPathTextFieldListener);
		aioBedFilePath.getDocument().addDocumentListener(bedPathTextFieldListener);

	}

	@Action
	public Task<?, ?> importAction() {

		// Returns null, so no task runs, when the current user fails the authorisation check.
		if (!AuthUtility.isValidUser()) {
			return null;
		}

		boolean valid = true;
		// The checks run in order: name empty or already used for the selected build, then name
		// and file validation in importDesign, then the genome reference files for this design
		// type and build; each stage runs only if the previous one passed.
		if (checkDuplicateDesignName()) {
			valid = false;
		} else {
			try {
				valid = importDesign();
				if (valid) {
					String genomeBuild = (String) getGenomeBuildCombo().getSelectedItem();
					valid = fileValidator.checkGenomeReferenceFiles(designType, genomeBuild);

				}
			} catch (SCDataNotAccessibleException e) {
				e.printStackTrace();
				return null;
			}
		}

		if (valid) {
			Map<String, Object> inputParams = new HashMap<String, Object>();

			// The name and BED path are trimmed before they are sent. The GFF path is always sent
			// as null.
			String designName = designNameText.getText().trim();
			String designFile = bedFilePath.getText().trim();
			String gffFile = null;

			// CytoSeq sends the selected backbone design and a one-element list that holds the
			// selected custom design; AIO sends the AIO track path untrimmed.
			if (getDesignType() == 2) {
				List<GPRDesign> customDesignList = new ArrayList<GPRDesign>();
				customDesignList.add((GPRDesign) getComboCustomDesigns().getSelectedItem());
                inputParams.put("BACKBONE_DESIGN",
                        (GPRDesign) getComboBackboneDesigns().getSelectedItem());
				inputParams.put("CUSTOM_DESIGN", customDesignList);

			} else if (getDesignType() == 3) {

				inputParams.put("AIO_TRACK_FILE", getAioBedFilePath().getText());
			}

			if (getCytoSeqDesignRadioButton().isSelected()) {
				setMolecularBarcodeDesign(false);
			}
			inputParams.put("GENOME_BUILD", getGenomeBuildCombo().getSelectedItem());
			inputParams.put("NEW_DESIGN_NAME", designName);
			inputParams.put("NEW_DESIGN_FILE_PATH", designFile);
			inputParams.put("NEW_DESIGN_GFF_FILE_PATH", gffFile);
			inputParams.put("NEW_DESIGN_TYPE", getDesignType());
			inputParams.put("READ_LENGTH", 100);
			// Lower-cases and then capitalises the first letter, so "ILLUMINA" becomes "Illumina".
			inputParams.put("PLATFORM", WordUtils.capitalize("ILLUMINA".toLowerCase()));
			inputParams.put("IS_ORDERED", Boolean.FALSE);
			inputParams.put("IS_MOLECULARBARCODE_DESIGN", isMolecularBarcodeDesign());
			final CommandTask importDesignCommand = MostUsedBeans.getCommandManager().getCommandTask("CreateDesign",
					inputParams);
			// Runs when the command finishes: if the command context holds an ERROR_MSG, it is
			// shown as an error dialog over the main frame; the action always returns true.
			importDesignCommand.setPostCommandAction(new PostCommandAction() {

				public boolean execute() {
					Object objMsg = importDesignCommand.getCommandContext().get("ERROR_MSG");
					if (objMsg != null) {
						String message = (String) objMsg;
                        JOptionPane.showMessageDialog(MainApp.mainFrame, message,
								Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					}
					return true;
				}
			});
			// The dialog closes before the task is returned; the framework then runs the returned
			// Task because importAction is an @Action method.
			close();

			return (Task<?, ?>) importDesignCommand;
		}
		return null;
	}

	/**
	 * Returns true when there is a problem, either an empty trimmed name or a name already saved
	 * for the selected genome build, and shows the error itself; a caller only has to stop on
	 * true.
	 */
	public boolean checkDuplicateDesignName() {
		JTextField designName = getDesignNameText();
		String name = designName.getText().trim();
		String title = Messages.getMessage(150131);
		String errorMessage = "";
		if (name.isEmpty()) {
			errorMessage = Messages.getMessage(150129);
		} else if (PipelineUtil.isDuplicateDesignName(name, getGenomeBuildCombo().getSelectedItem().toString())) {
			errorMessage = Messages.getMessage(150130);
		}
		// Only one message can be set, so the empty-name message takes priority over the duplicate
		// check, which is skipped in that case.
		if (!errorMessage.trim().isEmpty()) {
            javax.swing.JOptionPane.showMessageDialog(DesignImportDialog.this, errorMessage, title,
					javax.swing.JOptionPane.ERROR_MESSAGE);
			return true;
		} else {
			return false;
		}
	}

	public void showHideGFFFileParams() {
		validate();
	}

	/**
	 * Opens a file chooser dialog to let the user select the bed file.
	 *
	 */
	public void showFileChooserDialog(boolean bedFile, boolean multiSelection, JTextComponent component) {

        GPRFileChooserDialog fileChooserDialog = new GPRFileChooserDialog(DesignImportDialog.class.getName());
		fileChooserDialog.setApproveButtonText(Messages.getMessage(150065));
		fileChooserDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooserDialog.setMultiSelectionEnabled(multiSelection);

		if (bedFile) {
			fileChooserDialog.setDialogTitle(Messages.getMessage(150089));
		} else {
			fileChooserDialog.setDialogTitle(Messages.getMessage(150090));
		}

		FileFilter fileFilter = new FileFilter() {
			@Override
			public String getDescription() {
				if (bedFile) {
					return Messages.getMessage(150091);
				} else {
					return Messages.getMessage(150092);
				}
			}

			@Override
			public boolean accept(File file) {
				// Directories are always accepted so the user can move through folders.
				if (file.isDirectory()) {
					return true;
				}
				String filename = file.getName().toString();
				// The match is case-sensitive: "panel.bed" is listed but "panel.BED" is not. BED
				// mode accepts .bed and .txt; the other mode also accepts .gff.
				if (!bedFile && !file.isDirectory()) {
					return filename.endsWith(".bed") || filename.endsWith(".gff")
							|| filename.endsWith(".txt") ? true : false;
				} else if (bedFile && !file.isDirectory()) {
					return filename.endsWith(".bed") || filename.endsWith(".txt") ? true : false;
				} else {
					return false;
				}
			}
		};
		fileChooserDialog.setFileFilter(fileFilter);

		int returnVal = fileChooserDialog.showOpenDialog(DesignImportDialog.this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Multi-selection results are not read, so a multi-select chooser writes nothing back.
			if (!multiSelection) {
				File file = fileChooserDialog.getSelectedFile();
				String path = file.getAbsolutePath();
				if (bedFile) {
					component.setText(path);
					// The name is filled only if it is empty. For "my.panel.bed", lastIndexOf
					// gives 8, so "my.panel" is passed on to the special-character cleanup; for
					// ".bed", the index is 0 and the whole name is kept.
					if (designNameText.getText().trim().isEmpty()) {
						int dotIndex = file.getName().lastIndexOf(".");

						String value = file.getName();
						if (dotIndex > 0) {
							value = file.getName().substring(0, dotIndex);
						}

						value = PipelineUtil.replaceSpeacialCharAndRemoveExtension(value);
						designNameText.setText(value);
					}
				} else {
					// In non-BED mode the path goes to gffFilePath instead of the component that
					// was passed in.
					gffFilePath.setText(path);
				}
			}
		}

	}

	/**
	 * Imports the design or creates a new design based on the options provided.
	 * User can opt to even include a bed file.
	 *
	 */
	public boolean importDesign() throws SCDataNotAccessibleException {
		// Validates the trimmed name first, stopping at the first failure: empty, contains special
		// characters (listed in the message), then a length check whose message cites 50.
		JTextField component = getDesignNameText();
		String designName = component.getText().trim();
		String title = Messages.getMessage(150705);

		if (designName == null || designName.isEmpty()) {
            JOptionPane.showMessageDialog(this, Messages.getMessage(150106), title,
					JOptionPane.ERROR_MESSAGE);
			component.requestFocusInWindow();
			return false;
		} else if (GenePanelUtility.checkSpecialCharsInName(designName)) {
			String specialCharacters = GenePanelUtility.getSpeacialCharsInName(designName);
			JOptionPane.showMessageDialog(null, Messages.getMessage(150699)
					+ specialCharacters, title, JOptionPane.ERROR_MESSAGE);
			component.requestFocusInWindow();
			return false;
		} else if (GenePanelUtility.checkForIncorrectLengthOfName(designName)) {
			String errorMessage = Messages.applyPattern(150704, new Object[] { "50" });
			JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// CytoSeq needs no file, since its inputs come from the combos.
		if (getDesignType() == 2) {
			return true;
		} else if (getDesignType() == 3) {
			// For AIO only the AIO track path is checked; it must be non-blank and pass
			// isValidBedFile, and the main BED path is not checked here.
			List<String> filePathList = new ArrayList<String>();
			if (aioBedFilePath.getText() != null && !aioBedFilePath.getText().trim().isEmpty()) {
				filePathList.add(aioBedFilePath.getText());
				for (String stringSel : filePathList) {
					if (!isValidBedFile(stringSel)) {
						return false;
					}
				}
			} else {
				return false;
			}
			return true;
		} else {
			// Halo and SureSelect require a valid BED path; on failure the import button is
			// disabled and focus moves to the path field.
			if (isValidBedFile(bedFilePath.getText().trim())) {
				return true;
			} else {
                JOptionPane.showMessageDialog(this, Messages.getMessage(150097),
						Messages.getMessage(150705),
						JOptionPane.ERROR_MESSAGE);
				importButton.setEnabled(false);
				bedFilePath.requestFocusInWindow();
				return false;
			}
		}
	}

	public boolean isValidBedFile(String designFile) throws SCDataNotAccessibleException {
		// The not-found check runs first and may throw SCDataNotAccessibleException, which
		// importDesign passes on to its caller.
		GenePanelUtility.checkForSCFileNotFoundException(new File(designFile),
				Messages.getMessage(152237));
		if (designFile != null && !designFile.isEmpty()) {
			// The extension check ignores case: "x.bed" becomes "X.BED" and passes, and then the
			// file must also exist.
			String designFileName = designFile.toUpperCase();
			if (designFileName.endsWith(".BED") || (designFileName.endsWith(".TXT"))) {
				if (checkIfValidDesignFile(designFile)) {
					return true;
				} else {
					JOptionPane.showMessageDialog(this,
							Messages.applyPattern(150774, new Object[] { designFile }),
							Messages.getMessage(150705),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// An empty path returns false without showing a message.
			return false;
		}
        // Reached only for a non-empty path whose extension is neither .BED nor .TXT.
        JOptionPane.showMessageDialog(this, Messages.getMessage(150097),
				Messages.getMessage(150705), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Checks whether the design file exists.
	 */
	private boolean checkIfValidDesignFile(String designFile) {
		// Checks only that the path exists; the file contents are not read.
		File f = new File(designFile);
		if (f.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the SureSelect design list from the context.
	 */
	public boolean loadData(Context context) {
		// make Design select radio button by default
		getHaloDesignRadioButton().setSelected(true);
		// Must run before the genome build can change, because updateBackboneAndCustomDesigns
		// iterates this list.
		sureSelectDesingList = (List<Object>) context.get("SURESELECT_DESIGN_LIST");
		updateBackboneAndCustomDesigns();
		return true;
	}

	private void updateBackboneAndCustomDesigns() {
		getComboBackboneDesigns().removeAllItems();
		getComboCustomDesigns().removeAllItems();
		// The array is sized to the whole list, and entries are packed from the front. With three
		// designs of which two match hg38, the result is [d1, d2, null]; the trailing null slots
		// go into the models as they are.
		Object[] obj = new Object[sureSelectDesingList.toArray().length];
		int index = 0;
		Object sureSelectDesign;
		String genomeBuild = getGenomeBuildCombo().getSelectedItem().toString();
        for (Object item : sureSelectDesingList) {
			if (item instanceof GPRDesign) {
				sureSelectDesign = item;
				// Designs are kept only for the selected build, while non-null entries that are
				// not designs are kept whatever the build.
				if (((GPRDesign) sureSelectDesign).getGenomeBuild().equals(genomeBuild)) {
					obj[index++] = sureSelectDesign;
				}
			} else if (item != null) {
				obj[index++] = item;
			}
		}

		// The two combos get separate models built on the same array, so selecting in one combo
		// does not change the other.
		getComboBackboneDesigns().setModel(new DefaultComboBoxModel<Object>(obj));
		getComboCustomDesigns().setModel(new DefaultComboBoxModel<Object>(obj));
	}

	/**
	 * Creates the UI
	 */
	public void createUI() {

        Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		// y counts the grid rows, so when the genome panel is left out, the panels below it move
		// up one row.
		int y = 0;
        contentPane.add(getDesignOptions(), new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		// The genome build selector is shown only when more than one build is supported.
		if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
            contentPane.add(getGenomeTypePanel(), new GridBagConstraints(0, y++, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        }
        contentPane.add(getDesignNamePanel(), new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        // The three input panels occupy their own rows; the radio listener toggles their
        // visibility to show the right one.
        contentPane.add(getImportPanel(), new GridBagConstraints(0, y++, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        contentPane.add(getImportPanelForAIO(), new GridBagConstraints(0, y++, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        contentPane.add(getImportPanelForCytoDesign(), new GridBagConstraints(0, y++, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		contentPane.add(getButtonPanel(), new GridBagConstraints(0, y++, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
	}

	/**
	 * @return Genome build panel.
	 */
	private Component getGenomeTypePanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		panel.add(getGenomeBuildLbl(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getGenomeBuildCombo(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 7, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * @return Design name panel
	 */
	private GPRPanel getDesignNamePanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		panel.add(new GPRLabel(Messages.getMessage(150099)), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getDesignNameText(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 52, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * @return
	 *
	 *         Design option panel.
	 */
	private GPRPanel getDesignOptions() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		panel.add(new GPRLabel(Messages.getMessage(150105)), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getHaloDesignRadioButton(), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getSureSelectDesignRadioButton(), new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(getCytoSeqDesignRadioButton(), new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getAioDesignRadioButton(), new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		return panel;
	}

	/**
	 * Makes a panel with fields to add bed file.
	 */
	private void createImportPanel() {
		importPanel = new GPRPanel(new GridBagLayout());

		// Bed file
		importPanel.add(bedFileSelectLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		importPanel.add(bedFilePath, new GridBagConstraints(1, 0, 3, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		importPanel.add(getBedBrowseButton(), new GridBagConstraints(4, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		importPanel.add(getMolecularBarcodeDesignCheckBox(),
				new GridBagConstraints(0,1, 2, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		importPanel.setVisible(true);
	}

    private void createImportPanelForAIO() {
        setImportPanelForAIO(new GPRPanel(new GridBagLayout()));
		GPRLabel aioTrackTypeLbl = new GPRLabel(Messages.getMessage(152640) + ":");
		GPRButton btnBrowseAIO = new GPRButton(Messages.getMessage(150098));
		aioBedFilePath = new JTextField(150);
		btnBrowseAIO.addActionListener(new BrowseButtonListener(true, false, aioBedFilePath));
		aioBedFilePath.setEditable(true);

		// The gene-file field and its browse button are built but not placed on this panel; the
		// field still exists so that clearing it on a design switch finds a non-null field.
		GPRLabel aioGeneTrackTypeLbl = new GPRLabel("Aio Gene data file:");
		GPRButton btnAIOGeneBrowse = new GPRButton(Messages.getMessage(150098));
		setAioGeneFilePath(new JTextField(150));
		btnAIOGeneBrowse.addActionListener(new BrowseButtonListener(true, false, getAioGeneFilePath()));

		getImportPanelForAIO().add(aioTrackTypeLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		getImportPanelForAIO().add(getAioBedFilePath(), new GridBagConstraints(1, 0, 3, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 45, 0, 7), 0, 0));
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the browse button ends its row.
		getImportPanelForAIO().add(btnBrowseAIO, new GridBagConstraints(4, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 4), 0, 0));

        // Hidden until the AIO radio button is selected.
        importPanelForAIO.setVisible(false);
    }

	/**
	 * Makes a panel with the backbone and custom design combo boxes.
	 */
	private void createImportPanelForCytoSeq() {
		importPanelForCytoDesign = new GPRPanel(new GridBagLayout());
		setComboBackboneDesigns(new JComboBox<Object>());
		setComboCustomDesigns(new JComboBox<Object>());
		importPanelForCytoDesign.add(new JLabel("Backbone Design: "), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		importPanelForCytoDesign.add(getComboBackboneDesigns(), new GridBagConstraints(1, 0, 2, 1, 1, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 23, 5, 5), 0, 0));
		importPanelForCytoDesign.add(new JLabel("Custom Design: "), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		importPanelForCytoDesign.add(getComboCustomDesigns(), new GridBagConstraints(1, 1, 2, 1, 1, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 23, 5, 5), 0, 0));
		// Hidden until the CytoSeq radio button is selected.
		importPanelForCytoDesign.setVisible(false);
	}

	/**
	 * Enables import only when both combos hold GPRDesign values that differ; a pair of equal
	 * designs shows an error and disables import, and a non-design or null selection on either
	 * side disables it silently.
	 */
	private class ComboListener implements ItemListener {
        JComboBox<Object> otherCombo;
		GPRButton importButton;

        public ComboListener(JComboBox<Object> otherCombo, GPRButton importButton) {
			this.otherCombo = otherCombo;
			this.importButton = importButton;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only the SELECTED half of a change is handled, so the deselection event of the old
			// item does not trigger a second check.
			if (ItemEvent.SELECTED == e.getStateChange()) {
                JComboBox<Object> cb = (JComboBox<Object>) e.getSource();
				Object obj1 = null;
				Object obj2 = null;
				if (cb.getSelectedItem() instanceof GPRDesign) {
					obj1 = (GPRDesign) cb.getSelectedItem();
				}

				if (otherCombo.getSelectedItem() instanceof GPRDesign) {
					obj2 = (GPRDesign) otherCombo.getSelectedItem();
				}

				if (obj1 != null && obj2 != null) {
					if (obj1.equals(obj2)) {
						JOptionPane.showMessageDialog(null, Messages.getMessage(151941),
								Messages.getMessage(151778), JOptionPane.ERROR_MESSAGE);
						importButton.setEnabled(false);
					} else {
						importButton.setEnabled(true);
					}
				} else {
					importButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * @return makes the button panel
	 */
	private GPRPanel getButtonPanel() {
		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(getImportButton());
		panel.add(cancelButton);
		// Disables import again after the button is placed, so the dialog opens with it off
		// whatever happened earlier.
		importButton.setEnabled(false);
		return panel;
	}

	public void setDesignNameText(JTextField designNameText) {
		this.designNameText = designNameText;
	}

	public JTextField getDesignNameText() {
		return designNameText;
	}

	public JCheckBox getMolecularBarcodeDesignCheckBox() {
		return molecularBarcodeDesignCheckBox;
	}

	public void setMolecularBarcodeDesignCheckBox(JCheckBox molecularBarcodeDesignCheckBox) {
		this.molecularBarcodeDesignCheckBox = molecularBarcodeDesignCheckBox;
	}

	public boolean isMolecularBarcodeDesign() {
		return isMolecularBarcodeDesign;
	}

	public void setMolecularBarcodeDesign(boolean isMolecularBarcodeDesign) {
		this.isMolecularBarcodeDesign = isMolecularBarcodeDesign;
	}

	public JRadioButton getCytoSeqDesignRadioButton() {
		return cytoSeqDesignRadioButton;
	}

	public void setCytoSeqDesignRadioButton(JRadioButton cytoSeqDesignRadioButton) {
		this.cytoSeqDesignRadioButton = cytoSeqDesignRadioButton;
	}

	public JRadioButton getSureSelectDesignRadioButton() {
		return sureSelectDesignRadioButton;
	}

	public void setSureSelectDesignRadioButton(JRadioButton sureSelectDesignRadioButton) {
		this.sureSelectDesignRadioButton = sureSelectDesignRadioButton;
	}

	public JLabel getGenomeBuildLbl() {
		return genomeBuildLbl;
	}

	public void setGenomeBuildLbl(JLabel genomeBuildLbl) {
		this.genomeBuildLbl = genomeBuildLbl;
	}

	public JComboBox<String> getGenomeBuildCombo() {
		return genomeBuildCombo;
	}

	public void setGenomeBuildCombo(JComboBox<String> genomeBuildCombo) {
		this.genomeBuildCombo = genomeBuildCombo;
	}

	public FileValidator getFileValidator() {
		return fileValidator;
	}

	public void setFileValidator(FileValidator fileValidator) {
		this.fileValidator = fileValidator;
	}

	public GPRDesign getNewDesign() {
		return newDesign;
	}

	public void setNewDesign(GPRDesign newDesign) {
		this.newDesign = newDesign;
	}

	public void setImportButton(GPRButton importButton) {
		this.importButton = importButton;
	}

	public GPRButton getImportButton() {
		return importButton;
	}

	public void setBedBrowseButton(GPRButton bedBrowseButton) {
		this.bedBrowseButton = bedBrowseButton;
	}

	public GPRButton getBedBrowseButton() {
		return bedBrowseButton;
	}

	public void setHaloDesignRadioButton(JRadioButton haloDesignRadioButton) {
		this.haloDesignRadioButton = haloDesignRadioButton;
	}

	public JRadioButton getHaloDesignRadioButton() {
		return haloDesignRadioButton;
	}

	public JRadioButton getAioDesignRadioButton() {
		return aioDesignRadioButton;
	}

	public void setAioDesignRadioButton(JRadioButton aioDesignRadioButton) {
		this.aioDesignRadioButton = aioDesignRadioButton;
	}

	/**
	 * ActionListener for the file browse buttons
	 */
	class BrowseButtonListener implements ActionListener {

		JTextComponent textComp;
		boolean isBedFileOnly;
		boolean isMultiSelEnable;

		public BrowseButtonListener(boolean isBedFileOnly, boolean isMultiSelEnable, JTextComponent textComp) {
			this.textComp = textComp;
			this.isBedFileOnly = isBedFileOnly;
			this.isMultiSelEnable = isMultiSelEnable;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each browse button has its own listener instance that carries its target field, so
			// one chooser method serves every path field.
			showFileChooserDialog(isBedFileOnly, isMultiSelEnable, textComp);
		}
	}

	/**
	 * See the designType field for what each code means; importDesign and importAction branch on
	 * it.
	 */
	public int getDesignType() {
		return designType;
	}

	public void setDesignType(int designType) {
		this.designType = designType;
	}

	public JComboBox<Object> getComboBackboneDesigns() {
		return ComboBackboneDesigns;
	}

	public void setComboBackboneDesigns(JComboBox<Object> comboBackboneDesigns) {
		ComboBackboneDesigns = comboBackboneDesigns;
	}

	public JComboBox<Object> getComboCustomDesigns() {
		return ComboCustomDesigns;
	}

	public void setComboCustomDesigns(JComboBox<Object> comboCustomDesigns) {
		ComboCustomDesigns = comboCustomDesigns;
	}

	public GPRPanel getImportPanel() {
		return importPanel;
	}

	public void setImportPanel(GPRPanel importPanel) {
		this.importPanel = importPanel;
	}

	public GPRPanel getImportPanelForCytoDesign() {
		return importPanelForCytoDesign;
	}

	public void setImportPanelForCytoDesign(GPRPanel importPanelForCytoDesign) {
		this.importPanelForCytoDesign = importPanelForCytoDesign;
	}

	public JTextField getAioBedFilePath() {
		return aioBedFilePath;
	}

	public void setAioBedFilePath(JTextField aioBedFilePath) {
		this.aioBedFilePath = aioBedFilePath;
	}

	public GPRPanel getImportPanelForAIO() {
		return importPanelForAIO;
	}

	public void setImportPanelForAIO(GPRPanel importPanelForAIO) {
		this.importPanelForAIO = importPanelForAIO;
	}

	public JTextField getAioGeneFilePath() {
		return aioGeneFilePath;
	}

	public void setAioGeneFilePath(JTextField aioGeneFilePath) {
		this.aioGeneFilePath = aioGeneFilePath;
	}
}
