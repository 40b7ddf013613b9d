package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.CNPreprocessingParamPanel;
import com.telvizo.genepanel.ui.paramPanels.CytoCNVCallerParamPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * It's a listener class of {@link OverlayComboBox} which will be used to save
 * the parameterKey value to the analysis method as soon as the change happens
 * in the combobox
 */
public class ComboBoxChangeValueListener implements ItemListener {
	/* Reference of Abstract parameter Panel */
	private AbstractParameterPanel panel;
	/* Parameter key name */
	private String key;
	/* Overlay showing the validation state */
	private GPROverlayable overlay;

	/**
	 * 
	 * @param panel
	 * @param key
	 * @param overlay
	 */
	public ComboBoxChangeValueListener(AbstractParameterPanel panel,
			String key, GPROverlayable overlay) {

		this.panel = panel;
		this.key = key;
		this.overlay = overlay;
	}

	/**
	 * itemStateChanged methods performs the task when corresponding event or
	 * value change occur.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {

		Object objComboBox = event.getSource();
		if (objComboBox instanceof OverlayComboBox) {

			OverlayComboBox comboBox = (OverlayComboBox) objComboBox;

			Object selectedItem = comboBox.getSelectedItem();
			// Stays -1 when the item is none of the three enum types, and a non-null item of
			// another type is then stored as "-1".
			int selectedindex = -1;

			// The saved value is the constant's ordinal, so reordering constants in these enums
			// changes what existing values mean.
			if (selectedItem instanceof CytoCNVCallerParamPanel.HitReads) {
				selectedindex = ((CytoCNVCallerParamPanel.HitReads) selectedItem).ordinal();
			} else if (selectedItem instanceof CNPreprocessingParamPanel.DesignUsed) {
				selectedindex = ((CNPreprocessingParamPanel.DesignUsed) selectedItem).ordinal();
			} else if (selectedItem instanceof CytoCNVCallerParamPanel.SummarizationMethods) {
				selectedindex = ((CytoCNVCallerParamPanel.SummarizationMethods) selectedItem).ordinal();
			}
			// A null selection shows the error overlay and marks the key dirty, but the map keeps
			// its previous value.
			if (null != selectedItem) {
				overlay.setOverlayVisible(1, "");
				
				if (panel.getDirtyParams().contains(key)) {
					panel.getDirtyParams().remove(key);
				}
			} else {
				overlay.setOverlayVisible(4,
						Messages.getMessage(150397));
				if (!panel.getDirtyParams().contains(key)) {
					panel.getDirtyParams().add(key);
				}
			}

			if ((null != selectedItem)) {
				panel.getParamMap().put(key, selectedindex + "");
			}
			// JComboBox sends separate DESELECTED and SELECTED events for one change, so this
			// listener runs twice per change.
			GPRAnalysisMethodDisplayView.enableSaveButton(true);
		}
	}
	
}
