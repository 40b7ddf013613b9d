/*
 * Shows a file chooser as soon as the component is built, limited to single files whose names end
 * in .bed or txt, and on approval hands the chosen absolute path to the showTrackNamesDialog
 * command. The path travels through the bedFilePath text field. showFileChooserDialog fills it and
 * then clicks a hidden button bound to showTrackNamesDialogAction, which reads it back into the
 * command's context map. After a cancelled chooser nothing more happens, so that action only runs
 * once a file has been approved.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class TrackImportDialog extends JComponent {

	private static final long serialVersionUID = -5928632346199772823L;
	
	private JTextField bedFilePath;
	
	private Track newTrack;

	public Track getNewTrack() {
		return newTrack;
	}

	public void setNewTrack(Track newTrack) {
		this.newTrack = newTrack;
	}

	public TrackImportDialog() {
		createUI();
	}
	
	public void createUI() {
		showFileChooserDialog();
	}

	/**
	 * displays file chooser dialog and invokes the show track names command
	 */
	public void showFileChooserDialog() {
		GPRFileChooserDialog fileChooser;
		fileChooser = new GPRFileChooserDialog(RuleEntryVCFImportDialog.class.getName());
		fileChooser.setApproveButtonText(Messages.getMessage(150065));
		// Mode 0 is JFileChooser.FILES_ONLY, so directories can be browsed but not returned as the
		// selection.
		fileChooser.setFileSelectionMode(0);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(Messages.getMessage(151418));

		fileChooser.setFileFilter(new FileFilter() {

			@Override
			public String getDescription() {
				return "BED File(*.bed),Text File(*.txt)";
			}

			@Override
			public boolean accept(File f) {
				// Directories pass the filter so the user can still navigate into them.
				if (f.isDirectory()) {
					return true;
				}
				String ext = f.getName().toString();
				if(ext.endsWith(".bed") || ext.endsWith("txt"))
					return true;
				else
					return false;
			}

		});

		if (fileChooser.showOpenDialog(MainApp.mainFrame) == JFileChooser.APPROVE_OPTION) {
			if (fileChooser.getSelectedFile() != null) {
				String bedFile = fileChooser.getSelectedFile().getAbsolutePath();
				bedFilePath = new JTextField();
				bedFilePath.setText(bedFile);
				//click a hidden button so the action runs through the application framework
				ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
				JButton hiddenButton = new JButton();
				hiddenButton.setAction(actionMap.get("showTrackNamesDialogAction"));
				hiddenButton.doClick();
			}
		}
	}
	
	@Action
	public Task showTrackNamesDialogAction() {
		HashMap<String, Object> contextMap = new HashMap<String, Object>();
		// bedFilePath is only set once a file is approved in showFileChooserDialog, so calling
		// this action earlier would find the field still null.
		contextMap.put("bedFilePath", bedFilePath.getText());
		
		// Because this method is an @Action, the application framework runs the returned Task when
		// the hidden button is clicked.
		Task task =
			(Task) MostUsedBeans.getCommandManager().getCommandTask("showTrackNamesDialog", contextMap);
		return task;
	}

}
