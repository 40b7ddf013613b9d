/*
 * Builds and fills a Swing form for the indel calling and realignment parameters: a track filter
 * section above a grid of numeric thresholds. getParamPanel must run first. It creates every
 * label, overlay-wrapped text field, check box and the track combo box, binds each text field to
 * an integer or float document listener for one IParameters key, and lays them all out.
 * setParamPropertiesToUI then fills the fields from the analysis method's parameter map, falls
 * back to configured defaults, and replays unchecked filter flags through updateValues.
 * updateValues runs when a filter check box is clicked or during loading; it enables or disables
 * the dependent controls, stores the flag strings and adjusts the dirty parameter set, while the
 * blank ' ' entry from getTrackNames stands for "no track" throughout.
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
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;

/**
 * Panel that provides the GUI for editing the IndelCallingAndRealignment operation and its parameters.
 */

@Deprecated
public class IndelCallingAndRealignmentParamPanel extends AbstractParameterPanel
{

	/**
	 * Text taken from Messages that serves as the initial overlay text of every GPROverlayable
	 * text field below; in setParamPropertiesToUI a stored value equal to it counts as missing, so
	 * the configured default is used instead.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);
	/**
	 * Plain labels whose text is copied into the two filter check boxes and the column headers; of
	 * these, only selectTracklbl is itself added to a container, in getTracksPanel.
	 */
	private JLabel trackBasedFilterlbl;

	private JLabel filterIndelslbl;

	private JLabel selectTracklbl;

	private JLabel ptMutationlbl;

	private JLabel indelLbl;

	/**
	 * The two filter switches; both share the listener built in getParamPanel, which tells them
	 * apart only by their text.
	 */
	private JCheckBox trackBasedFilterCheck;
	private JCheckBox filterIndelsCheck;
	
	/**
	 * Captions for the threshold rows; each is placed in column 0 of the parameter grid and
	 * carries a tooltip from Messages.
	 */
	private GPRLabel indelSizeLabel;
	private GPRLabel percentReadsIndelLabel;
	private GPRLabel avgVarPosLabel;
	private GPRLabel strandednessLabel;
	private GPRLabel readDepthLabel;
	private GPRLabel varQualityLabel;
	private GPRLabel distTo3Label;
	private GPRLabel homopolyBaseLabel;
	private GPRLabel qualDiffLabel;
	private GPRLabel filterVarLabel;

	/**
	 * Passed as the check box argument to the float document listeners of the indel size and
	 * strandedness fields, and set selected by setParamPropertiesToUI on each load.
	 */
	private JCheckBox indelSizeCheck;
	private JCheckBox strandratio;
	
	/**
	 * Wrappers that can show an overlay message over an inner component; the inner
	 * OverlayTextField or OverlayComboBox is fetched with getActualComponent and kept in the
	 * matching field below.
	 */
	private GPROverlayable indelSizeValue;
	private GPROverlayable percentReadsValue;
	private GPROverlayable avgVarPosValue;
	private GPROverlayable strandednessValue;
	private GPROverlayable distTo3Value;
	private GPROverlayable homopolyBaseValue;
	private GPROverlayable qualDiffValue;
	private GPROverlayable filterVarValue;
	private GPROverlayable readDepthPtMutationValue;
	private GPROverlayable varQualPtMutationValue;
	private GPROverlayable readDepthIndelValue;
	private GPROverlayable varQualIndelValue;
	private GPROverlayable trackFilesOvelay;

	/**
	 * Inner text fields of the wrappers above; they are null until getParamPanel assigns them, so
	 * setTextFeildSize and setParamPropertiesToUI depend on it having run.
	 */
	protected OverlayTextField indelSizeField;
	protected OverlayTextField percentReadsField;
	protected OverlayTextField avgVarPosField;
	protected OverlayTextField strandednessField;
	protected OverlayTextField readDepthField;
	protected OverlayTextField readQualityField;
	protected OverlayTextField distTo3Field;
	protected OverlayTextField homopolyBaseField;
	protected OverlayTextField qualDiffField;
	protected OverlayTextField filterVarField;
	protected OverlayTextField readDepthPtMutationField;
	protected OverlayTextField varQualPtMutationField;
	protected OverlayTextField readDepthIndelField;
	protected OverlayTextField varQualIndelField;


	
	/**
	 * Range hints shown to the right of each field; each text is built from the same bounds given
	 * to that field's document listener, or reads '>= 0' where both bounds are 0.
	 */
	private GPRLabel rangeIndelSizeLbl;
	private GPRLabel rangePercentReadsLbl;
	private GPRLabel rangeMinVarPosLbl;
	private GPRLabel rangeStrandednessLbl;
	private GPRLabel rangeDistTo3Lbl;
	private GPRLabel rangeHomopolyBaseLbl;
	private GPRLabel rangeQualDiffLbl;
	private GPRLabel rangeFilterVarLbl;
	private GPRLabel rangeReadDepthPtMutationLbl;
	private GPRLabel rangeVarQualPtMutationLbl;
	private GPRLabel rangeReadDepthIndelLbl;
	private GPRLabel rangeVarQualIndelLbl;
	
