/*
 * Shows one pair of integer entry fields, a minimum and a maximum, for two parameters on a single
 * GridBag row. The constructor reads each parameter's key, bounds and default and fills the
 * fields. init then fixes the field sizes. addRequiredListenere attaches a validating listener to
 * each field, and that listener is told the other field's key and overlay. updateParameterValues
 * copies saved property values back into the fields. The order of the cells on the row comes from
 * addComponentToPanel.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerRangeListener;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AnalysisMethodRangeComponent implements IAnalysisMethodComponent {
    private GPRLabel labelForTextBox;
    private GPRLabel rangeLbl;
    private GPRLabel percentLbl;
    private GPRLabel toLbl;
    private GPROverlayable minRangeValue;
    private GPROverlayable maxRangeValue;
    private OverlayTextField minField;
    private OverlayTextField maxField;
    /**
     * The first pair of bounds comes from the min parameter and goes to the min field's listener.
     * The second pair comes from the max parameter and goes to the max field's listener.
     */
    private int minLenghtMinVal;
    private int minLenghtMaxVal;
    private int maxLenghtMinVal;
    private int maxLenghtMaxVal;
    private String minKey;
    private String maxKey;
    /**
     * Holds the min parameter first and the max parameter second. getParams returns this same list
     * object, not a copy.
     */
    private List<Parameter> params = new ArrayList<Parameter>();


    /**
     * @param minParameter
     * @param maxParameter
     * @param labelFT
     * @param tooltipForLabelT
    */
    public AnalysisMethodRangeComponent(Parameter minParameter,Parameter maxParameter,String labelFT,String tooltipForLabelT) {
    	this.params.add(minParameter);
    	this.params.add(maxParameter);
    	this.minKey=minParameter.getKey();
    	this.maxKey=maxParameter.getKey();
    	// Integer.parseInt throws NumberFormatException if a range string is not integer text, so
    	// construction fails before any widget is built.
    	this.minLenghtMinVal=Integer.parseInt(minParameter.getMinRange());
    	this.minLenghtMaxVal=Integer.parseInt(minParameter.getMaxRange());
    	this.maxLenghtMinVal=Integer.parseInt(maxParameter.getMinRange());
    	this.maxLenghtMaxVal=Integer.parseInt(maxParameter.getMaxRange());
    	
    	this.labelForTextBox = new GPRLabel(labelFT + ":");
        labelForTextBox.setToolTipText(tooltipForLabelT);

        // The label shows only the min parameter's range, and Float.toString adds a decimal part:
        // bounds 5 and 100 produce "5.0 - 100.0".
        String rangeLblT = Float.toString(minLenghtMinVal)  + " - "
                + Float.toString(minLenghtMaxVal);
        																												
        this.rangeLbl = new GPRLabel(rangeLblT);

        // The GPROverlayable wrapper is what goes into the panel and to the listeners. The inner
        // OverlayTextField is taken back out with a cast so text and document calls go straight to
        // it.
        this.minRangeValue = new GPROverlayable(new OverlayTextField(), 1, "");
        this.minField = (OverlayTextField) minRangeValue.getActualComponent();
        
        this.percentLbl = new GPRLabel("%");
        this.toLbl = new GPRLabel("% to ");

        this.maxRangeValue = new GPROverlayable(new OverlayTextField(), 1, "");
        this.maxField = (OverlayTextField) maxRangeValue.getActualComponent();
        
        // The defaults are written here in the constructor, so any listener added later by
        // addRequiredListenere does not see this initial text.
        this.minField.setText(minParameter.getDefaultValue());
        this.maxField.setText(maxParameter.getDefaultValue());
    }

    /**
     * Pins minimum, maximum and preferred size to 15 by 20. The 40-pixel ipadx given to the
     * overlay cell in addComponentToPanel adds width around this.
     */
    public void setTextFeildSize(OverlayTextField textField) {
        textField.setMaximumSize(new Dimension(15, 20));
        textField.setMinimumSize(new Dimension(15, 20));
        textField.setPreferredSize(new Dimension(15, 20));
    }

    public void init() {
        setTextFeildSize(minField);
        setTextFeildSize(maxField);
    }

    /**
     * assignComponentForTextFields.
     * 
     * @param labelForTextBox
     * @param minField
     * @param maxField
     * @param minRangeValue
     * @param maxRangeValue
     * @param percentLbl
     * @param toLbl
     * @param rangeLbl
     */
    public void assignComponentForTextFields(GPRLabel labelForTextBox, OverlayTextField minField,
            OverlayTextField maxField, GPROverlayable minRangeValue, GPROverlayable maxRangeValue,
            GPRLabel percentLbl, GPRLabel toLbl, GPRLabel rangeLbl) {

        labelForTextBox = this.labelForTextBox;
        minField = this.minField;
        maxField = this.maxField;
        minRangeValue = this.minRangeValue;
        maxRangeValue = this.maxRangeValue;
        percentLbl = this.percentLbl;
        toLbl = this.toLbl;
        rangeLbl = this.rangeLbl;

    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel parameterPanel) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setSelected(true);
        // Each field gets its own IntegerRangeListener with its own key, overlay and bounds, plus
        // the other field's key and overlay. The flag is true for the min field and false for the
        // max field. Both listeners share the one JCheckBox made here, which starts selected.
        minField.getDocument().addDocumentListener(new IntegerRangeListener(parameterPanel, this.minKey,
        		minRangeValue, this.maxKey, maxRangeValue, checkBox, true, this.minLenghtMinVal, this.minLenghtMaxVal));
        maxField.getDocument().addDocumentListener(new IntegerRangeListener(parameterPanel, this.maxKey,
                maxRangeValue, this.minKey, minRangeValue, checkBox, false, this.maxLenghtMinVal, this.maxLenghtMaxVal));
    }

    @Override
    public int addComponentToPanel(JPanel mainPanel, int row, int column) {
        // Each add uses the current column and then increments it, so six cells fill the row:
        // label, min, "% to ", max, range, "%". Starting at row 2, column 0 fills columns 0 to 5
        // and returns 3.
        mainPanel.add(labelForTextBox, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 100, 0, 10), 0, 0));

        mainPanel.add(minRangeValue, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));

        mainPanel.add(toLbl, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

        mainPanel.add(maxRangeValue, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));

        mainPanel.add(rangeLbl, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

        mainPanel.add(percentLbl, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
        row++;
        return row;
    }

	@Override
	public void updateParameterValues(Properties parameterProperties) {
		// A property that is missing or empty leaves the field's current text as it is. Any other
		// text is written without checks, so only a registered document listener sees and judges
		// it.
		updateValue(minField,parameterProperties.getProperty(this.minKey));
		updateValue(maxField,parameterProperties.getProperty(this.maxKey));
	}
	private void updateValue(OverlayTextField maxField2,String value) {
		if(value!=null && !value.isEmpty()){
			maxField2.setText(value);
		}
	}
	@Override
	public List<Parameter> getParams() {
		return params;
	}

	/**
	 * Replaces the whole list. The keys and bounds already taken from the constructor's parameters
	 * do not change.
	 */
	public void setParams(List<Parameter> params) {
		this.params = params;
	}
	
	
}
