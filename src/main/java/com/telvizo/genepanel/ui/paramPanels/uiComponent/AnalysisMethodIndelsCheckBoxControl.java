/*
 * Pairs a check box with a list of child analysis-method components and switches those children on
 * or off with it. The constructor puts the check box's own parameter first and then every child's
 * parameters into one list, so getParams reports the whole group. addRequiredListenere stores the
 * parameter panel and has to run before the box is clicked, because the click path through
 * updateValues writes into that panel's parameter map and dirty set. updateParameterValues
 * restores the saved state and passes the same properties on to each child.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AnalysisMethodIndelsCheckBoxControl implements IAnalysisMethodComponent  {

    /**
     * Property key of the check box parameter, used to read its saved value in
     * updateParameterValues.
     */
    private String key;
    private List<IAnalysisMethodComponent> components;
    private JCheckBox checkBox;
    private List<Parameter> params = new ArrayList<Parameter>();
    private boolean isHorizontalLine;
    private AbstractParameterPanel paramPanel;

    public AnalysisMethodIndelsCheckBoxControl(Parameter checkBox, String displayName, List<IAnalysisMethodComponent> components){
        this.key = checkBox.getKey();
        this.components = components;
        this.checkBox = new JCheckBox(displayName);
        // Boolean.parseBoolean gives false for null or for any text other than "true" in any case.
        this.checkBox.setSelected(Boolean.parseBoolean(checkBox.getDefaultValue()));
        this.params.add(checkBox);
        for (IAnalysisMethodComponent c: components){
            this.params.addAll(c.getParams());
        }
    }

    public void init() {
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel abstractParameterPanel) {
        // Kept for updateValues; until this runs, paramPanel is null.
        paramPanel =  abstractParameterPanel;
        for (IAnalysisMethodComponent component : components){
            component.addRequiredListenere(abstractParameterPanel);
        }

        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                JCheckBox checkBox = (JCheckBox) actionEvent.getSource();
                boolean selected = checkBox.isSelected();
                // Only a box whose text contains the message returned for id 151284 reacts.
                if (checkBox.getText().contains(Messages.getMessage(151284))) {
                    updateValues(checkBox.getText(), selected);
                }
            }
        };
        checkBox.addActionListener(actionListener);
    }

    @Override
    public int addComponentToPanel(JPanel panel, int row, int column) {
        // The check box goes in column 1 at the incoming row, whatever column is passed. Example
        // with row 4 and two children: box on row 4, children on rows 5 and 6, and row becomes 7.
        // A separator then lands on row 8 and 9 is returned; without one, 8 is returned.
        panel.add(checkBox, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 90, 0, 0), 0, 0));
        for (int i=0; i<components.size(); i++){
            IAnalysisMethodComponent component = components.get(i);
            // Each child is given exactly one row, and the row its own addComponentToPanel returns
            // is ignored.
            component.addComponentToPanel(panel, row++, 1);
        }
        if(isHorizontalLine){
            JSeparator jSeparator = new JSeparator(SwingConstants.HORIZONTAL);
            panel.add(jSeparator, new GridBagConstraints(0, ++row, 7, 1, 0.0,
                    0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40,
                    0));
        }
        // add extra space after the components
        row++;
        return row;
    }

    @Override
    public void updateParameterValues(Properties props) {
        String checkboxValue = props.getProperty(key);
        // A missing or empty property leaves the check state and the children's enabled state as
        // they are. Any other text that is not "true" unchecks the box and disables the children.
        if (checkboxValue != null && !checkboxValue.isEmpty()){
            Boolean ischecked = Boolean.valueOf(checkboxValue);
            checkBox.setSelected(ischecked);
            for (IAnalysisMethodComponent component : components) {
                setComponenetEnableDisable(ischecked, component);
            }
        }
        // Update value for the components
        for (IAnalysisMethodComponent component : components) {
            component.updateParameterValues(props);
        }
    }

    /**
     * Only combo boxes, text boxes and float text boxes are toggled, each through its overlay
     * component, text field and overlay visibility; any other component type is left as it is.
     */
    private void setComponenetEnableDisable(Boolean enable, IAnalysisMethodComponent component) {
        if (component instanceof AnalysisMethodComboBox){
            AnalysisMethodComboBox obj = (AnalysisMethodComboBox) component;
            obj.getActualValue().setEnabled(enable);
            obj.getTextField().setEnabled(enable);
            obj.getActualValue().setOverlayVisible(enable);
        }else if (component instanceof AnalysisMethodTextBox){
            AnalysisMethodTextBox obj = (AnalysisMethodTextBox) component;
            obj.getActualValue().setEnabled(enable);
            obj.getTextField().setEnabled(enable);
            obj.getActualValue().setOverlayVisible(enable);
        }else if (component instanceof AnalysisMethodFloatTextBox){
            AnalysisMethodFloatTextBox obj = (AnalysisMethodFloatTextBox) component;
            obj.getActualValue().setEnabled(enable);
            obj.getTextField().setEnabled(enable);
            obj.getActualValue().setOverlayVisible(enable);
        }
    }
    

    public List<Parameter> getParams() {
        return params;
    }

    public void setParams(List<Parameter> params) {
        this.params = params;
    }

    public void updateValues(String checkBoxText, boolean selected) {
        if(checkBoxText.contains(Messages.getMessage(151284))){
            for (IAnalysisMethodComponent component: components){
                setComponenetEnableDisable(selected, component);
            }
            // The flag is stored as the text "true" or "false".
            paramPanel.getParamMap().put(IParameters.FILTER_INDELS_FLAG, String.valueOf(selected));
            if(!selected){
                // When the box is cleared, the two indel parameters are dropped from the panel's
                // dirty set.
                paramPanel.getDirtyParams().remove(IParameters.VARIANCE_IN_INDEL_SIZE);
                paramPanel.getDirtyParams().remove(IParameters.PERCENT_READS_SUPPORTING_INDEL);
            }
           
        }
        // Runs on every call, even when the text does not match.
        GPRAnalysisMethodDisplayView.enableSaveButton(true);
    }

    public void setHorizontalLine(boolean isHorizontalLine) {
        this.isHorizontalLine = isHorizontalLine;
        
    }
}
