/*
 * Builds a settings tab where the user enters a user name and password, imports a properties file
 * holding CLIENT_KEY, CLIENT_SECRET and BENCH_AUTH_URL, sets AUTO_UPLOAD_ON_SIGN_OFF, tests the
 * connection, and applies the values to the shared store from CartageniaUtil.getProperties(),
 * which is then written to the file named by the CARTAGENIA_CONFIG_FILE application property. init
 * must run first, because it builds the components, wires the listeners and loads the stored
 * values into the fields and the old-value map. Imported client values wait in tempProperties
 * until Apply, and the stored values serve as the fallback when no complete import exists. The
 * hidden correctLbl's text works as a state flag. It holds message 152650 when the three client
 * values are present and 152646 when they are not, and several listeners branch on it.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.SCBalloonTipBox;
import com.telvizo.genepanel.proxy.Crypto;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.util.CartageniaUtil;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Class to interact with Cartagenia benchLink.
 *
 */

public class CartageniaConnectionSettingPanel extends TabPanel implements
		IOldNewValuesValidate {

	private static final long serialVersionUID = 1L;

	private JCheckBox autoUploadChkBox;
	/**
	 * This initial label is replaced in getCredentialPanel, which creates the instance that is
	 * actually added to the layout.
	 */
	private JLabel overlayable = new JLabel(
			OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
	 private static Color BACK_COLOR = Color.WHITE;
	private JTextField usernameTxtField;
	private JPasswordField passwordTxtField;
	/**
	 * Maps each setting key to the array from createOldNewValues. setOldvalues fills it from the
	 * stored properties, setNewValues updates it from the fields, and getValues exposes it.
	 */
	private Map<String, String[]> oldNewValues = new HashMap<String, String[]>();
	private JButton applyBtn;
	private JButton cancelBtn;
	/**
	 * This label is never shown: each place that sets its text also calls setVisible(false).
	 * Listeners read its text as the configured or not-configured flag.
	 */
	private JLabel correctLbl;
	private GPRPanel panel;
	/**
	 * Holds the credential grid built by getCredentialPanel. initializeMainPanel declares a local
	 * of the same name for the button row, and that local leaves this field untouched.
	 */
	private GPRPanel pnl;
	private JButton testConBtn;
	/**
	 * Holds the client values from the last imported file. It is cleared before each import, and
	 * also by setOriginalValues when all stored client values are empty. When it holds all three
	 * keys non-empty, save and test use it in preference to the stored values.
	 */
	private Properties tempProperties = new Properties();

	/**
	 * Constructor
	 * 
	 * @param tabTitle
	 *            title of this tab panel
	 * @param panelName
	 *            name of this tab panel
	 * @param panelDescription
	 *            description of this tab panel
	 */

	public CartageniaConnectionSettingPanel(final String tabTitle,
			final String panelName, final String panelDescription) {
		// No components are built here, so init must run before refresh or any other method that
		// reads the fields.
		super(tabTitle, panelName, panelDescription);
	}

	/**
	 * Shows a balloon tip when the client configuration is missing, otherwise
	 * resets the tooltip of the status icon.
	 */
	@Override
	public void refresh() {
		// Only the not-configured text triggers the balloon tip. Any other text, including the
		// configured one, just resets the tooltip.
		if (correctLbl.getText().equals(Messages.getMessage(152646))) {
			SCBalloonTipBox ball = new SCBalloonTipBox(overlayable,
					Messages.getMessage(152646),
					3,
					SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP);
			ball.show();
		} else {

			overlayable.setToolTipText(Messages.getMessage(152650));
		}
	}

	/**
	 * Initializes this tab panel: builds the components, registers the
	 * listeners and loads the saved Cartagenia settings.
	 */
	public void init() {

		// Set layout for the root panel
		setLayout(new GridBagLayout());

		// The components must exist before addListeners and setOriginalValues run, because both
		// dereference the fields created here.
		Component mainTabPanel = initializeMainPanel();

		this.add(mainTabPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 18.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
						3, 3, 3, 3), 0, 0));
		addListeners();
		// setOriginalValues fills the fields and disables Apply and Cancel. setOldvalues then
		// snapshots the stored values for later comparison against setNewValues.
		setOriginalValues();
		setOldvalues();

	}

	private Component initializeMainPanel() {

		// The application framework's action map binds the @Action method testConnection to the
		// button by its name, so renaming that method breaks this lookup.
		final ActionMap actionMap = Application.getInstance().getContext()
				.getActionMap(this);
		testConBtn = new JButton();
		testConBtn.setAction(actionMap.get("testConnection"));
		// Calling setText after setAction replaces the label taken from the action.
		testConBtn.setText(Messages.getMessage(150579));
		this.applyBtn = new JButton(Messages.getMessage(150078));
		this.cancelBtn = new JButton(Messages.getMessage(152071));
		applyBtn.setPreferredSize(new Dimension(60, 30));
		cancelBtn.setPreferredSize(new Dimension(60, 30));

		final GPRPanel pnl = new GPRPanel(new GridBagLayout());

		testConBtn.setPreferredSize(new Dimension(120, 30));
		// All three buttons share grid cell (0,1) with gridwidth 0 (REMAINDER), so only their left
		// insets of 200, 345 and 430 place them. For example, testConBtn starts at 200 and is 120
		// wide plus ipadx 5, so it ends near 325, before Apply at 345. Changing one inset can make
		// buttons overlap.
		pnl.add(testConBtn, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						200, 5, 5), 5, 5));

		pnl.add(applyBtn, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						345, 5, 5), 5, 5));

		pnl.add(cancelBtn, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						430, 5, 5), 5, 5));

		this.panel = new GPRPanel(new GridBagLayout());

		// The credential grid sits in row 0 and the button row in row 1, both anchored to the
		// west.
		panel.add(getCredentialPanel(), new GridBagConstraints(0, 0, 1, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(1, 5, 0, 0), 0, 0));

		panel.add(pnl, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));

		return panel;

	}

	private void addListeners() {

		this.applyBtn.addActionListener(new ActionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event.
			 * ActionEvent)
			 */
			@Override
			public void actionPerformed(final ActionEvent event) {
				// saveCartageniaDetails may return early after showing an error, but setNewValues
				// runs either way, so the new-value side always reflects the fields.
				saveCartageniaDetails();
				setNewValues();

			}
		});

		this.cancelBtn.addActionListener(new ActionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event.
			 * ActionEvent)
			 */
			@Override
			public void actionPerformed(final ActionEvent event) {

				// Cancel reloads the fields from the shared store and re-snapshots them. It then
				// restores the configured icon if the stored client values are complete.
				// tempProperties survives unless the stored client values are all empty, so an
				// earlier import still takes precedence in a later save or test.
				setOriginalValues();
				setOldvalues();
				setIconOnCancekl();
				setDirty(false);
			}
		});

		// keyReleased fires after the text has changed, so setNewValues inside enableApplyBtn
		// reads the edited value.
		usernameTxtField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				enableApplyBtn();

			}
		});

		passwordTxtField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				enableApplyBtn();

			}
		});

		// This is a second listener on the same field. It only toggles buttons: Cancel is always
		// enabled, and Test only while the flag shows the configured message.
		usernameTxtField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(final KeyEvent event) {
				cancelBtn.setEnabled(true);
				if (correctLbl.getText().equals(Messages.getMessage(152650))){
					testConBtn.setEnabled(true);
				}
			}
		});

		passwordTxtField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(final KeyEvent event) {
				cancelBtn.setEnabled(true);
				if (correctLbl.getText().equals(Messages.getMessage(152650))){
					testConBtn.setEnabled(true);
				}
			}
		});


	}

	/**
	 * Refreshes the new values first, then keeps the dirty state and Apply's enabled state in step
	 * with isPageDirty.
	 */
	protected void enableApplyBtn() {
		setNewValues();
		if (isPageDirty()) {
			setDirty(true);
			applyBtn.setEnabled(true);

		} else {
			setDirty(false);
			applyBtn.setEnabled(false);
		}

	}

	/*
	 * Method to save the cartagenia details
	 */

	private void saveCartageniaDetails() {
		// The name is trimmed before it is checked and stored, so a name made only of spaces
		// counts as empty.
		final String userName = usernameTxtField.getText().trim();

		final char[] password = getPasswordTxtField().getPassword();
		final String passwordText = new String(password);
		String authUrl = null;
		String client_secret = null;
		String client_key = null;
		// The imported values are used only when all three are present and non-empty. Otherwise
		// the else branch tries the stored values.
		if ((tempProperties.containsKey("CLIENT_KEY")
				&& tempProperties.get("CLIENT_KEY") != null && ((String) tempProperties
				.get("CLIENT_KEY")).length() > 0)
				&& (tempProperties.containsKey("CLIENT_SECRET"))
				&& (tempProperties.get("CLIENT_SECRET") != null)
				&& ((String) tempProperties.get("CLIENT_SECRET"))
						.length() > 0
				&& (tempProperties.containsKey("BENCH_AUTH_URL"))
				&& (tempProperties.get("BENCH_AUTH_URL") != null)
				&& ((String) tempProperties.get("BENCH_AUTH_URL"))
						.length() > 0) {

			authUrl = (String) tempProperties.get("BENCH_AUTH_URL");
			client_secret = (String) tempProperties
					.get("CLIENT_SECRET");
			client_key = (String) tempProperties.get("CLIENT_KEY");

		} else {

			// In the fallback branch the credentials are checked before the client values, so a
			// missing user name is reported ahead of missing client settings.
			if (userName == null || userName.isEmpty()) {

				JOptionPane.showMessageDialog(this,
						Messages.getMessage(150286),
						Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (passwordText == null || passwordText.isEmpty()) {

				JOptionPane.showMessageDialog(this,
						Messages.getMessage(150575),
						Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Stored client values are used only while the flag shows the configured message.
			// After a rejected import the flag holds 152646, so this branch is skipped even when
			// the store is complete.
			if (correctLbl.getText().equals(Messages.getMessage(152650)) && CartageniaUtil.getProperties().getProperty("CLIENT_KEY") != null
					&& !CartageniaUtil.getProperties().getProperty("CLIENT_KEY").isEmpty() && CartageniaUtil.getProperties().getProperty("CLIENT_SECRET") != null
					&& !CartageniaUtil.getProperties().getProperty("CLIENT_SECRET").isEmpty()
					&& CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL") != null
					&& !CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL").isEmpty()){
			
				client_key = CartageniaUtil.getProperties().getProperty("CLIENT_KEY");
				authUrl = CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL");
				client_secret = CartageniaUtil.getProperties().getProperty("CLIENT_SECRET");
				
			}
			// A null here means neither source supplied all three client values, so nothing is
			// written.
			if (authUrl == null || client_secret == null || client_key == null) {
				JOptionPane.showMessageDialog(MainApp.mainFrame,
						Messages.getMessage(152528),
						Messages.getMessage(150682), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// These checks repeat the credential validation for the imported-values path, which
		// skipped it above.
		if (userName == null || userName.isEmpty()) {

			JOptionPane.showMessageDialog(this, Messages.getMessage(150286),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (passwordText == null || passwordText.isEmpty()) {

			JOptionPane.showMessageDialog(this, Messages.getMessage(150575),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return;
		}		
		try {
			// Only the encrypted password goes into the store, and setOriginalValues decrypts it
			// when reloading the field.
			CartageniaUtil.getProperties().put("PASSWORD",
					Crypto.encrypt(passwordText.getBytes()));
			// These puts change the shared store that testConnection, setOldvalues and
			// setOriginalValues read, before the file is written.
			CartageniaUtil.getProperties().put("USERNAME", userName);
			CartageniaUtil.getProperties().put("CLIENT_SECRET", client_secret);
			CartageniaUtil.getProperties().put("CLIENT_KEY", client_key);
			CartageniaUtil.getProperties().put("BENCH_AUTH_URL", authUrl);
			CartageniaUtil.getProperties().put("AUTO_UPLOAD_ON_SIGN_OFF",
					String.valueOf(autoUploadChkBox.isSelected()));

			// The config file is located as a class-path resource relative to DBUtil. Replacing
			// %20 turns the URL path's encoded spaces back into spaces so File can open the path.
			final FileOutputStream outputStream = new FileOutputStream(
					new File(
							DBUtil.class
									.getResource(
											PropertyFileReaderWriter
													.getApplicationProperty("CARTAGENIA_CONFIG_FILE"))
									.getPath().replaceAll("%20", " ")));
			// Passing a null comment to store writes no comment line of our own before the
			// entries.
			CartageniaUtil.getProperties().store(outputStream, null);
			outputStream.flush();
			outputStream.close();
			// After a successful write the fields are reloaded and snapshotted from the store, so
			// the shown values and the stored values agree and Cancel is turned off.
			testConBtn.setEnabled(true);
			cancelBtn.setEnabled(false);
			setOriginalValues();
			setOldvalues();
			setDirty(false);

		} catch (final Exception e) {
			// Any failure, such as an encryption error or a resource lookup that yields null, is
			// only printed, and the buttons keep their current state.
			e.printStackTrace();
		}

	}

	/**
	 * Builds the credential grid and the auto-upload row. It also creates the fields, overlayable
	 * and correctLbl that later methods use, so it must run before addListeners.
	 */
	private Component getCredentialPanel() {

		pnl = new GPRPanel(new GridBagLayout());
		this.usernameTxtField = new JTextField(25);
		this.passwordTxtField = new JPasswordField(25);
		pnl.setBackground(BACK_COLOR);
		pnl.setLayout(new GridBagLayout());
		int row = 0;
		final JLabel usernameLabel = new JLabel(Messages.getMessage(152497),
				SwingConstants.TRAILING);
		final JLabel clientNamelabel = new JLabel(Messages.getMessage(152645), SwingConstants.TRAILING);
		final JLabel passwordLabel = new JLabel(Messages.getMessage(150231), SwingConstants.TRAILING);
		final JButton importBtn = new JButton(Messages.getMessage(150098));

		importBtn.addActionListener(new ActionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * java.awt.event.ActionListener#actionPerformed(java.awt.event.
			 * ActionEvent)
			 */
			@Override
			public void actionPerformed(final ActionEvent event) {

				final GPRFileChooserDialog openDialog = new GPRFileChooserDialog(
						CartageniaConnectionSettingPanel.class.getName());
				openDialog.setDialogTitle(Messages.getMessage(152647));
				openDialog.setApproveButtonText(Messages.getMessage(150065));
				openDialog
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// Only files whose extension appears in the comma-separated CONFIG_FILE_EXT
				// property are listed. Directories pass the filter so the user can navigate.
				openDialog.setAcceptAllFileFilterUsed(false);
				openDialog.setMultiSelectionEnabled(false);
				openDialog.setFileFilter(new FileFilter() {

					@Override
					public boolean accept(final File pathname) {

						if (pathname.isFile()) {
							// A name without a dot yields the whole name, because lastIndexOf
							// returns -1 and substring(0) follows. For example, "client" is tested
							// as "client", while "a.b.cfg" is tested as "cfg".
							String extension = pathname.getName().toString()
									.substring(pathname.getName()
											.lastIndexOf(".") + 1);
							// The comparison is exact, so case and spaces inside the list matter.
							// With CONFIG_FILE_EXT set to "properties, txt", the entry " txt"
							// never equals "txt".
							if (!Arrays
									.asList(PipelineUtil
											.getProperty("CONFIG_FILE_EXT")
											.split(",")).contains(extension))

								return false;
						}

						return true;

					}

					@Override
					public String getDescription() {
						return Messages.getMessage(152648);
					}
				});
				int iRet = openDialog
						.showOpenDialog(CartageniaConnectionSettingPanel.this);

				if (iRet == JFileChooser.APPROVE_OPTION) {
					final String filePath = openDialog.getSelectedFile()
							.getPath();

					// try-with-resources closes the stream. A load failure is only printed, and
					// whatever tempProperties then holds is judged below.
					try (FileInputStream inputStream = new FileInputStream(
							new File(filePath))) {
						// Clearing first drops the values from an earlier import.
						tempProperties.clear();
						tempProperties.load(inputStream);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// The file must hold exactly three entries, all of them the non-empty client
					// keys. Any extra line, such as a USERNAME entry, gives size 4 and rejects the
					// file.
					if ((tempProperties != null && tempProperties.size() == 3)
							&& (tempProperties
									.getProperty("CLIENT_KEY") != null && !tempProperties
									.getProperty("CLIENT_KEY").isEmpty())
							&& (tempProperties
									.getProperty("CLIENT_SECRET") != null && !tempProperties
									.getProperty("CLIENT_SECRET").isEmpty())
							&& (tempProperties
									.getProperty("BENCH_AUTH_URL") != null && !tempProperties
									.getProperty("BENCH_AUTH_URL").isEmpty())) {

						// On acceptance the icon, tooltip and flag switch to the configured state,
						// and Cancel is enabled so the import can be undone.
						overlayable
								.setIcon(OverlayableUtils
										.getPredefinedOverlayIcon("icons/overlay_correct.png"));
						overlayable.setToolTipText(Messages
								.getMessage(152650));
						correctLbl.setText(Messages.getMessage(152650));

						correctLbl.setVisible(false);
						cancelBtn.setEnabled(true);
						// Test stays off while both credential fields are empty. Otherwise Apply
						// is re-evaluated, because the imported values change the new-value side.
						if (usernameTxtField.getText().equals("")
								&& passwordTxtField.getText().equals("")) {
							testConBtn.setEnabled(false);
							
						} else {

							testConBtn.setEnabled(true);
							enableApplyBtn();
						}
					} else {

						// On rejection the flag is set to the not-configured message.
						// saveCartageniaDetails then ignores the stored client values until
						// Cancel, through setIconOnCancekl, finds them complete.
						overlayable
								.setIcon(OverlayableUtils
										.getPredefinedOverlayIcon("icons/overlay_attention.png"));

						overlayable.setToolTipText(Messages
								.getMessage(152646));
						SCBalloonTipBox ball = new SCBalloonTipBox(overlayable,
								Messages.getMessage(152646),
								3,
								SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP);
						ball.show();
						correctLbl.setText(Messages.getMessage(152646));
						correctLbl.setVisible(false);
						testConBtn.setEnabled(false);
						cancelBtn.setEnabled(true);
					}
				}
			}
		});


		autoUploadChkBox = new JCheckBox();
		
		// Only mouse clicks reach this handler. Apply is re-evaluated only when the flag shows the
		// configured message, while Cancel is enabled in both cases.
		autoUploadChkBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				  if (correctLbl.getText().equals(Messages.getMessage(152650))){
					  enableApplyBtn();
					  cancelBtn.setEnabled(true);
				  }
				  else{
					  cancelBtn.setEnabled(true);
				  }
				
			}
		});

		usernameTxtField.setPreferredSize(new Dimension(100, 25));
		passwordTxtField.setPreferredSize(new Dimension(100, 25));

		// The heading takes row 0, and row is post-incremented as each row is completed.
		pnl.add(new JLabel(Messages.getMessage(152495)),
				new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(17, 30, 5, 10), 0, 0));

		pnl.add(usernameLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(15, 60, 0, 10), 0, 0));
		pnl.add(usernameTxtField, new GridBagConstraints(1, row++, 3, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(15, 25, 0, 10), 5, 0));
		// The password field and its label share row 2, and row advances only after the label is
		// added.
		pnl.add(passwordTxtField, new GridBagConstraints(1, row, 3, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(15, 25, 0, 10), 5, 0));
		pnl.add(passwordLabel, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 60, 5, 10), 0, 0));
		// The client-name label, overlay icon, correctLbl and import button all share row 3.
		pnl.add(clientNamelabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 60, 5, 10), 0, 0));

		// The initial state comes from the stored client values. When all three are non-empty, the
		// panel shows the correct icon and the configured flag. Otherwise it shows the attention
		// icon and a balloon tip, and disables Test and Cancel.
		if (CartageniaUtil.getProperties().getProperty("CLIENT_KEY") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("CLIENT_KEY").isEmpty()
				&& CartageniaUtil.getProperties().getProperty("CLIENT_SECRET") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("CLIENT_SECRET").isEmpty()
				&& CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("BENCH_AUTH_URL").isEmpty()) {

			overlayable = new JLabel(
					OverlayableUtils
					.getPredefinedOverlayIcon("icons/overlay_correct.png"));

			overlayable.setToolTipText(Messages.getMessage(152650));

			correctLbl = new JLabel(Messages.getMessage(152650));

			correctLbl.setVisible(false);
		} else {

			overlayable = new JLabel(
					OverlayableUtils
					.getPredefinedOverlayIcon("icons/overlay_attention.png"));

			SCBalloonTipBox ball = new SCBalloonTipBox(overlayable,
					Messages.getMessage(152646),
					3,
					SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP);
			ball.show();

			overlayable.setToolTipText(Messages.getMessage(152646));

			correctLbl = new JLabel(Messages.getMessage(152646));

			correctLbl.setVisible(false);
			// These buttons already exist, because initializeMainPanel creates them before calling
			// this method.
			testConBtn.setEnabled(false);
			cancelBtn.setEnabled(false);
		}

		importBtn.setPreferredSize(new Dimension(60, 35));
		pnl.add(overlayable, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 25, 4, 10), 5, 0));

		pnl.add(correctLbl, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 4, 10), 15, 0));

		// Like the button row, the import button relies on gridwidth 0 and a left inset of 425 to
		// sit to the right of the status icon.
		pnl.add(importBtn, new GridBagConstraints(0, row++, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 425, 5, 0), 15, 0));


		// This local shadows the panel field and holds only the auto-upload heading and check box.
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		int rowcount = 0;

		final JLabel uploadLabel = new JLabel(Messages.getMessage(152503)
				+ ":");
		panel.add(new JLabel(Messages.getMessage(152502)),
				new GridBagConstraints(0, rowcount++, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 25, 5, 10), 0, 0));

		
		 panel.add(uploadLabel, new GridBagConstraints(0, rowcount, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 25, 5, 10), 0, 0));
		 

		
		panel.add(autoUploadChkBox, new GridBagConstraints(1, rowcount++, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 25, 5, 10), 0, 0));


		// The credential grid is stacked above the auto-upload panel in a single column.
		GPRPanel pnl1 = new GPRPanel(new GridBagLayout());
		pnl1.add(pnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 10), 0, 0));
		pnl1.add(panel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));
		return pnl1;
	}

	/**
	 * Shows an error when the page still has unapplied changes while the user
	 * leaves the tab.
	 */
	@Override
	public void callSaveOnDirty() {
		
		// When there are unapplied changes this only shows an error and leaves them unsaved. When
		// the page is clean it clears the dirty state.
		setNewValues();
		if (isPageDirty()) {
			JOptionPane.showMessageDialog(MainApp.mainFrame,
					Messages.getMessage(150761),
				    Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);

		} else {
			setDirty(false);

		}
	}

	/**
	 * Bound by name to testConBtn. Returning null ends the action without a task, while a returned
	 * Task is run by the application framework.
	 */
	@Action
	public Task<Object, Object> testConnection() {

		String authURL = null;
		String client_secret = null;
		String client_Key = null;
		// Unlike saveCartageniaDetails, this method does not trim the name, so spaces around it
		// are sent as typed.
		final String userName = usernameTxtField.getText();

		final char[] password = getPasswordTxtField().getPassword();
		final String passwordText = new String(password);
		if (userName == null || userName.isEmpty()) {

			JOptionPane.showMessageDialog(this, Messages.getMessage(150286),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (passwordText == null || passwordText.isEmpty()) {

			JOptionPane.showMessageDialog(this, Messages.getMessage(150575),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Imported values take precedence. Unlike saving, the stored fallback here does not depend
		// on the flag.
		if ((tempProperties.containsKey("CLIENT_KEY")
				&& tempProperties.get("CLIENT_KEY") != null && ((String) tempProperties
				.get("CLIENT_KEY")).length() > 0)
				&& (tempProperties.containsKey("CLIENT_SECRET"))
				&& (tempProperties.get("CLIENT_SECRET") != null)
				&& ((String) tempProperties.get("CLIENT_SECRET"))
						.length() > 0
				&& (tempProperties.containsKey("BENCH_AUTH_URL"))
				&& (tempProperties.get("BENCH_AUTH_URL") != null)
				&& ((String) tempProperties.get("BENCH_AUTH_URL"))
						.length() > 0) {
			authURL = (String) tempProperties.get("BENCH_AUTH_URL");
			client_secret = (String) tempProperties
					.get("CLIENT_SECRET");
			client_Key = (String) tempProperties.get("CLIENT_KEY");
		} else {

			if (CartageniaUtil.getProperties().getProperty("CLIENT_KEY") != null
					&& !CartageniaUtil.getProperties().getProperty("CLIENT_KEY").isEmpty()
					&& CartageniaUtil.getProperties().getProperty("CLIENT_SECRET") != null
					&& !CartageniaUtil.getProperties().getProperty("CLIENT_SECRET").isEmpty()
					&& CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL") != null
					&& !CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL").isEmpty()) {
				client_Key = CartageniaUtil.getProperties().getProperty(
						"CLIENT_KEY");
				authURL = CartageniaUtil.getProperties().getProperty(
						"BENCH_AUTH_URL");
				client_secret = CartageniaUtil.getProperties().getProperty(
						"CLIENT_SECRET");
			} else {
				JOptionPane
						.showMessageDialog(
								MainApp.mainFrame,
								Messages.getMessage(152528),
								Messages.getMessage(150682),
								JOptionPane.ERROR_MESSAGE);
				return null;
			}

		}
		// The command id and the parameter keys are what the registered command receives. The
		// password goes in as plain field text, not in the encrypted form kept in the file.
		String commandId = "testConnectionToCartagenia";

		final CommandManager commandManager = MostUsedBeans.getCommandManager();
		final HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("BENCH_AUTH_URL", authURL);
		paramMap.put("USERNAME", userName);
		paramMap.put("CLIENT_SECRET", client_secret);
		paramMap.put("CLIENT_KEY", client_Key);
		paramMap.put("PASSWORD", passwordText);
		paramMap.put("PARENT", MainApp.mainFrame);

		// The command's task is returned through an unchecked raw cast.
		return (Task) commandManager.getCommandTask(commandId, paramMap);

	}

	/*
	 * Restores the fields from the saved Cartagenia properties
	 */

	private void setOriginalValues() {
		// Reloads every field from the shared store and disables Cancel and Apply.
		cancelBtn.setEnabled(false);
		usernameTxtField.setText(CartageniaUtil.getProperties().getProperty("USERNAME"));
		final String originalPassword = CartageniaUtil.getProperties().getProperty(
				"PASSWORD");
		if (originalPassword != null) {
			try {
				// The stored value is the encrypted form written by saveCartageniaDetails, and it
				// is decrypted before display.
				passwordTxtField.setText(Crypto.decrypt(
						originalPassword.getBytes()).toString());
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// An empty stored password also empties the field, replacing whatever decryption produced.
		if (originalPassword == null || originalPassword.isEmpty()) {
			passwordTxtField.setText("");
		}
		if (CartageniaUtil.getProperties().getProperty("AUTO_UPLOAD_ON_SIGN_OFF")
				.contains("true")) {
			autoUploadChkBox.setSelected(true);
		} else {
			autoUploadChkBox.setSelected(false);
		}
		applyBtn.setEnabled(false);

		// The flag is reset only when all three stored client values are empty. A partly filled
		// store leaves the icon and flag unchanged.
		if (CartageniaUtil.getProperties().getProperty("CLIENT_KEY").isEmpty()
				&& CartageniaUtil.getProperties().getProperty("CLIENT_SECRET")
						.isEmpty()
				&& CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL")
						.isEmpty()) {
			overlayable
					.setIcon(OverlayableUtils
							.getPredefinedOverlayIcon("icons/overlay_attention.png"));
			correctLbl.setText(Messages.getMessage(152646));
			overlayable.setToolTipText(Messages.getMessage(152646));
			correctLbl.setVisible(false);
			testConBtn.setEnabled(false);
			// Clearing drops the imported values, so save and test fall back to the store.
			tempProperties.clear();
		}

	}

	/**
	 * Static access to the shared store that this panel reads and writes.
	 */
	public static Properties getProperties() {
		return CartageniaUtil.getProperties();
	}

	/**
	 * Snapshots the stored values under the same keys that setNewValues writes. The password entry
	 * here is the stored, encrypted form.
	 */
	public void setOldvalues() {

		oldNewValues.put("USERNAME",
				createOldNewValues(
						CartageniaUtil.getProperties().getProperty("USERNAME")));

		oldNewValues.put("PASSWORD",
				createOldNewValues(CartageniaUtil.getProperties().getProperty(
						"PASSWORD")));
		oldNewValues.put("BENCH_AUTH_URL", createOldNewValues(CartageniaUtil
				.getProperties().getProperty("BENCH_AUTH_URL")));
		oldNewValues.put(
				"CLIENT_KEY",
				createOldNewValues(CartageniaUtil.getProperties().getProperty(
						"CLIENT_KEY")));

		oldNewValues.put("CLIENT_SECRET", createOldNewValues(CartageniaUtil
				.getProperties().getProperty("CLIENT_SECRET")));
		// The auto-upload entry comes from the check box rather than the store, so this must run
		// after setOriginalValues has set the box.
		oldNewValues
				.put("AUTO_UPLOAD_ON_SIGN_OFF", createOldNewValues(String
						.valueOf(autoUploadChkBox.isSelected())));

	}

	
	/**
	 * Restores the configured icon and flag and enables Test when the stored client values are
	 * complete. Otherwise it leaves the state set by setOriginalValues.
	 */
	private void setIconOnCancekl() {
		if (CartageniaUtil.getProperties().getProperty("CLIENT_KEY") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("CLIENT_KEY").isEmpty()
				&& CartageniaUtil.getProperties().getProperty("CLIENT_SECRET") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("CLIENT_SECRET").isEmpty()
				&& CartageniaUtil.getProperties().getProperty("BENCH_AUTH_URL") != null
				&& !CartageniaUtil.getProperties()
						.getProperty("BENCH_AUTH_URL").isEmpty()) {

			overlayable
					.setIcon(OverlayableUtils
							.getPredefinedOverlayIcon("icons/overlay_correct.png"));

			correctLbl.setText(Messages.getMessage(152650));
			overlayable.setToolTipText(Messages.getMessage(152650));
			correctLbl.setVisible(false);
			testConBtn.setEnabled(true);
		}
		

	}

	/**
	 * Reads the current credentials from the fields and the client values only from
	 * tempProperties.
	 */
	public void setNewValues() {
		final String userName = usernameTxtField.getText();

		final char[] password = getPasswordTxtField().getPassword();
		final String passwordText = new String(password);
		setValues("USERNAME", userName == null ? "" : userName);
		setValues("PASSWORD", passwordText == null ? "" : passwordText);

		// Each missing key becomes an empty string, so with no import the client values read as
		// empty even when the store holds values.
		String authURL = "";
		String client_secret = "";
		String client_KEY = "";
		if (tempProperties != null) {
			if (tempProperties.getProperty("BENCH_AUTH_URL") != null) {
				authURL = tempProperties.getProperty("BENCH_AUTH_URL");
			}
			if (tempProperties.getProperty("CLIENT_SECRET") != null) {
				client_secret = tempProperties
						.getProperty("CLIENT_SECRET");
			}
			if (tempProperties.getProperty("CLIENT_KEY") != null) {
				client_KEY = tempProperties.getProperty("CLIENT_KEY");
			}

		}
		setValues("BENCH_AUTH_URL", authURL);
		setValues("CLIENT_KEY", client_KEY);

		setValues("CLIENT_SECRET", client_secret);
		setValues("AUTO_UPLOAD_ON_SIGN_OFF",
				String.valueOf(autoUploadChkBox.isSelected()));

	}

	/**
	 * Returns the live map rather than a copy, so callers see later updates made by setOldvalues
	 * and setNewValues.
	 */
	public Map<String, String[]> getValues() {
		return oldNewValues;
	}

	/**
	 * @return the passwordTxtField
	 */
	private JPasswordField getPasswordTxtField() {
		return passwordTxtField;
	}

}
