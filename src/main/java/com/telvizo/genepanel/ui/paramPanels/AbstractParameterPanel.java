/*
 * Base class for analysis-method parameter panels: it holds the analysis method, its key, a list
 * of modified parameter names and one GPRPanel, and lays that panel out as a description box above
 * a scrollable parameter area. getMainPanel asks the subclass for its parameter panel first and
 * only then calls setParamPropertiesToUI. That order lets subclasses build their components in
 * getParamPanel and fill them from the method's parameter map afterwards. Subclasses supply the
 * description and details text, and null text is shown as empty. getParamMap delegates to the
 * analysis method, so setAnalysisMethod must be called before it.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.IAnalysisMethodComponent;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public abstract class AbstractParameterPanel implements IParameterPanel, IParameters {

	/**
	 * It is true if this analysis method is selected.
	 */
	public boolean isSelected;

	/**
	 * contains the analysis method element key
	 */
	private String elementKey;

	/**
	 * Reused across getMainPanel calls and created there on first use if none was set.
	 */
	private GPRPanel panel;

	/**
	 * analysis method.
	 */
	private AnalysisMethod analysisMethod;

	/**
	 * modified params
	 */
	private ArrayList<String> dirtyParams;

	/**
	 * @return modified params.
	 */
	public ArrayList<String> getDirtyParams() {
		// Returns the stored list itself, so a caller that changes it changes this panel's state.
		return dirtyParams;
	}

	public void setDirtyParams(ArrayList<String> dirtyParams) {
		this.dirtyParams = dirtyParams;
	}

	/**
	 * @return the analysis method key.
	 */
	public String getElementKey() {
		return elementKey;
	}

	public void setElementKey(String elementKey) {
		this.elementKey = elementKey;
	}

	/**
	 * @return the panel
	 */
	public GPRPanel getPanel() {
		return panel;
	}

	public void setPanel(GPRPanel panel) {
		this.panel = panel;
	}

	/**
	 * @return the analysisMethod
	 */
	public AnalysisMethod getAnalysisMethod() {
		return analysisMethod;
	}

	/**
	 * Get parameters key-value
	 */
	public Properties getParamMap() {
		// Requires setAnalysisMethod to have been called first; with no method set this
		// dereferences null.
		return analysisMethod.getParamMap();
	}

	public void setAnalysisMethod(AnalysisMethod analysisMethod) {
		this.analysisMethod = analysisMethod;
	}

	@Override
	public GPRPanel getMainPanel() {
		if (this.panel == null) {
			this.panel = new GPRPanel(new GridBagLayout());
		} else {
			// Clearing the existing panel lets getMainPanel run again without stacking a second
			// description box and scroll pane onto it.
			this.panel.removeAll();
		}

		// Row 0 has no vertical weight and 100 pixels of extra width padding, so all spare height
		// goes to the scroll pane in row 1.
		this.panel.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 100, 0));

		JPanel comp = getParamPanel();
		comp.setOpaque(false);

		// Must come after getParamPanel, because the subclass components it fills are created
		// there.
		setParamPropertiesToUI();

		// The left-aligned flow wrapper keeps the parameter panel at its preferred size at the top
		// left of the scroll view instead of stretching it.
		JPanel comp2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comp2.add(comp);

		JScrollPane scrollPane = new JScrollPane(comp2);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.panel.setBorder(BorderFactory.createEtchedBorder());

		return this.panel;
	}

	@Override
	public GPRPanel getDescriptionPanel() {
		return createDescriptionPanel();
	}

	/**
	 * Creates description panel from getDescriptionString() and
	 * getDetailsString().
	 * 
	 * @return the descriptionPanel
	 */
	public GPRPanel createDescriptionPanel() {
		JEditorPane detailsTxtPane = new JEditorPane();
		detailsTxtPane.setOpaque(false);
		detailsTxtPane.setEditable(false);
		detailsTxtPane.setBackground(Color.white);
		// The details string is rendered as HTML, while the description goes into a plain text
		// area with a light blue background.
		detailsTxtPane.setEditorKit((detailsTxtPane.getEditorKitForContentType("text/html")));

		GPRPanel descriptionPanel = new GPRPanel();
		Color values = new Color(168, 203, 242);
		descriptionPanel.setStyle(GPRPanel.DESCRIPTION_BOX);
		descriptionPanel.setBorder(new LineBorder(new Color(200, 200, 200)));
		descriptionPanel.setLayout(new GridBagLayout());

		JTextArea descriptionTxt = new JTextArea();

		String descriptionString = getDescriptionString();
		String detailsString = getDetailsString();

		descriptionTxt.setText(descriptionString != null ? "" + descriptionString : "");
		detailsTxtPane.setText(detailsString != null ? "" + detailsString : "");

		descriptionTxt.setEditable(false);
		descriptionTxt.setWrapStyleWord(true);
		descriptionTxt.setBackground(values);
		descriptionTxt.setOpaque(true);

		descriptionPanel.add(descriptionTxt, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 5, 5));
		descriptionPanel.add(detailsTxtPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 5, 5));
		return descriptionPanel;
	}

	/**
	 * @return The description text to display
	 */
	public abstract String getDescriptionString();

	/**
	 * @return The details text to display
	 */
	public abstract String getDetailsString();

	/**
	 * Does nothing here; a subclass that needs the component map overrides it.
	 */
	public void setParamPanelList(HashMap<String, IAnalysisMethodComponent> componentList) {

	}
}
