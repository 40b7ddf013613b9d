/*
 * Builds and fills the Swing parameter form for an SNP-calling analysis method, tying each input
 * to a parameter key. getParamPanel creates the labels, wrapped fields and check boxes, attaches
 * listeners that carry a parameter key, and lays the inputs out in up to three stacked grids
 * inside a scroll pane. Which grids and rows appear depends on the static method type held by
 * GPRAnalysisMethodDisplayView. setParamPropertiesToUI then copies values from the analysis
 * method's parameter map into those widgets, falling back to configured defaults, so it must run
 * after getParamPanel has created them. updateValuesforCheckBox, reached from the tumor/normal
 * check box or while loading, toggles the point-mutation inputs and reloads them from a second set
 * of keys.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * All widgets are created in getParamPanel, so the fields below stay null until it runs, and each
 * later call replaces them with a fresh set of components and listeners.
 */
public class SnppetSNPCallerParamPanel extends AbstractParameterPanel {
	/**
	 * Sentinel read from the message table once per instance. Each lookup in the two loaders below
	 * treats a stored value equal to it, or a missing one, as absent and falls back to defaults.
	 * It is also passed as the third argument to every GPROverlayable.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);
	/**
	 * Caption labels for the first grid column; each takes its text from a numbered message key
	 * plus a trailing colon, and its tooltip from the next key.
	 */
	private GPRLabel qualityValueThreshholdLabel;
	private GPRLabel qualityValueThreshholdLowFreqLabel;
	private GPRLabel minAFHomozygousLabel;
	private GPRLabel minAFHetezygousLabel;
	private GPRLabel useBAQModelLabel;
	private GPRLabel contaminationFractionLabel;
	private GPRLabel minMappingQualityReadLabel;
	private GPRLabel minMappingQualityReadLowFreqLabel;
	private GPRLabel minQualityBaseLabel;
	private GPRLabel minQualityBaseLowFreqLabel;
	private GPRLabel ploidyLabel;
	private GPRLabel reportMultipleAllelesLabel;
	/**
	 * Third-column labels showing the accepted range as text, built from the same literal bounds
	 * that are handed to that field's document listener.
	 */
	private GPRLabel rangeQualityValueThreshholdLbl;
	private GPRLabel rangeQualityValueThreshholdLowFreqLbl;
	private GPRLabel rangeMinAFHomozygousLbl;
	private GPRLabel rangeMinAFHetezygousLbl;
	private GPRLabel rangeContaminationFractionLbl;
	private GPRLabel rangeMinMappingQualityReadLbl;
	private GPRLabel rangeMinMappingQualityReadLowFreqLbl;
	private GPRLabel rangeMinQualityBaseLbl;
	private GPRLabel rangeMinQualityBaseLowFreqLbl;
	private GPRLabel rangePloidyLbl;

	/**
	 * Wrappers that go into the layout; each holds the real input, which is fetched back with
	 * getActualComponent and stored in the matching field below.
	 */
	private GPROverlayable qualityValueThreshholdValue;
	private GPROverlayable qualityValueThreshholdLowFreqValue;
	private GPROverlayable minAFHomozygousValue;
	private GPROverlayable minAFHetezygousValue;
	private GPROverlayable useBAQModelValue;
	private GPROverlayable contaminationFractionValue;
	private GPROverlayable minMappingQualityReadValue;
	private GPROverlayable minMappingQualityReadLowFreqValue;
	private GPROverlayable minQualityBaseValue;
	private GPROverlayable minQualityBaseLowFreqValue;
	private GPROverlayable ploidyValue;
	private GPROverlayable reportMultipleAllelesValue;

	/**
	 * Inner text fields of the wrappers above. Their documents carry the listeners built in
	 * getParamPanel, and setParamPropertiesToUI writes loaded values into them.
	 */
	protected OverlayTextField qualityValueThreshholdField;
	protected OverlayTextField qualityValueThreshholdLowFreqField;
	protected OverlayTextField minAFHomozygousField;
	protected OverlayTextField minAFHetezygousField;
	protected OverlayTextField contaminationFractionField;
	protected OverlayTextField minMappingQualityReadField;
	protected OverlayTextField minMappingQualityReadLowFreqField;
	protected OverlayTextField minQualityBaseField;
	protected OverlayTextField minQualityBaseLowFreqField;
	protected OverlayTextField ploidyField;
	/**
	 * Inner check boxes of useBAQModelValue and reportMultipleAllelesValue; their
	 * ParameterActionListener gets the parameter key and the map returned by getParamMap.
	 */
	private OverlayCheckBox   useBAQModel;
	private OverlayCheckBox reportMultipleAlleles;
	/**
	 * Stand-alone check boxes passed to the float listeners and to CheckBoxComponentListener;
	 * setParamPropertiesToUI selects each one before loading its field. None of them is added to a
	 * layout here.
	 */
	JCheckBox qualityValThreshold;
	JCheckBox qualityValThresholdLowFreq;
	JCheckBox minAFHomozygous;
	JCheckBox minAFHetezygous;
	JCheckBox contaminationFraction;

	// variable for "Point Mutation Analysis Parameter" Section-------

	private JPanel jPanel;
	/**
	 * Shown only for the tumor/normal method type; its listener forwards the selection to
	 * updateValuesforCheckBox, which enables or disables the three point-mutation inputs.
	 */
	private JCheckBox tumorNormalSamplesCheck;
	/**
	 * Used only as the source of the check box's text; this label itself is not placed in any
	 * panel.
	 */
	private JLabel tumorNormalSamplesCheckLbl;
	private GPRLabel readDepthLabel;
	private GPRLabel varQualityLabel;
	private GPRLabel genotypeQualityLabel;

