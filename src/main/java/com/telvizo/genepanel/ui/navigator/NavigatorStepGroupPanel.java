/*
 * Builds the Swing view of one step group: a bordered panel with the group name as a bold header
 * in row 0 and, in row 1, a sub-panel holding one control per step. Multiselect groups get
 * independent check boxes. Single-select groups get radio buttons joined in one ButtonGroup, so at
 * most one can be chosen. Each call to getGroupPanel builds fresh components, and the controls are
 * not kept or linked back to the step elements.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

public class NavigatorStepGroupPanel {
	NavigatorStepGroupElement groupElement;

	public NavigatorStepGroupPanel(NavigatorStepGroupElement group) {
		this.groupElement = group;
	}

	public GPRPanel getGroupPanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new LineBorder(new Color(176, 199, 225), 3));
		panel.setBackground(Color.white);
		JLabel labelTitle = new JLabel(this.groupElement.getName());
		Font font = labelTitle.getFont();
		labelTitle.setFont(font.deriveFont(Font.BOLD, 14));
		labelTitle.setForeground(new Color(0, 112, 192));
		panel.add(labelTitle, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0));
		panel.add(addNodesPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0));
		return panel;
	}

	// Add check boxes or radio buttons for the steps
	public GPRPanel addNodesPanel() {
		GPRPanel nodesPanel = new GPRPanel(new GridBagLayout());
		nodesPanel.setBackground(Color.white);
		List<NavigatorStepElement> list = groupElement.getSteps();
		// Only the radio buttons are added to this group; check boxes stay independent.
		ButtonGroup aButtonGroup = new ButtonGroup();
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0);
		for (NavigatorStepElement N : list) {
			if (groupElement.isMultiselect()) {
				JCheckBox checkBox = new JCheckBox(N.getName());
				nodesPanel.add(checkBox, constraints);
			} else {
				JRadioButton button = new JRadioButton(N.getName());
				aButtonGroup.add(button);
				nodesPanel.add(button, constraints);
			}
			// GridBagLayout keeps its own copy of the constraints at add time, so raising gridy on
			// the shared object places each next step on a new row.
			constraints.gridy++;
		}
		return nodesPanel;
	}
}
