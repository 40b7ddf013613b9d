/*
 * Builds a Swing panel for choosing an annotation track for the hg19 and hg38 genome builds, and
 * shows the chosen track's column names under each combo box. getParamPanel loads the track lists,
 * creates both combo boxes, seeds the stored SELECTED_TRACK_FOR_ANNOTATIONS value when it is blank
 * or has no comma, and lays out one or two build columns. A selection goes through setParamPanel,
 * which writes folder path, name and columns for that build into the analysis method and rebuilds
 * that build's label panel. setParamPropertiesToUI checks stored names against fresh track lists
 * and needs the overlays and combo boxes that getParamPanel creates.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TrackBasedAnnotationsParamPanel extends AbstractParameterPanel {

	private GPRLabel trackNameLabel_hg19;
	private GPRLabel trackNameLabel_hg38;

	private GPRLabel descriptionLabel;
	private GPROverlayable trackNameOverlay_hg19 = null;
	private GPROverlayable trackNameOverlay_hg38 = null;
	private OverlayComboBox trackNameComboBox_hg19;
	private OverlayComboBox trackNameComboBox_hg38;
	/**
	 * Column-name labels shown for each build; created on the first rebuild, then cleared and
	 * refilled rather than replaced.
	 */
	private ArrayList<GPRLabel> trackColumnsInfoLabels_hg19;
	private ArrayList<GPRLabel> trackColumnsInfoLabels_hg38;
	private String[] comboList_hg19;
	private String[] comboList_hg38;
	private List<String> trackNameArrayList_hg19;
	private List<String> trackNameArrayList_hg38;
	/**
	 * Created once per panel object and returned by getColumnNamesLblPanel, so the instance placed
	 * in the layout is the one later rebuilt in place by updateColumnNamesLblPanel.
	 */
	private GPRPanel columnNamesLabelPanel_hg19 = new GPRPanel(new GridBagLayout());
	private GPRPanel columnNamesLabelPanel_hg38 = new GPRPanel(new GridBagLayout());
	/**
	 * Set on every getParamPanel call; when true, only the hg38 column is laid out.
	 */
	private Boolean isAIO;

	@Override
	public JPanel getParamPanel() {

		isAIO = false;
		if (getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS)) {
			isAIO = true;
		}

		JPanel panel = new JPanel(new GridBagLayout());

		trackNameLabel_hg19 = new GPRLabel(Messages.getMessage(152509));
		trackNameLabel_hg38 = new GPRLabel(Messages.getMessage(152510));

		// Load track entries for the combo boxes
		loadTempateNameList();

		// hg19 combo box
		OverlayComboBox trackNameCombo_hg19 = new OverlayComboBox(comboList_hg19);
		Dimension dimension = new Dimension(170, 30);
		trackNameCombo_hg19.setPreferredSize(dimension);
		trackNameOverlay_hg19 = new GPROverlayable(trackNameCombo_hg19, 0, "");
		// Listeners and later selections go to the combo box read back from the overlay, which is
		// the component the overlay holds.
		trackNameComboBox_hg19 = (OverlayComboBox) trackNameOverlay_hg19.getActualComponent();
		// This listener is registered before the stored selection is applied below, but
		// setSelectedItemInCombo detaches it while selecting, so that first selection neither
		// writes parameters nor enables the save button.
		trackNameComboBox_hg19.addItemListener(getListenerForCombo("hg19"));
		trackNameComboBox_hg19.addItemListener(new NotNullValidationListener(this,
				IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, trackNameOverlay_hg19, "hg19"));

		// hg38 combo box
		OverlayComboBox trackNameCombo_hg38 = new OverlayComboBox(comboList_hg38);
		dimension = new Dimension(170, 30);
		trackNameCombo_hg38.setPreferredSize(dimension);
		trackNameOverlay_hg38 = new GPROverlayable(trackNameCombo_hg38, 0, "");
		trackNameComboBox_hg38 = (OverlayComboBox) trackNameOverlay_hg38.getActualComponent();
		trackNameComboBox_hg38.addItemListener(getListenerForCombo("hg38"));
		trackNameComboBox_hg38.addItemListener(new NotNullValidationListener(this,
				IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, trackNameOverlay_hg38, "hg38"));

		descriptionLabel = new GPRLabel(Messages.getMessage(150691) + ":");

		String trackName = getParamMap().getProperty(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
		String trackName_hg19;
		String trackName_hg38;
		// A value without a comma is replaced by the first known track name; an '(hg38)' suffix in
		// that name puts it under hg38, and any other name, including the empty one used when no
		// tracks exist, goes under hg19.
		if (trackName == null || trackName.trim().equals("") || !trackName.contains(",")) {
			ArrayList<?> trackList = Track.getTrackNames();
			// When Track.getTrackNames returns null, nothing is stored or selected and both combo
			// boxes keep their initial selection.
			if (trackList != null) {
				if (!trackList.isEmpty()) {
					trackName = (String) trackList.get(0);
				} else {
					trackName = "";
				}
				String defaultBuild = trackName.lastIndexOf("(hg38)") > -1 ? "hg38" : "hg19";
				getParamMap().put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS,
						GenomeBuildUtil.addUpdateValueForGenomeBuild("", trackName, defaultBuild));
				String trackBasedAnnotationFlag = (String) getParamMap().get(IParameters.TRACK_BASED_ANNOTATIONS_FLAG);
				// The flag defaults to "false" only when it is missing or empty; an existing value
				// is kept.
				if (trackBasedAnnotationFlag == null || trackBasedAnnotationFlag.isEmpty()) {
					getParamMap().put(IParameters.TRACK_BASED_ANNOTATIONS_FLAG, Boolean.FALSE.toString());
				}
				// A name with neither suffix, such as the empty name, selects nothing in either
				// combo box, though setParamPanel still runs with the build chosen above.
				if (trackName.lastIndexOf("(hg19)") > -1) {
					trackName_hg19 = trackName;
					setSelectedItemInCombo(trackName_hg19, trackNameComboBox_hg19, "hg19");
				} else if (trackName.lastIndexOf("(hg38)") > -1) {
					trackName_hg38 = trackName;
					setSelectedItemInCombo(trackName_hg38, trackNameComboBox_hg38, "hg38");
				}
				setParamPanel(trackName, defaultBuild);// to update the column name label
			}
		} else {
			// A comma-separated value already holds one entry per build, so each combo box is set
			// from its own entry and both label panels are rebuilt.
			trackName_hg19 = GenomeBuildUtil.getValueForGenomeBuild(trackName, "hg19");
			setSelectedItemInCombo(trackName_hg19, trackNameComboBox_hg19, "hg19");
			trackName_hg38 = GenomeBuildUtil.getValueForGenomeBuild(trackName, "hg38");
			setSelectedItemInCombo(trackName_hg38, trackNameComboBox_hg38, "hg38");
			setParamPanel(trackName_hg19, "hg19");// to update the column name label
			setParamPanel(trackName_hg38, "hg38");// to update the column name label
		}

		// Column 0 holds captions, column 1 the hg19 controls (hg38 in AIO mode) and column 2 the
		// hg38 controls; rows 0 to 3 hold the build label, combo box, column-name panel and a note
		// spanning two columns.
		if (isAIO) {
			panel.add(trackNameLabel_hg38, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
			panel.add(trackNameOverlay_hg38, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
			panel.add( getColumnNamesLblPanel(GenomeBuildUtil.getValueForGenomeBuild(trackName, "hg38"),"hg38"), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			panel.add(new GPRLabel(Messages.getMessage(152540)),
					new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(10, 10, 0, 10), 0, 0));
		} else {
			panel.add(trackNameOverlay_hg19, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
			// The hg38 column and its build labels appear only when more than one genome build is
			// supported; otherwise only the hg19 combo box and its column panel are shown.
			if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
				panel.add(trackNameLabel_hg19, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
				panel.add(trackNameLabel_hg38, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
				panel.add(trackNameOverlay_hg38, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
				panel.add( getColumnNamesLblPanel(GenomeBuildUtil.getValueForGenomeBuild(trackName, "hg38"),"hg38"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				panel.add(new GPRLabel(Messages.getMessage(152540)),
						new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
								new Insets(10, 10, 0, 10), 0, 0));
			}
			panel.add( getColumnNamesLblPanel(GenomeBuildUtil.getValueForGenomeBuild(trackName, "hg19"),"hg19"), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		panel.add(new GPRLabel(Messages.getMessage(152154)),
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(10, 20, 0, 7), 0, 0));

		panel.add(descriptionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 0, 0));

		// FlowLayout keeps the grid at its preferred size instead of stretching it to the
		// container.
		JPanel mainPanel = new JPanel(new FlowLayout());
		mainPanel.add(panel);

		return mainPanel;
	}

	/**
	 * Returns a listener bound to one build. JComboBox sends a deselect and a select event for one
	 * change, and the handler ignores the event type, so its work can run twice per change.
	 */
	private ItemListener getListenerForCombo(final String genomeBuId) {
		return new ItemListener() {

			/**
			 * Listens to selection change in the combo-box for the track name
			 */
			@Override
			public void itemStateChanged(ItemEvent event) {
				OverlayComboBox trackNameComboBox = null;
				trackNameComboBox = (OverlayComboBox) event.getSource();
				String trackWithDisplayName = (String) trackNameComboBox.getSelectedItem();
				String trackName;
				// A null selection skips both updates but still enables the save button.
				if (trackWithDisplayName != null) {
					if (!trackWithDisplayName.isEmpty()) {
						// setSelectedItemInCombo puts display names into the combo box, while
						// Track.getTrackByName and the stored parameters use the plain name, so
						// the display part is removed first.
						trackName = GenomeBuildUtil.removeDisplayNameFromEntity(trackWithDisplayName);
						setParamPanel(trackName, genomeBuId);

					} else if (trackWithDisplayName.isEmpty()) {
						// An empty entry has no track, so only the label panel is rebuilt, showing
						// the placeholder; stored parameters stay as they were.
						updateColumnNamesLblPanel(trackWithDisplayName, genomeBuId);
					}
				}
				GPRAnalysisMethodDisplayView.enableSaveButton(true);
			}
		};
	}
	
	/**
	 * Gets the panel with labels for the column names of the selected track
	 * 
	 * @return The panel with labels to be displayed
	 */
	public GPRPanel getColumnNamesLblPanel(String trackName, String genomeBuild) { //method to return a panel with all the specified column names in it

		// The labels are rebuilt before returning, so the caller always gets the panel filled for
		// the given track.
		updateColumnNamesLblPanel(trackName, genomeBuild);
		// Any build string other than "hg19" returns the hg38 panel.
		if(genomeBuild.equals("hg19")) {
			return columnNamesLabelPanel_hg19;
		} else {
			return columnNamesLabelPanel_hg38;
		}
	}

	/**
	 * Any build string other than "hg19" selects the hg38 panel and label list.
	 */
	public void updateColumnNamesLblPanel(String trackName, String genomeBuild) { //rebuild the column name labels of the given genome build

		GPRPanel columnNamesLablePanelForComboBox;
		if(genomeBuild.equals("hg19")) {
			columnNamesLablePanelForComboBox = columnNamesLabelPanel_hg19;
			if (trackColumnsInfoLabels_hg19 == null) {
				trackColumnsInfoLabels_hg19 = new ArrayList<GPRLabel>();
			} else {
				trackColumnsInfoLabels_hg19.clear();
			}
		} else {
			columnNamesLablePanelForComboBox = columnNamesLabelPanel_hg38;
			if (trackColumnsInfoLabels_hg38 == null) {
				trackColumnsInfoLabels_hg38 = new ArrayList<GPRLabel>();
			} else {
				trackColumnsInfoLabels_hg38.clear();
			}
		}

		// The panel and its label list are emptied together, so old labels are neither shown nor
		// kept.
		columnNamesLablePanelForComboBox.removeAll(); 
		
		GridBagConstraints gridBagConstraints;
		ArrayList<String> columnNames = null;
		// Null, blank and the "<NA>" marker skip the lookup and end with the placeholder message.
		if (trackName != null && !trackName.trim().isEmpty() && !trackName.equals("<NA>")) { 
			columnNames = getTrackColumnNames(trackName,genomeBuild);
		}

		if (columnNames == null || columnNames.isEmpty()) { 
		} else { 
			for (int index = 0; index < columnNames.size(); index++) { 
				if(genomeBuild.equals("hg19")) {
					trackColumnsInfoLabels_hg19.add(index, new GPRLabel(columnNames.get(index)));
				} else {
					trackColumnsInfoLabels_hg38.add(index, new GPRLabel(columnNames.get(index)));
				}
			}
		}
		ArrayList<GPRLabel> trackColumnsInfoLabels;
		if(genomeBuild.equals("hg19")) {
			trackColumnsInfoLabels = trackColumnsInfoLabels_hg19;
		} else {
			trackColumnsInfoLabels = trackColumnsInfoLabels_hg38;
		}
		
		// Labels stack in column 1 from row 0 down; reusing one constraints object while
		// incrementing gridy works because GridBagLayout copies the constraints on add. Three
		// columns, for example, go to rows 0, 1 and 2.
		gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0);

		if (!trackColumnsInfoLabels.isEmpty()) {
			for (int i = 0; i < trackColumnsInfoLabels.size(); i++) {
				columnNamesLablePanelForComboBox.add(trackColumnsInfoLabels.get(i), gridBagConstraints);
				gridBagConstraints.gridy++;
			}
		} else {
			// With no labels, a single message is shown so the panel is never left empty.
			GPRLabel trackLabels = new GPRLabel(Messages.getMessage(151231));
			gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0);
			columnNamesLablePanelForComboBox.add(trackLabels, gridBagConstraints);
		}
	}

	/**
	 * Populates the track name lists and combo box entries for hg19 and hg38
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadTempateNameList() {

		// Lists are loaded separately for each build; updateTracks uses them later to check that a
		// stored name still exists.
		trackNameArrayList_hg19 = TrackUtil.getTrackListForComboBox("hg19");
		trackNameArrayList_hg38 = TrackUtil.getTrackListForComboBox("hg38");
		// The arrays feed the combo boxes only when getParamPanel builds them; a later reload
		// refreshes the lists but leaves the combo entries as they are.
		comboList_hg19 = (String[]) trackNameArrayList_hg19.toArray(new String[trackNameArrayList_hg19.size()]);
		comboList_hg38 = (String[]) trackNameArrayList_hg38.toArray(new String[trackNameArrayList_hg38.size()]);
	}

	@Override
	public void setParamPropertiesToUI() {
		// The reload makes the checks below use the current track lists.
		loadTempateNameList();
		@SuppressWarnings("unchecked")
		Properties paramMap = this.getAnalysisMethod().getParamMap();

		String trackName = (String) paramMap.get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
		List<String> trackNameArrayList;
		String trackName_bid = "";
		GPROverlayable trackNameOverlay;
		OverlayComboBox trackNameComboBox;
		String genomeBuild;
		// A blank value, or one without a comma, leaves the UI unchanged.
		if (trackName == null || trackName.trim().equals("") || !trackName.contains(",")) {
	
		} else {
			String[] arrayOfTrackNames = trackName.split(",");

			// first entry is hg19, every further entry is hg38
			for (int nIndex = 0; nIndex < arrayOfTrackNames.length; nIndex++) {
				if (nIndex == 0) {
					trackNameArrayList = trackNameArrayList_hg19;
					trackNameOverlay = trackNameOverlay_hg19;
					trackNameComboBox = trackNameComboBox_hg19;
					genomeBuild = "hg19";
				} else {
					trackNameArrayList = trackNameArrayList_hg38;
					trackNameOverlay = trackNameOverlay_hg38;
					trackNameComboBox = trackNameComboBox_hg38;
					genomeBuild = "hg38";
				}
				// Only the number of comma-separated parts is used here; each build's name comes
				// from the full stored value through getValueForGenomeBuild, so with three parts
				// the hg38 value is checked twice.
				trackName_bid = GenomeBuildUtil.getValueForGenomeBuild(trackName, genomeBuild);
				trackName_bid = updateTracks(paramMap, trackName_bid, trackNameOverlay, trackNameArrayList,
						trackNameComboBox, genomeBuild);
				// Labels are rebuilt from the name updateTracks returns, which may be a fallback
				// or empty.
				updateColumnNamesLblPanel(trackName_bid, genomeBuild);
			}
		}
	}

	/**
	 * Checks one build's stored track name and returns the name to show: unchanged when valid, the
	 * first list entry when unknown, or empty when the list is empty or the name is null. Needs
	 * the overlay and combo box created by getParamPanel.
	 */
	private String updateTracks(Properties paramMap, String trackName, GPROverlayable trackNameOverlay, List<String> trackNameArrayList, OverlayComboBox trackNameComboBox, String genomeBuild) {
		if (trackName != null) {
			if (trackNameArrayList != null && !trackNameArrayList.isEmpty()) {
				// A name counts as known when it matches a list entry exactly or with a build
				// suffix, so a stored "TrackA" matches an entry "TrackA(hg19)".
				if (!(trackName.equals("<NA>")) && !(trackName.trim().equals("")) && !trackNameArrayList.contains(trackName) 
						&& !trackNameArrayList.contains(trackName+"(hg19)")
						&& !trackNameArrayList.contains(trackName+"(hg38)")) {
					// Track doesn't exist
					String message = Messages.getMessage(151232) + trackName;
					JOptionPane.showMessageDialog(null, message + Messages.getMessage(151233)
							+ Messages.getMessage(151234), Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
					// The overlay shows state 4 with the message until the fallback is stored,
					// then switches to state 1 below.
					trackNameOverlay.setOverlayVisible(4, message);
					// Unlike setSelectedItemInCombo, this selection keeps the listeners attached,
					// so if it changes the selection, setParamPanel runs and the save button is
					// enabled.
					trackNameComboBox.setSelectedItem(trackNameComboBox.getItemAt(0));
					// The fallback is the first list entry exactly as listed, suffix included, and
					// is stored under this build.
					trackName = trackNameArrayList.get(0);
					getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, genomeBuild, trackName);

					// The folder path and columns are updated only when the fallback name resolves
					// to a track; otherwise the previous values stay.
					Track track = Track.getTrackByName(trackName, genomeBuild);

					if (track != null) {
						getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, genomeBuild, track.getSavedFolderPath());
						getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, genomeBuild, track.getColumnNames());
					}
					trackNameOverlay.setOverlayVisible(1, "");
				}
			} else {
				// No tracks available for this genome build
				String message = Messages.getMessage(151232) + trackName;
				// With no tracks for this build, all three stored parameters for it are set to
				// empty and the parameter is marked dirty.
				JOptionPane.showMessageDialog(null, message + Messages.getMessage(151235)
						+ Messages.getMessage(151234), Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
				trackNameOverlay.setOverlayVisible(4, message);
				// The contains check keeps the dirty list free of duplicates.
				if (!getDirtyParams().contains(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS)) {
					getDirtyParams().add(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
				}
				trackName = "";
				getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, genomeBuild, trackName);
				getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, genomeBuild, trackName);
				getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, genomeBuild, trackName);
			}
		} else {
			// A null name clears the overlay and writes an empty entry for this build into the
			// combined stored value, leaving other builds' entries as they are.
			trackNameOverlay.setOverlayVisible(0, "");
			if (!getDirtyParams().contains(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS)) {
				getDirtyParams().add(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS);
			}
			trackName = "";
			paramMap.put(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, 
					GenomeBuildUtil.addUpdateValueForGenomeBuild((String) paramMap.get(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS), trackName, genomeBuild));
		}
		return trackName;
	}

	@Override
	public String getDescriptionString() {
		return Messages.getMessage("TRACK_BASED_ANNOTATION");
	}

	/**
	 * Stores the parameters of the selected track and updates its column name labels
	 * 
	 * @param trackName
	 *            Name of the selected track
	 * @param genomeBuild
	 *            Genome build of the track
	 */
	public void setParamPanel(String trackName ,String genomeBuild) {

		// An unknown track leaves the stored parameters untouched, but the labels are still
		// rebuilt and then show the placeholder.
		Track track = Track.getTrackByName(trackName, genomeBuild);
		if (track != null) {
			getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOLDER_PATH_FOR_ANNOTATIONS, genomeBuild,track.getSavedFolderPath());
			getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS, genomeBuild, trackName);
			getAnalysisMethod().setParameter(IParameters.SELECTED_TRACK_COLUMNS_FOR_ANNOTATIONS, genomeBuild, track.getColumnNames());
		}
		
		updateColumnNamesLblPanel(trackName, genomeBuild);
	}

	/**
	 * Static lookup shared with the label rebuild; returns null when no track of that name exists
	 * for the build.
	 */
	public static ArrayList<String> getTrackColumnNames(String trackName, String genomeBuild){

		Track track = Track.getTrackByName(trackName, genomeBuild);
		if (track == null) {
			return null;
		} 
		return track.getColumnNames(track.getColumnNames());
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(151230);
	}

	/**
	 * Selects an item without firing listeners: all listeners, including the validation one, are
	 * removed, the item is selected, then they are added back in their original order.
	 */
	private void setSelectedItemInCombo(String item, OverlayComboBox trackNameComboBox, String genomeBuild) {
		// Remove the listener
		ItemListener[] list = trackNameComboBox.getItemListeners();
		for (ItemListener listener : list) {
			trackNameComboBox.removeItemListener(listener);
		}
		// Names shorter than two characters, and names with no matching track, are selected as
		// given instead of as a display name.
		if (item != null && !item.isEmpty() && item.length() > 1) {
			Track track = Track.getTrackByName(item, genomeBuild);
			if (track != null) {
				item = track.getDisplayName();
			}
		}
		trackNameComboBox.setSelectedItem(item);

		// Add the listener
		for (ItemListener listener : list) {
			trackNameComboBox.addItemListener(listener);
		}
	}
}
