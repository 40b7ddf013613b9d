package com.telvizo.genepanel.ui;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.worker.CommonStorageAccessibility;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.utility.BamUtility;
import com.telvizo.genepanel.ui.view.GenePanelReviewTab;
import com.telvizo.genepanel.ui.view.Wizard;
import com.telvizo.genepanel.ui.wfpanel.SureCallWizardPage;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ProcessCreator;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.DesignUtil;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.DefaultWizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class NewInformationPanel extends SureCallWizardPage {

	/**
	 * Minimums in GB, kept static, so the property overrides read in the constructor apply to
	 * every instance.
	 */
	private static int MIN_DISK_SPACE_FOR_ANALYSIS_WF = 10;
	private static int MIN_MEMORY_FOR_ANALYSIS_WF = 12;
	/**
	 * Each input file is expected to need this many times its own size in free space; the property
	 * falls back to 3.0.
	 */
	public static final float MULTIPLE_OF_FILE_SIZE = Float.valueOf(
			PipelineUtil.getProperty("RESERV_MULTIPLE_OF_IMPORT_FILE_SIZE","3.0"));
	private static final long serialVersionUID = -8456279075786795591L;
	JTextField jobName = new JTextField();
	JTextArea jobDesc = new JTextArea();
	DocumentListener docListener = null;
	private GPRPanel txtPanel = new GPRPanel(new GridBagLayout());
	private PageListener pageListener = null;
	/**
	 * Set when the user types in the job name or description, so later page events stop
	 * overwriting their text.
	 */
	boolean buhasUserEdited = false;
	/**
	 * True only while the page listener regenerates the name, so the document listener does not
	 * mistake that change for a user edit.
	 */
	boolean isSetNewJobNameCalled = false;
	SampleWizardDataMapper mapper = (SampleWizardDataMapper) MainApp.getSpringAppContext().getBean("sampleWizardDataMapper");
	/**
	 * Blocks a second submission once doAction has returned a task; cleared again by
	 * createWizardContent and by page event 3199.
	 */
	boolean runButtonClicked = false;
	private long diskSPaceGB;
	JLabel diskSPaceValue = null;
	JLabel memorySPaceValue = null;
	FlashingLabel memNoteLbl = null;
	
	
	/**
	 * Registers the page listener here so refreshes work from the first page event, then lets
	 * properties override the static disk and memory minimums.
	 */
	public NewInformationPanel(String title, String description) {

		super(title, description);
		setLeftPaneItems(0);
		setupPageListener();
		MIN_DISK_SPACE_FOR_ANALYSIS_WF = PipelineUtil.getIntProperty("MIN_DISK_SPACE_FOR_ANALYSIS_WF", MIN_DISK_SPACE_FOR_ANALYSIS_WF);
		MIN_MEMORY_FOR_ANALYSIS_WF = PipelineUtil.getIntProperty("MIN_MEMORY_FOR_ANALYSIS_WF",MIN_MEMORY_FOR_ANALYSIS_WF);
	}
	
	
	/**
	 * Clears the submitted flag whenever the page content is rebuilt, so a rebuilt page can submit
	 * again.
	 */
	@Override
	public JComponent createWizardContent() {
		runButtonClicked = false;
		return super.createWizardContent();
	}

	/**
	 * Rebuilds the sample grid from scratch, so calling it again replaces the old rows instead of
	 * appending to them.
	 */
	protected void setTextPanel(){
		
		txtPanel.removeAll();
		int count = 0;
		// Each top-level entry is a group whose data list holds one or more samples; every sample
		// in a group shows the group's method.
		for(AbstractSureCallDataFile file: (ArrayList<AbstractSureCallDataFile>) (ArrayList) mapper.getList()){
			
			// The property key depends on the mapper's current type; any type not matched here
			// falls through to the trio key.
			String analysisMethod = "";
			if(mapper.getCurrentType().equals("CNV_ANALYSIS_SELECTED")){
				analysisMethod = file.getSampleProperties().get("CNV_ANALYSIS_METHOD").toString();
			}
			else if(mapper.getCurrentType().equals("SINGLE_ANALYSIS_SELECTED")){
				analysisMethod = file.getSampleProperties().get("SELECTED_ANALYSIS_METHOD").toString();

			}
			else if(mapper.getCurrentType().equals("TUMOR_SELECTED")){
				analysisMethod = file.getSampleProperties().get("TUMOR_NORMAL_ANALYSIS_METHOD").toString();
			}  else if(mapper.getCurrentType().equals("AIO_ANALYSIS_SELECTED")){
				analysisMethod = file.getSampleProperties().get("AIO_ANALYSIS_METHOD").toString();
			} else {
				analysisMethod = file.getSampleProperties().get("TRIO_ANALYSIS_METHOD").toString();
			}

			// Each entry must implement ISureCallDataFile for this cast, and every sample must
			// carry a sampleName property.
			ArrayList<AbstractSureCallDataFile> list = (ArrayList<AbstractSureCallDataFile>) (ArrayList) ((ISureCallDataFile) file).getDataList();
			for (AbstractSureCallDataFile data : list) {
				JLabel lbl = new JLabel(data.getProperty("sampleName").toString());
				JLabel lbl1 = new JLabel(analysisMethod.toString());
				NewInformationPanel.this.txtPanel.setComponentProperties(lbl, 2);
				NewInformationPanel.this.txtPanel.setComponentProperties(lbl1, 2);
				// Anchor 17 is WEST and fill 2 is HORIZONTAL; the method column gets weightx 0.9
				// so it takes most of the extra width.
				NewInformationPanel.this.txtPanel.add(lbl, new GridBagConstraints(0, count, 1, 1, 0.1, 0.0, 17, 2,new Insets(2, 12, 2, 2), 0, 0));
				NewInformationPanel.this.txtPanel.add(lbl1, new GridBagConstraints(1, count++, 1, 1, 0.9, 0.0, 17, 2, new Insets(2, 12, 2, 2), 0, 0));
			}
			JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
			// A separator spanning both columns follows each group, so a group of two samples uses
			// three grid rows.
			NewInformationPanel.this.txtPanel.add(s, new GridBagConstraints(0,count++,2,1,1.0,0,GridBagConstraints.WEST,2,new Insets(2, 0, 2, 0),0,0));
		}
	
	}
	
	/**
	 * Lays out the disk, memory, job name and description rows, then the scrolling sample list. It
	 * also sets the fields the page listener later refreshes.
	 */
	private GPRPanel getSummaryPanel(){
		
		GPRPanel summaryPanel = new GPRPanel();
		summaryPanel.setLayout(new GridBagLayout());
		JLabel lbl = new JLabel(Messages.getMessage(152372));
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		summaryPanel.setComponentProperties(lbl,1);
		// Integer division truncates, so 10.9 GB of usable space shows as 10 GB and counts as 10
		// against the minimum.
		diskSPaceGB = (new File(PipelineUtil.getDistributedCommonStorage(), ".")).getUsableSpace()/1024/1024/1024;
		
		// A flashing label is chosen only here; later refreshes change its text but never swap the
		// label type.
		if(diskSPaceGB < MIN_DISK_SPACE_FOR_ANALYSIS_WF){
			diskSPaceValue = new FlashingLabel(diskSPaceGB+" GB");
		}
		else{
			
			diskSPaceValue = new JLabel(diskSPaceGB+" GB");
		}
		
		boolean unalignedFileFlag = isAnyUnalignedWFInList();
		int wfMemoryValueGB = getWFMemoryValue();
		memorySPaceValue = new JLabel(wfMemoryValueGB+" GB");
		memNoteLbl = new FlashingLabel(Messages.getMessage(152708));
		
		// The memory warning appears only when both conditions hold: memory is below the minimum
		// and some sample is unaligned. Aligned-only runs never show it.
		if(wfMemoryValueGB < MIN_MEMORY_FOR_ANALYSIS_WF && unalignedFileFlag){
			memNoteLbl.setVisible(true);
		}
		else{
			memNoteLbl.setVisible(false);
		}
		
		
		
		
		
		JLabel lbl2 = new JLabel(Messages.getMessage(152707));
		lbl2.setHorizontalAlignment(SwingConstants.RIGHT);
		summaryPanel.setComponentProperties(lbl2,1);
	
		JLabel jobNameLbl = new JLabel(Messages.getMessage(150452));
		summaryPanel.setComponentProperties(jobNameLbl,1);
		
		JLabel jobNameUiLbl = new JLabel(Messages.getMessage(150453));
		jobNameUiLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		summaryPanel.setComponentProperties(jobNameUiLbl,1);
		
		// Called before the document listener is attached, so this first generated name is never
		// counted as a user edit.
		setNewJobNameAndDesc();
		
		// One listener instance watches both the job name and the description, so an edit to
		// either field keeps both from being regenerated.
		docListener = new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
				updateHasUserEdited();
			}			
			public void insertUpdate(DocumentEvent arg0) {
				updateHasUserEdited();
			}			
			public void changedUpdate(DocumentEvent arg0) {
	       
				updateHasUserEdited();
			}
			// Any insert or removal made outside the page listener's regeneration counts as a user
			// edit.
			public void updateHasUserEdited() {				
				if (!isSetNewJobNameCalled)
					buhasUserEdited = true;				
			}
		};
		jobName.getDocument().addDocumentListener(docListener);
		
		
		JLabel jobDescLbl = new JLabel(Messages.getMessage(150179));
		jobDescLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		summaryPanel.setComponentProperties(jobDescLbl,1);
		
		jobDesc.setRows(6);	
		// The description shares the listener, so editing only the description also stops
		// automatic renaming.
		jobDesc.getDocument().addDocumentListener(docListener);
		JScrollPane jobDescscrollPane = new JScrollPane(jobDesc);
		
		
		int gridyCount = 0;
		summaryPanel.add(lbl,new GridBagConstraints(0, gridyCount, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
		summaryPanel.add(diskSPaceValue,new GridBagConstraints(1, gridyCount++, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(12, 5, 5, 0), 0, 0));
		
		summaryPanel.add(lbl2,new GridBagConstraints(0, gridyCount, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
		summaryPanel.add(memorySPaceValue,new GridBagConstraints(1, gridyCount, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(12, 5, 0, 0), 0, 0));
		if(memNoteLbl != null){
			summaryPanel.add(memNoteLbl,new GridBagConstraints(1, gridyCount, 1, 1, 0.0,0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(12, 55, 0, 0), 0, 0));
		}
		gridyCount++;
		summaryPanel.add(jobNameUiLbl,new GridBagConstraints(0, gridyCount, 1, 1, 0.0,0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(10, 5, 5, 5), 0, 10));
		summaryPanel.add(jobName,new GridBagConstraints(1, gridyCount++, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 10));
	
	
		summaryPanel.add(jobDescLbl,new GridBagConstraints(0, gridyCount, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(10, 5, 5, 5), 0, 0));
		
		summaryPanel.add(jobDescscrollPane,new GridBagConstraints(1, gridyCount++, 1, 3, 0.0,0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,new Insets(2, 5, 5, 0), 0, 0));
		
			
		// Placed three rows below the description, because the description scroll pane spans three
		// rows.
		summaryPanel.add(jobNameLbl,new GridBagConstraints(0, gridyCount+3, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
		
		Component strut  = Box.createVerticalStrut(15);
		// This strut takes all the vertical weight (weighty 1.0), so spare height collects at the
		// bottom instead of spreading the rows apart.
		summaryPanel.add(strut,new GridBagConstraints(0, gridyCount+6, 1, 1, 0.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(1, 3, 0, 3), 0, 0));
		
		GPRPanel secondInnerPanel = new GPRPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints(0, 0, 1, 1, 1, 8, 11, 2,new Insets(5, 0, 15, 0), 0, 0);
		setTextPanel();
		secondInnerPanel.add(txtPanel,cons1);
		JScrollPane pane = new JScrollPane(secondInnerPanel);
		pane.setMaximumSize(new Dimension(600,50));
		pane.setMinimumSize(new Dimension(600,50));
		pane.setPreferredSize(new Dimension(600,50));
		// Uses fixed grid row 6 rather than gridyCount, and the pane is pinned to 600x50, so the
		// sample list scrolls instead of growing.
		summaryPanel.add(pane,new GridBagConstraints(1, 6, 1, 2, 0.2, 6.0,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(10, 5, 5, 0), 0, 0));
		
		return summaryPanel;
	}
	
	/**
	 * Returns true if any sample in any group is an UnAlignedSingleSureCallDataFile; returns false
	 * when the mapper or its list is null.
	 */
	private boolean isAnyUnalignedWFInList() {
		
		boolean unalignedFileFlag = false;
		if(mapper != null && mapper.getList() !=null){
				for(AbstractSureCallDataFile file:(ArrayList<AbstractSureCallDataFile>) (ArrayList) mapper.getList()){
					if(file != null){
						ArrayList<AbstractSureCallDataFile> dataFileList = (ArrayList<AbstractSureCallDataFile>) (ArrayList) ((ISureCallDataFile) file).getDataList();
						if(dataFileList != null){
							for(AbstractSureCallDataFile abstractSureCallDataFile : dataFileList) {
								// The break leaves only the inner loop; the remaining groups are
								// still scanned, but the flag stays true.
								if((Object) abstractSureCallDataFile instanceof UnAlignedSingleSureCallDataFile){
									unalignedFileFlag = true;
									break;
								}
							}
						}
					}
				}
			}
		
		return unalignedFileFlag;
	}

	/**
	 * Reads the workflow manager JVM argument and converts its megabyte figure to whole GB,
	 * rounding up. If the number cannot be parsed, it returns 0, which then counts as below any
	 * positive minimum.
	 */
	private int getWFMemoryValue() {
		String memStr = ProcessCreator.getProcessProperty("WORKFLOW_MGR_JVM_ARGS");
		// Expects the property to be a single option with a four-character prefix and a
		// one-character unit suffix. For example, "-Xmx12288m" yields "12288".
		String memStrTemp = memStr.substring(4, memStr.length()-1);
		int processMemory = 0;
		try{
		// 12288 / 1024.0 = 12.0, which gives 12. A value of 12289 would round up to 13.
		processMemory = (int)Math.ceil(Integer.valueOf(memStrTemp)/1024.0);
		}
		catch(Exception e){
			//ignore exception no need to handle it
		}
		return processMemory;
	}

	/**
	 * Generates a name of the form prefix_ddMMMyyyy_HH_mm_ss and puts it in both the name and the
	 * description fields.
	 */
	void setNewJobNameAndDesc() {
		Date date = new Date();
		SimpleDateFormat dateInstance = GenePanelDateUtil.getDateFormat("ddMMMyyyy");
		String currentDate = dateInstance.format(date);
		// Reuses the same formatter with a second pattern, and both patterns format the same Date,
		// so the date and time parts always match.
		dateInstance.applyPattern("HH_mm_ss"); 
		String currentTime = dateInstance.format(date);
		String jobNameText = Messages.getMessage(150454)+"_"+currentDate+"_"+currentTime;
		jobName.setText(jobNameText);
		jobDesc.setText(jobNameText);
	}
	
	/**
	 * Static and fetches the mapper bean itself, so it can be called without an instance. Only
	 * single-file entries are checked; trio, tumor and AIO entries are skipped here.
	 */
	static boolean validateSelectedDataFilePermission(){
		ArrayList<String> notExistingFileList = new ArrayList<String>();
		SampleWizardDataMapper mapper = (SampleWizardDataMapper) MainApp.getSpringAppContext().getBean("sampleWizardDataMapper");
		for (AbstractSureCallDataFile abstractSureCallDataFile : (ArrayList<AbstractSureCallDataFile>) (ArrayList) mapper.getList()) {
			if (abstractSureCallDataFile instanceof AbstractSingleSureCallDataFile) {
				AbstractSingleSureCallDataFile scFile = (AbstractSingleSureCallDataFile) abstractSureCallDataFile;
				// Paths are split first on "|" and then on ",", so "a,b|c" gives three paths: a, b
				// and c.
				final String[] fileList = scFile.getFilePaths().split("\\|");
				ArrayList<String> actualFileList = new ArrayList<String>();
				for (String string : fileList) {
					Collections.addAll(actualFileList, string.split(","));
				}
				checkForFileAccess(notExistingFileList, actualFileList);
			}
		}
		// Lists every path that failed in one error dialog, one per line, rather than stopping at
		// the first failure.
		if (!notExistingFileList.isEmpty()) {
			StringBuffer message = new StringBuffer();
			message.append(Messages.getMessage(150672));
			for (String string : notExistingFileList) {
				message.append("\n"+string);
			}
			JOptionPane.showMessageDialog(MainApp.mainFrame, message.toString(), Messages.getMessage(150673), JOptionPane.ERROR_MESSAGE);
		}
		
		return notExistingFileList.isEmpty();
	}

	/**
	 * Adds each path that PipelineUtil reports as not accessible to the caller's list. The list is
	 * changed in place, so the results accumulate across calls.
	 */
	private static void checkForFileAccess(ArrayList<String> notExistingFileList, ArrayList<String> fileList) {
		for (String string : fileList) {
			if (!PipelineUtil.checkForFileAccess(new File(string))) {
				notExistingFileList.add(string);
			}
		}
	}
	
	
	/**
	 * Installs the listener that restyles the finish button, then fires the button events with
	 * these IDs to set up the wizard buttons.
	 */
	@Override
	public void setupWizardButtons(){
		
		this.addButtonListener(new DefaultWizardButtonListener());
		fireButtonEvent(3303, ButtonNames.FINISH, Messages.getMessage(150076));
		fireButtonEvent(3299,ButtonNames.FINISH);
		fireButtonEvent(3299,ButtonNames.BACK);
		fireButtonEvent(3300, ButtonNames.NEXT);	
		
		// The constructor normally creates the listener already; this only covers the case where
		// it is still null at this point.
		if(pageListener == null){
			setupPageListener();
		}
	}
	
	/**
	 * Creates the page listener and adds it straight to the component's listenerList. The listener
	 * is kept in a field so setupWizardButtons can tell whether it already exists.
	 */
	private void setupPageListener(){
		
		pageListener = new PageListener() {
			public void pageEventFired(PageEvent arg0) {
				
				// Re-reads free space on every page event, so the figure is current each time the
				// user comes back to this page.
				if(diskSPaceValue != null){
					long currentDiskSpaceGB = (new File(PipelineUtil.getDistributedCommonStorage(), ".")).getUsableSpace()/1024/1024/1024;
					diskSPaceValue.setText(currentDiskSpaceGB+" GB");
				}
				
				// Re-evaluates the memory warning because the sample selection may have changed on
				// earlier pages.
				if(memNoteLbl != null){
					boolean unalignedFileFlag = false;
					unalignedFileFlag = isAnyUnalignedWFInList();
					int wfMemoryValueGB = getWFMemoryValue();
					
					if(wfMemoryValueGB < MIN_MEMORY_FOR_ANALYSIS_WF && unalignedFileFlag){
						memNoteLbl.setVisible(true);
					}
					else{
						memNoteLbl.setVisible(false);
					}
				}
				
				// Only event 3199 resets the submit guard and rebuilds the name and sample rows;
				// other events refresh just the disk and memory values.
				if(arg0.getID() == 3199){
					runButtonClicked = false;
					// The flag stays raised around the call so that the two setText calls do not
					// mark the fields as user-edited.
					if (!buhasUserEdited) {
						isSetNewJobNameCalled = true;
						setNewJobNameAndDesc();
						isSetNewJobNameCalled = false;
					}
					setTextPanel();
				}	
			}
		};
		listenerList.add(PageListener.class, pageListener);
	}
	
	/**
	 * Stacks the description header above the summary panel; only the summary row gets vertical
	 * weight, so it takes the extra height.
	 */
	@Override
	protected GPRPanel createUI() {
		
		GPRPanel retPanel = new GPRPanel(new GridBagLayout());
		
		GPRPanel summaryPanel = getSummaryPanel();
		JComponent descriptionPanel = SureCallWizardPage.getDescriptionPanel(" "+Messages.getMessage(150450), Messages.getMessage(150451));
		
		retPanel.add(descriptionPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 24), 0, 0));
		retPanel.add(summaryPanel,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 3, 0, 23), 0, 0));
		
		return retPanel;
	}
	
	/**
	 * Inner class so that doAction can reach the page's fields and setAllowClosing, and so
	 * Application can find doAction through the action map built for this listener.
	 */
	public class DefaultWizardButtonListener implements ButtonListener {
		
		/**
		 * Acts only on FINISH events from the page whose title matches the SUMMARY message, and
		 * turns that page's finish button into the run button.
		 */
		public void buttonEventFired(ButtonEvent e) {
			String buttonName = e.getButtonName();	
			if (buttonName.equals(ButtonNames.FINISH)) {
				DefaultWizardPage page = (DefaultWizardPage) e.getSource();
				// The title is compared with the localized SUMMARY message, so this page must keep
				// exactly that title.
				if(page.getTitle().equals(Messages.getMessage("SUMMARY"))){
					ButtonPanel panel = null;
					// The button panel is registered as one of the page's button listeners; the
					// first one found is right-aligned and used.
					for (ButtonListener listener : page.getListeners(ButtonListener.class)) {	
						if(listener instanceof ButtonPanel){
							panel = (ButtonPanel)listener;
							panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
							break;
						}
					}
					if(panel != null){
						for (int i = 0; i < panel.getComponentCount(); i++) {	
							Component button = panel.getComponent(i);
							if(button instanceof JButton){
								JButton btn = (JButton)button;
								// The button is found by its text, which still equals FINISH at
								// this point, before the text is replaced further down.
								if((btn.getText()).equals(ButtonNames.FINISH)){
								    
									ActionListener[] listeners = btn.getActionListeners();
									for (ActionListener actionListener : listeners) {
										btn.removeActionListener(actionListener);
									}	
									
									// All old listeners are removed first, so pressing the button
									// runs only doAction and never the wizard's default finish
									// handling.
									btn.setAction(Application.getInstance().getContext().getActionMap(this).get("doAction"));
									btn.setMnemonic(KeyEvent.VK_R);
									btn.setIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ButtonArrowBRight-16x16.png")));
									btn.setText(Messages.getMessage(150076));
									btn.setPreferredSize(new Dimension(130,35));
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Runs the checks in a fixed order and returns null at the first one that fails. Most
		 * failure paths call setAllowClosing(false) to keep the wizard open. On success it returns
		 * a command task that the application framework runs.
		 */
		@Action
		public Task doAction() {
			// Returns nothing on a repeat press after a task has already been returned.
			if(runButtonClicked){
				return null;
			}
			else{
				
				UserInfo userInfo = (UserInfo) MainApp.getSpringAppContext().getBean("USER_INFO");
				// Refreshes the user bean if it is missing or has no ID, before the validity check
				// reads it.
				if(userInfo ==null || userInfo.getId() == null){
					MostUsedBeans.getUserInfo();
				}
				if(!AuthUtility.isValidUser()){
					return null;
				}
				
				// Checks in this order: the name is not blank, has no special characters, and has
				// a valid length. The length message is filled in with 50.
				String trimmedJobName = jobName.getText().trim();				
				if (trimmedJobName.isEmpty()) {	
					JOptionPane.showMessageDialog(null, Messages.getMessage(150502), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false); 
					return null;
				}				

				boolean isJobnameContainsSpecialChar = GenePanelUtility.checkSpecialCharsInName(jobName.getText());
				if (isJobnameContainsSpecialChar) {
					String specialCharOptions = GenePanelUtility.getSpeacialCharsInName(jobName.getText());
					JOptionPane.showMessageDialog(null, Messages.getMessage(150503)+specialCharOptions, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					return null;
				}
				
				boolean isIncorrectJobnameLength = GenePanelUtility.checkForIncorrectLengthOfName(jobName.getText());
				if (isIncorrectJobnameLength) {
					JOptionPane.showMessageDialog(null, Messages.applyPattern(150701, new Object[]{"50"}), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					return null;
				}
				
				// Inaccessible input files stop the submission; the dialog listing them has
				// already been shown.
				if(!validateSelectedDataFilePermission()){
					return null;
				}
				
				if(!GenePanelReviewTab.validateConnection(NewInformationPanel.this, true)){
					return null;
				}
				
				
				// For each group, the design name comes from its first sample, so every sample in
				// a group is assumed to share that design. Each group's data list must hold at
				// least one entry.
				for(AbstractSureCallDataFile file: (ArrayList<AbstractSureCallDataFile>) (ArrayList) mapper.getList()){
					String entityName = ((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(0)).getSampleProperties().get("DESIGN_NAME").toString();
					String[] splittedEntity = GenomeBuildUtil.getSplittedEntityName(entityName);
					
					// BAM validation runs only for samples whose DATA_TYPES is ALIGNED, and only
					// when GenomeBuildUtil enables it.
					int fileCount = ((ISureCallDataFile) file).getDataList().size();
					if(fileCount >= 1){
						for(int count = 0; count< fileCount; count++){
							if(GenomeBuildUtil.wantToValidateBam()){
								//Check for aligned file
								if (((String)(((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(count)).getSampleProperties().get("DATA_TYPES"))).equals("ALIGNED")) {
									final String sampleFile = (String)((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(count)).getSampleProperties().get("SAMPLE_FILE");
									// SAMPLE_FILE may carry a suffix after "?"; only the part
									// before it is passed to the BAM check.
									final String[] pathNindex = sampleFile.split("\\?");
									final String designName = splittedEntity[1];
									final String dictFilePath = GenomeBuildUtil.getDictFilePath(designName);
									
									try {
										GenePanelUtility.checkForSCFileNotFoundException(new File(dictFilePath), Messages.applyPattern(152564, new Object[]{designName}));
									} catch (SCDataNotAccessibleException e1) {
										e1.printStackTrace();
										return null;
									}
									boolean isValid = BamUtility.isValidBamFile(designName, new File(pathNindex[0]));
									if(!isValid){
										JOptionPane.showMessageDialog(null, Messages.applyPattern(152546, new String[]{splittedEntity[1]}), "Design BAM Selection", JOptionPane.ERROR_MESSAGE);
										return null;
									}
								}
							}
						}
					}
				
					// A missing coverage value becomes "<NA>", so the track-file check always gets
					// a string.
					Object selectedCov = ((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(0)).getSampleProperties().get("SELECTED_COVERAGE");
					String selectedCoverage = selectedCov == null?"<NA>":selectedCov.toString();
					
					// Non-CNV runs validate design and track files; CNV runs validate the selected
					// reference folder instead.
					if(!mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")){
						if(!(DesignUtil.validateDesignFilesForWorkflowSubmission(entityName, mapper.getCurrentType()) && PipelineUtil.validateTrackFilesForWrokflowSubmission(selectedCoverage, entityName))){
							setAllowClosing(false);
							return null;
						}
					}
					// SELECTED_REFERENCE must be present for CNV runs; its display name is removed
					// to get the folder name.
					if(mapper.getCurrentType().equalsIgnoreCase("CNV_ANALYSIS_SELECTED")){
						Object object = ((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(0)).getSampleProperties().get("SELECTED_REFERENCE");
						String referenceFolderName= GenomeBuildUtil.removeDisplayNameFromEntity(object.toString());
						if(!(ReferenceUtil.validateReferenceFilesForWorkflowSubmission(referenceFolderName))){
							setAllowClosing(false);
							return null;
						}
					}

					// Single-sample runs also validate the known-variant site, and the site's
					// design must match the sample's design, ignoring case.
					if(mapper.getCurrentType().equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")){
						String selectedVariantSite = ((AbstractSureCallDataFile) ((ISureCallDataFile) file).getDataList().get(0)).getSampleProperties().get("SELECTED_VARIANT_SITE").toString();
						if(!(PipelineUtil.validateSiteFilesForWrokflowSubmission(selectedVariantSite))){
							setAllowClosing(false);
							return null;
						}else{
							// "<NA>" means no site was chosen, so the design comparison is
							// skipped.
							if(!selectedVariantSite.equals("<NA>")){
							
								final String[] splittedSelectedVarSiteDesignName = GenomeBuildUtil.getSplittedEntityName(selectedVariantSite);
								if(!splittedEntity[1].equalsIgnoreCase(splittedSelectedVarSiteDesignName[1])){
									JOptionPane.showMessageDialog(null, Messages.getMessage(152549),"Invalid Known Variant", JOptionPane.ERROR_MESSAGE);
									return null;
								} 
							}
						}
					}
				}
				
			// The job-name uniqueness check runs after the per-file checks and compares the
			// trimmed name against every existing job name.
			IGPRFactory igprFactoryInstance = MostUsedBeans.getIgprFactoryInstance();
			
				IGPREntityDao dao = igprFactoryInstance.getGPREntityDao("JobDao");
				Map<String,String> columnMap = new HashMap<String,String>();
				columnMap.put("COLUMN_NAME", "SELECT_JOBNAME_FROM_JOB_SUMMARY_TABLE");
				
				@SuppressWarnings("unchecked")
				ArrayList<String> jobNameList =(ArrayList<String>) dao.getEntityByColumn(columnMap);
				// A null result from the DAO counts as no clash, so the submission goes on.
				if (jobNameList != null && jobNameList.contains(jobName.getText().trim())) {
					JOptionPane.showMessageDialog(null, Messages.getMessage(150988), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					return null;
				}
				
				ArrayList<AbstractSureCallDataFile> list = (ArrayList<AbstractSureCallDataFile>) (ArrayList) mapper.getList();
				final String WORKFLOW_NAME_SELECTED_ANALYSIS_METHOD = "SELECTED_ANALYSIS_METHOD";
				// Chooses the property that holds each entry's workflow name. Unlike setTextPanel,
				// any type not listed here uses SELECTED_ANALYSIS_METHOD.
				String workflowNameToUse = WORKFLOW_NAME_SELECTED_ANALYSIS_METHOD;
				if(mapper.getCurrentType().equals("CNV_ANALYSIS_SELECTED")){
					workflowNameToUse = "CNV_ANALYSIS_METHOD";
				}
				else if(mapper.getCurrentType().equals("TUMOR_SELECTED")){
					workflowNameToUse = "TUMOR_NORMAL_ANALYSIS_METHOD";
				} else if(mapper.getCurrentType().equals("AIO_ANALYSIS_SELECTED")){
					workflowNameToUse = "AIO_ANALYSIS_METHOD";
				} else if(mapper.getCurrentType().equals("TRIO_SELECTED")){
					workflowNameToUse = "TRIO_ANALYSIS_METHOD";
				} 
				
				Iterator<AbstractSureCallDataFile> iterator = list.iterator();
				String deplyedWorkflow = "";
				HashMap<String, Long> freeSpacePerDriveInMB= new HashMap<String, Long>();
				HashMap<String, Long> reqSpacePerDriveInMB= new HashMap<String, Long>();
				// Both maps are keyed by the same canonical root paths, with required space
				// starting at zero; calcSpaceReqOnDrive adds to these entries.
				initMapWithFreeSpace(freeSpacePerDriveInMB,reqSpacePerDriveInMB);
				
				while (iterator.hasNext()) {
					AbstractSureCallDataFile abstractSureCallDataFile = iterator.next();
					
					IGPREntityDao AnalysisMethodDao = igprFactoryInstance.getGPREntityDao("AnalysisMethodDao");
					HashMap<String, String> columnMapWorkflow = new HashMap<String, String>();
					
					// Looks up each entry's workflow. Names with no analysis-method record are
					// collected into a comma-separated list.
					String worfkflowName = (String) abstractSureCallDataFile.getProperty(workflowNameToUse);
					columnMapWorkflow.put("workflow_name", worfkflowName);
					
					ArrayList<?> list2 = (ArrayList<?>) AnalysisMethodDao.getEntityByColumn(columnMapWorkflow);
					// An empty or null lookup means the workflow is not available, so its name is
					// added to the error list.
					if(list2 == null || list2.isEmpty()){
						deplyedWorkflow += worfkflowName +", ";
					}
					// An IOException while sizing files is only logged, so that entry adds nothing
					// to the required space.
					try {
						updateSpaceAvailability(abstractSureCallDataFile,reqSpacePerDriveInMB);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
				
				// Trims the trailing separator: "A, B, " becomes "A, B". The wizard is then sent
				// back to the page named by message 150073.
				if (deplyedWorkflow != null && !deplyedWorkflow.trim().isEmpty()) {
					deplyedWorkflow = deplyedWorkflow.substring(0, deplyedWorkflow.lastIndexOf(","));
					JOptionPane.showMessageDialog(null, Messages.applyPattern(150995, new String[]{deplyedWorkflow}),
							Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					Wizard.wizard.setCurrentPage(Messages.getMessage(150073));
					return null;
				}
				
				 // Runs only after every entry has been sized, so the check compares total demand
				 // on each drive.
				 if(!(checkForSpace(freeSpacePerDriveInMB, reqSpacePerDriveInMB))){
					 return null;
				 }
		
				// Checks that shared storage is reachable before measuring it against the disk
				// minimum below.
				if(!CommonStorageAccessibility.isCommonStorageAccessible(PipelineUtil.getDistributedCommonStorage())){
					JOptionPane.showMessageDialog(null, Messages.getMessage(152482),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					return null;
				}
				
				// Re-measures usable space and updates the summary label, so the dialog and the
				// label show the same truncated GB value.
				diskSPaceGB = (new File(PipelineUtil.getDistributedCommonStorage(), ".")).getUsableSpace()/1024/1024/1024;
				if(diskSPaceGB < MIN_DISK_SPACE_FOR_ANALYSIS_WF){
					JOptionPane.showMessageDialog(null, Messages.getMessage(152420,new String[]{""+MIN_DISK_SPACE_FOR_ANALYSIS_WF}),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					setAllowClosing(false);
					if(diskSPaceValue != null){
						diskSPaceValue.setText(diskSPaceGB+" GB");
					}
					return null;
				}
				
				
				// From here the submission is committed: further presses are ignored and the
				// wizard is allowed to close.
				runButtonClicked = true;
				setAllowClosing(true);
				buhasUserEdited = false;
				CommandManager gprCommandManager = MostUsedBeans.getCommandManager();
				HashMap<String, Object> commandParameterMap = new HashMap<String, Object>();
				commandParameterMap.put("JOB_NAME_IN_UI", jobName.getText().trim());
				commandParameterMap.put("JOB_DEC", NewInformationPanel.this.jobDesc.getText().trim());
				
				
				commandParameterMap.put("NEXT_SELECTED_TAB_INDEX",2);
				// Parameters go to the "NewSubmitJob" command; the task is cast to Task for the
				// @Action return value.
				CommandTask task = (CommandTask) gprCommandManager.getCommandTask(("NewSubmitJob"), commandParameterMap);
				
				// The mapper is cleared only after the command runs, so the job still reads its
				// data during the run.
				task.setPostCommandAction(new PostCommandAction() {
					
					@Override
					public boolean execute() {
						mapper.clearAllData();
						return true;
					}
				});
			
				return (Task) task;
			}
		}
		/**
		 * Seeds one entry per file-system root: usable space in whole MB, and zero required. If
		 * getCanonicalPath fails, roots after that point get no entry.
		 */
		private void initMapWithFreeSpace(HashMap<String, Long> freeSpacePerDriveInMB, HashMap<String, Long> reqSpacePerDriveInMB) {
			File[] roots = File.listRoots();
			if(roots != null && roots.length > 0){
				try {
					for (File file : roots) {
						// Both maps use the same canonical key so calcSpaceReqOnDrive and
						// checkForSpace can match them.
						freeSpacePerDriveInMB.put(file.getCanonicalPath(), file.getUsableSpace()/1024/1024);
						reqSpacePerDriveInMB.put(file.getCanonicalPath(),0l);
					}
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				
			}
			
		}

		/**
		 * Adds each input file of an entry to the space demand of its drive. It handles single,
		 * trio, tumor and AIO entries; any other type adds nothing.
		 */
		private void updateSpaceAvailability(AbstractSureCallDataFile abstractSureCallDataFile,HashMap<String, Long> reqSpacePerDriveInMB) throws IOException {
			
			File currentFileTest;
			if(abstractSureCallDataFile instanceof AbstractSingleSureCallDataFile){
				AbstractSingleSureCallDataFile scFile = (AbstractSingleSureCallDataFile) abstractSureCallDataFile;
				for (String path : scFile.getFilePaths().split("\\|")) {
					for (String part : path.split(",")) {
						currentFileTest = new File(part);
						calcSpaceReqOnDrive(reqSpacePerDriveInMB, currentFileTest);
					}
				}
			} else if((Object) abstractSureCallDataFile instanceof TrioSureCallDataFile){
				TrioSureCallDataFile trioFile = (TrioSureCallDataFile)(Object)abstractSureCallDataFile;
				final File childTestFile = new File(trioFile.getChildFilePath());
				final File motherTestFile = new File(trioFile.getMotherFilePath());
				final File fatherTestFile = new File(trioFile.getFatherFilePath());
				
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, childTestFile);
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, motherTestFile);
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, fatherTestFile);
				
			} else if((Object) abstractSureCallDataFile instanceof TumorSureCallDataFile){
				TumorSureCallDataFile tumorFile = (TumorSureCallDataFile)(Object)abstractSureCallDataFile;
				final File tumorTestFile = new File(tumorFile.getTumorFile());
				final File normalTestFile = new File(tumorFile.getNormalFile());
				
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, normalTestFile);
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, tumorTestFile);
			} else if((Object) abstractSureCallDataFile instanceof AIOSureCallDataFile){
				AIOSureCallDataFile aioFile = (AIOSureCallDataFile)(Object)abstractSureCallDataFile;
				final File tumorTestFile = new File(aioFile.getTumorFile());
				final File normalTestFile = new File(aioFile.getNormalFile());
				
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, normalTestFile);
				calcSpaceReqOnDrive(reqSpacePerDriveInMB, tumorTestFile);
			} 
			
		}

		/**
		 * Charges the file to the first root whose canonical path is a prefix of the file's
		 * canonical path. That root must already be in the map, or the lookup below yields null.
		 */
		private void calcSpaceReqOnDrive(HashMap<String, Long> reqSpacePerDriveInMB, File currentFileTest) throws IOException {
			for (File root : File.listRoots()) {
				if (currentFileTest.getCanonicalPath().startsWith(root.getCanonicalPath())) {
					// Truncated to whole MB before the multiplier: a 1500 MB file needs 4500 MB at
					// 3.0, and a file under 1 MB needs 0.
					long sizeInMB = (long) (currentFileTest.length()/1024/1024 * MULTIPLE_OF_FILE_SIZE);
					reqSpacePerDriveInMB.put(root.getCanonicalPath(), reqSpacePerDriveInMB.get(root.getCanonicalPath())+sizeInMB);
					break;
				}												
			}
		}

		/**
		 * Stops at the first root whose free MB is less than its required MB. It shows that root
		 * and the required amount in whole GB, where 4500 MB shows as 4.
		 */
		private boolean checkForSpace(HashMap<String, Long> freeSpacePerDriveInMB, HashMap<String, Long> reqSpacePerDriveInMB) {
			
			Set<Entry<String, Long>> entrySet = freeSpacePerDriveInMB.entrySet();
			for (Iterator<Entry<String, Long>> iterator2 = entrySet.iterator(); iterator2.hasNext();) {
				Entry<String, Long> entry = iterator2.next();
				
				// Every key in the free-space map must also be in the required map, since a
				// missing value cannot be unboxed.
				if(entry.getValue() < reqSpacePerDriveInMB.get(entry.getKey())){
					JOptionPane.showMessageDialog(null, Messages.getMessage(152443,new String[]{entry.getKey(),(""+(reqSpacePerDriveInMB.get(entry.getKey())/1024))}),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);

					setAllowClosing(false);
					
					return false;
				}
			}
			return true;
		}

	}

}
