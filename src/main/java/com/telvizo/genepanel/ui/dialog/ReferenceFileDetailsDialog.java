/*
 * Modal Swing dialog that gathers the details needed to create a reference from either aligned
 * (bam) or unaligned input files. The constructor builds the widgets in init(), wires their
 * listeners, and lays them out in createUI(); the context constructor then fills them from a
 * command context through loadData() and shows the dialog. Two radio groups (AIO/OneSeq and
 * aligned/unaligned) drive which combos are visible and what they contain, sharing the isAligned
 * and enrichmentMethod fields. Files are picked through a separate command started by
 * changeFile(). importAction() runs a chain of checks and, when all pass, returns a
 * "CreateReferenceFile" command task built from the dialog's values.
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
import com.telvizo.genepanel.ui.FlashingLabel;
import com.telvizo.genepanel.ui.utility.BamUtility;
import com.telvizo.genepanel.ui.wfpanel.utility.UnalignedSampleValidation;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SureCallFileNameExtensionFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * A dialog to import a reference file.
 */
public class ReferenceFileDetailsDialog extends GPRDialog {

	/**
	 * Initial dialog size, applied in the constructor and applied again by loadData after the
	 * fields have been filled.
	 */
	private int D_HEIGHT = 500;
	private int D_WIDTH = 550;
	private static final long serialVersionUID = -8975552700120660169L;

	private JTextField referenceFileNameText;
	/**
	 * Slot 0 shows the primary selected file paths, comma-joined. Slot 1 holds a second path set;
	 * loadData always hides it, but getRefFileList still reads its text.
	 */
	JTextField[] inputFiles = new JTextField[2];
	GPRButton[] inputBrowseButton = new GPRButton[2];
	GPRButton importButton;
	private GPRButton cancelButton;
	private GPRLabel inputFileSelectLabel;
	private GPRLabel platformLabel;
	private GPRLabel enrichmentMethodLabel;
	private ButtonGroup referenceTypeGroup;
	private GPRPanel parameterPanel;

	ArrayList<AnalysisMethod> analysisMethods;
	private boolean isAligned;
	private GPRLabel inputFileNameLabel;
	private GPRLabel refrenceDescriptionLabel;
	private JTextField refrenceDescription;

	private List<String> platforms;

	private JComboBox<Object> platformCombo;
	private JComboBox<Object> designCombo;
	private JComboBox<Object> tagsCombo;
	private JComboBox<Object> enrichmentMethodCombo;
	private JComboBox<Object> newenrichmentMethodCombo;
	private GPRLabel tagsComboLabel;
	private GPRLabel designLabel;
	private JComboBox<Object> analysisCombo;
	private GPRLabel analysisLabel;
	/**
	 * File lists received from the context under SELECTED_REFERENCE_FILES. Slot 0 is the primary
	 * set; slots 1 and 2 are optional extra sets for unaligned input. loadData expects a length of
	 * 3 for AIO and 2 otherwise.
	 */
	private List<File>[] selectedFiles;
	/**
	 * Per-build validation list taken from fileValidationMap; index 0 is used for aligned input
	 * and index 1 for unaligned, and each map goes from a file name to a flag that is true once
	 * the file was found missing.
	 */
	private ArrayList<HashMap<String, Boolean>> fileValidationMapList;
	/**
	 * Keyed by genome build; must be set through its setter before importAction reaches
	 * checkGenomeReferenceFiles, which reads it.
	 */
	private HashMap<String, ArrayList<HashMap<String, Boolean>>> fileValidationMap;
	private GPRLabel genderLabel;
	private JComboBox<Object> genderCombo;
	private UnalignedSampleValidation unalignedSampleValidation;
	private ButtonGroup aioOnseqRadioButtons;
	private JRadioButton alignedRadioButton;
	private JRadioButton unAlignedRadioButton;

	private JRadioButton aioRadioButton;
	private JRadioButton oneSeqRadioButton;

	private ButtonGroup referenceCategoryGroup;
	/**
	 * Enrichment value forced or reset by loadData and the radio listeners; each write is paired
	 * with a selection on enrichmentMethodCombo.
	 */
	private Object enrichmentMethod;
	/**
	 * Panel refilled by getRequiredSpaceValue with a disk-space message each time the selection is
	 * loaded.
	 */
	private JPanel diskSPaceValue;

