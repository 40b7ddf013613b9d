package com.telvizo.genepanel.ui.dialog;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.chain.Context;

/**
 * The program's file chooser. Each caller names itself (its class name); the chooser opens in the
 * directory where that caller's last choice was made. It can also be a command of the CommandManager:
 * the command hands its context to loadData, which shows the chooser.
 */
public class GPRFileChooserDialog extends JFileChooser {

	private static final long serialVersionUID = 1L;

	/**
	 * Per-user preferences that outlive the program. Each key is a caller name, each value the
	 * absolute path of its last folder.
	 */
	private static final Preferences LAST_DIRECTORIES = Preferences.userNodeForPackage(GPRFileChooserDialog.class);

	private final String callerName;
	private String extension;

	/**
	 * A chooser that is its own caller, e.g. a file chooser command.
	 */
	public GPRFileChooserDialog() {
		// The runtime class name, so each subclass keeps its own last folder.
		callerName = getClass().getName();
		openLastDirectory();
	}

	public GPRFileChooserDialog(String callerName) {
		this.callerName = callerName;
		openLastDirectory();
	}

	private void openLastDirectory() {
		String lastDirectory = LAST_DIRECTORIES.get(callerName, null);
		// A remembered folder that no longer exists is ignored, and the chooser keeps its default
		// folder.
		if (lastDirectory != null && new File(lastDirectory).isDirectory()) {
			setCurrentDirectory(new File(lastDirectory));
		}
	}

	/**
	 * @param proposedName the file name proposed
	 * @param extension the extension of the files to save, without the dot
	 */
	public GPRFileChooserDialog(String callerName, String proposedName, String extension) {
		this(callerName);
		// extension must not be null. A leading dot is dropped: ".bed" becomes "bed".
		this.extension = extension.replaceFirst("^\\.", "");
		setFileFilter(new FileNameExtensionFilter("*." + this.extension, this.extension));
		// Placed in the current directory, which this(callerName) has already set to the caller's
		// last folder.
		setSelectedFile(new File(getCurrentDirectory(), proposedName));
	}

	/**
	 * Shows a save dialog; the file chosen gets the extension when it lacks it.
	 */
	public int showCustomSaveDialog(Component parent) {
		int option = showSaveDialog(parent);
		File file = getSelectedFile();
		if (option == APPROVE_OPTION && file != null && extension != null
				&& !file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
			setSelectedFile(new File(file.getParentFile(), file.getName() + "." + extension));
		}
		return option;
	}

	@Override
	public void approveSelection() {
		super.approveSelection();
		// The parent of the selection is stored. When a folder itself is chosen, the folder's
		// parent is stored.
		File directory = getSelectedFile() != null && getSelectedFile().getParentFile() != null
				? getSelectedFile().getParentFile() : getCurrentDirectory();
		LAST_DIRECTORIES.put(callerName, directory.getAbsolutePath());
	}

	public void init() {
	}

	/**
	 * Takes the data of a command's context and shows the chooser.
	 * @return false when nothing was done
	 */
	public boolean loadData(Context context) {
		// By default nothing is shown and success is reported.
		return true;
	}
}