	/**
	 * Inner combo box of trackFilesOvelay, holding the getTrackNames() list with the blank ' '
	 * entry first.
	 */
	private OverlayComboBox tracksComboBox;
	
	/**
	 * get parameter panel for the indel calling and realignment operation
	 */
	@Override
	public JPanel getParamPanel()
	{

		// rootPanel stacks the track filter section, a separator and paramPanel; paramPanel holds
		// the threshold grid, with captions, values and range hints in separate columns.
		JPanel rootPanel = new JPanel(new GridBagLayout());
		JPanel paramPanel = new JPanel(new GridBagLayout());

		 // Shared by trackBasedFilterCheck and filterIndelsCheck; the source is identified by
		 // whether its text contains message 151400 or 151284, the texts those boxes get below,
		 // and its new selection state is forwarded to updateValues.
		 ActionListener filterCheckListener = new ActionListener() 
		 {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				 
				JCheckBox checkBox = (JCheckBox) e.getSource();

				boolean check = checkBox.isSelected();
			
				if (checkBox.getText().contains(Messages.getMessage(151400)))
				{
					// updateValues repeats the same contains test, so only the branch for the
					// clicked box acts.
					updateValues(checkBox.getText(), check);
				}

				if (checkBox.getText().contains(Messages.getMessage(151284)))
				{
					updateValues(checkBox.getText(), check);
				}
			}
		};
		 
		 
		// The average variant position row comes first in this method but sits on grid row 10.
		avgVarPosLabel = new GPRLabel(Messages.getMessage(151381) + ":");
		avgVarPosLabel.setToolTipText(Messages.getMessage(151382));

