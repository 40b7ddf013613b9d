/*
 * Edits proxy settings through a use-proxy checkbox and fields for host, domain, port, user and
 * password, all backed by proxySettingMap, which ProxyUtil loads and saves. Field and checkbox
 * events write straight into that map under each component's name, enable the apply button and
 * mark the tab dirty. Apply passes the map to ProxyUtil and then reloads the form from ProxyUtil.
 * A second map holds old and new value pairs per setting: init records the old values after
 * building the form, and callSaveOnDirty records the new ones before asking isPageDirty. The field
 * accessors return null until init or createProxySettingPanel has run.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.chain.Context;

public class ProxySettingsPanel extends TabPanel implements
		IOldNewValuesValidate {

	private static final long serialVersionUID = 162426435278135611L;

	private JPasswordField proxyPassword;

	private JTextField proxyDomain;

	private JTextField proxyPort;

	private JTextField proxyUser;

	private JTextField proxyHost;

	/**
	 * Keyed by upper-case setting names such as PROXY_HOST, not by component names. setOldvalues
	 * and setNewValues store into it through createOldNewValues and setValues.
	 */
	private Map<String, String[]> oldNewvalues = new HashMap<String, String[]>();

	GPRButton applyButton;
	JCheckBox allowOthersJobs;
	/**
	 * Its component name "useProxy" is the key that the checkbox listener writes and
	 * setProxySettingValues reads.
	 */
	JCheckBox useProxySetting;

	/**
	 * Keyed by component name (useProxy, proxyHost, proxyPort and so on). Each
	 * setProxySettingValues call replaces it with the map from ProxyUtil, so edits that were not
	 * applied are lost on reload.
	 */
	protected HashMap<String, String> proxySettingMap;

	/**
	 * Maps a field's component name to its label text, which prefixes the empty-value warnings.
	 */
	protected HashMap<String, String> keyDisplayStringMap = new HashMap<String, String>();

	/**
	 * Created in createProxySettingPanel. Its enabled state signals that there are edits not yet
	 * applied.
	 */
	protected GPRButton applyBtn;

	public JPasswordField getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(JPasswordField proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public JTextField getProxyDomain() {
		return proxyDomain;
	}

	public void setProxyDomain(JTextField proxyDomain) {
		this.proxyDomain = proxyDomain;
	}

	public JTextField getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(JTextField proxyPort) {
		this.proxyPort = proxyPort;
	}

	public JTextField getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(JTextField proxyUser) {
		this.proxyUser = proxyUser;
	}

	public JTextField getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(JTextField proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setApplyBtn(GPRButton applyBtn) {
		this.applyBtn = applyBtn;
	}

	public ProxySettingsPanel(String name, String title, String description) {
		super(name, title, description);
	}

	/**
	 * Creates every field and listener, loads the stored values, and lays out a two-column grid of
	 * labels and fields. Calling it again creates new components and rebinds every field reference
	 * to them.
	 */
	public JPanel createProxySettingPanel() {

		GPRPanel proxyPanel = new GPRPanel(true, new GridBagLayout());

		useProxySetting = new JCheckBox(
				Messages.getMessage(150883));

		useProxySetting.setName("useProxy");

		String description = Messages.getMessage(150837);
		JLabel jlabel = new JLabel();
		jlabel.setText(description);
		jlabel.setPreferredSize(new Dimension(350, 70));
		JTextArea area = new JTextArea(description);
		area.setPreferredSize(new Dimension(350, 70));
		area.setWrapStyleWord(true);
		JLabel proxyDomainLabel = new JLabel(
				Messages.getMessage(150885));
		JLabel proxyHostLabel = new JLabel(
				Messages.getMessage(150884),
				SwingConstants.TRAILING);
		JLabel proxyPortLabel = new JLabel(
				Messages.getMessage(150886),
				SwingConstants.TRAILING);
		JLabel proxyUserLabel = new JLabel(
				Messages.getMessage(150887),
				SwingConstants.TRAILING);
		JLabel proxyPasswordLabel = new JLabel(
				Messages.getMessage(150888),
				SwingConstants.TRAILING);

		applyBtn = new GPRButton(
				Messages.getMessage(150078));

		// Fires on Enter in a field. A non-blank value is trimmed, stored under the field's name
		// and written back trimmed. A blank or whitespace-only value leaves the map unchanged and
		// shows a warning prefixed by the field's label, or by nothing when the field has no label
		// entry.
		ActionListener valueListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source instanceof JTextField) {
					JTextField field = (JTextField) source;
					String name = field.getName();
					String value = field.getText();
					String displayString = keyDisplayStringMap.get(name);
					if (name != null && name.trim().length() > 0 && value != null && value.trim().length() > 0) {
						proxySettingMap.put(name, value.trim());
						field.setText(value.trim());
						applyBtn.setEnabled(true);
						setDirty(true);
					} else {
						JOptionPane.showMessageDialog(null,
								((displayString == null ? "" : displayString)
										+ Messages
												.getMessage(150846)));
					}
				}
			}
		};

		// Unlike the Enter path, each key release stores the trimmed text even when it is empty.
		// Clearing a field therefore records "" in the map, and applySetting later reports it.
		KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				Object source = e.getSource();
				if (source instanceof JTextField) {
					JTextField field = (JTextField) source;

					String name = field.getName();
					String value = field.getText();
					// The password field is a JTextField subclass, so it takes this path too, and
					// its text is read through getText.
					proxySettingMap.put(name, value.trim());
					applyBtn.setEnabled(true);
					setDirty(true);
				}

			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Marks the tab dirty for any key, including keys that change no text.
				setDirty(true);
			}
		};

		// Each field starts disabled. The checkbox listener, or a stored useProxy value of true,
		// enables it. Its name is both its map key and its key for the label lookup.
		proxyDomain = new JTextField(25);
		proxyDomain.setName("proxyDomain");
		proxyDomain.addActionListener(valueListener);
		proxyDomain.addKeyListener(keyListener);
		proxyDomain.setEnabled(false);
		keyDisplayStringMap.put(proxyDomain.getName(),
				Messages.getMessage(150885));

		proxyHost = new JTextField(25);
		proxyHost.setName("proxyHost");
		proxyHost.addActionListener(valueListener);
		proxyHost.addKeyListener(keyListener);
		proxyHost.setEnabled(false);

		keyDisplayStringMap.put(proxyHost.getName(),
				Messages.getMessage(150884));

		proxyPort = new JTextField(25);
		proxyPort.setName("proxyPort");
		proxyPort.addActionListener(valueListener);
		proxyPort.addKeyListener(keyListener);
		proxyPort.setEnabled(false);

		keyDisplayStringMap.put(proxyPort.getName(),
				Messages.getMessage(150886));

		proxyUser = new JTextField(25);
		proxyUser.setName("proxyUser");
		proxyUser.addActionListener(valueListener);
		proxyUser.addKeyListener(keyListener);
		proxyUser.setEnabled(false);

		keyDisplayStringMap.put(proxyUser.getName(),
				Messages.getMessage(150887));

		proxyPassword = new JPasswordField(25);
		proxyPassword.setName("proxyPassword");
		proxyPassword.addActionListener(valueListener);
		proxyPassword.addKeyListener(keyListener);

		proxyPassword.setEnabled(false);

		keyDisplayStringMap.put(proxyPassword.getName(),
				Messages.getMessage(150888));

		// Stores the checkbox state as "true" or "false" under useProxy, then enables or disables
		// all five fields to match.
		useProxySetting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JCheckBox jCheckBox = (JCheckBox) event.getSource();
				String name = jCheckBox.getName();
				if (name != null) {
					boolean value = jCheckBox.isSelected();
					proxySettingMap.put(name, ""+value);
					applyBtn.setEnabled(true);
					setDirty(true);

					enableProxySetting(value);
				}
			}
		});
		// Runs only after every field exists, because setProxySettingValues writes into each of
		// them.
		setProxySettingValues();

		// Row counter. A label and its field share a row, so only the field's add increments it.
		// Rows run 0 description, 1 checkbox, 2 host, 3 domain, 4 port, 5 user, 6 password, 7
		// button.
		int fila = 0;

		/***********************************************************************
		 * GridBagConstraints Location Name Grid x, Grid y Grid width,Grid height
		 * Weight x Weight y Anchor Resize Inset top, Inset left, Inset bottom,
		 * Inset right internal padx Internal pady
		 **********************************************************************/

		/* Description */
		proxyPanel.add(jlabel, new GridBagConstraints(0, fila++, 2, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));

		proxyPanel.add(useProxySetting, new GridBagConstraints(0, fila++, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 10), 0, 0));
		/* Proxy Host */

		proxyPanel.add(proxyHostLabel, new GridBagConstraints(0, fila, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));

		proxyPanel.add(proxyHost, new GridBagConstraints(1, fila++, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 5, 10), 0, 0));

		/* Proxy domain */

		proxyPanel.add(proxyDomainLabel, new GridBagConstraints(0, fila, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));

		proxyPanel.add(proxyDomain, new GridBagConstraints(1, fila++, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));

		/* Proxy port */

		proxyPanel.add(proxyPortLabel, new GridBagConstraints(0, fila, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));

		proxyPanel.add(proxyPort, new GridBagConstraints(1, fila++, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 5, 10), 0, 0));

		/* Proxy User */

		proxyPanel.add(proxyUserLabel, new GridBagConstraints(0, fila, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10), 0, 0));

		proxyPanel.add(proxyUser, new GridBagConstraints(1, fila++, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 5, 10), 0, 0));

		/* Proxy Password */

		proxyPanel.add(proxyPasswordLabel, new GridBagConstraints(0, fila, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 15, 10), 0, 0));

		proxyPanel.add(proxyPassword, new GridBagConstraints(1, fila++, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 15, 10), 0, 0));

		/* Apply button */
		proxyPanel.add(getButtonPanel(), new GridBagConstraints(0, fila++, 2, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));

		return proxyPanel;
	}

	public JCheckBox getUseProxySetting() {
		return useProxySetting;
	}

	public void setUseProxySetting(JCheckBox useProxySetting) {
		this.useProxySetting = useProxySetting;
	}

	/**
	 * Attaches the apply action and sets the button mnemonic to A. It starts the button disabled
	 * and the tab clean, because the fields were just filled from stored values.
	 */
	private GPRPanel getButtonPanel() {
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applySetting();
			}

		});

		applyBtn.setEnabled(false);
		setDirty(false);
		applyBtn.setMnemonic(KeyEvent.VK_A);
		GPRPanel allButton = new GPRPanel();
		allButton.setLayout(new FlowLayout(FlowLayout.CENTER));

		allButton.add(applyBtn);

		return allButton;

	}

	/**
	 * Sends the whole map to ProxyUtil. On success it disables the button, clears dirty and
	 * records the current fields as old values. On failure it scans for null or empty values and
	 * warns about only the last one met in HashMap iteration order; for example, with proxyPort
	 * and proxyUser both empty, one label is shown. If no value is empty, no message appears. In
	 * both cases the map and fields are then reloaded from ProxyUtil, and the button stays enabled
	 * after a failure.
	 */
	protected boolean applySetting() {
		boolean result = true;
		String displayName = "";
		result = ProxyUtil.setProxySetting(proxySettingMap);

		if (result) {
			applyBtn.setEnabled(false);
			setDirty(false);
			setOldvalues();
		} else {
			Set<Entry<String, String>> set = proxySettingMap.entrySet();
			for (Map.Entry<String, String> me : set) {
				String value = me.getValue();
				if (value == null || value.isEmpty()) {
					displayName = keyDisplayStringMap.get(me.getKey());
				}
			}
			if (!displayName.isEmpty()) {
				JOptionPane.showMessageDialog(null, displayName + " "
						+ Messages.getMessage(150846));
			}
		}
		setProxySettingValues();
		return result;
	}

	/**
	 * Changes only the five input fields; the checkbox and the apply button keep their state.
	 */
	void enableProxySetting(boolean enabled) {
		proxyDomain.setEnabled(enabled);
		proxyHost.setEnabled(enabled);
		proxyPort.setEnabled(enabled);
		proxyUser.setEnabled(enabled);
		proxyPassword.setEnabled(enabled);
	}

	/**
	 * Clears all five fields before filling them, so a key that is missing or blank in the stored
	 * map leaves its field empty instead of keeping old text. Stored values are shown trimmed. A
	 * null or empty map changes neither the checkbox nor which fields are enabled.
	 */
	protected void setProxySettingValues() {

		String useProxyValue = null;

		proxySettingMap = ProxyUtil.getSetProxySetting();

		proxyDomain.setText("");
		proxyHost.setText("");
		proxyPort.setText("");
		proxyUser.setText("");
		proxyPassword.setText("");

		if (proxySettingMap != null && proxySettingMap.size() > 0) {
			useProxyValue = proxySettingMap.get("useProxy");

			// Boolean.valueOf gives true only for "true" in any letter case. Any other non-blank
			// text unchecks the box and disables the fields.
			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				Boolean value = Boolean.valueOf(useProxyValue);
				useProxySetting.setSelected(value);
				enableProxySetting(value);
			}
			useProxyValue = proxySettingMap.get("proxyDomain");

			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				proxyDomain.setText(useProxyValue.trim());
			}

			useProxyValue = proxySettingMap.get("proxyHost");

			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				proxyHost.setText(useProxyValue.trim());
			}

			useProxyValue = proxySettingMap.get("proxyPort");

			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				proxyPort.setText(useProxyValue.trim());
			}
			useProxyValue = proxySettingMap.get("proxyUser");

			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				proxyUser.setText(useProxyValue.trim());
			}
			useProxyValue = proxySettingMap.get("proxyPassword");

			if (useProxyValue != null && useProxyValue.trim().length() > 0) {
				proxyPassword.setText(useProxyValue.trim());
			}

		}

	}

	/**
	 * Creates description boxes panel.
	 */

	private static JPanel getDescriptionPanel() {
		return SureCallViewUtils.createDescriptionBoxes(
				" " + Messages.getMessage(150883), null);
	}

	/**
	 * The form sits in row 1 with weights 1.0 but fill NONE, so it keeps its preferred size in the
	 * top-left corner.
	 */
	public void init() {
		this.setLayout(new GridBagLayout());

		/*
		 * Proxy setting panel
		 */
		JPanel proxySettingPanel = createProxySettingPanel();

		this.add(proxySettingPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 12, 2, 7), 0, 0));

		// The snapshot is taken after createProxySettingPanel has loaded the stored settings, so
		// callSaveOnDirty compares against those loaded values.
		setOldvalues();
	}

	@Override
	public void refresh() {

	}

	public void refresh(final Context context) {
		// Ignores the context and rebuilds through init, which also takes a new old-value
		// snapshot.
		init();
	}

	@Override
	public void callSaveOnDirty() {
		// New values must be recorded before isPageDirty is asked. If it reports changes, an error
		// dialog is shown and nothing is saved; otherwise the dirty flag and the apply button are
		// cleared.
		setNewValues();
		if (isPageDirty()) {
			JOptionPane
					.showMessageDialog(
							MainApp.mainFrame,
							Messages.getMessage(150761),
							Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
		} else {
			setDirty(false);
			applyBtn.setEnabled(false);
		}
	}

	/**
	 * Records the current field values as the old values.
	 * 
	 */
	public void setOldvalues() {
		// setNewValues must use these same six keys so that each old value pairs with its new one.
		oldNewvalues.put("USE_PROXY_SETTINGS", createOldNewValues(String
				.valueOf(getUseProxySetting().isSelected())));
		// getPassword returns a char array, which is turned into a String so it can be stored like
		// the other text values.
		oldNewvalues.put("PROXY_PASSWORD",
				createOldNewValues(new String(getProxyPassword().getPassword())));
		oldNewvalues.put("PROXY_DOMAIN",
				createOldNewValues(getProxyDomain().getText()));
		oldNewvalues.put("PROXY_PORT",
				createOldNewValues(getProxyPort().getText()));
		oldNewvalues.put("PROXY_USER_NAME",
				createOldNewValues(getProxyUser().getText()));
		oldNewvalues.put("PROXY_HOST",
				createOldNewValues(getProxyHost().getText()));

	}

	/**
	 * Records the current field values as the new values.
	 * 
	 */
	public void setNewValues() {
		// Reads the same six components, under the same keys, as setOldvalues.
		setValues("USE_PROXY_SETTINGS", String.valueOf(getUseProxySetting()
				.isSelected()));
		setValues(
				"PROXY_PASSWORD",
				new String(getProxyPassword().getPassword()));
		setValues("PROXY_DOMAIN", getProxyDomain().getText());
		setValues("PROXY_PORT", getProxyPort().getText());
		setValues("PROXY_USER_NAME", getProxyUser().getText());
		setValues("PROXY_HOST", getProxyHost().getText());
	}

	public Map<String, String[]> getValues() {
		// Returns the live map rather than a copy, so callers see later updates.
		return oldNewvalues;
	}
}
