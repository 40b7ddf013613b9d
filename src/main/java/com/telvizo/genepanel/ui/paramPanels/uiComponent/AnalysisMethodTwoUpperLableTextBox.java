/*
 * Lays out two text boxes side by side in a GridBag panel, each with a caption in the row above,
 * and forwards listener setup and value updates to both boxes. With the two-argument constructor
 * both boxes are null and the parameter list stays empty. In that case setTextBox1 and setTextBox2
 * must be called before any other method, and setParams is the only way to fill the list.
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

public class AnalysisMethodTwoUpperLableTextBox  implements IAnalysisMethodComponent {

	private AnalysisMethodTextBox textBox1;
	private AnalysisMethodTextBox textBox2;
	private GPRLabel upperLabel1;
	private GPRLabel upperLabel2;
	private List<Parameter> params = new ArrayList<>();

	public AnalysisMethodTwoUpperLableTextBox(String upperLableVal1, String upperLableVal2) {
		this.upperLabel1 = new GPRLabel(upperLableVal1);
		this.upperLabel2 = new GPRLabel(upperLableVal2);
	}
	
	public AnalysisMethodTwoUpperLableTextBox(String upperLableVal1,String upperLableVal2,AnalysisMethodTextBox textBox1,AnalysisMethodTextBox textBox2) {
		this.upperLabel1 = new GPRLabel(upperLableVal1);
		this.upperLabel2 = new GPRLabel(upperLableVal2);
		this.textBox1 = textBox1;
		this.textBox2 = textBox2;
		this.params = new ArrayList<>();
		this.params.addAll(textBox1.getParams());	
		this.params.addAll(textBox2.getParams());
	}

	/**
	 * Returns row + 2. Example with row 3 and column 1: both captions sit on row 3. Row 4 gets the
	 * first box's side label at column 1, box 1 at 2, its range at 3, box 2 at 4 and its range at
	 * 5. Only the first box's side label is placed.
	 */
	@Override public int addComponentToPanel(JPanel formPanel, int row, int column) {
		GPRLabel paramLblForTB = textBox1.getLabelForTextBox();
		// The row is advanced first, so the captions can go on row - 1, directly above their
		// fields.
		row++;
		formPanel.add(paramLblForTB,
				new GridBagConstraints(column++, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 10), 0, 0));
		formPanel.add(upperLabel1, new GridBagConstraints(column, row - 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 40, 0));
		formPanel.add(textBox1.getActualValue(), new GridBagConstraints(column++, row, 1, 1, 0, 0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 40, 0));
		formPanel.add(textBox1.getRangeLbl(),
				new GridBagConstraints(column++, row, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));		
		formPanel.add(upperLabel2,
				new GridBagConstraints(column, row - 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 15, 0, 0), 40, 0));
		formPanel.add(textBox2.getActualValue(), new GridBagConstraints(column++, row, 1, 1, 0, 0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 40, 0));
		formPanel.add(textBox2.getRangeLbl(),
				new GridBagConstraints(column++, row, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));		
		row++;
		return row;
	}

	public void init() {
	}

	@Override
	public void addRequiredListenere(AbstractParameterPanel paramPanel) {
		textBox1.addRequiredListenere(paramPanel);
		textBox2.addRequiredListenere(paramPanel);
	}

	/**
	 * Each box reads its own keys from the same properties.
	 */
	@Override
	public void updateParameterValues(Properties properties) {
		textBox1.updateParameterValues(properties);
		textBox2.updateParameterValues(properties);
	}

	public void setTextBox1(AnalysisMethodTextBox textBox1) {
		this.textBox1 = textBox1;
	}

	public void setTextBox2(AnalysisMethodTextBox textBox2) {
		this.textBox2 = textBox2;
	}

	@Override
	public List<Parameter> getParams() {
		return this.params;
	}

	public void setParams(List<Parameter> params) {
		this.params = params;
	}
}
