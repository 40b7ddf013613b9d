/*
 * Reads the maximum heap sizes (-Xmx) of the application and of the workflow manager, shows them
 * as whole-GB choices beside free and total physical memory, and writes new choices back to their
 * files. init drives the setup: getMemorySetting parses the current values into fields,
 * createMemoryManagementPanel builds the combo boxes and wires the three buttons, and setOldvalues
 * records the baseline. Editing is unlocked only after the change confirmation; apply checks the
 * sum against physical memory, backs up files outside Mac, writes both values and offers to close.
 * On Mac the application heap lives in the one script inside the bundle's MacOS folder; elsewhere
 * it lives in the lax properties file, and the workflow heap lives in the job executor property
 * file.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.cgh.updater.UpdateApplication;
import com.telvizo.framework.component.IOldNewValuesValidate;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ProcessCreator;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.sun.management.OperatingSystemMXBean;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * This class is used to create a tab for setting up memory management
 * settings.
 *
 */
@SuppressWarnings({ "serial" })
public class MemoryManagementPanel extends TabPanel implements
		IOldNewValuesValidate
{
	// Suffix appended to every combo item and label; it is stripped by length before any choice is
	// parsed back to a number.
	private static final String MEMORY_UNIT = "GB";
	// Megabytes per gigabyte: MB readings are divided by it for display, and a GB choice is
	// multiplied by it before being written, e.g. 3GB becomes -Xmx3072m.
	private static final int MEMORY_UNIT_CONVERSION_CONSTANT = 1024; // in MegaByte
	private static final String XMX = "-Xmx";

	// The -Xmx option built by applyAppSettings; updateMacAppShellScriptFile reads it, so it must
	// be set before that call.
	private String updatedMemory = "";
	private static final long serialVersionUID = 1L;

	private JComboBox<String> selectMaxAppMemoryComboBox;

	private JComboBox<String> selectMaxWorkflowMemoryComboBox;
	// Keyed by MAX_APP_MEMORY and MAX_WORKFLOW_MEMORY; setOldvalues stores the baseline
	// selections, setNewValues the current ones, and getValues hands out this same map.
	private Map<String, String[]> oldNewvalues = new HashMap<String, String[]>();

	// buttons for changing the settings of memory management tap
	private GPRButton changeButton;
	private GPRButton restoreButton;
	private GPRButton applyButton;

	// initial memory settings
	private String workflowSelectedMem;
	// Holds the last loaded or applied choice in the "<n>GB" form used by the combo items, which
	// restoreSettings reselects.
	private String appSelectedMem;
	// Full value of the lax additional-options line; the text after its first space is kept when a
	// new heap size is written.
	private String appJvmArgs;
	private String workflowJvmArgs;
	// Lax properties loaded by getMemorySetting, changed by applyAppSettings and merged into the
	// file by updateLaxFile.
	private Properties appSettingProp;

	// free memory available
	private GPRLabel availableMemLable;

	// Decoded path of the job executor property file, resolved on first use and then reused.
	private String propertyFilePath;

	/**
	 * @param argName
	 * @param argLabel
	 * @param argTooltip
	 */
	public MemoryManagementPanel(String argName, String argLabel,
			String argTooltip)
	{
		super(argName, argLabel, argTooltip);
	}

	/*
	 * Sample description text
	 */
	private static JPanel getDescriptionPanel()
	{

		// Text for the description box shown above the memory controls.
		return SureCallViewUtils.createDescriptionBoxes(Messages
				.getMessage(152100), null);
	}

	@Override
	public void refresh()
	{
		// free memory available
		OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory
				.getOperatingSystemMXBean();
		// Free physical memory is read in bytes, turned into MB and then rounded up to GB, e.g.
		// 5000 MB gives 4.88 and so "5 GB".
		long availableMem = osBean.getFreePhysicalMemorySize() / (1024 * 1024);
		availableMemLable.setText(((int) Math
				.ceil(availableMem
						/ (double) MEMORY_UNIT_CONVERSION_CONSTANT)
				+ " " + MEMORY_UNIT));
		// Repaints so the new label text shows.
		updateUI();

	}

	/**
	 * Initialize user interface screen
	 */
	public void init()
	{
		// getMemorySetting must run before the panel is built because the combo boxes preselect
		// the values it parses, and setOldvalues must run last because it reads those selections.
		this.setLayout(new GridBagLayout());
		getMemorySetting();
		this.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH, 2, new Insets(0, 7, 6,
						7), 0, 0));

		this.add(createMemoryManagementPanel(), new GridBagConstraints(0, 1, 1,
				1, 1, .3, GridBagConstraints.NORTHWEST, 0, new Insets(0,
				7, 2, 7), 0, 0));
		this.setVisible(true);
		this.setTabInitilized(true);
		setOldvalues();
	}

	/**
	 * loading all preferences
	 */
	private void getMemorySetting()
	{
		// The property must have the form -Xmx<MB>m; after upper-casing, the four-character prefix
		// and the final unit letter are cut off, so -Xmx4096m yields 4096, and any other trailing
		// text makes Integer.valueOf throw.
		workflowJvmArgs = (ProcessCreator.getProcessProperty("WORKFLOW_MGR_JVM_ARGS"))
				.toUpperCase();
		int workflowSelectedMemVal = Integer
				.valueOf(workflowJvmArgs.substring(XMX.length(),
						workflowJvmArgs.length() - 1))
				.intValue();

		// Rounds MB up to whole GB so the value matches a combo item, e.g. 3000 MB gives 2.93 and
		// so "3GB".
		workflowSelectedMemVal = (int) Math
				.ceil(workflowSelectedMemVal
						/ (double) MEMORY_UNIT_CONVERSION_CONSTANT);
		workflowSelectedMem = (workflowSelectedMemVal + MEMORY_UNIT)
				.toUpperCase();

		appSettingProp = new Properties();
		try
		{
			// On Mac the heap is read from the bundle script; otherwise from the lax file.
			if (AuthUtility.isMac())
			{
				// Null when no single script is found or it has no -Xmx token; throwing sends
				// control to the defaults below.
				String macAppMemory = getMemoryFromMacAppShellScriptFile();
				if (macAppMemory == null)
					throw new IOException("Memory option not found in application script");

				String MEM_UNIT = "MB";// Memory unit in Megabyte regardless windows or mac machine
				// Takes the digits between -Xmx and the last lowercase m of the token, e.g.
				// -Xmx2048m gives 2048.
				appSelectedMem = macAppMemory.substring(
						XMX.length(),
						macAppMemory
								.lastIndexOf(MEM_UNIT.substring(0, 1)
										.toLowerCase()));
			}
			else
			{
				// for windows
				appSettingProp.load(new FileInputStream(PipelineUtil
						.getProperty("LAXFILE_PATH")));

				String MEM_UNIT = "MB";// Memory unit in Megabyte regardless windows or mac machine
				appJvmArgs = appSettingProp.get(
						"lax.nl.java.option.additional")
						.toString();
				// Takes the digits between -Xmx and the first "m ", e.g. "-Xmx2048m
				// -Djava.library.path=./native/" gives 2048, so the option must start with -Xmx
				// and be followed by further arguments after a space.
				appSelectedMem = appJvmArgs.substring(
						XMX.length(),
						appJvmArgs.indexOf(MEM_UNIT.substring(0, 1)
								.toLowerCase() + " "));
			}

		}
		catch (IOException e)
		{
			// Defaults used when the script or lax file cannot be read: 2048 MB becomes "2GB"
			// below, and the options string still holds a space-separated tail for
			// applyAppSettings to keep.
			appJvmArgs = "-Xmx1024m -Djava.library.path=./native/";
			appSelectedMem = "2048"; // in mb
			e.printStackTrace();
		}

		// Rounds MB up to whole GB, e.g. 1500 MB gives "2GB".
		int appMem = Integer.valueOf(appSelectedMem).intValue();
		appMem = (int) Math.ceil(appMem
				/ (double) MEMORY_UNIT_CONVERSION_CONSTANT);

		appSelectedMem = (appMem + MEMORY_UNIT);
	}

	private GPRPanel createMemoryManagementPanel()
	{
		GPRPanel memoryPanel = new GPRPanel(true,
				new GridBagLayout());
		GPRLabel availableMemFixedLabel = new GPRLabel(Messages
				.getMessage(152101)
				+ ": ");
		GPRLabel totalMemFixedLabel = new GPRLabel(Messages.getMessage(152260)
				+ ": ");

		changeButton = new GPRButton(Messages.getMessage(150236));
		changeButton.setMnemonic(KeyEvent.VK_H);
		restoreButton = new GPRButton(Messages.getMessage(150235));
		restoreButton.setMnemonic(KeyEvent.VK_O);
		applyButton = new GPRButton(Messages.getMessage(150078));
		applyButton.setMnemonic(KeyEvent.VK_A);

		// Apply and restore stay disabled until the change confirmation unlocks editing through
		// disableChangeButton.
		restoreButton.setEnabled(false);
		applyButton.setEnabled(false);

		// It give total memory present in system.
		OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory
				.getOperatingSystemMXBean();
		// Total physical memory in MB; it sizes the choice list here and the apply check uses a
		// fresh reading.
		long totalMem = osBean.getTotalPhysicalMemorySize() / (1024 * 1024);

		// It give free memory available in system
		OperatingSystemMXBean osBean1 = (OperatingSystemMXBean) ManagementFactory
				.getOperatingSystemMXBean();
		long availableMem = osBean1.getFreePhysicalMemorySize() / (1024 * 1024);
		String note = Messages.getMessage(152102);
		JLabel noteLabel = new JLabel();
		noteLabel.setText(note);

		// Fixed preferred size for the note so the layout reserves room for its text.
		noteLabel.setPreferredSize(new Dimension(250, 70));
		availableMemLable = new GPRLabel((int) Math
				.ceil(availableMem / (double) MEMORY_UNIT_CONVERSION_CONSTANT)
				+ " " + MEMORY_UNIT);
		GPRLabel totalMemLable = new GPRLabel(
				((int) Math
						.ceil(totalMem
								/ (double) MEMORY_UNIT_CONVERSION_CONSTANT) + " "
						+ MEMORY_UNIT));
		GPRLabel selectMaxAppMemLabel = new GPRLabel(
				Messages.getMessage(152103) + " : ");
		GPRLabel selectMaxWorkflowMemLabel = new GPRLabel(
				Messages.getMessage(152104) + " : ");

		selectMaxAppMemoryComboBox = new JComboBox<String>();
		selectMaxWorkflowMemoryComboBox = new JComboBox<String>();

		// offer every whole GB up to one GB below the total memory
		for (long mem = MEMORY_UNIT_CONVERSION_CONSTANT; mem < totalMem
				- MEMORY_UNIT_CONVERSION_CONSTANT; mem += MEMORY_UNIT_CONVERSION_CONSTANT)
		{
			// The loop variable steps by whole GB, so the long division is exact; with 8000 MB
			// total the bound is 6976 MB and the items run 1GB to 6GB, and with 2048 MB or less
			// the lists start empty.
			selectMaxAppMemoryComboBox
					.addItem((int) Math
							.ceil(mem / MEMORY_UNIT_CONVERSION_CONSTANT)
							+ MEMORY_UNIT);
			selectMaxWorkflowMemoryComboBox
					.addItem((int) Math
							.ceil(mem / MEMORY_UNIT_CONVERSION_CONSTANT)
							+ MEMORY_UNIT);
		}

		// A stored value outside the generated range is appended so it can still be selected;
		// getIndexOf compares by equals, so the "<n>GB" forms must match exactly. The cast holds
		// because the no-argument JComboBox constructor uses a DefaultComboBoxModel.
		if (((DefaultComboBoxModel<String>) selectMaxAppMemoryComboBox
				.getModel()).getIndexOf(appSelectedMem) == -1)
		{
			selectMaxAppMemoryComboBox.addItem(appSelectedMem);
		}
		if (((DefaultComboBoxModel<String>) selectMaxWorkflowMemoryComboBox
				.getModel()).getIndexOf(workflowSelectedMem) == -1)
		{
			selectMaxWorkflowMemoryComboBox.addItem(workflowSelectedMem);
		}
		selectMaxAppMemoryComboBox.setSelectedItem(appSelectedMem);
		// Both combo boxes start locked until editing is unlocked.
		selectMaxAppMemoryComboBox.setEnabled(false);
		selectMaxWorkflowMemoryComboBox.setSelectedItem(workflowSelectedMem);
		selectMaxWorkflowMemoryComboBox.setEnabled(false);
		// Labels go in column 0 and values in column 1 on rows 0 to 3; the button row spans both
		// columns on row 5.
		memoryPanel.add(availableMemFixedLabel, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(availableMemLable, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(totalMemFixedLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(totalMemLable, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(selectMaxAppMemLabel, new GridBagConstraints(0, 2, 1,
				1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(selectMaxAppMemoryComboBox, new GridBagConstraints(1,
				2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(selectMaxWorkflowMemLabel, new GridBagConstraints(0, 3,
				1, 1, 1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		memoryPanel.add(selectMaxWorkflowMemoryComboBox,
				new GridBagConstraints(1, 3, 1, 1, 1, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));

		JPanel buttenPanel = new JPanel();
		buttenPanel.setOpaque(false);
		buttenPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		buttenPanel.add(changeButton);
		buttenPanel.add(applyButton);
		buttenPanel.add(restoreButton);
		memoryPanel.add(buttenPanel, new GridBagConstraints(0, 5, 2, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		// After a yes, editing is unlocked and the page marked dirty; a no leaves everything
		// locked.
		changeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(
					ActionEvent argActionEvent)
			{
				int chose = JOptionPane.showConfirmDialog(MainApp.mainFrame,
						Messages.getMessage(152105),
						Messages.getMessage(150240), JOptionPane.YES_NO_OPTION);
				if (chose == JOptionPane.YES_OPTION)
				{
					disableChangeButton(true);
					setDirty(true);
				}
				else
				{
					return;
				}
			}
		});

		// Locks editing again and reselects the stored values; since applySettings updates those
		// fields, after an apply this returns to the applied values.
		restoreButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(
					ActionEvent argActionEvent)
			{
				disableChangeButton(false);
				restoreSettings();
			}
		});

		applyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(
					ActionEvent argActionEvent)
			{

				// Strips the GB suffix to get whole gigabytes, e.g. "4GB" gives 4.
				String selectedAppMemoryString = getSelectMaxAppMemoryComboBox()
						.getSelectedItem().toString();
				String selectedWorkflowMemoryString = getSelectMaxWorkflowMemoryComboBox()
						.getSelectedItem().toString();
				Long selectedAppMemory = Long
						.parseLong(selectedAppMemoryString.substring(0,
								selectedAppMemoryString.length()
										- MEMORY_UNIT.length()));
				Long selectedWorkflowMemory = Long
						.parseLong(selectedWorkflowMemoryString.substring(0,
								selectedWorkflowMemoryString.length()
										- MEMORY_UNIT.length()));

				OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory
						.getOperatingSystemMXBean();
				// With 8000 MB total, 4GB plus 4GB needs 8192 MB and is refused, while 3GB plus
				// 4GB needs 7168 MB and is saved.
				long totalMemoryInMb = osBean.getTotalPhysicalMemorySize()
						/ (1024 * 1024);

				// if the memory for both applications exceeds the total
				// memory, do not save settings

				if ((selectedAppMemory + selectedWorkflowMemory)
						* MEMORY_UNIT_CONVERSION_CONSTANT > totalMemoryInMb)
				{
					JOptionPane.showMessageDialog(MainApp.mainFrame,
							Messages.getMessage(152106), Messages
									.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Must run before applySettings: the lax file is moved to its backup name and
				// updateLaxFile rebuilds the original path from that backup.
				if (!AuthUtility.isMac())
					createBackupFiles(); // Backup the files for windows only, not required for mac

				// Writes both settings and records the applied choices as the new baseline.
				applySettings();
				int chose = JOptionPane.showConfirmDialog(MainApp.mainFrame,
						Messages.getMessage(152099), Messages
								.getMessage(150240), JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
				// The JVM reads -Xmx only at start, so the new values need a restart; declining
				// keeps the app running and locks editing again.
				if (chose == JOptionPane.YES_OPTION)
				{
					MainApp.close();
				}
				else
				{
					setDirty(false);
					disableChangeButton(false);
				}
			}
		});
		return memoryPanel;
	}

	// Application first, then workflow, then the baseline, so the stored old values equal what was
	// just written.
	protected void applySettings()
	{
		applyAppSettings();
		applyWorkflowSettings();
		setOldvalues();
	}

	/**
	 * Back up the lax file and the job executor property file before the
	 * settings are applied.
	 * 
	 */
	private void createBackupFiles()
	{
		// Renaming moves the lax file away, leaving the backup as the only copy until
		// updateLaxFile writes it back; when renameTo returns false the file is copied instead.
		if (!(new File(PipelineUtil.getProperty("LAXFILE_PATH"))
				.renameTo(new File(PipelineUtil
						.getProperty("LAXFILE_PATH")
						+ "_backup"))))
		{
			copyByHand(
					new File(PipelineUtil
							.getProperty("LAXFILE_PATH")),
					new File(PipelineUtil
							.getProperty("LAXFILE_PATH")
							+ "_backup"));
		}

		// The job executor file is copied, not moved, because applyWorkflowSettings reads it in
		// place.
		String jobExecutorPropertyFilePath = getJobExecutorPropertyFilePth();
		copyByHand(new File(jobExecutorPropertyFilePath), new File(
				jobExecutorPropertyFilePath + "_backup"));

	}

	// Streams the whole file in chunks of up to 25 MB; returns true once copied and false after an
	// IOException.
	private boolean copyByHand(File src, File dst)
	{
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		int len = 0;

		try
		{
			is = new BufferedInputStream(new FileInputStream(src));
			os = new BufferedOutputStream(new FileOutputStream(dst));

			// Max Buffer size is 25 MB
			byte[] buf = new byte[25 * 1024 * 1024];

			// read returns -1 at end of file, and only the bytes actually read are written.
			while (-1 != (len = is.read(buf)))
			{
				os.write(buf, 0, len);
			}

			is.close();
			os.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private void applyWorkflowSettings()
	{
		// The chosen "<n>GB" becomes n*1024 MB in the exact form getMemorySetting parses, e.g.
		// "6GB" gives -Xmx6144m; the whole WORKFLOW_MGR_JVM_ARGS value is replaced by this one
		// option.
		workflowSelectedMem = selectMaxWorkflowMemoryComboBox
				.getSelectedItem().toString();
		Properties jobExecutorPro = new Properties();

		String jobExecutorPropertyFilePath = getJobExecutorPropertyFilePth();
		jobExecutorPro = PropertyFileReaderWriter
				.readFile(jobExecutorPropertyFilePath);
		jobExecutorPro
				.put("WORKFLOW_MGR_JVM_ARGS",
						XMX
								+ (Integer
										.valueOf(workflowSelectedMem.substring(
												0, workflowSelectedMem.length()
														- MEMORY_UNIT.length()))
										.intValue() * MEMORY_UNIT_CONVERSION_CONSTANT)
								+ "m");

		PropertyFileReaderWriter.writeFile(jobExecutorPro,
				jobExecutorPropertyFilePath);

	}

	private String getJobExecutorPropertyFilePth()
	{
		// The application property names a classpath resource; getResource turns it into a URL
		// whose path may hold percent escapes, which are decoded with the configured encoding. If
		// decoding fails, the undecoded path is kept.
		if (propertyFilePath == null || propertyFilePath.trim().isEmpty())
		{
			propertyFilePath = PropertyFileReaderWriter
					.getApplicationProperty("JOB_EXECUTOR_PROPERTY_FILE");
			propertyFilePath = MemoryManagementPanel.class
					.getResource(propertyFilePath).getFile();
			try
			{
				propertyFilePath = URLDecoder.decode(propertyFilePath,
						PipelineUtil
								.getProperty("defaultEncoding"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace(); // NOSONAR
			}
		}
		return propertyFilePath;
	}

	private void applyAppSettings()
	{
		// lax file key : lax.nl.java.option.additional
		appSelectedMem = selectMaxAppMemoryComboBox.getSelectedItem()
				.toString();
		// Drops the GB suffix, e.g. "4GB" gives 4 and updatedMemory becomes -Xmx4096m.
		String appMemory = appSelectedMem.substring(0, appSelectedMem.length()
				- MEMORY_UNIT.length()).toLowerCase();
		StringBuffer updateStr = new StringBuffer();

		// format of the string defines below : it is same for all file
		// XMX+ "size"m
		updatedMemory = XMX
				+ (Integer.valueOf(appMemory).intValue() * MEMORY_UNIT_CONVERSION_CONSTANT)
				+ "m";

		if (AuthUtility.isMac())
		{
			// For mac machines, the application memory is saved in the shell script file of the application package
			updateMacAppShellScriptFile();
		}
		else
		{
			// For Windows machines, the application memory is saved in lax file
			updateStr.append(updatedMemory);
			// Keeps everything from the first space of the old options on, e.g. "-Xmx1024m
			// -Djava.library.path=./native/" becomes "-Xmx4096m -Djava.library.path=./native/";
			// the old options must contain a space.
			updateStr.append(appJvmArgs.substring(appJvmArgs.indexOf(" ")));
			appSettingProp.put("lax.nl.java.option.additional",
					updateStr.toString());
			// Rebuilds the lax file from its backup with the changed additional-options value.
			updateLaxFile();
		}
	}

	/**
	 * Update the shell script file for Mac machine
	 */
	private void updateMacAppShellScriptFile()
	{
		// Reads the whole script, joining lines with newlines, replaces the first -Xmx token found
		// with updatedMemory, and writes the text back; without a token the text is written back
		// unchanged.
		BufferedReader br = null;
		BufferedWriter bwr = null;

		// Null when the bundle does not hold exactly one script, in which case nothing is written.
		File appShellScriptFile = getMacAppShellScriptFilePath();

		if (appShellScriptFile != null)
		{

			try
			{
				br = new BufferedReader(new FileReader(appShellScriptFile));

				//Read the contents of the file
				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = br.readLine()) != null)
				{
					sb.append(line);
					sb.append("\n");
				}

				String fileContent = sb.toString();
				String memoryString = null;

				if (fileContent.indexOf(XMX) > -1) //Find the index of Xmx 
				{
					// The token runs from -Xmx to the next whitespace, e.g. "java -Xmx2048m -cp"
					// gives -Xmx2048m.
					memoryString = fileContent.substring(fileContent
							.indexOf(XMX)).split("\\s")[0];
				}

				// String.replace swaps every occurrence of that token, not only the first.
				if (memoryString != null)
				{
					//Replace old memory with new memory
					fileContent = fileContent.replace(memoryString,
							updatedMemory);
				}

				// The reader is closed before the FileWriter truncates the same file.
				if (br != null)
					br.close();

				//Save the changes back to the file
				bwr = new BufferedWriter(new FileWriter(appShellScriptFile));

				bwr.write(fileContent);
				bwr.flush();

				if (bwr != null)
					bwr.close();

			}
			catch (FileNotFoundException exception)
			{
				exception.printStackTrace();
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
			}

		}

	}

	/**
	 * Read the Mac application shell script file and fetch the maximum memory
	 * allocated for the application
	 * 
	 * @return the -Xmx option of the script, or null if it is not found
	 */
	private String getMemoryFromMacAppShellScriptFile()
	{
		// Lines are joined with single spaces, so a token at a line end still stops at a space
		// when split.
		BufferedReader br = null;
		String memoryString = null;

		File appShellScriptFile = getMacAppShellScriptFilePath();

		if (appShellScriptFile != null)
		{

			try
			{
				br = new BufferedReader(new FileReader(appShellScriptFile));

				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = br.readLine()) != null)
				{
					sb.append(line);
					sb.append(" ");
				}

				String fileContent = sb.toString();

				if (fileContent.indexOf(XMX) > -1)
				{
					memoryString = fileContent.substring(fileContent
							.indexOf(XMX)).split(" ")[0];
				}

				if (br != null)
					br.close();

			}
			catch (FileNotFoundException exception)
			{
				exception.printStackTrace();
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
			}

		}

		// Null when the script is absent, unreadable or has no -Xmx.
		return memoryString;
	}

	/**
	 * For windows machine Update the lax file
	 */
	private void updateLaxFile()
	{
		// Rebuilds the original lax file from the backup, keeping blank and comment lines and key
		// order; only the additional-options value is replaced, and keys not found in the backup
		// are added at the end.
		Properties newAppProperties = new Properties();
		List<String> propertiesList = new ArrayList<String>();
		String backupFilePaltform = PipelineUtil
				.getProperty("LAXFILE_PATH") + "_backup";
		String filePath = PipelineUtil
				.getProperty("LAXFILE_PATH");

		try (BufferedReader br = new BufferedReader(new FileReader(
				backupFilePaltform)))
		{
			// Works on a copy so removals here do not alter appSettingProp.
			newAppProperties.putAll(appSettingProp);
			String line = br.readLine();
			while (line != null)
			{
				if (!line.trim().isEmpty() && !line.startsWith("#"))
				{
					// A limit of 2 keeps further equals signs in the value, e.g. "a=b=c" gives key
					// a and value b=c.
					String[] newPropertyString = line.split("=", 2);
					if (newPropertyString != null
							&& newPropertyString.length > 0)
					{
						Object newPropertyValue = newAppProperties
								.get(newPropertyString[0]);
						// The key is compared case-insensitively here, but its value is looked up
						// by the exact key text from the file.
						if (newPropertyValue != null
								&& newPropertyString[0]
										.equalsIgnoreCase("lax.nl.java.option.additional"))
						{
							line = newPropertyString[0] + "="
									+ newPropertyValue.toString();
							newAppProperties
									.remove(newPropertyString[0]);
						}
						else
						{
							// For lines that contain an equals sign this rebuilds the same text; a
							// line without one gains a trailing equals sign.
							line = newPropertyString[0] + "=";
							if (newPropertyString.length == 2)
							{
								line = line + newPropertyString[1];
							}
							// Removing the key marks it as written, so it is not appended again
							// below.
							newAppProperties.remove(newPropertyString[0]);
						}
					}
				}

				propertiesList.add(line + "\n");
				line = br.readLine();
			}
			// Leftover keys exist in the loaded properties but not in the backup; they are
			// appended in the table's iteration order.
			if (!newAppProperties.isEmpty())
			{
				for (Object key : newAppProperties.keySet())
				{
					propertiesList.add(key.toString()
							+ "="
							+ newAppProperties.getProperty(key.toString())
									.toString() + "\n");
				}
			}
		}
		catch (IOException e)
		{
		}

		// Update the lax file.
		if (!propertiesList.isEmpty())
		{
			// Writes to the original path, recreating the file that the backup rename moved;
			// nothing is written if the backup gave no lines.
			try (BufferedWriter br5 = new BufferedWriter(new FileWriter(
					filePath)))
			{
				for (String proprtNew : propertiesList)
				{
					br5.write(proprtNew);
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * @param disableChange
	 *            true to disable the change button and enable editing
	 */
	private void disableChangeButton(boolean disableChange)
	{
		// True unlocks the combo boxes, apply and restore and disables the change button; false
		// does the reverse.
		selectMaxAppMemoryComboBox.setEnabled(disableChange);
		selectMaxWorkflowMemoryComboBox.setEnabled(disableChange);
		applyButton.setEnabled(disableChange);
		restoreButton.setEnabled(disableChange);
		changeButton.setEnabled(!disableChange);
	}

	/*
	 * restore settings
	 */
	protected void restoreSettings()
	{
		// Reselects the last loaded or applied values and clears the dirty flag without writing
		// any file.
		selectMaxWorkflowMemoryComboBox.setSelectedItem(workflowSelectedMem);
		selectMaxAppMemoryComboBox.setSelectedItem(appSelectedMem);
		setDirty(false);
	}

	@Override
	public void callSaveOnDirty()
	{
		// The current choices are stored as new values before the inherited dirty check; if the
		// page is still dirty an error is shown and editing stays unlocked.
		setNewValues();
		if (this.isPageDirty())
		{
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages
					.getMessage(150760), Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			setDirty(false);
			disableChangeButton(false);
		}
	}

	/**
	 * @return the selectMaxAppMemoryComboBox
	 */
	public JComboBox<String> getSelectMaxAppMemoryComboBox()
	{
		return selectMaxAppMemoryComboBox;
	}

	/**
	 * @param selectMaxAppMemoryComboBox
	 *            the selectMaxAppMemoryComboBox to set
	 */
	public void setSelectMaxAppMemoryComboBox(
			JComboBox<String> selectMaxAppMemoryComboBox)
	{
		this.selectMaxAppMemoryComboBox = selectMaxAppMemoryComboBox;
	}

	/**
	 * @return the selectMaxWorkflowMemoryComboBox
	 */
	public JComboBox<String> getSelectMaxWorkflowMemoryComboBox()
	{
		return selectMaxWorkflowMemoryComboBox;
	}

	/**
	 * @param selectMaxWorkflowMemoryComboBox
	 *            the selectMaxWorkflowMemoryComboBox to set
	 */
	public void setSelectMaxWorkflowMemoryComboBox(
			JComboBox<String> selectMaxWorkflowMemoryComboBox)
	{
		this.selectMaxWorkflowMemoryComboBox = selectMaxWorkflowMemoryComboBox;
	}

	/**
	 * @return the changeButton
	 */
	public GPRButton getChangeButton()
	{
		return changeButton;
	}

	/**
	 * @param changeButton
	 *            the changeButton to set
	 */
	public void setChangeButton(GPRButton changeButton)
	{
		this.changeButton = changeButton;
	}

	/**
	 * @return the restoreButton
	 */
	public GPRButton getRestoreButton()
	{
		return restoreButton;
	}

	/**
	 * @param restoreButton
	 *            the restoreButton to set
	 */
	public void setRestoreButton(GPRButton restoreButton)
	{
		this.restoreButton = restoreButton;
	}

	/**
	 * @return the applyButton
	 */
	public GPRButton getApplyButton()
	{
		return applyButton;
	}

	/**
	 * @param applyButton
	 *            the applyButton to set
	 */
	public void setApplyButton(GPRButton applyButton)
	{
		this.applyButton = applyButton;
	}

	public void setOldvalues()
	{
		// Needs both combo boxes built with a selection, as getSelectedItem is dereferenced.
		oldNewvalues.put("MAX_APP_MEMORY",
				createOldNewValues(getSelectMaxAppMemoryComboBox()
						.getSelectedItem().toString()));
		oldNewvalues.put("MAX_WORKFLOW_MEMORY",
				createOldNewValues(getSelectMaxWorkflowMemoryComboBox()
						.getSelectedItem().toString()));
	}

	public void setNewValues()
	{
		// Stores the current selections as the new values under the same keys as setOldvalues.
		setValues("MAX_APP_MEMORY",
				getSelectMaxAppMemoryComboBox().getSelectedItem().toString());
		setValues("MAX_WORKFLOW_MEMORY",
				getSelectMaxWorkflowMemoryComboBox().getSelectedItem()
						.toString());
	}

	public Map<String, String[]> getValues()
	{
		// Returns the live map, so changes by the caller affect this panel.
		return oldNewvalues;
	}

	/**
	 * Get the shell script file from the MacOS folder of the application
	 * package.
	 * 
	 * @return the script file, or null if there is not exactly one
	 */
	private File getMacAppShellScriptFilePath()
	{
		// Searches the current working directory and expects exactly one entry ending with the
		// application extension.
		File currentLocationFile = new File("").getAbsoluteFile();
		File[] scriptFiles = null;

		File[] appFiles = currentLocationFile.listFiles(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				if (name.endsWith(UpdateApplication.APP_EXTENSION))
					return true;
				else
					return false;
			}
		});

		if (appFiles != null && appFiles.length == 1)
		{
			String absoluteAppPath = appFiles[0].getAbsolutePath();

			// Inside that bundle, the folder matching the contents name, compared
			// case-insensitively, is located.
			File[] contentDirectory = new File(absoluteAppPath)
					.listFiles(new FilenameFilter()
					{
						@Override
						public boolean accept(File dir, String name)
						{
							if (name
									.equalsIgnoreCase(UpdateApplication.CONTENTS_FOLDER))
								return true;
							else
								return false;
						}
					});

			if (contentDirectory != null)
			{
				// Every file in the MacOS folder is a candidate; if several folders match the
				// name, the last one listed wins.
				String contentPath = contentDirectory[0].getAbsolutePath();

				for (File file : (new File(contentPath)).listFiles())
				{
					if (file.getName().equalsIgnoreCase(
							UpdateApplication.MacOS_FOLDER))
					{
						scriptFiles = file.listFiles();
					}
				}
			}
		}

		// Only a single file in the MacOS folder counts as the script; none or several give null.
		if (scriptFiles != null && scriptFiles.length == 1)
		{
			return scriptFiles[0];
		}
		return null;
	}

}
