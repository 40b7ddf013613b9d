/*
 * Tests the user accounts screen on a database seeded with an extra user, erin in domain LAB. The
 * Spring context is rebuilt once and the Administration tab opened; its selected screen and users
 * table are shared by every test. The add and edit dialogs are driven through their buttons. Two
 * commands, ADD_USER_IN_DB and UPDATE_USER_IN_DB, are run directly to prepare a user for the login
 * dialog. Before each test the seeded administrator is set as the logged-in user again, since the
 * login test replaces the user info.
 */
package com.telvizo.genepanel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.find;
import static com.telvizo.testutil.SwingDriver.showing;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static com.telvizo.testutil.SwingDriver.window;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.LoginDialog;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.dialog.AddUserDialog;
import com.telvizo.genepanel.ui.dialog.EditUserRoles;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

import java.awt.Component;
import java.awt.Window;
import java.sql.Connection;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user accounts screen of the Administration tab, as the context builds it, on a database of its own: the
 * administrator lists, adds and edits users, and the login admits or turns them away.
 */
public class ManageUserAccountsPanelTest {

	/**
	 * Name of the database that openScreen creates for this class.
	 */
	private static final String DB = "surecall_test_users";
	private static TabPanel screen;
	/**
	 * The first table inside the screen: column 1 is the user name, 2 the role, 3 the state and 4
	 * the Edit button.
	 */
	private static JTable users;

