/*
 * Builds and fills a Swing parameter panel for an indel-calling method, with two columns of
 * integer settings tagged "Sample" and "Reference" plus a track picker for each genome build (hg19
 * on the sample side, hg38 on the reference side). getParamPanel creates every field, binds each
 * to a parameter key through an IntegerDocumentListener or NotNullValidationListener, and lays
 * them out through getTracksPanel and getIndelParamsPanel. It must run before
 * setParamPropertiesToUI, updateValues or allowEmptyValue, because those methods use the fields it
 * creates. setParamPropertiesToUI copies stored values into the fields and writes derived track
 * names and .bed paths back into the method's param map.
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

/*
 * handles the parameters panel for Indel Calling HaloPlex method
 * extends the AbstractParameterPanel class
 */
public class IndelCallingTumorNormalHaloPlexParamPanel extends  AbstractParameterPanel {
	/*---------------------------------------------------------------
	 * Declaration of variables used                                *
	 ----------------------------------------------------------------*/
	protected final String EMPTY_STRING = Messages.getMessage(150160);

	/**
	 * Row labels shared by both columns; each row pairs one label with a Sample overlay and a
	 * Reference overlay.
	 */
	private GPRLabel avgVarPosLabel;
	private GPRLabel distTo3Label;
	private GPRLabel homopolyBaseLabel;
	private GPRLabel qualDiffLabel;
	/**
	 * Overlay wrappers; the matching text fields below are taken from them with
	 * getActualComponent, so each wrapper and its field form a single on-screen pair.
	 */
	private GPROverlayable avgVarPosValue_Sample;
	private GPROverlayable distTo3Value_Sample;
	private GPROverlayable homopolyBaseValue_Sample;
	private GPROverlayable qualDiffValue_Sample;
	private GPROverlayable trackFilesOverlay_Sample;
	//For Hg38
	private GPROverlayable avgVarPosValue_Reference;
	private GPROverlayable distTo3Value_Reference;
	private GPROverlayable homopolyBaseValue_Reference;
	private GPROverlayable qualDiffValue_Reference;
	private GPROverlayable trackFilesOverlay_Reference;

	/**
	 * Editable fields inside the Sample overlays; the validation listeners are registered on their
	 * documents.
	 */
	protected OverlayTextField avgVarPosField_Sample;
	protected OverlayTextField readDepthField_Sample;
	protected OverlayTextField readQualityField_Sample;
	protected OverlayTextField distTo3Field_Sample;
	protected OverlayTextField homopolyBaseField_Sample;
	protected OverlayTextField qualDiffField_Sample;
	
	protected OverlayTextField avgVarPosField_Reference;
	protected OverlayTextField readDepthField_Reference;
	protected OverlayTextField readQualityField_Reference;
	protected OverlayTextField distTo3Field_Reference;
	protected OverlayTextField homopolyBaseField_Reference;
	protected OverlayTextField qualDiffField_Reference;
	/**
	 * Plain-text range hints placed in the last column; they are built from the same numbers that
	 * are passed to the listeners of that row.
	 */
	private GPRLabel rangeIndelSizeLbl;
	private GPRLabel rangeMinVarPosLbl;
	private GPRLabel rangeDistTo3Lbl;
	private GPRLabel rangeHomopolyBaseLbl;
	private GPRLabel rangeQualDiffLbl;

	private JLabel trackBasedFilterlbl;
	private JLabel selectTracklbl;
	private JLabel sampleLabel;
	private JLabel referenceLabel;
	/**
	 * flankVarCheck decides whether the homopolymer pair is editable or blanked; its text is the
	 * homopolymer label text.
	 */
	private JCheckBox trackBasedFilterCheck;
	private JCheckBox flankVarCheck;

	/**
	 * Lists hg19 tracks; the reference combo lists hg38 tracks.
	 */
	private OverlayComboBox tracksComboBox_Sample;

	// for HG38
	private OverlayComboBox tracksComboBox_Reference;

	/**
	 * Kept as fields, unlike the other row listeners, because allowEmptyValue calls them after
	 * getParamPanel returns.
	 */
	private IntegerDocumentListener sampleListner;
	private IntegerDocumentListener referenceListner;


