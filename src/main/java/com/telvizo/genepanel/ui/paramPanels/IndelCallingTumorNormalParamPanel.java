/*
 * Builds a deprecated Swing form for indel-calling parameters in which each parameter has a Sample
 * and a Reference input, and moves values between that form and the analysis method's parameter
 * map. getParamPanel() first creates every caption, overlay-wrapped text field, combo box and
 * checkbox and attaches validation listeners keyed by an IParameters constant and a column tag. It
 * then sizes the fields and lays out a track-selection block above a parameter grid.
 * setParamPropertiesToUI() writes into the components that getParamPanel() creates, so it must run
 * afterwards; it loads each column's value, applies the two filter flags and rebuilds the
 * comma-joined track and track-path entries. The two filter checkboxes share one listener that
 * routes to updateValues(), which enables or disables the related inputs in both columns, records
 * the flag and adjusts the dirty-parameter set.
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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Every widget is kept in an instance field so that the layout helpers, setParamPropertiesToUI()
 * and updateValues() reach the same components getParamPanel() created; calling any of them before
 * getParamPanel() finds those fields null.
 */
@Deprecated
public class IndelCallingTumorNormalParamPanel extends AbstractParameterPanel {
	/**
	 * Message text looked up once per instance. It serves as the tooltip for captions without a
	 * specific one and as the overlay text in getGPROverlayable(). In setParamPropertiesToUI() it
	 * is the value that marks a stored filter flag as unset.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);

	/**
	 * Row captions in column 0 of the parameter grid. Each pairs a message for its text with
	 * another message for its tooltip.
	 */
	private GPRLabel indelSizeLabel, percentReadsIndelLabel, avgVarPosLabel;
	private GPRLabel strandednessLabel, readDepthLabel, varQualityLabel, distTo3Label;
	private GPRLabel homopolyBaseLabel, qualDiffLabel, filterVarLabel;

	/**
	 * Wrappers around the Sample-column inputs. The layout adds these wrappers rather than the
	 * bare fields, and each validation listener is handed the wrapper together with its field.
	 */
	private GPROverlayable indelSizeValue_Sample, percentReadsValue_Sample, avgVarPosValue_Sample, strandednessValue_Sample, distTo3Value_Sample,
			homopolyBaseValue_Sample, qualDiffValue_Sample, filterVarValue_Sample;
	/**
	 * trackFilesOverlay_Sample wraps a combo box instead of a text field, so its
	 * getActualComponent() is cast to OverlayComboBox rather than OverlayTextField.
	 */
	private GPROverlayable readDepthPtMutationValue_Sample, varQualPtMutationValue_Sample, readDepthIndelValue_Sample, varQualIndelValue_Sample,
			trackFilesOverlay_Sample;
	/**
	 * Reference-column counterparts of the Sample wrappers, built the same way and placed one grid
	 * column to the right.
	 */
	private GPROverlayable indelSizeValue_Reference, percentReadsValue_Reference, avgVarPosValue_Reference, strandednessValue_Reference, distTo3Value_Reference,
			homopolyBaseValue_Reference, qualDiffValue_Reference, filterVarValue_Reference;
	private GPROverlayable readDepthPtMutationValue_Reference, varQualPtMutationValue_Reference, readDepthIndelValue_Reference, varQualIndelValue_Reference,
			trackFilesOverlay_Reference;

	/**
	 * Text fields taken from the Sample wrappers via getActualComponent().
	 * setParamPropertiesToUI() writes saved values into them and setTextFeildSize() fixes their
	 * size.
	 */
	protected OverlayTextField indelSizeField_Sample, percentReadsField_Sample, avgVarPosField_Sample, strandednessField_Sample;
	protected OverlayTextField readDepthField_Sample, readQualityField_Sample, distTo3Field_Sample, homopolyBaseField_Sample, qualDiffField_Sample,
			filterVarField_Sample;
	protected OverlayTextField readDepthPtMutationField_Sample, varQualPtMutationField_Sample, readDepthIndelField_Sample, varQualIndelField_Sample;

	/**
	 * Reference-column text fields. Each is handled exactly like its Sample twin but uses the
	 * "Reference" tag.
	 */
	protected OverlayTextField indelSizeField_Reference, percentReadsField_Reference, avgVarPosField_Reference, strandednessField_Reference;
	protected OverlayTextField readDepthField_Reference, readQualityField_Reference, distTo3Field_Reference, homopolyBaseField_Reference,
			qualDiffField_Reference, filterVarField_Reference;
	protected OverlayTextField readDepthPtMutationField_Reference, varQualPtMutationField_Reference, readDepthIndelField_Reference,
			varQualIndelField_Reference;

	/**
	 * Labels in column 3 showing each field's accepted range. Their text is built from literals
	 * that repeat the bounds passed to the matching listener, so a bound must be changed in both
	 * places.
	 */
	private GPRLabel rangeIndelSizeLbl, rangePercentReadsLbl, rangeMinVarPosLbl, rangeStrandednessLbl, rangeDistTo3Lbl, rangeHomopolyBaseLbl,
			rangeQualDiffLbl, rangeFilterVarLbl;
	private GPRLabel rangeReadDepthPtMutationLbl, rangeVarQualPtMutationLbl, rangeReadDepthIndelLbl, rangeVarQualIndelLbl;

	/**
	 * Most of these only supply text. A Swing component can sit in one container only, so their
	 * text is copied into new GPRLabel instances or checkbox captions wherever the same heading
	 * appears more than once.
	 */
	private JLabel trackBasedFilterlbl, filterIndelslbl, selectTracklbl, ptMutationlbl, indelLbl, sampleLabel, referenceLabel;
	/**
	 * trackBasedFilterCheck and filterIndelsCheck drive updateValues() through their captions. The
	 * strandedness and indel-size checkboxes are passed to the float listeners, and
	 * setParamPropertiesToUI() selects them.
	 */
	private JCheckBox trackBasedFilterCheck, filterIndelsCheck, indelSizeCheck_Sample, indelSizeCheck_Reference, strandratio_Sample, strandratio_Reference;
	/**
	 * Track pickers for the two columns. They are filled from getTrackNames(), so their first
	 * entry is the single-space placeholder.
	 */
	private OverlayComboBox tracksComboBox_Sample, tracksComboBox_Reference;

