/*
 * Builds a parameter panel with four filter rows (GC content, entropy, dust score, mappability),
 * each with an enable check box and one or two numeric entry fields, and fills them from the
 * analysis method's parameter map, falling back to a defaults file. getParamPanel creates every
 * widget through the add*ToPanel methods and stores it in the fields. It must therefore run before
 * setParamPropertiesToUI, whose setters write into those fields and would otherwise meet null.
 * User edits reach listeners attached when the widgets are created: ParameterActionListener on the
 * enable boxes and NumericDocumentListener on the text fields, each keyed by an IParameters
 * constant.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DesignFilterParamPanel extends AbstractParameterPanel{
	/**
	 * Enable toggles, one per row, placed in grid column 0; their selection is loaded from the
	 * matching *_ENABLE keys.
	 */
	private OverlayCheckBox gcCorrectionEnableCheckBox, entropyEnableCheckBox, dustScoreEnableCheckBox, mappabilityEnableCheckBox;
	private JCheckBox gcCorrectionMinCheckBox, gcCorrectionMaxCheckBox, entropyCheckBox, dustScoreCheckBox, mappabilityCheckBox;
	/**
	 * Wrappers around the text fields below; the add methods place these wrappers in the grid, not
	 * the bare fields.
	 */
	private GPROverlayable gcCorrectionMinValue, gcCorrectionMaxValue, entropyValue, dustScoreValue, mappabilityValue;
	/**
	 * The OverlayTextFields held inside those wrappers, fetched through getActualComponent; loaded
	 * values are written into these.
	 */
	private OverlayTextField gcCorrectionMinTextField, gcCorrectionMaxTextField, entropyTextField, dustScoreTextField, mappabilityTextField;
	/**
	 * Labels showing each row's accepted bounds as text, for example "0.0 - 1.0".
	 */
	private com.telvizo.cgh.ui.components.graphicComponents.GPRLabel gcCorrectionRangeLabel, entropyRangeLabel, dustScoreRangeLabel, mappabilityRangeLabel;
	
	@Override
	public void setParamPropertiesToUI() {
		// Saved values take priority; each setter below uses the defaults only when a key is
		// absent or its value prints as an empty string.
		ExtendedProperties paramMap = getAnalysisMethod().getParamMap();
		Properties defaultParams = new Properties();
		defaultParams = PropertyFileReaderWriter.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");
		// A null result from readFile is replaced by an empty Properties so the setters can still
		// call getProperty. A key found in neither source then gives an empty field and an
		// unticked box.
		if(defaultParams == null){
			defaultParams = new Properties();
		}
		// Text values load before enable states. setText fires the document listeners attached in
		// the add methods. setSelected on a check box fires no ActionEvent, so loading an enable
		// state does not invoke ParameterActionListener.
		setMinGCCorrectionValueToUI(paramMap,defaultParams);
		setMaxGCCorrectionValueToUI(paramMap,defaultParams);
		setEntropyScoreValueToUI(paramMap,defaultParams);
		setDustScoreValueToUI(paramMap,defaultParams);
		setMAppabilityValueToUI(paramMap,defaultParams);
		setGCCorrectionEnableValueToUI(paramMap,defaultParams);
		setEntropyScoreEnableValueToUI(paramMap,defaultParams);
		setDustScoreEnableValueToUI(paramMap,defaultParams);
		setMAppabilityEnableValueToUI(paramMap,defaultParams);
	}
	
	@Override
	public JPanel getParamPanel() {

		// The outer panel only positions filterPanel; all filter rows share one GridBag grid so
		// their columns line up.
		GPRPanel panel = new GPRPanel(new GridBagLayout());

		GPRPanel filterPanel = new GPRPanel(new GridBagLayout());

		// Each add call receives the current value before the counter advances, giving GC row 0,
		// entropy 1, dust score 2 and mappability 3.
		int currentRow = 0;

		// GC Correction
		addGCCorrectionToPanel(filterPanel, currentRow++);

		// Entropy
		addEntropyToPanel(filterPanel, currentRow++);

		// Dust Score
		addDustScoreToPanel(filterPanel, currentRow++);

		// Mappability
		addMappabilityToPanel(filterPanel, currentRow++);

		// Weights of 1.0 with fill NONE and anchor NORTH keep the filter grid at its preferred
		// size, pinned top-centre 50 pixels down, with spare space left empty around it.
		panel.add(filterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(50, 0, 0, 0), 0, 0));

		return panel;
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any letter case, so any other text, or null
	 * from a missing default, leaves the box unticked.
	 */
	private void setMAppabilityEnableValueToUI(Properties analysisParams,
			Properties defaultParams) {
		// containsKey alone is not enough: a key that is present with an empty value also falls
		// through to the default.
		if (analysisParams.containsKey("MAPPABILITY_ENABLE") && !analysisParams.get("MAPPABILITY_ENABLE").toString().equals("")) {
			mappabilityEnableCheckBox.setSelected(Boolean.valueOf(analysisParams.get("MAPPABILITY_ENABLE").toString()));
		} else {
			mappabilityEnableCheckBox.setSelected(Boolean.valueOf(defaultParams.getProperty("MAPPABILITY_ENABLE")));
		}
		
	}

	/**
	 * Same lookup order as the mappability toggle, applied to DUST_SCORE_ENABLE.
	 */
	private void setDustScoreEnableValueToUI(Properties analysisParams,
			Properties defaultParams) {
		if (analysisParams.containsKey("DUST_SCORE_ENABLE") && !analysisParams.get("DUST_SCORE_ENABLE").toString().equals("")) {
			dustScoreEnableCheckBox.setSelected(Boolean.valueOf(analysisParams.get("DUST_SCORE_ENABLE").toString()));
		} else {
			dustScoreEnableCheckBox.setSelected(Boolean.valueOf(defaultParams.getProperty("DUST_SCORE_ENABLE")));
		}
		
	}

	private void setEntropyScoreEnableValueToUI(Properties analysisParams,
			Properties defaultParams) {
		if (analysisParams.containsKey("ENTROPY_SCORE_ENABLE") && !analysisParams.get("ENTROPY_SCORE_ENABLE").toString().equals("")) {
			entropyEnableCheckBox.setSelected(Boolean.valueOf(analysisParams.get("ENTROPY_SCORE_ENABLE").toString()));
		} else {
			entropyEnableCheckBox.setSelected(Boolean.valueOf(defaultParams.getProperty("ENTROPY_SCORE_ENABLE")));
		}
	}

	/**
	 * Same lookup order, applied to GC_CORRECTION_ENABLE; one toggle covers both the min and max
	 * GC fields.
	 */
	private void setGCCorrectionEnableValueToUI(Properties analysisParams,
			Properties defaultParams) {
		if (analysisParams.containsKey("GC_CORRECTION_ENABLE") && !analysisParams.get("GC_CORRECTION_ENABLE").toString().equals("")) {
			gcCorrectionEnableCheckBox.setSelected(Boolean.valueOf(analysisParams.get("GC_CORRECTION_ENABLE").toString()));
		} else {
			gcCorrectionEnableCheckBox.setSelected(Boolean.valueOf(defaultParams.getProperty("GC_CORRECTION_ENABLE")));
		}
	}

	/**
	 * Text is copied verbatim, with no parsing or range check at this point.
	 */
	private void setMAppabilityValueToUI(Properties analysisParams,	Properties defaultParams) {
		if (analysisParams.containsKey("MAPPABILITY_VALUE") && !analysisParams.get("MAPPABILITY_VALUE").toString().equals("")) {
			mappabilityTextField.setText(analysisParams.get("MAPPABILITY_VALUE").toString());
		} else {
			// If the default is missing, getProperty returns null and setText leaves the field
			// empty.
			mappabilityTextField.setText(defaultParams.getProperty("MAPPABILITY_VALUE"));
		}
	}

	private void setDustScoreValueToUI(Properties analysisParams,Properties defaultParams) {
		if (analysisParams.containsKey("DUST_SCORE_VALUE") && !analysisParams.get("DUST_SCORE_VALUE").toString().equals("")) {
			dustScoreTextField.setText(analysisParams.get("DUST_SCORE_VALUE").toString());
		} else {
			dustScoreTextField.setText(defaultParams.getProperty("DUST_SCORE_VALUE"));
		}
	}

	private void setEntropyScoreValueToUI(Properties analysisParams,Properties defaultParams) {
		if (analysisParams.containsKey("ENTROPY_SCORE_VALUE") && !analysisParams.get("ENTROPY_SCORE_VALUE").toString().equals("")) {
			entropyTextField.setText(analysisParams.get("ENTROPY_SCORE_VALUE").toString());
		} else {
			entropyTextField.setText(defaultParams.getProperty("ENTROPY_SCORE_VALUE"));
		}
	}

	/**
	 * Min and max load independently; nothing here checks that min is not greater than max.
	 */
	private void setMaxGCCorrectionValueToUI(Properties analysisParams,Properties defaultParams) {
		if (analysisParams.containsKey("GC_CORRECTION_MAX_VALUE") && !analysisParams.get("GC_CORRECTION_MAX_VALUE").toString().equals("")) {
			gcCorrectionMaxTextField.setText(analysisParams.get("GC_CORRECTION_MAX_VALUE").toString());
		} else {
			gcCorrectionMaxTextField.setText(defaultParams.getProperty("GC_CORRECTION_MAX_VALUE"));
		}
	}

	private void setMinGCCorrectionValueToUI(Properties analysisParams,Properties defaultParams) {
		if (analysisParams.containsKey("GC_CORRECTION_MIN_VALUE") && !analysisParams.get("GC_CORRECTION_MIN_VALUE").toString().equals("")) {
			gcCorrectionMinTextField.setText(analysisParams.get("GC_CORRECTION_MIN_VALUE").toString());
		} else {
			gcCorrectionMinTextField.setText(defaultParams.getProperty("GC_CORRECTION_MIN_VALUE"));
		}
	}

	/**
	 * Lays out the row as: enable box in column 0, min field in column 1, a separator label in
	 * column 2, max field in column 3 and range label in column 4. The single-value rows leave
	 * columns 1 and 2 empty, so their field lines up under the max field.
	 */
	public void addGCCorrectionToPanel(GPRPanel panel, int row) {
		gcCorrectionEnableCheckBox = new OverlayCheckBox(Messages.getMessage("GC_CONTENT") + ":");
		// Clicking the box is reported to ParameterActionListener with the GC_CORRECTION_ENABLE
		// key and this panel's parameter map.
		gcCorrectionEnableCheckBox.addActionListener(new ParameterActionListener(IParameters.GC_CORRECTION_ENABLE, getParamMap()));
		gcCorrectionMinCheckBox = new JCheckBox(Messages.getMessage("GC_CORRECTION"));
		gcCorrectionMinCheckBox.setName(Messages.getMessage("GC_CORRECTION"));
		gcCorrectionMinCheckBox.addActionListener(new CheckBoxComponentListener(this, IParameters.GC_CORRECTION_MIN_VALUE, gcCorrectionMinTextField));
		gcCorrectionEnableCheckBox.setToolTipText(Messages.getMessage(151965));
		// The field is built inside the GPROverlayable and fetched back through
		// getActualComponent; the cast relies on that call returning the OverlayTextField passed
		// in.
		gcCorrectionMinValue = new GPROverlayable(new OverlayTextField(), 1, "");
		gcCorrectionMinTextField = (OverlayTextField) gcCorrectionMinValue.getActualComponent();
		gcCorrectionMaxCheckBox = new JCheckBox(Messages.getMessage("GC_CORRECTION"));
		gcCorrectionMaxCheckBox.setName(Messages.getMessage("GC_CORRECTION"));
		gcCorrectionMaxCheckBox.addActionListener(new CheckBoxComponentListener(this, IParameters.GC_CORRECTION_MAX_VALUE, gcCorrectionMaxTextField));
		gcCorrectionMaxValue = new GPROverlayable(new OverlayTextField(), 1, "");
		gcCorrectionMaxTextField = (OverlayTextField) gcCorrectionMaxValue.getActualComponent();
		// Both GC fields get bounds of 0.0 and 1.0, the same bounds the range label shows.
		gcCorrectionMinTextField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.GC_CORRECTION_MIN_VALUE, gcCorrectionMinValue, gcCorrectionMinTextField, 3, 0.0, 1.0));
		gcCorrectionMaxTextField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.GC_CORRECTION_MAX_VALUE, gcCorrectionMaxValue, gcCorrectionMaxTextField, 3, 0.0, 1.0));
		// Double.toString gives "0.0" and "1.0", so the label reads "0.0 - 1.0".
		String rangeText = Double.toString(0.0) + " - " + Double.toString(1.0);
		gcCorrectionRangeLabel = new GPRLabel(rangeText);
		// A left inset of 120 indents each row's check box; weight 0 keeps column 0 at its natural
		// width.
		panel.add(gcCorrectionEnableCheckBox, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 120, 0, 10), 0, 0));
		// ipadx 40 makes the wrapper at least 40 pixels wider than its minimum width; weight 1.0
		// lets the field columns share any spare width.
		panel.add(gcCorrectionMinValue,new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,	GridBagConstraints.HORIZONTAL, new Insets(0,10, 0, 10), 40, 0));
		panel.add(new GPRLabel(Messages.getMessage(150514)), new GridBagConstraints(2, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 10, 0));
		panel.add(gcCorrectionMaxValue,new GridBagConstraints(3, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		panel.add(gcCorrectionRangeLabel, new GridBagConstraints(4, row++, 1, 1, 0, 0, GridBagConstraints.WEST,	GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		// Sizing runs after placement and applies to the inner text fields, not to the wrappers
		// held by the grid.
		setTextFieldSize(gcCorrectionMinTextField);
		setTextFieldSize(gcCorrectionMaxTextField);

	}
	
	/**
	 * Single-value row: the field goes in column 3 and the range label in column 4, matching the
	 * GC max field's position.
	 */
	public void addEntropyToPanel(GPRPanel panel, int row){
		entropyEnableCheckBox = new OverlayCheckBox(Messages.getMessage("ENTROPY") + ":");
		entropyEnableCheckBox.addActionListener(new ParameterActionListener(IParameters.ENTROPY_SCORE_ENABLE, getParamMap()));
		entropyCheckBox = new JCheckBox(Messages.getMessage("ENTROPY"));
		entropyCheckBox.setName(Messages.getMessage("ENTROPY"));
		entropyCheckBox.addActionListener(new CheckBoxComponentListener(this, IParameters.ENTROPY_SCORE_VALUE, entropyTextField));
		entropyEnableCheckBox.setToolTipText(Messages.getMessage(151960));
		entropyValue = new GPROverlayable(new OverlayTextField(), 1, "");
		entropyTextField = (OverlayTextField) entropyValue.getActualComponent();
		// Accepted bounds are 0.0 to 100.0, and the label reads "0.0 - 100.0".
		entropyTextField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.ENTROPY_SCORE_VALUE, entropyValue, entropyTextField, 3, 0.0, 100.0));
		String rangeText = Double.toString(0.0) + " - " + Double.toString(100.0);
		entropyRangeLabel = new GPRLabel(rangeText);		
		panel.add(entropyEnableCheckBox, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 120, 0, 10), 0, 0));
		panel.add(entropyValue, new GridBagConstraints(3, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		panel.add(entropyRangeLabel, new GridBagConstraints(4, row++, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		setTextFieldSize(entropyTextField);
		
	}

	/**
	 * Same single-value layout as the entropy row.
	 */
	public void addDustScoreToPanel(GPRPanel panel, int row) {
		dustScoreEnableCheckBox = new OverlayCheckBox(Messages.getMessage("DUSTSCORE")+ ":");
		dustScoreEnableCheckBox.addActionListener(new ParameterActionListener(IParameters.DUST_SCORE_ENABLE, getParamMap()));
		dustScoreCheckBox = new JCheckBox(Messages.getMessage("DUSTSCORE"));
		dustScoreCheckBox.setName(Messages.getMessage("DUSTSCORE"));
		dustScoreCheckBox.addActionListener(new CheckBoxComponentListener(this, IParameters.DUST_SCORE_VALUE, dustScoreTextField));
		dustScoreEnableCheckBox.setToolTipText(Messages.getMessage(151961));
		dustScoreValue = new GPROverlayable(new OverlayTextField(), 1, "");
		dustScoreTextField = (OverlayTextField) dustScoreValue.getActualComponent();
		// Accepted bounds are 0.0 to 20.0, and the label reads "0.0 - 20.0".
		dustScoreTextField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.DUST_SCORE_VALUE, dustScoreValue, dustScoreTextField, 3, 0.0, 20.0));
		String rangeText = Double.toString(0.0) + " - " + Double.toString(20.0);
		dustScoreRangeLabel = new GPRLabel(rangeText);		
		panel.add(dustScoreEnableCheckBox, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 120, 0, 10), 0, 0));
		panel.add(dustScoreValue, new GridBagConstraints(3, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		panel.add(dustScoreRangeLabel, new GridBagConstraints(4, row++, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		setTextFieldSize(dustScoreTextField);
	}

	/**
	 * Same single-value layout as the entropy row.
	 */
	public void addMappabilityToPanel(GPRPanel panel, int row) {
		mappabilityEnableCheckBox = new OverlayCheckBox(Messages.getMessage("MAPPABILITY_SCORE")+ ":");
		mappabilityEnableCheckBox.addActionListener(new ParameterActionListener(IParameters.MAPPABILITY_ENABLE, getParamMap()));
		mappabilityCheckBox = new JCheckBox(Messages.getMessage("MAPPABILITY_SCORE"));
		mappabilityCheckBox.setName(Messages.getMessage("MAPPABILITY_SCORE"));
		mappabilityCheckBox.addActionListener(new CheckBoxComponentListener(this, IParameters.MAPPABILITY_VALUE, mappabilityTextField));
		mappabilityEnableCheckBox.setToolTipText(Messages.getMessage(151962));
		mappabilityValue = new GPROverlayable(new OverlayTextField(), 1, "");
		mappabilityTextField = (OverlayTextField) mappabilityValue.getActualComponent();
		// Accepted bounds are 0.0 to 1.0, the same as the GC fields.
		mappabilityTextField.getDocument().addDocumentListener(new NumericDocumentListener(this, IParameters.MAPPABILITY_VALUE, mappabilityValue, mappabilityTextField, 3, 0.0, 1.0));
		String rangeText = Double.toString(0.0) + " - " + Double.toString(1.0);
		mappabilityRangeLabel = new GPRLabel(rangeText);		
		panel.add(mappabilityEnableCheckBox, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 120, 0, 10), 0, 0));
		panel.add(mappabilityValue, new GridBagConstraints(3, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		panel.add(mappabilityRangeLabel, new GridBagConstraints(4, row++, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
		setTextFieldSize(mappabilityTextField);
	}
	
	/**
	 * Gives the minimum, maximum and preferred sizes the same 15 by 20, so any layout that honours
	 * one of them sees a single fixed size.
	 */
	private void setTextFieldSize(OverlayTextField field){
		field.setMaximumSize(new Dimension(15, 20));
		field.setMinimumSize(new Dimension(15, 20));
		field.setPreferredSize(new Dimension(15, 20));
	}

	/**
	 * Panel title, looked up by message key.
	 */
	@Override
	public String getDescriptionString() {
		return Messages.getMessage("DESIGNFILTER");
	}

	/**
	 * Longer description text, looked up by a numeric message id.
	 */
	@Override
	public String getDetailsString() {
		return Messages.getMessage(151973);
	}

}
