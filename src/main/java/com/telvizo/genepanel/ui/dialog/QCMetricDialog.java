/*
 * Shows QC metrics and QC charts for the samples of one job, and exports them through a command
 * task. The caller sets the metric and chart panels, then calls loadData with a chain Context.
 * loadData builds one four-string row per sample, refreshes both panels with those rows, and
 * places their components in tabs inside a scroll pane. The rows, job ID, reference job ID and job
 * arguments stay in fields, so the exportQcMeric action bound to the export button can send them
 * to the exportQcMericXLS command. Only the no-argument constructor runs init, which sets the
 * GridBag layout and adds the buttons.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.QCChartPanel;
import com.telvizo.genepanel.ui.QCMetricPanel;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

/**
 * class for general QC metric dialog
 */
public class QCMetricDialog extends GPRDialog {
	private static final long serialVersionUID = 5235808080450422744L;
	/**
	 * Fixed dialog size; init also turns off resizing, so the QC tabs scroll inside this area.
	 */
	private static final int D_WIDTH = 1100;
	private static final int D_HEIGHT = 700;

	private QCMetricPanel qcMetricPanel;
	private QCChartPanel qcChartPanel;
	private GPRScrollPane scroll;
	private JobArguments jobArgs;
	private GPRButton exportQcBtn;
	private GPRButton closeBtn;
	private org.apache.commons.chain.Context context;
    private String jobID;
    private AnalysisType analysisType;
    private AbstractSureCallDataFile sureCallDataFile;
    private ISureCallDataFile sureCallData;
    private String refJobID;
    /**
     * One row per sample as key, sample ID, sample name and label, filled by loadData; the label
     * at index 3 names the per-sample tab, and the export sends the whole list.
     */
    private ArrayList<ArrayList<String>> allSamples;
	
    /**
     * Reads JOB_ARGUMENT, sureCallDataFile and JOB_ID from the context, so those keys must be
     * present, and the metric and chart panels must be set beforehand; it always returns true.
     */
    public boolean loadData(Context context) {
		this.context = context;
		this.jobArgs = (JobArguments) this.context.get("JOB_ARGUMENT");
		this.sureCallDataFile=(AbstractSureCallDataFile) this.context.get("sureCallDataFile");
		analysisType = this.jobArgs.getAnalysisType();
		jobID = (String) this.context.get("JOB_ID");
    	// The same object is used through its interface, whose getDataList gives one entry per
    	// sample row built below.
    	sureCallData = (ISureCallDataFile) this.sureCallDataFile;
		Map<String,String> additionalInfoOfAllSamples = new HashMap<String,String>();											
		ArrayList<AbstractSureCallDataFile> sureCallDataList =sureCallData.getDataList();
		ArrayList<String> sample=null;
		allSamples=new ArrayList<ArrayList<String>>();
		Boolean isMatchedNormal=null;
		for(int i=0;i<sureCallDataList.size();i++){
			String sampleID=null;
			String sampleName=null;
			String relation=null;
			String sampleType=null;
			AbstractSureCallDataFile sampleData = sureCallDataList.get(i);
	    	// The matched-normal flag is read from the top-level data file on every pass, not from
	    	// the sample, so it is the same for all rows; a missing value stays null and counts as
	    	// not matched.
	    	isMatchedNormal =(sureCallDataFile.getSampleProperties().get("IS_MATCHED_NORMAL")==null?null:Boolean.valueOf(sureCallDataFile.getSampleProperties().get("IS_MATCHED_NORMAL").toString()));
	    	// For an AIO job without a matched normal, a sample typed Reference takes its ID and
	    	// the reference job ID from the top-level file's RefSampleID and RefJoBID; every other
	    	// sample uses its own sample ID.
	    	if(analysisType.equals(AnalysisType.AIO) && !Boolean.TRUE.equals(isMatchedNormal) && sampleData.getSampleProperties().get("SAMPLE_TYPE").equals("Reference")){
	    		refJobID=(String) sureCallDataFile.getSampleProperties().get("RefJoBID");
		    	sampleID=(String) sureCallDataFile.getSampleProperties().get("RefSampleID");
		    }else{
		    	sampleID=sampleData.getSampleInfo().getSampleID();
		    }
			// The key is just the chosen sample ID, so each row starts with the same value twice.
			String key = sampleID;										
			sample=new ArrayList<String>();
			sampleName=sampleData.getSampleInfo().getSampleName();
			// String.valueOf turns a missing property into the text null, which is why isNull also
			// rejects that text.
			relation=String.valueOf(sampleData.getSampleProperties().get("RELATION"));
			sampleType=String.valueOf(sampleData.getSampleProperties().get("SAMPLE_TYPE"));
			sample.add(key);
			sample.add(sampleID);
			sample.add(sampleName);
			// Label choice is sample type if present, else relation, else sample name; e.g. type
			// Reference gives label Reference, while a missing type with relation Father gives
			// Father.
			if(isNull(sampleType)){
				sample.add(sampleType);
			}else if(isNull(relation)){
				sample.add(relation);
			}else{
				sample.add(sampleName);
			}
			allSamples.add(sample); 
		}	
		// Holds null unless an AIO Reference row without matched normal was seen.
		additionalInfoOfAllSamples.put("RefJoBID", refJobID);
		addQcMetricPanel(jobID,allSamples,additionalInfoOfAllSamples);
		pack();
		return true;
	}
	
