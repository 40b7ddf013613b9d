/*
 * Groups a tumor/normal samples check box with three threshold inputs (read depth, variant quality
 * and quality filter) and treats them as one parameter control. The constructor collects the check
 * box's parameter and the three child controls' parameters into one list. Layout, listener
 * registration and value loading are passed on to the children. Toggling the box enables or
 * disables the children, writes the flag into the analysis method's parameter map, and then either
 * reloads the children or drops their keys from the dirty parameters. addRequiredListenere must
 * run before any toggle or load that reaches updateValuesforCheckBox, because that method reads
 * paramPanel.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Control for the check box. This control contains all the read dept, varient quality
 * and quality filter controls in order to enable & diable.
 *
 */
public class AnalysisCheckBoxControl implements IAnalysisMethodComponent {

    /**
     * Key of the flag parameter, used by updateParameterValues to find the saved check box state.
     */
    private String key;
    private AnalysisMethodTextBox qualityFilter;
    private AnalysisMethodUpperLableTextBox readDepth;
    private AnalysisMethodUpperLableTextBox variantQuality;
    private JCheckBox tumorNormalSamplesCheck;
    /**
     * Set only in addRequiredListenere; updateValuesforCheckBox reads the analysis method and
     * dirty params from it.
     */
    private AbstractParameterPanel paramPanel;
    /**
     * Holds the flag parameter first, then the read depth, variant quality and quality filter
     * parameters, in that order.
     */
    private List<Parameter> params = new ArrayList<>();

    public AnalysisCheckBoxControl(Parameter param, String lable,
                                   AnalysisMethodUpperLableTextBox readDepht,
                                   AnalysisMethodUpperLableTextBox variantQuality,
                                   AnalysisMethodTextBox qualityFilter) {
        this.key = param.getKey();
        this.qualityFilter = qualityFilter;
        this.readDepth = readDepht;
        this.variantQuality = variantQuality;
        tumorNormalSamplesCheck = new JCheckBox(lable);
        // parseBoolean gives true only for "true" in any case, so a null or other default leaves
        // the box unchecked.
        tumorNormalSamplesCheck.setSelected(Boolean.parseBoolean(param.getDefaultValue()));
        params.add(param);
        params.addAll(readDepth.getParams());
        params.addAll(variantQuality.getParams());
        params.addAll(qualityFilter.getParams());
    }

    public void init() {

    }

    /**
     * Add listeners to the components for action events.
     */
    public void addRequiredListenere(AbstractParameterPanel pnl) {
        this.paramPanel = pnl;
        qualityFilter.addRequiredListenere(pnl);
        readDepth.addRequiredListenere(pnl);
        variantQuality.addRequiredListenere(pnl);
        ActionListener alTumor = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The new selection state is read from the event source, so a click passes its
                // result straight through.
                JCheckBox cb = (JCheckBox) e.getSource();
                updateValuesforCheckBox(cb.isSelected());
            }

        };
        tumorNormalSamplesCheck.addActionListener(alTumor);
    }

    /**
     * Update the parameters if these are diabled/enabled
     *
     * @param isSelected
     */
    public void updateValuesforCheckBox(boolean isSelected) {

        // Nothing changes unless the tumor/normal method is the one currently selected; for other
        // methods the children stay as they are.
        if (GPRAnalysisMethodDisplayView.selectedMethodType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD")) {
            readDepth.getActualValue().setEnabled(isSelected);
            readDepth.getTextField().setEnabled(isSelected);
            readDepth.getActualValue().setOverlayVisible(isSelected);

            variantQuality.getActualValue().setEnabled(isSelected);
            variantQuality.getTextField().setEnabled(isSelected);
            variantQuality.getActualValue().setOverlayVisible(isSelected);

            qualityFilter.getActualValue().setEnabled(isSelected);
            qualityFilter.getTextField().setEnabled(isSelected);
            qualityFilter.getActualValue().setOverlayVisible(isSelected);

            // The flag is stored as the string "true" or "false".
            paramPanel.getAnalysisMethod().getParamMap().put(IParameters.TUMOR_NORMAL_SAMPLES_FLAG, String.valueOf(isSelected));

            // When the box is checked, the children reload from the parameter map so their fields
            // show stored values. When it is unchecked, the three dependent keys are removed from
            // the panel's dirty params.
            if (isSelected) {
                readDepth.updateParameterValues(paramPanel.getAnalysisMethod().getParamMap());
                variantQuality.updateParameterValues(paramPanel.getAnalysisMethod().getParamMap());
                qualityFilter.updateParameterValues(paramPanel.getAnalysisMethod().getParamMap());

            } else {
                paramPanel.getDirtyParams().remove(IParameters.READ_DEPTH_FOR_SOMATIC_MUTATION_BAQ);
                paramPanel.getDirtyParams().remove(IParameters.VARIANT_QUALITY_FOR_SOMATIC_MUTATION_BAQ);
                paramPanel.getDirtyParams().remove(IParameters.GENOTYE_QUALITY_BAQ);
            }
            // Runs on both checking and unchecking, because the flag value changed either way.
            GPRAnalysisMethodDisplayView.enableSaveButton(true);
        }

    }

    @Override
    public int addComponentToPanel(JPanel panel, int row, int col) {
        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        // The check box takes column 1 of the current row, and row is then advanced so the
        // children start below it. The children are also placed in column 1 whatever col is.
        panel.add(tumorNormalSamplesCheck, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(20, 90, 0, 0), 0, 0));
        int nextrow = readDepth.addComponentToPanel(panel, row, 1);
        nextrow = variantQuality.addComponentToPanel(panel, nextrow, 1);
        nextrow = qualityFilter.addComponentToPanel(panel, nextrow, 1);
        // Each child returns the row after its own last row, so this is the first free row after
        // the whole group.
        return nextrow;
    }

    @Override
    public void updateParameterValues(Properties params) {
        // For example, "TRUE" gives true, which checks the box and enables the children. A missing
        // or empty value leaves the box alone, but the children still load their own values below.
        String val = params.getProperty(key);
        if (val != null && !val.isEmpty()) {
            tumorNormalSamplesCheck.setSelected(Boolean.valueOf(val));
            updateValuesforCheckBox(Boolean.valueOf(val));
        }
        readDepth.updateParameterValues(params);
        variantQuality.updateParameterValues(params);
        qualityFilter.updateParameterValues(params);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent#getParams()
     */
    @Override
    public List<Parameter> getParams() {
        return params;
    }

    /**
     * Replaces only the list returned by getParams; the child controls and key are unchanged.
     */
    public void setParams(List<Parameter> params) {
        this.params = params;
    }

}