	@BeforeClass
	public static void openScreen() throws Exception {
		TestDatabase.create(DB);
		try (Connection connection = TestDatabase.connect()) {
			// erin gets only an id, a name and a domain; the table later lists her as LAB\erin.
			connection.createStatement().execute("INSERT INTO users (user_id, user_name, domain) VALUES ('U000100', 'erin', 'LAB')");
		}
		SwingDriver.launch();
		// The context is rebuilt and marked loaded before the main menu bean is fetched.
		MainApp.reSetSpringContext();
		MainApp.contextLoaded = true;
		logInAsAdministrator();
		final MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The Administration tab is selected before init, in that order, on the event
				// thread.
				mainMenu.setSelectedIndex(mainMenu.indexOfTab("Administration"));
				mainMenu.init();
			}
		});
		// The sub-menu's selected screen must be the accounts panel, and its first table is taken
		// as the users table.
		screen = mainMenu.getTabs().get(mainMenu.indexOfTab("Administration")).getSubMenuPanel().getSelectedTabPanel();
		assertTrue(screen instanceof ManageUserAccountsPanel);
		users = find(screen, JTable.class, null);
	}

	/** The administrator of the seed is the logged-in user, as the login sets it. */
	@Before
	public void administratorIsLoggedIn() {
		logInAsAdministrator();
	}

	/**
	 * Sets the same id, name, empty domain and role that the login sets for the seeded
	 * administrator.
	 */
	private static void logInAsAdministrator() {
		UserInfo user = MostUsedBeans.getUserInfo();
		user.setId("U000001");
		user.setUserName("admin");
		user.setDomain("");
		user.setRole("Administrator");
	}

	@Test
	public void listsEachUserWithItsRoleAndState() {
		int admin = row("admin");
		assertEquals("Administrator", users.getValueAt(admin, 2));
		assertEquals(Messages.getMessage(150248), users.getValueAt(admin, 3));
		// Column 4 must be editable because it holds the Edit button used by edit().
		assertTrue(users.isCellEditable(admin, 4));
	}

	@Test
	public void addsAUserFoundInTheDirectoryAndRefusesToAddItTwice() throws Exception {
		// root is searched for and shows in column 3 of the results. Each of the two adds asks the
		// same yes/no question, answered yes, and the first then gives 150262 and the second
		// 150263.
		click(find(screen, AbstractButton.class, Messages.getMessage(150256)));
		AddUserDialog dialog = window(AddUserDialog.class);
		JTextField name = find(dialog, JTextField.class, "");
		name.setText("root");
		click(find(dialog, AbstractButton.class, Messages.getMessage(150259)));
		JTable found = find(dialog, JTable.class, null);
		assertEquals("root", found.getValueAt(0, 3));
		for (int message : new int[] { 150262, 150263 }) {
			name.setText("root");
			click(find(dialog, AbstractButton.class, Messages.getMessage(150260)));
			answer(Messages.getMessage(150288), UIManager.getString("OptionPane.yesButtonText"));
			answer(Messages.getMessage(message), "OK");
		}
		click(find(dialog, AbstractButton.class, Messages.getMessage(150083)));
		// After the dialog closes, the new row's index is awaited because the table fills in
		// later.
		int root = waitForRow("root");
		assertEquals(Messages.getMessage(150248), users.getValueAt(root, 3));
	}

	@Test
	public void editGivesTheUserARoleAndDisablesIt() throws Exception {
		// Domain users are listed as DOMAIN\name.
		EditUserRoles dialog = edit("LAB\\erin");
		find(dialog, JComboBox.class, null).setSelectedItem("Scientist");
		find(dialog, JCheckBox.class, null).setSelected(false);
		click(find(dialog, AbstractButton.class, Messages.getMessage(150113)));
		waitFor(new Callable<Object>() {
			public Object call() {
				int erin = row("LAB\\erin");
				// The wait ends only when both the role and the state have changed.
				return "Scientist".equals(users.getValueAt(erin, 2))
						&& Messages.getMessage(150247).equals(users.getValueAt(erin, 3)) ? Boolean.TRUE : null;
			}
		});
	}

	@Test
	public void theOnlyActiveAdministratorIsNotChanged() throws Exception {
		// Changing the only active administrator is refused with a message, and the row keeps its
		// role and state.
		EditUserRoles dialog = edit("admin");
		find(dialog, JComboBox.class, null).setSelectedItem("Technician");
		find(dialog, JCheckBox.class, null).setSelected(false);
		click(find(dialog, AbstractButton.class, Messages.getMessage(150113)));
		answer(Messages.getMessage(150809), "OK");
		// Waits until the table stops editing, so the Edit cell opened by edit() is closed before
		// values are read.
		waitFor(new Callable<Object>() {
			public Object call() {
				return users.isEditing() ? null : Boolean.TRUE;
			}
		});
		assertEquals("Administrator", users.getValueAt(row("admin"), 2));
		assertEquals(Messages.getMessage(150248), users.getValueAt(row("admin"), 3));
	}

	@Test
	public void theAddedUserLogsInWithItsRoleAndIsTurnedAwayWhileDisabled() throws Exception {
		// The name is typed as Lab\Frank, yet the lookup below uses frank and LAB. The test thus
		// expects the command to store the name in lower case and the domain in upper case.
		HashMap<String, Object> added = new HashMap<String, Object>();
		added.put("text", "Lab\\Frank");
		added.put("search", new JTextField());
		CommandTask add = MostUsedBeans.getCommandManager().getCommandTask("ADD_USER_IN_DB", added);
		add.execute();
		answer(Messages.getMessage(150288), UIManager.getString("OptionPane.yesButtonText"));
		answer(Messages.getMessage(150262), "OK");
		// get waits for the add command to finish before the new user's id is looked up.
		add.get();
		HashMap<String, Object> frank = new HashMap<String, Object>();
		frank.put("user.name", "frank");
		frank.put("USER_DOMAIN", "LAB");
		// getEntityData returns a String array whose first element is the id.
		String id = ((String[]) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("UserDao").getEntityData(null, "USER_ID", frank))[0];
		// The account is disabled before the first login try.
		update(id, "Technician", false);

		// init runs on its own thread, so the test thread stays free to fill in and press the
		// dialog before init returns.
		new Thread() {
			public void run() {
				new LoginDialog().init();
			}
		}.start();
		final Window login = SwingUtilities.getWindowAncestor((Component) waitFor(new Callable<Object>() {
			public Object call() {
				return showing(JPasswordField.class);
			}
		}));
		// The user field is found by its default text, the system user name in lower case.
		// lab\FRANK is typed to check that the login ignores case.
		find(login, JTextField.class, System.getProperty("user.name").toLowerCase()).setText("lab\\FRANK");
		find(login, JPasswordField.class, null).setText("secret");
		click(find(login, AbstractButton.class, Messages.getMessage(150071)));
		// A disabled account gets one message and then a yes/no question, which is declined,
		// leaving the dialog open.
		answer(Messages.getMessage(150224), "OK");
		answer(Messages.getMessage(150225) + Messages.getMessage(152175), UIManager.getString("OptionPane.noButtonText"));
		assertTrue(login.isShowing());

		// Once enabled, the same press logs in and closes the dialog, and the user info takes the
		// new role and id.
		update(id, "Technician", true);
		click(find(login, AbstractButton.class, Messages.getMessage(150071)));
		waitFor(new Callable<Object>() {
			public Object call() {
				return login.isShowing() ? null : Boolean.TRUE;
			}
		});
		assertEquals("Technician", MostUsedBeans.getUserInfo().getRole());
		assertEquals(id, MostUsedBeans.getUserInfo().getId());
	}

	/** Changes role and state through the command that the Edit User dialog runs. */
	private static void update(String id, String role, boolean enable) throws Exception {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("id", id);
		values.put("role", role);
		// The enabled state is passed as the text "true" or "false".
		values.put("enable", String.valueOf(enable));
		CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("UPDATE_USER_IN_DB", values);
		task.execute();
		// The command's result must be Boolean true.
		assertTrue((Boolean) task.get());
	}

	/** Presses the Edit button of the user's row and waits for the Edit User dialog. */
	private static EditUserRoles edit(String user) throws Exception {
		// Editing starts on column 4 so that the button editor exists; the button inside it is
		// then clicked.
		final int row = row(user);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				users.editCellAt(row, 4);
			}
		});
		click(find(users.getEditorComponent(), AbstractButton.class, null));
		EditUserRoles dialog = window(EditUserRoles.class);
		// The dialog's field holding the user's name must show exactly that name.
		assertEquals(user, find(dialog, JTextField.class, user).getText());
		return dialog;
	}

	/**
	 * Linear search of column 1; returns -1 when no row matches.
	 */
	private static int row(String user) {
		for (int row = 0; row < users.getRowCount(); row++) {
			if (user.equals(users.getValueAt(row, 1))) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * Maps -1 to null so waitFor keeps waiting until the row appears.
	 */
	private static int waitForRow(final String user) throws Exception {
		return (Integer) waitFor(new Callable<Object>() {
			public Object call() {
				int row = row(user);
				return row < 0 ? null : row;
			}
		});
	}

	/** Waits for the message box with that message and presses its button. */
	private static void answer(final String message, String button) throws Exception {
		// Searches every showing window for a pane whose message equals the text exactly; a box
		// with other text is ignored and the wait goes on.
		JOptionPane pane = (JOptionPane) waitFor(new Callable<Object>() {
			public Object call() {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
					if (pane != null && message.equals(pane.getMessage())) {
						return pane;
					}
				}
				return null;
			}
		});
		click(find(pane, AbstractButton.class, button));
		// Waits for the box's window to close so a later answer cannot match the same box again.
		final Window window = SwingUtilities.getWindowAncestor(pane);
		waitFor(new Callable<Object>() {
			public Object call() {
				return window.isShowing() ? null : Boolean.TRUE;
			}
		});
	}
}
