package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * It's a listener class of {@link JCheckBox} which will be used to generate
 * the value of parameter key and saves the parameter key value to corresponding
 * analysis method.
 */

public class CheckBoxComponentListener implements ActionListener {
	/* Reference of Abstract parameter Panel */

	private AbstractParameterPanel panel;

	/* Parameter key name */
	private String key;

	/* Reference of Overlay Text Field */

	private OverlayTextField overTxtField;

	/**
	 * 
	 * @param panel
	 * @param key
	 * @param overTxtField
	 */
	public CheckBoxComponentListener(AbstractParameterPanel panel, String key,
			OverlayTextField overTxtField) {
		this.panel = panel;
		this.key = key;
		this.overTxtField = overTxtField;
	}

	/**
	 * Performs the task when corresponding event or value change occur.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() instanceof JCheckBox) {
			JCheckBox chkBox = (JCheckBox) e.getSource();

			// Only a named box whose name matches one of the four message texts, ignoring case, is
			// locked; a box with a null name can always be deselected.
			if (null != chkBox.getName() && checkForName(chkBox.getName())) {

				String confirmMessage = Messages.applyPattern(
						150806,
						new Object[] { chkBox.getName() });

				// These check boxes may not be deselected
				if (!chkBox.isSelected()) {
					JOptionPane.showMessageDialog(null, confirmMessage,
							Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
					// Re-selecting and returning before the map update keeps the stored value as
					// the selected state. JCheckBox.setSelected fires no ActionEvent, so this does
					// not re-enter the listener.
					chkBox.setSelected(true);
					return;
				}
			}

			// The stored value is the message text followed by "true" or "false", trimmed at both
			// ends.
			String value = (Messages.getMessage(150160)+chkBox.isSelected())
					.trim();

			panel.getParamMap().put(key, value);

			// Writing the same text back fires the field's document events again without changing
			// its content.
			String str = overTxtField.getText();
			overTxtField.setText(str);

		}

	}

	/**
	 * Check whether the name is one of the check boxes that must stay selected.
	 * 
	 * @param name
	 * @return boolean value
	 */
	private boolean checkForName(String name) {
		if (name.equalsIgnoreCase(Messages
				.getMessage(150617))) {
			return true;
		} else if (name.equalsIgnoreCase(Messages
				.getMessage(150619))) {
			return true;
		} else if (name.equalsIgnoreCase(Messages
				.getMessage(150620))) {
			return true;
		} else if (name.equalsIgnoreCase(Messages
				.getMessage(150622))) {
			return true;
		}
		return false;
	}
}
