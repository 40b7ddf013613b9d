/*
 * Lets the user pick reference sequencing files and, once a valid set is picked, starts the
 * showReferenceDetailsDialog command with them. The constructor runs the whole flow. It shows a
 * multi-select file chooser filtered to the unaligned extensions from the UNALIGNED_FILE_EXT
 * property plus bam, and repeats it until the selection is valid or cancelled. It records the
 * files and whether they are aligned in fields. A detached button bound to the @Action method then
 * reads those fields to build the command task.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SureCallFileNameExtensionFilter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

public class ReferenceFileChooserDialog extends JComponent {
	private static final long serialVersionUID = -5928632346199772823L;
	private ReferenceFile newReference;
	/**
	 * Read once when the instance is built; entries are compared with a dot prepended, so they are
	 * listed without one.
	 */
	String[] fastqExtnsArray = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
	private boolean isAlignedFile;
	private File[] selectedFiles;
	

	public ReferenceFile getNewReference() {
		return newReference;
	}

	public void setNewReference(ReferenceFile newReference) {
		this.newReference = newReference;
	}

	public ReferenceFileChooserDialog()
	{
		createUI();
	}
	
	public void createUI()
	{
		showFileChooserDialog();
	}
	
	public void showFileChooserDialog()
	{
		GPRFileChooserDialog fileChooser =	new GPRFileChooserDialog(ReferenceFileChooserDialog.class.getName());
		fileChooser.setApproveButtonText(Messages.getMessage(150828));
		fileChooser.setFileSelectionMode(GPRFileChooserDialog.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setDialogTitle(Messages.getMessage(151763));
		
		// The filter list is the unaligned extensions plus bam, so the chooser shows both kinds of
		// reference file.
		String[] filteredExtnsArray = new String[fastqExtnsArray.length+1];
		System.arraycopy(fastqExtnsArray, 0, filteredExtnsArray, 0, fastqExtnsArray.length);
		//since .bam file acts as reference file
		filteredExtnsArray[fastqExtnsArray.length] = ".bam".replace(".", "");

		fileChooser.addChoosableFileFilter(new SureCallFileNameExtensionFilter(Messages.getMessage(151092), filteredExtnsArray));
		for(;;)		
		{
			int option = fileChooser.showOpenDialog(MainApp.mainFrame);
			if(option ==GPRFileChooserDialog.APPROVE_OPTION)
			{
				// A null selection after approval falls through, and the chooser is shown again.
				if(fileChooser.getSelectedFiles() != null){
					
					boolean correctReference = isCorrectRefSelected(fileChooser.getSelectedFiles());
					// An invalid set shows the error over the chooser and loops back, so the user
					// can pick again without reopening anything.
					if(!correctReference)
					{
									JOptionPane.showMessageDialog(fileChooser, Messages.getMessage(151764),
											Messages.getMessage(151765),
											JOptionPane.ERROR_MESSAGE);						
									continue;

					}
					ApplicationContext appContext = Application.getInstance().getContext();
					ActionMap actionMap = appContext.getActionMap(this);
					// Clicking a detached button bound to the action map entry runs
					// showReferenceDetailsDialog through the application framework, which reads
					// the fields just set by isCorrectRefSelected.
					JButton button = new JButton();
					button.setAction(actionMap.get("showReferenceDetailsDialog"));
					button.doClick();
					break;
				}
			}
			else
				if(option ==GPRFileChooserDialog.CANCEL_OPTION)
			{
				break;
			}
			else
			{
				// show the chooser again
			}
		}
	}

	/**
	 * Accepts one .bam file as aligned, or one or two unaligned files as not aligned, and stores
	 * the files and the flag for the command; e.g. a.fastq with b.bam, or three files, give false.
	 * Only the wrong-count branch clears selectedFiles.
	 */
	private boolean isCorrectRefSelected(File[] files) {
		
		if(files.length == 1)
		{
			if(isBam(files[0].getAbsolutePath()))
			{
				this.selectedFiles = files;
				this.isAlignedFile = true;
				return true;
			}
			else if(isFastq(files[0].getAbsolutePath()))
			{
				this.selectedFiles = files;
				this.isAlignedFile = false;
				return true;
			}
			else
				return false;
		}
		else if(files.length == 2)
		{
			
			if(isFastq(files[0].getAbsolutePath()) && isFastq(files[1].getAbsolutePath()))
			{
				this.selectedFiles = files;
				this.isAlignedFile = false;
				return true;
			}
			else
				return false;
			
		}
		else
		{	
			selectedFiles = null;
			return false;
		}
		
	}
	
	/**
	 * Case-sensitive suffix test, so x.BAM is not taken as aligned.
	 */
	private boolean isBam(String fileName)
	{
			if(fileName.endsWith(".bam"))
				return true;
			else
				return false;
	}
	/**
	 * True when the name ends in a dot followed by any configured extension; with fastq
	 * configured, r1.fastq matches and r1fastq does not.
	 */
	private boolean isFastq(String fileName)
	{
		for(int i = 0; i < fastqExtnsArray.length; i++)
		{
			if(fileName.endsWith("."+fastqExtnsArray[i]))
				return true;
		}
		return false;
	}

	/**
	 * REFERENCE_TYPE carries true for a BAM selection and false for unaligned files.
	 */
	@Action
	public Task<?, ?> showReferenceDetailsDialog(){
		final Map<String, Object> taskInputs = new HashMap<String, Object>();
		taskInputs.put("REFERENCE_TYPE", isAlignedFile);
		taskInputs.put("SELECTED_REFERENCE_FILES", selectedFiles);
		final CommandManager commandManager = MostUsedBeans.getCommandManager();
		final CommandTask createReferenceCMD = commandManager.getCommandTask("showReferenceDetailsDialog", taskInputs);
		return (Task) createReferenceCMD;
	}
}
