/*
 * Drives the Administration tab's settings screens in a launched program against a database
 * created for this class, acting on the Swing event thread and replying to each dialog a click
 * raises. setUp sets user.home to a fresh temporary folder before it creates the database and
 * launches the program. Each test gets its screen through screen(), clicks buttons by their
 * message text and checks the text SwingDriver.answer returns. It then reads the result back from
 * property files, database rows or system properties. tearDown stops the pipeline process that the
 * connector test starts, even when that test fails partway.
 */
package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.EventObject;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jdesktop.application.Application;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;

/**
 * The settings screens of the Administration tab on a test database: the database host and port shown, a port out of
 * range and a server that doesn't answer refused, a right one saved before the program closes; proxy settings saved
 * and read back (and refused without a host), a common storage folder added and made the current one (and a missing
 * folder refused), the connector listing this machine while its analysis pipeline runs.
 */
public class SettingsScreensTest {
	/**
	 * Name of the database created in setUp; the database test checks that the saved configuration
	 * still names it after the host changes.
	 */
	private static final String DB = "surecall_test_settings";
	/**
	 * Temporary folder used as user.home and as the parent of the folders the common storage test
	 * chooses.
	 */
	private static Path home;

	@BeforeClass
	public static void setUp() throws Exception {
		home = Files.createTempDirectory("settings-screens");
		// Set before launch so that code reading user.home while the program starts already sees
		// the temporary folder.
		System.setProperty("user.home", home.toString());
		TestDatabase.create(DB);
		SwingDriver.launch();
	}

	@AfterClass
	public static void tearDown() {
		PipelineProcessUtil.stopProcess();
	}

