/*
 * Shows a pair of float text fields for a minimum and a maximum parameter, with "% to " between
 * them and a range label after them. Each field's allowed bounds come from its own parameter's
 * range strings, and the constructor parses them once. addRequiredListenere gives each field a
 * document listener bound to its own key and bounds, so any text set afterwards by
 * updateParameterValues is checked as a document edit. addComponentToPanel places six cells in a
 * single row and returns the following row.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.FloatDocumtentListener;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AnalysisMethodFloatRangeComponent implements IAnalysisMethodComponent{

	private GPRLabel labelForTextBox;
	private GPRLabel rangeLbl;
	private GPRLabel percentLbl;
	private GPRLabel toLbl; 

	/**
	 * Overlay wrappers that are added to the panel; minField and maxField are the text fields
	 * inside them.
	 */
	private GPROverlayable minRangeValue;
	private GPROverlayable maxRangeValue;

	private OverlayTextField minField;
	private OverlayTextField maxField;

	/**
	 * Bounds for each field: the first pair limits the minimum field, the second pair the maximum
	 * field.
	 */
	private float minLenghtMinVal;
	private float minLenghtMaxVal;
	private float maxLenghtMinVal;
	private float maxLenghtMaxVal;

	private String minKey;
	private String maxKey;

	/**
	 * Passed unchanged to both document listeners.
	 */
	private int checkField=3;
	private List<Parameter> params = new ArrayList<Parameter>();

	public AnalysisMethodFloatRangeComponent(final Parameter minParameter,
			                           final Parameter maxParameter, 
			                           final String labelName, final String tooltipText) {
		this.params.add(minParameter);
		this.params.add(maxParameter);
		this.minKey = minParameter.getKey();
		this.maxKey = maxParameter.getKey();
		// Float.parseFloat throws NumberFormatException for non-numeric range text and
		// NullPointerException for null, so the parameters must carry numeric ranges.
		this.minLenghtMinVal = Float.parseFloat(minParameter.getMinRange());
		this.minLenghtMaxVal = Float.parseFloat(minParameter.getMaxRange());
		this.maxLenghtMinVal = Float.parseFloat(maxParameter.getMinRange());
		this.maxLenghtMaxVal = Float.parseFloat(maxParameter.getMaxRange());

		labelForTextBox = new GPRLabel(labelName + ":");
		labelForTextBox.setToolTipText(tooltipText);
		// Only the minimum parameter's bounds appear in the label; a range of "0" to "100"
		// produces "0.0 - 100.0".
		String str = Float.toString(minLenghtMinVal) + " - " + Float.toString(minLenghtMaxVal);
		rangeLbl = new GPRLabel(str);
		minRangeValue = new GPROverlayable(new OverlayTextField(), 1,"");
		minField = (OverlayTextField) minRangeValue.getActualComponent();
		percentLbl = new GPRLabel("%");
		toLbl = new GPRLabel("% to ");
		maxRangeValue = new GPROverlayable(new OverlayTextField(), 1,"");
		maxField = (OverlayTextField) maxRangeValue.getActualComponent();
		minField.setText(minParameter.getDefaultValue());
		maxField.setText(maxParameter.getDefaultValue());
	}
	
	public void setTextFeildSize(OverlayTextField textField){
		textField.setMaximumSize(new Dimension(15, 20));
		textField.setMinimumSize(new Dimension(15, 20));
		textField.setPreferredSize(new Dimension(15, 20));
	}

	public void init(){
		setTextFeildSize(minField);
		setTextFeildSize(maxField);
	}

	public void assignComponentForTextFields(GPRLabel labelForTextBox2,
			OverlayTextField textField, OverlayTextField textField2,
			GPROverlayable actualValue, GPROverlayable actualValue2,
			GPRLabel perTextLabel, GPRLabel toTextLabel, GPRLabel rangeLabel) {
		labelForTextBox2 = this.labelForTextBox;
		textField = this.minField;
		textField2 = this.maxField;
		actualValue = this.minRangeValue;
		actualValue2 = this.maxRangeValue;
		perTextLabel = this.percentLbl;
		toTextLabel = this.toLbl;
		rangeLabel = this.rangeLbl;
	}
	
	/**
	 * Both listeners share one pre-selected check box that is never placed on a panel, and each
	 * checks its field against its own parameter's bounds.
	 */
	@Override
	public void addRequiredListenere(AbstractParameterPanel panel) {
		JCheckBox check = new JCheckBox();
		check.setSelected(true);
		minField.getDocument().addDocumentListener(new FloatDocumtentListener(panel,minKey,minRangeValue,minField,check,checkField,minLenghtMinVal,minLenghtMaxVal));
		maxField.getDocument().addDocumentListener(new FloatDocumtentListener(panel,maxKey,maxRangeValue,maxField,check,checkField,maxLenghtMinVal,maxLenghtMaxVal));

	}

	/**
	 * Cells run left to right from columnNo in this order: label, min field, "% to ", max field,
	 * range label, "%". With columnNo 0 they take columns 0 to 5.
	 */
	@Override
	public int addComponentToPanel(JPanel jpanel, int rowNo,
			int columnNo) {
		jpanel.add(labelForTextBox, new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,105,0,0),0,0));
		jpanel.add(minRangeValue,new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),40,0));
		jpanel.add(toLbl, new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,10),0,0));
		jpanel.add(maxRangeValue,new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),40,0));
		jpanel.add(rangeLbl, new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,10),0,0));
		jpanel.add(percentLbl, new GridBagConstraints(columnNo++,rowNo,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,10),0,0));
		rowNo++;
		return rowNo;
	}

	@Override
	public void updateParameterValues(Properties properties) {
		updateValue(minField, properties.getProperty(minKey));
		updateValue(maxField, properties.getProperty(maxKey));
	}

	/**
	 * Null or empty values keep the current text; a whitespace-only value is still written because
	 * only isEmpty is checked.
	 */
	private void updateValue(OverlayTextField overlayTextField, String parameterValue) {
		if(parameterValue != null && !parameterValue.isEmpty()){
			overlayTextField.setText(parameterValue);
		}
	}

	@Override
	public List<Parameter> getParams() {
		return params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}

}
