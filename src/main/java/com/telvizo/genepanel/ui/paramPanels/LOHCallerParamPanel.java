/*
 * Builds a Swing panel for two loss-of-heterozygosity parameters and fills it from the analysis
 * method's parameter map. The first row holds a BAF min/max pair bounded to 0.0–1.0, and the
 * second row holds a threshold bounded to 0.0–10.0. Values missing from the map are taken from a
 * defaults property file. getParamPanel must run before setParamPropertiesToUI, because the latter
 * writes into text fields that only the former creates. The shared yIndex counter decides which
 * grid row each add method uses.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.CheckBoxComponentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.telvizo.genepanel.ui.paramPanels.actions.NumericDocumentListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@Deprecated
public class LOHCallerParamPanel extends AbstractParameterPanel {

	/**
	 * Used as the overlay text of the threshold wrapper, and a stored threshold equal to it counts
	 * as unset.
	 */
	protected final String EMPTY_STRING = Messages.getMessage(150160);
	/**
	 * GridBag row counter; each add method advances it exactly once after placing its row.
	 */
	private int yIndex =0;
	
	private GPRLabel thresholdLabel;
	private GPRLabel rangethresholdLabel;
	private GPROverlayable thresholdValue;
	protected OverlayTextField thresholdField;
	JCheckBox threshold;
	
	//UI elements corresponding to LIMITS_OF_BAF_MIN_VALUE and LIMITS_OF_BAF_MAX_VALUE 
	private JCheckBox limitsOfBAFMinCheckBox;
	private GPROverlayable limitsOfBAFMinValue;
	private OverlayTextField limitsOfBAFMinTextField;

	private JCheckBox limitsOfBAFMaxCheckBox;
	private GPROverlayable limitsOfBAFMaxValue;
	private OverlayTextField limitsOfBAFMaxTextField;

	private GPRLabel limitsOfBAFRangeLabel;
	private GPRLabel limitsOfBAFLabel;
	
	@Override
	public void setParamPropertiesToUI() {
		// If readFile returns null, an empty Properties stands in, so every default lookup then
		// yields null.
		ExtendedProperties paramMap = getAnalysisMethod().getParamMap();
		// This should always be pre-populated, but just in case
		Properties defaultParams = new Properties();
		Properties defaults = PropertyFileReaderWriter.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");
		if(defaults == null)
			defaults = defaultParams;
		// The threshold is set before the BAF limits, but the two touch separate fields, so the
		// order does not matter.
		setThresholdScoreToUI(paramMap, defaults);
		setLimitsOfBAFToUI(paramMap, defaults);
	}
	
	@Override
	public JPanel getParamPanel() {

		// Nesting the grid inside a FlowLayout keeps it at its preferred size instead of
		// stretching to the container.
		JPanel parameterPanel = new JPanel(new GridBagLayout());
		JPanel mainPanel = new JPanel(new FlowLayout());

		// The BAF row is added first, so it gets row 0 and the threshold gets row 1.
		addlimitsOfBAFToPanel(parameterPanel);
		addLOHScoreThreshold(parameterPanel);
		mainPanel.add(parameterPanel);
		return mainPanel;
	}
	
	private void setThresholdScoreToUI(Properties paramMap, Properties defaults) {
		// The checkbox is forced on every time values are loaded, whatever the stored state.
		threshold.setSelected(true);
		String strLOHTh = (String)paramMap.get(IParameters.LOH_THRESHOLD);

		// Example: a null or EMPTY_STRING value loads the file default for LOH_THRESHOLD; any
		// other value is shown as is.
		if(strLOHTh==null || strLOHTh.equals(EMPTY_STRING))
			thresholdField.setText(defaults.getProperty(IParameters.LOH_THRESHOLD));
		else
			thresholdField.setText(strLOHTh);
		
	}

	private void setLimitsOfBAFToUI(Properties paramMap,
			Properties defaults) {

		// containsKey is checked first, so toString is only called on a present value. Properties
		// cannot hold null values, so that call always has an object, and a stored empty string
		// also falls back to the default.
		if(!paramMap.containsKey(IParameters.LIMITS_OF_BAF_MIN_VALUE) 
				|| paramMap.get(IParameters.LIMITS_OF_BAF_MIN_VALUE).toString().equals("")){
			limitsOfBAFMinTextField.setText(defaults.getProperty(IParameters.LIMITS_OF_BAF_MIN_VALUE));
		}else{
			limitsOfBAFMinTextField.setText(paramMap.get(IParameters.LIMITS_OF_BAF_MIN_VALUE).toString());
		}
		
		if(!paramMap.containsKey(IParameters.LIMITS_OF_BAF_MAX_VALUE) 
				|| paramMap.get(IParameters.LIMITS_OF_BAF_MAX_VALUE).toString().equals("")){
			limitsOfBAFMaxTextField.setText(defaults.getProperty(IParameters.LIMITS_OF_BAF_MAX_VALUE));
		}else{
			limitsOfBAFMaxTextField.setText(paramMap.get(IParameters.LIMITS_OF_BAF_MAX_VALUE).toString());
		}
		
	}


	private void addLOHScoreThreshold(JPanel parameterPanel){
		thresholdLabel = new GPRLabel(Messages.getMessage("LOH_THRESHOLD")+":");
		thresholdLabel.setToolTipText(Messages.getMessage(151954));
		threshold = new JCheckBox(Messages.getMessage("LOH_THRESHOLD"));
		threshold.setName(Messages.getMessage("LOH_THRESHOLD"));
		// The wrapper is what goes on the panel, while listeners and text go to the inner field
		// fetched from it.
		thresholdValue = new GPROverlayable(new OverlayTextField(), 1,EMPTY_STRING);
		thresholdField = (OverlayTextField) thresholdValue.getActualComponent();
		// The bounds 0.0f and 10.0f given to the listener match the range label built below.
		thresholdField.getDocument().addDocumentListener(
				new FloatDocumtentListener(this, IParameters.LOH_THRESHOLD,  thresholdValue, thresholdField,
						                   threshold, 3, 0.0f, 10.0f));
		threshold.addActionListener(new CheckBoxComponentListener(this,IParameters.LOH_THRESHOLD,thresholdField));
		
		threshold.setToolTipText(Messages.getMessage(151423));
		// Float.toString(0.0f) is "0.0", so the label reads "0.0 - 10.0".
		String rangeLabel = Float.toString(0.0f) + " " + "-" + " "+ Float.toString(10.0f);
		rangethresholdLabel = new GPRLabel(rangeLabel);
		
		// Columns are label (0), field (1, horizontal weight 1, ipadx 40) and range (2). Only the
		// last add increments yIndex, so all three share one row.
		parameterPanel.add(thresholdLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));
		parameterPanel.add(thresholdValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 40, 0));
		parameterPanel.add(rangethresholdLabel, new GridBagConstraints(2, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 50), 0, 0));
	
		
		setTextFieldSize(thresholdField);
	}
	
	/**
	 * Returns the already advanced row index.
	 */
	private int addlimitsOfBAFToPanel(JPanel parameterPanel) {
		limitsOfBAFLabel = new GPRLabel(Messages.getMessage(152035)+":");
		limitsOfBAFLabel.setToolTipText(Messages.getMessage(152036));

		limitsOfBAFMinCheckBox  = new JCheckBox(Messages.getMessage(152036));

		limitsOfBAFMinCheckBox.setName(Messages.getMessage(152035));	

		limitsOfBAFMinCheckBox.addActionListener(new CheckBoxComponentListener( this,IParameters.LIMITS_OF_BAF_MIN_VALUE, limitsOfBAFMinTextField ));
		limitsOfBAFMinValue = new GPROverlayable(new OverlayTextField(), 1, "");
		limitsOfBAFMinTextField = (OverlayTextField) limitsOfBAFMinValue.getActualComponent();

		limitsOfBAFMaxCheckBox  = new JCheckBox(Messages.getMessage(152035));
		limitsOfBAFMaxCheckBox.setName(Messages.getMessage(152035));	

		limitsOfBAFMaxCheckBox.addActionListener(new CheckBoxComponentListener( this,IParameters.LIMITS_OF_BAF_MAX_VALUE, limitsOfBAFMaxTextField ));
		limitsOfBAFMaxValue = new GPROverlayable(new OverlayTextField(), 1, "");
		limitsOfBAFMaxTextField = (OverlayTextField) limitsOfBAFMaxValue.getActualComponent();


		// Both fields get listeners with the 0.0–1.0 bounds shown in the range label.
		limitsOfBAFMinTextField.getDocument().addDocumentListener(
				new NumericDocumentListener(this, IParameters.LIMITS_OF_BAF_MIN_VALUE,  limitsOfBAFMinValue, limitsOfBAFMinTextField,3, 0.0, 1.0));
		limitsOfBAFMaxTextField.getDocument().addDocumentListener(
				new NumericDocumentListener(this, IParameters.LIMITS_OF_BAF_MAX_VALUE,  limitsOfBAFMaxValue, limitsOfBAFMaxTextField,3, 0.0, 1.0));
		// The int 0 widens to a double, giving "0.0", so the label reads "0.0 - 1.0".
		String rangeLabel = Double.toString(0) + " " + "-" + " "+ Double.toString(1.0);
		limitsOfBAFRangeLabel = new GPRLabel(rangeLabel);
		parameterPanel.add(limitsOfBAFLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 120, 0, 10), 0, 0));
		parameterPanel.add(limitsOfBAFMinValue, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 40, 0));
		// This label and the max field share column 2 and are separated only by WEST versus EAST
		// anchors.
		parameterPanel.add(new GPRLabel(Messages.getMessage(150514)), new GridBagConstraints(2, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 10, 0));
		parameterPanel.add(limitsOfBAFMaxValue, new GridBagConstraints(2, yIndex, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 35, 0));
		// The range label sits in column 3, so this row spans four columns while the threshold row
		// spans three.
		parameterPanel.add(limitsOfBAFRangeLabel, new GridBagConstraints(3, yIndex++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 30), 0, 0));
		setTextFieldSize(limitsOfBAFMinTextField);
		setTextFieldSize(limitsOfBAFMaxTextField);
		return yIndex;

	}
	
	/**
	 * Setting maximum, minimum and preferred sizes to the same 15x20 fixes the inner field's size.
	 * Visible width then comes from the ipadx padding on the wrapper's constraints.
	 */
	public void setTextFieldSize(OverlayTextField comp){
		comp.setMaximumSize(new Dimension(15,20));
		comp.setMinimumSize(new Dimension(15,20));
		comp.setPreferredSize(new Dimension(15,20));
	}
	
	@Override
	public String getDescriptionString() {
		// The returned label comes from the message bundle under the LOH_CALL key.
		return Messages.getMessage("LOH_CALL");
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(151755);
	}


}
