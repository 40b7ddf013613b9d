/*
 * Handles selection changes on a combo box whose parameter differs by genome build, replacing the
 * parent's handling without calling it. For the track-filter key it looks up the chosen track,
 * stores its saved file path and name on the analysis method for this listener's build, then sets
 * the filter flag from the hg19 and hg38 values. For the rule-set key it merges the chosen name
 * into the stored per-build value and marks the key dirty when both builds are blank. Any other
 * key stores the selected text unchanged.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

/**
 * It's a listener class of {@link OverlayComboBox} which will be used to save
 * the parameterKey value to the analysis method.
 */
public class ComboBoxNullValidationTrackListener extends
		ComboBoxNullValidationListener {

	/* Genome build reference whether it's hg19 or hg38 */
	String genomeBuildType;

	/**
	 * 
	 * @param panel
	 * @param key
	 * @param overlay
	 * @param useParamChkBox
	 * @param genomeBuildType
	 */
	public ComboBoxNullValidationTrackListener(AbstractParameterPanel panel,
			String key, GPROverlayable overlay, JCheckBox useParamChkBox,
			String genomeBuildType) {
		// The parent keeps panel and key, which this class reads as protected fields.
		super(panel, key, overlay, useParamChkBox);
		this.genomeBuildType = genomeBuildType;
	}

	/**
	 * itemStateChanged methods performs the task when corresponding event or
	 * value change occur.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {

		if (event.getSource() instanceof OverlayComboBox) {

			OverlayComboBox comboBox = (OverlayComboBox) event.getSource();

			if (comboBox.getSelectedItem() != null) {
				String selectedItem = comboBox.getSelectedItem().toString();						

				// Only the two build-aware keys get split and merged by build; other keys fall
				// through to a plain put.
				if (key.equals(IParameters.SELECTED_TRACK_TO_FILTER)) {
					// The path stays a single space when no track is found or the track's text is
					// blank.
					String importPath = " ";
					// The literal placeholder becomes an empty name before splitting and lookup.
					if (selectedItem.trim().equals("<NA>")) {
						selectedItem = "";
					}
					String[] splitted = GenomeBuildUtil
							.getSplittedEntityName(selectedItem);

					Track track = Track.getTrackByName(splitted[0],
							splitted[1]);

					if (track != null
							&& !track.toString().trim().isEmpty()) {

						importPath = track.getSavedTrackFilePath();
					}

					panel
							.getAnalysisMethod()
							.setParameter(
									IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
									genomeBuildType, importPath);
					panel.getAnalysisMethod().setParameter(
							IParameters.SELECTED_TRACK_TO_FILTER,
							genomeBuildType, splitted[0]);

					String selectedTracktFilePath_19 = GenomeBuildUtil
							.getValueForGenomeBuild(panel.getParamMap()
									.getProperty(
											IParameters.SELECTED_TRACK_TO_FILTER),
									"hg19");
					String selectedTracktFilePath_38 = GenomeBuildUtil
							.getValueForGenomeBuild(panel.getParamMap()
									.getProperty(
											IParameters.SELECTED_TRACK_TO_FILTER),
									"hg38");

					// The flag is true when either build has a non-blank track name and false only
					// when both are blank; it is set without a build.
					if (selectedTracktFilePath_19.trim().equals("")
							&& selectedTracktFilePath_38.trim().equals("")) {
						panel.getAnalysisMethod().setParameter(
								IParameters.FILTER_TRACK_FLAG, null, "false");
					} else {
						panel.getAnalysisMethod().setParameter(
								IParameters.FILTER_TRACK_FLAG, null, "true");
					}
					// Both track keys leave the dirty set whatever was selected.
					panel.getDirtyParams().remove(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
					panel.getDirtyParams().remove(IParameters.SELECTED_TRACK_TO_FILTER);

				} else if (key.equals(IParameters.RULE_SET_VALUE)) {

					if (selectedItem.trim().equals("<NA>")) {
						selectedItem = "";
					}

					String[] splitted = GenomeBuildUtil
							.getSplittedEntityName(selectedItem);

					// The existing value for key must be non-null, or toString throws; only this
					// listener's build part is replaced.
					String strValue = GenomeBuildUtil
							.addUpdateValueForGenomeBuild(panel.getParamMap()
									.get(key).toString(), splitted[0],
									genomeBuildType);
					panel.getParamMap().put(key, strValue);

					String selectedfilePath_19 = GenomeBuildUtil
							.getValueForGenomeBuild(strValue, "hg19");
					String selectedfilePath_38 = GenomeBuildUtil
							.getValueForGenomeBuild(strValue, "hg38");

					if (selectedfilePath_19.trim().equals("")
							&& selectedfilePath_38.trim().equals("")) {
						if (!panel.getDirtyParams().contains(key)) {
							panel.getDirtyParams().add(key);
						}
					} else {
						// Rule-set filtering is switched on here, but never reset to false when
						// both builds are blank.
						panel.getDirtyParams().remove(key);
						panel.getParamMap().put(IParameters.RULE_SET_FILTER_FLAG,
								"true");// updating RuleSetFilterFlag
					}
				} else{ 
					panel.getParamMap().put(key, selectedItem);
				}
			}
		}
		// This runs even when the source is not an overlay combo box or nothing is selected.
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}
}
