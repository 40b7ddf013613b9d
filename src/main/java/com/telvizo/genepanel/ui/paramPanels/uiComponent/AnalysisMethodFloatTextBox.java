/*
 * Presents one float parameter as a labelled text field followed by a label showing its allowed
 * range. The constructor parses the minimum, maximum and default from the parameter's strings and
 * builds the range text. init sizes the field and writes the default, addRequiredListenere
 * attaches the float validation listener to the field's document, and updateParameterValues
 * overwrites the text from saved properties. Text written after the listener is attached reaches
 * it as an ordinary document edit.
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

import javax.swing.JPanel;

public class AnalysisMethodFloatTextBox implements IAnalysisMethodComponent {


	private GPRLabel labelForTextBox;
	
	private GPRLabel rangeLbl;

	private OverlayTextField textField;

	private GPROverlayable actualValue;

	private float minVal;

	private float maxVal;

	private float defaultVal;

	private String key;

	/**
	 * The constructor's checkNegative argument, passed unchanged to the document listener.
	 */
	private int checkThreshold;

	private List<Parameter> params = new ArrayList<Parameter>();

	@Override
	public List<Parameter> getParams() {
		return params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}


	public AnalysisMethodFloatTextBox(Parameter parameter, String labelName, String tooltipText, int checkNegative) {

		this.params.add(parameter);
		this.key=parameter.getKey();
		this.minVal = Float.parseFloat(parameter.getMinRange());
		this.maxVal = Float.parseFloat(parameter.getMaxRange());
		// Min, max and default must all parse as floats, or construction fails with
		// NumberFormatException.
		this.defaultVal = Float.parseFloat(parameter.getDefaultValue());
		this.checkThreshold = checkNegative;

		labelForTextBox = new GPRLabel(labelName + ":");		
		labelForTextBox.setToolTipText(tooltipText);
		actualValue = new GPROverlayable(new OverlayTextField(), 1,"");
		textField = (OverlayTextField) this.actualValue.getActualComponent();
		
		String str;
		// When the maximum equals 2147483647 parsed as a float, the label shows only a lower
		// bound, e.g. ">= 0.0"; otherwise it shows both, e.g. min 1 and max 10 give "1.0 - 10.0".
		if(maxVal != Float.parseFloat("2147483647"))
			str = Float.toString(minVal) + " - " + Float.toString(maxVal);
		else
			str = ">= " + Float.toString(minVal);
		rangeLbl = new GPRLabel(str);

	}

	public void init(){
		setTextFeildSize();
		// The default goes through float formatting, so a default of "5" appears as "5.0".
		textField.setText(""+defaultVal);
	}

	public void assignComponentForTextFields(GPRLabel labelForTextBox2,
			OverlayTextField textField, GPROverlayable actualValue, GPRLabel rangeLabel) {
		labelForTextBox2 = this.labelForTextBox;
		textField = this.textField;
		actualValue = this.actualValue;
		rangeLabel = this.rangeLbl;
	}	
	
	@Override
	public void addRequiredListenere(AbstractParameterPanel panel) {
		// Unlike the other components, no check box is supplied: the listener is given null.
		textField.getDocument().addDocumentListener(new FloatDocumtentListener(panel,key,actualValue,textField,null,checkThreshold,minVal,maxVal));
	}
	
	public void setTextFeildSize(){
		textField.setMaximumSize(new Dimension(15, 20));
		textField.setMinimumSize(new Dimension(15, 20));
		textField.setPreferredSize(new Dimension(15, 20));
	}

	@Override
	public int addComponentToPanel(JPanel jPanel, int rowNo, int columnNo) {
		// Label, field and range label fill columnNo to columnNo + 2 of one row; the method
		// returns rowNo + 1.
		jPanel.add(labelForTextBox, new GridBagConstraints(columnNo++, rowNo, 1, 1, 0.0, 0.0, 	GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
		jPanel.add(actualValue, new GridBagConstraints(columnNo++, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,	new Insets(0, 0, 0, 0), 40, 0));
		jPanel.add(rangeLbl, new GridBagConstraints(columnNo, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		rowNo++;
		return rowNo;
	}

	@Override
	public void updateParameterValues(Properties properties) {
		 String str = properties.getProperty(key);
			// Null or empty values keep the current text.
			if(str==null || str.isEmpty()) return;
			textField.setText(str);

	}

	public OverlayTextField getTextField() {
		return textField;
	}

	public GPROverlayable getActualValue() {
		return actualValue;
	}


	/**
	 * Label, field, range label and overlay wrapper are enabled or disabled together, and the
	 * field's editability follows the same flag.
	 */
	@Override
	public void updateVisibility(boolean isVisible, boolean isEnabled) {
		labelForTextBox.setEnabled(isEnabled);
		this.textField.setEditable(isEnabled);
		this.textField.setEnabled(isEnabled);
		this.rangeLbl.setEnabled(isEnabled);
		this.actualValue.setEnabled(isEnabled);
	}
}