	/**
	 * Creates the components in a fixed order: captions and fields with their listeners, then the
	 * track combos and the two filter checkboxes, then setTextFeildSize(), and only then the
	 * layout helpers that read the fields assigned here. Each call creates new components and
	 * listeners and reassigns every field, so this panel no longer refers to the components of an
	 * earlier call.
	 */
	@Override
	public JPanel getParamPanel() {
		JPanel parentPanel = new JPanel(new GridBagLayout());

		// One listener serves both filter checkboxes and tells them apart by caption. The
		// track-based checkbox's text is message 151400 and the filter-indels checkbox's text is
		// message 151284; updateValues() repeats the same substring tests to choose which block to
		// run.
		ActionListener checkBoxActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JCheckBox historyCheckBox = (JCheckBox) e.getSource();
				boolean state = historyCheckBox.isSelected();
				String text = historyCheckBox.getText();
				// Both branches forward the same arguments, so a caption containing both messages
				// would call updateValues() twice.
				if (text.contains(Messages.getMessage(151400))) {
					updateValues(historyCheckBox.getText(), state);
				}
				if (text.contains(Messages.getMessage(151284))) {
					updateValues(historyCheckBox.getText(), state);
				}
			}
		};

		Font sampleReferenceFont;

		sampleLabel = getLabel("Sample", EMPTY_STRING);
		sampleReferenceFont = sampleLabel.getFont();
		// The bold flag is ORed into the existing style, so an italic base font becomes bold
		// italic. The Reference heading derives from the Sample label's font.
		sampleLabel.setFont(sampleReferenceFont.deriveFont(sampleReferenceFont.getStyle() | Font.BOLD));

		referenceLabel = getLabel("Reference", EMPTY_STRING);
		referenceLabel.setFont(sampleReferenceFont.deriveFont(sampleReferenceFont.getStyle() | Font.BOLD));

		// Captions built with getLabel() take their text from one message number and their tooltip
		// from the next, here 151381 and 151382.
		avgVarPosLabel = getLabel(Messages.getMessage(151381) + ":", Messages.getMessage(151382));
		avgVarPosValue_Sample = getGPROverlayable();
		avgVarPosField_Sample = (OverlayTextField) avgVarPosValue_Sample.getActualComponent();
		// The listener receives the IParameters key, the wrapper, the field, no checkbox (null),
		// the numbers 1, 0, 0 and the column tag. Each integer field whose range label reads ">=
		// 0" gets 1, 0, 0, while bounded fields get 3 with their limits. The "Sample" tag must
		// match the one later passed to getParameter() for this key.
		avgVarPosField_Sample.getDocument()
				.addDocumentListener(new IntegerDocumentListener(this, IParameters.AVERAGE_VARIANT_POSITION, avgVarPosValue_Sample, avgVarPosField_Sample, null,
						1, 0, 0, "Sample"));

		avgVarPosValue_Reference = getGPROverlayable();
		avgVarPosField_Reference = (OverlayTextField) avgVarPosValue_Reference.getActualComponent();
		avgVarPosField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.AVERAGE_VARIANT_POSITION,
				avgVarPosValue_Reference, avgVarPosField_Reference, null, 1, 0,
				0, "Reference"));

		// The range text is built from the literal 0 and evaluates to ">= 0".
		rangeMinVarPosLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		strandednessLabel = getLabel(Messages.getMessage(151383) + ":", Messages.getMessage(151384));
		// The checkbox uses message 151383 both as its visible text and as its component name.
		strandratio_Sample = new JCheckBox(Messages.getMessage(151383));
		strandratio_Sample.setName(Messages.getMessage(151383));
		strandratio_Sample.addActionListener(new CheckBoxComponentListener(this, IParameters.STRANDEDNESS, strandednessField_Sample));
		strandednessValue_Sample = getGPROverlayable();
		strandednessField_Sample = (OverlayTextField) strandednessValue_Sample.getActualComponent();
		// The float check takes 3 with bounds 0.0F and 1.0F and is given the strandedness
		// checkbox. These bounds are shown beside the field by rangeStrandednessLbl.
		strandednessField_Sample.getDocument()
				.addDocumentListener(new FloatDocumtentListener(this, IParameters.STRANDEDNESS, strandednessValue_Sample, strandednessField_Sample,
						strandratio_Sample, 3, 0.0F, 1.0F,
						"Sample"));

		strandratio_Reference = new JCheckBox(Messages.getMessage(151383));
		strandratio_Reference.setName(Messages.getMessage(151383));
		strandratio_Reference.addActionListener(new CheckBoxComponentListener(this, IParameters.STRANDEDNESS, strandednessField_Reference));
		strandednessValue_Reference = getGPROverlayable();
		strandednessField_Reference = (OverlayTextField) strandednessValue_Reference.getActualComponent();
		strandednessField_Reference.getDocument()
				.addDocumentListener(new FloatDocumtentListener(this, IParameters.STRANDEDNESS, strandednessValue_Reference, strandednessField_Reference,
						strandratio_Reference, 3, 0.0F, 1.0F,
						"Reference"));

		// Float.toString gives "0.0" and "1.0", so the range reads "0.0 - 1.0". The variable is
		// reused for the distance label below.
		String rangeValue = Float.toString(0.0F) + " - " + Float.toString(1.0F);
		rangeStrandednessLbl = new GPRLabel(rangeValue);

		// These two captions each sit on a point-mutation row of the grid. The matching indel
		// inputs are two rows lower and have no caption of their own.
		readDepthLabel = getLabel(Messages.getMessage(151385) + ":", Messages.getMessage(151386));
		varQualityLabel = getLabel(Messages.getMessage(151387) + ":", Messages.getMessage(151388));

		distTo3Label = getLabel(Messages.getMessage(151389) + ":", Messages.getMessage(151390));
		distTo3Value_Sample = getGPROverlayable();
		distTo3Field_Sample = (OverlayTextField) distTo3Value_Sample.getActualComponent();
		// This is the same unbounded integer setup (1, 0, 0) as the average-position fields, so
		// its range label is ">= 0".
		distTo3Field_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.DISTANCE_TO_3_INCHES, distTo3Value_Sample,
				distTo3Field_Sample, null, 1, 0,
				0, "Sample"));

		distTo3Value_Reference = getGPROverlayable();
		distTo3Field_Reference = (OverlayTextField) distTo3Value_Reference.getActualComponent();
		distTo3Field_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.DISTANCE_TO_3_INCHES,
				distTo3Value_Reference, distTo3Field_Reference, null, 1, 0,
				0, "Reference"));

		// Reassigning rangeValue does not change rangeStrandednessLbl, which already holds "0.0 -
		// 1.0". The new value ">= 0" goes only to rangeDistTo3Lbl.
		rangeValue = ">= " + Integer.toString(0);
		rangeDistTo3Lbl = new GPRLabel(rangeValue);

		homopolyBaseLabel = getLabel(Messages.getMessage(151391) + ":", Messages.getMessage(151392));
		homopolyBaseValue_Sample = getGPROverlayable();
		homopolyBaseField_Sample = (OverlayTextField) homopolyBaseValue_Sample.getActualComponent();
		// Bounded integer check: 3 with limits 1 and 5, matching the "1 - 5" text of
		// rangeHomopolyBaseLbl. A value such as 7 lies outside the range those limits describe.
		homopolyBaseField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES, homopolyBaseValue_Sample,
				homopolyBaseField_Sample, null, 3, 1, 5,
				"Sample"));

		homopolyBaseValue_Reference = getGPROverlayable();
		homopolyBaseField_Reference = (OverlayTextField) homopolyBaseValue_Reference.getActualComponent();
		homopolyBaseField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.HOMOPOLYMER_BASES,
				homopolyBaseValue_Reference, homopolyBaseField_Reference, null, 3, 1,
				5, "Reference"));

		rangeHomopolyBaseLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(5),
				EMPTY_STRING);

		qualDiffLabel = getLabel(Messages.getMessage(151393) + ":", Messages.getMessage(151394));
		qualDiffValue_Sample = getGPROverlayable();
		qualDiffField_Sample = (OverlayTextField) qualDiffValue_Sample.getActualComponent();
		// The limits 1 and 30 must stay in step with the literal 30 in rangeQualDiffLbl.
		qualDiffField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE, qualDiffValue_Sample,
				qualDiffField_Sample, null, 3, 1, 30,
				"Sample"));

		qualDiffValue_Reference = getGPROverlayable();
		qualDiffField_Reference = (OverlayTextField) qualDiffValue_Reference.getActualComponent();
		qualDiffField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.MAPPING_QUALITY_DIFFERENCE,
				qualDiffValue_Reference, qualDiffField_Reference, null, 3, 1,
				30, "Reference"));

		rangeQualDiffLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(30),
				EMPTY_STRING);

		filterVarLabel = getLabel(Messages.getMessage(151397) + ":", Messages.getMessage(151398));
		filterVarValue_Sample = getGPROverlayable();
		filterVarField_Sample = (OverlayTextField) filterVarValue_Sample.getActualComponent();
		// Unbounded integer setup, like the other ">= 0" fields.
		filterVarField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS,
				filterVarValue_Sample, filterVarField_Sample, null, 1, 0,
				0, "Sample"));

		filterVarValue_Reference = getGPROverlayable();
		filterVarField_Reference = (OverlayTextField) filterVarValue_Reference.getActualComponent();
		filterVarField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.FILTER_VARIANTS_IN_REGIONS,
				filterVarValue_Reference, filterVarField_Reference, null, 1, 0,
				0, "Reference"));

		rangeFilterVarLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		indelSizeLabel = getLabel(Messages.getMessage(151280) + ":", EMPTY_STRING);
		// getLabel() has set EMPTY_STRING as the tooltip; this call replaces it with message
		// 151281.
		indelSizeLabel.setToolTipText(Messages.getMessage(151281));
		indelSizeCheck_Sample = new JCheckBox(Messages.getMessage(151280));
		indelSizeCheck_Sample.setName(Messages.getMessage(151280));
		indelSizeValue_Sample = getGPROverlayable();
		indelSizeField_Sample = (OverlayTextField) indelSizeValue_Sample.getActualComponent();
		// Float check from 0.0F to 5.0F tied to the indel-size checkbox. The range label is built
		// with Integer.toString, so it reads "0 - 5" even though decimals such as 2.5 lie within
		// these bounds.
		indelSizeField_Sample.getDocument().addDocumentListener(new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Sample,
				indelSizeField_Sample, indelSizeCheck_Sample, 3, 0.0F,
				5.0F, "Sample"));

		// This checkbox listener is created after indelSizeField_Sample has been assigned, so it
		// receives the field instance itself.
		indelSizeCheck_Sample.addActionListener(new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Sample));

		indelSizeCheck_Reference = new JCheckBox(Messages.getMessage(151280));
		indelSizeCheck_Reference.setName(Messages.getMessage(151280));
		indelSizeValue_Reference = getGPROverlayable();
		indelSizeField_Reference = (OverlayTextField) indelSizeValue_Reference.getActualComponent();
		indelSizeField_Reference.getDocument().addDocumentListener(new FloatDocumtentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeValue_Reference,
				indelSizeField_Reference, indelSizeCheck_Reference, 3, 0.0F,
				5.0F, "Reference"));

		// The Reference checkbox listener is likewise created once indelSizeField_Reference holds
		// its field.
		indelSizeCheck_Reference.addActionListener(new CheckBoxComponentListener(this, IParameters.VARIANCE_IN_INDEL_SIZE, indelSizeField_Reference));

		rangeIndelSizeLbl = getLabel(Integer.toString(0) + " - " + Integer.toString(5),
				EMPTY_STRING);

		percentReadsIndelLabel = getLabel(Messages.getMessage(151282) + ":", EMPTY_STRING);
		percentReadsIndelLabel.setToolTipText(Messages.getMessage(151283));
		percentReadsValue_Sample = getGPROverlayable();
		percentReadsField_Sample = (OverlayTextField) percentReadsValue_Sample.getActualComponent();
		// Percentage check with 3 and limits 1 to 100, shown by rangePercentReadsLbl as "1 - 100".
		percentReadsField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL,
				percentReadsValue_Sample, percentReadsField_Sample, null, 3, 1,
				100, "Sample"));

		percentReadsValue_Reference = getGPROverlayable();
		percentReadsField_Reference = (OverlayTextField) percentReadsValue_Reference.getActualComponent();
		percentReadsField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.PERCENT_READS_SUPPORTING_INDEL,
				percentReadsValue_Reference, percentReadsField_Reference, null, 3, 1,
				100, "Reference"));

		rangePercentReadsLbl = getLabel(Integer.toString(1) + " - " + Integer.toString(100),
				EMPTY_STRING);

		// Read depth is split into a point-mutation key and an indel key. With Sample and
		// Reference fields for each, that gives four unbounded integer inputs under one caption.
		readDepthPtMutationValue_Sample = getGPROverlayable();
		readDepthPtMutationField_Sample = (OverlayTextField) readDepthPtMutationValue_Sample.getActualComponent();
		readDepthPtMutationField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_POINT_MUTATION,
				readDepthPtMutationValue_Sample, readDepthPtMutationField_Sample, null, 1, 0,
				0, "Sample"));

		readDepthPtMutationValue_Reference = getGPROverlayable();
		readDepthPtMutationField_Reference = (OverlayTextField) readDepthPtMutationValue_Reference.getActualComponent();
		readDepthPtMutationField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_POINT_MUTATION,
				readDepthPtMutationValue_Reference, readDepthPtMutationField_Reference, null, 1,
				0, 0, "Reference"));

		rangeReadDepthPtMutationLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		readDepthIndelValue_Sample = getGPROverlayable();
		readDepthIndelField_Sample = (OverlayTextField) readDepthIndelValue_Sample.getActualComponent();
		readDepthIndelField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_INDEL,
				readDepthIndelValue_Sample, readDepthIndelField_Sample, null, 1, 0,
				0, "Sample"));

		readDepthIndelValue_Reference = getGPROverlayable();
		readDepthIndelField_Reference = (OverlayTextField) readDepthIndelValue_Reference.getActualComponent();
		readDepthIndelField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_INDEL,
				readDepthIndelValue_Reference, readDepthIndelField_Reference, null, 1, 0,
				0, "Reference"));

		rangeReadDepthIndelLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		// Variant quality uses the same four-input layout as read depth, with one key for point
		// mutations and one for indels.
		varQualPtMutationValue_Sample = getGPROverlayable();
		varQualPtMutationField_Sample = (OverlayTextField) varQualPtMutationValue_Sample.getActualComponent();

		varQualPtMutationField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION,
				varQualPtMutationValue_Sample, varQualPtMutationField_Sample, null, 1, 0,
				0, "Sample"));

		varQualPtMutationValue_Reference = getGPROverlayable();
		varQualPtMutationField_Reference = (OverlayTextField) varQualPtMutationValue_Reference.getActualComponent();
		varQualPtMutationField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION,
				varQualPtMutationValue_Reference, varQualPtMutationField_Reference, null, 1,
				0, 0, "Reference"));

		rangeVarQualPtMutationLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		varQualIndelValue_Sample = getGPROverlayable();
		varQualIndelField_Sample = (OverlayTextField) varQualIndelValue_Sample.getActualComponent();
		varQualIndelField_Sample.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_INDEL,
				varQualIndelValue_Sample, varQualIndelField_Sample, null, 1, 0,
				0, "Sample"));

		varQualIndelValue_Reference = getGPROverlayable();
		varQualIndelField_Reference = (OverlayTextField) varQualIndelValue_Reference.getActualComponent();
		varQualIndelField_Reference.getDocument().addDocumentListener(new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_INDEL,
				varQualIndelValue_Reference, varQualIndelField_Reference, null, 1, 0,
				0, "Reference"));

		rangeVarQualIndelLbl = getLabel(">= " + Integer.toString(0), EMPTY_STRING);

		// Each combo fills itself from its own getTrackNames() call. The DAO is therefore queried
		// once per column, and the two combos hold separate lists.
		trackFilesOverlay_Sample = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
		tracksComboBox_Sample = (OverlayComboBox) trackFilesOverlay_Sample.getActualComponent();
		// This item listener checks SELECTED_TRACK_TO_FILTER for this column. setSelectedItem()
		// calls elsewhere also fire it whenever they change the selection.
		tracksComboBox_Sample.addItemListener(
				new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Sample, "Sample"));
		trackFilesOverlay_Reference = new GPROverlayable(new OverlayComboBox(getTrackNames().toArray()), 1, "");
		tracksComboBox_Reference = (OverlayComboBox) trackFilesOverlay_Reference.getActualComponent();
		tracksComboBox_Reference.addItemListener(
				new NotNullValidationListener(this, IParameters.SELECTED_TRACK_TO_FILTER, trackFilesOverlay_Reference, "Reference"));

		// After construction the combo selects its first entry, which is the single-space
		// placeholder. Overlay kind 4 with message 151403 is then shown; equals(" ") matches
		// exactly that placeholder.
		if (getTrackNames().isEmpty() || tracksComboBox_Sample.getSelectedItem().equals(" ")) {
			trackFilesOverlay_Sample.setOverlayVisible(4, Messages.getMessage(151403));
		}
		if (getTrackNames().isEmpty() || tracksComboBox_Reference.getSelectedItem().equals(" ")) {
			trackFilesOverlay_Reference.setOverlayVisible(4, Messages.getMessage(151403));
		}

		// The checkbox copies its caption from the label. The shared listener and updateValues()
		// recognise it because that text contains message 151400.
		trackBasedFilterlbl = new JLabel(Messages.getMessage(151400));
		trackBasedFilterCheck = new JCheckBox();
		trackBasedFilterCheck.setText(trackBasedFilterlbl.getText());
		trackBasedFilterCheck.addActionListener(checkBoxActionListener);

		// The filter-indels checkbox is recognised in the same way, by a caption containing
		// message 151284.
		filterIndelslbl = new JLabel(Messages.getMessage(151284));
		filterIndelsCheck = new JCheckBox(filterIndelslbl.getText());
		filterIndelsCheck.addActionListener(checkBoxActionListener);

		selectTracklbl = new JLabel(Messages.getMessage(151399) + ":");
		selectTracklbl.setToolTipText(Messages.getMessage(151491));

		ptMutationlbl = new JLabel(Messages.getMessage(151401));
		indelLbl = new JLabel(Messages.getMessage(151402));

		// This must come after all the assignments above: it dereferences every text field and
		// would throw NullPointerException if called earlier.
		setTextFeildSize();

		// The panel has three stacked rows: the track block at gridy 0, a separator spanning 7
		// columns at gridy 1, and the parameter grid at gridy 2, which fills in both directions.
		parentPanel.add(getTracksPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.CENTER,
				new Insets(10, 60, 0, 10), 0, 0));
		parentPanel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 10), 40, 0));

		parentPanel.add(getIndelParamsPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		return parentPanel;
	}

	/**
	 * Lays out a grid with the caption in column 0, Sample in column 1, Reference in column 2 and
	 * the range in column 3, from gridy 0 to 19. Point-mutation and indel headings precede the
	 * read-depth and variant-quality rows, separators sit at gridy 10 and 14, and the
	 * filter-indels checkbox is at gridy 11. It reads fields assigned in getParamPanel(), so it is
	 * only called from there after those assignments.
	 */
	private JPanel getIndelParamsPanel() {
		JPanel parentPanel = new JPanel(new GridBagLayout());

		// A new GPRLabel is built from each heading's text only, so every call produces fresh
		// heading components.
		parentPanel.add(new GPRLabel(sampleLabel.getText()), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));

		parentPanel.add(new GPRLabel(referenceLabel.getText()), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 40, 0));

		// Point mutation and indel column headings
		parentPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 20), 0, 0));

		// The headings are repeated once per column because a GPRLabel can have only one parent.
		// Rows 1 and 3 head the point-mutation and indel read-depth rows.
		parentPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		parentPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 50), 0, 0));
		parentPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 50), 0, 0));

		// ReadDepth panel
		parentPanel.add(readDepthLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		// The ipadx of 40 widens each wrapper beyond its preferred width. Anchor WEST with fill
		// NONE keeps the wrappers left-aligned in their cells.
		parentPanel.add(readDepthPtMutationValue_Sample, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(readDepthPtMutationValue_Reference, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		// This weightx of 1.0, together with the Reference heading's weightx of 1.0, gives columns
		// 2 and 3 the extra horizontal space while columns 0 and 1 keep their preferred widths.
		parentPanel.add(rangeReadDepthPtMutationLbl, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 40), 40, 0));

		// The indel read-depth inputs sit at gridy 4, under the indel headings at gridy 3, with
		// nothing in column 0.
		parentPanel.add(readDepthIndelValue_Sample, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		parentPanel.add(readDepthIndelValue_Reference, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		parentPanel.add(rangeReadDepthIndelLbl, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

		// Variant Quality panel
		parentPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 20), 0, 0));
		parentPanel.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		parentPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 50), 0, 0));
		parentPanel.add(new GPRLabel(indelLbl.getText()), new GridBagConstraints(2, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 50), 0, 0));

		// The variant-quality caption labels the point-mutation row at gridy 6. Its indel inputs
		// are at gridy 8, below the headings at gridy 7.
		parentPanel.add(varQualityLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(varQualPtMutationValue_Sample, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(varQualPtMutationValue_Reference, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		parentPanel.add(rangeVarQualPtMutationLbl, new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

		parentPanel.add(varQualIndelValue_Sample, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(varQualIndelValue_Reference, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		parentPanel.add(rangeVarQualIndelLbl, new GridBagConstraints(3, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 40, 0));

		// filter variants
		parentPanel.add(filterVarLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(filterVarValue_Sample, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(filterVarValue_Reference, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(rangeFilterVarLbl, new GridBagConstraints(3, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 50), 40, 0));

		parentPanel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 10, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));

		// The filter-indels checkbox sits directly above the two rows that updateValues() enables
		// or disables with it: indel-size variance and percent reads.
		parentPanel.add(filterIndelsCheck, new GridBagConstraints(0, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));

		// variance in Indel size
		parentPanel.add(indelSizeLabel, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(indelSizeValue_Sample, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(indelSizeValue_Reference, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		// These two range labels use fill NONE, and rangePercentReadsLbl also has weightx 0,
		// unlike the other range cells.
		parentPanel.add(rangeIndelSizeLbl, new GridBagConstraints(3, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 50), 40, 0));
		// Percentage reads supporting Indels
		parentPanel.add(percentReadsIndelLabel, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(percentReadsValue_Sample, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(percentReadsValue_Reference, new GridBagConstraints(2, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(rangePercentReadsLbl, new GridBagConstraints(3, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 50), 40, 0));

		parentPanel.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 14, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));

		// Average Variant Position
		parentPanel.add(avgVarPosLabel, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 5, 10), 0, 0));
		// The bottom inset of 5 on this row and the homopolymer row adds spacing below them.
		parentPanel.add(avgVarPosValue_Sample, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		parentPanel.add(avgVarPosValue_Reference, new GridBagConstraints(2, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		parentPanel.add(rangeMinVarPosLbl, new GridBagConstraints(3, 15, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 50), 40, 0));

		// Distance to 3 inches
		parentPanel.add(distTo3Label, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(distTo3Value_Sample, new GridBagConstraints(1, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(distTo3Value_Reference, new GridBagConstraints(2, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(rangeDistTo3Lbl, new GridBagConstraints(3, 16, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 50), 40, 0));
		// Strandedness
		parentPanel.add(strandednessLabel, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(strandednessValue_Sample, new GridBagConstraints(1, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(strandednessValue_Reference, new GridBagConstraints(2, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(rangeStrandednessLbl, new GridBagConstraints(3, 17, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 50), 40, 0));
		// Homopolymer Base
		parentPanel.add(homopolyBaseLabel, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 5, 10), 0, 0));
		parentPanel.add(homopolyBaseValue_Sample, new GridBagConstraints(1, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		parentPanel.add(homopolyBaseValue_Reference, new GridBagConstraints(2, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 40, 0));
		parentPanel.add(rangeHomopolyBaseLbl, new GridBagConstraints(3, 18, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 50), 40, 0));
		// Mapping Quality Difference
		parentPanel.add(qualDiffLabel, new GridBagConstraints(0, 19, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 50, 0, 10), 0, 0));
		parentPanel.add(qualDiffValue_Sample, new GridBagConstraints(1, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(qualDiffValue_Reference, new GridBagConstraints(2, 19, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10), 40, 0));
		parentPanel.add(rangeQualDiffLbl, new GridBagConstraints(3, 19, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 50), 40, 0));

		return parentPanel;

	}

	/**
	 * Builds an inner grid with the column headings at gridy 1 and the select-track caption plus
	 * both combo wrappers at gridy 2. It places that grid under the track-based-filter checkbox
	 * with a 125-pixel left inset, so the combos appear indented below the checkbox.
	 */
	private JPanel getTracksPanel() {
		JPanel parentPanel = new JPanel(new GridBagLayout());

		parentPanel.add(new GPRLabel(sampleLabel.getText()), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 25, 0, 10), 40, 0));

		parentPanel.add(new GPRLabel(referenceLabel.getText()), new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 25, 0, 10), 40, 0));

		parentPanel.add(selectTracklbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		parentPanel.add(trackFilesOverlay_Sample, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 10), 40, 0));

		parentPanel.add(trackFilesOverlay_Reference, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 10), 40, 0));

		JPanel trackPanel = new JPanel(new GridBagLayout());
		trackPanel.add(trackBasedFilterCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		trackPanel.add(parentPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 125, 0, 0), 0, 0));
		return trackPanel;
	}

	/**
	 * Sets the minimum, preferred and maximum size of all 24 text fields to 15 by 20 pixels, in
	 * one block per column. Every field must already be assigned; the method is public, so calling
	 * it before getParamPanel() would throw NullPointerException.
	 */
	public void setTextFeildSize() {
		avgVarPosField_Sample.setMaximumSize(new Dimension(15, 20));
		avgVarPosField_Sample.setMinimumSize(new Dimension(15, 20));
		avgVarPosField_Sample.setPreferredSize(new Dimension(15, 20));
		strandednessField_Sample.setMaximumSize(new Dimension(15, 20));
		strandednessField_Sample.setMinimumSize(new Dimension(15, 20));
		strandednessField_Sample.setPreferredSize(new Dimension(15, 20));
		distTo3Field_Sample.setMaximumSize(new Dimension(15, 20));
		distTo3Field_Sample.setMinimumSize(new Dimension(15, 20));
		distTo3Field_Sample.setPreferredSize(new Dimension(15, 20));
		homopolyBaseField_Sample.setMaximumSize(new Dimension(15, 20));
		homopolyBaseField_Sample.setMinimumSize(new Dimension(15, 20));
		homopolyBaseField_Sample.setPreferredSize(new Dimension(15, 20));
		qualDiffField_Sample.setMaximumSize(new Dimension(15, 20));
		qualDiffField_Sample.setMinimumSize(new Dimension(15, 20));
		qualDiffField_Sample.setPreferredSize(new Dimension(15, 20));
		filterVarField_Sample.setMaximumSize(new Dimension(15, 20));
		filterVarField_Sample.setMinimumSize(new Dimension(15, 20));
		filterVarField_Sample.setPreferredSize(new Dimension(15, 20));
		indelSizeField_Sample.setMaximumSize(new Dimension(15, 20));
		indelSizeField_Sample.setMinimumSize(new Dimension(15, 20));
		indelSizeField_Sample.setPreferredSize(new Dimension(15, 20));
		percentReadsField_Sample.setMaximumSize(new Dimension(15, 20));
		percentReadsField_Sample.setMinimumSize(new Dimension(15, 20));
		percentReadsField_Sample.setPreferredSize(new Dimension(15, 20));
		readDepthPtMutationField_Sample.setMaximumSize(new Dimension(15, 20));
		readDepthPtMutationField_Sample.setMinimumSize(new Dimension(15, 20));
		readDepthPtMutationField_Sample.setPreferredSize(new Dimension(15, 20));
		readDepthIndelField_Sample.setMaximumSize(new Dimension(15, 20));
		readDepthIndelField_Sample.setMinimumSize(new Dimension(15, 20));
		readDepthIndelField_Sample.setPreferredSize(new Dimension(15, 20));
		varQualPtMutationField_Sample.setMaximumSize(new Dimension(15, 20));
		varQualPtMutationField_Sample.setMinimumSize(new Dimension(15, 20));
		varQualPtMutationField_Sample.setPreferredSize(new Dimension(15, 20));
		varQualIndelField_Sample.setMaximumSize(new Dimension(15, 20));
		varQualIndelField_Sample.setMinimumSize(new Dimension(15, 20));
		varQualIndelField_Sample.setPreferredSize(new Dimension(15, 20));

		// The Reference block repeats the Sample sizes so both columns line up in the grid.
		avgVarPosField_Reference.setMaximumSize(new Dimension(15, 20));
		avgVarPosField_Reference.setMinimumSize(new Dimension(15, 20));
		avgVarPosField_Reference.setPreferredSize(new Dimension(15, 20));
		strandednessField_Reference.setMaximumSize(new Dimension(15, 20));
		strandednessField_Reference.setMinimumSize(new Dimension(15, 20));
		strandednessField_Reference.setPreferredSize(new Dimension(15, 20));
		distTo3Field_Reference.setMaximumSize(new Dimension(15, 20));
		distTo3Field_Reference.setMinimumSize(new Dimension(15, 20));
		distTo3Field_Reference.setPreferredSize(new Dimension(15, 20));
		homopolyBaseField_Reference.setMaximumSize(new Dimension(15, 20));
		homopolyBaseField_Reference.setMinimumSize(new Dimension(15, 20));
		homopolyBaseField_Reference.setPreferredSize(new Dimension(15, 20));
		qualDiffField_Reference.setMaximumSize(new Dimension(15, 20));
		qualDiffField_Reference.setMinimumSize(new Dimension(15, 20));
		qualDiffField_Reference.setPreferredSize(new Dimension(15, 20));
		filterVarField_Reference.setMaximumSize(new Dimension(15, 20));
		filterVarField_Reference.setMinimumSize(new Dimension(15, 20));
		filterVarField_Reference.setPreferredSize(new Dimension(15, 20));
		indelSizeField_Reference.setMaximumSize(new Dimension(15, 20));
		indelSizeField_Reference.setMinimumSize(new Dimension(15, 20));
		indelSizeField_Reference.setPreferredSize(new Dimension(15, 20));
		percentReadsField_Reference.setMaximumSize(new Dimension(15, 20));
		percentReadsField_Reference.setMinimumSize(new Dimension(15, 20));
		percentReadsField_Reference.setPreferredSize(new Dimension(15, 20));
		readDepthPtMutationField_Reference.setMaximumSize(new Dimension(15, 20));
		readDepthPtMutationField_Reference.setMinimumSize(new Dimension(15, 20));
		readDepthPtMutationField_Reference.setPreferredSize(new Dimension(15, 20));
		readDepthIndelField_Reference.setMaximumSize(new Dimension(15, 20));
		readDepthIndelField_Reference.setMinimumSize(new Dimension(15, 20));
		readDepthIndelField_Reference.setPreferredSize(new Dimension(15, 20));
		varQualPtMutationField_Reference.setMaximumSize(new Dimension(15, 20));
		varQualPtMutationField_Reference.setMinimumSize(new Dimension(15, 20));
		varQualPtMutationField_Reference.setPreferredSize(new Dimension(15, 20));
		varQualIndelField_Reference.setMaximumSize(new Dimension(15, 20));
		varQualIndelField_Reference.setMinimumSize(new Dimension(15, 20));
		varQualIndelField_Reference.setPreferredSize(new Dimension(15, 20));
	}

	/**
	 * Static helper that creates a caption and sets its tooltip. Callers pass EMPTY_STRING when
	 * there is no specific tooltip, or when they overwrite the tooltip afterwards.
	 */
	private static GPRLabel getLabel(String labelTxt, String tooltip) {
		GPRLabel label = new GPRLabel(labelTxt);
		label.setToolTipText(tooltip);
		return label;
	}

	/**
	 * Every text input is created here and wrapped with 1 and EMPTY_STRING. Callers cast
	 * getActualComponent() back to OverlayTextField, which holds because the wrapped component is
	 * the OverlayTextField built here.
	 */
	private GPROverlayable getGPROverlayable() {
		return new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
	}

	/**
	 * Applies a filter checkbox state to both columns. The caption is matched by substring against
	 * messages 151400 and 151284, so a caption containing both runs both blocks, and one
	 * containing neither only enables the save button. Each block stores String.valueOf(state),
	 * "true" or "false", in getParamMap() under its flag key.
	 */
	public void updateValues(String historyCheckBoxTxt, boolean state) {

		if (historyCheckBoxTxt.contains(Messages.getMessage(151400))) {
			// In both columns the wrapper, its combo and its overlay visibility all follow the
			// checkbox state.
			trackFilesOverlay_Sample.setEnabled(state);
			tracksComboBox_Sample.setEnabled(state);
			trackFilesOverlay_Sample.setOverlayVisible(state);
			trackFilesOverlay_Reference.setEnabled(state);
			tracksComboBox_Reference.setEnabled(state);
			trackFilesOverlay_Reference.setOverlayVisible(state);
			// Resets the stored track selection before the flag is recorded. With state false,
			// both track entries go back to the placeholder.
			setDefaultValuesToAnalysisMethodParams(historyCheckBoxTxt, state);
			getParamMap().put(IParameters.FILTER_TRACK_FLAG, String.valueOf(state));
			// Checking adds both track keys to the dirty set; unchecking removes them again.
			if (state) {
				getDirtyParams().add(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().add(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
			} else {
				getDirtyParams().remove(IParameters.SELECTED_TRACK_TO_FILTER);
				getDirtyParams().remove(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
			}
		}
		if (historyCheckBoxTxt.contains(Messages.getMessage(151284))) {
			indelSizeField_Sample.setEnabled(state);
			percentReadsField_Sample.setEnabled(state);
			indelSizeValue_Sample.setOverlayVisible(state);
			percentReadsValue_Sample.setOverlayVisible(state);
			indelSizeField_Reference.setEnabled(state);
			percentReadsField_Reference.setEnabled(state);
			indelSizeValue_Reference.setOverlayVisible(state);
			percentReadsValue_Reference.setOverlayVisible(state);
			getParamMap().put(IParameters.FILTER_INDELS_FLAG, String.valueOf(state));

			// Only unchecking changes the dirty set here: the two indel keys are removed, and
			// checking again does not add them back.
			if (!state) {
				getDirtyParams().remove(IParameters.VARIANCE_IN_INDEL_SIZE);
				getDirtyParams().remove(IParameters.PERCENT_READS_SUPPORTING_INDEL);
			}
		}

		// This runs on every call whichever block matched, including the calls that
		// setParamPropertiesToUI() makes when a stored flag is false.
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}

	/**
	 * Acts only on the track-based-filter caption. It stores the default track twice, joined by a
	 * comma in Sample then Reference order, and does the same with the placeholder path; with
	 * defaultTrack " " the stored value is " , ". The emptiness test uses
	 * IndelCallingTrioParamPanel.getTrackNames(), but the value comes from this class's list,
	 * whose index 0 is the placeholder added first, so get(0) returns " ".
	 */
	private void setDefaultValuesToAnalysisMethodParams(String historyCheckBoxTxt, boolean trackBased) {
		if (historyCheckBoxTxt.contains(Messages.getMessage(151400))) {
			String defaultTrack = " ";
			String defaultTrackPath = " ";
			if (trackBased && !IndelCallingTrioParamPanel.getTrackNames().isEmpty()) {
				defaultTrack = getTrackNames().get(0);
			}
			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_TO_FILTER, defaultTrack + "," + defaultTrack);

			getAnalysisMethod().getParamMap().put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER,
					defaultTrackPath + "," + defaultTrackPath);
			// Selecting the default in both combos replaces any track chosen earlier. It also
			// fires their item listeners whenever the selection changes.
			tracksComboBox_Sample.setSelectedItem(defaultTrack);
			tracksComboBox_Reference.setSelectedItem(defaultTrack);
		}
	}

	/**
	 * The description is looked up by the string key INDEL_CALLING_REALIGNMENT rather than by a
	 * numeric id.
	 */
	@Override
	public String getDescriptionString() {
		return Messages.getMessage("INDEL_CALLING_REALIGNMENT");
	}

	/**
	 * Loads saved values into the form and needs getParamPanel() to have run, because every field
	 * and checkbox is dereferenced here. Text fields are filled first, then the two flags are
	 * applied, and finally the track and track-path entries are rebuilt from the per-column
	 * parameters.
	 */
	@Override
	public void setParamPropertiesToUI() {
		Properties indelParams = getAnalysisMethod().getParamMap();
		boolean filterFlag = false;
		Properties tParams = new Properties();
		// The configuration set tumorAnalysisMethodParamProp supplies fallback values for the two
		// flags. A null result is replaced by an empty Properties, so getProperty() below returns
		// null instead of throwing, and Boolean.valueOf(null) yields false.
		Properties tpropertiesParams = MostUsedBeans.getConfigurationProperties("tumorAnalysisMethodParamProp");

		if (tpropertiesParams == null) {
			tpropertiesParams = new Properties();
		}
		// setText() replaces the document content, which fires the document listeners attached in
		// getParamPanel(), so loaded values pass through the same validation as typed ones. The
		// column tag passed to getParameter() is the same literal given to that field's listener.
		avgVarPosField_Sample.setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Sample"));
		strandednessField_Sample.setText(getAnalysisMethod().getParameter(IParameters.STRANDEDNESS, "Sample"));
		readDepthPtMutationField_Sample.setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_POINT_MUTATION, "Sample"));
		readDepthIndelField_Sample.setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_INDEL, "Sample"));
		varQualPtMutationField_Sample.setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, "Sample"));
		varQualIndelField_Sample.setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_INDEL, "Sample"));
		distTo3Field_Sample.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Sample"));
		homopolyBaseField_Sample.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Sample"));
		qualDiffField_Sample.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Sample"));
		filterVarField_Sample.setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Sample"));
		indelSizeField_Sample.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Sample"));
		percentReadsField_Sample.setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Sample"));
		// For a non-editable combo, setSelectedItem() with a name that is not in its list leaves
		// the current selection unchanged.
		tracksComboBox_Sample.setSelectedItem(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Sample"));

		avgVarPosField_Reference.setText(getAnalysisMethod().getParameter(IParameters.AVERAGE_VARIANT_POSITION, "Reference"));
		strandednessField_Reference.setText(getAnalysisMethod().getParameter(IParameters.STRANDEDNESS, "Reference"));
		readDepthPtMutationField_Reference.setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_POINT_MUTATION, "Reference"));
		readDepthIndelField_Reference.setText(getAnalysisMethod().getParameter(IParameters.READ_DEPTH_FOR_INDEL, "Reference"));
		varQualPtMutationField_Reference.setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_POINT_MUTATION, "Reference"));
		varQualIndelField_Reference.setText(getAnalysisMethod().getParameter(IParameters.VARIANT_QUALITY_FOR_INDEL, "Reference"));
		distTo3Field_Reference.setText(getAnalysisMethod().getParameter(IParameters.DISTANCE_TO_3_INCHES, "Reference"));
		homopolyBaseField_Reference.setText(getAnalysisMethod().getParameter(IParameters.HOMOPOLYMER_BASES, "Reference"));
		qualDiffField_Reference.setText(getAnalysisMethod().getParameter(IParameters.MAPPING_QUALITY_DIFFERENCE, "Reference"));
		filterVarField_Reference.setText(getAnalysisMethod().getParameter(IParameters.FILTER_VARIANTS_IN_REGIONS, "Reference"));
		indelSizeField_Reference.setText(getAnalysisMethod().getParameter(IParameters.VARIANCE_IN_INDEL_SIZE, "Reference"));
		percentReadsField_Reference.setText(getAnalysisMethod().getParameter(IParameters.PERCENT_READS_SUPPORTING_INDEL, "Reference"));
		tracksComboBox_Reference.setSelectedItem(getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Reference"));

		// A flag counts as stored only when it is present and not equal to EMPTY_STRING;
		// Boolean.valueOf turns "TRUE" into true and any other text, such as "yes", into false.
		// setSelected() does not fire action listeners, so the shared checkbox listener never runs
		// here. A false flag therefore calls updateValues() directly to disable the indel fields,
		// while true needs no call because the fields start enabled.
		if (null != indelParams.get(IParameters.FILTER_INDELS_FLAG) && !indelParams.get(IParameters.FILTER_INDELS_FLAG).equals(EMPTY_STRING)) {
			filterFlag = Boolean.valueOf((String) indelParams.get(IParameters.FILTER_INDELS_FLAG));
			filterIndelsCheck.setSelected(Boolean.valueOf((String) indelParams.get(IParameters.FILTER_INDELS_FLAG)));
			if (!filterFlag) {
				this.updateValues(filterIndelsCheck.getText(), filterFlag);
			}
		} else {
			// With no stored flag, the checkbox takes the configuration default and the flag is
			// removed from the dirty set. updateValues() is not called on this path.
			filterIndelsCheck.setSelected(Boolean.valueOf(tpropertiesParams.getProperty(IParameters.FILTER_INDELS_FLAG)));
			getDirtyParams().remove(IParameters.FILTER_INDELS_FLAG);
		}

		// filterFlag is reassigned before this test, so the result of the indel flag does not
		// carry over into the track flag.
		if (null != indelParams.get(IParameters.FILTER_TRACK_FLAG) && !indelParams.get(IParameters.FILTER_TRACK_FLAG).equals(EMPTY_STRING)) {
			filterFlag = Boolean.valueOf((String) indelParams.get(IParameters.FILTER_TRACK_FLAG));
			trackBasedFilterCheck.setSelected(Boolean.valueOf((String) indelParams.get(IParameters.FILTER_TRACK_FLAG)));
			if (!filterFlag) {
				this.updateValues(trackBasedFilterCheck.getText(), filterFlag);
			}
		} else {
			trackBasedFilterCheck.setSelected(Boolean.valueOf(tpropertiesParams.getProperty(IParameters.FILTER_TRACK_FLAG)));
			getDirtyParams().remove(IParameters.FILTER_TRACK_FLAG);
		}
		// Rebuilds SELECTED_TRACK_TO_FILTER as "sample,reference", for example "T1,T2". A null
		// parameter is concatenated as the text "null".
		String getSamplePar = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Sample");
		String getReferencePar = getAnalysisMethod().getParameter(IParameters.SELECTED_TRACK_TO_FILTER, "Reference");
		indelParams.put(IParameters.SELECTED_TRACK_TO_FILTER, getSamplePar + "," + getReferencePar);
		String savedFolderPathSample = " ";
		String savedFolderPathRefrence = " ";
		// Only a real name gets a path; null, an empty name and the single-space placeholder keep
		// " ". The Sample lookup passes "hg19" and the Reference lookup "hg38". The path is the
		// track's saved folder, the platform separator, the track name and ".bed"; folder dir with
		// track T1 gives dir/T1.bed on Unix.
		if (getSamplePar != null && !getSamplePar.equals("") && !getSamplePar.equals(" ")) {
			Track track = Track.getTrackByName(getSamplePar, "hg19");
			savedFolderPathSample = track.getSavedFolderPath() + File.separator + track.getTrackName() + ".bed";
		}
		if (getReferencePar != null && !getReferencePar.equals("") && !getReferencePar.equals(" ")) {
			Track track = Track.getTrackByName(getReferencePar, "hg38");
			savedFolderPathRefrence = track.getSavedFolderPath() + File.separator + track.getTrackName() + ".bed";
		}
		// The paths are stored comma-joined in the same Sample,Reference order as the names, for
		// example " ,dir/T2.bed" when only Reference has a track.
		indelParams.put(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER, savedFolderPathSample + "," + savedFolderPathRefrence);

		// Strandedness and indel size check boxes are selected by default
		strandratio_Sample.setSelected(true);
		strandratio_Reference.setSelected(true);
		indelSizeCheck_Sample.setSelected(true);
		indelSizeCheck_Reference.setSelected(true);
	}

	/**
	 * Queries the TrackDao for all tracks on every call. It returns a new list that starts with a
	 * single-space placeholder followed by each track name in DAO order, so it is never empty and
	 * keeps duplicate names. The cast requires getAllEntities() to return an ArrayList.
	 */
	public static ArrayList<String> getTrackNames() {
		ArrayList<Track> tracks = (ArrayList<Track>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").getAllEntities();
		ArrayList<String> trackNames = new ArrayList<String>();
		trackNames.add(" ");
		for (Track track : tracks) {
			trackNames.add(track.getTrackName());
		}
		return trackNames;
	}

	/**
	 * The details text is message 150898.
	 */
	@Override
	public String getDetailsString() {
		return Messages.getMessage(150898);
	}

}
