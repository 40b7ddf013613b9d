/*
 * Parameter panel for copy-number preprocessing with one setting, the design used in CN calling,
 * shown as a combo box of DesignUsed values. getParamPanel builds the combo box and attaches a
 * ComboBoxChangeValueListener for the parameter key. setParamPropertiesToUI must run afterwards,
 * as the base class does, because it selects the stored item in that combo box. The parameter is
 * stored as an index into DesignUsed.values(), falling back to the entry in the default cyto CNV
 * parameters file when the analysis method has none.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.paramPanels.actions.ComboBoxChangeValueListener;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.ExtendedProperties;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JPanel;

public class CNPreprocessingParamPanel extends AbstractParameterPanel {

	private GPRLabel designToBeUsedInCNCallingLabel;
	private GPROverlayable designToBeUsedInCNCallingValue;
	private OverlayComboBox designToBeUsedInCNCallingComboBox;

	/**
	 * Array order defines the stored index; with the single BACKBONE_ONLY constant, "0" is the
	 * only index that resolves.
	 */
	public DesignUsed[] DesignUsedValues = DesignUsed.values();

	/**
	 * Grid row counter kept across calls; each added setting takes the current row and advances it
	 * by one.
	 */
	private int yIndex = 0;

	public CNPreprocessingParamPanel() {
	}

	@Override
	public void setParamPropertiesToUI() {
		ExtendedProperties paramMap = getAnalysisMethod().getParamMap();
		Properties defaultProperties = new Properties();
		defaultProperties = PropertyFileReaderWriter.readFile("DEFAULT_CYTO_CNV_ANALYSIS_METHOD_PARAMS_FILE");
		if (defaultProperties == null)
			defaultProperties = new Properties();
		setDesignToBeUsedInCallingValueToUI(paramMap, defaultProperties);
	}

	private void setDesignToBeUsedInCallingValueToUI(Properties paramMap, Properties defaultProperties) {
		String dictionary = (String) paramMap.get(DESIGN_TO_BE_USED_IN_CN_CALLING_READS);
		// A missing or empty stored value falls back to the default file's entry; for example, a
		// default of "0" selects BACKBONE_ONLY.
		if (dictionary == null || dictionary.equals("")) {
			designToBeUsedInCNCallingComboBox.setSelectedItem(DesignUsedValues[Integer
					.parseInt(defaultProperties.getProperty(DESIGN_TO_BE_USED_IN_CN_CALLING_READS))]);
		} else {
			designToBeUsedInCNCallingComboBox.setSelectedItem(DesignUsedValues[Integer.parseInt(dictionary)]);
		}
	}

	@Override
	public JPanel getParamPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		JPanel paramPanel = new JPanel(new FlowLayout());

		adddesignToBeUsedInCNCalling(panel);

		paramPanel.add(panel);
		return paramPanel;
	}

	/**
	 * Add designToBeUsedInCNCalling to the panel
	 * 
	 * @param panel
	 */
	private int adddesignToBeUsedInCNCalling(JPanel panel) {

		designToBeUsedInCNCallingLabel = new GPRLabel(Messages.getMessage(152024) + ":");
		designToBeUsedInCNCallingLabel.setToolTipText(Messages.getMessage(152025));

		designToBeUsedInCNCallingValue = new GPROverlayable(new OverlayComboBox(DesignUsedValues),
				1, "");
		// The overlay wraps the combo box, so the inner combo is kept separately for
		// setParamPropertiesToUI to select items in.
		designToBeUsedInCNCallingComboBox = (OverlayComboBox) designToBeUsedInCNCallingValue.getActualComponent();
		designToBeUsedInCNCallingComboBox.addItemListener(new ComboBoxChangeValueListener(this,
				DESIGN_TO_BE_USED_IN_CN_CALLING_READS, designToBeUsedInCNCallingValue));

		panel.add(designToBeUsedInCNCallingLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 50, 0, 10), 0, 0));

		// The label sits right-aligned in column 0 and the combo in column 1 with horizontal
		// weight on the same row; yIndex++ moves to the next row only after both are placed.
		panel.add(designToBeUsedInCNCallingValue,
				new GridBagConstraints(1, yIndex++, 1, 1, 1, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 10), 40, 0));

		return yIndex;
	}

	public enum DesignUsed {
		BACKBONE_ONLY(Messages.getMessage(152022));

		private String displayString;

		DesignUsed(String value) {
			this.setDisplayString(value);
		}

		public String getDisplayString() {
			return displayString;
		}

		public void setDisplayString(String displayString) {
			this.displayString = displayString;
		}

		@Override
		public String toString() {
			// Returns the message text so the combo box shows it instead of the constant name.
			return getDisplayString();
		}
	}

	@Override
	public String getDescriptionString() {
		return Messages.getMessage("CN_PREPROCESSING_PARAMS");
	}

	@Override
	public String getDetailsString() {
		return Messages.getMessage(152026);
	}

}
