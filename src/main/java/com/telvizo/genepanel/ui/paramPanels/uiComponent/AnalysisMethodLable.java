/*
 * Places one fixed label on a grid-bag panel; it has no parameters, listeners or saved values, so
 * only addComponentToPanel does any work.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * The following class will place a single label on the panel
 **/

public class AnalysisMethodLable implements IAnalysisMethodComponent{

 /**
  * Built once in the constructor from the given text.
  */
 private GPRLabel label;

 private List<Parameter> params = new ArrayList<Parameter>();

 public AnalysisMethodLable(String labelText){
     label = new GPRLabel(labelText);
 }

 @Override
 public int addComponentToPanel(JPanel panel, int row, int column) {
     int col = column;
     // Right-aligned in the given column and row, with 5 pixels of space on the left and 10 on the
     // right.
     panel.add(label, new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
             GridBagConstraints.EAST, GridBagConstraints.NONE,
             new Insets(0, 5, 0, 10),
             0, 0));
      // Takes one row, so the next component starts on row + 1.
      row++;
    return row;
 }

public void init() {
}

@Override
public void addRequiredListenere(AbstractParameterPanel abstractParameterPanel) {
}

@Override
public void updateParameterValues(Properties props) {
    // Nothing to restore, since the label holds no value.
    return;
}

public List<Parameter> getParams() {
    return params;
}

public void setParams(List<Parameter> params) {
    this.params = params;
}

}