	/**
	 * Wrappers for the point-mutation inputs; updateValuesforCheckBox switches their enabled state
	 * and overlay visibility together with the inner fields.
	 */
	private GPROverlayable readDepthPtMutationValue;
	private GPROverlayable varQualPtMutationValue;
	private GPROverlayable genotyeQualValue;

	private OverlayTextField readDepthPtMutationField;
	private OverlayTextField varQualPtMutationField;
	private OverlayTextField genotyeQualField;

	/**
	 * Range labels for the point-mutation grid, built from the same numbers given to the integer
	 * listeners.
	 */
	private GPRLabel rangeReadDepthPtMutationLbl;
	private GPRLabel rangeVarQualPtMutationLbl;
	private GPRLabel rangeGenotyeQualLbl;

	/**
	 * Holds the heading text for the point-mutation grid; only its text is reused, copied into new
	 * GPRLabel instances.
	 */
	private JLabel ptMutationlbl;

	/**
	 * Builds a new form on each call: three GridBagLayout grids (general, low-frequency,
	 * point-mutation) stacked in overAllPanel, which sits in a scroll pane inside the returned
	 * jPanel. Each input follows the same steps: caption label, wrapper around a new field, cast
	 * back to the inner field, a document or action listener with the key and bounds, and a range
	 * label. The point-mutation grid is added only when the static method type is neither
	 * single-sample nor CNV.
	 */
	@Override
	public JPanel getParamPanel() {
		// pMain holds the general rows, pMain1 the low-frequency rows and pMain2, created later,
		// the point-mutation rows; overAllPanel stacks them vertically.
		JPanel pMain = new JPanel(new GridBagLayout());
		JPanel pMain1 = new JPanel(new GridBagLayout());
		JPanel overAllPanel = new JPanel(new GridBagLayout());

		qualityValueThreshholdLabel = new GPRLabel(Messages.getMessage(151290)
				+ ":");
		qualityValueThreshholdLabel.setToolTipText(Messages
				.getMessage(151291));
		qualityValThreshold = new JCheckBox(Messages.getMessage(151290));
		qualityValThreshold.setName(Messages.getMessage(151290));
		// Text fields get 1 as the wrapper's second argument and check boxes get 0; the inner
		// component is then fetched and cast back to its concrete type.
		qualityValueThreshholdValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		qualityValueThreshholdField = (OverlayTextField) qualityValueThreshholdValue
				.getActualComponent();
		// The float listener receives this panel, the key, the wrapper, the field and the
		// stand-alone check box, plus the bounds 0.0f and 1.0f that match the range label built
		// below.
		qualityValueThreshholdField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.QUALITY_VALUE_THRESHOLD,
						qualityValueThreshholdValue, qualityValueThreshholdField,
						qualityValThreshold, 3, 0.0f, 1.0f));
		// Action events from the stand-alone check box go to CheckBoxComponentListener together
		// with the same key and a text field.
		qualityValThreshold.addActionListener(new CheckBoxComponentListener(this, IParameters.QUALITY_VALUE_THRESHOLD,
				qualityValueThreshholdField));
		qualityValThreshold.setToolTipText(Messages.getMessage(151291));

		// Float.toString gives "0.0" and "1.0", so the label reads "0.0 - 1.0"; keep these
		// literals in step with the listener's bounds above.
		String rangeQualityValueThreshholdText = Float.toString(0.0f) + " - "
				+ Float.toString(1.0f);
		rangeQualityValueThreshholdLbl = new GPRLabel(rangeQualityValueThreshholdText);

		qualityValueThreshholdLowFreqLabel = new GPRLabel(Messages
				.getMessage(151292) + ":");
		qualityValueThreshholdLowFreqLabel.setToolTipText(Messages
				.getMessage(151293));
		qualityValThresholdLowFreq = new JCheckBox(Messages.getMessage(151292));
		qualityValThresholdLowFreq.setName(Messages.getMessage(151292));
		qualityValueThreshholdLowFreqValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		qualityValueThreshholdLowFreqField = (OverlayTextField) qualityValueThreshholdLowFreqValue
				.getActualComponent();
		// Same pattern with an upper bound of 10.0f, so the range label below reads "0.0 - 10.0".
		qualityValueThreshholdLowFreqField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.QUALITY_VALUE_THRESHOLD_LOW_FREQ,
						qualityValueThreshholdLowFreqValue, qualityValueThreshholdLowFreqField,
						qualityValThresholdLowFreq, 3, 0.0f, 10.0f));
		qualityValThresholdLowFreq.addActionListener(new CheckBoxComponentListener(this, IParameters.QUALITY_VALUE_THRESHOLD_LOW_FREQ,
				qualityValueThreshholdField));
		qualityValThresholdLowFreq.setToolTipText(Messages
				.getMessage(151293));

		String rangeQualityValueThreshholdLowFreqText = Float.toString(0.0f) + " - "
				+ Float.toString(10.0f);
		rangeQualityValueThreshholdLowFreqLbl = new GPRLabel(rangeQualityValueThreshholdLowFreqText);

		minAFHomozygousLabel = new GPRLabel(Messages.getMessage(151294) + ":");
		minAFHomozygousLabel.setToolTipText(Messages
				.getMessage(151295));
		minAFHomozygous = new JCheckBox(Messages.getMessage(151294));
		minAFHomozygous.setName(Messages.getMessage(151294));
		minAFHomozygousValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minAFHomozygousField = (OverlayTextField) minAFHomozygousValue.getActualComponent();
		// Both allele-frequency inputs use a lower bound of 0.001f; Float.toString(0.001f) prints
		// "0.001", so their labels read "0.001 - 1.0".
		minAFHomozygousField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.MIN_AF_LOW_FREQ_HOMOZYGOUS,
						minAFHomozygousValue, minAFHomozygousField, minAFHomozygous, 3, 0.001f, 1.0f));
		minAFHomozygous.addActionListener(new CheckBoxComponentListener(this, IParameters.MIN_AF_LOW_FREQ_HOMOZYGOUS,
				minAFHomozygousField));
		minAFHomozygous.setToolTipText(Messages.getMessage(151295));

		String rangeMinAFHomozygousText = Float.toString(0.001f) + " - "
				+ Float.toString(1.0f);
		rangeMinAFHomozygousLbl = new GPRLabel(rangeMinAFHomozygousText);

		minAFHetezygousLabel = new GPRLabel(Messages.getMessage(151296) + ":");
		minAFHetezygousLabel.setToolTipText(Messages
				.getMessage(151297));
		minAFHetezygous = new JCheckBox(Messages.getMessage(151296));
		minAFHetezygous.setName(Messages.getMessage(151296));
		minAFHetezygousValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minAFHetezygousField = (OverlayTextField) minAFHetezygousValue.getActualComponent();
		minAFHetezygousField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.MIN_AF_LOW_FREQ_HETEROZYGOUS,
						minAFHetezygousValue, minAFHetezygousField, minAFHetezygous, 3, 0.001f, 1.0f));
		minAFHetezygous.addActionListener(new CheckBoxComponentListener(this, IParameters.MIN_AF_LOW_FREQ_HETEROZYGOUS,
				minAFHetezygousField));
		minAFHetezygous.setToolTipText(Messages.getMessage(151297));

		String rangeMinAFHetezygousText = Float.toString(0.001f) + " - "
				+ Float.toString(1.0f);
		rangeMinAFHetezygousLbl = new GPRLabel(rangeMinAFHetezygousText);

		useBAQModelLabel = new GPRLabel(Messages.getMessage(151302) + ":");
		useBAQModelLabel.setToolTipText(Messages.getMessage(151303));
		// A Boolean option uses a wrapped check box instead of a text field and has no range
		// label.
		useBAQModelValue = new GPROverlayable(new OverlayCheckBox(), 0, EMPTY_STRING);
		useBAQModel = (OverlayCheckBox)useBAQModelValue.getActualComponent();
		useBAQModel.addActionListener(new ParameterActionListener(IParameters.USE_BAQ_MODEL, getParamMap()));

		// Contamination fraction follows the float pattern with its own stand-alone check box and
		// bounds 0.0f to 1.0f.
		contaminationFractionLabel = new GPRLabel(Messages.getMessage(151304) + ":");
		contaminationFractionLabel.setToolTipText(Messages
				.getMessage(151305));
		contaminationFraction = new JCheckBox(Messages.getMessage(151304));
		contaminationFraction.setName(Messages.getMessage(151304));
		contaminationFractionValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		contaminationFractionField = (OverlayTextField) contaminationFractionValue.getActualComponent();
		contaminationFractionField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.CONTAMINATION_FRACTION,
						contaminationFractionValue, contaminationFractionField, contaminationFraction, 3, 0.0f,
						1.0f));
		contaminationFraction.addActionListener(new CheckBoxComponentListener(this, IParameters.CONTAMINATION_FRACTION,
				contaminationFractionField));
		contaminationFraction.setToolTipText(Messages.getMessage(151305));
		


		String rangeContaminationFractionText = Float.toString(0.0f) + " - "
				+ Float.toString(1.0f);
		rangeContaminationFractionLbl = new GPRLabel(rangeContaminationFractionText);

		minMappingQualityReadLabel = new GPRLabel(Messages.getMessage(151308)
				+ ":");
		minMappingQualityReadLabel.setToolTipText(Messages
				.getMessage(151309));
		// Integer inputs use IntegerDocumentListener and pass null where the float inputs pass a
		// check box; the bounds 0 and 60 match the "0 - 60" label below.
		minMappingQualityReadValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minMappingQualityReadField = (OverlayTextField) minMappingQualityReadValue.getActualComponent();
		minMappingQualityReadField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.MIN_MAPPING_QUALITY_FOR_READ,
						minMappingQualityReadValue, minMappingQualityReadField, null, 3, 0, 60));

		String rangeMinMappingQualityReadText = Integer.toString(0) + " - "
				+ Integer.toString(60);
		rangeMinMappingQualityReadLbl = new GPRLabel(rangeMinMappingQualityReadText);

		// The low-frequency mapping quality repeats the 0 to 60 bounds of the row above under its
		// own key.
		minMappingQualityReadLowFreqLabel = new GPRLabel(Messages.getMessage(151310) + ":");
		minMappingQualityReadLowFreqLabel.setToolTipText(Messages.getMessage(151311));
		minMappingQualityReadLowFreqValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minMappingQualityReadLowFreqField = (OverlayTextField) minMappingQualityReadLowFreqValue.getActualComponent();
		minMappingQualityReadLowFreqField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.MIN_MAPPING_QUALITY_FOR_READ_LOW_FREQ,
						minMappingQualityReadLowFreqValue, minMappingQualityReadLowFreqField, null, 3, 0, 60));

		String rangeMinMappingQualityReadLowFreqText = Integer.toString(0) + " - "+ Integer.toString(60);
		rangeMinMappingQualityReadLowFreqLbl = new GPRLabel(rangeMinMappingQualityReadLowFreqText);


		// Both base-quality inputs also use the 0 to 60 integer bounds.
		minQualityBaseLabel = new GPRLabel(Messages.getMessage(151272) + ":");
		minQualityBaseLabel.setToolTipText(Messages.getMessage(151273));
		minQualityBaseValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minQualityBaseField = (OverlayTextField) minQualityBaseValue.getActualComponent();
		minQualityBaseField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.MIN_QUALITY_FOR_SNPPET_BASE,
						minQualityBaseValue, minQualityBaseField, null, 3, 0, 60));

		String rangeMinQualityBaseText = Integer.toString(0) + " - "
				+ Integer.toString(60);
		rangeMinQualityBaseLbl = new GPRLabel(rangeMinQualityBaseText);

		minQualityBaseLowFreqLabel = new GPRLabel(Messages
				.getMessage(151274) + ":");
		minQualityBaseLowFreqLabel.setToolTipText(Messages
				.getMessage(151275));
		minQualityBaseLowFreqValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		minQualityBaseLowFreqField = (OverlayTextField) minQualityBaseLowFreqValue.getActualComponent();
		minQualityBaseLowFreqField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.MIN_QUALITY_FOR_SNPPET_BASE_LOW_FREQ,
						minQualityBaseLowFreqValue, minQualityBaseLowFreqField, null, 3, 0, 60));

		String rangeMinQualityBaseLowFreqText = Integer.toString(0) + " - "+ Integer.toString(60);
		rangeMinQualityBaseLowFreqLbl = new GPRLabel(rangeMinQualityBaseLowFreqText);

		ploidyLabel = new GPRLabel(Messages.getMessage(151276) + ":");
		ploidyLabel.setToolTipText(Messages.getMessage(151277));
		ploidyValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		ploidyField = (OverlayTextField) ploidyValue.getActualComponent();
		// Ploidy takes integers with bounds 0 and 5, shown as "0 - 5".
		ploidyField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.PLOIDY, ploidyValue, ploidyField, null, 3, 0,
						5));

		String rangePloidyText = Integer.toString(0) + " - " + Integer.toString(5);
		rangePloidyLbl = new GPRLabel(rangePloidyText);
		
		reportMultipleAllelesLabel = new GPRLabel(Messages.getMessage(151493) + ":");
		reportMultipleAllelesLabel.setToolTipText(Messages.getMessage(151494));
		// Same arrangement as the BAQ option: a wrapped check box feeding a
		// ParameterActionListener, with no range label.
		reportMultipleAllelesValue = new GPROverlayable(new OverlayCheckBox(), 0, EMPTY_STRING);
		reportMultipleAlleles = (OverlayCheckBox)reportMultipleAllelesValue.getActualComponent();
		reportMultipleAlleles.addActionListener(new ParameterActionListener(IParameters.REPORT_MULTIPLE_ALLELES, getParamMap()));

		// Rows of pMain are caption (column 0, right-aligned), wrapper (column 1, left-aligned,
		// ipadx 40 widening the cell) and range label (column 2); the 50-pixel outer insets frame
		// the block. Row numbers skip 1 and 2, and GridBagLayout gives empty rows no height, so
		// the gap does not show.
		pMain.add(qualityValueThreshholdLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(qualityValueThreshholdValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain.add(rangeQualityValueThreshholdLbl,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		// Check-box rows have no range label, so column 2 stays empty for them.
		pMain.add(useBAQModelLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(useBAQModel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		pMain.add(contaminationFractionLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(contaminationFractionValue, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain.add(rangeContaminationFractionLbl,
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		pMain.add(minMappingQualityReadLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(minMappingQualityReadValue, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain.add(rangeMinMappingQualityReadLbl,       
				new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
	                         
		pMain.add(minQualityBaseLabel,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(minQualityBaseValue, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain.add(rangeMinQualityBaseLbl,
				new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		pMain.add(ploidyLabel,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain.add(ploidyValue, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain.add(rangePloidyLbl, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
		
				
		// This last row carries a 20-pixel bottom inset, which spaces pMain from the low-frequency
		// grid below it.
		pMain.add(reportMultipleAllelesLabel,
				new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 20, 10), 0, 0));
		pMain.add(reportMultipleAlleles, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 20, 10), 40, 0));

		// Low-frequency parameters, placed below the main panel

		pMain1.add(qualityValueThreshholdLowFreqLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		// pMain1 uses the same three-column pattern; its rows are 0, 1, 2, 4 and 5, and the unused
		// row 3 takes no height.
		pMain1.add(qualityValueThreshholdLowFreqValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain1.add(rangeQualityValueThreshholdLowFreqLbl,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		pMain1.add(minAFHomozygousLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain1.add(minAFHomozygousValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain1.add(rangeMinAFHomozygousLbl, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));

		pMain1.add(minAFHetezygousLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain1.add(minAFHetezygousValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain1.add(rangeMinAFHetezygousLbl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
		
		pMain1.add(minMappingQualityReadLowFreqLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain1.add(minMappingQualityReadLowFreqValue, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain1.add(rangeMinMappingQualityReadLowFreqLbl,       
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
		
		pMain1.add(minQualityBaseLowFreqLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 50, 20, 10), 0, 0));
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so these two cells run to the end
		// of their row; the 20-pixel bottom inset again separates this grid from the next.
		pMain1.add(minQualityBaseLowFreqValue, new GridBagConstraints(1, 5, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 20, 10), 40, 0));
		pMain1.add(rangeMinQualityBaseLowFreqLbl,
				new GridBagConstraints(2, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 20, 50), 0, 0));

//---------------------------- GUI for Point Mutation Analysis-------------

		JPanel pMain2 = new JPanel(new GridBagLayout());

		// Reads the selection from the event source, so the source must be a JCheckBox; it is
		// attached only to tumorNormalSamplesCheck below.
		ActionListener tumorNormalSamplesListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				JCheckBox cb = (JCheckBox) e.getSource();
				updateValuesforCheckBox(cb.isSelected());

			}
		};
		tumorNormalSamplesCheckLbl = new JLabel(Messages.getMessage(151462));
		// The check box reuses the label's text rather than a separate message lookup.
		tumorNormalSamplesCheck = new JCheckBox(tumorNormalSamplesCheckLbl.getText());
		tumorNormalSamplesCheck.addActionListener(tumorNormalSamplesListener);

		
		
		readDepthLabel = new GPRLabel(Messages.getMessage(151385) + ":");
		readDepthLabel.setToolTipText(Messages.getMessage(151496));

		readDepthPtMutationValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		readDepthPtMutationField = (OverlayTextField) readDepthPtMutationValue.getActualComponent();
		// Read depth and variant quality pass 1, 0 and 0 as the trailing listener arguments, and
		// their range labels show only a lower bound, ">= 0".
		readDepthPtMutationField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP,
						readDepthPtMutationValue, readDepthPtMutationField, null, 1, 0, 0));

		String rangeReadDepthPtMutationText = ">= " + Integer.toString(0);
		rangeReadDepthPtMutationLbl = new GPRLabel(rangeReadDepthPtMutationText);

		varQualityLabel = new GPRLabel(Messages.getMessage(151387) + ":");
		varQualityLabel.setToolTipText(Messages.getMessage(151497));
		varQualPtMutationValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		varQualPtMutationField = (OverlayTextField) varQualPtMutationValue.getActualComponent();
		varQualPtMutationField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP,
						varQualPtMutationValue, varQualPtMutationField, null, 1, 0, 0));

		String rangeVarQualPtMutationText = ">= " + Integer.toString(0);
		rangeVarQualPtMutationLbl = new GPRLabel(rangeVarQualPtMutationText);

		genotypeQualityLabel = new GPRLabel(Messages.getMessage(151432) + ":");
		genotypeQualityLabel.setToolTipText(Messages.getMessage(151433));
		genotyeQualValue = new GPROverlayable(new OverlayTextField(), 1, EMPTY_STRING);
		genotyeQualField = (OverlayTextField) genotyeQualValue.getActualComponent();
		// Genotype quality takes integers with bounds 0 and 255, shown as "0 - 255".
		genotyeQualField.getDocument().addDocumentListener(
				new IntegerDocumentListener(this, IParameters.GENOTYE_QUALITY_SNP,
						genotyeQualValue, genotyeQualField, null, 3, 0, 255));

		String rangeGenotyeQualText = Integer.toString(0) + " - " + Integer.toString(255);
		rangeGenotyeQualLbl = new GPRLabel(rangeGenotyeQualText);

		// Default heading; it is replaced for the tumor/normal method type before its text is
		// copied into the grid.
		ptMutationlbl = new JLabel(Messages.getMessage(151467));

		// Only for the tumor/normal method type (case ignored) does the check box appear in row 0
		// of pMain2 and the heading switch to another message.
		if (GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")) {
			ptMutationlbl = new JLabel(Messages.getMessage(151464));
			pMain2.add(tumorNormalSamplesCheck, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		}
		// The heading text is placed in rows 1 and 3, each spanning columns 1 and 2, above the
		// read-depth and variant-quality rows.
		pMain2.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain2.add(new GPRLabel(ptMutationlbl.getText()), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));

		// Point-mutation rows give columns 0 and 2 a weightx of 1.0, so extra width is split
		// between them while the wrappers in column 1 keep their padded size.
		pMain2.add(readDepthLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain2.add(readDepthPtMutationValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain2.add(rangeReadDepthPtMutationLbl, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));

		pMain2.add(varQualityLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		pMain2.add(varQualPtMutationValue, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		pMain2.add(rangeVarQualPtMutationLbl, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));

		// The genotype row adds a 10-pixel top inset to all three cells, setting it apart from the
		// row above.
		pMain2.add(genotypeQualityLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 50, 0, 10), 0, 0));
		pMain2.add(genotyeQualValue, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 40, 0));
		pMain2.add(rangeGenotyeQualLbl, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 50), 0, 0));

		// Reads the text fields directly, so it must come after all of them have been created
		// above.
		setTextFeildSize();
		// Scroll bars appear only when overAllPanel outgrows the viewport; the empty border
		// replaces the scroll pane's default border.
		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// EmptyBorder for scroll panes
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		scrollPane.setVisible(true);

		// The grids go into rows 0 to 2 of overAllPanel, each anchored NORTH with no fill, so they
		// keep their preferred sizes.
		overAllPanel.add(pMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 40, 0, 10), 0, 0));
		overAllPanel.add(pMain1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

		// For single-sample or CNV types (case ignored) pMain2 is built but not added, so its
		// fields exist yet are not shown.
		if (!(GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("SINGLE_SAMPLE_ANALYSIS_METHOD"))&&!(GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("CNV_ANALYSIS_METHOD"))) {
			overAllPanel.add(pMain2, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
		}
		// jPanel is the returned root; GridBagConstraints.BOTH with weights of 1.0 lets the scroll
		// pane fill whatever space the caller gives it.
		scrollPane.setViewportView(overAllPanel);
		jPanel = new JPanel(new GridBagLayout());
		jPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return jPanel;
	}

	/**
	 * Sets the minimum, maximum and preferred size of twelve text fields to 15 by 20 pixels. The
	 * fields are created in getParamPanel, so calling this any earlier throws
	 * NullPointerException.
	 */
	public void setTextFeildSize() {
		qualityValueThreshholdField.setMaximumSize(new Dimension(15, 20));
		qualityValueThreshholdField.setMinimumSize(new Dimension(15, 20));
		qualityValueThreshholdField.setPreferredSize(new Dimension(15, 20));

		qualityValueThreshholdLowFreqField.setMaximumSize(new Dimension(15, 20));
		qualityValueThreshholdLowFreqField.setMinimumSize(new Dimension(15, 20));
		qualityValueThreshholdLowFreqField.setPreferredSize(new Dimension(15, 20));

		minAFHomozygousField.setMaximumSize(new Dimension(15, 20));
		minAFHomozygousField.setMinimumSize(new Dimension(15, 20));
		minAFHomozygousField.setPreferredSize(new Dimension(15, 20));

		minAFHetezygousField.setMaximumSize(new Dimension(15, 20));
		minAFHetezygousField.setMinimumSize(new Dimension(15, 20));
		minAFHetezygousField.setPreferredSize(new Dimension(15, 20));

		contaminationFractionField.setMaximumSize(new Dimension(15, 20));
		contaminationFractionField.setMinimumSize(new Dimension(15, 20));
		contaminationFractionField.setPreferredSize(new Dimension(15, 20));

		minMappingQualityReadField.setMaximumSize(new Dimension(15, 20));
		minMappingQualityReadField.setMinimumSize(new Dimension(15, 20));
		minMappingQualityReadField.setPreferredSize(new Dimension(15, 20));
		
		minMappingQualityReadLowFreqField.setMaximumSize(new Dimension(15, 20));
		minMappingQualityReadLowFreqField.setMinimumSize(new Dimension(15, 20));
		minMappingQualityReadLowFreqField.setPreferredSize(new Dimension(15, 20));

		minQualityBaseField.setMaximumSize(new Dimension(15, 20));
		minQualityBaseField.setMinimumSize(new Dimension(15, 20));
		minQualityBaseField.setPreferredSize(new Dimension(15, 20));

		minQualityBaseLowFreqField.setMaximumSize(new Dimension(15, 20));
		minQualityBaseLowFreqField.setMinimumSize(new Dimension(15, 20));
		minQualityBaseLowFreqField.setPreferredSize(new Dimension(15, 20));

		ploidyField.setMaximumSize(new Dimension(15, 20));
		ploidyField.setMinimumSize(new Dimension(15, 20));
		ploidyField.setPreferredSize(new Dimension(15, 20));

		
		readDepthPtMutationField.setMaximumSize(new Dimension(15, 20));
		readDepthPtMutationField.setMinimumSize(new Dimension(15, 20));
		readDepthPtMutationField.setPreferredSize(new Dimension(15, 20));

		varQualPtMutationField.setMaximumSize(new Dimension(15, 20));
		varQualPtMutationField.setMinimumSize(new Dimension(15, 20));
		varQualPtMutationField.setPreferredSize(new Dimension(15, 20));
	}

	/**
	 * The description comes from a string message key, unlike the numeric keys used elsewhere.
	 */
	@Override
	public String getDescriptionString() {
		return Messages.getMessage("SNPPET_SNP_CALLER");
	}

	/**
	 * Loads each input from the analysis method's parameter map; a key that is missing or equal to
	 * EMPTY_STRING falls back to the "defaultAnalysisMethodProp" configuration. setText fires each
	 * field's document listener, so every loaded value reaches the listeners registered in
	 * getParamPanel, which must have run first.
	 */
	@Override
	public void setParamPropertiesToUI() {
		Properties prop = getAnalysisMethod().getParamMap();
		Properties defaultProperties = new Properties();
		Properties defaultBaseColor = MostUsedBeans
				.getConfigurationProperties("defaultAnalysisMethodProp");

		// A missing configuration becomes an empty Properties, so getProperty returns null for
		// every key instead of the code failing on a null object.
		if (defaultBaseColor == null) {
			defaultBaseColor = new Properties();
		}

		// The stand-alone check box is selected before its field is filled, so it is already
		// selected when setText fires the document listener that was given this check box.
		qualityValThreshold.setSelected(true);
		// Example: if the map holds "0.5" the field shows "0.5"; if the key is absent or equals
		// EMPTY_STRING, the default property under the same key is used.
		String qualityValueThreshhold = (String) prop.get(IParameters.QUALITY_VALUE_THRESHOLD);
		if (qualityValueThreshhold != null && !qualityValueThreshhold.equals(EMPTY_STRING)) {
			qualityValueThreshholdField.setText(qualityValueThreshhold);
		} else {
			qualityValueThreshholdField.setText(defaultBaseColor
					.getProperty(IParameters.QUALITY_VALUE_THRESHOLD));
		}
		qualityValThresholdLowFreq.setSelected(true);
		String qualityValueThreshholdLowFreq = (String) prop.get(IParameters.QUALITY_VALUE_THRESHOLD_LOW_FREQ);
		if (qualityValueThreshholdLowFreq != null && !qualityValueThreshholdLowFreq.equals(EMPTY_STRING)) {
			qualityValueThreshholdLowFreqField.setText(qualityValueThreshholdLowFreq);
		} else {
			qualityValueThreshholdLowFreqField.setText(defaultBaseColor
					.getProperty(IParameters.QUALITY_VALUE_THRESHOLD_LOW_FREQ));
		}
		
		minAFHomozygous.setSelected(true);
		String minAFHomoZygous = (String) prop.get(IParameters.MIN_AF_LOW_FREQ_HOMOZYGOUS);
		if (minAFHomoZygous != null && !minAFHomoZygous.equals(EMPTY_STRING)) {
			minAFHomozygousField.setText(minAFHomoZygous);
		} else {
			minAFHomozygousField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_AF_LOW_FREQ_HOMOZYGOUS));
		}

		minAFHetezygous.setSelected(true);
		String minAFHetezygous = (String) prop.get(IParameters.MIN_AF_LOW_FREQ_HETEROZYGOUS);
		if (minAFHetezygous != null && !minAFHetezygous.equals(EMPTY_STRING)) {
			minAFHetezygousField.setText(minAFHetezygous);
		} else {
			minAFHetezygousField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_AF_LOW_FREQ_HETEROZYGOUS));
		}

		// Boolean.valueOf yields true only for "true" in any case, so a stored "yes" leaves the
		// box cleared. When the default is used, the key is removed from the dirty parameters
		// afterwards.
		String useBAQModelValue = (String) prop.get(IParameters.USE_BAQ_MODEL);
		if (useBAQModelValue != null && !useBAQModelValue.equals(EMPTY_STRING)) {
			useBAQModel.setSelected(Boolean.valueOf(useBAQModelValue));
		} else {
			useBAQModel.setSelected(Boolean.valueOf(defaultBaseColor
					.getProperty(IParameters.USE_BAQ_MODEL)));
			getDirtyParams().remove(IParameters.USE_BAQ_MODEL);
		}
		
		// The multiple-alleles option follows the same rule as the BAQ option just above.
		String reportMultipleAllelesValue = (String) prop.get(IParameters.REPORT_MULTIPLE_ALLELES);
		if (reportMultipleAllelesValue != null && !reportMultipleAllelesValue.equals(EMPTY_STRING)) {
			reportMultipleAlleles.setSelected(Boolean.valueOf(reportMultipleAllelesValue));
		} else {
			reportMultipleAlleles.setSelected(Boolean.valueOf(defaultBaseColor
					.getProperty(IParameters.REPORT_MULTIPLE_ALLELES)));
			getDirtyParams().remove(IParameters.REPORT_MULTIPLE_ALLELES);
		}

		contaminationFraction.setSelected(true);
		String contaminationFractionValue = (String) prop.get(IParameters.CONTAMINATION_FRACTION);
		if (contaminationFractionValue != null && !contaminationFractionValue.equals(EMPTY_STRING)) {
			contaminationFractionField.setText(contaminationFractionValue);
		} else {
			contaminationFractionField.setText(defaultBaseColor
					.getProperty(IParameters.CONTAMINATION_FRACTION));
		}
		
		// Integer inputs have no companion check box, so only the field text is set.
		String minMappingQualityReadVal = (String) prop.get(IParameters.MIN_MAPPING_QUALITY_FOR_READ);
		if (minMappingQualityReadVal != null && !minMappingQualityReadVal.equals(EMPTY_STRING)) {
			minMappingQualityReadField.setText(minMappingQualityReadVal);
		} else {
			minMappingQualityReadField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_MAPPING_QUALITY_FOR_READ));
		}
		
		String minMappingQualityReadLowFreqVal = (String) prop.get(IParameters.MIN_MAPPING_QUALITY_FOR_READ_LOW_FREQ);
		if (minMappingQualityReadLowFreqVal != null && !minMappingQualityReadLowFreqVal.equals(EMPTY_STRING)) {
			minMappingQualityReadLowFreqField.setText(minMappingQualityReadLowFreqVal);
		} else {
			minMappingQualityReadLowFreqField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_MAPPING_QUALITY_FOR_READ_LOW_FREQ));
		}

		String minQltyBaseVal = (String) prop.get(IParameters.MIN_QUALITY_FOR_SNPPET_BASE);
		if (minQltyBaseVal != null && !minQltyBaseVal.equals(EMPTY_STRING)) {
			minQualityBaseField.setText(minQltyBaseVal);
		} else {
			minQualityBaseField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_QUALITY_FOR_SNPPET_BASE));
		}

		String minQltyBaseLowFreqVal = (String) prop.get(IParameters.MIN_QUALITY_FOR_SNPPET_BASE_LOW_FREQ);
		if (minQltyBaseLowFreqVal != null && !minQltyBaseLowFreqVal.equals(EMPTY_STRING)) {
			minQualityBaseLowFreqField.setText(minQltyBaseLowFreqVal);
		} else {
			minQualityBaseLowFreqField.setText(defaultBaseColor
					.getProperty(IParameters.MIN_QUALITY_FOR_SNPPET_BASE_LOW_FREQ));
		}

		String ploidy = (String) prop.get(IParameters.PLOIDY);
		if (ploidy != null && !ploidy.equals(EMPTY_STRING)) {
			ploidyField.setText(ploidy);
		} else {
			ploidyField.setText(defaultBaseColor.getProperty(IParameters.PLOIDY));
		}

		// -------------Point Mutation Analysis---------------
		String wdType = getAnalysisMethod().getWfType();
		// The workflow type here comes from the analysis method, not from the static selection
		// that getParamPanel reads; every type other than single-sample loads the point-mutation
		// values.
		if (!wdType.equals("SINGLE_SAMPLE_ANALYSIS_METHOD")) {

			// Only tumor/normal loads the flag. A stored "false" also runs
			// updateValuesforCheckBox(false), which disables the three inputs; a stored "true"
			// leaves them enabled as built. Without a stored value the default is applied through
			// setSelected, which does not fire the action listener, and the key is dropped from
			// the dirty list.
			if (wdType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")) {
				String tumorNormSamples = (String) prop.get(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
				if (tumorNormSamples != null && !tumorNormSamples.equals(EMPTY_STRING)) {
					boolean tumorNormalSamplesFlag = Boolean.valueOf(tumorNormSamples);
					tumorNormalSamplesCheck.setSelected(Boolean.valueOf(tumorNormSamples));
					if (!(tumorNormalSamplesFlag)) {
						updateValuesforCheckBox(tumorNormalSamplesFlag);
					}
				} else {
					tumorNormalSamplesCheck.setSelected(Boolean.valueOf(defaultBaseColor
							.getProperty(IParameters.TUMOR_NORMAL_SAMPLES_FLAG)));
					getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
				}
			} else {
				// Other types never show the check box, so the flag key is dropped from the dirty
				// list.
				getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
			}

				// The SNP-keyed values are loaded even after updateValuesforCheckBox(false) has
				// disabled the inputs, so disabled fields still show the stored or default SNP
				// values.
				String readDepthFrPT = (String) prop.get(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP);
				if (readDepthFrPT != null && !readDepthFrPT.equals(EMPTY_STRING)) {
					readDepthPtMutationField.setText(readDepthFrPT);
				} else {
					readDepthPtMutationField.setText(defaultBaseColor
							.getProperty(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP));
				}

				String varQualFrPT = (String) prop.get(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP);
				if (varQualFrPT != null && !varQualFrPT.equals(EMPTY_STRING)) {
					varQualPtMutationField.setText(varQualFrPT);
				} else {
					varQualPtMutationField.setText(defaultBaseColor
							.getProperty(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP));
				}

				String gentyeQualFor = (String) prop.get(IParameters.GENOTYE_QUALITY_SNP);
				if (gentyeQualFor != null && !gentyeQualFor.equals(EMPTY_STRING)) {
					genotyeQualField.setText(gentyeQualFor);
				} else {
					genotyeQualField.setText(defaultBaseColor
							.getProperty(IParameters.GENOTYE_QUALITY_SNP));
				}
			
		} 
		else {
			// Single-sample type: the flag and both the BAQ and SNP point-mutation keys are
			// dropped from the dirty list, and the point-mutation fields are left untouched.
			getDirtyParams().remove(IParameters.TUMOR_NORMAL_SAMPLES_FLAG);
			getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
			getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
			getDirtyParams().remove(IParameters.GENOTYE_QUALITY_BAQ);
			getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP);
			getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP);
			getDirtyParams().remove(IParameters.GENOTYE_QUALITY_SNP);

		}
	}

	/**
	 * Acts only when the static method type is tumor/normal (case ignored). It enables or disables
	 * the three point-mutation wrappers, fields and overlays together, records the flag in
	 * getParamMap, and then either fills the fields from the BAQ keys (selected) or drops the SNP
	 * keys from the dirty list (cleared). It ends by enabling the save button, so loading a stored
	 * "false" in setParamPropertiesToUI enables it too.
	 */
	public void updateValuesforCheckBox(boolean tumorNormalSamplesFlag) {

		if (GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")) {
			readDepthPtMutationValue.setEnabled(tumorNormalSamplesFlag);
			readDepthPtMutationField.setEnabled(tumorNormalSamplesFlag);
			readDepthPtMutationValue.setOverlayVisible(tumorNormalSamplesFlag);	
			
			varQualPtMutationValue.setEnabled(tumorNormalSamplesFlag);
			varQualPtMutationField.setEnabled(tumorNormalSamplesFlag);
			varQualPtMutationValue.setOverlayVisible(tumorNormalSamplesFlag);
		
			genotyeQualValue.setEnabled(tumorNormalSamplesFlag);
			genotyeQualField.setEnabled(tumorNormalSamplesFlag);
			genotyeQualValue.setOverlayVisible(tumorNormalSamplesFlag);
			
			

			// String.valueOf gives "true" or "false", the same text Boolean.valueOf reads back in
			// setParamPropertiesToUI.
			getParamMap().put(IParameters.TUMOR_NORMAL_SAMPLES_FLAG, String.valueOf(tumorNormalSamplesFlag));

			if (tumorNormalSamplesFlag) {
				Properties prop = getAnalysisMethod().getParamMap();
				Properties defaultProperties = new Properties();
				// Defaults come from a properties file here, not from the configuration bean used
				// by setParamPropertiesToUI; a null result becomes an empty Properties so that
				// getProperty returns null.
				Properties defaultParams = PropertyFileReaderWriter
						.readFile("DEFAULT_ANALYSIS_METHOD_PARAMS_FILE");

				if (defaultParams == null) {
					defaultParams = new Properties();
				}

				// With the flag set, values are read under the BAQ keys and written into the same
				// fields that setParamPropertiesToUI fills from the SNP keys; for example, a
				// stored BAQ read depth replaces the SNP value shown in readDepthPtMutationField.
				String readDepthFrPT = (String) prop.get(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
				if (readDepthFrPT != null && !readDepthFrPT.equals(EMPTY_STRING)) {
					readDepthPtMutationField.setText(readDepthFrPT);
				} else {
					readDepthPtMutationField.setText(defaultParams
							.getProperty(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ));
				}

				String varQualFrPT = (String) prop
						.get(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
				if (varQualFrPT != null && !varQualFrPT.equals(EMPTY_STRING)) {
					varQualPtMutationField.setText(varQualFrPT);
				} else {
					varQualPtMutationField
							.setText(defaultParams
									.getProperty(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ));
				}

				String genotyeQualFor = (String) prop.get(IParameters.GENOTYE_QUALITY_BAQ);
				if (genotyeQualFor != null && !genotyeQualFor.equals(EMPTY_STRING)) {
					genotyeQualField.setText(genotyeQualFor);
				} else {
					genotyeQualField.setText(defaultParams
							.getProperty(IParameters.GENOTYE_QUALITY_BAQ));
				}
			}

			else {

				// Cleared flag: the fields keep their current text, and the SNP keys are removed
				// from the dirty list.
				getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_SNP);
				getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_SNP);
				getDirtyParams().remove(IParameters.GENOTYE_QUALITY_SNP);
			}
			// Runs after either branch, through a static call on GPRAnalysisMethodDisplayView.
			GPRAnalysisMethodDisplayView.enableSaveButton(true);
		}
	}

	/**
	 * The details text is a single message looked up by numeric key.
	 */
	@Override
	public String getDetailsString() {
		return Messages.getMessage(151279);
	}

}