	/**
	 * Returns true when the value is usable: not null, not blank after trimming, and not the text
	 * null in any case; e.g. a single space and NULL give false, Tumor gives true.
	 */
	private boolean isNull(String sampleAttribute) {
		if((sampleAttribute!=null) && (!sampleAttribute.trim().isEmpty()) && (!sampleAttribute.equalsIgnoreCase("null"))){
			return true;
		}
		return false;
	}
	
	private void addQcMetricPanel(String jobID, ArrayList<ArrayList<String>> allSamples, Map<String, String> additionalInfoOfAllSamples){
		// Removing the old scroll pane first lets loadData run again without stacking a second
		// copy in the same grid cell.
		if(scroll!=null)
			remove(scroll);
		// Both panels are refreshed with the same rows and extra info before their components are
		// taken for the tabs.
		QCMetricPanel qcMetricPanel = getQcMetricPanel();
		qcMetricPanel.setJobArgs(jobArgs);
		qcMetricPanel.refresh(jobID, allSamples, additionalInfoOfAllSamples);
		QCChartPanel qcChartPanel = getQcChartPanel();
		qcChartPanel.setJobArgs(jobArgs);
		qcChartPanel.refresh(jobID, allSamples, additionalInfoOfAllSamples);
		addQCMetricChart(allSamples,qcMetricPanel,qcChartPanel);
	}
	private void addQCMetricChart(ArrayList<ArrayList<String>> allSamples,QCMetricPanel qcMetricPanel, QCChartPanel qcChartPanel)
	{
		JTabbedPane metricPanelContainerOne = null;
		// With one sample, the panels' components are GPRPanels and go straight into two top-level
		// tabs.
		if(allSamples.size()==1){
			metricPanelContainerOne=new JTabbedPane();
			metricPanelContainerOne.add("QC_METRIC",(GPRPanel)qcMetricPanel.getSubComponents());
			metricPanelContainerOne.add("QC_CHART",(GPRPanel) qcChartPanel.getSubComponents());
			scroll=new GPRScrollPane(metricPanelContainerOne);
			// Block and unit increments of 30 pixels make wheel and arrow scrolling move in larger
			// steps.
			scroll.getVerticalScrollBar().setBlockIncrement(30);
        	scroll.getVerticalScrollBar().setUnitIncrement(30);
			add(scroll, new  GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		}else{
			// With several samples, each panel's component is a tabbed pane with one tab per
			// sample; each pass pairs a metric tab and a chart tab into an inner pane titled with
			// that row's label. The loop count comes from the metric pane, and it reads
			// allSamples.get(i) and the chart pane's first tab, so the rows and chart tabs must be
			// at least as many.
			metricPanelContainerOne=new JTabbedPane();
			JTabbedPane metricPanelContainer=(JTabbedPane)qcMetricPanel.getSubComponents();
			Component comp ;
			JTabbedPane chartPanelContainer=(JTabbedPane)qcChartPanel.getSubComponents();
			Component chart;
			int size=metricPanelContainer.getTabCount();
			// adding a component moves it out of its source pane, so index 0 is always the next one
			for(int i=0;i<size;i++){
				JTabbedPane tabbedPaneTwo=new JTabbedPane();
				comp = metricPanelContainer.getComponentAt(0);
				tabbedPaneTwo.add("QC_METRIC",comp);
				chart=chartPanelContainer.getComponentAt(0);
				tabbedPaneTwo.add("QC_CHART",chart);
				metricPanelContainerOne.add(allSamples.get(i).get(3),tabbedPaneTwo);	
			}
			scroll=new GPRScrollPane(metricPanelContainerOne);
			scroll.getVerticalScrollBar().setBlockIncrement(30);
        	scroll.getVerticalScrollBar().setUnitIncrement(30);
			add(scroll, new  GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		}
	}

	/**
	 * Sets up the dialog frame and the two buttons in grid row 1; the QC tabs are added later by
	 * loadData at grid row 0.
	 */
	public void init() {
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(D_WIDTH, D_HEIGHT));
		setSize(D_WIDTH, D_HEIGHT);
		setTitle(Messages.getMessage("QC_METRICS"));
		setResizable(false);
		setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		ApplicationContext appContext = Application.getInstance().getContext();
		ActionMap actionMap = appContext.getActionMap(this);
		
		exportQcBtn = new GPRButton();
    	// The action is looked up by the name of the @Action method below, so renaming
    	// exportQcMeric needs this string changed too; setText afterwards replaces the action's
    	// label.
    	javax.swing.Action comCmd=actionMap.get("exportQcMeric");
    	exportQcBtn.setAction(comCmd);
    	exportQcBtn.setText(Messages.getMessage(150323));	
		closeBtn = new GPRButton(Messages.getMessage(150083));
		closeBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				QCMetricDialog.this.close();				
			}
		});
		
		// Both buttons share grid cell 0,1 anchored east; the 75-pixel right inset shifts the
		// export button left of the close button so they do not overlap.
		add(exportQcBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
				0, 5, 5, 75), 0, 0));
		
		add(closeBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
				0, 5, 5, 5), 0, 0));

	}
	

	public GPRButton getExportQcBtn() {
		return exportQcBtn;
	}


	public void setExportQcBtn(GPRButton exportQcBtn) {
		this.exportQcBtn = exportQcBtn;
	}


	public GPRButton getCloseBtn() {
		return closeBtn;
	}


	public void setCloseBtn(GPRButton closeBtn) {
		this.closeBtn = closeBtn;
	}


	/**
	 * Only this constructor calls init; the other two leave the layout and buttons unset.
	 */
	public QCMetricDialog(){
		super();
		init();
	}
	
	public QCMetricDialog(JDialog dialog){
		super(dialog);
	}
	
	public QCMetricDialog(String label){
		super(label);
	}
	
	public QCChartPanel getQcChartPanel() {
		return qcChartPanel;
	}


	public void setQcChartPanel(QCChartPanel qcChartPanel) {
		this.qcChartPanel = qcChartPanel;
	}


	public QCMetricPanel getQcMetricPanel() {
		return qcMetricPanel;
	}
	
	public void setQcMetricPanel(QCMetricPanel qcMetricPanel) {
		this.qcMetricPanel = qcMetricPanel;
	}
	
	 @Action
	 public org.jdesktop.application.Task exportQcMeric(){
		CommandManager commandManager = MostUsedBeans.getCommandManager();
        HashMap<String, Object> taskInputs = new HashMap<String, Object>();
        taskInputs.put("SAMPLE_INFO_LIST",allSamples);
        taskInputs.put("JOB_ID", jobID);
        taskInputs.put("RefJoBID", refJobID);
        // The flag is added only when the property parses as true; Boolean.valueOf treats any
        // other text as false.
        String isReleased=PipelineUtil.getProperty("IS_NOT_RELEASED_VERSION");
        if(isReleased!=null && Boolean.valueOf(isReleased)){
        	taskInputs.put("IS_NOT_RELEASED_VERSION","IS_NOT_RELEASED_VERSION");      	
        }
        taskInputs.put("METHOD_TYPE", jobArgs.getAnalysisType());
        taskInputs.put("METHOD_NAME", sureCallData.getAnalysisMethod().getName());
        // The first data-list entry is the fallback source of design info, so the list must not be
        // empty.
        AbstractSureCallDataFile abstractFile = (AbstractSureCallDataFile) sureCallData.getDataList().get(0);
        Object designName = null;
        // Any exception while reading the top-level design info leaves designName null, so the
        // first entry's design name is used instead.
        try{
        	designName = sureCallDataFile.getDesignInfo().get("DESIGN_NAME");
        } catch(Exception e){

        }
        if(designName == null || designName.equals(null)){
        	designName = abstractFile.getDesignInfo().get("DESIGN_NAME").toString();
        	if(designName == null || designName.equals(null)){
        		designName = "";
        	}
        }
        taskInputs.put("DESIGN_NAME", designName.toString());
        taskInputs.put("APPLICATION VERSION", jobArgs.getReleasedVersion());
        Object refGenomeBuild = null;
        try{
         	refGenomeBuild = sureCallDataFile.getDesignInfo().get("GENOME_BUILD");
        } catch(Exception e){

        }
        // The genome build falls back to hg19 when the top-level design info has none or reading
        // it fails.
        String refGenome = "hg19";
        if(refGenomeBuild != null){
        	refGenome = refGenomeBuild.toString();
        }
        taskInputs.put("GENOME_BUILD", refGenome);
        final CommandTask qcMericTask =commandManager.getCommandTask("exportQcMericXLS",taskInputs);
		// Runs after the command completes; it reads QCExportSuccessFul from the command context
		// and does nothing more when that is missing or false.
		qcMericTask.setPostCommandAction(new PostCommandAction(){
			
			@Override
			public boolean execute() {
				CommandContext commandContext = qcMericTask.getCommandContext();
				final CommandContext finalCommandContext = commandContext;
				Boolean qcExportSuccessful = (Boolean) commandContext.get("QCExportSuccessFul");
				if(qcExportSuccessful != null && qcExportSuccessful){
					// The prompt runs on a new thread, so the post action returns true without
					// waiting for the user; choosing Yes passes the absolute path of saveFilePath
					// to BrowserLauncher.openURL.
					Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							String message = "";
						    String title = Messages.getMessage(150494);
						    String dialogMessage = Messages.getMessage(150403);
				            String filePathStr=Messages.getMessage(151798);			            	
				            message = dialogMessage + " " + filePathStr;
				            int option = JOptionPane.showConfirmDialog(MainApp.mainFrame, message, Messages.getMessage(150493), JOptionPane.YES_NO_OPTION);   
				            if(option == JOptionPane.YES_OPTION){
								try {
									BrowserLauncher.openURL(((File) finalCommandContext.get("saveFilePath")).getAbsolutePath());
								} catch (IOException e) {
									e.printStackTrace();
								}
				            }
						}
					});
					t.start();
				}
				
				return true;
			}
		});
		return (Task) qcMericTask;
	 }
	
}
