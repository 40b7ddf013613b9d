/*
 * Lets users drop files onto an import panel and turns them into sample panels. The
 * DropTargetHandler accepts only file-list drags, and on drop it passes the files to importFiles.
 * There, FileValidator checks them and records their shared extension and a list panel count. On
 * the event thread a throwaway button then fires the returnAlignedMultiple or
 * returnUnAlignedMultiple action from this panel's action map. Each action builds initial beans
 * and runs the returnMultiple command task, whose post action adds the resulting panels to the
 * ImportUIPanel. The drop listener is attached in addNotify and detached in removeNotify.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.Keys;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.utils.ResolveFileNames;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class DragDropGPRPanel extends GPRPanel {

	private static final long serialVersionUID = 1L;
	private DropTarget dropTarget;
	private DropTargetHandler dropTargetHandler;
	private Point dragPoint;
	private boolean dragOver = false;
	private ImportUIPanel importUIPanel;
	private List<File> selectedfile;
	private int listPanelCount;
	ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);

	
	public DragDropGPRPanel(GridBagLayout layout,  ImportUIPanel importUIPanel) {
		super(layout);
		this.importUIPanel = importUIPanel;
	}

	protected DropTarget getMyDropTarget() {
		if (dropTarget == null) {
			// Created lazily with no listener and bound to this panel; the handler is added later,
			// in addNotify.
			dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, null);
		}
		return dropTarget;
	}

	protected void importFiles(final List<File> files) {
		final FileValidator fileValidator = new FileValidator();
		// Validation runs first because it sets the extension and the list panel count that the
		// chosen action and its beans read.
		if (fileValidator.isValidImportFile(files)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// adding files to import
					setSelectedfile(files);
					//Performing the DragDrop opertaion on the button click
					JButton ret = new JButton();
					// If the files are neither aligned nor unaligned, the button has no action and
					// the click does nothing.
					if(fileValidator.isAlignedMultiple())    {
						ret.setAction(actionMap.get("returnAlignedMultiple"));
					}
					else if(fileValidator.isUnAlignedMultiple()) {
					
						ret.setAction(actionMap.get("returnUnAlignedMultiple"));
				    }
					ret.doClick();
				}
			});
		} else {
			// On invalid files only an error dialog is shown; the selected files and the list
			// count keep their previous values.
			JOptionPane.showMessageDialog(null, Messages.getMessage(150069),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		}
	}

 	@Action
	public Task returnAlignedMultiple() {
		   
		// Beans the returnMultiple command starts from: the mapper's current analysis type, the
		// data type label, the dropped files grouped as samples, and the list panel count set by
		// validation.
		HashMap<String, Object> initialBeans = new HashMap<String,Object>();
		initialBeans.put("ANALYSIS_TYPE", importUIPanel.getMapper().getCurrentType());
		initialBeans.put("DATA_TYPES","ALIGNED");
		initialBeans.put("INITIAL_FILES",getInitialFiles(true));
		initialBeans.put("LIST_COUNT",getListPanelCount());
		return (Task) importTask(initialBeans);	
	}

	@Action
	public Task returnUnAlignedMultiple() {
		// Same beans as the aligned action, except for the data type label and the unaligned
		// grouping of the files.
		HashMap<String, Object> initialBeans = new HashMap<String,Object>();
		initialBeans.put("ANALYSIS_TYPE", importUIPanel.getMapper().getCurrentType());
		initialBeans.put("DATA_TYPES","UNALIGNED");
		initialBeans.put("INITIAL_FILES",getInitialFiles(false));
		initialBeans.put("LIST_COUNT",getListPanelCount());
		return (Task) importTask(initialBeans);	
    }
	
	private CommandTask importTask(HashMap<String, Object> initialBeans) {
		final CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("returnMultiple", initialBeans);
		task.setPostCommandAction(new PostCommandAction(){
			
			@Override
			public boolean execute() {
				// The post action reads the command's context; if it holds no sample list, only
				// the refresh below happens.
				Object list = task.getCommandContext().get(Keys.MULTIPLE_SAMPLE_LIST);
				if(list != null) {
					ArrayList<AbstractPanel> panelList = (ArrayList<AbstractPanel>) list; 
					GridBagConstraints dataPanelConstraints;
					for(AbstractPanel panel : panelList ){
						// sampleCounter is post-incremented, so each new panel takes the next grid
						// row in column 0 and stretches horizontally.
						dataPanelConstraints =  new GridBagConstraints(0, 
								importUIPanel.sampleCounter ++, 1, 1, 1.0,1.0, GridBagConstraints.NORTHWEST, 
								GridBagConstraints.HORIZONTAL,new Insets(5,2,5,0), 0, 0);
						importUIPanel.innerPanel.add(panel.createUI(Messages.getMessage(importUIPanel.getMapper().getCurrentType())+" "+""+  "",true,false),dataPanelConstraints);

					}
				}

				// Refreshes the import panel so the added rows appear.
				importUIPanel.updateUI();
				return true;
			}
		});
		return task;
	}

	protected DropTargetHandler getDropTargetHandler() {
		if (dropTargetHandler == null) {
			dropTargetHandler = new DropTargetHandler();
		}
		return dropTargetHandler;
	}

	/**
	 * DropTarget holds a single listener and throws TooManyListenersException when one is already
	 * set. The handler is therefore added on each addNotify and removed in removeNotify, so it can
	 * be added again when the panel is shown again.
	 */
	public void addNotify() {
		super.addNotify();
		try {
			getMyDropTarget().addDropTargetListener(getDropTargetHandler());
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
	}

	public void removeNotify() {
		super.removeNotify();
		getMyDropTarget().removeDropTargetListener(getDropTargetHandler());
	}

	protected class DropTargetHandler implements DropTargetListener {

		protected void processDrag(DropTargetDragEvent dtde) {
			// Only drags carrying a Java file list are accepted, for both copy and move.
			if (!dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				dtde.rejectDrag();
			} else {
				dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			}
		}

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			processDrag(dtde);
			SwingUtilities.invokeLater(new DragUpdate(true, dtde.getLocation()));
			repaint();
		}

		@Override
		public void dragOver(DropTargetDragEvent dtde) {
			processDrag(dtde);
			SwingUtilities.invokeLater(new DragUpdate(true, dtde.getLocation()));
			repaint();
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			SwingUtilities.invokeLater(new DragUpdate(false, null));
			repaint();
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			// The drag state is cleared before the transfer is read, whatever the outcome.
			SwingUtilities.invokeLater(new DragUpdate(false, null));
			Transferable transferable = dtde.getTransferable();
			if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				dtde.acceptDrop(dtde.getDropAction());
				try {
					@SuppressWarnings("unchecked")
					List<File> transferData = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
					// dropComplete is signalled only for a non-empty list. An empty list, or a
					// failure while reading the data, skips it, and any exception is only printed.
					if (transferData != null && transferData.size() > 0) {
						importFiles(transferData);
						dtde.dropComplete(true);
					}
				} catch (Exception ex) {

					ex.printStackTrace();

				}
			} else {
				dtde.rejectDrop();
			}
		}
	}

	/**
	 * Updates the drag state of the panel and repaints it.
	 */
	public class DragUpdate implements Runnable {

		private boolean dragOver;
		private Point dragPoint;

		public DragUpdate(boolean dragOver, Point dragPoint) {
			this.dragOver = dragOver;
			this.dragPoint = dragPoint;
		}

		@Override
		public void run() {
			// Runs on the event thread, so the outer drag fields are written only there.
			DragDropGPRPanel.this.dragOver = dragOver;
			DragDropGPRPanel.this.dragPoint = dragPoint;
			repaint();
		}
	}

	/**
	 * The dropped files as the sample files dialog takes them: the first list of samples, holding each aligned
	 * file as a sample, or the unaligned files as the reads of one sample, read by read.
	 */
	private List<List<List<File>>> getInitialFiles(boolean aligned) {
		// Aligned example: dropping a.bam and b.bam gives [[[a.bam], [b.bam]]]. Unaligned files go
		// through ResolveFileNames.sortFilesByFileType, and each list it returns becomes one
		// entry.
		List<List<File>> samples = new ArrayList<List<File>>();
		if (aligned) {
			for (File file : getSelectedfile()) {
				samples.add(new ArrayList<File>(Collections.singletonList(file)));
			}
		} else {
			Collections.addAll(samples, ResolveFileNames.sortFilesByFileType(getSelectedfile().toArray(new File[0])));
		}
		return new ArrayList<List<List<File>>>(Collections.singletonList(samples));
	}

	public List<File> getSelectedfile() {
		return selectedfile;
	}

	public void setSelectedfile(List<File> selectedfile) {
		this.selectedfile = selectedfile;
	}

	public int getListPanelCount() {
		return listPanelCount;
	}

	public void setListPanelCount(int listPanelCount) {
		this.listPanelCount = listPanelCount;
	}

	public class FileValidator implements FileFilter {
		
		/**
		 * Unaligned extensions come from the UNALIGNED_FILE_EXT pipeline property, split on
		 * commas; the aligned extension is bam, without its dot.
		 */
		private String[] unAlignedFileExt = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
		private String alignedFileExt = ".bam".replace(".", "");
		/**
		 * Set by isValidImportFile from the first file. isAlignedMultiple and isUnAlignedMultiple
		 * read it, so they must be called after a validation.
		 */
		String requiredExt = null;
		
		public boolean isValidImportFile(List<File> listImport) {
			 // The accepted endings are the unaligned list plus bam.
			 String[] newArray = new String[unAlignedFileExt.length+1];
				System.arraycopy(unAlignedFileExt, 0, newArray, 0, unAlignedFileExt.length);
				newArray[unAlignedFileExt.length] = alignedFileExt;
	
		    boolean isFirst = true;
			for(File file : listImport){
				
				if(!file.exists() || file.isDirectory()){
					return false;
				}
				
				String filename  = (String)file.getName();
				String ext = null;
				int a = filename.lastIndexOf('.');
				// The extension is the text after the last dot, or the whole name when there is no
				// dot, so ext is never null. A name ending in a dot gives an empty extension and
				// fails.
				ext = filename.substring( a+1, filename.length());
			
				if( (ext == null) || (ext.equalsIgnoreCase(""))){
					return false;
				}
				
				boolean extFound = false;
				for (String ext1: newArray){  
					// This match is case-sensitive and runs against the whole name, while the
					// later comparison between files ignores case.
					if (file.getName().endsWith(ext1)) { 
						extFound = true;
			    		break; 
			    	} 
			    }
				
				if(!extFound){
				 	return false;
				}
				
				// all files must share the extension of the first one
				if(isFirst){
					isFirst = false;
					requiredExt = new String(ext);
					continue;
				}
				
				if(!requiredExt.equalsIgnoreCase(ext)) {
					return false;
				}
			}
			
				// The count depends on analysis type and file kind: single gives 1 or 3, tumor 2
				// or 6, trio 3 or 9. Other types keep the previous count, and so does a trio whose
				// files are not unaligned.
				if(importUIPanel.getMapper().getCurrentType().equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
					if(isAlignedMultiple()) {
						setListPanelCount(1);
					}
					else {
						setListPanelCount(3);
					}
				}
				else if (importUIPanel.getMapper().getCurrentType().equalsIgnoreCase("TUMOR_SELECTED")) {
					if(isAlignedMultiple()) {
						setListPanelCount(2);
					}
					else {
						setListPanelCount(6);
					}
				}
				else if (importUIPanel.getMapper().getCurrentType().equalsIgnoreCase("TRIO_SELECTED")) {
					if(isAlignedMultiple()) {
						setListPanelCount(3);
					}
					else if(isUnAlignedMultiple()){
						setListPanelCount(9);
					}
				}
				return true;
		}
		
		public boolean isAlignedMultiple(){
			if(requiredExt.equalsIgnoreCase(alignedFileExt)) {
				return true;
			}
			return false;
		}
		
		public boolean isUnAlignedMultiple(){
			for (String ext1: unAlignedFileExt){  
				// A leading dot is added so that a multi-part entry matches on its last part. For
				// an entry 'fastq.gz', requiredExt 'gz' matches because '.fastq.gz' ends with
				// '.gz'; an entry 'bgz' would not match 'gz'.
				if (("." + ext1).toLowerCase().endsWith("." + requiredExt.toLowerCase())) { 
					return true;
				} 
		    }
			return false;
		}
		
		@Override
		public boolean accept(File f) {
		 // Unlike validation, the file name is lowercased before the suffix check, so upper-case
		 // names also pass.
		 String[] newArray = new String[unAlignedFileExt.length+1];
		 System.arraycopy(unAlignedFileExt, 0, newArray, 0, unAlignedFileExt.length);
		 newArray[unAlignedFileExt.length] = alignedFileExt;
		    for (String s: newArray){ 
		    	if (f.getName().toLowerCase().endsWith(s)) { 
		    		return true;
		    	} 
		    }
		    return false;
		    }
	}
}
