package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.GenePanelUtility;

import java.awt.Dialog;

import javax.swing.JDialog;

import org.apache.commons.chain.Context;

/**
 * Base of the program's dialogs. A dialog can be a command of the CommandManager: the command hands
 * its context to loadData and shows the dialog when loadData accepts it.
 */
public class GPRDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public GPRDialog() {
	}

	/**
	 * @param ownerName name of the owner frame (the main window is "mainFrame")
	 */
	public GPRDialog(String ownerName) {
		// The owner frame is looked up by its name.
		super(GenePanelUtility.getDialogOwnerFrame(ownerName));
	}

	public GPRDialog(Dialog owner) {
		super(owner);
	}

	/**
	 * Builds the dialog's components.
	 */
	public void init() {
	}

	/**
	 * Lays the dialog out.
	 */
	public void createUI() {
	}

	/**
	 * Takes the data of a command's context.
	 * @return false when the dialog is not to be shown
	 */
	public boolean loadData(Context context) {
		// By default every context is accepted and the dialog is shown.
		return true;
	}

	/**
	 * Hides and disposes of the dialog.
	 */
	public void close() {
		// Hiding first ends a modal setVisible(true) call; dispose then frees the window's
		// resources.
		setVisible(false);
		dispose();
	}
}