		// Each threshold follows one pattern: wrap a new OverlayTextField with EMPTY_STRING as
		// overlay text, take back the inner field, and attach a document listener bound to one
		// IParameters key. Here both bounds are 0, paired with the '>= 0' hint.
		avgVarPosValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		avgVarPosField = (OverlayTextField) avgVarPosValue.getActualComponent();
		DocumentListener AvgVarPosDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue,
				avgVarPosField, null, 1, 0, 0);
		avgVarPosField.getDocument().addDocumentListener(AvgVarPosDocumentListener);
		
		
		// Integer.toString(0) gives the hint text '>= 0'.
		String avgVarPosRange = ">= " + Integer.toString(0);
		rangeMinVarPosLbl = new GPRLabel(avgVarPosRange);
		
		
		// The check box's name and text both come from message 151383, the same text used for the
		// strandedness caption.
		strandratio = new JCheckBox(Messages.getMessage(151383));
		strandratio.setName(Messages.getMessage(151383));
		ActionListener avgVarPosListner = new CheckBoxComponentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.STRANDEDNESS,
				strandednessField);
		strandratio.addActionListener(avgVarPosListner);
		
		
		strandednessLabel = new GPRLabel(Messages.getMessage(151383) + ":");
		strandednessLabel.setToolTipText(Messages.getMessage(151384));

		strandednessValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		strandednessField = (OverlayTextField) strandednessValue.getActualComponent();
		// Unlike the integer listeners, this float listener gets strandratio as its check box
		// argument; its bounds 0.0f and 1.0f match the hint built next.
		DocumentListener StrandednessDocumentListener = new FloatDocumtentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.STRANDEDNESS, strandednessValue,
				strandednessField, strandratio, 3,  0.0f, 1.0f);
		strandednessField.getDocument().addDocumentListener(StrandednessDocumentListener);
		
		
		
		// Float.toString gives '0.0 - 1.0' here, while the indel size hint further down uses
		// Integer.toString and reads '0 - 5' for float bounds 0.0f to 5.0f.
		String strandednessRange = Float.toString(0) + " - " + Float.toString(1);
		rangeStrandednessLbl = new GPRLabel(strandednessRange);

		// trim strips surrounding whitespace from the message before the colon is appended.
		readDepthLabel = new GPRLabel(Messages.getMessage(151385).trim() + ":");
		readDepthLabel.setToolTipText(Messages.getMessage(151386));

		// readDepthLabel and varQualityLabel caption two-value rows, one value per column header,
		// so their fields are created further down rather than here.
		varQualityLabel = new GPRLabel(Messages.getMessage(151387) + ":");
		varQualityLabel.setToolTipText(Messages.getMessage(151388));

		distTo3Label = new GPRLabel(Messages.getMessage(151389) + ":");
		distTo3Label.setToolTipText(Messages.getMessage(151390));

		distTo3Value = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		distTo3Field = (OverlayTextField) distTo3Value.getActualComponent();
		// Integer listener for the distance value, with bounds 0 and 0 paired with the '>= 0'
		// hint.
		DocumentListener distTo3DocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.DISTANCE_TO_3_INCHES, distTo3Value, distTo3Field, null, 1, 0, 0);
		distTo3Field.getDocument().addDocumentListener(distTo3DocumentListener);
		
		
		String distTo3Range = ">= " + Integer.toString(0);
		rangeDistTo3Lbl = new GPRLabel(distTo3Range);
		
		homopolyBaseLabel = new GPRLabel(Messages.getMessage(151391) + ":");
		homopolyBaseLabel.setToolTipText(Messages.getMessage(151392));

		homopolyBaseValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		homopolyBaseField = (OverlayTextField) homopolyBaseValue.getActualComponent();
		// Bounds 1 and 5 match the '1 - 5' hint built from them below.
		DocumentListener  homopolyDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue, homopolyBaseField, null, 3, 1,
				5);
		homopolyBaseField.getDocument().addDocumentListener(homopolyDocumentListener);
		
		String homopolyRange = Integer.toString(1) + " - " + Integer.toString(5);
		rangeHomopolyBaseLbl = new GPRLabel(homopolyRange);
		

		qualDiffLabel = new GPRLabel(Messages.getMessage(151393) + ":");
		qualDiffLabel.setToolTipText(Messages.getMessage(151394));
	
		qualDiffValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		qualDiffField = (OverlayTextField) qualDiffValue.getActualComponent();
		// Bounds 1 and 30 give the '1 - 30' hint.
		DocumentListener qualDiffDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue, qualDiffField, null, 3, 1,
				30);
		qualDiffField.getDocument().addDocumentListener(qualDiffDocumentListener);
		
		String qualDiffRange = Integer.toString(1) + " - " + Integer.toString(30);
		rangeQualDiffLbl = new GPRLabel(qualDiffRange);
		
		
		

		filterVarLabel = new GPRLabel(Messages.getMessage(151397) + ":");
		filterVarLabel.setToolTipText(Messages.getMessage(151398));

		filterVarValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		filterVarField = (OverlayTextField) filterVarValue.getActualComponent();
		// Bounds 0 and 0 again, shown as '>= 0'.
		DocumentListener filterVarDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.FILTER_VARIANTS_IN_REGIONS, filterVarValue, filterVarField, null, 1, 0,
				0);
		filterVarField.getDocument().addDocumentListener(filterVarDocumentListener);
		
		String filterVarRange = ">= " + Integer.toString(0);
		rangeFilterVarLbl = new GPRLabel(filterVarRange);
		
		

		indelSizeLabel = new GPRLabel(Messages.getMessage(151280) + ":");
		indelSizeLabel.setToolTipText(Messages.getMessage(151281));
		// Named and titled with the same message as indelSizeLabel; it is given to the indel size
		// listener and gets its own CheckBoxComponentListener for the same key.
		indelSizeCheck = new JCheckBox(Messages.getMessage(151280));
		indelSizeCheck.setName(Messages.getMessage(151280));
	
		

		indelSizeValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		indelSizeField = (OverlayTextField) indelSizeValue.getActualComponent();
		// Float bounds 0.0f to 5.0f; the check box argument ties this field to indelSizeCheck.
		DocumentListener indelSizeDocumentListener = new FloatDocumtentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue,
				indelSizeField, indelSizeCheck, 3,  0.0f,  5.0f );
		indelSizeField.getDocument().addDocumentListener(indelSizeDocumentListener);
		
		
		ActionListener indelSizeListner = new CheckBoxComponentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.VARIANCE_IN_INDEL_SIZE,
				indelSizeField);
		indelSizeCheck.addActionListener(indelSizeListner);
		
		String indelSizeRange = Integer.toString(0) + " - " + Integer.toString(5);
		rangeIndelSizeLbl = new GPRLabel(indelSizeRange);
		
		
		
		percentReadsIndelLabel = new GPRLabel(Messages.getMessage(151282) + ":");
		percentReadsIndelLabel.setToolTipText(Messages.getMessage(151283));

		percentReadsValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		percentReadsField = (OverlayTextField) percentReadsValue.getActualComponent();
		// Bounds 1 and 100 give the '1 - 100' hint.
		DocumentListener percentReadsDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.PERCENT_READS_SUPPORTING_INDEL, percentReadsValue, percentReadsField, null,
				3, 1, 100);
		percentReadsField.getDocument().addDocumentListener(percentReadsDocumentListener);
		
		String percentReadsRange = Integer.toString(1) + " - " + Integer.toString(100);
		rangePercentReadsLbl = new GPRLabel(percentReadsRange);
		
	
		
		// The next four fields fill the two-value rows for read depth and variant quality: point
		// mutation values go in grid column 1 and indel values in column 3, each with its own
		// IParameters key and '>= 0' hint.
		readDepthPtMutationValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		readDepthPtMutationField = (OverlayTextField) readDepthPtMutationValue.getActualComponent();
		DocumentListener readDepthPtMutationDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.READ_DEPTH_FOR_POINT_MUTATION, readDepthPtMutationValue,
				readDepthPtMutationField, null, 1, 0, 0);
		readDepthPtMutationField.getDocument().addDocumentListener(readDepthPtMutationDocumentListener);
	
		String readDepthPtRange = ">= " + Integer.toString(0);
		rangeReadDepthPtMutationLbl = new GPRLabel(readDepthPtRange);
	
		
		

		readDepthIndelValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		readDepthIndelField = (OverlayTextField) readDepthIndelValue.getActualComponent();
		DocumentListener readDepthIndelDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.READ_DEPTH_FOR_INDEL, readDepthIndelValue, readDepthIndelField, null,
				1, 0, 0);
		readDepthIndelField.getDocument().addDocumentListener(readDepthIndelDocumentListener);
	
		String readDepthIndelRange = ">= " + Integer.toString(0);
		rangeReadDepthIndelLbl = new GPRLabel(readDepthIndelRange);
		
		
		
		

		varQualPtMutationValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		varQualPtMutationField = (OverlayTextField) varQualPtMutationValue.getActualComponent();
		DocumentListener varQualPtMutationDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, varQualPtMutationValue,
				varQualPtMutationField, null, 1, 0, 0);
		varQualPtMutationField.getDocument().addDocumentListener(varQualPtMutationDocumentListener);
	
		
		String varQualPtRange = ">= " + Integer.toString(0);
		rangeVarQualPtMutationLbl = new GPRLabel(varQualPtRange);
		
		
		

		varQualIndelValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		varQualIndelField = (OverlayTextField) varQualIndelValue.getActualComponent();
		DocumentListener varQualIndelDocumentListener = new IntegerDocumentListener(IndelCallingAndRealignmentParamPanel.this, IParameters.VARIANT_QUALITY_FOR_INDEL, varQualIndelValue, varQualIndelField,
				null, 1, 0, 0);
		varQualIndelField.getDocument().addDocumentListener(varQualIndelDocumentListener);
		
		String varQualIndelRange = ">= " + Integer.toString(0);
		rangeVarQualIndelLbl = new GPRLabel(varQualIndelRange);
		
		
		// Combo items are the getTrackNames() list as it stands at this moment, with an empty
		// overlay text.
		trackFilesOvelay = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
		tracksComboBox = (OverlayComboBox) trackFilesOvelay.getActualComponent();
		
		
		// Item changes go to NotNullValidationListener, which is given SELECTED_TRACK_TO_FILTER
		// and the combo's wrapper.
		ItemListener trackComboListener = new NotNullValidationListener(IndelCallingAndRealignmentParamPanel.this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOvelay);

		tracksComboBox.addItemListener(trackComboListener);
		
		

		// getTrackNames always starts with ' ', and a combo built from an array starts on its
		// first item, so on creation this branch is taken and the message 151403 overlay is shown.
		if ((getTrackNames().isEmpty()) || (tracksComboBox.getSelectedItem().equals(" ")))
		{
			trackFilesOvelay.setOverlayVisible(4, Messages.getMessage(151403));
		}

		// The check box text is copied from the label, so the listener's contains test on message
		// 151400 matches this box.
		trackBasedFilterlbl = new JLabel(Messages.getMessage(151400));
		trackBasedFilterCheck = new JCheckBox();
		trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
		trackBasedFilterCheck.addActionListener(filterCheckListener);
		
		// Likewise the text from message 151284 lets the shared listener recognise the indel
		// filter box.
		filterIndelslbl = new JLabel(Messages.getMessage(151284));
		filterIndelsCheck = new JCheckBox(filterIndelslbl.getText());
		filterIndelsCheck.addActionListener(filterCheckListener);

		selectTracklbl = new JLabel(Messages.getMessage(151399) + ":");
		selectTracklbl.setToolTipText(Messages.getMessage(151491));
	
	
		ptMutationlbl = new JLabel(Messages.getMessage(151401));
		indelLbl = new JLabel(Messages.getMessage(151402));
		
		// Row 0 holds the column headers above the point mutation values in column 1 and the indel
		// values in column 3.
		paramPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
		paramPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 50), 0, 0));

		// Rows 1 and 3 each hold a caption, a point mutation value with its hint in columns 1 and
		// 2, and an indel value with its hint in columns 3 and 4.
		paramPanel.add(readDepthLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(readDepthPtMutationValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(rangeReadDepthPtMutationLbl, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(readDepthIndelValue, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 40, 0));
		paramPanel.add(rangeReadDepthIndelLbl, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));

		// The headers are repeated on row 2 as new GPRLabel instances, because an AWT component
		// belongs to only one container slot at a time and adding the row 0 labels again would
		// move them.
		paramPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 20), 0, 0));
		paramPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));

		paramPanel.add(varQualityLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(varQualPtMutationValue, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(rangeVarQualPtMutationLbl, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));
		paramPanel.add(varQualIndelValue, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 40, 0));
		paramPanel.add(rangeVarQualIndelLbl, new GridBagConstraints(4, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));


		// Row 4 is a single-value row; single-value rows use only columns 0 to 2.
		paramPanel.add(filterVarLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(filterVarValue, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(rangeFilterVarLbl, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		
		// Separators span 7 grid columns so they run under the whole grid.
		paramPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 5, 7, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40,
				0));
		// Row 6 holds the indel filter switch; rows 7 and 8 hold the two fields that updateValues
		// enables and disables with it.
		paramPanel.add(filterIndelsCheck, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(indelSizeLabel, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(indelSizeValue, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(rangeIndelSizeLbl, new GridBagConstraints(2, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		paramPanel.add(percentReadsIndelLabel, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		paramPanel.add(percentReadsValue, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		paramPanel.add(rangePercentReadsLbl, new GridBagConstraints(2, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));

		paramPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 9, 7, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 50, 0, 10), 40, 0));

		// Rows 10 to 14 hold the remaining single-value thresholds, each with a bottom inset of 5.
		paramPanel.add(avgVarPosLabel, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(avgVarPosValue, new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 40,0));
		paramPanel.add(rangeMinVarPosLbl, new GridBagConstraints(2, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));
		
		paramPanel.add(distTo3Label, new GridBagConstraints(0, 11, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(distTo3Value, new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(rangeDistTo3Lbl, new GridBagConstraints(2, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));
			
		
		paramPanel.add(strandednessLabel, new GridBagConstraints(0, 12, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(strandednessValue, new GridBagConstraints(1, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(rangeStrandednessLbl, new GridBagConstraints(2, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));
		
		paramPanel.add(homopolyBaseLabel, new GridBagConstraints(0, 13, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(homopolyBaseValue, new GridBagConstraints(1, 13, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(rangeHomopolyBaseLbl, new GridBagConstraints(2, 13, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));
		
		paramPanel.add(qualDiffLabel, new GridBagConstraints(0, 14, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 5, 10), 0, 0));
		paramPanel.add(qualDiffValue, new GridBagConstraints(1, 14, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 40, 0));
		paramPanel.add(rangeQualDiffLbl, new GridBagConstraints(2, 14, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 0, 0));


		// Must come after all the fields above exist, since it sizes every text field created in
		// this method.
		setTextFeildSize();
		final JScrollPane scrollpane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollpane.setBorder(new EmptyBorder(0, 0, 0, 0));
	
		scrollpane.setVisible(true);
		// getTracksPanel reads trackBasedFilterCheck, selectTracklbl and trackFilesOvelay, so it
		// may only be called once they are assigned above; its result takes row 0, above a
		// separator and the threshold grid.
		rootPanel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 10, new Insets(10, 50, 0, 10), 0, 0));
		rootPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));
		rootPanel.add(paramPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


		return rootPanel;
	}

	
	/**
	 * builds the panel with the track based filter check box and the track selection
	 * @return JPanel
	 */
	private JPanel getTracksPanel()
	{
		// Inner row: the track caption in column 0 and the combo wrapper in column 1.
		JPanel tracksPanel = new JPanel(new GridBagLayout());
		
		tracksPanel.add(selectTracklbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		tracksPanel.add(trackFilesOvelay, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		
		// trackRoot puts the track filter check box on top and indents the selector row 75 pixels
		// beneath it.
		JPanel trackRoot = new JPanel(new GridBagLayout());
		trackRoot.add(trackBasedFilterCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		trackRoot.add(tracksPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 75, 0, 0), 0, 0));
		
		
        
		return trackRoot;
	
	}
	


	/**
	 * Enables or disables the controls belonging to the check box with the given text.
	 * @param text check box text
	 * @param check selection state
	 */
	public void updateValues(String text, boolean check)
	{
		// Track filter branch: the combo and its wrapper follow the check state, the flag is
		// stored, and the default track selection is applied again before the dirty set changes.
		if (text.contains(Messages.getMessage(151400)))
		{
			trackFilesOvelay.setEnabled(check);
			tracksComboBox.setEnabled(check);
			trackFilesOvelay.setOverlayVisible(check);
			// String.valueOf gives 'true' or 'false', the form that Boolean.valueOf reads back in
			// setParamPropertiesToUI.
			getParamMap().put(IParameters.FILTER_TRACK_FLAG, String.valueOf(check));
			setDefaultValuesToAnalysisMethodParams(text, check);
			// Checking adds both track keys to the dirty parameters; unchecking removes them
			// again.
			if (check)
			{
				getDirtyParams().add(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().add(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
			
			}
			else
			{
				getDirtyParams().remove(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().remove(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);

			}

		}

		// Indel filter branch: the size and percent fields and their overlays follow the check
		// state and the flag is stored; only unchecking changes the dirty set, dropping both indel
		// keys, while checking leaves it as it is.
		if (text.contains(Messages.getMessage(151284)))
		{
			indelSizeField.setEnabled(check);
		
			percentReadsField.setEnabled(check);
			indelSizeValue.setOverlayVisible(check);
			percentReadsValue.setOverlayVisible(check);
			getParamMap().put(IParameters.FILTER_INDELS_FLAG, String.valueOf(check));
			if (!check)
			{
				getDirtyParams().remove(IParameters.VARIANCE_IN_INDEL_SIZE);
				getDirtyParams().remove(IParameters.PERCENT_READS_SUPPORTING_INDEL);
			}

		}
		// Runs on every call, including the calls setParamPropertiesToUI makes while loading
		// stored values.
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}






	/**
	 * Stores the default track selection in the analysis method parameters.
	 * @param text check box text
	 * @param check selection state
	 */
	private void setDefaultValuesToAnalysisMethodParams(String text, boolean check)
	{
		// Only the track filter text acts here; any other text leaves all state unchanged.
		if (text.contains(Messages.getMessage(151400)))
		{
			// ' ' is the blank entry getTrackNames puts first and is used as the "no track" value
			// for both name and path; unchecking stores these blanks.
			String defaultTrackName = " ";
			String defaultTrackPath = " ";
			if (check)
			{
				if (!getTrackNames().isEmpty())
				{
					// Takes the first entry of the current track name list.
					defaultTrackName = getTrackNames().get(0);
					if (!defaultTrackName.equals(" "))
					{
						// A non-blank name is resolved to its Track, and the path is built from
						// folder, File.separator, track name and '.bed'; for example, folder /data
						// and name T give /data/T.bed where the separator is '/'.
						Track track = Track.getTrackByName(defaultTrackName, null);
						defaultTrackPath = track.getSavedFolderPath() + File.separator + track.getTrackName() + ".bed";
					}
				}

			}		
			// Name and path go into the analysis method's own parameter map, and the combo is
			// moved to the same name so the display matches the stored value.
			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_TO_FILTER, defaultTrackName);
			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, defaultTrackPath);
			tracksComboBox.setSelectedItem(defaultTrackName);
		}
	}
	

	
	@Override
	public String getDescriptionString()
	{
		return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
	}

	public void setTextFeildSize()
	{
		// Every text field created in getParamPanel gets the same fixed 15 by 20 size as minimum,
		// preferred and maximum; the grid's ipadx of 40 is applied to their wrappers, not to these
		// fields.
		avgVarPosField.setMaximumSize(new Dimension(15, 20));
		avgVarPosField.setMinimumSize(new Dimension(15, 20));
		avgVarPosField.setPreferredSize(new Dimension(15, 20));
		strandednessField.setMaximumSize(new Dimension(15, 20));
		strandednessField.setMinimumSize(new Dimension(15, 20));
		strandednessField.setPreferredSize(new Dimension(15, 20));
		distTo3Field.setMaximumSize(new Dimension(15, 20));
		distTo3Field.setMinimumSize(new Dimension(15, 20));
		distTo3Field.setPreferredSize(new Dimension(15, 20));
		homopolyBaseField.setMaximumSize(new Dimension(15, 20));
		homopolyBaseField.setMinimumSize(new Dimension(15, 20));
		homopolyBaseField.setPreferredSize(new Dimension(15, 20));
		qualDiffField.setMaximumSize(new Dimension(15, 20));
		qualDiffField.setMinimumSize(new Dimension(15, 20));
		qualDiffField.setPreferredSize(new Dimension(15, 20));
		filterVarField.setMaximumSize(new Dimension(15, 20));
		filterVarField.setMinimumSize(new Dimension(15, 20));
		filterVarField.setPreferredSize(new Dimension(15, 20));
		
		indelSizeField.setMaximumSize(new Dimension(15, 20));
		indelSizeField.setMinimumSize(new Dimension(15, 20));
		indelSizeField.setPreferredSize(new Dimension(15, 20));
		percentReadsField.setMaximumSize(new Dimension(15, 20));
		percentReadsField.setMinimumSize(new Dimension(15, 20));
		percentReadsField.setPreferredSize(new Dimension(15, 20));
		readDepthPtMutationField.setMaximumSize(new Dimension(15, 20));
		readDepthPtMutationField.setMinimumSize(new Dimension(15, 20));
		readDepthPtMutationField.setPreferredSize(new Dimension(15, 20));
		readDepthIndelField.setMaximumSize(new Dimension(15, 20));
		readDepthIndelField.setMinimumSize(new Dimension(15, 20));
		readDepthIndelField.setPreferredSize(new Dimension(15, 20));
		varQualPtMutationField.setMaximumSize(new Dimension(15, 20));
		varQualPtMutationField.setMinimumSize(new Dimension(15, 20));
		varQualPtMutationField.setPreferredSize(new Dimension(15, 20));
		varQualIndelField.setMaximumSize(new Dimension(15, 20));
		varQualIndelField.setMinimumSize(new Dimension(15, 20));
		varQualIndelField.setPreferredSize(new Dimension(15, 20));

	}

	@Override
	public void setParamPropertiesToUI()
	{

	
		// Stored values come from the analysis method's current map, and defaults come from the
		// 'defaultAnalysisMethodProp' configuration.
		String requiredPropertyValue = null;
		Properties currentPropertyMap = getAnalysisMethod().getParamMap();
		Properties defaulPropertyMap = new Properties();
		
		defaulPropertyMap = MostUsedBeans.getConfigurationProperties("defaultAnalysisMethodProp");
		// A missing configuration is replaced by an empty Properties, so getProperty below returns
		// null instead of failing on a null map.
		if(defaulPropertyMap == null)
		{
			defaulPropertyMap = new Properties();
		}

		// For each key, a stored value is used unless it is null or equals EMPTY_STRING; otherwise
		// the default is used, and a missing default gives null, which setText treats as empty
		// text. Setting text fires the document listener attached in getParamPanel, so
		// getParamPanel must run before this method.
		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.AVERAGE_VARIANT_POSITION);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			avgVarPosField.setText(requiredPropertyValue);
		}
		else
		{
			avgVarPosField.setText(defaulPropertyMap.getProperty(IParameters.AVERAGE_VARIANT_POSITION));

		}

		// The same stored-or-default rule repeats for each numeric key below.
		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.STRANDEDNESS);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			strandednessField.setText(requiredPropertyValue);
		}
		else
		{
			strandednessField.setText(defaulPropertyMap.getProperty(IParameters.STRANDEDNESS));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.READ_DEPTH_FOR_POINT_MUTATION);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			readDepthPtMutationField.setText(requiredPropertyValue);
		}
		else
		{
			readDepthPtMutationField.setText(defaulPropertyMap.getProperty(IParameters.READ_DEPTH_FOR_POINT_MUTATION));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.READ_DEPTH_FOR_INDEL);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			readDepthIndelField.setText(requiredPropertyValue);
		}
		else
		{
			readDepthIndelField.setText(defaulPropertyMap.getProperty(IParameters.READ_DEPTH_FOR_INDEL));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			varQualPtMutationField.setText(requiredPropertyValue);
		}
		else
		{
			varQualPtMutationField.setText(defaulPropertyMap.getProperty(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.VARIANT_QUALITY_FOR_INDEL);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			varQualIndelField.setText(requiredPropertyValue);
		}
		else
		{
			varQualIndelField.setText(defaulPropertyMap.getProperty(IParameters.VARIANT_QUALITY_FOR_INDEL));
		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.DISTANCE_TO_3_INCHES);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			distTo3Field.setText(requiredPropertyValue);
		}
		else
		{
			distTo3Field.setText(defaulPropertyMap.getProperty(IParameters.DISTANCE_TO_3_INCHES));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.HOMOPOLYMER_BASES);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			homopolyBaseField.setText(requiredPropertyValue);
		}
		else
		{
			homopolyBaseField.setText(defaulPropertyMap.getProperty(IParameters.HOMOPOLYMER_BASES));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.MAPPING_QUALITY_DIFFERENCE);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			qualDiffField.setText(requiredPropertyValue);
		}
		else
		{
			qualDiffField.setText(defaulPropertyMap.getProperty(IParameters.MAPPING_QUALITY_DIFFERENCE));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.FILTER_VARIANTS_IN_REGIONS);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			filterVarField.setText(requiredPropertyValue);
		}
		else
		{
			filterVarField.setText(defaulPropertyMap.getProperty(IParameters.FILTER_VARIANTS_IN_REGIONS));

		}

		// Boolean.valueOf reads only a case-insensitive 'true' as true, so any other stored text
		// unchecks the box.
		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.FILTER_INDELS_FLAG);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{

			boolean check = Boolean.valueOf(requiredPropertyValue);
			filterIndelsCheck.setSelected(Boolean.valueOf(requiredPropertyValue));
			// setSelected does not fire ActionListeners, so filterCheckListener stays silent. For
			// a false flag updateValues is called directly to disable the indel fields; a true
			// flag leaves them enabled as they were created.
			if (!check)
			{
				updateValues(filterIndelsCheck.getText(), check);
			}
		}
		else
		{
			// With no stored flag the configured default is applied and the flag key is removed
			// from the dirty parameters.
			filterIndelsCheck.setSelected(Boolean.valueOf(defaulPropertyMap.getProperty(IParameters.FILTER_INDELS_FLAG)));
			getDirtyParams().remove(IParameters.FILTER_INDELS_FLAG);
		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.FILTER_TRACK_FLAG);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{

			boolean check = Boolean.valueOf(requiredPropertyValue);
			trackBasedFilterCheck.setSelected(Boolean.valueOf(requiredPropertyValue));
			// Same replay for the track filter; an unchecked flag also makes
			// setDefaultValuesToAnalysisMethodParams store blank track values and select the blank
			// combo entry.
			if (!check)
			{
				updateValues(trackBasedFilterCheck.getText(), check);
			}
		}
		else
		{
			trackBasedFilterCheck.setSelected(Boolean.valueOf(defaulPropertyMap.getProperty(IParameters.FILTER_TRACK_FLAG)));
			getDirtyParams().remove(IParameters.FILTER_TRACK_FLAG);
		}

		// indelSizeCheck, and strandratio further down, are set selected on every load whatever
		// the stored values are.
		indelSizeCheck.setSelected(true);
		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.VARIANCE_IN_INDEL_SIZE);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			indelSizeField.setText(requiredPropertyValue);

		}
		else
		{

			indelSizeField.setText(defaulPropertyMap.getProperty(IParameters.VARIANCE_IN_INDEL_SIZE));

		}

		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.PERCENT_READS_SUPPORTING_INDEL);
		if (requiredPropertyValue != null && !requiredPropertyValue.equals(EMPTY_STRING))
		{
			percentReadsField.setText(requiredPropertyValue);
		}
		else
		{
			percentReadsField.setText(defaulPropertyMap.getProperty(IParameters.PERCENT_READS_SUPPORTING_INDEL));

		}

		// Selected after the flag replay above, so a stored name that is one of the combo items
		// takes precedence over the blank an unchecked flag selected.
		requiredPropertyValue = (String) currentPropertyMap.get(IParameters.SELECTED_TRACK_TO_FILTER);
		tracksComboBox.setSelectedItem(requiredPropertyValue);
		String tracksPath = " ";
		if ((requiredPropertyValue != null) && (!requiredPropertyValue.equals("") && (!requiredPropertyValue.equals(" "))))
		{
		}
		// Writes tracksPath, initialised to ' ', under the folder path key of the analysis
		// method's map.
		currentPropertyMap.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, tracksPath);
		strandratio.setSelected(true);
		indelSizeCheck.setSelected(true);

	
	}


	/**
	 * @return display names of all tracks, preceded by a blank entry
	 */
	public static ArrayList<String> getTrackNames()
	{
		// The DAO result is cast to ArrayList<Track>, so it must be one. The list starts with ' '
		// and then holds each track's display name in DAO order, duplicates included; with no
		// tracks the result is just [' '], so it always has at least one entry. Each call goes
		// through the DAO again.
		ArrayList<Track> tracks = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").getAllEntities();
		ArrayList<String> tracksList = new ArrayList<String>();
		tracksList.add(" ");
		for (Track track : tracks)
		{
			tracksList.add(track.getDisplayName());
		}
		return tracksList;

	}

	@Override
	public String getDetailsString()
	{
		return Messages.getMessage(150898);
	}
}
