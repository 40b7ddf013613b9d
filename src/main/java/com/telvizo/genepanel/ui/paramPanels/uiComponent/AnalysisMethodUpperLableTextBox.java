/*
 * A text box variant that puts a caption in the row above its field, with the side label, field
 * and range label on the next row.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.navigator.Parameter;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class AnalysisMethodUpperLableTextBox extends AnalysisMethodTextBox{

	private GPRLabel upperLabel;

	public AnalysisMethodUpperLableTextBox(Parameter parameter, String labelValue, String defaultValue,
			int textBoxSize,String upperLabelVal) {
		super(parameter,labelValue,defaultValue,textBoxSize);
		this.upperLabel = new GPRLabel(upperLabelVal);
	}
	
	/**
	 * Example with row 2 and column 0: the caption goes at (1, 2), the label at (0, 3), the field
	 * at (1, 3) and the range at (2, 3), and 4 is returned. The caption shares the field's column
	 * so it sits right above it.
	 */
	@Override
	public int addComponentToPanel(JPanel formPanel, int row, int column) {
		formPanel.add(upperLabel, new GridBagConstraints(column+1, row++, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		formPanel.add(getLabelForTextBox(),
				new GridBagConstraints(column++, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 10), 0, 0));
		formPanel.add(getActualValue(), new GridBagConstraints(column++, row, 1, 1, 0, 0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
		formPanel.add(getRangeLbl(),
				new GridBagConstraints(column++, row, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));		
		row++;
		return row;
	}
	
	@Override
	public void init() {
		super.init();
	}
}
