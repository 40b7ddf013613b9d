package com.telvizo.framework.command;

import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.GenePanelUtility;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The bsaf Task that runs one command: a Work off the event thread, or on the event thread a dialog
 * (loadData, then shown), a file chooser (its loadData shows it) or a screen (refresh with the context); a chain
 * of them in turn, until one returns false: the chain has then failed (its "ERROR_MSG" is the step's message, else
 * the command's name) and its failure bean, if any, runs.
 * When the command is over, on the event thread, the PostCommandAction runs; a failure is then in the
 * context as "ERROR_MSG". A command with "NEXT_SELECTED_TAB_INDEX" in its context opens that tab of the main menu
 * before the first screen of its chain, or else when it succeeds.
 */
@SuppressWarnings("rawtypes")
public class CommandTask extends Task {

	public static final String ERROR_MSG = "ERROR_MSG";

	private static Logger objLogger = Logger.getLogger(CommandTask.class.getName());

	private final Object command;
	private final CommandContext commandContext;
	private PostCommandAction postCommandAction;
	private boolean tabSelected;
	private Object onFailure;
	private JDialog progressDialog;
	private JLabel progressLabel;

	CommandTask(Application application, String commandName, Object command, CommandContext commandContext) {
		super(application);
		setTitle(commandName);
		this.command = command;
		this.commandContext = commandContext;
	}

	@Override
	protected Object doInBackground() throws Exception {
		// Only a List is a chain. A single command returns its own result, and the fallback
		// "ERROR_MSG" and the failure bean apply only to chains.
		if (!(command instanceof List)) {
			return run(command);
		}
		// An empty chain succeeds, since the result stays TRUE.
		Object result = Boolean.TRUE;
		for (Object step : (List<?>) command) {
			result = run(step);
			// Any result other than Boolean.TRUE fails the step and stops the chain; later steps
			// never run.
			if (!Boolean.TRUE.equals(result)) {
				// A message already put by the failed step, such as a worker's error, is kept; the
				// title is only a fallback.
				if (commandContext.get(ERROR_MSG) == null) {
					commandContext.put(ERROR_MSG, getTitle());
				}
				if (onFailure != null) {
					// The failure bean's own result is ignored; the chain returns the result of
					// the step that failed.
					run(onFailure);
				}
				break;
			}
		}
		return result;
	}

	void setOnFailure(Object onFailure) {
		this.onFailure = onFailure;
	}

	private Object run(final Object command) throws Exception {
		if (command instanceof Work) {
			return runWork((Work) command);
		}
		// A one-element array lets the anonymous Runnable hand its result back, since it can't
		// assign a captured local.
		final boolean[] loaded = new boolean[1];
		Runnable show = new Runnable() {
			public void run() {
				if (command instanceof IRefreshComponent) {
					// The tab opens before the first screen refreshes; tabSelected stops later
					// screens and succeeded() from selecting it again.
					selectNextTab();
					((IRefreshComponent) command).refresh(commandContext);
					loaded[0] = true;
				} else if (command instanceof GPRFileChooserDialog) {
					loaded[0] = ((GPRFileChooserDialog) command).loadData(commandContext);
				} else {
					// Whatever is not a Work, a refresh component or a file chooser is cast to
					// GPRDialog, so any other type throws here.
					GPRDialog dialog = (GPRDialog) command;
					loaded[0] = dialog.loadData(commandContext);
					if (loaded[0]) {
						dialog.setVisible(true);
					}
				}
			}
		};
		// invokeAndWait throws an Error on the event thread, so the Runnable is run directly
		// there.
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			SwingUtilities.invokeAndWait(show);
		}
		// invokeAndWait has returned, so the write to loaded[0] on the event thread is visible
		// here.
		return loaded[0];
	}

	private boolean runWork(Work work) {
		// Locking the worker keeps two tasks that share one Work bean from mixing its task and
		// error message.
		synchronized (work) {
			work.setCommandTask(this);
			// Clears a message left by an earlier run, so an old failure is not reported again.
			work.setErrorMsg(null);
			try {
				return work.doJob(commandContext);
			} finally {
				// This also runs when doJob throws, so a message set before the exception still
				// reaches the context.
				if (work.getErrorMsg() != null) {
					commandContext.put(ERROR_MSG, work.getErrorMsg());
				}
				// Once detached, progress calls from the worker do nothing.
				work.setCommandTask(null);
				hideProgress();
			}
		}
	}

	@Override
	protected void succeeded(Object result) {
		// A false result or a failed chain leaves the tab as it is.
		if (Boolean.TRUE.equals(result)) {
			selectNextTab();
		}
		runPostCommandAction();
	}

	/**
	 * Opens the tab of the main menu that the context names as "NEXT_SELECTED_TAB_INDEX", once, when the main menu is
	 * built and the tab enabled.
	 */
	private void selectNextTab() {
		Object tab = commandContext.get("NEXT_SELECTED_TAB_INDEX");
		// containsSingleton tests without creating "mainMenu", so before the menu is built nothing
		// happens and tabSelected stays false.
		if (tab == null || tabSelected || !(MainApp.getSpringAppContext() instanceof ConfigurableApplicationContext)
				|| !((ConfigurableApplicationContext) MainApp.getSpringAppContext()).getBeanFactory().containsSingleton("mainMenu")) {
			return;
		}
		tabSelected = true;
		JTabbedPane mainMenu = (JTabbedPane) MainApp.getSpringAppContext().getBean("mainMenu");
		// The index may be a number or its text; anything that does not parse throws
		// NumberFormatException.
		int index = Integer.parseInt(tab.toString());
		// An index past the last tab or a disabled tab is skipped, but tabSelected is already set.
		if (index < mainMenu.getTabCount() && mainMenu.isEnabledAt(index)) {
			mainMenu.setSelectedIndex(index);
		}
	}

	@Override
	protected void failed(Throwable cause) {
		objLogger.error("Command " + getTitle() + " failed", cause);
		// Some exceptions have no message; toString keeps at least the class name.
		Object message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
		commandContext.put(ERROR_MSG, message);
		runPostCommandAction();
	}

	private void runPostCommandAction() {
		if (postCommandAction != null) {
			postCommandAction.execute();
		}
	}

	void showProgress(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The dialog is built once per show and reused; later calls only change the text.
				if (progressDialog == null) {
					progressLabel = new JLabel();
					JProgressBar bar = new JProgressBar();
					bar.setIndeterminate(true);
					// The dialog is not modal, so the event thread keeps running.
					progressDialog = new JDialog(GenePanelUtility.getDialogOwnerFrame("mainFrame"), getTitle(), false);
					progressDialog.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
					progressDialog.add(progressLabel, BorderLayout.NORTH);
					progressDialog.add(bar, BorderLayout.CENTER);
				}
				progressLabel.setText(message);
				progressDialog.pack();
				progressDialog.setLocationRelativeTo(progressDialog.getOwner());
				progressDialog.setVisible(true);
			}
		});
	}

	void hideProgress() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Show and hide are both queued with invokeLater, so they run in call order; the
				// next show builds a new dialog.
				if (progressDialog != null) {
					progressDialog.dispose();
					progressDialog = null;
				}
			}
		});
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	public void setPostCommandAction(PostCommandAction postCommandAction) {
		this.postCommandAction = postCommandAction;
	}
}
