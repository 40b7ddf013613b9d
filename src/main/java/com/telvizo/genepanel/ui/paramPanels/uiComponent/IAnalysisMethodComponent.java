/*
 * Contract shared by the analysis-method form widgets: wiring to a parameter panel, GridBag
 * placement that returns the next free row, loading values from properties, and exposing their
 * parameters.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;

import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;

public interface IAnalysisMethodComponent {
    void addRequiredListenere(AbstractParameterPanel paramPanel);
	int addComponentToPanel(JPanel panel, int row, int column);
	void updateParameterValues(Properties properties);
	List<Parameter> getParams();
	/**
	 * Does nothing unless a component overrides it.
	 */
	default void updateVisibility(boolean isViewVisible, boolean enable) {
		//user can override this method
	}
}
