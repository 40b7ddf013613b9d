/*
 * Swing settings tab that shows the server version, the common storage directory, the database
 * host and port, and a checkbox for allowing other clients' jobs. init reads the allow flag from
 * this machine's client record, builds the form with host and port locked, and records the
 * starting host/port texts. Change unlocks the fields only when no jobs are running or waiting and
 * the user confirms. Apply validates the port, tests the connection and asks again before saving;
 * Restore reverts to the last applied values. Saving writes the allow flag to the database and, if
 * host or port changed, rewrites the DB config and closes the application.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.NumericTextField;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.client.ClientInfo;
import com.telvizo.genepanel.entities.dao.IConnectionUtil;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class GenePanelDatabasePanel extends TabPanel implements IOldNewValuesValidate {

	/** Generated Serial Id. */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Last applied host and port, first read from DBUtil properties. Restore puts these back into
	 * the text boxes, and saveSettings compares against them to decide whether the config file
	 * must be rewritten.
	 */
	private String originalHost;
	private String originalPort;
	private JTextField hostTextBox;
	private JTextField portTextBox;
	private GPRButton changeButton;
	private GPRButton restoreButton;
	private GPRButton applyButton;
	/**
	 * Must be injected through setTestConnection before Apply is clicked, because the apply
	 * listener calls it without a null check.
	 */
	private IConnectionUtil testConnection;
	/**
	 * Toggling this box starts or stops the pipeline process at once, not on Apply; its state is
	 * also persisted by saveSettings.
	 */
	private JCheckBox allowOthersJobs=new JCheckBox();
	SortableTable createTable;
	private boolean originalVal;
/**
 * String form of the allow-others flag ("true" or "false"), filled by getDBSetting and parsed back
 * to a boolean in createDbSettingsPanel.
 */
