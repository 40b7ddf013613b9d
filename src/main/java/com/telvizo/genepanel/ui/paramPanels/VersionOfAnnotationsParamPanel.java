/*
 * Builds a Swing parameter panel where the user picks one annotation version per genome build
 * (hg19 and hg38) and sees the annotation files found in that version. getParamPanel loads the
 * available version names, chooses initial selections from the stored
 * SELECTED_VERSION_OF_ANNOTATIONS property or from the first listed version, lays out combo boxes
 * with file-name panels, and only then attaches listeners. Every selection goes through
 * setParamPanel, which merges that build's value into the single shared property via
 * GenomeBuildUtil and rebuilds the matching file-name panel. setParamPropertiesToUI uses the check
 * box, combo boxes and overlays created by getParamPanel, so getParamPanel must run first.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.annotation.util.SurecallAnnotationUtil;
import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class VersionOfAnnotationsParamPanel extends AbstractParameterPanel {

	private GPRLabel annotationVersionNameLbl_hg19;
	private GPRLabel descriptionLbl;
	
	private GPRLabel annotationVersionNameLbl_HG38;
	private GPRLabel descriptionLbl_hg38;

	/**
	 * Overlay that wraps the hg19 combo box; error overlays and the not-null validation listener
	 * draw on it.
	 */
	private GPROverlayable annotationVersionNameOverlay_hg19 = null;

	/**
	 * Created in getParamPanel but hidden there; its listener and the stored flag still work when
	 * it is selected programmatically.
	 */
	private OverlayCheckBox useLatestChkBox;
	private OverlayComboBox versionName_hg19;
	private OverlayComboBox versionName_hg38;
	private ArrayList<GPRLabel> versionFileInfoLabels_hg19;
	private ArrayList<GPRLabel> versionFileInfoLabels_hg38;
	/**
	 * Arrays that feed the combo box constructors; loadTempateNameList fills them and leaves the
	 * previous array in place when a version list is null.
	 */
	private String comboList_hg19[];
	private String comboList_hg38[];
	private ArrayList<String> annotationVersionNameArrLst_hg19;
	private ArrayList<String> annotationVersionNameArrLst_hg38;
	/**
	 * Created once and reused: updateFileNamesLblPanel replaces their contents, so the instance
	 * already added to the layout stays current.
	 */
	private GPRPanel fileNamesLblPanel_hg19 = new GPRPanel(new GridBagLayout());
	private GPRPanel fileNamesLblPanel_hg38 = new GPRPanel(new GridBagLayout());
	private GPROverlayable annotationVersionNameOverlay_hg38;

	/**
	 * Refreshes the panel before returning it; any build string other than "hg19" gets the hg38
	 * panel.
	 */
	public GPRPanel getFileNamesLblPanel(String versionName, String genome_build) {
		updateFileNamesLblPanel(versionName, genome_build);
		if (genome_build.equals("hg19"))
			return fileNamesLblPanel_hg19;
		else
			return fileNamesLblPanel_hg38;
	}

	/**
	 * Rebuilds one build's file list: clears the label list and panel, fetches the file names only
	 * when the version name is non-empty, then stacks one label per file, or a single placeholder
	 * message when there are none.
	 */
	public void updateFileNamesLblPanel(String versionName, String genome_build) {
		ArrayList<GPRLabel> versionFileInfoLabels = null;
		GPRPanel fileNamesLblPanel = null;
		if (genome_build.equals("hg19")) {
			if (versionFileInfoLabels_hg19 == null)
				versionFileInfoLabels_hg19 = new ArrayList<GPRLabel>();
			else
				versionFileInfoLabels_hg19.clear();
			versionFileInfoLabels = versionFileInfoLabels_hg19;
			fileNamesLblPanel = fileNamesLblPanel_hg19;
		}

		else {
			if (versionFileInfoLabels_hg38 == null)
				versionFileInfoLabels_hg38 = new ArrayList<GPRLabel>();
			else
				versionFileInfoLabels_hg38.clear();
			versionFileInfoLabels = versionFileInfoLabels_hg38;
			fileNamesLblPanel = fileNamesLblPanel_hg38;
		}
		// The panel is reused, so the old labels must be removed or new ones would pile up beneath
		// them.
		fileNamesLblPanel.removeAll();
		ArrayList<String> fileNamesList = null;
		if (versionName != null && !versionName.isEmpty())
			fileNamesList = getVersionFileNames(versionName, genome_build);
		if (fileNamesList != null && !fileNamesList.isEmpty()) {
			for (int i = 0; i < fileNamesList.size(); i++) {
				versionFileInfoLabels.add(i, new GPRLabel(fileNamesList.get(i)));
			}
		}
		// One constraint object is reused and only gridy moves, so three file names land in column
		// 1, rows 0, 1 and 2.
		GridBagConstraints gbc = new GridBagConstraints(1, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 10), 0, 0);

		if (!versionFileInfoLabels.isEmpty()) {
			for (int i = 0; i < versionFileInfoLabels.size(); i++) {
				fileNamesLblPanel.add(versionFileInfoLabels.get(i), gbc);
				gbc.gridy++;
			}
		} else {
			// Reached when the version is null or empty, or when the version holds no files.
			fileNamesLblPanel.add(new GPRLabel(Messages.getMessage(150687)), gbc);
		}

	}

	@Override
	public JPanel getParamPanel() {
		// row is advanced with row++ only on the last cell of each line, so a label and its combo
		// box share a row.
		JPanel jPane = new JPanel(new GridBagLayout());
		useLatestChkBox = new OverlayCheckBox(Messages.getMessage(152542));
		int row = 0;
		useLatestChkBox.setVisible(false);
		jPane.add(useLatestChkBox,
				new GridBagConstraints(0, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 20, 10), 0, 0));

		// Each build gets its own label instances because a Swing component can have only one
		// parent.
		annotationVersionNameLbl_hg19 = (new GPRLabel(Messages.getMessage(150689) + ":"));
		annotationVersionNameLbl_HG38 = (new GPRLabel(Messages.getMessage(150689) + ":"));
		descriptionLbl = (new GPRLabel(Messages.getMessage(150691) + ":"));
		 descriptionLbl_hg38 = (new GPRLabel(Messages.getMessage(150691) + ":"));

		// Must run before the combo boxes are built, since the comboList arrays become their
		// items.
		loadTempateNameList();
		String initName = "";
		Map<String, String> initNameMap = new HashMap<String, String>();
		if (annotationVersionNameArrLst_hg19 != null) {
			if (!annotationVersionNameArrLst_hg19.isEmpty()) {
				initName = annotationVersionNameArrLst_hg19.get(0).toString();

				initNameMap.put(Messages.getMessage(150690), initName);
			}
		}

		annotationVersionNameOverlay_hg19 = new GPROverlayable(new OverlayComboBox(comboList_hg19), 0, "");
		annotationVersionNameOverlay_hg38 = new GPROverlayable(new OverlayComboBox(comboList_hg38), 0, "");
		versionName_hg19 = (OverlayComboBox) annotationVersionNameOverlay_hg19.getActualComponent();
		versionName_hg38 = (OverlayComboBox) annotationVersionNameOverlay_hg38.getActualComponent();
		/** Select version name or set version name */
		String sel_version = this.getParamMap().getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
		if (sel_version != null) {
			sel_version = sel_version.trim();
			// A value containing a comma is read per build through GenomeBuildUtil; a value
			// without a comma is taken as the hg19 name, and hg38 then falls back to its first
			// listed version.
			if (sel_version != null && !sel_version.isEmpty() && sel_version.contains(",")) {
				String selectedValue = GenomeBuildUtil.getValueForGenomeBuild(sel_version, "hg19");
				/** Set selection if exist in the list */
				if (annotationVersionNameArrLst_hg19.contains(selectedValue)) {
					versionName_hg19.setSelectedItem(selectedValue);
				}
				String selectedValue_hg38 = GenomeBuildUtil.getValueForGenomeBuild(sel_version, "hg38");
				/** Set selection if exist in the list */
				if (annotationVersionNameArrLst_hg38.contains(selectedValue_hg38)) {
					versionName_hg38.setSelectedItem(selectedValue_hg38);
					// The hg38 value is stored only when it exists in the hg38 list, while the
					// hg19 value below is written back even if it is missing from its list.
					setParamPanel(selectedValue_hg38, "hg38");
				}
				setParamPanel(selectedValue, "hg19");
			} else {
				if (sel_version != null && !sel_version.isEmpty()) {
					if (annotationVersionNameArrLst_hg19.contains(sel_version)) {
						/** Set selection if exist in the list */
						versionName_hg19.setSelectedItem(sel_version);
						setParamPanel(sel_version, "hg19");

					}

					if (annotationVersionNameArrLst_hg38 != null) {
						if (annotationVersionNameArrLst_hg38.size() >= 1) {
							// hg38 defaults to the first listed version because a single-value
							// setting carries no hg38 part.
							versionName_hg38.setSelectedItem(annotationVersionNameArrLst_hg38.get(0));
							setParamPanel(annotationVersionNameArrLst_hg38.get(0), "hg38");
						}
					}
				}
			}
		} else {
			/** Pick and set default version names for hg19 & hg38 */
			String hg19VerName = "";
			String hg38VerName = "";
			ArrayList<String> hg19_items = getVersionNames("hg19");
			ArrayList<String> hg38_items = getVersionNames("hg38");
			// If either list is null, nothing is stored or selected here.
			if (hg19_items != null && hg38_items != null) {
				if (!hg19_items.isEmpty() && !hg38_items.isEmpty()) {
					hg19VerName = hg19_items.get(0);
					hg38VerName = hg38_items.get(0);
				}
				// The inner call sets the hg19 entry and the outer call adds the hg38 entry,
				// giving one combined value for both builds.
				String defaultValueStr = GenomeBuildUtil.addUpdateValueForGenomeBuild(GenomeBuildUtil.addUpdateValueForGenomeBuild(hg19VerName, hg19VerName, "hg19"),
						hg38VerName, "hg38");
				getParamMap().put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, defaultValueStr);
				String annotation_version_flag = (String) getParamMap().get(IParameters.VERSION_OF_ANNOTATIONS_FLAG);
				// The flag gets the default "false" only when it is absent or empty, so an
				// existing setting survives.
				if (annotation_version_flag == null || annotation_version_flag.isEmpty()) {
					getParamMap().put(IParameters.VERSION_OF_ANNOTATIONS_FLAG, "false");
				}
				// Listeners are not attached yet, so these selections fire nothing; setParamPanel
				// is called explicitly to store the value and fill the file panels.
				versionName_hg19.setSelectedItem(hg19VerName);
				versionName_hg38.setSelectedItem(hg38VerName);
				setParamPanel(hg19VerName, "hg19");
				setParamPanel(hg38VerName, "hg38");
			}
		}
		// The section heading appears only when more than one genome build is supported.
		if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
			jPane.add(new GPRLabel(Messages.getMessage(152509)),
					new GridBagConstraints(1, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		}
		jPane.add(annotationVersionNameLbl_hg19,
				new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

		jPane.add(annotationVersionNameOverlay_hg19,
				new GridBagConstraints(2, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 10, 0));

		jPane.add(descriptionLbl, new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		// getFileNamesLblPanel refreshes the panel for the current hg19 selection before it is
		// added.
		jPane.add(
				getFileNamesLblPanel((String) versionName_hg19.getSelectedItem(), "hg19"),
				new GridBagConstraints(2, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 10), 0, 0));
		// The hg38 section is added only when the GENOME_BUILD property lists more than one
		// comma-separated build. This source differs from the heading check above.
		String[] genomeBuilds = PipelineUtil.getProperty("GENOME_BUILD").split(",");
		if (genomeBuilds.length > 1) {
			// The separator spans all three columns to divide the hg19 and hg38 sections.
			jPane.add(new JSeparator(SwingConstants.HORIZONTAL),
					new GridBagConstraints(0, row++, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 100, 0, 0), 0, 0));

			jPane.add(new GPRLabel(Messages.getMessage(152510)),
					new GridBagConstraints(1, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
			jPane.add(annotationVersionNameLbl_HG38,
					new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

			jPane.add(annotationVersionNameOverlay_hg38,
					new GridBagConstraints(2, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 10, 0));

			jPane.add(descriptionLbl_hg38, new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
			jPane.add(
					getFileNamesLblPanel((String) versionName_hg38.getSelectedItem(), "hg38"),
					new GridBagConstraints(2, row++, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 10), 0, 0));
		}
		// Attached last so the programmatic selections above do not mark the panel as changed.
		addListeners();
		// The FlowLayout wrapper keeps the grid at its preferred size instead of stretching it to
		// the container.
		JPanel p = new JPanel(new FlowLayout());
		p.add(jPane);
		return p;
	}

	private void addListeners() {
		// Selecting the check box forces the fixed items "V1" and "V3" and locks both combo boxes;
		// clearing it only unlocks them.
		useLatestChkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				if (e.getSource() instanceof OverlayCheckBox) {

					OverlayCheckBox chkbox = (OverlayCheckBox) e.getSource();
					if (chkbox.isSelected()) {
						versionName_hg38.setSelectedItem("V1");
						versionName_hg19.setSelectedItem("V3");
					}
					versionName_hg38.setEnabled(!chkbox.isSelected());
					versionName_hg19.setEnabled(!chkbox.isSelected());

					// Runs after the setSelectedItem calls, whose item listeners store false for
					// this flag, so the check box state is the value that remains.
					getParamMap().put(IParameters.USE_LATEST_SOURCE_FOR_ANNOTATION_FLAG, chkbox.isSelected());
					GPRAnalysisMethodDisplayView.enableSaveButton(true);
				}

			}
		});

		// Reads the combo box's current selection rather than the event's item, so the deselect
		// and select events of one change both apply the new value.
		versionName_hg19.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {

				String selected_version_name_hg19 = (String) ((OverlayComboBox) e.getSource()).getSelectedItem();
				if (selected_version_name_hg19 != null && !selected_version_name_hg19.isEmpty()) {
					// Any manual hg19 choice turns off the use-latest flag before the choice is
					// stored.
					getParamMap().put(IParameters.USE_LATEST_SOURCE_FOR_ANNOTATION_FLAG, false);
					setParamPanel(selected_version_name_hg19, "hg19");
				}
				GPRAnalysisMethodDisplayView.enableSaveButton(true);
			}
		});

		// Validation is bound to the same shared property key and to each build's own overlay, so
		// errors appear beside the right combo box.
		versionName_hg19.addItemListener(new NotNullValidationListener(VersionOfAnnotationsParamPanel.this, IParameters.SELECTED_VERSION_OF_ANNOTATIONS,
				annotationVersionNameOverlay_hg19, "hg19"));

		versionName_hg38.addItemListener(new NotNullValidationListener(VersionOfAnnotationsParamPanel.this, IParameters.SELECTED_VERSION_OF_ANNOTATIONS,
				annotationVersionNameOverlay_hg38, "hg38"));

		versionName_hg38.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {
				// The hg38 counterpart of the hg19 listener: it turns off use-latest, stores the
				// choice and enables saving.
				String selected_version_name_hg38 = (String) ((OverlayComboBox) e.getSource()).getSelectedItem();
				if (selected_version_name_hg38 != null && !selected_version_name_hg38.isEmpty()) {
					getParamMap().put(IParameters.USE_LATEST_SOURCE_FOR_ANNOTATION_FLAG, false);
					setParamPanel(selected_version_name_hg38, "hg38");
				}
				GPRAnalysisMethodDisplayView.enableSaveButton(true);
			}
		});
	}

	/**
	 * Refreshes both version lists and their combo-box arrays from the annotation folders. A null
	 * list leaves its array untouched.
	 */
	private void loadTempateNameList() {
		annotationVersionNameArrLst_hg19 = getVersionNames("hg19");
		if (annotationVersionNameArrLst_hg19 != null) {
			comboList_hg19 = new String[annotationVersionNameArrLst_hg19.size()];
			for (int i = 0; i < annotationVersionNameArrLst_hg19.size(); i++) {
				comboList_hg19[i] = annotationVersionNameArrLst_hg19.get(i).toString();
			}
		}
		
		annotationVersionNameArrLst_hg38= getVersionNames("hg38");
		if (annotationVersionNameArrLst_hg38 != null) {
			comboList_hg38 = new String[annotationVersionNameArrLst_hg38.size()];
			for (int i = 0; i < annotationVersionNameArrLst_hg38.size(); i++) {
				comboList_hg38[i] = annotationVersionNameArrLst_hg38.get(i).toString();
			}
		}
	}

	@Override
	public void setParamPropertiesToUI() {
		loadTempateNameList();

		Properties properties = getAnalysisMethod().getParamMap();

		GPROverlayable overlay;

		Object useLatestOb = properties.get(IParameters.USE_LATEST_SOURCE_FOR_ANNOTATION_FLAG);
		if (useLatestOb != null && !useLatestOb.toString().trim().isEmpty()) {

			Boolean useLatest = Boolean.valueOf(useLatestOb.toString());
			useLatestChkBox.setSelected(useLatest);
			// The combo boxes are only disabled here; a false flag does not re-enable them.
			if (useLatest) {
				versionName_hg38.setEnabled(false);
				versionName_hg19.setEnabled(false);
			}
		}

		String selected_version_name = "";

		/**
		 * selected single value per GB
		 */
		selected_version_name = (String) properties.get(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
		if (selected_version_name != null && !selected_version_name.trim().isEmpty()) {
			// Only a combined value containing a comma is checked here. A single name without a
			// comma passes through unchanged.
			if (selected_version_name.contains(",")) {
				String[] selected_version_name_hgs = selected_version_name.split(",");

				// The split only sets the loop count; each pass takes its value again from
				// GenomeBuildUtil. Index 0 handles hg19 and index 1 handles hg38, so with two
				// parts both builds are checked once.
				for (int i = 0; i < selected_version_name_hgs.length; i++) {
					String versionName = "";
					String genomebuild = "hg19";
					versionName = GenomeBuildUtil.getValueForGenomeBuild(selected_version_name, "hg19");
					ArrayList<String> versionNames_list = annotationVersionNameArrLst_hg19;
					overlay = annotationVersionNameOverlay_hg19;
					OverlayComboBox comboBox = versionName_hg19;
					if (i == 1) {
						genomebuild = "hg38";
						versionName = GenomeBuildUtil.getValueForGenomeBuild(selected_version_name, "hg38");
						versionNames_list = this.annotationVersionNameArrLst_hg38;
						overlay = this.annotationVersionNameOverlay_hg38;
						comboBox = versionName_hg38;
					}
					if (versionName != null && !versionName.isEmpty()) {

						if (versionNames_list != null && !versionNames_list.isEmpty()) {
							// A stored version that is missing from the list shows an error dialog
							// and overlay, then falls back to the first listed version and stores
							// it for that build.
							if (!versionNames_list.contains(versionName)) {

								String errMsg = Messages.getMessage(150683) + versionName;
								JOptionPane.showMessageDialog(null,
										errMsg + Messages.getMessage(150684) + Messages.getMessage(150685),
										Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
								overlay.setOverlayVisible(4, errMsg);
								int zeroth = 0;
								// setSelectedIndex fires the combo box listeners, which also write
								// the selection into the parameter map.
								comboBox.setSelectedIndex(zeroth);
								versionName = versionNames_list.get(zeroth);
								getAnalysisMethod().setParameter(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, genomebuild, versionName);

							}
						} else {
							// If no versionNames are present in the list
							String errMsg = Messages.getMessage(150683) + versionName;

							JOptionPane.showMessageDialog(null,
									errMsg + Messages.getMessage(150692) + Messages.getMessage(150685),
									Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
							overlay.setOverlayVisible(4, errMsg);

							if (!getDirtyParams().contains(IParameters.SELECTED_VERSION_OF_ANNOTATIONS)) {
								getDirtyParams().add(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
							}
							versionName = "";
							getAnalysisMethod().setParameter(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, genomebuild, versionName);
						}
					}

					else {
						// A build with no stored version gets a warning overlay and is marked
						// dirty, without writing the parameter.
						overlay.setOverlayVisible(4, Messages.getMessage(150686));
						if (!getDirtyParams().contains(IParameters.SELECTED_VERSION_OF_ANNOTATIONS)) {
							getDirtyParams().add(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
						}
						versionName = "";
					}
					// The file list is rebuilt for the final name; an empty name shows the
					// placeholder message.
					updateFileNamesLblPanel(versionName, genomebuild);
				}

				

			}

		}
	}

	@Override
	public String getDescriptionString() {
		return Messages.getMessage("VERSION_OF_ANNOTATION");
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(150901);
	}

	/**
	 * Read-modify-write of the combined property: only the given build's entry is replaced. For
	 * example, changing hg38 leaves the hg19 entry as it was. The file-name panel is then rebuilt
	 * for that build.
	 */
	public void setParamPanel(String selected_version_name, String genomeBuild) {

		String annotationVersionInfo = getParamMap().getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
		annotationVersionInfo = GenomeBuildUtil.addUpdateValueForGenomeBuild(annotationVersionInfo, selected_version_name, genomeBuild);
		getParamMap().put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, annotationVersionInfo);

		updateFileNamesLblPanel(selected_version_name, genomeBuild);
	}

	/**
	 * Gets the annotation version names available for a genome build.
	 * 
	 * @return the version names
	 */
	public static ArrayList<String> getVersionNames(String genome_build) {
		// Callers check the result for null before using it.
		return SurecallAnnotationUtil.getAnnotationVersionFolderList(genome_build);
	}

	/**
	 * Gets the annotation file names present in a particular version name.
	 * 
	 * @param version_name
	 *            the version name
	 * @return the file names list
	 */
	public static ArrayList<String> getVersionFileNames(String version_name, String genome_build) {
		return SurecallAnnotationUtil.getAnnotationVersionFileNamesList(version_name, genome_build);
	}

}
