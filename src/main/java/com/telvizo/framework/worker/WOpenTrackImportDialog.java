package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.ui.dialog.TrackImportDialog;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Opens the track import on the event thread: TrackImportDialog asks for the BED file and hands it on to the
 * track names dialog.
 */
public class WOpenTrackImportDialog extends Work {

	private static Logger objLogger = Logger.getLogger(WOpenTrackImportDialog.class.getName());

	@Override
	public boolean doJob(Context context) {
		try {
			// Waits until the dialog's constructor has returned on the event thread. This must not
			// be called on the event thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new TrackImportDialog();
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			objLogger.error("Can't open the track import", e);
			// No error message is set here. The failure is only logged.
			return false;
		}
		return true;
	}
}
