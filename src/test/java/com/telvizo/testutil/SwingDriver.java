package com.telvizo.testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.view.MainMenuPanel;

/**
 * Drives the screens in tests: launches the bsaf application that the commands need, answers the message boxes and
 * file choosers that a job pops up, and runs commands to their end.
 */
public class SwingDriver {

	/**
	 * An empty startup gives the bsaf context and task service that the commands need, without any
	 * screen.
	 */
	public static class TestApplication extends Application {
		@Override
		protected void startup() {
		}
	}

	public static void launch() throws Exception {
		try {
			// getInstance throws IllegalStateException until an application is launched; a
			// launched one is reused.
			Application.getInstance();
			return;
		} catch (IllegalStateException notLaunched) {
			Application.launch(TestApplication.class, new String[0]);
		}
		// The instance may not be set yet when launch returns, hence the wait.
		waitFor(() -> {
			try {
				return Application.getInstance();
			} catch (IllegalStateException e) {
				return null;
			}
		});
	}

	public static Object waitFor(Callable<Object> condition) throws Exception {
		// Polls every 100 ms up to 900 times, about 90 seconds. A null result means not yet.
		for (int i = 0; i < 900; i++) {
			Object result = condition.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out");
	}

	/** Waits for a message box, clicks its button of that text and returns its message. */
	public static String answer(String button) throws Exception {
		AtomicReference<String> message = new AtomicReference<String>();
		waitFor(() -> {
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					// Only showing windows are searched, since windows that were shown before may
					// still be listed by Window.getWindows().
					JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
					AbstractButton click = pane == null ? null : find(pane, AbstractButton.class, button);
					// Only the first matching box is clicked per call, even if several show.
					if (click != null && message.get() == null) {
						message.set(String.valueOf(pane.getMessage()));
						click.doClick();
					}
				}
			});
			// Stays null until a box was answered, so waitFor keeps polling.
			return message.get();
		});
		return message.get();
	}

	/** Waits for a file chooser and chooses the file. */
	public static void choose(File file) throws Exception {
		waitFor(() -> {
			AtomicReference<Object> done = new AtomicReference<Object>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class, null) : null;
					if (chooser != null) {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
						done.set(Boolean.TRUE);
					}
				}
			});
			return done.get();
		});
	}

	/** Runs the command task and waits for its end. */
	public static void run(CommandTask task) throws Exception {
		AtomicReference<Object> done = new AtomicReference<Object>();
		// The post-command action is the sign that the task ended.
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				done.set(Boolean.TRUE);
				return true;
			}
		});
		task.execute();
		waitFor(done::get);
	}

	/** Clicks the button, once enabled, later on the event thread, so that a dialog it opens can be answered. */
	public static void click(Container container, String text) throws Exception {
		AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
		SwingUtilities.invokeAndWait(() -> button.set(find(container, AbstractButton.class, text)));
		if (button.get() == null) {
			throw new AssertionError("No button " + text);
		}
		waitFor(() -> button.get().isEnabled() ? Boolean.TRUE : null);
		// invokeLater keeps a modal dialog opened by the click from blocking the caller, who then
		// answers it.
		SwingUtilities.invokeLater(() -> button.get().doClick());
	}

	/** Clicks the button later on the event thread, so that a dialog it opens can be answered. */
	public static void click(AbstractButton button) {
		if (button == null) {
			throw new AssertionError("No button");
		}
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The first component of that type in a showing window, or null. */
	public static Object showing(Class<?> type) {
		for (Window window : Window.getWindows()) {
			Object found = window.isShowing() ? find(window, type, null) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a showing window of that type. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		return type.cast(waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return window;
				}
			}
			return null;
		}));
	}

	/** Waits for the events queued so far and the commands that they start. */
	public static void settle() throws Exception {
		// The empty invokeAndWait returns only after the events queued before it have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// Then waits until the task service holds no more tasks.
		waitFor(() -> Application.getInstance().getContext().getTaskService().getTasks().isEmpty() ? Boolean.TRUE : null);
	}

	/** Opens the main menu in a main frame, as the login does. */
	public static MainMenuPanel openMainMenu() throws Exception {
		MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.setName("mainFrame");
			MainApp.mainFrame = frame;
			frame.setContentPane(mainMenu);
			frame.setSize(1300, 900);
			frame.setVisible(true);
		});
		return mainMenu;
	}

	/** Selects the main tab that holds the screen and the screen in its sub menu, and waits until it shows. */
	public static void show(Component screen) throws Exception {
		MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
		SwingUtilities.invokeAndWait(() -> {
			for (TabPanel tab : mainMenu.getTabs()) {
				// Tabs without a sub menu give -1 and are skipped.
				int index = tab.getSubMenuPanel() == null ? -1 : tab.getSubMenuPanel().getPanelComponents().indexOf(screen);
				if (index >= 0) {
					mainMenu.setSelectedComponent(tab);
					tab.getSubMenuPanel().setSelectedTab(index);
				}
			}
		});
		waitFor(() -> screen.isShowing() ? Boolean.TRUE : null);
	}

	/** The first component of that type (a button with that text, both trimmed, or a text field or label with that text) in the container. */
	public static <T> T find(Component component, Class<T> type, String text) {
		// Depth-first, the component before its children. Button texts compare trimmed, and a null
		// button text reads as "null". Text fields and labels compare exactly. A null text takes
		// the first component of the type.
		if (type.isInstance(component) && (text == null
				|| (component instanceof AbstractButton && text.trim().equals(String.valueOf(((AbstractButton) component).getText()).trim()))
				|| (component instanceof JTextField && text.equals(((JTextField) component).getText()))
				|| (component instanceof JLabel && text.equals(((JLabel) component).getText())))) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
