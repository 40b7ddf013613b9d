/*
 * Shows a modal dialog where the user pastes or loads license text, saves it to the license file
 * and validates it through LicenseValidator. Building the UI captures the file's current text so
 * that cancel and close can write it back and recheck. OK saves the pane text and validates it,
 * showing an error box on failure; a valid license also runs the expiry warning. OK and skip both
 * return the command task that refreshes tab state. With hideSkipButton false, closing or
 * cancelling ends the process with status 1, and the dialog is never shown when the stored license
 * already validates.
 */
package com.telvizo.genepanel.ui.license;

import com.telvizo.cgh.ui.LoginDialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.License;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class LicenseDialog extends GPRDialog implements IComponent {

	private static final long serialVersionUID = -5578774851255902632L;

	/* Logger */
	private static Logger objLogger = Logger.getLogger(LoginDialog.class.getName());

	/**
	 * Replaced by a new pane on each getLicensePanel call; revertOriginalLicense, setLicTextToFile
	 * and showFileChooserDialog all read or write it, so the panel must be built before any of
	 * them runs.
	 */
	protected JTextPane licTextPane = null;
	/**
	 * License file contents as read when the pane was built; revertOriginalLicense compares the
	 * pane against it to decide whether anything must be rewritten.
	 */
	private String originalLicenseText = null;

	/**
	 * Builds no UI; init must be called afterwards to create and show the dialog.
	 */
	public LicenseDialog() {
	}

	/**
	 * Creates a new license UI.
	 */

	public LicenseDialog(final boolean hideSkipButton) {

		// Modality must be set before createAndShowUI, because that call ends in setVisible(true),
		// which for a modal dialog blocks here until the dialog is hidden.
		setModal(true);
		createAndShowUI(hideSkipButton);
	}

	public void init() {

		setModal(true);
		// Skip-button mode: closing or cancelling exits the process, and a license that already
		// validates disposes the dialog without showing it.
		createAndShowUI(false);

	}

	/**
	 * hideSkipButton true omits the skip button and makes closing revert any edit and recheck;
	 * false shows the skip button and makes closing exit with status 1.
	 */
	private void createAndShowUI(final boolean hideSkipButton) {

		this.setTitle(Messages.getMessage(150588));
		setSize(new Dimension(600, 300));
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		JPanel mainPanel = new JPanel(new BorderLayout());
		// When the dialog is shown, a second listener added below also handles windowClosing by
		// calling close().
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				if (hideSkipButton) {
					revertOriginalLicense();
					checkLicenseAndSetTabs(false);
				} else {
					Runtime.getRuntime().exit(1);
				}
			}
		});// end addWindowListener
		mainPanel.add(getLicensePane(), BorderLayout.CENTER);
		mainPanel.add(getButtonPanel(hideSkipButton), BorderLayout.SOUTH);

		this.add(mainPanel);
		// The stored license is checked here only in skip-button mode. The check also records the
		// result with MainApp and may show the expiry warning; with hideSkipButton true the dialog
		// is always shown.
		if (!hideSkipButton && checkLicenseAndSetTabs(false)) {
			this.setVisible(false);
			this.dispose();
		} else {

			// Listen for windowOpened event to set the focus to the dialog
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(final WindowEvent we) {

					// Focus goes to the root pane and then to the text pane so typing lands in the
					// license text as soon as the dialog opens.
					LicenseDialog.this.getRootPane().requestFocus();
					licTextPane.addNotify();
					licTextPane.requestFocusInWindow();
					licTextPane.requestFocus();

				}// end windowOpened

				// closes the dialog when the window is closed
				@Override
				public void windowClosing(final WindowEvent we) {
					LicenseDialog.this.close();
				}
			});
			// displays dialog

			this.setVisible(true);

		}

	}

	/**
	 * Method to add panel to be used for license functionality
	 * 
	 * 
	 * @return JPanel
	 */
	public JPanel getLicensePane() {
		// One cell that fills and takes all extra space in both directions.
		JPanel pane = new JPanel(new GridBagLayout());
		pane.add(getLicensePanel(), new GridBagConstraints(
				// gridx
				0,
				// gridy
				0,
				// gridwidth
				1,
				// gridheight
				1,
				// weightx
				1.0,
				// weighty
				1.0,
				// anchor
				GridBagConstraints.NORTHWEST,
				// fill
				GridBagConstraints.BOTH,
				// insets
				new Insets(0, 0, 0, 0),
				// Ipadx
				0,
				// Ipady
				0));
		return pane;
	}

	/**
	 * Creates the button panel
	 * 
	 * 
	 * @return JPanel
	 */

	private JPanel getButtonPanel(final boolean hideSkipButton) {
		final GPRButton okButton = new GPRButton("   " + Messages.getMessage(150071) + "   ");
		final GPRButton skipButton = new GPRButton(Messages.getMessage(150877));
		final GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));
		final GPRButton browseButton = new GPRButton(Messages.getMessage(150098));
		final GPRButton requestLicButton = new GPRButton(Messages.getMessage(150602));

		JPanel mainInnerButtonPanel = new JPanel(new BorderLayout());
		JPanel buttonLeftPanel = new JPanel(new GridBagLayout());
		JPanel buttonRightPanel = new JPanel(new GridBagLayout());

		// One constraints object is reused; each field is set again before every add, since add
		// copies the constraints at that moment.
		GridBagConstraints buttonGbc = new GridBagConstraints();
		buttonGbc.weightx = 0.5;
		buttonGbc.gridx = 0;
		buttonGbc.gridy = 0;
		buttonGbc.insets = new Insets(2, 5, 5, 0);

		// Adding Browse Button
		buttonLeftPanel.add(browseButton, buttonGbc);

		buttonGbc.weightx = 0.5;
		buttonGbc.gridx = 1;
		buttonGbc.gridy = 0;
		buttonGbc.insets = new Insets(2, 0, 5, 0);

		// Adding Request License Button
		buttonLeftPanel.add(requestLicButton, buttonGbc);

		// Ok button
		buttonGbc.weightx = 0.5;
		// OK takes column 0 of the right panel, skip column 1 and cancel column 2; when skip is
		// omitted, column 1 holds nothing and takes no width.
		buttonGbc.gridx = 0;
		buttonGbc.gridy = 0;
		buttonGbc.insets = new Insets(2, 0, 5, 0);
		buttonRightPanel.add(okButton, buttonGbc);
		if (!hideSkipButton) {
			// Skip button
			buttonGbc.weightx = 0.5;
			buttonGbc.gridx = 1;
			buttonGbc.gridy = 0;
			buttonGbc.insets = new Insets(2, 0, 5, 0);
			buttonRightPanel.add(skipButton, buttonGbc);
		}
		// Cancel button
		buttonGbc.weightx = 0.5;
		buttonGbc.gridx = 2;
		buttonGbc.gridy = 0;
		buttonGbc.insets = new Insets(2, 0, 5, 5);
		buttonRightPanel.add(cancelButton, buttonGbc);
		mainInnerButtonPanel.add(buttonLeftPanel, BorderLayout.WEST);
		mainInnerButtonPanel.add(buttonRightPanel, BorderLayout.EAST);

		/*
		 * The Skip button is disabled for technicians and enabled for all other
		 * roles
		 */
		if (checkTechnician()) {
			skipButton.setEnabled(false);
		} else {
			skipButton.setEnabled(true);
		}

		// Looks up the @Action methods okPressed and skipPressed of this instance; the framework
		// runs the Task each returns.
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		okButton.setAction(actionMap.get("okPressed"));
		// setAction replaces the button text with the action's name, so the localized labels are
		// set again afterwards.
		okButton.setText("   " + Messages.getMessage(150071) + "   ");
		skipButton.setAction(actionMap.get("skipPressed"));
		skipButton.setText(Messages.getMessage(150877)); // NOI18N
		requestLicButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Opens the address held in the REQUEST_LICENSE_SITE pipeline property.
				GenePanelUtility.callBrowSerLauncher(PipelineUtil
						.getProperty("REQUEST_LICENSE_SITE"));
			}
		});

		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Reverting first undoes a license written by an earlier OK; the process then ends
				// only in skip-button mode.
				revertOriginalLicense();
				LicenseDialog.this.dispose();
				if (!hideSkipButton) {
					Runtime.getRuntime().exit(1);
				}
			}
		});// end actionPerformed

		browseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

				showFileChooserDialog();

			}
		});// end actionPerformed

		return mainInnerButtonPanel;
	}

	/**
	 * Returns at once when the pane still holds the text read at build time. Otherwise it restores
	 * that text, rewrites the file, rechecks without an error box and runs the tab task. Example:
	 * the user loads a new file, presses OK, sees the error, then cancels; the old contents are
	 * written back and tab state follows the old license.
	 */
	void revertOriginalLicense() {
		if (licTextPane.getText().equals(originalLicenseText)) {
			return;
		}
		objLogger.debug("Cancelling the changes made to the license");
		licTextPane.setText(originalLicenseText);
		setLicTextToFile();
		checkLicenseAndSetTabs(false);
		getTabsEnableDisableTask().execute();
	}

	/**
	 * Checks whether the current user has the Technician role; used to toggle
	 * the Skip Button
	 * 
	 * 
	 */
	private static boolean checkTechnician() {
		int i = 0;
		// Only the exact, case-sensitive role Technician counts; a null role gives false.
		if ("Technician".equals(MostUsedBeans.getUserInfo().getRole())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method used to open a file chooser dialog
	 * 
	 * 
	 */
	public void showFileChooserDialog() {
		final GPRFileChooserDialog chooser = new GPRFileChooserDialog(
				LicenseDialog.class.getName());
		chooser.setApproveButtonText(Messages.getMessage(150065));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages.getMessage(150585));

		chooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return Messages.getMessage(150586);
			} // NOI18N

			@Override
			public boolean accept(final File f) {
				// Directories pass so the user can navigate into them; files pass only when their
				// name ends with the suffix from message 150587.
				if (f.isDirectory()) {
					return true;
				}
				if (f.getName().toString()
						.endsWith(Messages.getMessage(150587))) {
					return true;
				}
				return false;
			}
		});

		// Opens the file chooser dialog
		final int option = chooser.showOpenDialog(this);

		// If the user has chosen a file, load its contents into the license
		// text
		if (option == JFileChooser.APPROVE_OPTION) {
			final File file = chooser.getSelectedFile();
			// Loading only replaces the pane text; nothing is saved or validated until OK.
			licTextPane.setText(GenePanelUtility.getContentsofFile(file));
		}

	}// end showFileChooserDialog

	/**
	 * Method to build the licensing panel
	 * 
	 * 
	 * @return JPanel
	 */
	public JPanel getLicensePanel() {

		final TitledBorder detailsTitledBorder = new TitledBorder("");

		licTextPane = new JTextPane();

		licTextPane = new JTextPane();
		licTextPane.setPreferredSize(new Dimension(400, 100));
		// Message 150589 gives the license file path, the same one setLicTextToFile writes and
		// LicenseValidator reads.
		final String licenseText = GenePanelUtility.getLicenseText(Messages.getMessage(150589));
		licTextPane.setText(licenseText);
		originalLicenseText = licenseText;
		licTextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		licTextPane.requestFocus();

		JScrollPane scrollPane = new JScrollPane(
				licTextPane);
		scrollPane.setPreferredSize(new Dimension(400, 100));

		JLabel uPlace = new JLabel(Messages.getMessage(150580));
		uPlace.setOpaque(false);
		JLabel emptyLabelHostInfo = new JLabel(Messages.getMessage(150581));
		AgilentLafControl.get().setStyle(emptyLabelHostInfo,
				":agilentlaf:LargeBold");

		// Stays empty when the host cannot be resolved, since the exception skips the MAC lookup.
		String macID = "";
		String hostName;
		try {
			InetAddress address = InetAddress.getLocalHost();
			hostName = address.getHostName();
			macID = GenePanelUtility.getMacIDForHost(address);
			// Separators are dropped by joining the split parts: a value such as 0A-1B-2C becomes
			// 0A1B2C.
			String[] macTokens = macID.split("-");
			macID = "";
			for (String token : macTokens) {
				macID += token;
			}
		} catch (UnknownHostException ex) {
			// Fallback text shown in place of the host name.
			hostName = Messages.getMessage(150584);
		}
		String CSVRulesDirPath = Messages.getMessage(150582);
		JLabel jLabelDefaultCSVRules = new JLabel(CSVRulesDirPath + " = " + hostName);
		jLabelDefaultCSVRules.setForeground(new Color(45, 110, 90));
		AgilentLafControl.get().setStyle(jLabelDefaultCSVRules,
				":agilentlaf:LargeBold");

		String userFilePath = Messages.getMessage(150583);
		JLabel jLabelUserCSVRules = new JLabel(userFilePath + " = " + macID);
		AgilentLafControl.get().setStyle(jLabelUserCSVRules,
				":agilentlaf:LargeBold");

		JPanel licPanel = new JPanel(new GridBagLayout());
		licPanel.setBorder(detailsTitledBorder);

		// WeightX: 1.0, WeightY: 0
		licPanel.add(uPlace, new GridBagConstraints(
				// gridx
				0,
				// gridy
				1,
				// gridwidth
				1,
				// gridheight
				1,
				// weightx
				1.0,
				// weighty
				0.0,
				// anchor
				GridBagConstraints.WEST,
				// fill
				GridBagConstraints.HORIZONTAL,
				// insets
				new Insets(5, 0, 5, 0),
				// Ipadx
				0,
				// Ipady
				0));

		// WeightX: 1.0, WeightY: 1.0
		licPanel.add(scrollPane, new GridBagConstraints(
				// gridx
				0,
				// gridy
				2,
				// gridwidth
				1,
				// gridheight
				1,
				// weightx
				1.0,
				// weighty
				1.0,
				// anchor
				GridBagConstraints.WEST,
				// fill
				GridBagConstraints.BOTH,
				// insets
				new Insets(2, 0, 0, 0),
				// Ipadx
				0,
				// Ipady
				0));

		// Rows 1 to 3 hold the heading, the host-name line and licPanel; only licPanel has
		// vertical weight, so it takes all extra height.
		JPanel mainLicPanel = new JPanel(new GridBagLayout());
		// WeightX: 1.0, WeightY: 0
		mainLicPanel.add(emptyLabelHostInfo, new GridBagConstraints(
				// gridx
				0,
				// gridy
				1,
				// gridwidth
				1,
				// gridheight
				1,
				// weightx
				1.0,
				// weighty
				0.0,
				// anchor
				GridBagConstraints.NORTHWEST,
				// fill
				GridBagConstraints.HORIZONTAL,
				// insets
				new Insets(10, 0, 5, 0),
				// Ipadx
				0,
				// Ipady
				0));

		// WeightX: 1.0, WeightY: 0
		mainLicPanel.add(jLabelDefaultCSVRules, new GridBagConstraints(
				// gridx
				0,
				// gridy
				2,
				// gridwidth
				1,
				// gridheight
				1,
				// weightx
				1.0,
				// weighty
				0.0,
				// anchor
				GridBagConstraints.NORTHWEST,
				// fill
				GridBagConstraints.HORIZONTAL,
				// insets
				new Insets(5, 0, 5, 0),
				// Ipadx
				0,
				// Ipady
				0));

		// WeightX: 1.0, WeightY: 1.0
		mainLicPanel.add(licPanel, new GridBagConstraints(
				// gridx
				0,
				// gridy
				3,
				// gridwidth
				1,
				// gridheight
				3,
				// weightx
				1.0,
				// weighty
				1.0,
				// anchor
				GridBagConstraints.NORTHWEST,
				// fill
				GridBagConstraints.BOTH,
				// insets
				new Insets(5, 0, 10, 0),
				// Ipadx
				0,
				// Ipady
				0));
		mainLicPanel.setPreferredSize(new Dimension(450, 400));
		mainLicPanel.setBorder(detailsTitledBorder);
		return mainLicPanel;
	}

	/**
	 * Method to validate whether the license is valid or not
	 * 
	 * @param showErrorMessage
	 * 
	 * 
	 * @return
	 */
	public boolean checkLicenseAndSetTabs(final boolean showErrorMessage) {

		// Underlying License/Key; Check to know whether the Key is valid or not
		final boolean licenseisValid = LicenseValidator.isLicenseisValid();

		// The flag is recorded before branching, so MainApp also learns of a failure. Tab state
		// changes only when a caller runs getTabsEnableDisableTask.
		MainApp.setValidLicense(licenseisValid);

		if (!licenseisValid) {
			if (showErrorMessage) {
				// Shows the message LicenseValidator stored during the failed checkout.
				JOptionPane.showMessageDialog(null,
						LicenseValidator.getErrMessage(),
						Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		// following methods checks for expire warning
		checkLicenseExpiry();

		return true;
	}// end checkLicenseAndSetTabs

	/**
	 * This method will show warning if the license has less than 30 days to
	 * expiry.
	 */
	public void checkLicenseExpiry() {
		try {
			final License licVal = LicenseValidator.getLicense();
			// The feature's expiry can be read only after a checkout; both normal exits check the
			// license back in.
			licVal.checkout(1);
			final int daysForExpiry = licVal.getFeature().daysUntilExpiration();
			String expirationDate = licVal.getFeature().getExpirationDate();
			// A PERMANENT expiration date, compared ignoring case, never warns.
			if (expirationDate != null
					&& expirationDate.toLowerCase().equals(
							("PERMANENT").toLowerCase())) {
				licVal.checkin();
				return;
			}
			// Warns for 0 to 29 days and skips -1. Example: 12 days gives pattern 151673 filled
			// with 12; 1 and 0 days swap in their own messages.
			if (daysForExpiry != -1 && daysForExpiry < 30) {
				final String showWarnMesgStr = "SHOW_LICENSE_EXPIRE_WARNING";
				// A missing user setting counts as true. The warning shows when either the
				// pipeline property or the user setting is true, so a user opt-out cannot override
				// a true property.
				final String showLicenseExpireWarningUser = MainApp.getLocalUserSetting().get(showWarnMesgStr) == null ? Boolean.TRUE
						.toString()
						: (String) MainApp.getLocalUserSetting().get(showWarnMesgStr);
				final String showLicenseExpireWarningConfig = PipelineUtil
						.getProperty(showWarnMesgStr);
				if ((showLicenseExpireWarningConfig != null && Boolean
						.valueOf(showLicenseExpireWarningConfig))
						|| (showLicenseExpireWarningUser != null && Boolean
								.valueOf(showLicenseExpireWarningUser))) {
					final JCheckBox dontShowThisWarningAgainCheckBox = new JCheckBox(
							Messages.getMessage(151674));
					final Object[] message = new Object[] {
							Messages.applyPattern(151673, new Object[] { daysForExpiry }),
							dontShowThisWarningAgainCheckBox };
					if (daysForExpiry == 0) {
						message[0] = Messages.getMessage(152471);
					} else if (daysForExpiry == 1) {
						message[0] = Messages.getMessage(152472);
					}
					JOptionPane.showMessageDialog(MainApp.mainFrame,
							message, Messages.getMessage(150594),
							JOptionPane.WARNING_MESSAGE);
					// Ticking the box stores false in the local user settings, hiding later
					// warnings unless the pipeline property is true.
					if (dontShowThisWarningAgainCheckBox.isSelected()) {
						MainApp.getLocalUserSetting().put(showWarnMesgStr,
								Boolean.FALSE.toString());
					}

				}
			}
			licVal.checkin();
		} catch (HeadlessException e) {
			e.printStackTrace();
		} catch (FlexlmException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set license TXT to file .
	 * 
	 * 
	 * @return boolean
	 */
	public boolean setLicTextToFile() {
		File outPutFile = null;
		FileWriter writer = null;
		BufferedWriter objBufferedWriter = null;
		objLogger.debug("Saving the license text");
		// Writes the license text from the UI to the license file.
		outPutFile = new File(Messages.getMessage(150589));
		String licFilePath = outPutFile.getAbsolutePath();
		try {
			writer = new FileWriter(licFilePath);
			objBufferedWriter = new BufferedWriter(writer);

			objBufferedWriter.write(licTextPane.getText());
			objBufferedWriter.close();

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (objBufferedWriter != null) {
				try {
					objBufferedWriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		// Write exceptions are only printed, so true comes back in every case; a bad write shows
		// up only in the following license check.
		return true;
	}

	@Action
	public Task okPressed() {
		// Saving must come before validation, because LicenseValidator reads the file, not the
		// pane. The dialog stays open after a failure, and the tab task is returned either way so
		// tabs follow the new validity.
		setLicTextToFile();

		if (checkLicenseAndSetTabs(true)) {
			this.dispose();
		}
		return getTabsEnableDisableTask();
	}

	/**
	 * Use this method to get the command task for enabling and disabling the
	 * tabs
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Task getTabsEnableDisableTask() {
		final HashMap params = new HashMap();
		params.put("ENABLE_DISABLE_TABS", true);
		// The result is cast to Task, so the EnableDisableTabs command must produce one or this
		// throws.
		final Task objCommandTask = (Task) MostUsedBeans
				.getCommandManager().getCommandTask("EnableDisableTabs", params);
		return objCommandTask;
	}

	@Action
	public Task skipPressed() {
		// Leaves the license file untouched and only refreshes tab state.
		dispose();
		return getTabsEnableDisableTask();

	}

}// end class
