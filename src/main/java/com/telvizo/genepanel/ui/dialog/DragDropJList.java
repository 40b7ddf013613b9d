/*
 * A list component that takes files dropped onto it, checks them with FileValidator, and then adds
 * them to its own model or passes them to the owning MultiSampleFileChooserDialog. A drop goes to
 * FileTransferHandler.importData, which calls importFiles with the file list. importFiles
 * validates the whole batch. It also requires the batch's aligned-or-not kind to match the
 * dialog's isALIGNED flag. Accepted files are added later on the event dispatch thread, and a
 * rejected batch produces an error dialog.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.jdesktop.application.Application;

/**
 * List that accepts files dropped onto it and adds them to the
 * MultiSampleFileChooserDialog.
 */
public class DragDropJList extends JList<Object> {
		private static final long serialVersionUID = 1L;
		private DropTarget dropTarget;
		private DefaultListModel<Object> defaultListModel;
		private MultiSampleFileChooserDialog multiSampleFileChooserDialog;

		/*
		 * Initialize Application Resources
		 */
		ActionMap actionMap = Application.getInstance().getContext()
				.getActionMap(this);

		/**
		 * The model is passed to JList and also kept in a field, so that importFiles can add
		 * DataFile entries to it. The installed handler is what routes drops to importFiles.
		 */
		public DragDropJList(
				DefaultListModel<Object> defaultListModel,
				MultiSampleFileChooserDialog multiSampleFileChooserDialog) {
			super(defaultListModel);
			this.defaultListModel = defaultListModel;
			this.setMultiSampleFileChooserDialog(multiSampleFileChooserDialog);
			setDragEnabled(true);
			setTransferHandler(new FileTransferHandler());
		}

		public class FileTransferHandler extends TransferHandler {
			private static final long serialVersionUID = 1L;
			private DataFlavor fileFlavor = DataFlavor.javaFileListFlavor;
			private DataFlavor stringFlavor = DataFlavor.stringFlavor;

			/**
			 * Only javaFileListFlavor data is imported. A transfer that offers only stringFlavor
			 * passes canImport but falls through to the final return false.
			 */
			public boolean importData(JComponent c, Transferable t) {
				if (!canImport(c, t.getTransferDataFlavors())) {
					return false;
				}
				try {
					// fetch the data and bail if this fails
					// first test for javaFileListFlavor
					if (hasFileFlavor(t.getTransferDataFlavors())) {
						// The list is raw and is handed to importFiles as a List of File without
						// checking its elements.
						List files = (List) t.getTransferData(fileFlavor);
						// validate and add the dropped files
						importFiles(files);
						return true;
					}

				} catch (UnsupportedFlavorException ufe) {
					System.out
							.println("importData: unsupported data flavor");
					return false;
				} catch (IOException ieo) {
					System.out.println("importData: I/O exception");
					return false;
				}
				return false;
			}

			/**
			 * Either flavor counts as importable, so string drags are shown as accepted even
			 * though importData then refuses them.
			 */
			public boolean canImport(JComponent c, DataFlavor[] flavors) {
				if (hasFileFlavor(flavors)) {
					return true;
				}
				if (hasStringFlavor(flavors)) {
					return true;
				}
				return false;
			}

			private boolean hasFileFlavor(DataFlavor[] flavors) {
				for (int i = 0; i < flavors.length; i++) {
					if (fileFlavor.equals(flavors[i])) {
						return true;
					}
				}
				return false;
			}

			private boolean hasStringFlavor(DataFlavor[] flavors) {
				for (int i = 0; i < flavors.length; i++) {
					if (stringFlavor.equals(flavors[i])) {
						return true;
					}
				}
				return false;
			}

		}

