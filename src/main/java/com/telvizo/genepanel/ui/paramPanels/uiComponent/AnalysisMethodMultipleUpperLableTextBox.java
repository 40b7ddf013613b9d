/*
 * Lays out a row of text boxes, each headed by its map key. The header sits on one grid row, and
 * the value field and range label sit on the row beneath. Columns advance as each piece is placed,
 * so the boxes line up side by side after the first box's own label on the left. When
 * PipelineUtil.DoXTHSV2Codechanges() is true, the entry keyed "XT HS2" gets tighter insets and its
 * header becomes its label, and an optional separator follows. Listener wiring and value restoring
 * are passed on to each text box.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The following class will create a row of text boxes, each with a label above it
 **/
public class AnalysisMethodMultipleUpperLableTextBox implements IAnalysisMethodComponent{

    /**
     * Map keys double as header texts, and the map's iteration order sets the order from left to
     * right.
     */
    private Map<String, AnalysisMethodTextBox> upperLabelTextBoxList;
    private int column;
    private int row;
    private List<Parameter> params;
    private boolean isHorizontalLine;

    public boolean isHorizontalLine() {
        return isHorizontalLine;
    }

    public void setHorizontalLine(boolean isHorizontalLine) {
        this.isHorizontalLine = isHorizontalLine;
    }


   @Override
    public int addComponentToPanel(JPanel panel, int row, int column) {
        // Single-element counter so the lambda can tell which entry is first.
        final int[] i = {0};
        this.column = column;
        this.row = row;

        upperLabelTextBoxList.forEach((s, analysisMethodTextBox) -> {
            if(i[0] == 0){
                // Only before the first entry is the text box's own label placed, in the starting
                // column on the value row; the column then moves right by one.
                panel.add(analysisMethodTextBox.getLabelForTextBox(),
                        new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.EAST, GridBagConstraints.NONE,
                                new Insets(0, 5, 0, 10),
                                0, 0));
            }

            // Example from column 1, row 2 with two entries. The first label goes at (1,3). Entry
            // one puts its header at (2,2), value at (2,3) and range at (3,3). Entry two puts its
            // header at (4,2), value at (4,3) and range at (5,3). The method returns 4.
            GPRLabel label = new GPRLabel(s);
            if (PipelineUtil.DoXTHSV2Codechanges()) {
                if(s.equals("XT HS2")) {
                    panel.add(label,
                            new GridBagConstraints(this.column, this.row, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    40, 0));

                    // The column advances only after the value is placed, so the header and the
                    // value below it share a column.
                    panel.add(analysisMethodTextBox.getActualValue(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                            new Insets(0, -5, 0, 0),
                            40, 0));
                    panel.add(analysisMethodTextBox.getRangeLbl(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0),
                            0, 0));
                    // After this, getLabelForTextBox on this box returns the header, so later
                    // enabling and disabling act on the header.
                    analysisMethodTextBox.setLabelForTextBox(label);
                }
                else{
                    // Same layout as the "XT HS2" case except for a 5-pixel left inset on the
                    // header and no inset on the value; the text box keeps its original label.
                    panel.add(label,
                            new GridBagConstraints(this.column, this.row, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(0, 5, 0, 0),
                                    40, 0));

                    panel.add(analysisMethodTextBox.getActualValue(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0),
                            40, 0));
                    panel.add(analysisMethodTextBox.getRangeLbl(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0),
                            0, 0));
                }
                i[0]++;
            }
            else {
                // Used whenever DoXTHSV2Codechanges is false, with the same layout as the branch
                // for entries other than "XT HS2".
                panel.add(label,
                        new GridBagConstraints(this.column, this.row, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                new Insets(0, 5, 0, 0),
                                40, 0));

                panel.add(analysisMethodTextBox.getActualValue(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        40, 0));
                panel.add(analysisMethodTextBox.getRangeLbl(), new GridBagConstraints(this.column++, this.row + 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0),
                        0, 0));
                i[0]++;
            }
        });
       // The separator sits two rows below the header row, with 20 pixels of space above.
       if(PipelineUtil.DoXTHSV2Codechanges() && isHorizontalLine){
            JSeparator jSeparator = new JSeparator(SwingConstants.HORIZONTAL);
            panel.add(jSeparator, new GridBagConstraints(0, this.row + 2, 7, 1, 0.0,
                    0.0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(20, 50, 0, 10), 40,
                    0));
        }
        // this.row never advances here, so the block always takes two rows, the header row and the
        // value row.
        return this.row+2;
    }

    public void init() {
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel abstractParameterPanel) {
        upperLabelTextBoxList.values().forEach(abstractParameterPanel1 -> {
            abstractParameterPanel1.addRequiredListenere(abstractParameterPanel);
        });
    }

    @Override
    public void updateParameterValues(Properties props) {
        upperLabelTextBoxList.values().forEach(analysisMethodRadioButtons -> analysisMethodRadioButtons.updateParameterValues(props));
    }


    public void setUpperLabelTextBoxList(Map<String, AnalysisMethodTextBox> upperLabelTextBoxList) {
        this.upperLabelTextBoxList = upperLabelTextBoxList;
    }

    public Map<String, AnalysisMethodTextBox> getUpperLabelTextBoxList() {
        return upperLabelTextBoxList;
    }

    public List<Parameter> getParams() {
        // The list is created on first use, and each call then adds every text box's parameters to
        // it.
        if(this.params==null){
            this.params= new ArrayList<Parameter>();
        }
        for(String key : upperLabelTextBoxList.keySet()){
            this.params.addAll(upperLabelTextBoxList.get(key).getParams());
        }
        return this.params;
    }

    @Override
    public void updateVisibility(boolean themeValue, boolean enableStatus) {
        // Only the entry keyed by the message for id 152736 is toggled, so that key has to be in
        // the map or the lookup returns null. Its field, label and range label are enabled or
        // disabled together.
        AnalysisMethodTextBox textBox = upperLabelTextBoxList.get(Messages.getMessage(152736));
        textBox.getTextField().setEnabled(enableStatus);
        textBox.getLabelForTextBox().setEnabled(enableStatus);
        textBox.getRangeLbl().setEnabled(enableStatus);
    }
}
