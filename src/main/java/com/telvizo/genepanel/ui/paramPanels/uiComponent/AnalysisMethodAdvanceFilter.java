/*
 * Wraps one boolean parameter as an overlay check box that also controls whether the shared
 * advanced filter panel is shown. The constructor sets the box from the parameter's default.
 * Layout places the box together with a note label on one row. Clicks are forwarded to a
 * ParameterActionListener bound to the analysis method's parameter map, and loading values sets
 * both the box and the panel's visibility.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayCheckBox;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AnalysisMethodAdvanceFilter implements IAnalysisMethodComponent {

    /**
     * Key of the single parameter, used both by the listener and for lookup in
     * updateParameterValues.
     */
    private String key;
    private List<Parameter> params = new ArrayList<Parameter>();
    private OverlayCheckBox checkBox;
    private JLabel note;

    public AnalysisMethodAdvanceFilter(Parameter p, String label, String toolTip) {
        params.add(p);
        key = p.getKey();
        checkBox = new OverlayCheckBox(label);
        checkBox.setToolTipText(toolTip);
        checkBox.setSelected(Boolean.parseBoolean(p.getDefaultValue()));
    }

    public void init() {
    }

    @Override
    public int addComponentToPanel(JPanel panel, int row, int col) {
        // The note is created here rather than in the constructor, so it is null until the control
        // is laid out.
        note = new GPRLabel(Messages.getMessage(152710));
        panel.add(checkBox, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(-15, -68, 0, 0), 0, 0));
        // The note always goes in column 2 with a large negative left inset, sharing the check
        // box's row. The method then returns row + 1.
        panel.add(note, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(20, -270, 0, 0), 0, 0));
        row++;
        return row;
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel pnl) {
        // The listener is given this control's key and the param map of the panel's analysis
        // method at registration time.
        checkBox.addActionListener(new ParameterActionListener(key, pnl.getAnalysisMethod().getParamMap()));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent#updateParameterValues(java.util.Properties)
     */
    @Override
    public void updateParameterValues(Properties params) {
        // "true" (any case) checks the box and shows the static
        // AnalysisMethodGenomicTable.advancefilterpanel. Any other non-empty value unchecks the
        // box and hides the panel. A missing or empty value leaves both untouched.
        String val = params.getProperty(key);
        if (val != null && !val.isEmpty()) {
            checkBox.setSelected(Boolean.valueOf(val));
            AnalysisMethodGenomicTable.advancefilterpanel.setVisible(Boolean.valueOf(val));
        }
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

    public void setParams(List<Parameter> params) {
        this.params = params;
    }

    public OverlayCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Listeners and layout act on whichever box is held when they run, so a box set afterwards
     * does not get what was added before.
     */
    public void setCheckBox(OverlayCheckBox checkBox) {
        this.checkBox = checkBox;
    }

}
