/*
 * Lays out a set of radio buttons, one per map entry, each with its label, and joins them in one
 * ButtonGroup so that at most one is selected. The map's iteration order sets their order on
 * screen. This class places each entry's button and label itself, while listener wiring and value
 * restoring are passed on to the AnalysisMethodRadioButtons entries. An optional note label goes
 * below the buttons.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The following class will create the list of radio buttons
 **/
public class AnalysisMethodMultipleRadioButtons implements IAnalysisMethodComponent{

    /**
     * Has to be set through setRadioButtonsList before any other method runs.
     */
    private Map<String, AnalysisMethodRadioButtons> radioButtonsList;
    private int column;
    private int row;
    private List<Parameter> params;
    private boolean isHorizontalLine;
    private String noteText;
    GPRLabel noteLabel;

    public boolean isHorizontalLine() {
        return isHorizontalLine;
    }

    public void setHorizontalLine(boolean isHorizontalLine) {
        this.isHorizontalLine = isHorizontalLine;
    }


   @Override
    public int addComponentToPanel(JPanel panel, int row, int column) {
        // Single-element array so the lambda can count entries.
        final int[] i = {0};
        this.column = column;
        this.row = row;

        radioButtonsList.forEach((s, analysisMethodRadioButtons) -> {
            if(i[0] == 0){
                // The heading is added once, before the first entry, at the fixed cell column 1,
                // row 5 rather than at the incoming row.
                GPRLabel label = new GPRLabel("XT HS2 consensus read strategy:");
                panel.add(label, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 30), 0, 0));
            }
            // The button goes in the incoming column and the label in column 3, both one row below
            // the current row. Example with row 3 and two entries: they use rows 4 and 5, this.row
            // ends at 5, the note goes on row 6 and 7 is returned.
            panel.add(analysisMethodRadioButtons.getRadioButton(), new GridBagConstraints(this.column, this.row + 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0),
                    0, 0));

            panel.add(analysisMethodRadioButtons.getLabel(),
                    new GridBagConstraints(3, this.row + 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, -80, 0, 0),
                            0, 0));

            i[0]++;
            this.row++;
        });
        if(noteText != null){
            noteLabel = new GPRLabel(noteText);
            // The note spans six columns from column 1, with 25 pixels of space above.
            panel.add(noteLabel,
                    new GridBagConstraints(1, this.row+1, 6, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH,
                            new Insets(25, 0, 0, 0),
                            0, 0));
        }
        return this.row+2;
    }

    public void init() {
    }

    @Override
    public void addRequiredListenere(AbstractParameterPanel abstractParameterPanel) {
        // Grouping makes selecting one button clear the others.
        ButtonGroup group = new ButtonGroup();
        for(AnalysisMethodRadioButtons obj: radioButtonsList.values()){
            group.add(obj.getRadioButton());
        }
        radioButtonsList.values().forEach(radioButton -> {
            radioButton.addRequiredListenere(abstractParameterPanel);
        });
    }

    @Override
    public void updateParameterValues(Properties props) {
        radioButtonsList.values().forEach(analysisMethodRadioButtons -> analysisMethodRadioButtons.updateParameterValues(props));
    }


    public Map<String, AnalysisMethodRadioButtons> getRadioButtonsList() {
        return radioButtonsList;
    }

    public void setRadioButtonsList(Map<String, AnalysisMethodRadioButtons> radioButtonsList) {
        this.radioButtonsList = radioButtonsList;
    }

    public List<Parameter> getParams() {
        // The list is created on first use, and each call then adds every entry's parameters to
        // it.
        if(this.params==null){
            this.params= new ArrayList<Parameter>();
        }
        for(String key : radioButtonsList.keySet()){
            this.params.addAll(radioButtonsList.get(key).getParams());
        }
        return this.params;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }


    @Override
    public void updateVisibility(boolean themeValue, boolean enableStatus) {
        // Only the note label is shown or hidden. It exists only after addComponentToPanel has run
        // with a non-null note text.
        noteLabel.setVisible(enableStatus);
    }
}
