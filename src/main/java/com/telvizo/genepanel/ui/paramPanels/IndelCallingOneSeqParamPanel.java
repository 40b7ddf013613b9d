/*
 * Builds and fills the Swing form for a single-sample indel-calling analysis. getParamPanel
 * creates every component, attaches validating listeners that write edits back under the "Sample"
 * key, and lays the components out in a track section and an indel-parameter section.
 * setParamPropertiesToUI then copies stored values from the analysis method into those components,
 * so it needs getParamPanel to have run first. updateValues is the shared path for both feature
 * checkboxes: it enables or disables the dependent inputs, records the flag in the parameter map
 * and adjusts the dirty-parameter set. Track lookups here all use the fixed genome build "hg19".
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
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

public class IndelCallingOneSeqParamPanel extends AbstractParameterPanel{

	/**
	 * Read from the message catalogue, not written as a literal; setParamPropertiesToUI compares
	 * stored flag values against it to decide whether a flag is unset.
	 */
	protected final String	EMPTY_STRING				= Messages.getMessage(150160);

	private GPRLabel                indelSizeLabel;
	private GPRLabel		percentReadsIndelLabel;
	private GPRLabel		homopolyBaseLabel;
	private GPRLabel                qualDiffLabel;
	private GPRLabel                filterVarLabel;

	/**
	 * Each *_Sample overlayable wraps the real input component; the matching *Field_Sample or
	 * combo field is that same component, pulled out with getActualComponent so text and listeners
	 * can be set on it directly.
	 */
	private GPROverlayable	indelSizeValue_Sample;
	private GPROverlayable	percentReadsValue_Sample;
	private GPROverlayable  homopolyBaseValue_Sample;
	private GPROverlayable	qualDiffValue_Sample;
	private GPROverlayable	filterVarValue_Sample;
	private GPROverlayable	trackFilesOverlay_Sample;
		
	protected OverlayTextField indelSizeField_Sample;
	protected OverlayTextField percentReadsField_Sample;
	protected OverlayTextField  homopolyBaseField_Sample;
	protected OverlayTextField  qualDiffField_Sample;
	protected OverlayTextField  filterVarField_Sample;

	private GPRLabel                rangeIndelSizeLbl;
	private GPRLabel		rangePercentReadsLbl;
	private GPRLabel  		rangeHomopolyBaseLbl;
	private GPRLabel                rangeQualDiffLbl;
	private GPRLabel 		rangeFilterVarLbl;

	private JLabel trackBasedFilterlbl;
	private JLabel filterIndelslbl;
	private JLabel selectTracklbl;
	private JLabel sampleLabel;

	private JCheckBox	trackBasedFilterCheck;
	private JCheckBox	filterIndelsCheck;
	private JCheckBox	indelSizeCheck_Sample;

	private OverlayComboBox tracksComboBox_Sample;

	/**
	 * Every component field is assigned here, so this must run before setTextFeildSize,
	 * updateValues or setParamPropertiesToUI, which dereference them.
	 */
	public JPanel getParamPanel() {

		JPanel mainPanel = new JPanel(new GridBagLayout());

		// One listener serves both feature checkboxes and routes them by matching the checkbox
		// text against the two message keys; updateValues repeats the same text test, so the
		// checkbox text must keep containing those messages.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JCheckBox checkBox = (JCheckBox) e.getSource();
				final boolean selected = checkBox.isSelected();

				if (checkBox.getText().contains(Messages.getMessage(151400))) {
					updateValues(checkBox.getText(), selected);

				}
			if (checkBox.getText().contains(Messages.getMessage(151284))) {
					updateValues(checkBox.getText(), selected);

				}
				
			}
		};

		sampleLabel = getLabel("Sample", EMPTY_STRING);
		Font baseFont = sampleLabel.getFont();
		// OR-ing BOLD into the existing style keeps any style bits already on the base font and
		// only adds bold.
		sampleLabel.setFont(baseFont.deriveFont(baseFont.getStyle()| Font.BOLD));

		homopolyBaseLabel = getLabel(Messages.getMessage(151391) + ":", Messages.getMessage(151392));
		homopolyBaseValue_Sample = getGPROverlayable();
		homopolyBaseField_Sample = (OverlayTextField) homopolyBaseValue_Sample.getActualComponent();
		// Edits are checked and stored under HOMOPOLYMER_BASES for "Sample"; the null argument
		// means no checkbox gates this field, and the bounds 1 and 5 passed here are the same ones
		// shown by the range label below.
		homopolyBaseField_Sample.getDocument().addDocumentListener(
                                                            new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES,
																			homopolyBaseValue_Sample,
																			homopolyBaseField_Sample, null,
                                                                            3, 1,
                                                                            5, "Sample"));

		rangeHomopolyBaseLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(5), EMPTY_STRING);
		
		qualDiffLabel = getLabel(Messages.getMessage(151393) + ":", Messages.getMessage(151394));
		qualDiffValue_Sample = getGPROverlayable();
		qualDiffField_Sample = (OverlayTextField) qualDiffValue_Sample.getActualComponent();
		// Same pattern for the mapping-quality difference, with bounds 1 to 30 that the range
		// label repeats.
		qualDiffField_Sample.getDocument().addDocumentListener(
                                                    new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE,
                                                    				qualDiffValue_Sample, qualDiffField_Sample, null, 3, 1, 30, "Sample"));

		
		
		rangeQualDiffLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(30), EMPTY_STRING);
		
		filterVarLabel = getLabel(Messages.getMessage(151397) + ":", Messages.getMessage(151398));
		filterVarValue_Sample = getGPROverlayable();
		filterVarField_Sample = (OverlayTextField) filterVarValue_Sample.getActualComponent();
		// Here the last two bounds are both 0, and the range label shows only a lower limit of 0.
		filterVarField_Sample.getDocument().addDocumentListener(
			new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS,
										filterVarValue_Sample,
										filterVarField_Sample, null,
										1, 0, 0, "Sample"));

		rangeFilterVarLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);
		
		indelSizeLabel = getLabel(Messages.getMessage(151280) + ":", EMPTY_STRING);
		indelSizeLabel.setToolTipText(Messages.getMessage(151281));
		indelSizeCheck_Sample = new JCheckBox(Messages.getMessage(151280));
		indelSizeCheck_Sample.setName(Messages.getMessage(151280));
		indelSizeValue_Sample = getGPROverlayable();
		indelSizeField_Sample = (OverlayTextField) indelSizeValue_Sample.getActualComponent();
		// Unlike the integer fields, this one uses a float listener with bounds 0.0F to 5.0F and
		// is tied to indelSizeCheck_Sample, which a second listener also links to the field under
		// the same parameter key.
		indelSizeField_Sample.getDocument().addDocumentListener(
			new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Sample, indelSizeField_Sample,
									   indelSizeCheck_Sample, 3, 0.0F, 5.0F, "Sample"));
		indelSizeCheck_Sample.addActionListener(
			new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Sample));
		rangeIndelSizeLbl = getLabel(Integer.toString(0) + " - " + Integer.toString(5), EMPTY_STRING);
		
		
		percentReadsIndelLabel = getLabel(Messages.getMessage(151282) + ":", EMPTY_STRING);
		percentReadsIndelLabel.setToolTipText(Messages.getMessage(151283));
	
		percentReadsValue_Sample = getGPROverlayable();
		percentReadsField_Sample = (OverlayTextField) percentReadsValue_Sample.getActualComponent();
		percentReadsField_Sample.getDocument().addDocumentListener(
																		new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL,
                                                                                    percentReadsValue_Sample,
                                                                                    percentReadsField_Sample, 
                                                                                    null,
                                                                                    3, 1,
                                                                                    100, "Sample"));

		rangePercentReadsLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(100), EMPTY_STRING);

		// The combo is filled from TrackUtil for "hg19", while the placeholder check below builds
		// its list from the track DAO through getTrackNames.
		trackFilesOverlay_Sample = new GPROverlayable(new OverlayComboBox(TrackUtil.getTracks("hg19").toArray()), 1,"");

		tracksComboBox_Sample = (OverlayComboBox) trackFilesOverlay_Sample.getActualComponent();

		// Any selection change in the combo is validated and stored under SELECTED_TRACK_TO_FILTER
		// for "Sample"; setSelectedItemInCombo detaches this listener while it sets a value.
		tracksComboBox_Sample.addItemListener(new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Sample,"Sample"));

		// Shows the overlay message when the combo currently has the single-space placeholder
		// selected.
		if(getTrackNames().isEmpty() || tracksComboBox_Sample.getSelectedItem().equals(" "))
		trackFilesOverlay_Sample.setOverlayVisible(4,Messages.getMessage(151403));

		trackBasedFilterlbl = new JLabel(Messages.getMessage(151400));
		trackBasedFilterCheck = new JCheckBox();
		// The checkbox takes its text from the label so the shared action listener and
		// updateValues can recognise it by that text.
		trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
		trackBasedFilterCheck.addActionListener(actionListener);
		 
		filterIndelslbl = new JLabel(Messages.getMessage(151284));
		filterIndelsCheck = new JCheckBox(filterIndelslbl.getText());
		filterIndelsCheck.addActionListener(actionListener);
		
		selectTracklbl = new JLabel(Messages.getMessage(151399) + ":");
		selectTracklbl.setToolTipText(Messages.getMessage(151491));
	
		// Runs after all five text fields exist, since it sizes each of them.
		setTextFeildSize();
		// The outer grid stacks the track section at row 0, a separator spanning seven columns at
		// row 1, and the indel parameters at row 2.
		mainPanel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.CENTER,
		new Insets(10, 60, 0, 10), 0, 0));

		mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1, 7, 1, .0, .0,
		GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 40, 0));

		mainPanel.add(getIndelParamsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		return mainPanel;
	}

	/**
	 * Row numbers are fixed rather than counted, and the gaps between them (1 to 8, 15 to 17) add
	 * no height, because GridBagLayout gives empty rows zero size. Column 2 is left empty, so the
	 * range labels in column 3 sit directly after the input column.
	 */
	private JPanel getIndelParamsPanel() {
	
		JPanel mainPanel = new JPanel(new GridBagLayout());
		int row = 0;

		// Only the header text is copied; the new label is built with its own default font.
		mainPanel.add(new GPRLabel(sampleLabel.getText()), new GridBagConstraints(1, row, 1, 1, .0, .0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));

		// The filter-variants field sits above the first separator at row 10.
		mainPanel.add(filterVarLabel, new GridBagConstraints(0, 9, 1, 1, .0, .0, GridBagConstraints.EAST,
                                        GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
        
		mainPanel.add(filterVarValue_Sample, new GridBagConstraints(1, 9, 1, 1, .0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		 mainPanel.add(rangeFilterVarLbl, new GridBagConstraints(3, 9, 1, 1, 1.0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));


		 mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 10, 7, 1, .0, .0,
                                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));


		// This checkbox drives the two rows below it: updateValues enables or disables the
		// indel-size and percent-reads fields from its state.
		mainPanel.add(filterIndelsCheck, new GridBagConstraints(0, 11, 1, 1, 1.0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		
		mainPanel.add(indelSizeLabel, new GridBagConstraints(0, 12, 1, 1, .0, .0, GridBagConstraints.EAST,
                                        GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		
		mainPanel.add(indelSizeValue_Sample, new GridBagConstraints(1, 12, 1, 1, .0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		mainPanel.add(rangeIndelSizeLbl, new GridBagConstraints(3, 12, 1, 1, 1.0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 40, 0));
		
		mainPanel.add(percentReadsIndelLabel, new GridBagConstraints(0, 13, 1, 1, .0, .0, GridBagConstraints.EAST,
					  GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		
		mainPanel.add(percentReadsValue_Sample, new GridBagConstraints(1, 13, 1, 1, .0, .0, GridBagConstraints.WEST,
					  GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		mainPanel.add(rangePercentReadsLbl, new GridBagConstraints(3, 13, 1, 1, .0, .0, GridBagConstraints.WEST,
					  GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 40, 0));
		

		 mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 14, 7, 1, .0, .0,
                                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));
		
		
		// The bottom inset of 5 on this row separates the homopolymer row from the mapping-quality
		// row at 19.
		mainPanel.add(homopolyBaseLabel, new GridBagConstraints(0, 18, 1, 1, .0, .0, GridBagConstraints.EAST,
                                        GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		
		mainPanel.add(homopolyBaseValue_Sample, new GridBagConstraints(1, 18, 1, 1, .0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		
		mainPanel.add(rangeHomopolyBaseLbl, new GridBagConstraints(3, 18, 1, 1, 1.0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));
		
		mainPanel.add(qualDiffLabel, new GridBagConstraints(0, 19, 1, 1, .0, .0, GridBagConstraints.EAST,
                                        GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		
		mainPanel.add(qualDiffValue_Sample, new GridBagConstraints(1, 19, 1, 1, .0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		mainPanel.add(rangeQualDiffLbl, new GridBagConstraints(3, 19, 1, 1, 1.0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));
		
		return mainPanel;
		
	}

	/**
	 * An inner grid puts the "Sample" header at row 1 and the track label and combo at row 2; an
	 * outer panel then wraps it with a 125-pixel left inset.
	 */
	private JPanel getTracksPanel(){
		JPanel mainPanel = new JPanel(new GridBagLayout());

		int row = 1;

		mainPanel.add(new GPRLabel(sampleLabel.getText()), new GridBagConstraints(1, row, 1, 1, .0, .0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 25, 0, 10), 40, 0));

		row++;
		mainPanel.add(selectTracklbl, new GridBagConstraints(0, row, 1, 1, .0, .0, GridBagConstraints.EAST,
                                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
		mainPanel.add(trackFilesOverlay_Sample, new GridBagConstraints(1, row, 1, 1, .0, .0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 40, 0));

		JPanel paramPanel = new JPanel(new GridBagLayout());
		
		paramPanel.add(mainPanel, new GridBagConstraints(0, 1, 1, 1, .0, .0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 125, 0, 0), 0, 0));
		

		return paramPanel;
	}

	/**
	 * One 15 by 20 Dimension is shared by all five fields; setting minimum, maximum and preferred
	 * size pins them, and GridBagLayout then adds each cell's ipadx of 40, giving a width of 15 +
	 * 40 = 55 pixels.
	 */
	public void setTextFeildSize(){
		Dimension d = new Dimension(15, 20);
		homopolyBaseField_Sample.setMaximumSize(d);
		homopolyBaseField_Sample.setMinimumSize(d);
		homopolyBaseField_Sample.setPreferredSize(d);
		
		
		qualDiffField_Sample.setMaximumSize(d);
		qualDiffField_Sample.setMinimumSize(d);
		qualDiffField_Sample.setPreferredSize(d);
		
		
		filterVarField_Sample.setMaximumSize(d);
		filterVarField_Sample.setMinimumSize(d);
		filterVarField_Sample.setPreferredSize(d);


		indelSizeField_Sample.setMaximumSize(d);
		indelSizeField_Sample.setMinimumSize(d);
		indelSizeField_Sample.setPreferredSize(d);
	
		percentReadsField_Sample.setMaximumSize(d);
		percentReadsField_Sample.setMinimumSize(d);
		percentReadsField_Sample.setPreferredSize(d);


	}
	private static GPRLabel getLabel(final String name, final String tool_tip) {

		final GPRLabel lbl = new GPRLabel(name);
		lbl.setToolTipText(tool_tip);

		return lbl;
	}

	// Method used to get initialized GPROverlayable
	private GPROverlayable getGPROverlayable() {

		// Each call builds a new text field inside its own overlay wrapper, so every parameter
		// gets its own component.
		return new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
	}

	/**
	 * Each branch runs when the name contains its message, so a name containing both would run
	 * both; the save button is enabled at the end even when neither matches.
	 */
	public void updateValues(String name, boolean flag){

		if (name.contains(Messages.getMessage(151400))) {

			trackFilesOverlay_Sample.setEnabled(flag);
			tracksComboBox_Sample.setEnabled(flag);

			trackFilesOverlay_Sample.setOverlayVisible(flag);

			// Called for both on and off, so any toggle resets the stored track parameters and
			// moves the combo back to index 0.
			setDefaultValuesToAnalysisMethodParams(name, flag);

			getParamMap().put(IParameters.FILTER_TRACK_FLAG, String.valueOf(flag));

			// Turning the track filter on adds both track keys to the dirty set and turning it off
			// removes them, so they are only dirty while the filter is active.
			if (flag) {

				getDirtyParams().add(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().add(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);

			} else {

				getDirtyParams().remove(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().remove(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);

			}

		}

		if (name.contains(Messages.getMessage(151284))) {

			indelSizeField_Sample.setEnabled(flag);
			percentReadsField_Sample.setEnabled(flag);

			indelSizeValue_Sample.setOverlayVisible(flag);
			percentReadsValue_Sample.setOverlayVisible(flag);

			getParamMap().put(IParameters.FILTER_INDELS_FLAG, String.valueOf(flag));

			// Only the off state changes the dirty set here; turning indel filtering on does not
			// add the two keys back.
			if (!flag) {

				getDirtyParams().remove(IParameters.VARIANCE_IN_INDEL_SIZE);
				getDirtyParams().remove(IParameters.PERCENT_READS_SUPPORTING_INDEL);

			} 


		}

		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}

	/**
	 * Only the track-filter case is handled. Both track keys get the same value from
	 * GenomeBuildUtil for "hg19", and setSelectedIndex(0) runs with the combo listeners still
	 * attached, so a change of selection reaches the validation listener.
	 */
	private void setDefaultValuesToAnalysisMethodParams(final String caseName, final boolean flag) {

		if (caseName.contains(Messages.getMessage(151400))) {

			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_TO_FILTER,
					GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", "hg19"));
			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
					GenomeBuildUtil.addUpdateValueForGenomeBuild(null, "", "hg19"));

			tracksComboBox_Sample.setSelectedIndex(0);

		}
		
	}

	public String getDescriptionString()
	{
		return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
	}

	
	/**
	 * Text fields are filled first, and each setText fires that field's document listener. The
	 * combo is set with its listeners detached, then the two flags are restored. For each flag, a
	 * missing value or one equal to EMPTY_STRING falls back to the configuration properties, and
	 * that flag is then removed from the dirty set.
	 */
	@Override
	public void setParamPropertiesToUI()
	{
		Properties props = getAnalysisMethod().getParamMap();
		@SuppressWarnings("unused")
		int startIndex = 0 ; 
		
		@SuppressWarnings("unused")
		Properties defaultecmProps = new Properties();
		
		// Configuration properties are looked up by method type plus "_PROPERTIES"; a null result
		// becomes an empty Properties, so getProperty returns null and Boolean.valueOf(null)
		// leaves the checkbox unchecked.
		Properties fourProps = MostUsedBeans.getConfigurationProperties(getAnalysisMethod().getMetohdType() + "_PROPERTIES");
		if(fourProps == null){
			fourProps = new Properties();
		}		

		homopolyBaseField_Sample.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Sample"));
		qualDiffField_Sample.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Sample"));
		filterVarField_Sample.setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Sample"));
		indelSizeField_Sample.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Sample"));
		percentReadsField_Sample.setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Sample"));

		// The stored track name is read with "hg19" as the second argument here, while the later
		// read for the folder path passes "Sample".
		setSelectedItemInCombo(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg19"), tracksComboBox_Sample,"hg19");

		if(props.get(IParameters.FILTER_INDELS_FLAG) == null || props.get(IParameters.FILTER_INDELS_FLAG).equals(EMPTY_STRING)){

			filterIndelsCheck.setSelected(Boolean.valueOf(fourProps.getProperty(IParameters.FILTER_INDELS_FLAG)));

			getDirtyParams().remove(IParameters.FILTER_INDELS_FLAG);

		} else {

			boolean filterIndels = Boolean.valueOf((String) props.get(IParameters.FILTER_INDELS_FLAG));

			filterIndelsCheck.setSelected(filterIndels);

			// setSelected does not fire ActionEvents, so updateValues is called directly to
			// disable the dependent fields; when the flag is true nothing is called and those
			// fields keep their current state.
			if (!filterIndels) {
				updateValues(filterIndelsCheck.getText(), filterIndels);
			}
		}

		
		if(props.get(IParameters.FILTER_TRACK_FLAG) == null || props.get(IParameters.FILTER_TRACK_FLAG).equals(EMPTY_STRING)){

			trackBasedFilterCheck.setSelected(Boolean.valueOf(fourProps.getProperty(IParameters.FILTER_TRACK_FLAG)));

			getDirtyParams().remove(IParameters.FILTER_TRACK_FLAG);

		} else {

			boolean filterTrack = Boolean.valueOf((String) props.get(IParameters.FILTER_TRACK_FLAG));

			trackBasedFilterCheck.setSelected(filterTrack);

			if (!filterTrack) {
				updateValues(trackBasedFilterCheck.getText(), filterTrack);
			}
		}

	
		// props is the analysis method's own map, so the puts below change the method's stored
		// parameters and not only the form.
		String selectedTrack_toFilter_InProps_Sample = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Sample");

		props.put(IParameters.SELECTED_TRACK_TO_FILTER, selectedTrack_toFilter_InProps_Sample);
		String selectedTrackFolderPath_toFilter_Sample = " ";

		// A null, empty or single-space name leaves the path as " ". Otherwise the path is the
		// track's saved folder, a separator, its name and ".bed"; for example, folder
		// "/data/tracks" and name "exons" give "/data/tracks/exons.bed" on Unix.
		if (selectedTrack_toFilter_InProps_Sample != null && !selectedTrack_toFilter_InProps_Sample.equals("")
				&& !selectedTrack_toFilter_InProps_Sample.equals(" ")) {

			Track selectedTrack = Track.getTrackByName(selectedTrack_toFilter_InProps_Sample, "hg19");

			selectedTrackFolderPath_toFilter_Sample = selectedTrack.getSavedFolderPath() + File.separator
					+ selectedTrack.getTrackName() + ".bed";

		}

		props.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, selectedTrackFolderPath_toFilter_Sample);

		// Set to selected every time, whatever the stored parameters hold.
		indelSizeCheck_Sample.setSelected(true);

	}

	/**
	 * The returned list always starts with the single-space placeholder, followed by each track's
	 * display name in DAO order, so n tracks give n + 1 entries. The cast needs the DAO to return
	 * an ArrayList, or it throws ClassCastException.
	 */
	public static ArrayList<String> getTrackNames() {

		ArrayList<String> trackNameList = new ArrayList<String>();

		ArrayList<Track> trackList = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao")
				.getAllEntities();
		trackNameList.add(" ");
		Track track;
		for (Object obj : trackList) {
			track = (Track) obj;
			trackNameList.add(track.getDisplayName());
		}

		return trackNameList;

	}

	@Override
	public String getDetailsString() {

		// The two messages are joined with no separator between them.
		return Messages.getMessage(150898) +
		Messages.getMessage(152011);
	}
    
	private void setSelectedItemInCombo(final String selectedItem, final OverlayComboBox overlayComboBox, final String genomeBuild){

		// Listeners are detached so that programmatic selection does not trigger validation
		final ItemListener[] iList = overlayComboBox.getItemListeners();
		for (final ItemListener listener : iList) {
			overlayComboBox.removeItemListener(listener);
		}

		// Any value of length 0 or 1, including null and the single-space placeholder, is set
		// directly; passing null clears the selection.
		if(selectedItem == null || 	selectedItem.isEmpty() || selectedItem.length() <= 1) 
			overlayComboBox.setSelectedItem(selectedItem);
		else {
		
			// Longer values are taken as track names, and the combo selects the display name of
			// the matching track for the given build.
			final Track  track = Track.getTrackByName(selectedItem,genomeBuild);
			
			overlayComboBox.setSelectedItem(track.getDisplayName());

                }
		
	        // Listeners are put back in the order getItemListeners returned them.
	        for (final ItemListener listener : iList) {
			overlayComboBox.addItemListener(listener);
		}	
	}
}
