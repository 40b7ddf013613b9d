/*
 * Builds the Swing parameter panel for an indel-calling analysis, with a Sample column and a
 * Reference column for each setting. getParamPanel creates every component and attaches
 * IntegerDocumentListener validators to the numeric fields and NotNullValidationListener
 * validators to the two track combo boxes, then lays them out through getTracksPanel and
 * getIndelParamsPanel. The fields are assigned in getParamPanel, so allowEmptyValue,
 * setTextFeildSize and setParamPropertiesToUI depend on it having run first.
 * setParamPropertiesToUI copies the saved parameters into the widgets and writes combined
 * hg19/hg38 track names and .bed paths back into the analysis method's parameter map.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrackUtil;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * 
 * This Class is the UI for Indel Calling Tumor Normal Sureselect.
 * 
 */

public class IndelCallingTumorNormalSureSelectParamPanel extends AbstractParameterPanel {

	/* ----- Check Box Labels ----- */
	private GPRLabel homopolyBaseLabel;
	private GPRLabel qualDiffLabel;

	/* ----- Overlayables ----- */
	private GPROverlayable homopolyBaseValue_Sample;
	private GPROverlayable qualDiffValue_Sample;
	/**
	 * Wrap combo boxes whose items come from the hg19 track list for the Sample column and the
	 * hg38 list for the Reference column.
	 */
	private GPROverlayable trackFilesOverlay_Sample;
	private GPROverlayable homopolyBaseValue_Reference;
	private GPROverlayable qualDiffValue_Reference;
	private GPROverlayable trackFilesOverlay_Reference;

	/* ----- Overlayable fields ----- */
	protected OverlayTextField homopolyBaseField_Sample;
	protected OverlayTextField qualDiffField_Sample;
	protected OverlayTextField homopolyBaseField_Reference;
	protected OverlayTextField qualDiffField_Reference;

	/* ----- Labels of range ----- */
	private GPRLabel rangeHomopolyBaseLbl;
	/**
	 * Shows the text "1 - 30", built from the same bounds that are passed to the
	 * quality-difference listeners.
	 */
	private GPRLabel rangeQualDiffLbl;

	/**
	 * Only supplies its text to trackBasedFilterCheck; updateValues matches events against that
	 * same message text.
	 */
	private JLabel trackBasedFilterlbl;
	private JLabel selectTracklbl;
	private JLabel sampleLabel;
	private JLabel referenceLabel;

	/* ----- Check Box ----- */
	private JCheckBox trackBasedFilterCheck;
	/**
	 * Its text is copied from homopolyBaseLabel, and checkBoxListener uses that text to recognise
	 * it.
	 */
	private JCheckBox flankVarCheck;

	/**
	 * Holds track display names, so setSelectedItemInCombo turns stored track names into display
	 * names before selecting.
	 */
	private OverlayComboBox tracksComboBox_Sample;
	private OverlayComboBox tracksComboBox_Reference;

	/**
	 * Message text used as the tooltip of the range and header labels and as the text given to
	 * each numeric overlay.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);

	/**
	 * The homopolymer listeners are kept in fields, unlike the quality-difference ones, because
	 * allowEmptyValue must reset their validation state.
	 */
	private IntegerDocumentListener sampleListner;
	private IntegerDocumentListener referenceListner;

	/*
	 * Following method sets all the fields related to check box Flanking
	 * variant filter to empty and disable them.
	 */
	private void allowEmptyValue() {
		/* ----- Set all the fields for Flanking variant filter as empty ----- */

		homopolyBaseField_Sample.setText("");
		// Both fields are emptied before the listener resets, so no document event from these
		// edits arrives after the reset.
		homopolyBaseField_Sample.setEnabled(false);

		homopolyBaseField_Reference.setText("");
		homopolyBaseField_Reference.setEnabled(false);

		/* ------ Remove all the fields related to this check box as dirty ------ */
		sampleListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
		referenceListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
	}

