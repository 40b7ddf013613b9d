package com.telvizo.framework.worker;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * A command that runs its works in turn on the same context (the first that fails ends it, with its message), then
 * shows the outcome: the screen bean named is refreshed with the context on the event thread. A screen of a tree and
 * a details pane that was never shown is left to load when it is; with detailsOnly (viewing the entity selected)
 * only its details pane takes the context.
 */
public class RefreshScreenWorker extends Work {

	private static Logger objLogger = Logger.getLogger(RefreshScreenWorker.class.getName());

	private List<Work> works = new ArrayList<Work>();

	private String screen;

	private boolean detailsOnly;

	@Override
	public boolean doJob(final Context context) {
		// Works run in list order on one shared context, so a later work sees what earlier ones
		// put in it. The first failure stops the rest, and the screen is not refreshed.
		for (Work work : works) {
			if (!work.doJob(context)) {
				setErrorMsg(work.getErrorMsg());
				return false;
			}
		}
		if (screen != null) {
			try {
				// invokeAndWait blocks until the refresh has run, so the screen shows the outcome
				// before the command ends. It throws if called on the event thread, so doJob must
				// run off it.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						TabPanel tab = (TabPanel) MainApp.getSpringAppContext().getBean(screen);
						// A divider screen that was never shown is skipped, since it loads its
						// state with the context when first opened.
						if (tab instanceof DividerViewPanel && !tab.isTabInitilized()) {
							return;
						}
						if (detailsOnly) {
							((DividerViewPanel) tab).getRightComponent().refresh(context);
						} else {
							tab.refresh(context);
						}
					}
				});
			} catch (InterruptedException | InvocationTargetException e) {
				objLogger.error("Refreshing " + screen + " failed", e);
				// For a failed refresh the message is the exception that refresh threw, not its
				// wrapper.
				setErrorMsg(String.valueOf(e.getCause() != null ? e.getCause() : e));
				return false;
			}
		}
		return true;
	}

	public void setWorks(List<Work> works) {
		this.works = works;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setDetailsOnly(boolean detailsOnly) {
		this.detailsOnly = detailsOnly;
	}
}