	/** The screen of that type in the Administration tab, built as the program shows it. */
	@SuppressWarnings("unchecked")
	private static <T extends TabPanel> T screen(Class<T> type) throws Exception {
		// The lambda cannot assign a local, so the match goes through this reference;
		// invokeAndWait has returned before get() reads it. With no matching screen the result is
		// null; with several, each is initialised and the last one wins.
		AtomicReference<T> found = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
			// Main menu bean from the Spring context, then the Administration tab, then the panels
			// of its sub-menu.
			for (TabPanel screen : mainMenu.getTabs().get(mainMenu.indexOfTab("Administration")).getSubMenuPanel().getPanelComponents()) {
				if (type.isInstance(screen)) {
					screen.init();
					found.set((T) screen);
				}
			}
		});
		return found.get();
	}

	/**
	 * First column of the first row, or null when there is no row or the value is SQL NULL;
	 * SwingDriver.waitFor treats null as not yet.
	 */
	private static String query(String sql) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			ResultSet result = db.createStatement().executeQuery(sql);
			return result.next() ? result.getString(1) : null;
		}
	}

	/**
	 * setText fires no key events, so listeners that react to typing would not run; each key
	 * listener is called directly with a key-released event. Callers run this on the event thread.
	 */
	private static void type(javax.swing.JTextField field, String text) {
		field.setText(text);
		for (java.awt.event.KeyListener listener : field.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
		}
	}

	@Test
	public void databaseHostAndPortAreShownAndSavedAndWrongOnesRefused() throws Exception {
		GenePanelDatabasePanel database = screen(GenePanelDatabasePanel.class);
		String host = DBUtil.getProperty(DBUtil.databaseHost);
		String port = DBUtil.getProperty(DBUtil.databasePort);
		assertEquals(host, database.getHostTextBox().getText());
		assertEquals(port, database.getPortTextBox().getText());
		// Answering Yes to the question the button with message 150236 asks.
		SwingDriver.click(database, Messages.getMessage(150236));
		assertEquals(Messages.getMessage(150241), SwingDriver.answer("Yes"));
		// 70000 is above 65535, the largest TCP port, so applying must be refused with message
		// 151484.
		SwingUtilities.invokeAndWait(() -> database.getPortTextBox().setText("70000"));
		SwingDriver.click(database, Messages.getMessage(150078));
		assertEquals(Messages.getMessage(151484), SwingDriver.answer("OK"));
		// Nothing answers on port 1, so the refusal message is pattern 151555 filled with the
		// host, "1" and message 150598.
		SwingUtilities.invokeAndWait(() -> database.getPortTextBox().setText("1"));
		SwingDriver.click(database, Messages.getMessage(150078));
		assertEquals(Messages.applyPattern(151555, new String[] { host, "1", Messages.getMessage(150598) }), SwingDriver.answer("OK"));

		AtomicReference<Object> closing = new AtomicReference<Object>();
		// canExit returning false vetoes the exit the saved settings ask for, so the test JVM
		// keeps running; setting closing records that the program tried to close. willExit is not
		// called once canExit refuses.
		Application.getInstance().addExitListener(new Application.ExitListener() {
			public boolean canExit(EventObject event) {
				closing.set(Boolean.TRUE);
				return false;
			}

			public void willExit(EventObject event) {
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			database.getHostTextBox().setText("127.0.0.1");
			database.getPortTextBox().setText(port);
		});
		SwingDriver.click(database, Messages.getMessage(150078));
		assertEquals(Messages.getMessage(150477), SwingDriver.answer("Yes"));
		// Returns once canExit has set closing, that is after the Yes answer to message 150477 led
		// to the exit request.
		SwingDriver.waitFor(closing::get);
		// The configuration file must hold the new host, the original port and the test database's
		// name.
		Properties saved = PropertyFileReaderWriter.readFile("DB_CONFIG_FILE");
		assertEquals("127.0.0.1", saved.getProperty(DBUtil.databaseHost));
		assertEquals(port, saved.getProperty(DBUtil.databasePort));
		assertEquals(DB, saved.getProperty(DBUtil.databaseName));
	}

	@Test
	public void proxySettingsAreSavedWithTheirPasswordEncryptedAndReadBack() throws Exception {
		ProxySettingsPanel proxy = screen(ProxySettingsPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			// Turns the use-proxy box on while the host is left blank, so applying must be
			// refused.
			proxy.getUseProxySetting().doClick();
			type(proxy.getProxyHost(), "");
			type(proxy.getProxyPort(), "3128");
		});
		SwingDriver.click(proxy, Messages.getMessage(150078));
		// The refusal is messages 150884 and 150846 joined by one space, and the stored useProxy
		// stays false.
		assertEquals(Messages.getMessage(150884) + " " + Messages.getMessage(150846), SwingDriver.answer("OK"));
		assertFalse(Boolean.parseBoolean(ProxyUtil.getSetProxySetting().get("useProxy")));

		SwingUtilities.invokeAndWait(() -> {
			proxy.getUseProxySetting().doClick();
			type(proxy.getProxyHost(), "localhost");
			type(proxy.getProxyPort(), "3128");
			type(proxy.getProxyUser(), "lab");
			type(proxy.getProxyPassword(), "secret");
		});
		SwingDriver.click(proxy, Messages.getMessage(150078));
		// The save may finish after the click returns, so the test waits until ProxyUtil reports
		// the new host before reading the file.
		SwingDriver.waitFor(() -> "localhost".equals(ProxyUtil.getSetProxySetting().get("proxyHost")) ? Boolean.TRUE : null);
		Properties saved = PropertyFileReaderWriter.readFile("PROXY_SETTINGS_FILE");
		assertEquals("true", saved.getProperty("useProxy"));
		// The stored password must differ from the one typed, yet decryptPass must give "secret"
		// back.
		assertFalse("secret".equals(saved.getProperty("proxyPassword")));
		assertEquals("secret", ProxyUtil.decryptPass(saved.getProperty("proxyPassword")));
		// Saving also sets the JVM's http.proxyHost system property.
		assertEquals("localhost", System.getProperty("http.proxyHost"));
		assertEquals("3128", proxy.getProxyPort().getText());
	}

	@Test
	public void commonStorageFolderIsAddedAndMadeCurrentAndAMissingOneIsRefused() throws Exception {
		DistributedCommonStoragePanel storage = screen(DistributedCommonStoragePanel.class);
		File folder = home.resolve("storage2").toFile();
		// Created so that choosing it succeeds, unlike the "missing" folder below, which is never
		// created.
		folder.mkdirs();
		SwingDriver.click(storage, Messages.getMessage(152200));
		SwingDriver.choose(home.resolve("missing").toFile());
		// Choosing a folder that does not exist must end in message 152195.
		assertEquals(Messages.getMessage(152195), SwingDriver.answer("OK"));

		SwingDriver.click(storage, Messages.getMessage(152200));
		SwingDriver.choose(folder);
		// refresh() rebuilds the panel on the event thread: no table yet is "not yet"
		JTable table = (JTable) SwingDriver.waitFor(() -> {
			JTable shown = SwingDriver.find(storage, JTable.class, null);
			return shown != null && shown.getRowCount() == 1 ? shown : null;
		});
		// The common_storage row keeps the path as text under networkPath in its JSON column data,
		// read with the ->> operator.
		assertEquals(folder.getPath(), query("SELECT data->>'networkPath' FROM common_storage"));

		TableModel model = table.getModel();
		assertEquals(folder.getPath(), model.getValueAt(0, DistributedCommonStoragePanel.ColumnNames.PATH.ordinal()));
		// invokeLater returns at once, so this thread is free to answer the question the button's
		// click raises.
		SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(0, 0);
			// Putting column 0 into editing makes its editor component, a button, the one clicked
			// next.
			table.editCellAt(0, 0);
			((AbstractButton) table.getEditorComponent()).doClick();
		});
		assertEquals(Messages.getMessage(152191), SwingDriver.answer("Yes"));
		// Making the folder current writes CURRENT_COMMON_STORAGE to db_attributes; the pipeline
		// property DISTRIBUTED_COMMON_STORAGE must match it.
		SwingDriver.waitFor(() -> folder.getPath().equals(query("SELECT attr_value FROM db_attributes WHERE attr_name = 'CURRENT_COMMON_STORAGE'")) ? Boolean.TRUE : null);
		assertEquals(folder.getPath(), PipelineUtil.getProperty("DISTRIBUTED_COMMON_STORAGE"));
	}

	@Test
	public void connectorListsThisMachineWhileItsPipelineRuns() throws Exception {
		// The table has a row for this machine only while the pipeline is started.
		TestPipeline.start();
		// Waits until the connection row has a start time; the query gives null both when there is
		// no row and when the column is NULL.
		SwingDriver.waitFor(() -> query("SELECT last_start_time FROM client_connection_info"));
		SureCallConnectorDisplayPanel connector = screen(SureCallConnectorDisplayPanel.class);
		// The connector screen's first panel is the pipeline manager whose table model is checked.
		PipelineManagerPanel manager = (PipelineManagerPanel) connector.getPanelComponents().get(0);
		SwingUtilities.invokeAndWait(() -> connector.refresh());
		TableModel clients = manager.getTableModel();
		// One client row: this host's name in column 0, "Connected" in column 1 and "0" in column
		// 4.
		assertEquals(1, clients.getRowCount());
		assertEquals(PipelineUtil.getLocalHostName(), clients.getValueAt(0, 0));
		assertEquals("Connected", clients.getValueAt(0, 1));
		assertEquals("0", clients.getValueAt(0, 4));

		// After the stop time is written, refresh updates the same model object read above, so
		// column 1 must read "Disconnected".
		PipelineProcessUtil.stopProcess();
		SwingDriver.waitFor(() -> query("SELECT last_stop_time FROM client_connection_info"));
		SwingUtilities.invokeAndWait(() -> connector.refresh());
		assertEquals("Disconnected", clients.getValueAt(0, 1));
	}

	@Test
	public void memoryOfTheProgramAndOfThePipelineIsShownAndChanged() throws Exception {
		// Relative path, so it resolves against the working directory the tests run in.
		File script = new File("SureCall.app/Contents/MacOS/SureCall");
		File jobExecutor = new File(MainApp.class.getResource("/config/jobExecutor.properties").toURI());
		// Both files are read before the screen changes them and written back in finally, whether
		// or not the assertions hold.
		byte[] scriptText = Files.readAllBytes(script.toPath());
		byte[] jobExecutorText = Files.readAllBytes(jobExecutor.toPath());
		try {
			MemoryManagementPanel memory = screen(MemoryManagementPanel.class);
			// Shown before any change: 2GB for the program and 1GB for the pipeline.
			assertEquals("2GB", memory.getSelectMaxAppMemoryComboBox().getSelectedItem());
			assertEquals("1GB", memory.getSelectMaxWorkflowMemoryComboBox().getSelectedItem());
			// Message 152105 is answered Yes, so the selection is not applied.
			SwingDriver.click(memory, Messages.getMessage(150236));
			assertEquals(Messages.getMessage(152105), SwingDriver.answer("Yes"));
			SwingUtilities.invokeAndWait(() -> {
				memory.getSelectMaxAppMemoryComboBox().setSelectedItem("3GB");
				memory.getSelectMaxWorkflowMemoryComboBox().setSelectedItem("2GB");
			});
			SwingDriver.click(memory, Messages.getMessage(150078));
			// The question after applying, message 152099, is answered No; the files must have
			// changed by then.
			assertEquals(Messages.getMessage(152099), SwingDriver.answer("No"));
			// 3GB for the program is written to the launch script as 3 × 1024 = 3072 MB, and 2GB
			// for the pipeline becomes -Xmx2048m in WORKFLOW_MGR_JVM_ARGS.
			assertTrue(new String(Files.readAllBytes(script.toPath())).contains("-Dexec.args=-Xmx3072m -cp"));
			assertEquals("-Xmx2048m", PropertyFileReaderWriter.readFile(jobExecutor.getPath()).getProperty("WORKFLOW_MGR_JVM_ARGS"));
		} finally {
			Files.write(script.toPath(), scriptText);
			Files.write(jobExecutor.toPath(), jobExecutorText);
		}
	}
}