	/**
	 * Sets the empty string value in the text box and
	 * triggers the value changed so that the background color also changes
	 */
	private void allowEmptyValue() {
		// Both fields are cleared before their listeners are told to accept an empty value, so the
		// blank text does not stay flagged.
		homopolyBaseField_Sample.setText("");
		homopolyBaseField_Sample.setEnabled(false);
		homopolyBaseField_Reference.setText("");
		homopolyBaseField_Reference.setEnabled(false);
		sampleListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
		referenceListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
	}

	@Override
	public JPanel getParamPanel() {
		/** Create Jpanel for the params ***/
		JPanel paramPanel = new JPanel(new GridBagLayout());

		/** Enable/Disable labels and filelds on check box click **/
		ActionListener actionForCB_MinFlankDist = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The cast assumes every source is a JCheckBox, so this listener must only be
				// attached to check boxes.
				JCheckBox chkBox = (JCheckBox)(arg0.getSource());
				// Acts only when the box's text contains the homopolymer label text. flankVarCheck
				// is built with exactly that text, so it always passes. trackBasedFilterCheck
				// passes only if its own message text happens to contain it.
				if(chkBox.getText().contains(homopolyBaseLabel.getText())){
					
					if(chkBox.isSelected()){
						// Ticking the box always resets both fields to "1" and does not restore
						// any earlier value, then enables them.
						homopolyBaseField_Sample.setText("1");
						homopolyBaseField_Sample.setEnabled(true);
						homopolyBaseField_Reference.setText("1");
						homopolyBaseField_Reference.setEnabled(true);
					}
					else{
						allowEmptyValue();
						
					}
				}
			}
		};

		/*** Labels on left ****/
		String msgText_sample=Messages.getMessage(152509);
		// The tooltip is message 152154 followed by the label text itself.
		sampleLabel  = getLabel(msgText_sample, Messages.getMessage(152154)+msgText_sample);
		Font sampleLble_f = sampleLabel.getFont();
		// OR-ing BOLD into the existing style keeps any italic already set.
		sampleLabel.setFont(sampleLble_f.deriveFont(sampleLble_f.getStyle() | java.awt.Font.BOLD));
		
		msgText_sample=Messages.getMessage(152510);
		referenceLabel  = getLabel(msgText_sample, Messages.getMessage(152154)+msgText_sample);
		// Derives from the sample label's font, so both section headers share family and size.
		referenceLabel.setFont(sampleLble_f.deriveFont(sampleLble_f.getStyle() | java.awt.Font.BOLD));
		

		avgVarPosLabel  = getLabel(Messages.getMessage(151381)+":", Messages.getMessage(151382));

		avgVarPosValue_Sample = getGPROverlayable();
		// The cast depends on getGPROverlayable always wrapping an OverlayTextField.
		avgVarPosField_Sample = (OverlayTextField)avgVarPosValue_Sample.getActualComponent();

		//attach a listner to the textfield avg var pos
		IntegerDocumentListener avgVarPosDocListener_Sample = 
				new IntegerDocumentListener(this,IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Sample, avgVarPosField_Sample,null, 1,0 ,0,"Sample");
		// A document listener sees every change, including the setText calls that
		// setParamPropertiesToUI makes later.
		avgVarPosField_Sample.getDocument().addDocumentListener(avgVarPosDocListener_Sample);
		avgVarPosValue_Reference = getGPROverlayable();
		avgVarPosField_Reference = (OverlayTextField)avgVarPosValue_Reference.getActualComponent();
		IntegerDocumentListener avgVarPosDocListener_Reference = 
				new IntegerDocumentListener(this,IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Reference, avgVarPosField_Reference,null, 1,0 ,0,"Reference");
		avgVarPosField_Reference.getDocument().addDocumentListener(avgVarPosDocListener_Reference);
		// Range hint ">= 0"; the distance row builds the same text at 174.
		rangeMinVarPosLbl  = getLabel(">= "+Integer.toString(0), EMPTY_STRING);

		distTo3Label  = getLabel(Messages.getMessage(151389)+":", Messages.getMessage(151390));
		distTo3Value_Sample = getGPROverlayable();
		distTo3Field_Sample= (OverlayTextField)distTo3Value_Sample.getActualComponent();

		//attach a listner to the textfield dist to 3'
		IntegerDocumentListener distTo3DocListener_Sample = 
				new IntegerDocumentListener(this,IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Sample, distTo3Field_Sample, null,1,0,0,"Sample");
		distTo3Field_Sample.getDocument().addDocumentListener(distTo3DocListener_Sample);
		distTo3Value_Reference = getGPROverlayable();
		distTo3Field_Reference= (OverlayTextField)distTo3Value_Reference.getActualComponent();
		IntegerDocumentListener distTo3DocListener_Reference = 
				new IntegerDocumentListener(this,IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Reference, distTo3Field_Reference, null,1,0,0,"Reference");
		distTo3Field_Reference.getDocument().addDocumentListener(distTo3DocListener_Reference);
		String rangeDistTo3Text =">= "+Integer.toString(0);
		rangeDistTo3Lbl  = new GPRLabel(rangeDistTo3Text);

		homopolyBaseLabel  = getLabel(Messages.getMessage(151391) +":", Messages.getMessage(151392));
		homopolyBaseValue_Sample = getGPROverlayable();
		homopolyBaseField_Sample = (OverlayTextField)homopolyBaseValue_Sample.getActualComponent();

		//attach listener to test field
		sampleListner = new IntegerDocumentListener(this,IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Sample, homopolyBaseField_Sample,
				null, 3,1,5,"Sample");
		// The last two numbers, 1 and 5, are the same values the range label at 190 prints as "1 -
		// 5".
		homopolyBaseField_Sample.getDocument().addDocumentListener(sampleListner);
		homopolyBaseValue_Reference = getGPROverlayable();
		homopolyBaseField_Reference = (OverlayTextField)homopolyBaseValue_Reference.getActualComponent();
		referenceListner = new IntegerDocumentListener(this,IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Reference, homopolyBaseField_Reference,
				null, 3,1,5,"Reference");	
		// The reference field gets its own listener with the same key and bounds, told apart only
		// by the "Reference" tag.
		homopolyBaseField_Reference.getDocument().addDocumentListener(referenceListner);
		rangeHomopolyBaseLbl  = getLabel(Integer.toString(1)+" - "+Integer.toString(5), EMPTY_STRING);

		qualDiffLabel  = getLabel(Messages.getMessage(151393)+":", Messages.getMessage(151394));
		qualDiffValue_Sample = getGPROverlayable();
		qualDiffField_Sample = (OverlayTextField)qualDiffValue_Sample.getActualComponent();

		//attach listener to test field
		IntegerDocumentListener qualDiffDocListener_Sample = 
				new IntegerDocumentListener(this,IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Sample, qualDiffField_Sample,
						null, 3,1,30,"Sample");
		// As with the homopolymer row, 1 and 30 match the "1 - 30" hint built at 207.
		qualDiffField_Sample.getDocument().addDocumentListener(qualDiffDocListener_Sample);
		qualDiffValue_Reference = getGPROverlayable();
		qualDiffField_Reference = (OverlayTextField)qualDiffValue_Reference.getActualComponent();
		IntegerDocumentListener qualDiffDocListener_Reference = 
				new IntegerDocumentListener(this,IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Reference, qualDiffField_Reference,
						null, 3,1,30,"Reference");
		qualDiffField_Reference.getDocument().addDocumentListener(qualDiffDocListener_Reference);
		rangeQualDiffLbl  = getLabel(Integer.toString(1)+" - "+Integer.toString(30), EMPTY_STRING);

		String rangeMinVarPosText =">= "+Integer.toString(0);

		rangeIndelSizeLbl  = getLabel(Integer.toString(0)+" - "+Integer.toString(5), EMPTY_STRING);
		String indelSizeRangeText =Integer.toString(1)+" - "+Integer.toString(100);
		// The sample combo's items come from TrackUtil for "hg19" and are fixed at creation. Later
		// track changes do not appear here until the panel is rebuilt.
		trackFilesOverlay_Sample = new GPROverlayable(
				new OverlayComboBox(TrackUtil.getTrackListForComboBox("hg19").toArray()),
				0,"");
		tracksComboBox_Sample	=	((OverlayComboBox)trackFilesOverlay_Sample.getActualComponent());
		// Both combo validators use SELECTED_TRACK_TO_FILTER and differ only in their overlay and
		// tag. setSelectedItemInCombo detaches them during programmatic selection.
		tracksComboBox_Sample.addItemListener(new NotNullValidationListener(this,IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Sample,"Sample"));
		
		trackFilesOverlay_Reference = new GPROverlayable(
				new OverlayComboBox(TrackUtil.getTrackListForComboBox("hg38").toArray()),
				0,"");
		tracksComboBox_Reference	=	((OverlayComboBox)trackFilesOverlay_Reference.getActualComponent());
		tracksComboBox_Reference.addItemListener(new NotNullValidationListener(this,IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Reference,"Reference"));

		trackBasedFilterlbl = new JLabel();
		trackBasedFilterlbl.setText(Messages.getMessage(151400));
		trackBasedFilterCheck = new JCheckBox();
		trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
		// Shares the homopolymer handler, which ignores this box unless its text passes the
		// contains test.
		trackBasedFilterCheck.addActionListener(actionForCB_MinFlankDist);

		// Reusing the label text is what makes the handler's contains check match for this box.
		flankVarCheck =new JCheckBox(homopolyBaseLabel.getText());
		final String msgText = Messages.getMessage(151392);
		flankVarCheck.setToolTipText(msgText);
		flankVarCheck.addActionListener(actionForCB_MinFlankDist);

		selectTracklbl = new JLabel(Messages.getMessage(151399)+":");
		selectTracklbl.setToolTipText(Messages.getMessage(151491));
		// set the dimension of the text fields
		setTextFeildSize();
		/** Add components to the panel ***/
		paramPanel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.CENTER, new Insets(10, 60, 0, 10), 0, 0));
		// The separator spans seven grid columns and stretches horizontally between the tracks
		// block and the parameter grid.
		paramPanel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 40, 0));
		// Only the parameter grid fills in both directions, so it takes up extra space when the
		// panel grows.
		paramPanel.add(getIndelParamsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		return paramPanel;
	}

	/**
	 * Lays out a four-column grid: label or checkbox, Sample field, Reference field, range hint.
	 * The rows use gridy 15, 16, 18 and 19; GridBagLayout gives unused row indices no height, so
	 * the gaps do not show as space.
	 */
	private JPanel getIndelParamsPanel(){

		JPanel paramPanel = new JPanel(new GridBagLayout());

		// Header row 0 names the two columns. Only the Reference header has weightx 1.0, so it
		// absorbs spare width in that row.
		paramPanel.add(getLabel("Sample", EMPTY_STRING), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));
		paramPanel.add(getLabel("Reference", EMPTY_STRING), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));


		/** DISPLAY COMPONENTS ***/

		/** RECORD 1 ****/
		paramPanel.add(avgVarPosLabel, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(avgVarPosValue_Sample, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(avgVarPosValue_Reference, new GridBagConstraints(2, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(rangeMinVarPosLbl, new GridBagConstraints(3, 15, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));


		/** RECORD 2 ****/
		paramPanel.add(distTo3Label, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(distTo3Value_Sample, new GridBagConstraints(1, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(distTo3Value_Reference, new GridBagConstraints(2, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		paramPanel.add(rangeDistTo3Lbl, new GridBagConstraints(3, 16, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

		/** RECORD 3 ****/
		paramPanel.add(flankVarCheck, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(homopolyBaseValue_Sample, new GridBagConstraints(1, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(homopolyBaseValue_Reference, new GridBagConstraints(2, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		
		paramPanel.add(rangeHomopolyBaseLbl, new GridBagConstraints(3, 18, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));

		/** RECORD 4 ****/
		paramPanel.add(qualDiffLabel, new GridBagConstraints(0, 19, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(qualDiffValue_Sample, new GridBagConstraints(1, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(qualDiffValue_Reference, new GridBagConstraints(2, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		paramPanel.add(rangeQualDiffLbl, new GridBagConstraints(3, 19, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

        return paramPanel;
	}


	/**
	 * Builds the track-selection block. The hg19 combo is always shown; the hg38 side is added
	 * only when more than one build is supported.
	 */
	private JPanel getTracksPanel(){
		JPanel tracksPanel = new JPanel(new GridBagLayout());
		trackFilesOverlay_Sample.setPreferredSize(new Dimension(170, 30));
		trackFilesOverlay_Reference.setPreferredSize(new Dimension(170, 30));
		tracksPanel.add(selectTracklbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 10), 0, 0));
		tracksPanel.add(trackFilesOverlay_Sample, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 10), 10, 0));
		// With a single supported build, the reference combo is never added here, although
		// setParamPropertiesToUI still reads and writes its selection.
		if(GenomeBuildUtil.getSupportedGenomeBuilds().length>1){
			tracksPanel.add(sampleLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(0, 10, 5, 10), 10, 0));
			tracksPanel.add(referenceLabel, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets(0, 10, 5, 10), 10, 0));
			tracksPanel.add(trackFilesOverlay_Reference, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 10), 10, 0));
			tracksPanel.add(new GPRLabel(Messages.getMessage(152540)), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, new Insets(10, 8, 0, 10), 0, 0));
		}
		// this helps in elevating it from the pane
		JPanel tracksPanel2 = new JPanel(new GridBagLayout());
		// The inner panel is wrapped in a second panel with a left inset of 125 to set it apart
		// from the grid below.
		tracksPanel2.add(tracksPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 125, 0, 0), 0, 0));
		return tracksPanel2;
	}

	/**
	 * Gives every field the same 15x20 minimum, preferred and maximum size, so layout managers
	 * cannot stretch or shrink them. All eight fields must already exist, so this runs only after
	 * getParamPanel has created them.
	 */
	public void setTextFeildSize(){
		avgVarPosField_Sample.setMaximumSize(new Dimension(15,20));
		avgVarPosField_Sample.setMinimumSize(new Dimension(15,20));
		avgVarPosField_Sample.setPreferredSize(new Dimension(15,20));

		distTo3Field_Sample.setMaximumSize(new Dimension(15,20));
		distTo3Field_Sample.setMinimumSize(new Dimension(15,20));
		distTo3Field_Sample.setPreferredSize(new Dimension(15,20));

		homopolyBaseField_Sample.setMaximumSize(new Dimension(15,20));
		homopolyBaseField_Sample.setMinimumSize(new Dimension(15,20));
		homopolyBaseField_Sample.setPreferredSize(new Dimension(15,20));

		qualDiffField_Sample.setMaximumSize(new Dimension(15,20));
		qualDiffField_Sample.setMinimumSize(new Dimension(15,20));
		qualDiffField_Sample.setPreferredSize(new Dimension(15,20));


		avgVarPosField_Reference.setMaximumSize(new Dimension(15,20));
		avgVarPosField_Reference.setMinimumSize(new Dimension(15,20));
		avgVarPosField_Reference.setPreferredSize(new Dimension(15,20));

		distTo3Field_Reference.setMaximumSize(new Dimension(15,20));
		distTo3Field_Reference.setMinimumSize(new Dimension(15,20));
		distTo3Field_Reference.setPreferredSize(new Dimension(15,20));

		homopolyBaseField_Reference.setMaximumSize(new Dimension(15,20));
		homopolyBaseField_Reference.setMinimumSize(new Dimension(15,20));
		homopolyBaseField_Reference.setPreferredSize(new Dimension(15,20));

		qualDiffField_Reference.setMaximumSize(new Dimension(15,20));
		qualDiffField_Reference.setMinimumSize(new Dimension(15,20));
		qualDiffField_Reference.setPreferredSize(new Dimension(15,20));
	}
	/**
	 * Creates a label with the given text and tool tip.
	 * @param lblTxt label text
	 * @param toolTipTxt tool tip text
	 * @return the label
	 */
	private static GPRLabel getLabel(final String lblTxt, final String toolTipTxt){
		GPRLabel lbl = new GPRLabel(lblTxt);
		lbl.setToolTipText(toolTipTxt);
		return lbl;
	}

	/**
	 * Handles the UI parameter fileds creation for an integer paramter
	 * @return the overlayable wrapping a new text field
	 */
	private GPROverlayable getGPROverlayable(){
		// Each call creates a new text field, so no two rows or columns share a field or its
		// document.
		GPROverlayable gprOverLayVal = new GPROverlayable(new OverlayTextField(), 
				1,
				EMPTY_STRING);
		return gprOverLayVal;
		
	}

	/**
	 * Handles the UI events when the pararmeters are changed/enabled/disabled
	 * @param pObservable
	 * @param pArg
	 */
	public void updateValues(String pObservable,boolean pArg){
		// enable disable the tracks

		if(pObservable.contains(Messages.getMessage(151400))){

			// Runs only when the observable text contains message 151400, the same text shown on
			// trackBasedFilterlbl. Enablement and overlay visibility of both build pickers switch
			// together.
			trackFilesOverlay_Sample.setEnabled(pArg);
			tracksComboBox_Sample.setEnabled(pArg);
			trackFilesOverlay_Sample.setOverlayVisible(pArg);
			
			trackFilesOverlay_Reference.setEnabled(pArg);
			tracksComboBox_Reference.setEnabled(pArg);
			trackFilesOverlay_Reference.setOverlayVisible(pArg);

		}
		// The save button is enabled on every call, including when the branch is skipped or pArg
		// is false.
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}

	/*---------------------------------------------------------------
	 * Returns short description of this component.                 *
	 ----------------------------------------------------------------*/
	@Override
	public String getDescriptionString() {
		// Looked up by string key, unlike the numeric message ids used elsewhere.
		return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
	}

	/*--------------------------------------------------------------
	 * Translates parameters to the GUI
	 ---------------------------------------------------------------*/
	@Override
	public void setParamPropertiesToUI(){
		// This is the method's own map, and the put calls below change it in place.
		Properties paramMapProp = this.getAnalysisMethod().getParamMap();
		Properties props = new Properties();
		// When no configuration exists for the method type, an empty Properties is used, so uiMap
		// is never null.
		Properties uiMap = MostUsedBeans.getConfigurationProperties(this.getAnalysisMethod().getMetohdType()+"_PROPERTIES");
		if(uiMap == null){
			uiMap = props;
		}
		String valueToSet_Sample = null, valueToFldInxplorer_Sample= null,valueToSet_Reference = null, valueToFldInxplorer_Reference= null;
		
		// The homopolymer values are read first but applied only at the end, once the checkbox
		// state is decided from both of them.
		valueToFldInxplorer_Sample = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES,"Sample");
		valueToFldInxplorer_Reference = getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES,"Reference");
		
		valueToSet_Sample = getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION,"Sample");
		// This setText fires avgVarPosField_Sample's document listener just as a user edit would.
		avgVarPosField_Sample.setText(valueToSet_Sample);
		
		valueToSet_Sample = getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES,"Sample");
		distTo3Field_Sample.setText(valueToSet_Sample);

		valueToSet_Sample = getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE,"Sample");
		qualDiffField_Sample.setText(valueToSet_Sample);
		// The track choice is stored per build name ("hg19"/"hg38") rather than per
		// "Sample"/"Reference" tag.
		valueToSet_Sample = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,"hg19");
		setSelectedItemInCombo(valueToSet_Sample, tracksComboBox_Sample, "hg19");
		
		valueToSet_Reference = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER,"hg38");
		setSelectedItemInCombo(valueToSet_Reference, tracksComboBox_Reference, "hg38");
		
		avgVarPosField_Reference.setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION,"Reference"));
		distTo3Field_Reference.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES,"Reference"));
		
		qualDiffField_Reference.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE,"Reference"));

		// Read again here to derive the combined track value and the .bed paths written back into
		// the map.
		String trackToFilter_Sample = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg19");
		String trackToFilter_Reference = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "hg38");
		// The hg19 result is passed as the starting value of the hg38 call, so the stored entry
		// has passed through both builds' updates, starting from what the map already held.
		String selValueToFlinexplorer =GenomeBuildUtil.addUpdateValueForGenomeBuild(paramMapProp.getProperty(IParameters.SELECTED_TRACK_TO_FILTER), trackToFilter_Sample, "hg19");
		paramMapProp.put(IParameters.SELECTED_TRACK_TO_FILTER, GenomeBuildUtil.addUpdateValueForGenomeBuild(selValueToFlinexplorer, trackToFilter_Reference, "hg38"));
		
		String trackFilePath_Sample ="";
		String trackFilePath_Reference="";
		// A null or blank name leaves the path as "". For example, a track named "exons" saved in
		// "/data/tracks" gives "/data/tracks" + File.separator + "exons.bed".
		if(trackToFilter_Sample!= null && !trackToFilter_Sample.trim().equals(""))
		{
			Track trkToFilterObj = Track.getTrackByName(trackToFilter_Sample, "hg19");
			trackFilePath_Sample = trkToFilterObj.getSavedFolderPath()+File.separator+trkToFilterObj.getTrackName()+".bed";
		}
		if(trackToFilter_Reference!= null && !trackToFilter_Reference.trim().equals(""))
		{
			Track trkToFilterObj = Track.getTrackByName(trackToFilter_Reference, "hg38");
			trackFilePath_Reference = trkToFilterObj.getSavedFolderPath()+File.separator+trkToFilterObj.getTrackName()+".bed";
		}
		// Starts from null, so any path already stored under SELECTED_TRACK_FOLDER_PATH_TO_FILTER
		// is replaced rather than updated.
		String selTracktoFlinexplorer = GenomeBuildUtil.addUpdateValueForGenomeBuild(null, trackFilePath_Sample, "hg19");
		selTracktoFlinexplorer	= GenomeBuildUtil.addUpdateValueForGenomeBuild(selTracktoFlinexplorer, trackFilePath_Reference, "hg38");
		paramMapProp.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, selTracktoFlinexplorer);


		// Both stored values must parse as integers, and the box is ticked only if each is at
		// least 1. For example, Sample "3" with Reference "0" takes the else branch, which blanks
		// both fields and drops the 3.
		if(Integer.parseInt(valueToFldInxplorer_Sample)>=1 && Integer.parseInt(valueToFldInxplorer_Reference)>=1){
			flankVarCheck.setSelected(true);
			homopolyBaseField_Sample.setText(valueToFldInxplorer_Sample);				
			homopolyBaseField_Sample.setEnabled(true);
			homopolyBaseField_Reference.setText(valueToFldInxplorer_Reference);				
			homopolyBaseField_Reference.setEnabled(true);
		}
		else{
			flankVarCheck.setSelected(false);
			allowEmptyValue();
		}
		
	}

	public static ArrayList<String> getTrackNames(){
		// Loads every track through the TrackDao entity DAO; the result is cast to ArrayList.
		ArrayList<Track> trkList = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").getAllEntities();
		ArrayList<String> trackNames = new ArrayList<String>();
		// The leading single space gives a blank first choice. setSelectedItemInCombo's length
		// check passes such a one-character name straight to setSelectedItem.
		trackNames.add(" ");
		for(Track track:trkList ){
			trackNames.add(track.getDisplayName());
		}
		return trackNames;
	}

	/*---------------------------------------------------------------------------------
	 * Returns detailed description of this component                                   *
	 ----------------------------------------------------------------------------------*/
	@Override
	public String getDetailsString(){
		return Messages.getMessage(150898);
	}
	private void setSelectedItemInCombo(String itemName, OverlayComboBox comboBox, String genomeBuild){
		// The listener array is captured before removal, so the same listeners can be re-added in
		// the same order.
		ItemListener[] listeners =comboBox.getItemListeners();
		//Removing the item listeners to ensure that the validation listener does not trigger if the item is set.
		for(ItemListener listener : listeners){	comboBox.removeItemListener(listener);	}
		// Only names longer than one character are resolved to a Track for the given build, and
		// its display name is selected. A null, empty or single-character name such as " " is
		// selected as it is.
		if(itemName != null && !itemName.isEmpty() && itemName.length()>1){
			Track trckObj = Track.getTrackByName(itemName, genomeBuild);
			comboBox.setSelectedItem(trckObj.getDisplayName());
		}
		else	{comboBox.setSelectedItem(itemName);}
		// Listeners are restored after the selection, so later user choices are validated again.
		for(ItemListener listener : listeners){	comboBox.addItemListener(listener);	}
	}
}