	/**
	 * Builds the components in dependency order: labels first, then the overlays and their
	 * listeners, then the check boxes that reuse label text, and finally the sizing and layout.
	 */
	@Override
	public JPanel getParamPanel() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		/*-------- Listener for the check boxes --------*/
		ActionListener checkBoxListener = new ActionListener() {
			// Only a check box whose text contains homopolyBaseLabel's text reacts, and
			// flankVarCheck's text is copied from that label. Selecting it seeds both homopolymer
			// fields with 1, the lower bound of their range. Clearing it empties and disables
			// them.
			public void actionPerformed(ActionEvent event) {
				JCheckBox checkbox = (JCheckBox) event.getSource();
				String actionInfo = checkbox.getText();
				if (actionInfo.contains(homopolyBaseLabel.getText())) {
					if (checkbox.isSelected()) {
						// Setting the text fires the field's document listener, so the seeded
						// value is validated like typed input.
						homopolyBaseField_Sample.setText("1");
						homopolyBaseField_Sample.setEnabled(true);
						homopolyBaseField_Reference.setText("1");
						homopolyBaseField_Reference.setEnabled(true);
					} else {
						allowEmptyValue();
					}
				}
			}
		};

		// The font is read once from sampleLabel and reused for referenceLabel, so both column
		// headers share the same derived style.
		Font boldFont;
		String labelText = Messages.getMessage(152509);
		String textField = Messages.getMessage(152154) + labelText;
		sampleLabel = getLabel(labelText, textField);
		boldFont = sampleLabel.getFont();
		// OR-ing in Font.BOLD keeps any style bits the label already had and adds bold.
		sampleLabel.setFont(boldFont.deriveFont(boldFont.getStyle() | Font.BOLD));

		labelText = Messages.getMessage(152510);
		textField = Messages.getMessage(152154) + labelText;
		referenceLabel = getLabel(labelText, textField);
		referenceLabel.setFont(boldFont.deriveFont(boldFont.getStyle() | Font.BOLD));

		/* -------------------- Homopolymer base --------------------*/
		labelText = Messages.getMessage(151391) + ":";
		textField = Messages.getMessage(151392);
		homopolyBaseLabel = getLabel(labelText, textField);
		homopolyBaseValue_Sample = getGPROverlayable();
		homopolyBaseField_Sample = (OverlayTextField) homopolyBaseValue_Sample.getActualComponent();
		// The 1 and 5 passed here are the same bounds shown in the "1 - 5" range label built
		// below. If the range changes, both places must change together.
		sampleListner = new IntegerDocumentListener(
				this,
				IParameters.HOMOPOLYMER_BASES,
				homopolyBaseValue_Sample,
				homopolyBaseField_Sample,
				null,
				3, 1, 5, "Sample");
		homopolyBaseField_Sample.getDocument().addDocumentListener(
				sampleListner);

		homopolyBaseValue_Reference = getGPROverlayable();
		homopolyBaseField_Reference = (OverlayTextField) homopolyBaseValue_Reference
				.getActualComponent();
		referenceListner = new IntegerDocumentListener(
				this, IParameters.HOMOPOLYMER_BASES,
				homopolyBaseValue_Reference, homopolyBaseField_Reference, null,
				3, 1, 5, "Reference");
		homopolyBaseField_Reference.getDocument().addDocumentListener(
				referenceListner);

		// Builds the range text from the same literals that are passed to the homopolymer
		// listeners.
		labelText = Integer.toString(1) + " - " + Integer.toString(5);
		rangeHomopolyBaseLbl = getLabel(labelText, EMPTY_STRING);

		/*-------------------- Minimum Mapping Quality Difference Label --------------------*/
		labelText = Messages.getMessage(151393) + ":";
		textField = Messages.getMessage(151394);
		qualDiffLabel = getLabel(labelText, textField);

		qualDiffValue_Sample = getGPROverlayable();
		qualDiffField_Sample = (OverlayTextField) qualDiffValue_Sample
				.getActualComponent();
		// The quality-difference listeners are not stored because nothing resets them later. Their
		// bounds are 1 and 30.
		qualDiffField_Sample.getDocument().addDocumentListener(
				new IntegerDocumentListener(
						this, IParameters.MAPPING_QUALITY_DIFFERENCE,
						qualDiffValue_Sample, qualDiffField_Sample, null, 3, 1,
						30, "Sample"));

