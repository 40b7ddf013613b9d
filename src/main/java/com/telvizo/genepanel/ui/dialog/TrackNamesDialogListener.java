/*
 * Asks for confirmation when a TrackNamesDialog window is being closed and, on yes (result 0),
 * deletes that dialog's track folders and closes it. It is registered in TrackNamesDialog.init,
 * and the cast only holds for that dialog.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.Messages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 *
	 * Listener asking for confirmation when the track names dialog is closed
 	 *
 */
class TrackNamesDialogListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			TrackNamesDialog dialog = (TrackNamesDialog) e.getSource();
			
			int action = JOptionPane.showConfirmDialog(dialog, Messages.getMessage(151210), Messages.getMessage(150487), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (action == 0) {
				dialog.deleteTrackFolders();
				dialog.close();
			}
		}
	}
