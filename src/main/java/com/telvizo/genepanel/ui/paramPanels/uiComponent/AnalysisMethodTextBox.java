/*
 * Shows one integer parameter as a labelled text field followed by a label giving its allowed
 * range, with an optional separator below. The constructor parses the parameter's bounds and
 * default and builds the widgets. init sizes the field and writes the default.
 * addRequiredListenere attaches one IntegerDocumentListener to validate edits. addComponentToPanel
 * places three cells on a row and returns the next free row. updateParameterValues and
 * updateVisibility later reload the value and toggle the widgets.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AnalysisMethodTextBox implements IAnalysisMethodComponent{
	
	/** Parameters related to component **/
	private List<Parameter> params=new ArrayList<Parameter>();

	public List<Parameter> getParams() {
		return params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}

	/** linked label */
	private GPRLabel labelForTextBox;

	/** label showing the allowed range */
	private GPRLabel rangeLbl;

	/** value text field */
	private OverlayTextField textField;

	/** actualValue */
	private GPROverlayable actualValue;

	/**
	 * All three values are parsed from the parameter's strings. A maxVal equal to
	 * Integer.MAX_VALUE is treated as having no upper bound when the range label is built.
	 */
	private int minVal;
    private int maxVal;
    private int defaultVal;
    
    /** Key related to components **/
    private String key;
    
    /** checkThreshold */
    private int checkThreshold;

	public GPRLabel getLabelForTextBox() {
	return labelForTextBox;
	}

	public void setLabelForTextBox(GPRLabel labelForTextBox) {
		this.labelForTextBox = labelForTextBox;
	}

	public GPRLabel getRangeLbl() {
		return rangeLbl;
	}

	public void setRangeLbl(GPRLabel rangeLbl) {
		this.rangeLbl = rangeLbl;
	}

	public OverlayTextField getTextField() {
		return textField;
	}

	public void setTextField(OverlayTextField textField1) {
		this.textField = textField1;
	}

	public GPROverlayable getActualValue() {
		return actualValue;
	}

	public void setActualValue(GPROverlayable actualValue) {
		this.actualValue = actualValue;
	}
	public String  getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getCheckThreshold() {
		return checkThreshold;
	}
	public void setCheckThreshold(int checkThreshold) {
		this.checkThreshold = checkThreshold;
	}

	// This boolean variable is to identify, whether we need to give horizontal line
	/** horizontalLine */
	private boolean isHorizontalLine;
	
	/**
	 * Integer.parseInt throws NumberFormatException if the range or default strings are not
	 * integer text. The default is parsed too, so a non-integer default fails here rather than in
	 * init.
	 */
	public AnalysisMethodTextBox(Parameter parameter, String labelFT,
			String tooltipText,int checkThreshold) {
		 super();
		 this.params.add(parameter);
		 this.key=parameter.getKey();
		 this.minVal=Integer.parseInt(parameter.getMinRange());
		 this.maxVal=Integer.parseInt(parameter.getMaxRange());
		 this.defaultVal=Integer.parseInt(parameter.getDefaultValue());
		 this.checkThreshold=checkThreshold;
        this.labelForTextBox = new GPRLabel(labelFT + ":");
        labelForTextBox.setToolTipText(tooltipText);
        this.actualValue = new GPROverlayable(new OverlayTextField(), 1, "");
        this.textField = (OverlayTextField) actualValue.getActualComponent();

        String rangeLblT;

        // For example, bounds 0 and 60 give "0 - 60". Bounds 10 and Integer.MAX_VALUE give ">= 10"
        // instead of printing the large maximum.
        if (maxVal != Integer.MAX_VALUE) {
            rangeLblT = Integer.toString(minVal) + " - " + Integer.toString(maxVal);
        } else {
            rangeLblT = ">= " + Integer.toString(minVal);
        }
        this.rangeLbl = new GPRLabel(rangeLblT);
    }
	/**
	 * The default is written here, not in the constructor. If addRequiredListenere ran first, this
	 * setText fires that listener.
	 */
	public void init() {
    	 setTextFeildSize();
         textField.setText(""+defaultVal);
	}
	/**
	 * assignComponentForTextFields.
	 * 
	 * @param labelForTextBox
	 * @param textField1
	 * @param actualValue
	 * @param rangeLbl
	 */
	public void assignComponentForTextFields(GPRLabel labelForTextBox, OverlayTextField textField1, GPROverlayable actualValue, GPRLabel rangeLbl) {

       labelForTextBox = this.labelForTextBox;
       textField1 = this.textField;
       actualValue = this.actualValue;
       rangeLbl = this.rangeLbl;
      
   }
	/**
	 * addRequiredListenere.
	 * 
	 * @param parameterPanel
	 */
	@Override
	public void addRequiredListenere(AbstractParameterPanel parameterPanel) {
       // One listener handles all validation for this field. It gets the key, overlay, field,
       // threshold and both bounds, and null in the fifth argument.
       textField.getDocument().addDocumentListener(new IntegerDocumentListener(parameterPanel, key,
               actualValue, textField, null, this.checkThreshold, this.minVal, this.maxVal));
   }
	public void setTextFeildSize() {
    	textField.setMaximumSize(new Dimension(15, 20));
    	textField.setMinimumSize(new Dimension(15, 20));
    	textField.setPreferredSize(new Dimension(15, 20));
       }
	@Override
	public int addComponentToPanel(JPanel mainPanel, int row, int column) {
		// The mapping-quality-difference row gets an extra top inset of 8. Every other key uses 0.
		if (key.equals(IParameters.MAPPING_QUALITY_DIFFERENCE)) {
			mainPanel.add(this.labelForTextBox, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(8, 100, 0, 10), 0, 0));
		} else {
			mainPanel.add(this.labelForTextBox, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));
		}

		/** value field */
		mainPanel.add(this.actualValue, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));

		/** range label */

		mainPanel.add(this.rangeLbl, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		/** Horizontal line */
		if (isHorizontalLine) {
			// The separator always starts at column 0 and spans 7 columns on the next row,
			// whatever column was passed in. Starting at row 3, the separator sits on row 4 and
			// the method returns 5; without it, the method returns 4.
			final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			mainPanel.add(separator, new GridBagConstraints(0, ++row, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));
		}
        row++;
		return row;
	}
	@Override
	public void updateParameterValues(Properties parameterProperties) {
		// A missing or empty property keeps the text already in the field.
		String value=parameterProperties.getProperty(key);
		if(value!=null && !value.isEmpty()){
			textField.setText(value);
		}
	}

	/**
	 * @param isHorizontalLine new value of {@link #isHorizontalLine}.
	 */
	public void setHorizontalLine(final boolean isHorizontalLine) {
		this.isHorizontalLine = isHorizontalLine;
	}
	
	/* (non-Javadoc)
	 * @see com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent#updateVisibility(boolean, boolean)
	 */
	@Override
	public void updateVisibility(boolean selected, boolean toEnable) {
		// Only toEnable is used and selected is ignored. The field is also made non-editable, so
		// it cannot be typed in while disabled.
		this.labelForTextBox.setEnabled(toEnable);
		this.textField.setEditable(toEnable);
		this.textField.setEnabled(toEnable);
		this.rangeLbl.setEnabled(toEnable);
		
	}
}
