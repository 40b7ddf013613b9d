/*
 * Builds one radio button with a label that carries a tooltip, and binds the button to a single
 * parameter key. The button is created inside a GPROverlayable wrapper and read back as its actual
 * component. addComponentToPanel places the label and button, addRequiredListenere attaches a
 * ParameterActionListener for the key, and updateParameterValues restores the selection from
 * properties.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.jidesoft.swing.OverlayRadioButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The following class will create a radio button with a label beside it
 **/
public class AnalysisMethodRadioButtons implements IAnalysisMethodComponent {
    private GPRLabel label;
    private String key;
    private OverlayRadioButton radioButton;
    private GPROverlayable overLayableRadioButtons;
    private List<Parameter> params = new ArrayList<Parameter>();
    /**
     * Holds the panel given to the latest addComponentToPanel call.
     */
    public JPanel p;
    private boolean isHorizontalLine;


    public AnalysisMethodRadioButtons(Parameter checkBox, String displayName, String tooltipText) {
        params.add(checkBox);
        this.key = checkBox.getKey();
        label = new GPRLabel(displayName);
        label.setToolTipText(tooltipText);
        overLayableRadioButtons = new GPROverlayable(new OverlayRadioButton(), 0, "");
        radioButton = (OverlayRadioButton) overLayableRadioButtons.getActualComponent();
        radioButton.setName(checkBox.getKey());
        // Only a default text of "true", in any case, starts the button selected.
        radioButton.setSelected(Boolean.parseBoolean(checkBox.getDefaultValue()));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void init() {
    }

    @Override
    public int addComponentToPanel(JPanel panel, int row, int column) {
        // The label goes in the given column and the button in the next one, on the same row.
        panel.add(label, new GridBagConstraints(column++, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 10),
                0, 0));
        panel.add(radioButton, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                40, 0));
        if (isHorizontalLine){
            JSeparator jSeparator = new JSeparator(SwingConstants.HORIZONTAL);
            // The separator goes on the following row across seven columns. Example with row 4:
            // without a separator 5 is returned; with one, it sits on row 5 and 6 is returned.
            panel.add(jSeparator, new GridBagConstraints(0, ++row, 7, 1, 0.0,
                    0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40,
                    0));
        }

        this.p = panel;
        row++;
        return row;
    }

    @Override
    public void updateParameterValues(Properties props) {
        String radioButtonValue = props.getProperty(key);
        // Missing or empty values keep the current selection; any text other than "true", in any
        // case, clears it.
        if (radioButtonValue != null && !radioButtonValue.isEmpty()) {
            radioButton.setSelected(Boolean.valueOf(radioButtonValue));
        }

    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel abstractParameterPanel) {
        // The listener gets this key and the parameter map of the panel's analysis method.
        radioButton.addActionListener(new ParameterActionListener(this.key, abstractParameterPanel.getAnalysisMethod().getParamMap()));

    }

    public List<Parameter> getParams() {
        return params;
    }

    public void setParams(List<Parameter> params) {
        this.params = params;
    }

    /**
     * AnalysisMethodMultipleRadioButtons places this button directly and groups it with its
     * sibling buttons.
     */
    public OverlayRadioButton getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(OverlayRadioButton radioButton) {
        this.radioButton = radioButton;
    }

    public void setHorizontalLine(boolean isHorizontalLine) {
        this.isHorizontalLine = isHorizontalLine;
    }

    public GPRLabel getLabel() {
        return label;
    }

    public void setLabel(GPRLabel label) {
        this.label = label;
    }

}