		/**
		 * Check whether the File can be imported. If it can not be imported
		 * display the corresponding error information.
		 * 
		 * Otherwise import this file
		 *
		 * @param files the dropped files
		 */
		protected void importFiles(final List<File> files) {

			// A new validator is created for each drop because isValidImportFile records the
			// batch's extension in requiredExt.
			FileValidator val = new FileValidator();
			// Short-circuit && makes isAlignedMultiple run only after isValidImportFile has set
			// requiredExt. For example, two .bam files give requiredExt "bam", so
			// isAlignedMultiple is true and must equal isALIGNED.
			if (val.isValidImportFile(files)
					&& this.getMultiSampleFileChooserDialog().isALIGNED == val
							.isAlignedMultiple()) {
				// List and dialog updates are deferred to the event dispatch thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						File[] selectedFiles = null;

						// An unaligned dialog with smart selection and a batch that isn't a single
						// file is handed to the dialog, together with this list's position.
						if (!multiSampleFileChooserDialog.isALIGNED
								&& multiSampleFileChooserDialog.smartSelectionEnabled
								&& files.size() != 1) {

							// find the index of this list among the dialog's lists
							JList[] _tmpListFile = multiSampleFileChooserDialog
									.getListFile();
							// Linear search for this list in the dialog's lists. If it is absent,
							// i ends equal to the array length.
							int i = 0;
							while (i < _tmpListFile.length) {
								if (_tmpListFile[i]
										.equals(DragDropJList.this)) {
									break;
								} else {
									i++;
								}
							}
							multiSampleFileChooserDialog
									.addSelectedFilesInLists(
											files.toArray(new File[files.size()]),
											i);
						} else {
							// Otherwise each file becomes a DataFile. The current state of the
							// show-path checkbox decides how it is built.
							for (File file : files) {
								DataFile dataFile = new DataFile(file
										.getAbsolutePath(),
										getMultiSampleFileChooserDialog()
												.getCheckBoxShowPath()
												.isSelected());

								getDefaultListModel().addElement(dataFile);
							}
						}

					}
				});
			} else {
				// Reached when any file fails validation or when the batch kind differs from the
				// dialog's mode.
				JOptionPane.showMessageDialog(null, Messages
						.getMessage(152618),
						Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
			}

		}

		/**
		 * The DropTarget is created lazily, once, allowing copy or move actions.
		 */
		protected DropTarget getMyDropTarget() {
			if (dropTarget == null) {
				dropTarget = new DropTarget(this,
						DnDConstants.ACTION_COPY_OR_MOVE, null);
			}
			return dropTarget;
		}

		public DefaultListModel<Object> getDefaultListModel() {
			return defaultListModel;
		}

		public void setDefaultListModel(
				DefaultListModel<Object> defaultListModel) {
			this.defaultListModel = defaultListModel;
		}

		/**
		 * Validate the files to import
		 */
		public class FileValidator implements FileFilter {

			/**
			 * Comma-separated unaligned extensions from pipeline properties. The pieces are not
			 * trimmed.
			 */
			private String[] unAlignedFileExt = PipelineUtil.getProperty(
					"UNALIGNED_FILE_EXT").split(",");
			/**
			 * This evaluates to "bam", without the dot.
			 */
			private String alignedFileExt = (".bam")
					.replace(".", "");
			/**
			 * Extension of the first file in the most recent isValidImportFile call, and null
			 * before any call.
			 */
			String requiredExt = null;

			/**
			 * To check if these files are valid for import purpose
			 * 
			 * @param files
			 *            list of files
			 * @return true if the files are valid, false otherwise
			 */

			public boolean isValidImportFile(List<File> files) {
				String[] allValidExtension = new String[this.unAlignedFileExt.length + 1];
				System.arraycopy(this.unAlignedFileExt, 0, allValidExtension,
						0, this.unAlignedFileExt.length);
				allValidExtension[this.unAlignedFileExt.length] = this.alignedFileExt;
				boolean firstFile = true;

				for (File f : files) {
					if (MultiSampleFileChooserDialog.isFileInvalid(f)) {
						return false;
					}
					// check if the file is supported

					String fileName = f.getName();
					// Text after the last dot, or the whole name when there is no dot, since
					// lastIndexOf gives -1. For example, "s1.fastq.gz" gives "gz".
					String extension = fileName.substring(fileName
							.lastIndexOf('.') + 1,
							fileName.length());

					// The extension is empty only when the name ends with a dot.
					if (extension == null || extension.equalsIgnoreCase("")) {
						return false;
					} else {
						boolean isValid = false;
						for (String ext : allValidExtension) {
							// This test is case-sensitive on the full name, unlike accept, which
							// lowercases the name first.
							if (f.getName().endsWith(ext)) {
								isValid = true;
								break;
							}
						}
						if (!isValid) {
							return false;
						}
					}

					// The first file fixes requiredExt, and later files must match it ignoring
					// case unless they end in ".gz". For example, "a.fastq" then "b.fq.gz": "gz"
					// differs from "fastq" but is still accepted.
					if (firstFile) {
						firstFile = false;
						requiredExt = new String(extension);
					} else if (!this.requiredExt.equalsIgnoreCase(extension)) {
						if (!f.getName().endsWith(".gz")) {
							return false;
						}
					}
				}
				return true;
			}

			/**
			 * True when the first validated file's extension is "bam", ignoring case.
			 */
			public boolean isAlignedMultiple() {
				if (this.requiredExt.equalsIgnoreCase(this.alignedFileExt)) {
					return true;
				} else {
					return false;
				}
			}

			/**
			 * True when requiredExt matches any configured unaligned extension, ignoring case.
			 */
			public boolean isUnAlignedMultiple() {
				for (String ext : unAlignedFileExt) {
					if (this.requiredExt.equalsIgnoreCase(ext)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean accept(File f) {
				// A per-file check with a lowercased suffix match only. It has no first-file
				// consistency rule.
				String[] allValidExtension = new String[this.unAlignedFileExt.length + 1];
				System.arraycopy(this.unAlignedFileExt, 0, allValidExtension,
						0, this.unAlignedFileExt.length);
				allValidExtension[this.unAlignedFileExt.length] = this.alignedFileExt;

				for (String ext : allValidExtension) {
					if (f.getName().toLowerCase().endsWith(ext))
						return true;
				}
				return false;
			}

		}

		public MultiSampleFileChooserDialog getMultiSampleFileChooserDialog() {
			return multiSampleFileChooserDialog;
		}

		public void setMultiSampleFileChooserDialog(
				MultiSampleFileChooserDialog multiSampleFileChooserDialog) {
			this.multiSampleFileChooserDialog = multiSampleFileChooserDialog;
		}
	}