		qualDiffValue_Reference = getGPROverlayable();
		qualDiffField_Reference = (OverlayTextField) qualDiffValue_Reference
				.getActualComponent();
		qualDiffField_Reference.getDocument().addDocumentListener(
				new IntegerDocumentListener(
						this, IParameters.MAPPING_QUALITY_DIFFERENCE,
						qualDiffValue_Reference, qualDiffField_Reference, null,
						3, 1, 30, "Reference"));

		labelText = Integer.toString(1) + " - " + Integer.toString(30);
		rangeQualDiffLbl = getLabel(labelText, EMPTY_STRING);

		/* ----- Combo Box for track selection for Track-based filter ----- */
		trackFilesOverlay_Sample = new GPROverlayable(
				new OverlayComboBox(TrackUtil.getTrackListForComboBox("hg19").toArray()),
				0, "");
		tracksComboBox_Sample = (OverlayComboBox) trackFilesOverlay_Sample
				.getActualComponent();
		// Validates the selection under SELECTED_TRACK_TO_FILTER for the Sample column.
		// setSelectedItemInCombo detaches this listener while it selects an item from code.
		tracksComboBox_Sample
				.addItemListener(new NotNullValidationListener(this,
						IParameters.SELECTED_TRACK_TO_FILTER,
						trackFilesOverlay_Sample, "Sample"));

		// The Reference combo lists hg38 tracks, which matches the "hg38" key that
		// setParamPropertiesToUI uses for this combo.
		trackFilesOverlay_Reference = new GPROverlayable(
				new OverlayComboBox(TrackUtil.getTrackListForComboBox("hg38").toArray()),
				0, "");
		tracksComboBox_Reference = (OverlayComboBox) trackFilesOverlay_Reference
				.getActualComponent();
		tracksComboBox_Reference
				.addItemListener(new NotNullValidationListener(this,
						IParameters.SELECTED_TRACK_TO_FILTER,
						trackFilesOverlay_Reference, "Reference"));

		trackBasedFilterlbl = new JLabel(
				Messages.getMessage(151400));
		trackBasedFilterCheck = new JCheckBox();
		trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
		// checkBoxListener only handles the homopolymer text, so this check box has no effect
		// through it. Enabling the track combos is done in updateValues.
		trackBasedFilterCheck.addActionListener(checkBoxListener);

		flankVarCheck = new JCheckBox(homopolyBaseLabel.getText());
		flankVarCheck.setToolTipText(Messages.getMessage(151392));
		flankVarCheck.addActionListener(checkBoxListener);

		labelText = Messages.getMessage(151399);
		selectTracklbl = new JLabel(labelText + ":");
		selectTracklbl.setToolTipText(Messages.getMessage(151491));

		// Must run after the four numeric fields above are created, because it sizes them
		// directly.
		setTextFeildSize();

