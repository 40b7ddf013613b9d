/*
 * Starts the whole program in the test JVM on a database that is dropped first and on a free
 * broker port, then acts on its Swing windows as a user would. The first login has only a user
 * name and gets an error dialog; the second adds a password and reaches the main window. The test
 * then checks the user's role, the main menu, the pipeline's start record in the database and the
 * tabs left enabled after the licence window's button is clicked. stopPipeline ends the pipeline
 * process after the test.
 */
package com.telvizo.cgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.showing;
import static com.telvizo.testutil.SwingDriver.waitFor;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Component;
import java.awt.Window;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program as a user does, on an empty database of its own, and logs in
 * through the login dialog to the main window.
 */
public class MainLoginTest {

	/**
	 * The program is pointed at this database name and the database is dropped before the run, so
	 * the first login on it is expected to get the Administrator role.
	 */
	private static final String DB = "surecall_test_login";

	@BeforeClass
	public static void emptyDatabase() throws Exception {
		DBUtil.setProperty(DBUtil.databaseName, DB);
		// Connects to the server's "postgres" database, because PostgreSQL does not drop a
		// database that the current session is connected to.
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
		// Port 0 lets the system pick a free port, which avoids a clash with a port already in
		// use; the socket closes at the end of the try, so the port is free again before the
		// program starts its broker on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			PipelineUtil.setProperty("JMS_BROKER_PORT", String.valueOf(socket.getLocalPort()), false);
		}
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	@Test
	public void theFirstUserLogsInToTheMainWindowAndTheRefusedLicenceLeavesOnlyTheHomeTab() throws Exception {
		// The program starts as it does from the command line, so each step below polls with
		// waitFor for the window or state it needs instead of expecting it to be there already.
		Main.main(new String[0]);
		// The login dialog is found through the first showing password field and is taken as the
		// window that holds it.
		final JDialog login = (JDialog) SwingUtilities.getWindowAncestor((Component) waitFor(new Callable<Object>() {
			public Object call() {
				return showing(JPasswordField.class);
			}
		}));
		// Waits for the database connection so that the login is checked against the fresh
		// database.
		waitFor(new Callable<Object>() {
			public Object call() {
				return MainApp.isDBConnectionAvailable() ? Boolean.TRUE : null;
			}
		});
		// The user-name field is found by its initial text, the system user name in lower case,
		// and set to "admin".
		JTextField userName = find(login, JTextField.class, System.getProperty("user.name").toLowerCase());
		userName.setText("admin");

		// With no password the login is expected to be refused with message 150228; the error must
		// be dismissed before the second try.
		click(find(login, AbstractButton.class, Messages.getMessage(150071)));
		JOptionPane error = (JOptionPane) waitFor(new Callable<Object>() {
			public Object call() {
				return showing(JOptionPane.class);
			}
		});
		assertEquals(Messages.getMessage(150228), error.getMessage());
		click(find(error, AbstractButton.class, "OK"));

		find(login, JPasswordField.class, null).setText("secret");
		click(find(login, AbstractButton.class, Messages.getMessage(150071)));
		waitFor(new Callable<Object>() {
			public Object call() {
				return MainApp.mainFrame != null && MainApp.mainFrame.isShowing() ? Boolean.TRUE : null;
			}
		});
		// Expects five tabs in the main menu, with Home first.
		assertEquals("Administrator", MostUsedBeans.getUserInfo().getRole());
		final MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
		assertEquals(5, mainMenu.getTabCount());
		assertEquals("Home", mainMenu.getTitleAt(0));
		// the pipeline that the program started after login records its start, as the Pipeline Manager lists it
		waitFor(new Callable<Object>() {
			public Object call() throws Exception {
				// Each poll opens a new connection and looks for this host's row with a start time
				// set.
				try (Connection db = DriverManager.getConnection(DBUtil.getJdbcUrl(), DBUtil.getProperty(DBUtil.databaseUserName), null)) {
					return db.createStatement().executeQuery("SELECT 1 FROM client_connection_info WHERE client_name = '"
							+ PipelineUtil.getLocalHostName() + "' AND last_start_time IS NOT NULL").next() ? Boolean.TRUE : null;
				}
			}
		});

		// The licence window is the first showing window with a button labelled by message 150877;
		// it may show after the main frame, hence the polling.
		Window licence = (Window) waitFor(new Callable<Object>() {
			public Object call() {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && find(window, AbstractButton.class, Messages.getMessage(150877)) != null) {
						return window;
					}
				}
				return null;
			}
		});
		// The licence is not valid on this fresh setup; after the click, tab 1 is disabled some
		// time later, so the test waits for that before it checks tab 2 (disabled) and tab 0
		// (enabled).
		assertFalse(MainApp.isValidLicense());
		click(find(licence, AbstractButton.class, Messages.getMessage(150877)));
		waitFor(new Callable<Object>() {
			public Object call() {
				return mainMenu.isEnabledAt(1) ? null : Boolean.TRUE;
			}
		});
		assertFalse(mainMenu.isEnabledAt(2));
		assertTrue(mainMenu.isEnabledAt(0));
	}
}
