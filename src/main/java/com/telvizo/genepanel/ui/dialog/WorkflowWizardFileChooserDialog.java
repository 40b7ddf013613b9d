package com.telvizo.genepanel.ui.dialog;

import com.telvizo.utils.ResolveFileNames;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The file chooser of the sample files dialog. With smart selection on, the files of one sample (its first
 * reads, second reads and, when barcode files are used, its index reads) form a file set: the chooser shows
 * the set by its first file, and choosing that file chooses the whole set.
 */
public class WorkflowWizardFileChooserDialog extends GPRFileChooserDialog {

	private static final long serialVersionUID = 1L;

	private boolean smartSelectionEnabled;
	private boolean selectBarcodeFile;
	/** The files of each file set of the current directory, by set name, in the order of their types. */
	private Map<String, List<File>> fileSets = new HashMap<String, List<File>>();

	public WorkflowWizardFileChooserDialog(String callerName, boolean smartSelectionEnabled, boolean selectBarcodeFile) {
		super(callerName);
		this.smartSelectionEnabled = smartSelectionEnabled;
		// The sets belong to one directory, so they are rebuilt on each directory change, with the
		// barcode choice made last.
		addPropertyChangeListener(DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				reloadFileSets(WorkflowWizardFileChooserDialog.this.selectBarcodeFile);
			}
		});
		reloadFileSets(selectBarcodeFile);
	}

	public void setSmartSelectionEnabled(boolean smartSelectionEnabled, boolean selectBarcodeFile) {
		this.smartSelectionEnabled = smartSelectionEnabled;
		reloadFileSets(selectBarcodeFile);
	}

	/**
	 * Groups the files of the current directory into file sets again, with or without their barcode files.
	 */
	public void reloadFileSets(boolean selectBarcodeFile) {
		this.selectBarcodeFile = selectBarcodeFile;
		Map<String, List<File>> sets = new HashMap<String, List<File>>();
		// With no current directory, or when it cannot be listed, the sets stay empty and every
		// file stands alone.
		File[] files = getCurrentDirectory() == null ? null : getCurrentDirectory().listFiles();
		if (files != null) {
			List<File>[] byType = ResolveFileNames.sortFilesByFileType(files);
			// Files are added type by type, so the first file of each set is of its lowest type,
			// and that file is the one accept() shows.
			for (int type = 0; type < byType.length; type++) {
				for (File file : byType[type]) {
					// Directories, and files with no type under the current barcode choice, join
					// no set.
					if (file.isFile() && ResolveFileNames.getFileType(file, selectBarcodeFile) >= 0) {
						String setName = ResolveFileNames.getFileSetName(file);
						if (!sets.containsKey(setName)) {
							sets.put(setName, new ArrayList<File>());
						}
						sets.get(setName).add(file);
					}
				}
			}
		}
		// The map is replaced whole, so accept() never sees a set half built.
		fileSets = sets;
		// The rescan makes accept() filter the listing again with the new sets.
		rescanCurrentDirectory();
	}

	/**
	 * @return the files of the set that the file shows, the file alone when it shows none
	 */
	private List<File> getFileSet(File file) {
		List<File> set = fileSets.get(ResolveFileNames.getFileSetName(file));
		// A file whose set name matches but which is not in that set stands alone, so it stays
		// visible.
		if (set == null || !set.contains(file)) {
			set = new ArrayList<File>();
			set.add(file);
		}
		return set;
	}

	/**
	 * With smart selection, hides each file of a set but the one that shows it.
	 */
	@Override
	public boolean accept(File file) {
		// Directories always go to the default check, so navigation is never hidden.
		if (smartSelectionEnabled && fileSets != null && file != null && !file.isDirectory()
				&& !getFileSet(file).get(0).equals(file)) {
			return false;
		}
		return super.accept(file);
	}

	/**
	 * With smart selection, each chosen file brings the other files of its set.
	 */
	@Override
	public File[] getSelectedFiles() {
		File[] selected = super.getSelectedFiles();
		// In single-selection mode getSelectedFiles is empty, so the single chosen file is used
		// instead.
		if (selected.length == 0 && getSelectedFile() != null) {
			selected = new File[] { getSelectedFile() };
		}
		if (!smartSelectionEnabled) {
			return selected;
		}
		// Keeps the order of choice and drops the second copy when two chosen files share a set.
		Set<File> withSets = new LinkedHashSet<File>();
		for (File file : selected) {
			withSets.addAll(getFileSet(file));
		}
		return withSets.toArray(new File[withSets.size()]);
	}
}