String allow_others_job="";
	private static Logger objLogger = Logger.getLogger(GenePanelDatabasePanel.class.getName());

	/**
	 * Holds old and new text for the keys "DATABASE_HOST" and "DATABASE_PORT", filled through
	 * setOldvalues and setNewValues.
	 */
	private Map<String, String[]> oldNewvalues = new HashMap<String,String[]>();
	
	/** 
	 * 
	 * @param ss String
	 * @param objectName String
	 * @param pageName String */
	public GenePanelDatabasePanel(final String ss, final String objectName, final String pageName) {
		super(ss, objectName, pageName);
	}

	/**
	 * Order matters: getDBSetting must run before createDbSettingsPanel, which reads
	 * allow_others_job, and setOldvalues must run last, since it reads the text boxes the panel
	 * creates.
	 */
	public void init() {
		setLayout(new GridBagLayout());
		// add Description Panel
		getDBSetting();
		add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
				0, 7, 6, 7), 0, 0));
		add(createDbSettingsPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 0.3, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 7,
				2, 7), 0, 0));
		
		// Added to get the old values
		setOldvalues();
	}
	
	/**
	 * get setting db config
	 *
	 */
	private void getDBSetting(){
		// Looks up the client record keyed by the local host name; the flag falls back to false
		// when there is no DB connection or no record for this host.
		IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(
				"ClientDao");
		if (MainApp.isDBConnectionAvailable()) {
			ClientInfo clinetInfo = (ClientInfo)gprEntityDao.getEntityByID(PipelineUtil.getLocalHostName());
			if(clinetInfo != null){
				allow_others_job=new Boolean(clinetInfo.isAllowOthersText()).toString();
			}else{
				allow_others_job=Boolean.toString(false);
			}
		} else {
			allow_others_job=Boolean.toString(false);
		}
	}
	
	/**
	 * Description panel at the top.
	 *
	 * @return JPanel - jpanel
	 */
	private static JPanel getDescriptionPanel() {
		return SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(150431), null);
	} 
	
	/** this function is for creating db settings panel.
	 * @return result GPRPanel */
	private GPRPanel createDbSettingsPanel() {

		GPRPanel result = new GPRPanel(true, new GridBagLayout());

		GPRLabel hostLabel = new GPRLabel(Messages.getMessage(150433) + ":");
		hostTextBox = new JTextField();
		hostTextBox.setPreferredSize(new Dimension(300, 22));
		hostTextBox.setEnabled(false);
		hostLabel.setLabelFor(hostTextBox);

		GPRLabel portLabel = new GPRLabel(Messages.getMessage(150434) + ":");
		portTextBox = new NumericTextField(5);
		portTextBox.setPreferredSize(new Dimension(300, 22));
		portTextBox.setEnabled(false);
		portLabel.setLabelFor(portTextBox);

		// These originals are also what the text boxes start with, so the old-value snapshot taken
		// in init matches them.
		originalHost = DBUtil.getProperty(DBUtil.databaseHost);
		originalPort = DBUtil.getProperty(DBUtil.databasePort);
		boolean bool = Boolean.valueOf(allow_others_job);
		setOriginalVal(bool);
		allowOthersJobs.setSelected(bool);
		hostTextBox.setText(originalHost);
		portTextBox.setText(originalPort);
		changeButton = new GPRButton(Messages.getMessage(150236));
		changeButton.setMnemonic(KeyEvent.VK_H);
		restoreButton = new GPRButton(Messages.getMessage(150235));
		restoreButton.setMnemonic(KeyEvent.VK_O);
		applyButton = new GPRButton(Messages.getMessage(150078));
		applyButton.setMnemonic(KeyEvent.VK_A); // A
		restoreButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				restoreSettings();
			}
		});
		// Apply and Restore stay disabled until the Change button enters edit mode.
		restoreButton.setEnabled(false);
		applyButton.setEnabled(false);

		String version;
		// Any failure reading the version, including errors, is logged and shown as "NA" so the
		// panel still builds.
		try {
			version = PipelineUtil.getProperty("SERVER_VERSION");
		} catch (Throwable ex) {
			version = "NA";
			objLogger.error(ex);
		}

		GPRLabel versionText = new GPRLabel(version);
		versionText.setPreferredSize(new Dimension(100, 20));

		
		GPRLabel versionLabel = new GPRLabel(Messages.getMessage(150238) + ":");	
		GPRLabel pathLabel = new GPRLabel(Messages.getMessage(150239) + ":");
		JTextField pathText = new JTextField(PipelineUtil.getProperty("COMMON_STORAGE_DIR"));
		pathText.setPreferredSize(new Dimension(300, 22));
		pathText.setEnabled(false);
		result.add(versionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		result.add(versionText, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		result.add(pathLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		result.add(pathText, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		
		result.add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
				0, 0));
		result.add(hostTextBox, new GridBagConstraints(1, 2, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
				5), 0, 0));
		result.add(portLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
				0, 0));
		result.add(portTextBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
				5), 0, 0));
		
		// Create panel for the change, apply and restore buttons.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		buttonPanel.add(changeButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(restoreButton);

		// The button row sits in grid row 5 and spans both columns under the host and port rows.
		result.add(buttonPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0),
				0, 0));
		allowOthersJobs.setText(Messages.getMessage(150242));
		allowOthersJobs.setEnabled(false);
		// Reads the new selection from the event source: selected starts the pipeline process,
		// cleared stops it.
		allowOthersJobs.addActionListener(new ActionListener() {
			 
			@Override
			public void actionPerformed(final ActionEvent e) {
				JCheckBox checkBox = (JCheckBox)e.getSource();
				if(checkBox.isSelected()){
					PipelineProcessUtil.startProcess();
				}else{
					PipelineProcessUtil.stopProcess();
				}
				
			}
		});
		
		// To change
		changeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
			    // Editing is refused while any job is running or waiting; a null count is treated
			    // as no jobs.
			    Integer jobCount = JobUtil.getRunningORWaitingJobCount();
				if(jobCount!=null && jobCount>0 ){
					JOptionPane.showMessageDialog(GenePanelDatabasePanel.this, Messages
							.getMessage(150959),
							Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
				}else{
										
					// Acts only when the host box is locked, so clicking Change while already
					// editing does nothing.
					if (!getHostTextBox().isEnabled()) {
						int rback = JOptionPane.showConfirmDialog(MainApp.mainFrame, Messages.getMessage(150241),
								Messages.getMessage(150240), JOptionPane.YES_NO_OPTION);
						if (rback == JOptionPane.YES_OPTION) {
							// Set to enable host text box, port text box, apply button and restore button.
							getHostTextBox().setEnabled(true);
							getPortTextBox().setEnabled(true);
							getApplyButton().setEnabled(true);
							getRestoreButton().setEnabled(true);
							getChangeButton().setEnabled(false);
							setDirty(true);
						}
					}
				}
			}
		});

		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				Integer integerPort = null;

				// The port must parse as an integer between 0 and 65535; for example "70000",
				// "abc" or an empty field all end here with a message, and nothing is tested or
				// saved.
				try {
					integerPort = Integer.valueOf(getPortTextBox().getText().trim());
					if (integerPort < 0 || integerPort > 65535) {
						throw new NumberFormatException();
					}
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null, Messages.getMessage(151484));
					return;
				}

				// 1. check db connetion
				if (!testConnection.testDBConnection(hostTextBox.getText().trim(), integerPort + "", originalHost, originalPort)) {
					JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.applyPattern(151555, new String[] { hostTextBox.getText().trim(),
							integerPort + "", Messages.getMessage(150598) }), Messages
							.getMessage(151069), JOptionPane.ERROR_MESSAGE);
					return;
				}

				int iChoice = JOptionPane.showConfirmDialog(MainApp.mainFrame, Messages.getMessage(150477),
						Messages.getMessage(150240), JOptionPane.YES_OPTION, JOptionPane.INFORMATION_MESSAGE);

				// Yes applies and marks the page dirty; any other answer clicks Restore, which
				// reverts the fields, and then clears the dirty flag.
				if (iChoice == JOptionPane.YES_OPTION) {
					applySettings();
					setDirty(true);
				} else {
					getRestoreButton().doClick();
					setDirty(false);
				}
			}
		});
		return result;
	}

	/** Apply the settings.
	 * @return always true.
	 */
	public boolean applySettings() {
		// Locks the form, then saves; the originals are updated only after saveSettings, because
		// saveSettings compares the text boxes against the old originals to detect a change.
		applyButton.setEnabled(false);
		restoreButton.setEnabled(false);
		hostTextBox.setEnabled(false);
		portTextBox.setEnabled(false);
		allowOthersJobs.setEnabled(false);
		saveSettings();
		originalHost = hostTextBox.getText().trim();
		originalPort = portTextBox.getText().trim();
		if(!changeButton.isEnabled()){
			changeButton.setEnabled(true);
		}	
		return true;
	}

	/** Save valid values back to property file.*/
	private void saveSettings() {
		String clientName=PipelineUtil.getLocalHostName();
		IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(
				"ClientDao");
		// The flag is stored as the string "true" or "false" for the row of this machine's client
		// name.
		if (MainApp.isDBConnectionAvailable()) {			
			gprEntityDao.updateEntityData(null,"UPDATE_CLIENT_CONNECTION_INFO_SET_ALLOW_OTHER_JOB_WHERE_CLIENTNAME", new Object[]{(""+allowOthersJobs.isSelected()),clientName},null); 
		}		 	
		// Runs only when host or port differ from the originals; for example, same host with port
		// 5432 changed to 5433 triggers it. The host is written to both the database and the
		// HornetQ host keys, the config is saved and the application closes.
		if (!originalHost.equals(hostTextBox.getText().trim())
				|| !portTextBox.getText().trim().equals(originalPort)) {
			DBUtil.setProperty(DBUtil.databaseHost, hostTextBox.getText().trim());
			DBUtil.setProperty(DBUtil.databasePort, portTextBox.getText().trim());
			DBUtil.setProperty(DBUtil.hornetQHost, hostTextBox.getText().trim());
			DBUtil.saveDBConfigSettings();
			MainApp.close();
		}
	}
	
	/**
	 * Passing true puts the form in edit mode: fields, Apply, Restore and the checkbox are enabled
	 * and Change is disabled; false does the reverse.
	 */
	void enableDisableComponent(boolean iSelect){
		hostTextBox.setEnabled(iSelect);
		portTextBox.setEnabled(iSelect);
		applyButton.setEnabled(iSelect);
		restoreButton.setEnabled(iSelect);
		allowOthersJobs.setEnabled(iSelect);
		changeButton.setEnabled(!iSelect);
	}

	/* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#refresh() */
	@Override
	public void refresh() {
		// Only revalidates the layout; no values are reloaded.
		this.validate();
	}

	public void refresh(final Context refObject) {
	}

	String getOriginalHost() {
		return originalHost;
	}

	String getOriginalPort() {
		return originalPort;
	}

	JTextField getHostTextBox() {
		return hostTextBox;
	}

	JTextField getPortTextBox() {
		return portTextBox;
	}

	GPRButton getChangeButton() {
		return changeButton;
	}

	GPRButton getRestoreButton() {
		return restoreButton;
	}

	GPRButton getApplyButton() {
		return applyButton;
	}
	
	JCheckBox getAllowOthersJobs() {
		return allowOthersJobs;
	}	

	JTable getCreateTable() {
		return createTable;
	}

	static Logger getObjLogger() {
		return objLogger;
	}

	void setOriginalHost(String originalHost) {
		this.originalHost = originalHost;
	}

	void setHostTextBox(JTextField hostTextBox) {
		this.hostTextBox = hostTextBox;
	}

	public boolean isOriginalVal() {
		return originalVal;
	}

	public void setOriginalVal(boolean originalVal) {
		this.originalVal = originalVal;
	}
	
	/**
	 * Restore Settings.
	 */
	private void restoreSettings() {
		 // Returns the form to locked mode and resets host, port and checkbox to the last applied
		 // values, then clears the dirty flag.
		 if(!getChangeButton().isEnabled()){
			 getChangeButton().setEnabled(true); 
		 }
		getHostTextBox().setEnabled(false);
		getPortTextBox().setEnabled(false);
		getRestoreButton().setEnabled(false);
		getApplyButton().setEnabled(false);
		getAllowOthersJobs().setEnabled(false);		
		getAllowOthersJobs().setSelected(isOriginalVal());
		getHostTextBox().setText(getOriginalHost());
		getPortTextBox().setText(getOriginalPort());
		setDirty(false);
			
	}

	@Override
	public void callSaveOnDirty() {
		setNewValues();
		if(isPageDirty()){
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150760),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		}else{
			setDirty(false);
			enableDisableComponent(false);
		}
		
	}
	public IConnectionUtil getTestConnection() {
		return testConnection;
	}

	public void setTestConnection(IConnectionUtil testConnection) {
		this.testConnection = testConnection;
	}

	/**
	 * Snapshot taken once at the end of init, after the text boxes hold their starting values.
	 */
	public void setOldvalues() {
		oldNewvalues.put("DATABASE_HOST", createOldNewValues(getHostTextBox().getText()));
		oldNewvalues.put("DATABASE_PORT", createOldNewValues(getPortTextBox().getText()));
	}

	/**
	 * Overwrites only the new-value side of each entry, so the comparison is always against the
	 * init snapshot.
	 */
	public void setNewValues() {
		setValues("DATABASE_HOST", getHostTextBox().getText());
		setValues("DATABASE_PORT", getPortTextBox().getText());
	}

	/**
	 * Returns the live map, so callers see later updates from setNewValues.
	 */
	public Map<String,String[]> getValues() {
		return oldNewvalues;
	}

}