	/**
	 * platforms must be stored before init(), which reads it and may append to it, and init() must
	 * run before createUI(), which places the widgets init() creates.
	 */
	public ReferenceFileDetailsDialog(List<String> platforms) {
		this.platforms = platforms;
		setModal(true);
		setSize(D_WIDTH, D_HEIGHT);
		setLocationRelativeTo(null);
		init();
		setResizable(true);
		createUI();
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks until the dialog is closed or disposed.
	 */
	public ReferenceFileDetailsDialog(List<String> platforms, Context addBamContext) {
		this(platforms);
		loadData(addBamContext);
		setVisible(true);
	}

	public String getTitle() {
		return Messages.getMessage(151761);
	}


	/**
	 * Creates every widget and sets its default state. initListeners() runs last because it
	 * attaches listeners to designCombo and enrichmentMethodCombo and looks up the button actions,
	 * all of which must already exist.
	 */
	public void init() {
		setInputFileNameLabel(new GPRLabel(Messages.getMessage(151762)));
		setReferenceFileNameText(new JTextField(40));
		setAlignedRadioButton(new JRadioButton(Messages.getMessage(152212)));
		setUnAlignedRadioButton(new JRadioButton(Messages.getMessage(152213)));
		setAioRadioButton(new JRadioButton("AIO"));
		setOneSeqRadioButton(new JRadioButton("OneSeq"));
		referenceTypeGroup = new ButtonGroup();
		referenceCategoryGroup = new ButtonGroup();

		// Aligned and AIO start selected. With aligned selected, the branch below is not taken
		// during init and the enrichment widgets end up hidden; loadData and the listeners change
		// this later.
		getAlignedRadioButton().setSelected(true);
		getAioRadioButton().setSelected(true);
		referenceTypeGroup.add(getAlignedRadioButton());
		referenceTypeGroup.add(getUnAlignedRadioButton());
		referenceCategoryGroup.add(aioRadioButton);
		referenceCategoryGroup.add(oneSeqRadioButton);

		setInputFileSelectLabel(new GPRLabel(Messages.getMessage(151760)));
		setInputFile0(new JTextField());
		getInputFile0().setEditable(false);
		setInputBrowseButton0(new GPRButton(Messages.getMessage(150098)));
		setInputFile1(new JTextField());
		getInputFile1().setEditable(false);
		setInputBrowseButton1(new GPRButton(Messages.getMessage(150098)));
		setEnrichmentMethodLabel(new GPRLabel(Messages.getMessage(152760)));
		// Only newenrichmentMethodCombo is placed in the layout. enrichmentMethodCombo drives it
		// through its listener, and its own selection is sent on as ENRICHMENT_MRTHOD.
		enrichmentMethodCombo = new JComboBox<>();
		enrichmentMethodCombo.addItem(" ");
		enrichmentMethodCombo.addItem("QXT");
		enrichmentMethodCombo.addItem("XT/XT2");
		newenrichmentMethodCombo = new JComboBox<>();
		newenrichmentMethodCombo.addItem("XT/XT2/XT HS");
		newenrichmentMethodCombo.addItem("QXT");
		newenrichmentMethodCombo.addItem(" ");
		setEnrichmentMethodCombo(enrichmentMethodCombo);
		setNewenrichmentMethodCombo(newenrichmentMethodCombo);
		if (!getAlignedRadioButton().isSelected() && getAioRadioButton().isSelected()) {
			enrichmentMethod = "XT/XT2";
			getEnrichmentMethodCombo().setSelectedItem(enrichmentMethod);
			getEnrichmentMethodCombo().setEnabled(false);
			getNewenrichmentMethodCombo().setEnabled(false);
		}
		if (!getAlignedRadioButton().isSelected()) {
			getEnrichmentMethodLabel().setVisible(true);
			getEnrichmentMethodCombo().setVisible(true);
		} else {
			getEnrichmentMethodLabel().setVisible(false);
			getEnrichmentMethodCombo().setVisible(false);
		}
		setImportButton(new GPRButton(Messages.getMessage(151942)));
		setCancelButton(new GPRButton(Messages.getMessage(150119)));
		setPlatformLabel(new GPRLabel(Messages.getMessage("PLATFORM")));

		// Appends a blank entry to the caller's own list when none is present, so the platform
		// combo always offers an empty choice.
		if (!platforms.contains("")) {
			platforms.add("");
		}

		setPlatformCombo(new JComboBox<>(platforms.toArray()));
		setDesignLabel(new GPRLabel(Messages.getMessage(150841)));
		setDesignCombo(new JComboBox<>());
		setTagsComboLabel(new GPRLabel("TAGS"));
		setTagsCombo(new JComboBox<>());
		setRefrenceDescriptionLabel(new GPRLabel(Messages.getMessage(152700)));
		setRefrenceDescription(new JTextField());
		setAnalysisMethodLabel(new GPRLabel(Messages.getMessage(150416)));
		setAnalysisMethodCombo(new JComboBox<>());
		setGenderLabel(new GPRLabel(Messages.getMessage(151986)));
		setGenderCombo(new JComboBox<>());
		diskSPaceValue = new JPanel();

		initListeners();
	}

	/**
	 * Builds the aligned/unaligned row: a label followed by the two radio buttons, which init()
	 * puts in a single ButtonGroup so only one can be on.
	 */
	private GPRPanel getRadioButtons() {
		GPRPanel radioPanel = new GPRPanel(new GridBagLayout());

		radioPanel.add(new GPRLabel(Messages.getMessage(152398)),
				new GridBagConstraints(0, 0, 1, 1, .1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 22, 5, 5), 0, 0));
		radioPanel.add(getAlignedRadioButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		radioPanel.add(getUnAlignedRadioButton(),
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		return radioPanel;
	}

	/**
	 * Builds the reference-category row with the AIO and OneSeq buttons, which share
	 * referenceCategoryGroup.
	 */
	private GPRPanel getAioSeqRadioButtons() {
		GPRPanel radioPanel = new GPRPanel(new GridBagLayout());

		radioPanel.add(new GPRLabel("Select Reference Category"),
				new GridBagConstraints(0, 0, 1, 1, .1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 14, 5, 5), 0, 0));
		radioPanel.add(getAioRadioButton(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		radioPanel.add(getOneSeqRadioButton(),
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 46, 5, 5), 0, 0));
		return radioPanel;
	}

	public GPRLabel getRefrenceDescriptionLabel() {
		return refrenceDescriptionLabel;
	}

	public void setRefrenceDescriptionLabel(GPRLabel refrenceDescriptionLabel) {
		this.refrenceDescriptionLabel = refrenceDescriptionLabel;
	}

	public JTextField getRefrenceDescription() {
		return refrenceDescription;
	}

	public void setRefrenceDescription(JTextField refrenceDescription) {
		this.refrenceDescription = refrenceDescription;
	}

	private JRadioButton getUnAlignedRadioButton() {
		return unAlignedRadioButton;
	}

	private JRadioButton getAlignedRadioButton() {
		return alignedRadioButton;
	}

	public void setAlignedRadioButton(JRadioButton alignedRadioButton) {
		this.alignedRadioButton = alignedRadioButton;
	}

	public void setUnAlignedRadioButton(JRadioButton unAlignedRadioButton) {
		this.unAlignedRadioButton = unAlignedRadioButton;
	}

	/**
	 * Restores dialog state from a command context. REFERENCE_TYPE must be present, since it is
	 * unboxed. SELECTED_REFERENCE_TYPE must be present whenever files are given. Always returns
	 * true.
	 */
	public boolean loadData(Context context) {

		Boolean isAligned = (Boolean) context.get("REFERENCE_TYPE");
		Boolean isAIO = (Boolean) context.get("SELECTED_REFERENCE_TYPE");
		selectedFiles = (List<File>[]) context.get("SELECTED_REFERENCE_FILES");
		enrichmentMethod = context.get("ENRICHMENT_MRTHOD");
		if (context.get("REFERENCE_DESCRIPTION") != null) {
			refrenceDescription.setText((context.get("REFERENCE_DESCRIPTION")).toString());
		}
		// The default reference name comes from the first file of the first list, but only when
		// the name field is still empty. For example, "sample1.bam" becomes "sample1", and that
		// text is then passed through replaceSpeacialCharAndRemoveExtension.
		if (selectedFiles != null) {
			String fileName = selectedFiles[0].get(0).getName();
			if (getReferenceFileNameText().getText().equalsIgnoreCase("")) {

				String refFileName = fileName.substring(0, fileName.lastIndexOf("."));
				String validReferenceFileName = PipelineUtil
						.replaceSpeacialCharAndRemoveExtension(refFileName);
				getReferenceFileNameText().setText(validReferenceFileName);
			}

		}
		setSize(D_WIDTH, D_HEIGHT);

		if (isAligned) {
			this.isAligned = true;
		} else {
			this.isAligned = false;
		}
		if (getSelectedFiles() != null) {
			getInputFile0().setText(getFileText(getSelectedFiles()[0]));
			getInputFile1().setVisible(false);
			getInputBrowseButton1().setVisible(false);
			// An AIO selection carries three file slots and a OneSeq selection two. The second
			// slot's paths are copied into inputFile1 only for unaligned input whose slot count
			// matches.
			int totalRefFileSize = 2;
			if (isAIO)
				totalRefFileSize = 3;
			if (!this.isAligned && getSelectedFiles().length == totalRefFileSize && getSelectedFiles()[1] != null) {
				getInputFile1().setVisible(false);
				getInputBrowseButton1().setVisible(false);
				getInputFile1().setText(getFileText(getSelectedFiles()[1]));

			}
			// Recomputes the disk-space message from the files just loaded.
			getRequiredSpaceValue();

		} else {
			getInputFile1().setVisible(false);
			getInputBrowseButton1().setVisible(false);
		}
		// Selects the first platform entry and locks the combo. The unaligned branch below then
		// overrides this with Illumina.
		fillComboPlatform(getPlatformCombo());
		// With no category in the context, the gender list follows the AIO button, which init()
		// left selected.
		if (isAIO == null) {
			fillGenderCombo(getGenderCombo(), getAioRadioButton().isSelected());
		} else {
			fillGenderCombo(getGenderCombo(), (Boolean) context.get("SELECTED_REFERENCE_TYPE"));
		}
		if (!this.isAligned) {
			platformCombo.setSelectedItem("Illumina");
			platformCombo.setEnabled(false);
			getUnAlignedRadioButton().setSelected(true);
		} else {
			getAlignedRadioButton().setSelected(true);
		}
		// A null category falls into the else branch, so a missing SELECTED_REFERENCE_TYPE is
		// treated as AIO.
		if (isAIO != null && !isAIO) {
			getOneSeqRadioButton().setSelected(true);
			getRefrenceDescriptionLabel().setVisible(false);
			getRefrenceDescription().setVisible(false);
			GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "CNV_ANALYSIS_SELECTED");
			GenePanelUtility.reloadComboDesign(getDesignCombo(), "CNV_ANALYSIS_SELECTED");
			if (!getAlignedRadioButton().isSelected()) {
				getEnrichmentMethodCombo().setEnabled(true);
				getNewenrichmentMethodCombo().setEnabled(true);
				getEnrichmentMethodLabel().setVisible(true);
				getEnrichmentMethodCombo().setVisible(true);
				getNewenrichmentMethodCombo().setVisible(true);
			} else {
				getEnrichmentMethodLabel().setVisible(false);
				getEnrichmentMethodCombo().setVisible(false);
				getNewenrichmentMethodCombo().setVisible(false);
			}

		} else {
			// For AIO unaligned input, the enrichment is fixed to XT/XT2 and disabled. The
			// enrichmentMethodCombo listener then shows "XT/XT2/XT HS" in the visible combo.
			GenePanelUtility.reloadComboDesign(getDesignCombo(), "AIO_ANALYSIS_SELECTED");
			GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "AIO_ANALYSIS_SELECTED");
			getAioRadioButton().setSelected(true);
			if (!this.isAligned) {
				getEnrichmentMethodCombo().setEnabled(false);
				getNewenrichmentMethodCombo().setEnabled(false);
				this.enrichmentMethod = "XT/XT2";
				getEnrichmentMethodCombo().setSelectedItem("XT/XT2");
				getEnrichmentMethodLabel().setVisible(true);
				getEnrichmentMethodCombo().setVisible(true);
				getNewenrichmentMethodCombo().setVisible(true);
			} else {
				getEnrichmentMethodLabel().setVisible(false);
				getEnrichmentMethodCombo().setVisible(false);
				getNewenrichmentMethodCombo().setVisible(false);
			}

		}

