package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.actions.ParameterActionListener;
import com.jidesoft.swing.OverlayCheckBox;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AnalysisMethodCheckBox implements IAnalysisMethodComponent {

    private String key;
    private GPRLabel label;
    private OverlayCheckBox checkBox;
    private GPROverlayable overlay;
    private List<Parameter> params;
    private boolean isAIOMethod;
    private boolean isHorizontalLine;

    /**
     * This constructor leaves params unset and applies no default selection.
     */
    public AnalysisMethodCheckBox(String componentName, String label, String toolTip, boolean isAIOMethod) {
        this.key = componentName;
        this.label = new GPRLabel(label + ":");
        this.label.setToolTipText(toolTip);
        // TODO: we need not make this overlayable, just the code for the
        // checkbox can remain the same, right?
        this.overlay = new GPROverlayable(new OverlayCheckBox(), 0, "");
        // Only this inner check box is placed on the panel; the overlay wrapper itself is never
        // added.
        this.checkBox = (OverlayCheckBox) this.overlay.getActualComponent();
        this.isAIOMethod = isAIOMethod;
    }

    public AnalysisMethodCheckBox(Parameter p, String label, String toolTip) {
        params = new ArrayList<>();
        params.add(p);
        this.key = p.getKey();
        this.label = new GPRLabel(label + ":");
        this.label.setToolTipText(toolTip);
        // TODO: we need not make this overlayable, just the code for the
        // checkbox can remain the same, right?
        overlay = new GPROverlayable(new OverlayCheckBox(), 0, "");
        checkBox = (OverlayCheckBox) overlay.getActualComponent();
        checkBox.setSelected(Boolean.parseBoolean(p.getDefaultValue()));
    }

    public AnalysisMethodCheckBox(Parameter p, String label, String toolTip, boolean isAIOMethod) {
        params = new ArrayList<>();
        params.add(p);
        this.key = p.getKey();
        this.label = new GPRLabel(label + ":");
        this.label.setToolTipText(toolTip);
        // TODO: we need not make this overlayable, just the code for the
        // checkbox can remain the same, right?
        overlay = new GPROverlayable(new OverlayCheckBox(), 0, "");
        checkBox = (OverlayCheckBox) overlay.getActualComponent();
        checkBox.setSelected(Boolean.parseBoolean(p.getDefaultValue()));
        this.isAIOMethod = isAIOMethod;
    }

    public void init() {

    }

    @Override
    public int addComponentToPanel(JPanel panel, int row, int col) {
        // For AIO methods neither the label nor the box is added, but a row is still consumed.
        if (!isAIOMethod()) {
            // col++ puts the label at col and the check box at col + 1.
            panel.add(label, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0, 10), 0, 0));
            // ipadx 40 widens the check box's cell.
            panel.add(checkBox, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
        }
        // The separator gets a row of its own and spans seven columns. Starting at row 5, it lands
        // on row 6 and the method returns 7.
        if (isHorizontalLine) {
            JSeparator js=new JSeparator(SwingConstants.HORIZONTAL);
            row++;
            panel.add(js, new GridBagConstraints(0, row, 7, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 50, 0, 10), 40, 0));
        }
        row++;
        return row;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent#updateParameterValues(java.util.Properties)
     */
    @Override
    public void updateParameterValues(Properties params) {
        String val = params.getProperty(key);
        // A missing or empty value keeps the current state. Any text other than "true"
        // (case-insensitive) unselects.
        if (val != null && !val.isEmpty()) {
            checkBox.setSelected(Boolean.valueOf(val));
        }
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel pnl) {
        // Clicks write the new state into the method's parameter map under this key.
        checkBox.addActionListener(new ParameterActionListener(key, pnl.getAnalysisMethod().getParamMap()));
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

    public boolean isAIOMethod() {
        return isAIOMethod;
    }

    public void setAIOMethod(boolean isAIOMethod) {
        this.isAIOMethod = isAIOMethod;
    }

    public OverlayCheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(OverlayCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setHorizontalLine(boolean isHorizontalLine) {
        this.isHorizontalLine = isHorizontalLine;
    }

}
