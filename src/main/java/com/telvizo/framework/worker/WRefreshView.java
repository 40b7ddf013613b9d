package com.telvizo.framework.worker;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;

/**
 * Shows the outcome of a command in its screen, a DividerViewPanel: after the work of the command, if it has one and
 * it succeeds, the list of the left pane is built again (when refreshList), and the right pane shows the context's
 * "NEW_ENTITY" as its "CURRENT_ENTITY".
 */
public class WRefreshView extends Work {
	private static Logger objLogger = Logger.getLogger(WRefreshView.class.getName());

	private Work work;
	private DividerViewPanel view;
	private boolean refreshList = true;

	@Override
	public boolean doJob(final Context context) {
		if (work != null && !work.doJob(context)) {
			return false;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (refreshList) {
						view.getLeftComponent().refresh(context);
					}
					context.put("CURRENT_ENTITY", context.get("NEW_ENTITY"));
					view.getRightComponent().refresh(context);
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			objLogger.error("The screen was not refreshed", e);
			return false;
		}
		return true;
	}

	public void setWork(Work work) {
		this.work = work;
	}

	public void setView(DividerViewPanel view) {
		this.view = view;
	}

	public void setRefreshList(boolean refreshList) {
		this.refreshList = refreshList;
	}
}
