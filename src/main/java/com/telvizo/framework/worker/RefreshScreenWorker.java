package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Shows the result of a command on a screen of a tree and a details pane: the entity of the context
 * ("NEW_ENTITY") is its "CURRENT_ENTITY". With detailsOnly the details pane alone shows it (viewing the entity
 * selected); otherwise the whole screen takes the context: the tree is built again and selects the entity it
 * names, and the details pane shows it.
 */
public class RefreshScreenWorker extends Work {

	private static Logger objLogger = Logger.getLogger(RefreshScreenWorker.class.getName());

	private DividerViewPanel screen;
	private boolean detailsOnly;

	@Override
	public boolean doJob(final Context context) {
		if (context.get("CURRENT_ENTITY") == null) {
			context.put("CURRENT_ENTITY", context.get("NEW_ENTITY"));
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (!screen.isTabInitilized()) {
						return;
					}
					if (detailsOnly) {
						screen.getRightComponent().refresh(context);
					} else {
						screen.refresh(context);
					}
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			objLogger.error("Can't refresh the screen " + screen.getTabName(), e);
			setErrorMsg(String.valueOf(e.getCause() != null ? e.getCause() : e));
			return false;
		}
		return true;
	}

	public void setScreen(DividerViewPanel screen) {
		this.screen = screen;
	}

	public void setDetailsOnly(boolean detailsOnly) {
		this.detailsOnly = detailsOnly;
	}
}