		// Layout rows: row 0 holds the track selectors, row 1 a separator spanning seven columns,
		// and row 2 the numeric parameters.
		mainPanel.add(
				getTracksPanel(),
				new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.CENTER, new Insets(10, 60, 0, 10), 0, 0));
		mainPanel.add(
				new JSeparator(SwingConstants.HORIZONTAL),
				new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0,
									   GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
									   new Insets(0, 60, 0, 10), 40, 0));
		mainPanel.add(
			getIndelParamsPanel(),
			new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
								   GridBagConstraints.BOTH, new Insets(0, 10, 10, 10),
								   0, 0));
		return mainPanel;
	}

	/**
	 * Grid columns are: 0 for the row label or check box, 1 for Sample, 2 for Reference, and 3 for
	 * the range text. Rows 1 to 17 hold no components, so GridBagLayout gives them zero height and
	 * rows 18 and 19 sit directly under the headers.
	 */
	private JPanel getIndelParamsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(
			getLabel("Sample", EMPTY_STRING),
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								   new Insets(0, 10, 0, 0), 40, 0)
							 );
		panel.add(
			getLabel("Reference", EMPTY_STRING),
			new GridBagConstraints(2, 0, 1, 1, 1, 0.0,
								   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								   new Insets(0, 10, 0, 0), 40, 0)
							);
		panel.add(
			flankVarCheck,
			new GridBagConstraints(0, 18, 1, 1, 0, 0,
								   GridBagConstraints.EAST, GridBagConstraints.NONE,
								   new Insets(0, 50, 5, 10), 0, 0)
						   );
		panel.add(homopolyBaseValue_Sample, new GridBagConstraints(1, 18, 1, 1, 0, 0,
									   GridBagConstraints.WEST, GridBagConstraints.NONE,
									   new Insets(0, 10, 5, 10), 40, 0)
							 );
		panel.add(homopolyBaseValue_Reference, new GridBagConstraints(2, 18, 1, 1, 0, 0,
								   GridBagConstraints.WEST, GridBagConstraints.NONE,
								   new Insets(0, 10, 5, 10), 40, 0)
							);
		// weightx 1 on the range column takes up any extra width, so the value columns stay packed
		// to the left.
		panel.add(
			rangeHomopolyBaseLbl,
			new GridBagConstraints(3, 18, 1, 1, 1, 0.0,
								   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								   new Insets(0, 10, 5, 50), 40, 0)
							 );
		panel.add(
			qualDiffLabel,
			new GridBagConstraints(0, 19, 1, 1, 0, 0, GridBagConstraints.EAST,
								   GridBagConstraints.NONE, new Insets(0,
										   50, 0, 10), 0, 0));
		panel.add(
			qualDiffValue_Sample,
			new GridBagConstraints(1, 19, 1, 1, 0, 0, GridBagConstraints.WEST,
								   GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0)
							 );
		panel.add(
			qualDiffValue_Reference,
			new GridBagConstraints(2, 19, 1, 1, 0, 0, GridBagConstraints.WEST,
								   GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0)
							);
		panel.add(
			rangeQualDiffLbl,
			new GridBagConstraints(3, 19, 1, 1, 1, 0.0,
								   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								   new Insets(0, 10, 0, 50), 40, 0)
							 );
		return panel;
	}


	/**
	 * The header labels, the Reference combo and the note under them are added only when more than
	 * one genome build is supported. Otherwise only the Sample combo appears, although
	 * setParamPropertiesToUI still fills the Reference combo.
	 */
	private JPanel getTracksPanel() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// A fixed preferred size gives both combos the same width whatever their track names are.
		trackFilesOverlay_Sample
				.setPreferredSize(new Dimension(170, 30));
		trackFilesOverlay_Reference
				.setPreferredSize(new Dimension(170, 30));

		mainPanel.add(
				selectTracklbl,
				new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		mainPanel.add(
				trackFilesOverlay_Sample,
				new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
		if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
			mainPanel.add(
				sampleLabel,
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
									   GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 10, 0));
			mainPanel.add(referenceLabel,
						  new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
												 GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 10, 0));
			mainPanel.add(trackFilesOverlay_Reference, new GridBagConstraints(2, 2, 1,
					1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 10, 0));
			mainPanel.add(new GPRLabel(Messages.getMessage(152540)),
						  new GridBagConstraints(1, 3, 2, 1, 0, 0,
												 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
												 new Insets(10, 8, 0, 10), 0, 0));
		}

		// The outer panel indents the track selectors 125 pixels from the left.
		JPanel outerPanel = new JPanel(new GridBagLayout());
		outerPanel.add(mainPanel,
					   new GridBagConstraints(0, 1, 1, 1, 0, 0,
											  GridBagConstraints.WEST, GridBagConstraints.NONE,
											  new Insets(0, 125, 0, 0), 0, 0));
		return outerPanel;
	}

	/**
	 * Minimum, maximum and preferred sizes are all set to 15x20, so the field keeps that size
	 * whichever of the three a layout manager reads.
	 */
	public void setTextFeildSize() {
		homopolyBaseField_Sample.setMaximumSize(new Dimension(15, 20));
		homopolyBaseField_Sample.setMinimumSize(new Dimension(15, 20));
		homopolyBaseField_Sample.setPreferredSize(new Dimension(15, 20));
		
		qualDiffField_Sample.setMaximumSize(new Dimension(15, 20));
		qualDiffField_Sample.setMinimumSize(new Dimension(15, 20));
		qualDiffField_Sample.setPreferredSize(new Dimension(15, 20));
		
		homopolyBaseField_Reference.setMaximumSize(new Dimension(15, 20));
		homopolyBaseField_Reference.setMinimumSize(new Dimension(15, 20));
		homopolyBaseField_Reference.setPreferredSize(new Dimension(15, 20));
		
		qualDiffField_Reference.setMaximumSize(new Dimension(15, 20));
		qualDiffField_Reference.setMinimumSize(new Dimension(15, 20));
		qualDiffField_Reference.setPreferredSize(new Dimension(15, 20));

	}

	/**
	 * Shared helper that creates a label with a tooltip. It is static because it uses no instance
	 * state.
	 */
	private static GPRLabel getLabel(final String text, final String ttText) {
		GPRLabel txtLabel = new GPRLabel(text);
		txtLabel.setToolTipText(ttText);
		return txtLabel;
	}

	/**
	 * Each call creates a new text field in its own wrapper, so the four numeric fields never
	 * share a component.
	 */
	private GPROverlayable getGPROverlayable() {
		return new GPROverlayable(new OverlayTextField(),
				1, EMPTY_STRING);
	}
	
	/**
	 * The track overlays and combos change state only when actionInfo contains the track-filter
	 * message text. The save button is enabled on every call, whether or not the text matched.
	 */
	public void updateValues(String actionInfo, boolean enable){
		if (actionInfo.contains(Messages.getMessage(151400))) {
				this.trackFilesOverlay_Sample.setEnabled(enable);
				this.tracksComboBox_Sample.setEnabled(enable);
				this.trackFilesOverlay_Sample.setOverlayVisible(enable);
				this.trackFilesOverlay_Reference.setEnabled(enable);
				this.tracksComboBox_Reference.setEnabled(enable);
				this.trackFilesOverlay_Reference.setOverlayVisible(enable);
		}
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}
	


	@Override
	public String getDescriptionString() {
		// Looks up the description by message key.
		return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
	}

	@Override
	public void setParamPropertiesToUI() {

		// The put calls below write into the Properties object returned by getParamMap.
		Properties paramUIProperties = getAnalysisMethod().getParamMap();
		boolean selectChkBox = false;
		Properties prop = new Properties();
		Properties recalibrationProps = MostUsedBeans.getConfigurationProperties(getAnalysisMethod().getMetohdType()+"_PROPERTIES");
		if(recalibrationProps ==null){
			recalibrationProps =  new Properties();
		}
		
		// Both homopolymer values must parse as integers, because the check at the end of the
		// method calls Integer.parseInt on them.
		String homoVar_samplePropValue = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Sample");
		String homoVar_refPropValue = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Reference");
		qualDiffField_Sample.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Sample"));		
		// The Sample combo is paired with hg19 and the Reference combo with hg38. The same pairing
		// is used for the track names and paths below.
		setSelectedItemInCombo(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg19"), tracksComboBox_Sample, "hg19");
		setSelectedItemInCombo(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg38"), tracksComboBox_Reference, "hg38");
		qualDiffField_Reference.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Reference"));		
		
		String iSelectedTrack = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg19");		
		String iRefSelectedTrack = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg38");


		// Merges each build's track name into the stored combined value, first for hg19 and then
		// for hg38, and puts the result back under the same key.
		String selectedTracks = GenomeBuildUtil.addUpdateValueForGenomeBuild(paramUIProperties.getProperty(IParameters.SELECTED_TRACK_TO_FILTER), iSelectedTrack, "hg19");
		selectedTracks = GenomeBuildUtil.addUpdateValueForGenomeBuild(selectedTracks, iRefSelectedTrack, "hg38");
 		paramUIProperties.put(IParameters.SELECTED_TRACK_TO_FILTER, selectedTracks);		
		
    	String selectedTrackPath = "";
    	String refSelectedTrackPath = "";
    	
    	
    	// When a track is chosen, its path is the saved folder, a separator, the track name and
    	// ".bed". For example, folder "/t" and name "A" give "/t/A.bed" on a system whose
    	// separator is "/". When no track is chosen, the path stays empty.
    	if(iSelectedTrack!=null && !iSelectedTrack.trim().equals("")){
    		Track selectedTrack =  Track.getTrackByName(iSelectedTrack, "hg19");
    		selectedTrackPath = Track.getTrackByName(iSelectedTrack, "hg19").getSavedFolderPath()+File.separator+ selectedTrack.getTrackName() + ".bed";
    	}
    	if(iRefSelectedTrack!=null && !iRefSelectedTrack.trim().equals("")){
    		Track refSelectedTrack =  Track.getTrackByName(iRefSelectedTrack, "hg38");
    		refSelectedTrackPath = refSelectedTrack.getSavedFolderPath()+File.separator+ refSelectedTrack.getTrackName() + ".bed";
    	}
    	
    	// Unlike the track names, the path value is rebuilt from null, so any previously stored
    	// path for either build is replaced rather than merged.
    	String selectedTracksPath = GenomeBuildUtil.addUpdateValueForGenomeBuild(null, selectedTrackPath, "hg19");
    	selectedTracksPath = GenomeBuildUtil.addUpdateValueForGenomeBuild(selectedTracksPath, refSelectedTrackPath, "hg38");
    	
        paramUIProperties.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, selectedTracksPath);
            
		// The homopolymer filter is on only when both values are at least 1
    	if(Integer.parseInt(homoVar_samplePropValue) < 1 || Integer.parseInt(homoVar_refPropValue) < 1) {
    		// For example, a Sample value of "0" with a Reference value of "3" unchecks the box
    		// and empties both fields, so the Reference value is not shown.
    		selectChkBox = false;
    		// Reset UI for keepHomopolymer check box
    		flankVarCheck.setSelected(selectChkBox);
    		allowEmptyValue();
    	} else {
    		selectChkBox = true;
    		flankVarCheck.setSelected(selectChkBox);
            // Setting the text fires each field's validator, so the loaded values are checked
            // against the 1-5 range.
            homopolyBaseField_Sample.setText(homoVar_samplePropValue);
            homopolyBaseField_Sample.setEnabled(true);
            homopolyBaseField_Reference.setText(homoVar_refPropValue);
            homopolyBaseField_Reference.setEnabled(true);
    } 
	}
	
	
	
	/**
	 * Copies the listener array before removing them, so the same listeners can be added back in
	 * their original order.
	 */
	private void setSelectedItemInCombo(String selectedItemNameParamer,OverlayComboBox comboBox, String genomeBuild) {
		
		// Listeners are detached so that the programmatic selection is not validated
		ItemListener[] itemListeners =  comboBox.getItemListeners();
		for(ItemListener itemListener:itemListeners){
			comboBox.removeItemListener(itemListener);
		}
		
		// Names longer than one character are looked up with Track.getTrackByName and replaced by
		// their display name, because the combo items are display names. A null value or a
		// one-character value such as " " is passed to setSelectedItem unchanged.
		if (selectedItemNameParamer != null && !selectedItemNameParamer.isEmpty()&& selectedItemNameParamer.length() > 1) {
			
			String displaNnameofTrack=Track.getTrackByName(selectedItemNameParamer, genomeBuild).getDisplayName();
			comboBox.setSelectedItem(displaNnameofTrack);
			
		}
		else {
			comboBox.setSelectedItem(selectedItemNameParamer);
		}
		
		// Reattaches the listeners after selection, so validation applies again to later user
		// changes.
		for(ItemListener itemListener:itemListeners){
			comboBox.addItemListener(itemListener);
		}
		
	}


	/**
	 * Returns the entire names of the tracks all in one list for display
	 * purpose.
	 * 
	 * @return ArrayList<String> - Names of track from DB.
	 */
	public static ArrayList<String> getTrackNames() {
		// Loads every Track entity through the TrackDao, without filtering by genome build.
		ArrayList<Track> trackArrayList = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("TrackDao").getAllEntities();
		ArrayList<String> trackNames = new ArrayList<String>();
		// A single-space entry is placed first, giving the list a blank choice at index 0 ahead of
		// the display names.
		trackNames.add(" ");
		for (Track tempTrack : trackArrayList) {
			trackNames.add(tempTrack.getDisplayName());
		}
		return trackNames;

	}

	@Override
	public String getDetailsString() {
		// Looks up the details text by message number.
		return Messages.getMessage(150898);
	}

}
