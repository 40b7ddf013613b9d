package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Shows the result of a command on a screen of a tree and a details pane. Unless detailsOnly (viewing the entity
 * selected), the tree takes the context first: it is built again and names the entity it selects. The details
 * pane then shows the context's "CURRENT_ENTITY", by default its "NEW_ENTITY".
 */
public class RefreshScreenWorker extends Work {

	private static Logger objLogger = Logger.getLogger(RefreshScreenWorker.class.getName());

	private DividerViewPanel screen;
	private boolean detailsOnly;

	@Override
	public boolean doJob(final Context context) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (!screen.isTabInitilized()) {
						return;
					}
					if (!detailsOnly) {
						screen.getLeftComponent().refresh(context);
					}
					if (context.get("CURRENT_ENTITY") == null) {
						context.put("CURRENT_ENTITY", context.get("NEW_ENTITY"));
					}
					screen.getRightComponent().refresh(context);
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
