package com.telvizo.genepanel.ui.dialog;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

/**
 * Asks for the folder to export the selected rule set to (the folder proposed as RULE_SET_EXPORT_FILE_SELECTED if it
 * exists, else the last one chosen), exports it there with the export Work (&lt;rule set name&gt;.bed) and tells the
 * user where the file is.
 */
public class ExportRuleSetDialog extends GPRFileChooserDialog {

	private static final long serialVersionUID = 1L;

	private Work exportWork;

	public ExportRuleSetDialog() {
		// Folders only; the file name comes from the rule set name.
		setFileSelectionMode(DIRECTORIES_ONLY);
		setDialogTitle(Messages.getMessage("RULE_SET_EXPORT_TITLE"));
	}

	@Override
	public boolean loadData(Context context) {
		Object proposed = context.get("RULE_SET_EXPORT_FILE_SELECTED");
		// A proposed folder that no longer exists is ignored, and the chooser stays in the last
		// folder chosen.
		if (proposed != null && new File(proposed.toString()).isDirectory()) {
			setCurrentDirectory(new File(proposed.toString()));
		}
		if (showSaveDialog(MainApp.mainFrame) != APPROVE_OPTION || getSelectedFile() == null) {
			return false;
		}
		File folder = getSelectedFile();
		// Stored before the export runs, so the export Work gets the chosen folder from the
		// context. It is also proposed next time.
		context.put("RULE_SET_EXPORT_FILE_SELECTED", folder.getAbsolutePath());
		File file = new File(folder, context.get("SELECTED_RULE_SET") + ".bed");
		// exportWork must be set before this runs. Success needs the Work to report it and the
		// file to exist: rule set "panel" must yield panel.bed.
		if (exportWork.doJob(context) && file.isFile()) {
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.applyPattern("RULE_SET_EXPORTED",
					new Object[] { file.getAbsolutePath() }), getDialogTitle(), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.applyPattern("RULE_SET_NOT_EXPORTED",
				new Object[] { file.getAbsolutePath() }), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public void setExportWork(Work exportWork) {
		this.exportWork = exportWork;
	}
}
