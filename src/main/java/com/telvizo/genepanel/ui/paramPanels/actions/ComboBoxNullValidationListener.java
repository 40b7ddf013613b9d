package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.uiComponent.AnalysisMethodComboBox;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * It's a listener class of {@link OverlayComboBox} which will be used to save
 * the parameterKey value to the analysis method.
 */
public class ComboBoxNullValidationListener implements ItemListener {
	/* Reference of Abstract parameter Panel */
	protected AbstractParameterPanel panel;
	/* Parameter key name */
	protected String key;
	/* Overlay showing the validation state */
	private GPROverlayable overlay;
	/* Checkbox to enable and disable combobox */
	private JCheckBox useParamChkBox;

	/**
	 * 
	 * @param panel
	 * @param key
	 * @param overlay
	 * @param useParamChkBox
	 */
	public ComboBoxNullValidationListener(AbstractParameterPanel panel,
			String key, GPROverlayable overlay, JCheckBox useParamChkBox) {

		this.panel = panel;
		this.key = key;
		this.overlay = overlay;
		this.useParamChkBox = useParamChkBox;
	}

	/**
	 * itemStateChanged methods performs the task when corresponding event or
	 * value change occur.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {

		Object object = event.getSource();

		if (object instanceof OverlayComboBox) {
			OverlayComboBox comboBox = (OverlayComboBox) object;

			String selectedItem = comboBox.getSelectedItem() != null
					? comboBox.getSelectedItem().toString() : null;

			// A null, empty or whitespace-only selection counts as invalid.
			if (null != selectedItem && !selectedItem.trim().isEmpty()) {
				overlay.setOverlayVisible(1, "");
				
				if (panel.getDirtyParams().contains(key)) {
					panel.getDirtyParams().remove(key);
				}

			} else {
				overlay.setOverlayVisible(4,
						Messages.getMessage(150397));

				// A blank string is still stored here; a null selection leaves the map untouched.
				if (null != selectedItem) {
					panel.getParamMap().put(key, selectedItem);
				}

				// The key is flagged only while the use-parameter box is selected, so an unchecked
				// parameter is never marked dirty.
				if (useParamChkBox.isSelected()) {
					if (!panel.getDirtyParams().contains(key)) {
						panel.getDirtyParams().add(key);
					}
				}
			}
			if (null != selectedItem) {

				boolean isValid = false;
				// Both lookups always run. A match is stored as an Integer rather than as a
				// String, and if a string matches both, the HitReads value wins because it is
				// written last.
				int va = AnalysisMethodComboBox.SummarizationMethods
						.getValueForString(selectedItem);
				if (va > -1) {
					panel.getParamMap().put(key, va);
					isValid = true;
				}
				va = AnalysisMethodComboBox.HitReads
						.getValueForString(selectedItem);
				if (va > -1) {
					panel.getParamMap().put(key, va);
					isValid = true;
				}
				if (!isValid) {
					// Only for this key is the display name stripped before the plain string is
					// stored.
					if (key.equals("RULE_SET_VALUE")){
						selectedItem = GenomeBuildUtil
								.removeDisplayNameFromEntity(selectedItem);
					}
					panel.getParamMap().put(key, selectedItem);
				}

			}
			// The tooltip repeats the selected text so that items too long for the box can still
			// be read.
			if (null != comboBox.getSelectedItem()) {
				comboBox.setToolTipText(comboBox.getSelectedItem().toString());
			}
			GPRAnalysisMethodDisplayView.enableSaveButton(true);
		}
	}
}
