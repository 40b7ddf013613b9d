/*
 * Shows one optional integer parameter as a check box in place of a label, a text field, and a
 * range label. When the box is cleared, the field is emptied and disabled. When it is checked, the
 * field becomes editable with a starting value. The IntegerDocumentListener made in
 * addRequiredListenere is kept in a field because clearing the value has to call it directly. So
 * addRequiredListenere must run before the box is toggled or a value below the minimum is loaded.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.IntegerDocumentListener;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AnalysisMethodTextFieldWithCheckBox implements IAnalysisMethodComponent {

    /** label showing the allowed range */
    private GPRLabel rangeLbl;

    /** value text field */
    private OverlayTextField textField;

    /** actualValue */
    private GPROverlayable actualValue;

    /**
     * All three values are parsed from the parameter's strings. A maxVal equal to
     * Integer.MAX_VALUE means no upper bound in the range label.
     */
    private int minVal;
    private int maxVal;
    private int defaultVal;

	/** Getter for defaultVal */
	public int getDefaultVal() {
		return defaultVal;
	}

	/** Parameter for components */
	private List<Parameter> params=new ArrayList<Parameter>();
	
	/** Getter for params */
	public List<Parameter> getParams() {
		return params;
	}

	/** Setter for params */
	public void setParams(List<Parameter> params) {
		this.params = params;
	}

	/**
	 * Takes the place of a plain label. Its selected state decides whether the field holds a value
	 * or is left empty and disabled.
	 */
	private OverlayCheckBox checkBox;
	
	/**
	 * Stays null until addRequiredListenere runs. allowEmptyValue calls it without a null check.
	 */
	private IntegerDocumentListener documentListner;
	/** Key related to component */
	private String key;
	
	 /** checkThreshold */
    private int checkThreshold;
    
    // This boolean variable is to identify, whether we need to give horizontal line
  	/** horizontalLine */
  	private boolean isHorizontalLine;
  	
   
    /** Getter for {@link #checkBox}. */
	public OverlayCheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(OverlayCheckBox checkBox) {
		this.checkBox = checkBox;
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

	/**
	 * Integer.parseInt throws NumberFormatException on non-integer range or default strings. The
	 * field starts disabled and the box unselected until init or a user click changes them.
	 */
	public AnalysisMethodTextFieldWithCheckBox(Parameter parameter,String labelForCheckBox,String tooltipForCheckBox,int checkThreshold) {
    	super();
    	this.params.add(parameter);
        this.key=parameter.getKey();
        this.minVal=Integer.parseInt(parameter.getMinRange());
        this.maxVal=Integer.parseInt(parameter.getMaxRange());
        this.defaultVal=Integer.parseInt(parameter.getDefaultValue());
        this.checkThreshold=checkThreshold;
        this.checkBox = new OverlayCheckBox(labelForCheckBox);
        checkBox.setToolTipText(tooltipForCheckBox);
        this.actualValue = new GPROverlayable(new OverlayTextField(), 1, "");
        this.textField = (OverlayTextField) actualValue.getActualComponent();

        String rangeLblT;

        if (maxVal != Integer.MAX_VALUE) {
            rangeLblT = Integer.toString(minVal) + " - " + Integer.toString(maxVal);

        } else {
            rangeLblT = ">= " + Integer.toString(minVal);

        }
        this.rangeLbl = new GPRLabel(rangeLblT);
        textField.setEnabled(false);
    }
    public void init() {
    	 setTextFeildSize();
    	 // A default below the minimum leaves the field empty and disabled and the box cleared.
    	 // For example, minimum 1 and default 0 keep the option off, while default 5 fills "5" and
    	 // checks the box.
    	 if (defaultVal >= minVal){
    		 textField.setText(""+defaultVal);
    		 checkBox.setSelected(true);
    	 }
    }

    /**
     * The text is cleared first, and setText fires the listener's document events. The listener is
     * called directly only after that, so its empty-value handling comes after those events.
     */
    private void allowEmptyValue() {
        textField.setText("");
        textField.setEnabled(false);
        documentListner.showEmptyValueAsCorrectAndRemoveDirtyParam();
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel parameterPanel) {
    	documentListner =new IntegerDocumentListener(parameterPanel, this.key, actualValue, textField,
    				null, checkThreshold, minVal, maxVal);
    	textField.getDocument().addDocumentListener(documentListner);
        // Checking the box always puts "1" in the field and enables it, replacing any earlier
        // text. Clearing the box goes through allowEmptyValue.
        checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkBox.isSelected()) {
                    textField.setText("1");
                    textField.setEnabled(true);
                }
                else{
                	allowEmptyValue();
                }
            }

        });
    }
    public void setTextFeildSize() {
    	textField.setMaximumSize(new Dimension(15, 20));
    	textField.setMinimumSize(new Dimension(15, 20));
    	textField.setPreferredSize(new Dimension(15, 20));
       }
	@Override
	public int addComponentToPanel(JPanel mainPanel, int row, int column) {
		// The check box, field overlay and range label take column, column+1 and column+2 on the
		// row. The range label's column is not incremented because nothing follows it on this row.
		mainPanel.add(this.checkBox, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 100, 0, 10), 0, 0));

		/** value field */
		mainPanel.add(this.actualValue, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));

		/** range label */

		mainPanel.add(this.rangeLbl, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		/** Horizontal line */
		if (isHorizontalLine) {
			final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			// The separator always starts at column 0 and spans 7 columns on the row below. With
			// it, the returned row is the input plus 2; without it, the input plus 1.
			mainPanel.add(separator, new GridBagConstraints(0, ++row, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));
		}
        row++;
		return row;
	}
	@Override
	public void updateParameterValues(Properties parameterProperties) {
		String value=parameterProperties.getProperty(key);
		if(value!=null && !value.isEmpty()){
			// A non-integer value throws NumberFormatException here. setSelected does not fire the
			// box's ActionListener, so both branches set the field state themselves. For example,
			// minimum 1 and value "0" clear the option, while "3" checks it and shows 3.
			if(Integer.parseInt(value) < minVal){
				checkBox.setSelected(false);
				 allowEmptyValue();
			}else {
				checkBox.setSelected(true);
				textField.setEnabled(true);
				textField.setText(value);
			}
		}
	}

	/**
	 * @param isHorizontalLine new value of {@link #isHorizontalLine}.
	 */
	public void setHorizontalLine(final boolean isHorizontalLine) {
		this.isHorizontalLine = isHorizontalLine;
	}
}