		// Restores the selections that changeFile stored under the *_FOR_REF keys. This must come
		// after the reload calls above, since reloading replaces the combo contents and would drop
		// any earlier selection.
		if (context.get("IS_CHANGE_FILE") != null && Boolean.valueOf(context.get("IS_CHANGE_FILE").toString())) {
			getAnalysisMethodCombo().setSelectedItem(context.get("SELECTED_ANALYSIS_METHOD_FOR_REF"));
			getDesignCombo().setSelectedItem(context.get("SELECTED_DESIGN_FOR_REF"));
			getGenderCombo().setSelectedItem(context.get("SELECTED_GENDER_FOR_REF"));
			getEnrichmentMethodCombo().setSelectedItem(context.get("ENRICHMENT_MRTHOD"));

		}
		return true;
	}

	/**
	 * Joins absolute paths with commas and cuts off the trailing comma, e.g. [/d/a.fq, /d/b.fq]
	 * gives "/d/a.fq,/d/b.fq," and then "/d/a.fq,/d/b.fq".
	 */
	private String getFileText(List<File> list) {

		String fileNames = "";
		for (File file : list) {
			fileNames += file.getAbsolutePath();
			fileNames += ",";
		}
		return fileNames.substring(0, fileNames.lastIndexOf(","));
	}

	/**
	 * Index 0 is the caller's first platform. It is "" only when the caller passed an empty list,
	 * since init() appends the blank at the end.
	 */
	private void fillComboPlatform(JComboBox<Object> comboCondition) {
		if (comboCondition != null) {
			comboCondition.setSelectedItem(this.platforms.get(0));
			comboCondition.setEnabled(false);
		}

	}

	/**
	 * Rebuilds the gender list from scratch. AIO gets Male and Female with Male selected; OneSeq
	 * also gets Unknown, which is then selected.
	 */
	private void fillGenderCombo(JComboBox<Object> comboCondition, boolean isAIO) {
		if (comboCondition != null) {
			comboCondition.removeAllItems();
			comboCondition.addItem("Male");
			comboCondition.addItem("Female");
			if (isAIO) {
				if (comboCondition.getModel().getSize() == 3) {
					comboCondition.removeItem("Unknown");
				}
				comboCondition.setSelectedItem("Male");
			} else {
				comboCondition.addItem("Unknown");
				comboCondition.setSelectedItem("Unknown");
			}

		}

	}

	private void initListeners() {

		ActionMap changeButtonMap = Application.getInstance().getContext().getActionMap(this);

		// setText follows setAction because setAction replaces the button's text with the action's
		// own.
		getInputBrowseButton0().setAction(changeButtonMap.get("changeFile"));
		getInputBrowseButton0().setText(Messages.getMessage(150098));

		// For an import-button source, this listener runs the name and detail checks before
		// closing. For any other source, such as the cancel button it is registered on,
		// isValidInput stays true and the dialog closes.
		ActionListener buttonListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isValidInput = true;
				if (e.getSource().equals(getImportButton())) {
					if (checkDuplicateReferenceName()) {
						isValidInput = false;
					} else {
						isValidInput = validateReferenceDetails();
					}

				}

				if (isValidInput)
					close();
			}
		};
		// When a file is already chosen, switching aligned/unaligned asks for confirmation. Yes
		// clears the paths and the name; No re-selects the other button. A programmatic
		// setSelected fires no ActionEvent, so the revert does not re-enter this listener.
		ActionListener isAlignedListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (!getInputFile0().getText().trim().isEmpty()) {

					String title = Messages.getMessage(150240);
					String messageText = Messages.getMessage(152400);
					if (JOptionPane.showConfirmDialog(MainApp.mainFrame, messageText, title,
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
						getInputFile0().setText("");
						getInputFile1().setText("");
						getReferenceFileNameText().setText("");
						if (ev.getSource().equals(getAlignedRadioButton())) {
							isAligned = true;
							getEnrichmentMethodLabel().setVisible(false);
							getEnrichmentMethodCombo().setVisible(false);
							getNewenrichmentMethodCombo().setVisible(false);
						} else if (ev.getSource().equals(getUnAlignedRadioButton())) {
							isAligned = false;
							getEnrichmentMethodLabel().setVisible(true);
							getEnrichmentMethodCombo().setVisible(true);
							getNewenrichmentMethodCombo().setVisible(true);
							// Unaligned AIO locks the enrichment to XT/XT2. OneSeq only re-enables
							// the visible combo and keeps whatever was chosen before.
							if (getAioRadioButton().isSelected()) {
								getEnrichmentMethodCombo().setEnabled(false);
								getNewenrichmentMethodCombo().setEnabled(false);
								enrichmentMethod = "XT/XT2";
								getEnrichmentMethodCombo().setSelectedItem("XT/XT2");
							} else if (getOneSeqRadioButton().isSelected()) {
								getNewenrichmentMethodCombo().setEnabled(true);

							}
						}
					} else {
						if (ev.getSource().equals(getAlignedRadioButton())) {
							getUnAlignedRadioButton().setSelected(true);

						} else if (ev.getSource().equals(getUnAlignedRadioButton())) {
							getAlignedRadioButton().setSelected(true);
						}

					}

				} else {
					if (ev.getSource().equals(getAlignedRadioButton())) {
						isAligned = true;
						getEnrichmentMethodLabel().setVisible(false);
						getEnrichmentMethodCombo().setVisible(false);
						getNewenrichmentMethodCombo().setVisible(false);

					} else if (ev.getSource().equals(getUnAlignedRadioButton())) {
						isAligned = false;
						if (aioRadioButton.isSelected()) {
							getEnrichmentMethodCombo().setEnabled(false);
							getNewenrichmentMethodCombo().setEnabled(false);
							enrichmentMethod = "XT/XT2";
							getEnrichmentMethodCombo().setSelectedItem("XT/XT2");
							getEnrichmentMethodLabel().setVisible(true);
							getEnrichmentMethodCombo().setVisible(true);
							getNewenrichmentMethodCombo().setVisible(true);
						} else {
							getEnrichmentMethodLabel().setEnabled(true);
							enrichmentMethod = " ";
							getEnrichmentMethodCombo().setSelectedItem(enrichmentMethod);
							getEnrichmentMethodLabel().setVisible(true);
							getEnrichmentMethodCombo().setVisible(true);
							getNewenrichmentMethodCombo().setVisible(true);
						}

					}
				}

			}
		};
		// Same confirmation pattern as the aligned listener, applied to the AIO/OneSeq choice. A
		// switch reloads the analysis methods and designs for "AIO_ANALYSIS_SELECTED" or
		// "CNV_ANALYSIS_SELECTED", rebuilds the gender list, toggles the description row, and
		// clears the analysis and design selections.
		ActionListener referenceCategoryTypeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (!getInputFile0().getText().trim().isEmpty()) {

					String title = Messages.getMessage(150240);
					String messageText = Messages.getMessage(152400);
					if (JOptionPane.showConfirmDialog(MainApp.mainFrame, messageText, title,
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
						getInputFile0().setText("");
						getInputFile1().setText("");
						getReferenceFileNameText().setText("");
						if (ev.getSource().equals(getAioRadioButton())) {
							getRefrenceDescriptionLabel().setVisible(true);
							getRefrenceDescription().setVisible(true);
							GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "AIO_ANALYSIS_SELECTED");
							GenePanelUtility.reloadComboDesign(getDesignCombo(), "AIO_ANALYSIS_SELECTED");
							fillGenderCombo(getGenderCombo(), true);
							enrichmentMethod = "XT/XT2";
							getEnrichmentMethodCombo().setSelectedItem("XT/XT2");
							getNewenrichmentMethodCombo().setEnabled(false);
							getAnalysisMethodCombo().setSelectedItem("");
							getDesignCombo().setSelectedItem("");
						} else if (ev.getSource().equals(getOneSeqRadioButton())) {
							getRefrenceDescriptionLabel().setVisible(false);
							getRefrenceDescription().setVisible(false);
							GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "CNV_ANALYSIS_SELECTED");
							GenePanelUtility.reloadComboDesign(getDesignCombo(), "CNV_ANALYSIS_SELECTED");
							fillGenderCombo(getGenderCombo(), false);
							getNewenrichmentMethodCombo().setEnabled(true);
							getAnalysisMethodCombo().setSelectedItem("");
							getDesignCombo().setSelectedItem("");

						}
					} else {
						if (ev.getSource().equals(getAioRadioButton())) {
							getOneSeqRadioButton().setSelected(true);

						} else if (ev.getSource().equals(getOneSeqRadioButton())) {
							getAioRadioButton().setSelected(true);
						}

					}

				} else {
					if (ev.getSource().equals(getAioRadioButton())) {
						getRefrenceDescriptionLabel().setVisible(true);
						getRefrenceDescription().setVisible(true);
						GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "AIO_ANALYSIS_SELECTED");
						GenePanelUtility.reloadComboDesign(getDesignCombo(), "AIO_ANALYSIS_SELECTED");
						fillGenderCombo(getGenderCombo(), true);
						// Enrichment widgets are touched only for unaligned input, because aligned
						// input keeps them hidden.
						if (!isAligned) {
							getEnrichmentMethodLabel().setVisible(true);
							getEnrichmentMethodCombo().setVisible(true);
							getNewenrichmentMethodCombo().setVisible(true);
							enrichmentMethod = "XT/XT2";
							getEnrichmentMethodCombo().setSelectedItem("XT/XT2");
							getEnrichmentMethodCombo().setEnabled(false);
							getNewenrichmentMethodCombo().setEnabled(false);
						}

					} else if (ev.getSource().equals(getOneSeqRadioButton())) {
						getRefrenceDescriptionLabel().setVisible(false);
						getRefrenceDescription().setVisible(false);
						GenePanelUtility.reloadAnalysisMethods(getAnalysisMethodCombo(), "CNV_ANALYSIS_SELECTED");
						GenePanelUtility.reloadComboDesign(getDesignCombo(), "CNV_ANALYSIS_SELECTED");
						fillGenderCombo(getGenderCombo(), false);
						if (!isAligned) {
							getEnrichmentMethodCombo().setEnabled(true);
							getNewenrichmentMethodCombo().setEnabled(true);
							enrichmentMethod = " ";
							getEnrichmentMethodCombo().setSelectedItem(enrichmentMethod);
							getEnrichmentMethodLabel().setVisible(true);
							getEnrichmentMethodCombo().setVisible(true);
							getNewenrichmentMethodCombo().setVisible(true);
						}

					}
				}

			}
		};

		// The tags row is hidden first. For AIO with a non-empty design, the row is shown only
		// when the ENABLE_AIO_REF_TAG property is true (default false), but the tag list for that
		// design is loaded either way.
		designCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				getTagsComboLabel().setVisible(false);
				getTagsCombo().setVisible(false);
				Object selectedItem = designCombo.getSelectedItem();
				if (getAioRadioButton().isSelected() && selectedItem != null && !selectedItem.toString().isEmpty()) {
					boolean enableTag = PipelineUtil.getBooleanProperty("ENABLE_AIO_REF_TAG", false);
					if (enableTag) {
						getTagsComboLabel().setVisible(true);
						getTagsCombo().setVisible(true);
						// An editable combo lets the user type a new tag; checkDuplicateTags and
						// importAction read the typed text from the editor.
						tagsCombo.setEditable(true);
					}
					String entityName = GenomeBuildUtil.removeDisplayNameFromEntity(selectedItem.toString());
					String[] tagsWithSameDesign = GenePanelUtility.getTagsWithSameDesign(entityName);
					getTagsCombo().setModel(new DefaultComboBoxModel<Object>(tagsWithSameDesign));
				}
			}
		});

		// Maps the hidden combo's value onto the visible one. "XT/XT2" becomes "XT/XT2/XT HS";
		// "QXT" and " " are copied as they are.
		enrichmentMethodCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				Object selectedItem = enrichmentMethodCombo.getSelectedItem();

				if (selectedItem.toString().equals("XT/XT2")) {
					newenrichmentMethodCombo.setSelectedItem("XT/XT2/XT HS");
				} else {
					newenrichmentMethodCombo.setSelectedItem(selectedItem);
				}

			}

		});

		getAlignedRadioButton().addActionListener(isAlignedListener);
		getUnAlignedRadioButton().addActionListener(isAlignedListener);
		getAioRadioButton().addActionListener(referenceCategoryTypeListener);
		getOneSeqRadioButton().addActionListener(referenceCategoryTypeListener);

		// The same action map as above, fetched again for the import action.
		changeButtonMap = Application.getInstance().getContext().getActionMap(this);

		importButton.setAction(changeButtonMap.get("importAction"));
		importButton.setText(Messages.getMessage(151942));
		getCancelButton().addActionListener(buttonListener);

	}

	/**
	 * The checks run in order and the first failure stops the chain; each check shows its own
	 * message. A null return gives the framework no task, so the dialog stays open. On success,
	 * the dialog closes and the returned task carries the values in the map built below.
	 */
	@Action
	public Task<?, ?> importAction() {
		boolean isValidToClose = true;
		if (!checkDuplicateTags()) {
			isValidToClose = false;
		} else if (checkDuplicateReferenceName()) {
			isValidToClose = false;
		} else if (!validateReferenceDetails()) {
			isValidToClose = false;
		} else if (!checkFileTypes(isAligned)) {
			isValidToClose = false;
		} else if (!isAligned && !checkEnrichmentMethod()) {
			isValidToClose = false;
		} else if (!isAligned && !checkAlingerInstalled()) {
			isValidToClose = false;
		} else if (!isAligned && !(unalignedSampleValidation.checkUnalignedSoftwareRequirement(this))) {
			isValidToClose = false;
		} else if (!isAligned && getPlatformCombo().getSelectedItem().equals("Illumina") && selectedFiles.length == 2
				&& selectedFiles[1] == null && !warnSingleSelectionInCaseOfIllumina()) {
			isValidToClose = false;
		} else if (!isAligned && getPlatformCombo().getSelectedItem().equals("Illumina")
				&& getAioRadioButton().isSelected() && selectedFiles.length == 3 && selectedFiles[1] == null
				&& selectedFiles[2] == null && !warnSingleSelectionInCaseOfIllumina()) {
			isValidToClose = false;
		} else if (!checkGenomeReferenceFiles()) {
			isValidToClose = false;
		}

		if (isValidToClose) {
			close();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("REFERENCE_NAME", getReferenceFileNameText().getText().trim());
			map.put("REFERENCE_TYPE", isAligned);
			map.put("SELECTED_REFERENCE_FILES", getRefFileList(isAligned));
			map.put("SELECTED_ANALYSIS_METHOD", getAnalysisMethodCombo().getSelectedItem());

			// The selected design must not be null here, since toString is called on it; the
			// genome build is derived from it below.
			String selectedDesign = getDesignCombo().getSelectedItem().toString();
			map.put("SELECTED_DESIGN", getDesignCombo().getSelectedItem().toString());
			map.put("SELECTED_PLATFORM", getPlatformCombo().getSelectedItem());
			map.put("SELECTED_GENDER", getGenderCombo().getSelectedItem());
			map.put("ENRICHMENT_MRTHOD", getEnrichmentMethodCombo().getSelectedItem());
			map.put("LIBRARY_TYPE", getNewenrichmentMethodCombo().getSelectedItem());
			// The tag is read from the editor rather than the selection, so typed text is
			// included.
			String tagName = (String) getTagsCombo().getEditor().getItem();
			map.put("REFERENCE_GROUP", tagName);
			map.put("REFERENCE_DESCRIPTION", getRefrenceDescription().getText());
			// REFERENCE_SAMPLE_TYPE is 1 for AIO and 0 for OneSeq.
			if (!getAioRadioButton().isSelected()) {
				map.put("REFERENCE_SAMPLE_TYPE", 0);

			} else {
				map.put("REFERENCE_SAMPLE_TYPE", 1);

			}

			// Index 1 of the split design name is taken as the genome build; the same split is
			// used in updateGenomeReferenceFilesMap and the bam check.
			String refBuild = GenomeBuildUtil.getSplittedEntityName(selectedDesign)[1];
			map.put("GENOME_BUILD", refBuild);
			return (Task<?, ?>) MostUsedBeans.getCommandManager().getCommandTask("CreateReferenceFile", map);
		}
		return null;

	}

	/**
	 * Returns true when importing may proceed. Only AIO with a non-empty design is checked; the
	 * lookup is done against ReferenceDao tags for that design and build.
	 */
	private boolean checkDuplicateTags() {
		Object selectedItem = designCombo.getSelectedItem();
		if (!getAioRadioButton().isSelected() || selectedItem == null || selectedItem.toString().isEmpty()) {
			return true;
		}
		IGPREntityDao refDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");

		String design = (String) selectedItem;
		Map<String, String> conditions = new HashMap<String, String>();
		String entityName = GenomeBuildUtil.removeDisplayNameFromEntity(design);
		// The build is the text between the first '(' and the first ')', e.g. "Design (Build)"
		// gives "Build".
		String refBuild = design.substring(design.indexOf('(') + 1, design.indexOf(')'));
		conditions.put("DESIGN", entityName);
		conditions.put("GENOME_BUILD", refBuild);
		ArrayList<String> refList = (ArrayList<String>) refDao.getEntityData(null, "GET_ALL_REF_TAG", conditions);
		String tagName = (String) tagsCombo.getEditor().getItem();
		if (refList.contains(tagName)) {
			// An empty tag never blocks, even when the returned list contains "".
			if (tagName.length() != 0) {
				JOptionPane.showConfirmDialog(this,
						String.format(Messages.getMessage("TAG_ALREADY_PRESENT"), Integer.valueOf(2)),
						Messages.getMessage("CONFIRM_TITLE"), JOptionPane.CLOSED_OPTION,
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}

		return true;
	}

	/**
	 * Takes the text after the last dot of the first field. For example, "/d/s.fastq.gz" yields
	 * "gz", so the UNALIGNED_FILE_EXT list must contain "gz". With several comma-joined paths,
	 * only the last path's extension is tested. The bam match ignores case; the list match is
	 * exact.
	 */
	private boolean checkFileTypes(boolean isAligned) {
		String selectedFileExt = getInputFile0().getText()
				.substring(getInputFile0().getText().lastIndexOf(".") + 1);
		boolean validExtension = false;
		if (isAligned && selectedFileExt.equalsIgnoreCase("bam")) {
			validExtension = true;
		} else {
			String unalignedFileExt = PipelineUtil.getProperty("UNALIGNED_FILE_EXT");
			List<String> extensionList = Arrays.asList(unalignedFileExt.split(","));
			if (extensionList.contains(selectedFileExt))
				validExtension = true;
		}
		if (!validExtension) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(152401), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		}
		return validExtension;

	}

	/**
	 * Opens the file-import command with the current choices. The *_FOR_REF keys let loadData
	 * restore them when the context later comes back with IS_CHANGE_FILE set.
	 */
	@Action
	public Task changeFile() {
		Map<String, Object> contextMap = new HashMap<String, Object>();
		contextMap.put("IS_REFERENCE_IMPORT", true);
		contextMap.put("IS_CHANGE_FILE", true);

		contextMap.put("ANALYSIS_TYPE",
				aioRadioButton.isSelected() ? "SINGLE_ANALYSIS_SELECTED" : "CNV_ANALYSIS_SELECTED");
		if (aioRadioButton.isSelected())
			contextMap.put("IS_AIO", true);

		if (enrichmentMethodCombo.getSelectedItem() != null)
			contextMap.put("ENRICHMENT_MRTHOD", enrichmentMethodCombo.getSelectedItem());

		if (newenrichmentMethodCombo.getSelectedItem() != null)
			contextMap.put("LIBRARY_TYPE", newenrichmentMethodCombo.getSelectedItem());
		// INITIAL_FILES holds one bundle of up to three file lists. It is sent only when the path
		// field is non-empty, and the radio listeners clear that field on a confirmed switch.
		if (selectedFiles != null) {
			List<List<List<File>>> inputFiles = new ArrayList<List<List<File>>>();
			List<List<File>> inputFilesBundle = new ArrayList<List<File>>();
			inputFilesBundle.add(selectedFiles[0]);
			if (!isAligned && (selectedFiles.length > 1 && selectedFiles[1] != null)) {
				inputFilesBundle.add(selectedFiles[1]);
				if (selectedFiles.length > 2 && selectedFiles[2] != null) {
					inputFilesBundle.add(selectedFiles[2]);
				}

			}
			inputFiles.add(inputFilesBundle);
			if (!getInputFile0().getText().trim().isEmpty()) {
				contextMap.put("INITIAL_FILES", inputFiles);
			}
		}
		if (isAligned) {
			contextMap.put("DATA_TYPES", "ALIGNED");
		} else {
			contextMap.put("DATA_TYPES", "UNALIGNED");
		}

		// The analysis, design and gender combos must each have a selection, since toString is
		// called on them.
		contextMap.put("SELECTED_ANALYSIS_METHOD_FOR_REF", getAnalysisMethodCombo().getSelectedItem().toString());
		contextMap.put("SELECTED_DESIGN_FOR_REF", getDesignCombo().getSelectedItem().toString());
		contextMap.put("SELECTED_GENDER_FOR_REF", getGenderCombo().getSelectedItem().toString());
		contextMap.put("SELECTED_REFERENCE_TYPE", getAioRadioButton().isSelected());
		final CommandTask task = MostUsedBeans.getCommandManager()
				.getCommandTask("OPEN_REFERENCE_FILE_IMPORT_DLG", contextMap);

		// Once the command finishes, this dialog is disposed only when its context reports
		// IS_OK_BUTTON true.
		task.setPostCommandAction(new PostCommandAction() {
			@Override
			public boolean execute() {
				CommandContext ctx = task.getCommandContext();
				if (ctx.get("IS_OK_BUTTON") != null && Boolean.valueOf(ctx.get("IS_OK_BUTTON").toString())) {
					dispose();
				}

				return true;
			}
		});

		return (Task) task;
	}

	/**
	 * Messages under 500 characters go in a plain error dialog. Longer ones are split on newlines
	 * into a scrollable list, so a long run of missing files stays readable.
	 */
	private boolean checkGenomeReferenceFiles() {
		updateGenomeReferenceFilesMap();
		String errorMsg = null;
		if (isAligned) {
			errorMsg = getErrorMessage(0);
		} else {
			errorMsg = getErrorMessage(1);
		}

		if (errorMsg.isEmpty()) {
			return true;
		}
		if (errorMsg.length() < 500) {
			JOptionPane.showMessageDialog(this, errorMsg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		} else {
			JList<String> list = new JList<String>(errorMsg.split("\n"));
			JScrollPane pane = new JScrollPane(list);
			pane.setBorder(BorderFactory.createEmptyBorder());
			JOptionPane.showMessageDialog(this, pane, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Resolves each listed file for the selected build and flags those not found. Entries are only
	 * ever set to true here.
	 */
	private void updateGenomeReferenceFilesMap() {
		Set<String> fileList = null;
		String refBuild = GenomeBuildUtil
				.getSplittedEntityName(getDesignCombo().getSelectedItem().toString())[1];
		fileValidationMapList = fileValidationMap.get(refBuild);
		if (isAligned) {
			fileList = fileValidationMapList.get(0).keySet();
		} else {
			fileList = fileValidationMapList.get(1).keySet();
		}
		for (String fileName : fileList) {
			String filePath = fileName;
			// Only one placeholder is replaced per name. For example,
			// "COMMON_STORAGE_DIR/ref/x.fa" with the property set to "/data" gives
			// "/data/ref/x.fa". The map key keeps the placeholder form, so error messages show it
			// too.
			if (fileName.contains("COMMON_STORAGE_DIR")) {
				String commonStorageDir = PipelineUtil
						.getProperty("COMMON_STORAGE_DIR");
				if (commonStorageDir != null) {
					filePath = fileName.replace("COMMON_STORAGE_DIR", commonStorageDir);

				}

			} else if (fileName.contains("GENALIGNERS_HOME")) {
				String gEnAlignerPath = GenePanelUtility.getGeneAlignerPath();
				if (gEnAlignerPath != null) {
					filePath = fileName.replace("GENALIGNERS_HOME", gEnAlignerPath);

				}
			}
			File file = new File(filePath);
			if (!file.exists()) {
				if (isAligned) {

					fileValidationMapList.get(0).put(fileName, true);
				} else {

					fileValidationMapList.get(1).put(fileName, true);
				}
			}
		}

	}

	/**
	 * Returns one line per flagged file, formed from the key and a fixed message; the result is ""
	 * when none are flagged.
	 */
	private String getErrorMessage(int index) {
		String msg = "";
		HashMap<String, Boolean> map = fileValidationMapList.get(index);
		if (map.containsValue(true)) {
			for (String key : map.keySet()) {
				if (((Boolean) map.get(key)).equals(true)) {
					msg += key + " " + Messages.getMessage(151254) + "\n";
				}
			}
		}

		return msg;
	}

	/**
	 * Adds the second field only for unaligned input with exactly two file slots;
	 * validateReferenceDetails passes "\n" to list one path per line.
	 */
	private String getRefFilePaths(String seprator) {
		StringBuilder referenceFilePaths = new StringBuilder();
		referenceFilePaths.append(getInputFile0().getText());
		if (!isAligned && getSelectedFiles().length == 2) {
			referenceFilePaths.append(seprator);
			referenceFilePaths.append(getInputFile1().getText());

		}
		return referenceFilePaths.toString();

	}

	/**
	 * Entry 0 is the first field's text, which may be comma-joined. Unaligned input adds the
	 * second field's text when slot 1 is set, and for three slots also a comma-joined entry built
	 * from slot 2's files.
	 */
	private List<String> getRefFileList(boolean isAligned) {
		List<String> referenceFileList = new ArrayList<String>();
		referenceFileList.add(getInputFile0().getText());
		if (!isAligned) {
			if (getSelectedFiles().length == 2 && getSelectedFiles()[1] != null
					&& !(getSelectedFiles()[1] == null)) {
				referenceFileList.add(getInputFile1().getText());

			}
			if (getSelectedFiles().length == 3) {
				if (getSelectedFiles()[1] != null) {
					referenceFileList.add(getInputFile1().getText());
				}
				if (getSelectedFiles()[2] != null && !(getSelectedFiles()[2] == null)) {
					String str = "";
					for (int i = 0; i < selectedFiles[2].size(); i++) {
						if (selectedFiles[2].get(i) != null)
							str += selectedFiles[2].get(i) + ",";
					}
					// Drops the trailing comma, e.g. "a.fq,b.fq," becomes "a.fq,b.fq".
					str = str.substring(0, str.length() - 1);
					if (!str.equals("")) {
						referenceFileList.add(str);
					}
				}

			}

		}
		return referenceFileList;

	}

	/**
	 * Returns true when there is a problem, the reverse of most checks here. A blank name and an
	 * already-used name each show their own message.
	 */
	public boolean checkDuplicateReferenceName() {

		String title = Messages.getMessage(151770);
		String msg = "";

		String fileName = getReferenceFileNameText().getText().trim();
		if (fileName.isEmpty()) {
			msg = (Messages.getMessage(151768));
		} else if (PipelineUtil.isDuplicateReferenceFileName(fileName)) {
			msg = (Messages.getMessage(151769));
		}

		if (!msg.equalsIgnoreCase("")) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * The filter accepts every UNALIGNED_FILE_EXT extension plus "bam". Multi-selection is on, but
	 * only getSelectedFile() is used, so one path goes into the chosen field.
	 */
	public void showFileChooserDialog(int inputFileNumber) {
		GPRFileChooserDialog fc = new GPRFileChooserDialog(ReferenceFileDetailsDialog.class.getName());
		fc.setApproveButtonText(Messages.getMessage(151942));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(true);
		fc.setDialogTitle(Messages.getMessage(151763));

		String unalignedFileExt = PipelineUtil.getProperty("UNALIGNED_FILE_EXT");
		String[] refFileExts = unalignedFileExt.split(",");
		String[] filterExts = new String[refFileExts.length + 1];
		System.arraycopy(refFileExts, 0, filterExts, 0, refFileExts.length);
		String bamExt = ".bam";
		filterExts[refFileExts.length] = bamExt.replace(".", "");
		javax.swing.filechooser.FileFilter filter = new SureCallFileNameExtensionFilter(
				Messages.getMessage(151092), filterExts);
		fc.addChoosableFileFilter(filter);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String sureCallFilePath = file.getAbsolutePath();

			if (inputFileNumber == 0) {
				getInputFile0().setText(sureCallFilePath);
			} else if (inputFileNumber == 1) {
				getInputFile1().setText(sureCallFilePath);
			}
			// A default name is derived only when the name field is blank. "s1.bam" gives "s1",
			// while ".hidden" keeps its full name because the dot is at index 0.
			if ((getReferenceFileNameText().getText().trim()).isEmpty()) {
				int lastIndexOfDot = file.getName().lastIndexOf(".");
				String fileName = file.getName();
				if (lastIndexOfDot > 0) {
					fileName = file.getName().substring(0, lastIndexOfDot);
				}
				String validRefFileName = PipelineUtil
						.replaceSpeacialCharAndRemoveExtension(fileName);
				getReferenceFileNameText().setText(validRefFileName);
			}

		}

	}

	/**
	 * Checks run in order: the name (blank, special characters, length), the description length
	 * (over 100), a chosen file, that every path exists, blank combos, and finally an optional bam
	 * check. Each failure shows its own message and returns false.
	 */
	public boolean validateReferenceDetails() {
		JTextField referenceFileNameTextLocal = getReferenceFileNameText();
		String fileNameValue = referenceFileNameTextLocal.getText();
		fileNameValue = fileNameValue.trim();
		String title = Messages.getMessage(151771);
		if (fileNameValue == null || fileNameValue.isEmpty()) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(151768), title, JOptionPane.ERROR_MESSAGE);
			referenceFileNameTextLocal.requestFocusInWindow();
			return false;
		} else if (GenePanelUtility.checkSpecialCharsInReferenceName(fileNameValue)) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(151772), title, JOptionPane.ERROR_MESSAGE);
			referenceFileNameTextLocal.requestFocusInWindow();
			return false;
		} else if (GenePanelUtility.checkForIncorrectLengthOfName(fileNameValue)) {
			JOptionPane.showMessageDialog(null,
					Messages.applyPattern(151773, new Object[] { "50" }),
					title, JOptionPane.ERROR_MESSAGE);

			return false;
		} else if (getRefrenceDescription().getText().length() > 100) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(152675), title, JOptionPane.ERROR_MESSAGE);
			referenceFileNameTextLocal.requestFocusInWindow();
			return false;
		} else if (getInputFile0().getText() == null || getInputFile0().getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(152399));
			return false;
		} else if (!checkIfValidReferenceFile(getRefFileList(isAligned))) {
			JOptionPane.showMessageDialog(this, Messages.applyPattern(150774, new Object[] { getRefFilePaths("\n") }),
					Messages.getMessage(151771), JOptionPane.ERROR_MESSAGE);

			return false;
		} else if (isAnyConfigSelectionIsBlank()) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(151512));
			return false;
		} else if (GenomeBuildUtil.wantToValidateBam()) {
			String bamFilePath = getInputFile0().getText().trim();
			if (getDesignCombo().getSelectedItem() != null
					&& !getDesignCombo().getSelectedItem().toString().isEmpty() && isAligned) {
				String[] splittedEntityName = GenomeBuildUtil
						.getSplittedEntityName(getDesignCombo().getSelectedItem().toString());
				boolean isValidFile = BamUtility.isValidBamFile(splittedEntityName[1], new File(bamFilePath));
				if (!isValidFile) {

					JOptionPane.showMessageDialog(this,
							Messages.applyPattern(152546, new String[] { splittedEntityName[1] }),
							"Design BAM Selection", JOptionPane.ERROR_MESSAGE);
				}
				return isValidFile;
			} else {
				return true;
			}
		}

		return true;

	}

	/**
	 * Because " ".trim() is "", this tests for an empty or whitespace-only selection. It checks
	 * analysis, design and platform in that order and focuses the first blank one found.
	 */
	private boolean isAnyConfigSelectionIsBlank() {
		boolean isAnyEmpty = false;
		if (getAnalysisMethodCombo().getSelectedItem().toString().trim().equals(" ".trim())) {
			isAnyEmpty = true;
			getAnalysisMethodCombo().requestFocus();
			return isAnyEmpty;
		}
		if (getDesignCombo().getSelectedItem().toString().trim().equals(" ".trim())) {
			isAnyEmpty = true;
			getDesignCombo().requestFocus();
			return isAnyEmpty;
		}
		if (getPlatformCombo().getSelectedItem().toString().trim().equals(" ".trim())) {
			isAnyEmpty = true;
			getPlatformCombo().requestFocus();
			return isAnyEmpty;
		}
		return isAnyEmpty;
	}

	/**
	 * Every comma-separated path in every entry must exist. For example, ["a.fq,b.fq"] with b.fq
	 * missing returns false, and an empty list also returns false.
	 */
	private boolean checkIfValidReferenceFile(List<String> selectedReferenceFiles) {
		boolean isValidReference = false;
		if (selectedReferenceFiles == null) {
			return false;
		}
		for (int i = 0; i < selectedReferenceFiles.size(); i++) {
			String[] split = selectedReferenceFiles.get(i).split(",");
			for (int j = 0; j < split.length; j++) {
				File file = new File(split[j]);
				if (!file.exists()) {
					isValidReference = false;
					return isValidReference;
				} else
					isValidReference = true;
			}
		}

		return isValidReference;
	}

	/**
	 * Two rows: the form, which takes the extra vertical space (weighty 1.0), and the
	 * right-aligned button bar beneath it.
	 */
	public void createUI() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		int contentRow = 0;
		contentPane.add(getReferenceDetailsContentPane(), new GridBagConstraints(0, contentRow++, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		contentPane.add(getButtonPanel(), new GridBagConstraints(0, contentRow++, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
	}

	public GPRPanel getButtonPanel() {
		GPRPanel jPanel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanel.add(getImportButton());
		jPanel.add(getCancelButton());
		return jPanel;
	}

	/**
	 * A gridwidth of 0 is GridBagConstraints.REMAINDER, so both radio rows span the full width.
	 */
	public GPRPanel getReferenceDetailsContentPane() {
		JScrollPane scrollPane = new JScrollPane();
		GPRPanel panel = new GPRPanel(new GridBagLayout());

		int contentPos = 0;
		panel.add(getAioSeqRadioButtons(), new GridBagConstraints(0, contentPos++, 0, 1, .1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getRadioButtons(), new GridBagConstraints(0, contentPos++, 0, 1, .1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputFileSelectLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputFile0(), new GridBagConstraints(1, contentPos, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputBrowseButton0(), new GridBagConstraints(4, contentPos++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputFile1(), new GridBagConstraints(1, contentPos, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputBrowseButton1(), new GridBagConstraints(4, contentPos++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getInputFileNameLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getReferenceFileNameText(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		// This runs in the constructor, where AIO is still the default, so the description row is
		// always added; listeners and loadData later toggle its visibility.
		if (getAioRadioButton().isSelected()) {
			panel.add(getRefrenceDescriptionLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

			panel.add(getRefrenceDescription(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		}
		panel.add(getAnalysisMethodLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getAnalysisMethodCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getEnrichmentMethodLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getNewenrichmentMethodCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getDesignLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getDesignCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(getPlatformLabel(), new GridBagConstraints(0, contentPos, 1, 1, 0.1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getPlatformCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getGenderLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getGenderCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getTagsComboLabel(), new GridBagConstraints(0, contentPos, 1, 1, .1, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(getTagsCombo(), new GridBagConstraints(1, contentPos++, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		// The tags row stays hidden until the design listener shows it.
		getTagsComboLabel().setVisible(false);
		getTagsCombo().setVisible(false);

		return panel;

	}

	/**
	 * Usable space is floored to whole GB, e.g. 10.7 GB becomes 10. A flashing label warns when
	 * the space is below the estimate. When the estimate is 0 or -1, a fixed message takes the
	 * place of the size.
	 */
	private Component getRequiredSpaceValue() {

		diskSPaceValue.removeAll();
		File file = new File(GenePanelUtility.getCommonStoragePath());
		long userPathUsableSpace = file.getUsableSpace() / 1024 / 1024 / 1024;
		long estimatedSpace = estimateRequiredSpace();
		if (userPathUsableSpace < estimatedSpace) {
			FlashingLabel label = new FlashingLabel(Messages.getMessage(152384,
					new String[] { estimatedSpace + " GB", userPathUsableSpace + " GB" }));
			diskSPaceValue.add(label);
		} else {
			if (estimatedSpace > 0) {
				JLabel label = new JLabel(Messages.getMessage(152384,
						new String[] { estimatedSpace + " GB", userPathUsableSpace + " GB" }));
				diskSPaceValue.add(label);
			} else {
				JLabel label = new JLabel(Messages.getMessage(152384,
						new String[] { Messages.getMessage(150237), userPathUsableSpace + " GB" }));
				diskSPaceValue.add(label);
			}
		}

		return diskSPaceValue;

	}

	/**
	 * Estimates the space needed in GB, rounded up; returns -1 when no files are set.
	 */
	private long estimateRequiredSpace() {
		if (selectedFiles != null) {
			long fileSpace = 0;
			if (isAligned && selectedFiles.length != 0 && selectedFiles[0] != null
					&& selectedFiles[0].size() == 1 && selectedFiles[0].get(0) != null) {
				// Only the first file is considered as an aligned reference is a single file
				File file = selectedFiles[0].get(0);

				if (file.exists() && !file.isDirectory()) {
					// A single aligned file counts twice its size, e.g. a 3 GB file gives 6. If
					// that file does not exist, control falls through to the final return of -1.
					fileSpace = file.length() * 2;
					long formattedValue = (long) Math.ceil((double) fileSpace / 1024 / 1024 / 1024);

					return formattedValue;
				}
			} else {
				// Aligned input with more than one file in slot 0 reaches this branch and returns
				// 0, since only unaligned lists are summed.
				long sizeInBytes = 0;
				if (!isAligned && selectedFiles.length != 0) {
					for (List<File> list : selectedFiles) { // iterate over the selected file lists
						if (list != null && list.size() > 0) {
							for (File file : list) { // add up the size of each file

								if (file != null && file.exists() && !file.isDirectory()) {
									// "gz" files count at full size and others at a quarter; the
									// total is then multiplied by 0.8. For example, 5 GB gz plus 8
									// GB other gives 7 GB, then 5.6, rounded up to 6. The += with
									// a double truncates back to long.
									if (file.getName().endsWith("gz")) {
										sizeInBytes = sizeInBytes + file.length();
									} else
										sizeInBytes += (file.length() / 4.0);
								}
							}
						}
					}
				}
				double estimatedSize = sizeInBytes * 0.8;
				estimatedSize = Math.ceil(estimatedSize / 1024 / 1024 / 1024);
				return (long) estimatedSize;

			}
		}
		return -1;
	}

	private Component getRequiredSpaceLabel() {

		JLabel label = new JLabel(Messages.getMessage(152385));
		// 4 is SwingConstants.RIGHT.
		label.setHorizontalAlignment(4);
		return label;
	}

	public JComboBox<Object> getAnalysisMethodCombo() {
		return analysisCombo;
	}

	public void setAnalysisMethodCombo(JComboBox<Object> analysisNameCombo) {
		this.analysisCombo = analysisNameCombo;
	}

	private GPRLabel getAnalysisMethodLabel() {
		return analysisLabel;
	}

	public void setAnalysisMethodLabel(GPRLabel analysisLabel) {
		this.analysisLabel = analysisLabel;
	}

	private JComboBox<Object> getDesignCombo() {
		return designCombo;
	}

	public void setDesignCombo(JComboBox<Object> designCombo) {
		this.designCombo = designCombo;
	}

	private GPRLabel getDesignLabel() {
		return designLabel;
	}

	public void setDesignLabel(GPRLabel designLabel) {
		this.designLabel = designLabel;
	}

	public GPRLabel getGenderLabel() {
		return genderLabel;
	}

	public void setGenderLabel(GPRLabel genderLabel) {

		this.genderLabel = genderLabel;

	}

	public JComboBox<Object> getGenderCombo() {
		return genderCombo;
	}

	public void setGenderCombo(JComboBox<Object> genderCombo) {

		this.genderCombo = genderCombo;
	}

	private JComboBox<Object> getPlatformCombo() {
		return platformCombo;
	}

	public void setPlatformCombo(JComboBox<Object> platformCombo) {
		this.platformCombo = platformCombo;
	}

	public JComboBox<Object> getEnrichmentMethodCombo() {
		return enrichmentMethodCombo;
	}

	public void setEnrichmentMethodCombo(JComboBox<Object> enrichmentMethodCombo) {
		this.enrichmentMethodCombo = enrichmentMethodCombo;
	}

	public JComboBox<Object> getNewenrichmentMethodCombo() {
		return newenrichmentMethodCombo;
	}

	public void setNewenrichmentMethodCombo(JComboBox<Object> enrichmentMethodCombo) {
		this.newenrichmentMethodCombo = enrichmentMethodCombo;
	}

	private GPRLabel getPlatformLabel() {
		return this.platformLabel;
	}

	public void setPlatformLabel(GPRLabel platformLabel) {
		this.platformLabel = platformLabel;
	}

	public GPRLabel getEnrichmentMethodLabel() {
		return enrichmentMethodLabel;
	}

	public void setEnrichmentMethodLabel(GPRLabel enrichmentMethodLabel) {
		this.enrichmentMethodLabel = enrichmentMethodLabel;
	}

	public void setReferenceFileNameText(JTextField text) {
		this.referenceFileNameText = text;
	}

	public JTextField getReferenceFileNameText() {
		return this.referenceFileNameText;
	}

	public GPRPanel getParameterPanel() {
		return this.parameterPanel;
	}

	public void setParameterPanel(GPRPanel panel) {
		this.parameterPanel = panel;
	}

	public void setImportButton(GPRButton button) {
		this.importButton = button;
	}

	public GPRButton getImportButton() {
		return this.importButton;
	}

	public void setCancelButton(GPRButton button) {
		this.cancelButton = button;
	}

	public GPRButton getCancelButton() {
		return this.cancelButton;
	}

	public void setInputBrowseButton0(GPRButton buttonInput) {
		this.inputBrowseButton[0] = buttonInput;
	}

	public GPRButton getInputBrowseButton0() {
		return this.inputBrowseButton[0];
	}

	public void setInputBrowseButton1(GPRButton buttonInput) {
		this.inputBrowseButton[1] = buttonInput;
	}

	public GPRButton getInputBrowseButton1() {
		return this.inputBrowseButton[1];
	}

	public GPRLabel getInputFileNameLabel() {
		return inputFileNameLabel;
	}

	public ButtonGroup getAioOnseqRadioButtons() {
		return aioOnseqRadioButtons;
	}

	public void setAioOnseqRadioButtons(ButtonGroup aioOnseqRadioButtons) {
		this.aioOnseqRadioButtons = aioOnseqRadioButtons;
	}

	public JRadioButton getAioRadioButton() {
		return aioRadioButton;
	}

	public void setAioRadioButton(JRadioButton aioRadioButton) {
		this.aioRadioButton = aioRadioButton;
	}

	public JRadioButton getOneSeqRadioButton() {
		return oneSeqRadioButton;
	}

	public void setOneSeqRadioButton(JRadioButton oneSeqRadioButton) {
		this.oneSeqRadioButton = oneSeqRadioButton;
	}

	public void setInputFileNameLabel(GPRLabel inputFileNameLabel) {
		this.inputFileNameLabel = inputFileNameLabel;
	}

	public GPRLabel getInputFileSelectLabel() {
		return inputFileSelectLabel;
	}

	public void setInputFileSelectLabel(GPRLabel inputFileSelectLabel) {
		this.inputFileSelectLabel = inputFileSelectLabel;
	}

	private void setInputFile0(JTextField jTextField) {
		this.inputFiles[0] = jTextField;
	}

	/**
	 * Package-private accessors for the two path fields; most checks read the path text through
	 * these.
	 */
	JTextField getInputFile0() {
		return this.inputFiles[0];
	}

	private void setInputFile1(JTextField jTextField) {
		this.inputFiles[1] = jTextField;
	}

	JTextField getInputFile1() {
		return this.inputFiles[1];
	}

	public List<File>[] getSelectedFiles() {
		return selectedFiles;
	}

	public void setSelectedFiles(List<File>[] selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public ArrayList<HashMap<String, Boolean>> getFileValidationMapList() {
		return fileValidationMapList;
	}

	public void setFileValidationMapList(ArrayList<HashMap<String, Boolean>> fileValidationMapList) {
		this.fileValidationMapList = fileValidationMapList;
	}

	/**
	 * Fails with an error when GenePanelUtility reports no aligner path, null or empty;
	 * importAction calls it only for unaligned input.
	 */
	private boolean checkAlingerInstalled() {

		String gBaseBX = GenePanelUtility.getGeneAlignerPath();
		if (gBaseBX == null || gBaseBX.isEmpty()) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150851), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else
			return true;

	}

	/**
	 * Tests the visible library-type combo, not enrichmentMethodCombo; a " " selection fails
	 * because isBlank treats whitespace as blank.
	 */
	private boolean checkEnrichmentMethod() {

		if (getNewenrichmentMethodCombo().getSelectedItem().toString().isBlank()) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(152428),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return false;
		} else {

			return true;
		}
	}

	private boolean warnSingleSelectionInCaseOfIllumina() {
		StringBuilder alertSb = new StringBuilder();
		alertSb.append(Messages.getMessage(151535));
		alertSb.append("\n" + Messages.getMessage(151537));
		// Yes continues the import; No or closing the prompt returns false and keeps the dialog
		// open.
		if (JOptionPane.showConfirmDialog(this, alertSb, Messages.getMessage(150594), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;

	}

	/**
	 * Must be set before an unaligned import, since importAction calls it there without a null
	 * check.
	 */
	public void setUnalignedSampleValidation(UnalignedSampleValidation unalignedSampleValidation) {
		this.unalignedSampleValidation = unalignedSampleValidation;
	}

	public HashMap<String, ArrayList<HashMap<String, Boolean>>> getFileValidationMap() {
		return fileValidationMap;
	}

	/**
	 * Must be set before import; see updateGenomeReferenceFilesMap.
	 */
	public void setFileValidationMap(HashMap<String, ArrayList<HashMap<String, Boolean>>> fileValidationMap) {
		this.fileValidationMap = fileValidationMap;
	}

	public JComboBox<Object> getTagsCombo() {
		return tagsCombo;
	}

	public void setTagsCombo(JComboBox<Object> tagsCombo) {
		this.tagsCombo = tagsCombo;
	}

	public GPRLabel getTagsComboLabel() {
		return tagsComboLabel;
	}

	public void setTagsComboLabel(GPRLabel tagsComboLabel) {
		this.tagsComboLabel = tagsComboLabel;
	}
}
