package com.telvizo.framework.worker;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Shows the entity of a command in a screen of the Spring context (the bean named by "panel"): the context's
 * NEW_ENTITY becomes its CURRENT_ENTITY and the screen is refreshed with the context on the event thread; with
 * "rightPaneOnly" only the right pane of a DividerViewPanel is, as when an entity of its tree is viewed.
 */
public class RefreshPanelWorker extends Work {
	private static Logger objLogger = Logger.getLogger(RefreshPanelWorker.class.getName());

	private String panel;

	private boolean rightPaneOnly;

	@Override
	public boolean doJob(final Context context) {
		context.put("CURRENT_ENTITY", context.get("NEW_ENTITY"));
		final TabPanel screen = (TabPanel) MainApp.getSpringAppContext().getBean(panel);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (rightPaneOnly) {
						((DividerViewPanel) screen).getRightComponent().refresh(context);
					} else {
						screen.refresh(context);
					}
				}
			});
		} catch (InvocationTargetException e) {
			objLogger.error("Can't refresh " + panel, e.getCause());
			setErrorMsg(String.valueOf(e.getCause()));
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		return true;
	}

	public void setPanel(String panel) {
		this.panel = panel;
	}

	public void setRightPaneOnly(boolean rightPaneOnly) {
		this.rightPaneOnly = rightPaneOnly;
	}
}
