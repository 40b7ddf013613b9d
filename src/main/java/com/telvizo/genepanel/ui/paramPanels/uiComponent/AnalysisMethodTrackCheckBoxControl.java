/*
 * Builds one Swing parameter group that pairs an optional "filter by track" check box with one or
 * more track combo boxes, laying them out in a GridBag panel and syncing them with a parameter
 * panel. The constructor gathers the check box's own parameter and every combo box's parameters
 * into one list. addRequiredListenere must run before updateParameterValues or updateValues,
 * because it stores the parameter panel they write to. addComponentToPanel must also run first,
 * because it creates the entity label and keeps the last combo box, which updateParameterValues
 * and updateVisibility then drive.
 */
package com.telvizo.genepanel.ui.paramPanels.uiComponent;

import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.navigator.Parameter;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AnalysisMethodTrackCheckBoxControl implements IAnalysisMethodComponent {

	/**
	 * Both track keys are removed from, or added to, the panel's dirty set together, so they
	 * behave as a single "track still required" mark.
	 */
	private static final List<String> TRACK_KEYS = Arrays.asList(IParameters.SELECTED_TRACK_TO_FILTER, IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER);
	private String key;
	private List<AnalysisMethodComboBox> tracksComboBoxes;
	private JCheckBox trackBasedFilterCheck;
	private AbstractParameterPanel paramPanel;
	private List<Parameter> params = new ArrayList<>();
	private boolean isHorizontalLine;
	private boolean showTrackFilterCheckBox;
	private String selectEntityLabel;
	private JLabel selecttrack;
	/**
	 * Set during layout to the last combo box in the list; only that box is reset or disabled by
	 * the advanced-filter and visibility logic.
	 */
	private AnalysisMethodComboBox analysisMethodComboBox;

	public AnalysisMethodTrackCheckBoxControl(Parameter parameter, String comboBoxlabelText,
			List<AnalysisMethodComboBox> tracksComboBoxLabels) {
		this.key = parameter.getKey();
		this.tracksComboBoxes = tracksComboBoxLabels;
		trackBasedFilterCheck = new JCheckBox(comboBoxlabelText);
		// The default value is parsed as a boolean, so anything other than "true"
		// (case-insensitive), including null, leaves the box unchecked.
		trackBasedFilterCheck.setSelected(Boolean.parseBoolean(parameter.getDefaultValue()));
		// A parameter with the key RULE_SET_FILTER_FLAG_CHECK_TEMP still drives the check box but
		// is left out of the reported parameter list.
		if (!parameter.getKey().equalsIgnoreCase("RULE_SET_FILTER_FLAG_CHECK_TEMP")) {
		   params.add(parameter);
		}
		for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
			params.addAll(trackCombo.getParams());
		}
	}

	public void init() {
		setComboBoxSize();
	}

	@Override
	public void addRequiredListenere(AbstractParameterPanel parameterPanel) {
		this.paramPanel = parameterPanel;
		//register listeners on each track combo box
		for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
			trackCombo.addRequiredListenere(parameterPanel, trackBasedFilterCheck);
		}

		ActionListener analysisBasedFilterListener = new ActionListener() {
			@Override public void actionPerformed(ActionEvent event) {
				JCheckBox source = (JCheckBox) event.getSource();
				boolean selected = source.isSelected();
				// Reacts only when the check box text contains the text of message 151400; other
				// check boxes sharing this listener are ignored.
				if (source.getText().contains(Messages.getMessage(151400)))
				   updateValues(source.getText(), selected);
			}
		};
		// Every action listener is stripped first, so calling this method again leaves at most one
		// listener from here rather than stacking them.
		for (ActionListener action : trackBasedFilterCheck.getActionListeners()) {
			trackBasedFilterCheck.removeActionListener(action);
		}
		if(isShowTrackFilterCheckBox()){
		  trackBasedFilterCheck.addActionListener(analysisBasedFilterListener);
		}
	}

	@Override
	public int addComponentToPanel(JPanel panel, int row, int column) {
		selecttrack = new JLabel(selectEntityLabel);
		selecttrack.setVisible(true);
		if(isShowTrackFilterCheckBox()){
		  panel.add(trackBasedFilterCheck, new GridBagConstraints(1, row++, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(20, 90, 0, 0), 0, 0));
		} else {
		  // With no check box, the entity label takes its place one row down, padded further right
		  // when there is a single combo box.
		  if(tracksComboBoxes.size()==1){
		     panel.add(selecttrack, new GridBagConstraints(1, row + 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			   GridBagConstraints.NONE, new Insets(0, 110, 0, 0), 0, 0));
		} else {
		 panel.add(selecttrack, new GridBagConstraints(1, row + 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		}
		}
		for (int i = 0; i < tracksComboBoxes.size(); i++) {
			analysisMethodComboBox = tracksComboBoxes.get(i);
			analysisMethodComboBox.addComponentToPanel(panel, row, i+1);
		}
		// This keeps the row count in step with the shown case, where the check box line already
		// advanced it.
		if(!isShowTrackFilterCheckBox()) {
		   row++;
		}
		String infoMsg = "";
		if (selectEntityLabel != null && selectEntityLabel.contains("track")) {
			infoMsg = Messages.getMessage(152540);
		} else if (selectEntityLabel != null && selectEntityLabel.contains("Rule")) {
			infoMsg = Messages.getMessage(152541);
		}

		// The hint is added only when more than one genome build is supported. It stays empty
		// unless the entity label mentions "track" or "Rule".
		if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
			if (tracksComboBoxes.size() == 1) {
				panel.add(new GPRLabel(infoMsg), new GridBagConstraints(2, row++ + 1, 2, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, -270, 10, 10), 0, 0));
			} else {
				panel.add(new GPRLabel(infoMsg), new GridBagConstraints(2, row++ + 1, 2, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, -50, 0, 10), 0, 0));
			}
		}
		if (isHorizontalLine) {
			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			row++;
			panel.add(separator,
					new GridBagConstraints(0, row, 7, 1, 0, 0, GridBagConstraints.EAST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 40, 0));
		}
		row++;
		return row;
	}

	@Override
	public void updateParameterValues(Properties properties) {
		for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
			trackCombo.updateParameterValues(properties);
		}
		String value = properties.getProperty(key);
		if (value != null && !value.isEmpty()) {
			Boolean selected = Boolean.valueOf(value);
			trackBasedFilterCheck.setSelected(selected);
			// Turning the filter off means no track needs choosing, so the track keys no longer
			// block saving.
			if (!selected) {
				paramPanel.getDirtyParams().removeAll(TRACK_KEYS); // no track is needed while the filter is off
			}
			// Without a visible check box there is no way to switch tracks off, so the combos are
			// always enabled once the key has a value.
			if(!isShowTrackFilterCheckBox()) {
			  selected=true;
			}
			for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
			   trackCombo.getActualValue().setEnabled(selected);
			   trackCombo.getTextField().setEnabled(selected);
			   trackCombo.getActualValue().setOverlayVisible(selected);
			}			
		}
		// For the AIO analysis type, a folder path that lacks the text of message 152721 resets
		// the last combo box to its first entry.
		if(!properties.getProperty(IParameters.SELECTED_TRACK_FOLDER_PATH_TO_FILTER).toString().contains(Messages.getMessage(152721)) && paramPanel.getAnalysisMethod().getMetohdType().equals(AnalysisMethodType.AIO_ANALYSIS))
			analysisMethodComboBox.getTextField().setSelectedIndex(0);
		// The advanced filter flag overrides the track choice: the last combo box is reset to its
		// first entry and locked, along with its labels.
		if(Boolean.valueOf(properties.getProperty(IParameters.ADVANCE_FILTER_FLAG).toString()) ) {
			analysisMethodComboBox.getTextField().setSelectedIndex(0);
			analysisMethodComboBox.getTextField().setEnabled(false);
			analysisMethodComboBox.getLabelForTextBox().setEnabled(false);
			selecttrack.setEnabled(false);
		} else { 
			analysisMethodComboBox.getTextField().setEnabled(true);
			analysisMethodComboBox.getLabelForTextBox().setEnabled(true);
			selecttrack.setEnabled(true);
		}
	}

	@Override
	public List<Parameter> getParams() {
		return params;
	}
	
	public void setParams(List<Parameter> params) {
		this.params = params;
	}

	/**
	 * Mirrors the check box state onto every combo box and records it under FILTER_TRACK_FLAG. The
	 * save button is enabled even when the text does not match.
	 */
	public void updateValues(String selectedValue, boolean selected) {
		if (selectedValue.contains(Messages.getMessage(151400))) {		
			for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
				trackCombo.getActualValue().setEnabled(selected);
				trackCombo.getTextField().setEnabled(selected);
				trackCombo.getActualValue().setOverlayVisible(selected);
			}
			paramPanel.getParamMap().put(IParameters.FILTER_TRACK_FLAG, String.valueOf(selected));
			// The keys are cleared first and then re-added only when the filter is on, so the
			// dirty set never holds duplicates.
			paramPanel.getDirtyParams().removeAll(TRACK_KEYS);
			if (selected) {
				paramPanel.getDirtyParams().addAll(TRACK_KEYS); // until a track is chosen, as in the other variant filter steps
			}
		}
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}

	public void setHorizontalLine(boolean addHorizontalLine) {
		this.isHorizontalLine = addHorizontalLine;
	}

	/**
	 * Setting the maximum, minimum and preferred sizes all to 170×30 stops GridBag from stretching
	 * or shrinking the combo fields.
	 */
	public void setComboBoxSize() {
		for (AnalysisMethodComboBox trackCombo : tracksComboBoxes) {
			trackCombo.getTextField().setMaximumSize(new Dimension(170, 30));
			trackCombo.getTextField().setMinimumSize(new Dimension(170, 30));
			trackCombo.getTextField().setPreferredSize(new Dimension(170, 30));
		}
	}
	public boolean isShowTrackFilterCheckBox() {
		return showTrackFilterCheckBox;
	}

	public void setShowTrackFilterCheckBox(boolean showTrackFilterCheckBox) {
		this.showTrackFilterCheckBox = showTrackFilterCheckBox;
	}
	
	public String getSelectEntityLabel() {
		return selectEntityLabel;
	}

	public void setSelectEntityLabel(String selectEntityLabel) {
		this.selectEntityLabel = selectEntityLabel;
	}
	
	/**
	 * A disabled view also resets the last combo box to its first entry, so no stale track stays
	 * selected.
	 */
	@Override public void updateVisibility(boolean isViewVisible, boolean enable) {
		if (!enable) {
			analysisMethodComboBox.getTextField().setSelectedIndex(0);				
		}
		analysisMethodComboBox.getTextField().setEnabled(enable);
		analysisMethodComboBox.getLabelForTextBox().setEnabled(enable);
		selecttrack.setEnabled(enable);

	}

}
