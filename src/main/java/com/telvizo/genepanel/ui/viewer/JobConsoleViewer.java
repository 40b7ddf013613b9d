/*
 * Shows a job's settings and step log in a dialog of stacked collapsible panes: job information,
 * analysis settings, step status, optional re-annotation status and output file links. loadData
 * (from a command context) or getTabPanel (from a reference job's jobInput.json) sets the job
 * fields, then initializeConsole merges all arguments into jobArgumentProperties and builds the
 * panes row by row. Static key lists, filled from messages and a Spring properties bean, decide
 * which lines appear and in what order. Step lines come from a console file in the job folder, or
 * from the database when that file is absent; file-link entries become leaves of linkTree.
 */
package com.telvizo.genepanel.ui.viewer;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.dialog.GPRDialog;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.util.WorkflowInfoUtil;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.JobConsoleFileIdentifier;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.ExtendedHashMap;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 *
 * JobConsoleViewer shows the job information, analysis settings, step status and output files of a job.
 *
 */
public class JobConsoleViewer extends GPRDialog {

	private static final long serialVersionUID = 1L;
	private String sampleName;
	private String jobID;
	private String sampleId;
	/**
	 * Display name of the sequencing platform, set by getJobInfo from PLATFORM_TYPE;
	 * getAlignerInfo reads it, so the info lines must be built before the analysis lines.
	 */
	private String jobPlatform;
	/**
	 * Lists shown inside the collapsible panes; each wraps one of the MessageListModel fields
	 * below, and the status lists get their model reinstalled with setModel whenever the model
	 * object is replaced.
	 */
	JList jobInfoList;
	JList jobAnalysisList;
	JList jobStatusList;
	JList reAnnotationStatusList;
	private GPRScrollPane scrollPane;
	private CollapsiblePane jobInfoPane;
	private CollapsiblePane jobAnalysisPane;
	private CollapsiblePane jobStatusPane;
	private CollapsiblePane outPutPane;
	private GPRPanel collapsiblepanesHolder;
	/**
	 * Line models behind the lists; addMessagesToModel appends to them and returns the same
	 * object, so the assignments that use it keep the reference unchanged.
	 */
	MessageListModel jobInfoMessageListModel;
	MessageListModel jobAnalysisMessageModel;
	MessageListModel jobStatusMessageListModel;
	/**
	 * Holds the execution-time lines; addStepMessages creates a new one on every call, so
	 * initializeConsole can read its size only after addStepMessages has run.
	 */
	MessageListModel executionTimeListModel;
	private String analysisMethodName;
	/**
	 * Analysis type as shown to the user, with underscores turned into spaces (SINGLE_SAMPLE
	 * becomes "SINGLE SAMPLE"); set by setJobInputFiles and again by getJobInfo, and compared by
	 * most branches that pick which lines to show.
	 */
	private String analysisType;
	private String parentAnalysisMethodName;
	private GPRPanel buttonPane;
	/**
	 * Keys that get the DENOVO label renaming for trio and family jobs; refilled from the loaded
	 * properties bean each time initializeJobInfoParameters runs.
	 */
	private static ArrayList<String> TRIO_SAMPLE_BAQ_SNP_LIST = new ArrayList<String>();
	/**
	 * Collects the job info, analysis and category lines in the order they are built.
	 */
	ArrayList<String> messages = new ArrayList<String>();
	/**
	 * Shared buffer for step lines: addStepMessages and addReAnnotationStepMessages both clear and
	 * refill it, so its contents must be copied into a model before the other method runs.
	 */
	ArrayList<String> tempmessages = new ArrayList<String>();
	private JTree linkTree;
	/**
	 * Root of linkTree; getSteps adds one child per link group, each child holding one leaf per
	 * file path.
	 */
	private DefaultMutableTreeNode root = null;
	/**
	 * Names of the root's children in the same order, so the position of a name is the index of
	 * its group node in the tree model.
	 */
	private List<String> linkNodeName;
	/**
	 * Read from prop in initializeConsole before the first addStepMessages call; when set, it
	 * filters the database step query in getSteps.
	 */
	private String jobExecutionID;
    /**
     * Enabled or disabled by addStepMessages from the job and re-annotation status; its action
     * reloads the step lines.
     */
    private final GPRButton refreshButton = new GPRButton(Messages.getMessage(150135));
	/**
	 * A single space, used as a blank separator line in the lists.
	 */
	String dividerLine = " ";
	/**
	 * Starts as the status handed in by the caller, then is overwritten with the status read from
	 * the job table in addStepMessages and getSteps.
	 */
	private String status;
	/**
	 * End of the run, parsed from the console file's closing line or from the CleanUPStep end
	 * time; with the queued time it gives the execution time.
	 */
	private Date endTime;
	/**
	 * Key lists loaded once in the static block from comma-separated message values.
	 */
	private static ArrayList<String> nonAnalysisParams = new ArrayList<String>();
	private static ArrayList<String> snppetSnpCallerParams = new ArrayList<String>();
	private static ArrayList<String> baqSnpCallerParams = new ArrayList<String>();
	private static ArrayList<String> jobGeneralInfoParms = new ArrayList<String>();
	/**
	 * Shown key lists, refilled from the current properties bean by initializeJobInfoParameters;
	 * being static, every viewer in the process shares the last bean loaded.
	 */
	private static ArrayList<String> jobInfoParms = new ArrayList<String>();
	private static ArrayList<String> jobCommonInputParms = new ArrayList<String>();
	private static ArrayList<String> jobInputParms = new ArrayList<String>();
	/**
	 * Top-level analysis flags for the current analysis type; replaced on each console build and
	 * walked by getJobAnalysisInfo(null).
	 */
	private static ArrayList<String> jobAnalysisFlags = new ArrayList<String>();
	/**
	 * Scratch list of a flag's parameter keys, cleared before each fill.
	 */
	private static ArrayList<String> jobAnalysisFlagParams = new ArrayList<String>();
	/**
	 * Sample name prefixes of the job's inputs; a single empty entry means a single-sample job
	 * whose properties carry no prefix.
	 */
	private static ArrayList<String> jobInputFiles = new ArrayList<String>();
	/**
	 * Analysis lines appended by the recursive getJobAnalysisInfo walk and the category lines.
	 */
	private ArrayList<String> jobAnalysisInfo = new ArrayList<String>();
	private final GPRButton openJobFolderBtn = new GPRButton(Messages.getMessage(151134));
	private final GPRButton openQC = new GPRButton(Messages.getMessage("QC_METRICS"));
	private JobArguments jobArguments;
	private Properties jobArgumentProperties;
	/**
	 * The Properties bean loaded last, shared by all viewers; supplies flag lists, parameter maps
	 * and input file groups.
	 */
	static Properties jobProperties = new Properties();
	/**
	 * Job properties from the context or from jobInput.json; copied over the merged properties
	 * late in generateJobArgumentProperties, so its values override most earlier entries.
	 */
	Properties prop = new Properties();
	/**
	 * Background of selected rows in the status list.
	 */
	static Color LIGHT_BLUE = new Color(80, 170, 255);
	AnalysisMethodType methodType = null;
	/**
	 * When true the scroll listener keeps the view pinned to the bottom; a mouse wheel move clears
	 * it and the refresh button sets it again.
	 */
	private boolean isRefresh = true;
	private CollapsiblePane reAnnotationStatusPane;
	MessageListModel reAnnotationStatusMessageListModel;
	/**
	 * Set from the IS_REANNOTATIONJOB context entry; chooses whether refresh reloads the
	 * re-annotation lines or the job step lines.
	 */
	private boolean isReAnnotationPerformed = false;

	static {
		String nonAnalysisParamsLoader = Messages.getMessagesOrNull("NON_ANALYSIS_PARAM");
		// Values are split on commas without trimming, so any space around a comma stays part of
		// the key.
		String[] parameters = nonAnalysisParamsLoader.split(",");
		Collections.addAll(nonAnalysisParams, parameters);
		nonAnalysisParamsLoader = Messages.getMessagesOrNull("SNPPET_SNP_CALLER_PARAM");
		parameters = nonAnalysisParamsLoader.split(",");
		Collections.addAll(snppetSnpCallerParams, parameters);
		nonAnalysisParamsLoader = Messages.getMessagesOrNull("BAQ_SNP_CALLER_PARAM");
		parameters = nonAnalysisParamsLoader.split(",");
		Collections.addAll(baqSnpCallerParams, parameters);
		// Loads the default console bean so the shared lists are filled before loadData picks a
		// version-specific bean.
		initializeJobInfoParameters("jobconsoleProp");

	}



	/**
	 * Fetches the named Properties bean from the Spring context and refills four shared lists in
	 * place; clearing before addAll keeps repeated calls from piling up keys.
	 */
	private static void initializeJobInfoParameters(String beanName) {
		jobProperties = (Properties) MainApp.getSpringAppContext().getBean(beanName);
		String jobinfoParams = jobProperties.getProperty("JOB_INFO_PROP");
		String[] splitParams = jobinfoParams.split(",");
		jobInfoParms.clear();
		Collections.addAll(jobInfoParms, splitParams);

		jobinfoParams = jobProperties.getProperty("JOB_COMMON_INPUT_PROP");
		splitParams = jobinfoParams.split(",");
		jobCommonInputParms.clear();
		Collections.addAll(jobCommonInputParms, splitParams);

		jobinfoParams = jobProperties.getProperty("JOB_INPUT_PROP");
		splitParams = jobinfoParams.split(",");
		jobInputParms.clear();
		Collections.addAll(jobInputParms, splitParams);

		jobinfoParams = jobProperties.getProperty("TRIO_SAMPLE_BAQ_SNP_LIST");
		splitParams = jobinfoParams.split(",");
		TRIO_SAMPLE_BAQ_SNP_LIST.clear();
		Collections.addAll(TRIO_SAMPLE_BAQ_SNP_LIST, splitParams);
	}

	/**
	 * Constructor.
	 */
	public JobConsoleViewer() {
		// The dialog opens at 800 by 500 pixels and cannot be shrunk below that.
		setSize(800, 500);
		setMinimumSize(new Dimension(800, 500));
		init();
	}
	
	/**
	 * Get the dialog title.
	 *
	 * @return dialog title followed by the sample name.
	 */
	public String getTitle() {
		// Message 150115 is joined directly to the sample name, so any separator must be part of
		// the message text.
		return Messages.getMessage(150115) + this.getSampleName();
	}

	/**
	 *
	 * Initialize the components.
	 *
	 */
	public void init() {
		root = new DefaultMutableTreeNode(Messages.getMessage(152351));
		linkTree = new JTree(root);
		// The tree is editable only so that LeafCellEditor is asked for an editor on a leaf click,
		// which it uses to open the file instead of editing the text.
		linkTree.setEditable(true);
		linkTree.setCellEditor(new LeafCellEditor(linkTree, null, null));
		MouseAdapter linkClickAdapetr = new MouseAdapter() {

			/**
			 * Restores the arrow cursor.
			 */
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			/**
			 * Shows the hand cursor.
			 */
			public void mouseEntered(MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		};
		linkNodeName = new ArrayList<String>();
		jobInfoMessageListModel = new MessageListModel();
		jobStatusMessageListModel = new MessageListModel();
		jobInfoList = new JList(jobInfoMessageListModel);
		reAnnotationStatusMessageListModel = new MessageListModel();
		jobStatusList = new JList(jobStatusMessageListModel);
		reAnnotationStatusList = new JList(reAnnotationStatusMessageListModel);
		// Link detection depends on the line layout: a row whose text contains message 150122 or
		// 152204 announces a file, and the row after it holds the path wrapped in blue underline
		// HTML.
		MouseAdapter statusListMouseAdapter = new MouseAdapter() {
			Point prevPt;

			/**
			 * Opens the file link clicked in the status list.
			 */
			public void mouseClicked(MouseEvent e) {

				// The stored point also lets mouseMoved skip events that repeat the same position.
				prevPt = e.getPoint();
				if (!SwingUtilities.isLeftMouseButton(e))
					return;
				// Row 0 has no row above it to hold a link label, so clicks there and on an empty
				// list (index -1) are ignored.
				int index = jobStatusList.locationToIndex(prevPt);
				if (index < 1) {
					return;
				}
				if (jobStatusMessageListModel.getElementAt(index - 1).toString().contains(Messages.getMessage(150122))) {
					// A path row whose text equals message 150987, ignoring case, is not opened.
					if (jobStatusMessageListModel.getElementAt(index).toString().equalsIgnoreCase(Messages.getMessage(150987))) {
						return;
					}
					// Only the exact HTML prefix and suffix are stripped; a path row carrying
					// other markup would keep it in the path.
					String path = jobStatusMessageListModel.getElementAt(index).toString().replace("<html><font color=\"#0000ff\"><u>", "").replace("</u></font></html>", "");
					if(!new File(path).exists()){
						JOptionPane.showMessageDialog(JobConsoleViewer.this,Messages.getMessage(150987),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					}
					try {
						BrowserLauncher.openURL(path);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else if (jobStatusMessageListModel.getElementAt(index - 1).toString().contains(Messages.getMessage(152204))) {
					String path = jobStatusMessageListModel.getElementAt(index).toString().replace("<html><font color=\"#0000ff\"><u>", "").replace("</u></font></html>","");
					if(!new File(path).exists()){
						JOptionPane.showMessageDialog(JobConsoleViewer.this,Messages.getMessage(150987),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					}
					try {
						BrowserLauncher.openURL(path);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			/**
			 * Shows the hand cursor over file links in the status list.
			 */
			public void mouseMoved(MouseEvent e) {
				if (e.getPoint().equals(prevPt))
					return;
				prevPt = e.getPoint();
				int index = jobStatusList.locationToIndex(prevPt);
				if (index < 1)
					return;

				// The hand cursor shows only over a path row that follows a label row; other rows
				// get the default cursor back.
				if (jobStatusMessageListModel.getElementAt(index - 1).toString().contains(Messages.getMessage(150122))) {
					if (!jobStatusMessageListModel.getElementAt(index).toString().equalsIgnoreCase(Messages.getMessage(150987))) {
						jobStatusList.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
				} else if (jobStatusMessageListModel.getElementAt(index - 1).toString().contains(Messages.getMessage(152204))) {
					jobStatusList.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else{
					jobStatusList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		};
		// Register the adapter for both clicks and mouse motion
		jobStatusList.addMouseListener(statusListMouseAdapter);
		jobStatusList.addMouseMotionListener(statusListMouseAdapter);
        DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Null values render as an empty string rather than the text "null".
				Component r = super.getListCellRendererComponent(list, value != null ? value.toString() : "", index, isSelected, cellHasFocus);
				if (isSelected) {
					// Overrides the look-and-feel selection colour for selected rows.
					setBackground(LIGHT_BLUE);
				}
				return r;
			}
		};
		 jobStatusList.setCellRenderer(renderer);
		collapsiblepanesHolder = new GPRPanel(new GridBagLayout());
		scrollPane = new GPRScrollPane(collapsiblepanesHolder);
		// Keeps the newest step lines in view: while the user drags the bar isAdjusting is set,
		// the first settled event after a drag only clears it, and any other change snaps the bar
		// to its maximum while isRefresh is true.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			boolean isAdjusting = false;
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				
				if(e.getValueIsAdjusting()){
					isAdjusting = true;
				}else if(!isAdjusting && JobConsoleViewer.this.isRefresh()){
					e.getAdjustable().setValue( e.getAdjustable().getMaximum() );
				}else{
					isAdjusting = false;
				}
			}
		});
		scrollPane.addMouseWheelListener(new MouseWheelListener() {
			
			@Override
			public void mouseWheelMoved(MouseWheelEvent arg0) {
				// Any wheel scroll stops the auto-scroll until the refresh button turns it back
				// on.
				JobConsoleViewer.this.setRefresh(false);
			}
		});
		// Built before layout because getButtonPane also wires every button action and binds the
		// QC action.
		buttonPane = getButtonPane();
		setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		// Both clicks on the track and arrow steps move the view by 30 pixels.
		scrollPane.getVerticalScrollBar().setBlockIncrement(30);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * @return the scroll pane filled with the console data of the reference job
	 * @throws SCDataNotAccessibleException 
	 */
	public GPRScrollPane getTabPanel(ReferenceFile referenceFile) throws SCDataNotAccessibleException {
		 // Takes the sample, job and status from the reference record instead of a command
		 // context.
		 this.sampleName = referenceFile.getReference_name();
		 this.jobID= referenceFile.getReference_job_id();
		 this.sampleId =  referenceFile.getReference_id();
		 this.status = referenceFile.getReference_status();
		String jobFolderPath = ReferenceUtil.getReferenceJobFolderPath(referenceFile);
		File jsonfile = new File(jobFolderPath,"jobInput.json");
		GenePanelUtility.checkForSCFileNotFoundException(jsonfile,Messages.getMessage(152225));
		// The same jobInput.json is parsed twice, once into prop for the flat properties and once
		// into jobArguments; the file check above runs before either parse.
		this.prop = WorkflowInfoUtil.createPropertyFromJobArguments(SureCallJobArguementUtil.getJobArgumentsForJson(jsonfile));
		this.jobArguments = SureCallJobArguementUtil.getJobArgumentsForJson(jsonfile);
		// The reference file's last modified time becomes the DATE shown in the job info.
		initializeConsole(referenceFile.getLastModifiedTime());
		// Setting the scroll pane's minimum to the panes' preferred size keeps a layout from
		// squeezing the sections below their content.
		scrollPane.setMinimumSize(collapsiblepanesHolder.getPreferredSize());
		return scrollPane;
	}

	/**
	 * Context entries read here: sampleName, JOB_ID, SAMPLE_ID, status, IS_REANNOTATIONJOB, DATE,
	 * jobProperties and JOB_ARGUMENT; returns false when the console data cannot be reached and
	 * true otherwise.
	 */
	public boolean loadData(Context context){
		this.sampleName = (String) context.get("sampleName");
		this.jobID = (String) context.get("JOB_ID");
		this.sampleId = (String) context.get("SAMPLE_ID");
		this.status = (String) context.get("status");
		// Without the entry the flag keeps its earlier value, false for a new viewer.
		if(context.get("IS_REANNOTATIONJOB") !=null){
		this.isReAnnotationPerformed =  (Boolean) context.get("IS_REANNOTATIONJOB");
		}
		// The three models are emptied because the same model objects are filled again by
		// initializeConsole.
		this.jobStatusMessageListModel.clean();
		this.reAnnotationStatusMessageListModel.clean();
		this.jobInfoMessageListModel.clean();
		Object lastModifiedDate = context.get("DATE");
		this.prop = (Properties) context.get("jobProperties");
		this.jobArguments = (JobArguments) context.get("JOB_ARGUMENT");
		String verionNumber = this.jobArguments.getReleasedVersion();
		AnalysisType jobAnalysisType = this.jobArguments.getAnalysisType();
		// The bean name depends on the released version and the analysis type; a job with no
		// analysis type is treated as SINGLE_SAMPLE.
		String propFile = JobConsoleFileIdentifier.getFileNameForVersion(verionNumber, (jobAnalysisType.getAnalysisType()!=null?jobAnalysisType.getAnalysisType():AnalysisType.SINGLE_SAMPLE.toString()));
		 // Replaces the shared key lists before any line is built, so all the following steps use
		 // this version's layout.
		 initializeJobInfoParameters(propFile);
		 try {
			initializeConsole(lastModifiedDate);
		} catch (SCDataNotAccessibleException e) {
			e.printStackTrace();
			return false;
		}
		 return true;
	}
	private void initializeConsole(Object lastModifiedDate) throws SCDataNotAccessibleException {
		// The method type stored with the analysis method is used first; only when it is null is
		// it looked up in the database.
		methodType = this.jobArguments.getSureCallDataFile().getAnalysisMethod().getMetohdType();
		if(methodType == null){
		methodType = 	GenePanelUtility.getAnalysisMetodTypeFromDB(this.jobArguments.getSureCallDataFile().getAnalysisMethod());
		}
		String sampleId = this.prop.getProperty("SAMPLE_ID");
		PipelineUtil.getJobOutPutFolderPathFor(this.jobID, sampleId);
		// All later lookups read this merged map rather than prop or jobArguments directly.
		this.jobArgumentProperties = generateJobArgumentProperties(this.jobArguments, lastModifiedDate);
		String showFolderPortForFailed = PipelineUtil.getProperty("SHOW_OPEN_JOB_FOLDER_ONLY_FOR_FAILED_JOB");
		
		// With no SHOW_OPEN_JOB_FOLDER_ONLY_FOR_FAILED_JOB setting the open-folder button stays
		// hidden; "true" shows it only when status is exactly "Failed"; any other value shows it
		// for every job.
		if(showFolderPortForFailed != null){
			if(Boolean.valueOf(showFolderPortForFailed)){
				if(this.status.equals("Failed")){
					this.openJobFolderBtn.setVisible(true);
				}
			}else{
				this.openJobFolderBtn.setVisible(true);
			}
		}
		if (this.jobArgumentProperties != null) {
			// Must precede getJobInfo: it sets analysisType and the sample prefixes that the input
			// lines are keyed by.
			setJobInputFiles();
			ArrayList<String> cachedJobInfo = getJobInfo(lastModifiedDate);
			int row = 0;
			// One column with horizontal fill and full width weight, so every pane spans the
			// dialog; the rising gridy stacks the panes top to bottom.
			GridBagConstraints c = new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
			this.messages.addAll(cachedJobInfo);

			jobInfoMessageListModel = addMessagesToModel(cachedJobInfo,jobInfoMessageListModel);
			jobInfoPane = new CollapsiblePane();
			jobInfoPane.setStyle(1);
			jobInfoPane.setContentAreaFilled(false);
			jobInfoPane.setLayout(new BorderLayout());
			jobInfoPane.setTitle(Messages.getMessage(151627));
			jobInfoPane.getContentPane().add(jobInfoList, BorderLayout.CENTER);
			c.gridy = row++;
			collapsiblepanesHolder.add(jobInfoPane, c);
			// A fresh model per build, so analysis lines from an earlier load do not stay in this
			// list.
			jobAnalysisMessageModel = new MessageListModel();
			jobAnalysisList = new JList(jobAnalysisMessageModel);
			String[] splitParams = new String[0];
			if(analysisType != null ){
				// The flag list key is the analysis type with spaces turned into underscores plus
				// "_FLAGS", e.g. "SINGLE SAMPLE" reads SINGLE_SAMPLE_FLAGS; the bean must define
				// it for every analysis type it serves.
				splitParams = jobProperties.getProperty(analysisType.trim().replace(" ", "_")+"_FLAGS").split(",");
			}
			jobAnalysisFlags = new ArrayList<>();
			Collections.addAll(jobAnalysisFlags, splitParams);
			// The flag list is handed to PipelineUtil.removeUnusedFlags with the method type
			// before getJobAnalysisInfo walks it.
			PipelineUtil.removeUnusedFlags(methodType, jobAnalysisFlags);
			ArrayList<String> cachedJobAnalysisInfo = getJobAnalysisInfo();
			this.messages.addAll(cachedJobAnalysisInfo);
			jobAnalysisMessageModel  = addMessagesToModel(cachedJobAnalysisInfo,jobAnalysisMessageModel);
			jobAnalysisPane = new CollapsiblePane();
			jobAnalysisPane.setStyle(1);
			jobAnalysisPane.setContentAreaFilled(false);
			jobAnalysisPane.setLayout(new BorderLayout());
			// analysisMethodName is assigned inside getJobAnalysisInfo, so this title must come
			// after that call.
			jobAnalysisPane.setTitle(Messages.getMessage(151628) + ": " + analysisMethodName);
			jobAnalysisPane.getContentPane().add(jobAnalysisList, BorderLayout.WEST);
			c.gridy = row++;
			collapsiblepanesHolder.add(jobAnalysisPane, c);
			// Must be read before addStepMessages, which may query the database steps filtered by
			// this id.
			this.jobExecutionID = this.prop.getProperty("JOB_EXECUTION_ID");
			addStepMessages();
			// Copies the step lines out of tempmessages before addReAnnotationStepMessages clears
			// that buffer.
			jobStatusMessageListModel = addMessagesToModel(this.tempmessages,jobStatusMessageListModel);
			jobStatusPane = new CollapsiblePane();
			jobStatusPane.setStyle(1);
			jobStatusPane.setContentAreaFilled(false);
			jobStatusPane.setLayout(new BorderLayout());
			jobStatusPane.setTitle(Messages.getMessage(151629));
			// Re-annotation lines are always loaded here, but their pane joins the layout only
			// when a re-annotation was performed.
			addReAnnotationStepMessages();
			reAnnotationStatusMessageListModel = addMessagesToModel(this.tempmessages,reAnnotationStatusMessageListModel);
			reAnnotationStatusPane = new CollapsiblePane();
			reAnnotationStatusPane.setStyle(1);
			reAnnotationStatusPane.setContentAreaFilled(false);
			reAnnotationStatusPane.setLayout(new BorderLayout());
			reAnnotationStatusPane.setTitle(Messages.getMessage(152559));
			outPutPane = new CollapsiblePane();
			outPutPane.setStyle(1);
			outPutPane.setContentAreaFilled(false);
			outPutPane.setLayout(new BorderLayout());
			outPutPane.setTitle(Messages.getMessage(152560));
			jobStatusPane.getContentPane().add(jobStatusList, BorderLayout.NORTH);
			reAnnotationStatusPane.getContentPane().add(reAnnotationStatusList, BorderLayout.NORTH);
			// Timing lines exist only when addStepMessages could compute an execution time; with a
			// QC flag present and false they go under the status list, otherwise they are shown
			// only when the link tree has a group, whose first node is expanded and placed in the
			// output pane.
			if(executionTimeListModel.getSize() > 0){
					if(this.jobArgumentProperties.get(IParameters.QC_METRIC_FLAG) != null && !Boolean.parseBoolean(this.jobArgumentProperties.get(IParameters.QC_METRIC_FLAG).toString())){
						JList jobExecutionTiming = new JList(executionTimeListModel);
						jobStatusPane.getContentPane().add(jobExecutionTiming, BorderLayout.SOUTH);
						
					}else if(root.getChildCount() > 0){
						DefaultMutableTreeNode item = (DefaultMutableTreeNode)root.getChildAt(0);
						this.linkTree.expandPath(new TreePath(item.getPath()));
						outPutPane.getContentPane().add(this.linkTree, BorderLayout.CENTER);
						JList jobExecutionTiming = new JList(executionTimeListModel);
						jobStatusPane.getContentPane().add(jobExecutionTiming, BorderLayout.SOUTH);
				}
			}
			
			c.gridy = row++;
			collapsiblepanesHolder.add(jobStatusPane, c);
			
			if (isReAnnotationPerformed()) {
				c.gridy = row++;
				collapsiblepanesHolder.add(reAnnotationStatusPane, c);
			}
			c.gridy = row++;
			collapsiblepanesHolder.add(this.outPutPane, c);
			// The spacer takes all spare height (weighty 1.0), holding the panes at the top of the
			// scroll area.
			GridBagConstraints d = new GridBagConstraints(0, row, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
			JPanel spacer = new JPanel();
			collapsiblepanesHolder.add(spacer, d);
		}else{
			  addStepMessages();
			  jobStatusMessageListModel = addMessagesToModel(this.tempmessages,jobStatusMessageListModel);
		}
	}

	/**
	 * Get the iterator of selected analysis flags
	 * @return
	 */
	private static Iterator<String> getJobFlagsIterator() {
		Iterator<String> jobAnalysisIterator = jobAnalysisFlags.iterator();
		return jobAnalysisIterator;
	}



	/**
	 * Sets the input file groups to list for the job's analysis type.
	 */
	private void setJobInputFiles() {
		// Without a matching analysis type the list holds one empty string, which makes getJobInfo
		// print unprefixed single-sample inputs.
		jobInputFiles.clear();
		 Object object = this.jobArgumentProperties.get("ANALYSIS_TYPE"); 
		 String[] inputFiles ={""};
		 analysisType = object.toString();
		 if(analysisType != null){
		 // TRIO and FAMILY read the TRIO_ANALYSIS_METHOD group list; TUMOR, PAIR and AIO read
		 // TUMOR_NORMAL_ANALYSIS_METHOD; comparison ignores case.
		 if(analysisType.equalsIgnoreCase(AnalysisType.TRIO.name()) || analysisType.equalsIgnoreCase("FAMILY")){
			 inputFiles = jobProperties.getProperty("TRIO_ANALYSIS_METHOD").split(",");
		 }else if(analysisType.equalsIgnoreCase(AnalysisType.TUMOR.name()) 
				 || analysisType.equalsIgnoreCase("PAIR") || analysisType.equalsIgnoreCase("AIO")){
			 inputFiles = jobProperties.getProperty("TUMOR_NORMAL_ANALYSIS_METHOD").split(",");
		 }
		 }
		 Collections.addAll(jobInputFiles, inputFiles);
	}
	
	/**
	 * @param cachedJobInfo
	 * @param msgListModel
	 */
	private MessageListModel addMessagesToModel(ArrayList<String> cachedJobInfo,MessageListModel msgListModel) {
		// Appends without clearing; callers start from an emptied or new model, and no list
		// listeners are notified, so the status lists rely on setModel and revalidate to show new
		// rows.
		for (String msg : cachedJobInfo) {
			msgListModel.addMessage(msg);
		}
		return msgListModel;
	}
	/**
	 * @param jobArguments
	 * @param lastModifiedDate
	 * @return
	 */
	private Properties generateJobArgumentProperties(JobArguments jobArguments, Object lastModifiedDate) {
		// Later puts override earlier ones: job properties, then the named job fields, then the
		// main data file's sample properties, then prop, then the prefixed per-sample inputs, and
		// ANALYSIS_TYPE last. Properties is a Hashtable, so each unguarded put needs a non-null
		// value.
		Properties properties = new Properties();
		ExtendedHashMap argumentProperties = jobArguments.getJobProperties();
		properties.putAll(argumentProperties);
		if(this.prop.get("INPUT_DNA_AMOUNT") != null){
		properties.put("DNA_AMOUNT", this.prop.get("INPUT_DNA_AMOUNT"));
		}
		properties.put("JOB_NAME", jobArguments.getJobName());
		if(argumentProperties.get("COMMON_STORAGE_DIR") != null && argumentProperties.get("SAMPLE_ID") != null){
			String jobFolderPath = this.jobArguments.getJobFolder();
			if (jobFolderPath == null || jobFolderPath.isEmpty()) {
				// The fallback adds no separator after the storage directory, so its value must
				// end with one: "/data/" and sample "S1" give "/data/WorkflowOutput/S1".
				jobFolderPath = argumentProperties.get("COMMON_STORAGE_DIR") + "WorkflowOutput" + File.separator
				                                + argumentProperties.get("SAMPLE_ID");
			}
			properties.put("jobOutputDir", jobFolderPath);
		}
		properties.put("JOB_TYPE", jobArguments.getJobType());
		if(jobArguments.getReleasedVersion() != null){
		properties.put("VERSION_NUMBER", jobArguments.getReleasedVersion());
		}
		properties.put("DATE", lastModifiedDate);
		properties.put("GENOME_REFERNECE_DIR", jobArguments.getGenomeReference());
		properties.put("GENOME_BUILD", jobArguments.getGenomeBuild());
		if(argumentProperties.get("FREE_SPACE_ON_DISK") != null){
			properties.put("FREE_SPACE_ON_DISK", argumentProperties.get("FREE_SPACE_ON_DISK"));
		}
		AbstractSureCallDataFile sureCallDatafile = (AbstractSureCallDataFile) jobArguments.getSureCallDataFile();
		TreeMap<String, Object> sampleProperties = sureCallDatafile.getSampleProperties();
		String[] keys = sampleProperties.keySet().toArray(new String[0]);
		// Null sample values are skipped because a Properties map cannot hold them.
		for(String key : keys){
			Object val = sampleProperties.get(key);
			if(val != null ){
				properties.put(key, val);
			}
			
		}
		properties.putAll(this.prop);
		Map<String, String> jobinpuMap = getjobInputProperties();
		properties.putAll(jobinpuMap);
		// Stored as the enum name with underscores turned into spaces, e.g. SINGLE_SAMPLE becomes
		// "SINGLE SAMPLE"; put last so no earlier entry replaces it.
		properties.put("ANALYSIS_TYPE", jobArguments.getAnalysisType().name().replaceAll("_", " "));
		return properties;
	}
	
	/**
	 * Builds a single-entry map for the property, with the key prefixed by the sample label when one is given.
	 * @return
	 */
	private Map<String, String> setJobProperty(String key,String value,String samplelabel){
		// Returns a one-entry map so the caller can merge it with putAll.
		Map<String, String> propertyMap = new TreeMap<String, String>();
		if(key.equalsIgnoreCase("SAMPLE_FILE")){
			// Sample file values are cut at the first question mark: "a.bam?x=1" becomes "a.bam".
			value = value.split("\\?")[0];
		}
		if(samplelabel != null){
			// With label "Reference" the key SAMPLE_FILE is stored as "Reference_SAMPLE_FILE";
			// without a label the key stays as is.
			propertyMap.put(samplelabel + "_"+ key, value);
		}else{
		propertyMap.put(key, value); 
		}
		return propertyMap;
	}
	
	/**
	 * Returns the job inputs of every sample, keyed by sample type and property name.
	 * @return
	 */
	private Map<String, String> getjobInputProperties() {
		// Flattens every data file's non-null sample properties into one sorted map, prefixed by
		// that file's SAMPLE_TYPE; files sharing a type, or having none, write the same keys and
		// the later file wins.
		Map<String, String> jobInputProperty = new TreeMap<String, String>();
		ArrayList<AbstractSureCallDataFile> sampleDataList = (ArrayList<AbstractSureCallDataFile>) (ArrayList) this.jobArguments.getSureCallDataFile().getDataList();
		for(AbstractSureCallDataFile file: sampleDataList){
			TreeMap<String, Object> properties = file.getSampleProperties();
			String samplelabel = (String) properties.get("SAMPLE_TYPE");
			String[] keys = properties.keySet().toArray(new String[0]);
			Map<String, String> tempMap = null;
			for(String key: keys){
				Object val = properties.get(key);
				if(val != null ){
					tempMap = setJobProperty(key,properties.get(key).toString(),samplelabel);
					jobInputProperty.putAll(tempMap);
				}
			}
		}
		return jobInputProperty;
	}
	
	/**
	 * Return all the job information based on the property file.
	 * @param lastModifiedDate
	 * @return
	 */
	private ArrayList<String> getJobInfo(Object lastModifiedDate) {
		// Builds the information lines in the order of the bean's key lists: general keys, an
		// input header, common inputs, then one block of inputs per sample prefix.
		ArrayList<String> jobInfo = new ArrayList<String>();
		String tempString = "";
		for (String key : jobInfoParms) {
            if(key.equals("MACHINE_INFO")){
			// Machine info is the only general line rendered bold through HTML.
			tempString = "<HTML><B>" +Messages.getMessagesOrNull(key) + ":</B> " + (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key) : "") + "</HTML>";
			jobInfo.add(tempString);
            }else if(key.equals("ANALYSIS_TYPE")){
            	// Also stores the analysis type for the later sections; FAMILY is shown as the
            	// fixed text "TRIO SAMPLE" and CNV as message 151749.
            	analysisType =  (String) (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key) : "");
            	analysisType = analysisType.replaceAll("_", " ");
            	if (analysisType.equalsIgnoreCase("FAMILY")) {
    				tempString = Messages.getMessagesOrNull(key) + ": TRIO SAMPLE";
    			}else if(analysisType.equalsIgnoreCase("CNV")){
    				tempString = Messages.getMessagesOrNull(key) + ": " + Messages.getMessage(151749);
    			} else{
    				tempString = Messages.getMessagesOrNull(key) + ": " + analysisType;
    			}
            	jobInfo.add(tempString);
            }else if(key.equals("NO_OF_CORES")){
    			// The core count may arrive as a String or a Double and is shown truncated: "8.0"
    			// or 8.0 both print as 8; a missing value leaves the text after the colon empty.
    			Object doubleCast = this.jobArgumentProperties.get(key);
    			Double value = null ;
    			if(doubleCast != null && doubleCast instanceof String){
    				value = Double.valueOf((String) doubleCast);
    			}else{
    				value = (Double) this.jobArgumentProperties.get(key);
    			}
    			int nocore = 0;
    			if(value != null){
    				nocore = value.intValue(); 
    				tempString = Messages.getMessagesOrNull(key) + ": " + nocore;
    			}else{
    				tempString = Messages.getMessagesOrNull(key) + ": " ;
    			}
    			 jobInfo.add(tempString);
    		}else if(key.equalsIgnoreCase("PLATFORM_TYPE")){
				this.jobPlatform  = (String)(this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key):"");
				// Platform codes are mapped to display names; any other value is shown unchanged.
				if(this.jobPlatform.equals("ILLUMINA_PLATFORM")){
					this.jobPlatform = "ILLUMINA";
				}else if(this.jobPlatform.equals("ION_PLATFORM")){
					this.jobPlatform = "Ion Torrent";
				}
				tempString = Messages.getMessagesOrNull(key) + ": " + jobPlatform;
				jobInfo.add(tempString);
			}
            else if(key.equals("VERSION_NUMBER")){
            	// Version and genome build lines are left out entirely when the value is absent,
            	// unlike the default branch which prints an empty value.
            	if(this.jobArgumentProperties.get(key) != null) {
            		tempString = Messages.getMessagesOrNull(key) + ": " + (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key):"");
            		jobInfo.add(tempString);
            	}
            }
            else if(key.equals("GENOME_BUILD")){
            	if(this.jobArgumentProperties.get(key) != null) {
            		tempString = Messages.getMessage(150056) + ": " + (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key):"");
            		jobInfo.add(tempString);
            	}
            }
			else{
				// Any other key prints its label and value, with an empty value when absent.
				tempString = Messages.getMessagesOrNull(key) + ": " + (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key) : "");
            jobInfo.add(tempString);
			}
		}
		tempString = "<HTML><B>" +Messages.getMessagesOrNull("INPUT") + "</B>:</HTML>";
		jobInfo.add(tempString);
		
		//Get the common input params for all analysis.
		for(String key: jobCommonInputParms){
			if(key.equalsIgnoreCase("SELECTED_VARIANT_SITE")){
				// Variant sites are skipped for REFERENCE, CNV and FAMILY, and when the genome
				// build choice has more than one option the build is appended through message
				// 152534.
				if(!(analysisType.equalsIgnoreCase("REFERENCE") || analysisType.equalsIgnoreCase("CNV") || analysisType.equalsIgnoreCase("FAMILY") )){
				Object values = this.jobArgumentProperties.get(key);
				if(values != null && !values.equals("<NA>") && GenomeBuildUtil.getSupportedGenomeBuilds().length > 1){
					values = values + Messages.applyPattern(152534, new String[]{this.jobArguments.getGenomeBuild()});
				}
				tempString = Messages.getMessagesOrNull(key) + ": "
						+ (this.jobArgumentProperties.get(key) != null ? values : "");
				if(!(analysisType.equals("AIO") || analysisType.equals("PAIR"))) {
					jobInfo.add(tempString);
				}
				}
			}else if(key.equalsIgnoreCase("SELECTED_REFERENCE")){
				// The selected reference is listed only for CNV jobs.
				if(analysisType.equalsIgnoreCase("CNV")){
				String tempValue = this.jobArgumentProperties.get(key).toString();
				if(!tempValue.equals("<NA>") && GenomeBuildUtil.getSupportedGenomeBuilds().length > 1){
					tempValue = tempValue + Messages.applyPattern(152534, new String[]{this.jobArguments.getGenomeBuild()});
				}
				tempString = Messages.getMessagesOrNull(key) + ": "
						+ (this.jobArgumentProperties.get(key) != null ? tempValue : "");
				jobInfo.add(tempString);
				}
			}else if(key.equalsIgnoreCase("DESIGN_NAME")){
				String tempValue = this.jobArgumentProperties.get(key).toString();
				// The design name always appears, with the build appended when more than one
				// genome build is supported.
				if(GenomeBuildUtil.getSupportedGenomeBuilds().length > 1){
					tempValue = tempValue + Messages.applyPattern(152534, new String[]{this.jobArguments.getGenomeBuild()});
				}
				tempString = Messages.getMessagesOrNull(key) + ": "
						+ (this.jobArgumentProperties.get(key) != null ? tempValue : "");
				jobInfo.add(tempString);
			}else if(key.equalsIgnoreCase("SELECTED_COVERAGE")){
				// Coverage is not shown for REFERENCE jobs.
				if(analysisType.equalsIgnoreCase("REFERENCE")){
					continue;
				}
				tempString = Messages.getMessagesOrNull(key) + ": "
						+ (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key) : "");
				jobInfo.add(tempString);
			}else if(key.equalsIgnoreCase("ANALYSIS_METHOD")){
				tempString = " ";
				// The method name comes from a different property per analysis type:
				// CNV_ANALYSIS_METHOD, SELECTED_ANALYSIS_METHOD, TRIO_ANALYSIS_METHOD or
				// TUMOR_NORMAL_ANALYSIS_METHOD.
				if(analysisType.equalsIgnoreCase("CNV")){
					tempString = Messages.getMessagesOrNull(key) + ": "
						+ (this.jobArgumentProperties.get("CNV_ANALYSIS_METHOD") != null ? this.jobArgumentProperties.get("CNV_ANALYSIS_METHOD") : "");
				}else if(analysisType.equalsIgnoreCase(Messages.getMessage("SINGLE_SAMPLE_ANALYSIS_METHOD"))){
					tempString = Messages.getMessagesOrNull(key) + ": "
							+ (this.jobArgumentProperties.get("SELECTED_ANALYSIS_METHOD") != null ? this.jobArgumentProperties.get("SELECTED_ANALYSIS_METHOD") : "");
				}else if(analysisType.equalsIgnoreCase("FAMILY")){
					tempString = Messages.getMessagesOrNull(key) + ": "
							+ (this.jobArgumentProperties.get("TRIO_ANALYSIS_METHOD") != null ? this.jobArgumentProperties.get("TRIO_ANALYSIS_METHOD") : "");
				}else if(analysisType.equalsIgnoreCase("PAIR")){
					tempString = Messages.getMessagesOrNull(key) + ": "
							+ (this.jobArgumentProperties.get("TUMOR_NORMAL_ANALYSIS_METHOD") != null ? this.jobArgumentProperties.get("TUMOR_NORMAL_ANALYSIS_METHOD") : "");
				}
				if(tempString != " ")
				jobInfo.add(tempString);
			}else if (key.equals("LIBRARY_TYPE")) {
				Object libraryType = this.jobArgumentProperties.get(key);
				// Library type and molecular barcode lines appear only when their value is present
				// and not blank.
				if (libraryType != null && !libraryType.toString().trim().isEmpty()) {
					tempString = Messages.getMessage(152760) + ": " + libraryType;
					jobInfo.add(tempString);
				}
			}else if (key.equals("USE_MOLECULAR_BARCODE_DATA")) {
				Object molecularBarCodeType = this.jobArgumentProperties.get(key);
				if(molecularBarCodeType != null && ! molecularBarCodeType.toString().trim().isEmpty()){
					tempString = Messages.getMessage(152759) + ": " + molecularBarCodeType;
					jobInfo.add(tempString);
				}
			}
			else if (key.equals("REMOVE_BARCODE_XTHS2_DATA") && PipelineUtil.ValidateXTHSV2Samples(this.jobArguments)) {
				Object barCodeDataRemoveFlag = this.jobArgumentProperties.get(key);
				if(barCodeDataRemoveFlag != null && !barCodeDataRemoveFlag.toString().trim().isEmpty()){
					tempString = Messages.getMessage(152761) + ": " + barCodeDataRemoveFlag;
					jobInfo.add(tempString);
				}
			}
		}

		// Getting job inputParams to print based on each input file to print.
		int index =0;
		for (String sample : jobInputFiles) {
			Iterator<String> inputIterator = jobInputParms.iterator();
			// Each named sample gets a bold header; the unnamed single-sample entry has none.
			if(!sample.equalsIgnoreCase("")){
				tempString = "<HTML><B>" + Messages.getMessage(sample) + " "
			+ Messages.getMessagesOrNull("INPUT") + "</B>:</HTML>";
			jobInfo.add(tempString);
			}
			while (inputIterator.hasNext()) {
				String key = inputIterator.next();
                String sampleName = "";
                
                if(!sample.equalsIgnoreCase("")){
                 sampleName = sample +"_";
                }
                // Boolean.valueOf gives false for a missing flag, so a sample without
                // IS_DATA_TYPE_BAM counts as unaligned.
                Boolean isBAM = Boolean.valueOf(this.jobArgumentProperties.getProperty(sampleName+"IS_DATA_TYPE_BAM"));
                
                // For unaligned input the sample file line is replaced by
                // INPUT_UNALIGNED_FILE_PATH.
                if(!isBAM && key.equals("SAMPLE_FILE")){
                	String keyName = "INPUT_UNALIGNED_FILE_PATH",filePath = "";
                	filePath = sampleName+keyName;
                	tempString = getJobProperty(keyName, sample);
                	jobInfo.add(tempString);
                }else if (key.equalsIgnoreCase("BARCODE_FILES")) {
                
                	Object dataFile = this.jobArguments.getSureCallDataFile().getDataList().get(index);
                    // Barcode lines exist only for unaligned single-sample data files with a
                    // non-blank barcode location.
                    if (dataFile instanceof UnAlignedSingleSureCallDataFile) {
                         String barcodePath = ((UnAlignedSingleSureCallDataFile) dataFile).getSelectedBarCodeLoc();
                         if (barcodePath != null && barcodePath.trim().isEmpty() == false) {
                                 String label = Messages.getMessagesOrNull(key);
                                 String prefix = ""; 
                                 if (sample.trim().isEmpty() == false) {
                                         prefix = Messages.getMessage(sample) + " "; 
                                 }
                                 tempString = prefix + label + ": " + barcodePath;
                                 jobInfo.add(tempString);
                         }
                    }
                } else{
                	tempString = getJobProperty(key, sample);
					jobInfo.add(tempString);
                }
		
				
			}
			index++;
		}
		
		return jobInfo;
	}
	/**
	 * This method we will get the property value for the parameter and display following the label with values. 
	 * @param key
	 * @param sample
	 * @return
	 */
	private String getJobProperty(String key, String sample) {
		// For sample "A" and key "SAMPLE_FILE", the label becomes message A plus the key's label
		// and the value is read from "A_SAMPLE_FILE"; design names keep their plain label; values
		// are cast to String.
		String tempString ="";
		String label = Messages.getMessagesOrNull(key);
		String values = "";
		if(!sample.equalsIgnoreCase("")){
			if(!key.equalsIgnoreCase("DESIGN_NAME")){
			label = Messages.getMessage(sample) +" "+ label;
			}
			Object value = (this.jobArgumentProperties.get(sample+"_"+key) != null ? this.jobArgumentProperties.get(sample+"_"+key) : "");
			values = (String) value;
		}else{
			Object value = (this.jobArgumentProperties.get(key) != null ? this.jobArgumentProperties.get(key) : "");
			values = (String) value;
		}
		tempString = label + ": " +values;
		return tempString;
	}
	
	/**
	 * This method will iterate over the analysis flags and add their lines, recursing into the parameter maps of enabled flags.
	 * @param parentFlags the parent flag, or null for the top-level analysis flags
	 */
	private void getJobAnalysisInfo(String parentFlags){
	// Walks the flags depth-first: null starts from the top-level flag list, otherwise the
	// children come from the bean entry named parent plus "_PARAMETER_MAP"; every visited flag
	// adds its line to jobAnalysisInfo before its own children.
	Iterator<String> jobFlagsIterator;
     ArrayList<String> flags = new  ArrayList<String>();
     String param;
     if(parentFlags == null){
    	 jobFlagsIterator =  getJobFlagsIterator();
     }else{
    	 String flagsparams= jobProperties.getProperty(parentFlags +"_PARAMETER_MAP");
		String[] splitParams = flagsparams.split(",");
		jobAnalysisFlagParams.clear();
		Collections.addAll(flags, splitParams);
		// Under ALIGNER_FLAG only the first child is used, as the aligner key for getAlignerInfo,
		// and the rest of the list is dropped.
		if(parentFlags.equalsIgnoreCase("ALIGNER_FLAG")){
			System.out.println("");
			String aligner_flag = flags.get(0);
			this.jobAnalysisInfo.addAll(getAlignerInfo(aligner_flag));
			flags.clear();
		}
		 jobFlagsIterator = flags.iterator();
     }
		
		while (jobFlagsIterator.hasNext()) {
			String tempString = jobFlagsIterator.next();
			// parent_flag keeps the untrimmed key, which later picks the child map for SureSelect
			// and HaloPlex flags.
			String parent_flag = tempString;
			if(tempString.indexOf("SURESELECT") > -1 || tempString.indexOf("HALOPLEX") > -1){
				// Suffixes on SureSelect and HaloPlex keys are removed by PipelineUtil before the
				// value and label are looked up.
				tempString = PipelineUtil.removeExtraSuffix(tempString);
				System.out.println(tempString);
			}
			
			// BAQ is used only when SNPCALLER is exactly BAQSNPCALLER; the suffix picks which
			// tumor-normal child map follows.
			String isBaq = "SNP";
			if (this.jobArgumentProperties.get("SNPCALLER") != null  && this.jobArgumentProperties.get("SNPCALLER").equals("BAQSNPCALLER")) {
				isBaq = "BAQ";
			}
			String flagTitle=tempString;
			// A flag with a value gets a line; trio and family jobs also take this branch for
			// TUMOR_NORMAL_SAMPLES_FLAG even without a value.
			if(this.jobArgumentProperties.get(tempString) != null || ((analysisType.equals("FAMILY") || analysisType.equals(AnalysisType.TRIO.name())) && tempString.equals("TUMOR_NORMAL_SAMPLES_FLAG"))){
				if(tempString.equals("HOMOPOLYMER_BASES")){
					// A homopolymer value of "-1" is shown as NA.
					String value = ((this.jobArgumentProperties.get(tempString) != null && !this.jobArgumentProperties.get(tempString).equals("-1") ) ? (String) this.jobArgumentProperties.get(tempString) : "NA");
					param = Messages.getMessagesOrNull(flagTitle) + ": " + value;
				}
				else if(tempString.equals(IParameters.SELECTED_TRACK_FOR_ANNOTATIONS) || tempString.equals(IParameters.SELECTED_TRACK_TO_FILTER)){
					String exonFile = this.jobArgumentProperties.get(tempString).toString();
					String genomeBuild = jobArguments.getGenomeBuild();
					// Track values are mapped to the file for the job's build, with "(hg19)" or
					// "(hg38)" appended for those two builds.
					String TracOption = GenomeBuildUtil.getValueForGenomeBuild(exonFile, genomeBuild);
					if (genomeBuild.equals("hg19")) {
						TracOption += "(hg19)";
					} else if (genomeBuild.equals("hg38")) {
						TracOption += "(hg38)";
					}
					String value = this.jobArgumentProperties.get(tempString) != null ? TracOption : "false";
					param = Messages.getMessagesOrNull(tempString) + ": " + value;
				}else if(tempString.equals("RULE_SET_VALUE")){
					String value;
					if (this.jobArgumentProperties.get(tempString) != null && !((String) this.jobArgumentProperties.get(tempString))
							.trim().isEmpty()) {
					// A non-blank rule set name is resolved for the job's build and shown by
					// display name; blank or missing values show NA.
					RuleSet ruleSet = RuleSetUtil.getRuleSetByName(
							this.jobArgumentProperties.get(tempString).toString(),
							jobArguments.getGenomeBuild());
					value = this.jobArgumentProperties.get(tempString) != null ? (((String) this.jobArgumentProperties
							.get(tempString)).isEmpty() ? "NA" : ruleSet.getDisplayName())
							: "NA";
					}else
						value = this.jobArgumentProperties.get(tempString) != null  ? (((String) this.jobArgumentProperties
								.get(tempString)).isEmpty() ? "NA" : (String) this.jobArgumentProperties.get(tempString))
										: "NA";
					param = Messages.getMessagesOrNull(flagTitle) + ": " + value;
				}else if(analysisType.equalsIgnoreCase("AIO") && tempString.equalsIgnoreCase("CYTO_CNV_FLAG")){
					Object value = this.jobArgumentProperties.get(tempString) != null ? this.jobArgumentProperties.get(tempString) : "false";
					// For AIO jobs the CNV flag takes its label from the key prefixed with "AIO".
					param = Messages.getMessagesOrNull("AIO"+tempString) + ": " + value;
				}else{
				Object value = this.jobArgumentProperties.get(tempString) != null ? this.jobArgumentProperties.get(tempString) : "false";
				param = Messages.getMessagesOrNull(tempString) + ": " + value;
				}
				if(tempString.equals("TUMOR_NORMAL_SAMPLES_FLAG")){
					// The suffixed title, e.g. TUMOR_NORMAL_SAMPLES_FLAG_BAQ, names the child map
					// to recurse into; the line itself shows only for PAIR and TUMOR jobs.
					flagTitle = tempString + "_" + isBaq;
					if(analysisType.equals("PAIR") || analysisType.equals(AnalysisType.TUMOR.name())) {
						this.jobAnalysisInfo.add(param);
					}
				}else if(!tempString.equalsIgnoreCase("SUMMARIZATION_METHOD") && !tempString.equalsIgnoreCase("DISCARD_MULTIPLE_HIT_READS")){
					if(analysisType.equals("FAMILY") || analysisType.equals(AnalysisType.TRIO.name()) && TRIO_SAMPLE_BAQ_SNP_LIST.contains(tempString)){
						// Label keys swap SOMATIC for DENOVO, and GENOTYE_QUALITY keys get
						// "_DENOVO" appended, e.g. X_SOMATIC becomes X_DENOVO.
						flagTitle = tempString.replace("SOMATIC", "DENOVO");
						if(tempString.startsWith("GENOTYE_QUALITY")){
							flagTitle = tempString + "_" + "DENOVO";
						}
						String label = Messages.getMessagesOrNull(flagTitle);
						param = label + ": " + (this.jobArgumentProperties.get(tempString) != null ? this.jobArgumentProperties.get(tempString) : "false");
						if(tempString.equals("RULE_SET_VALUE")){
							String value1  = (this.jobArgumentProperties.get(tempString) != null && !((String)this.jobArgumentProperties.get(tempString)).isEmpty() ) ? (String) this.jobArgumentProperties.get(tempString) : "NA";
							param = label + ": " + value1;
						}else if(tempString.equals("HOMOPOLYMER_BASES")){
							String value1 = (this.jobArgumentProperties.get(tempString) != null && !((String)this.jobArgumentProperties.get(tempString)).contains("-1")) ? (String) this.jobArgumentProperties.get(tempString): "NA";
							param = label + ": " + value1;
						}
					}
					// For the analysis type named by message 152642, a false track filter adds two
					// lines: the flag itself and message 152715 with the configured hg38 track
					// filter exon file.
					if(analysisType.equalsIgnoreCase(Messages.getMessage(152642)) && tempString.equals(IParameters.FILTER_TRACK_FLAG)){
						boolean filterTrack = Boolean.valueOf(jobArgumentProperties.get(tempString).toString());
						if(!filterTrack){
							String label = Messages.getMessagesOrNull(tempString);
							this.jobAnalysisInfo.add(label + ": " + (this.jobArgumentProperties.get(tempString) != null ? this.jobArgumentProperties.get(tempString) : "false"));
							label = Messages.getMessage(152715);
							param = label + ": " + PipelineUtil.getProperty("EXON_FILE_FOR_TRACK_FILTER_HG38");
						}else{
							param = Messages.getMessagesOrNull(tempString) + ": " + (this.jobArgumentProperties.get(tempString) != null ? this.jobArgumentProperties.get(tempString) : "false");
						}
					}
					// With XTHS2 handling on and a molecular barcode in use (taken from the first
					// tumor or trio sample or the single sample), a true duplicate removal flag on
					// a SureSelect method type is shown as the chosen MBC strategy instead.
					if(PipelineUtil.DoXTHSV2Codechanges() && PipelineUtil.ValidateXTHSV2Samples(this.jobArguments) 
							&& tempString.equals(IParameters.REMOVE_DUPLICATES_FLAG)) {
						String mbcType = null;
						AbstractSureCallDataFile sureCallDatafile = (AbstractSureCallDataFile) this.jobArguments.getSureCallDataFile();
						if(sureCallDatafile instanceof TumorSureCallDataFile) {
							List tumor_samples =  ((TumorSureCallDataFile)sureCallDatafile).getTumorSamples();
							mbcType = (String) ((AbstractSureCallDataFile) tumor_samples.get(0)).getSampleProperties().get("MOLECULAR_BARCODE");
						}else if(sureCallDatafile instanceof TrioSureCallDataFile) {
							List trio_samples =  ((TrioSureCallDataFile)sureCallDatafile).getTrioSamples();
							mbcType = (String) ((AbstractSureCallDataFile) trio_samples.get(0)).getSampleProperties().get("MOLECULAR_BARCODE");
						}else if (sureCallDatafile instanceof UnAlignedSingleSureCallDataFile) {
							mbcType = (String) sureCallDatafile.getSampleProperties().get("MOLECULAR_BARCODE");
						}
						if(mbcType != null && !mbcType.equalsIgnoreCase("Do Not Use")) {
							methodType = this.jobArguments.getSureCallDataFile().getAnalysisMethod().getMetohdType();
							if((methodType.equals(AnalysisMethodType.SINGLE_SURE) || methodType.equals(AnalysisMethodType.PAIR_SURE) ||
									methodType.equals(AnalysisMethodType.TRIO_SURE)) && Boolean.valueOf(jobArgumentProperties.get(tempString).toString())) {
								String mbcStrategy = null;
								String mbcStartegyType = (String) jobArgumentProperties.get("MBC_V2_STRATEGY");
								if(mbcStartegyType.equals("SINGLE_MBC"))
									mbcStrategy = Messages.getMessage(152738);
								if(mbcStartegyType.equals("DUPLEX_CONSENSUS"))
									mbcStrategy = Messages.getMessage(152739);
								if(mbcStartegyType.equals("SINGLE_MBC_DUPLEX_CONSENSUS"))
									mbcStrategy = Messages.getMessage(152740);
								String label = Messages.getMessage(152737);
								param = label + ": " +(this.jobArgumentProperties.get("MBC_V2_STRATEGY") != null ? mbcStrategy : "false");
							}
						}
					}
					this.jobAnalysisInfo.add(param);
				}else{
					// These two keys hold an integer offset added to a base message number:
					// DISCARD_MULTIPLE_HIT_READS with value 2 shows message 152021,
					// SUMMARIZATION_METHOD with value 2 shows 152018.
					int disCardmultiple = Integer.parseInt(this.jobArgumentProperties.get(tempString.trim()).toString());
					int index = 152016;
					if(tempString.equalsIgnoreCase("DISCARD_MULTIPLE_HIT_READS")) {
						index = 152019;
					}
					this.jobAnalysisInfo.add(Messages.getMessagesOrNull(tempString.trim()) + ": " + Messages.getMessage(index + disCardmultiple));
				}
			}else {
				// Flags without a value print "false" and are never recursed into; the
				// tumor-normal flag prints nothing here.
				if(!(tempString.equals("TUMOR_NORMAL_SAMPLES_FLAG"))){
					tempString = Messages.getMessagesOrNull(tempString.trim()) + ": " +  ( this.jobArgumentProperties.get(tempString.trim()) != null ? this.jobArgumentProperties.get(tempString.trim()) : "false");
					jobAnalysisInfo.add(tempString);
				}
				continue;
			}
			// Recurse into the parameter map of an enabled flag
             if(((analysisType.equals("FAMILY") || analysisType.equals(AnalysisType.TRIO.name())) && tempString.equals("TUMOR_NORMAL_SAMPLES_FLAG"))
            		 || this.jobArgumentProperties.getProperty(tempString).equalsIgnoreCase("true")) {
            	 String isSureSelect = null;
            	 if(parent_flag.indexOf("SURESELECT") > -1 || parent_flag.indexOf("HALOPLEX") > -1){
            		 isSureSelect = flagTitle;
            	 }
            	 if(jobProperties.getProperty(parent_flag +"_PARAMETER_MAP") !=null){
            		 if(isSureSelect != null){
            			 getJobAnalysisInfo(parent_flag);
            		 }else{
            			 getJobAnalysisInfo(flagTitle);
            		 }
            	 }
             }
		}

	
	}
	private ArrayList<String> getJobAnalysisInfo() {
		// Sets the method name used by the pane title, then walks the flags from the top level.
		this.analysisMethodName  = this.jobArguments.getSureCallDataFile().getAnalysisMethod().getName();
		this.parentAnalysisMethodName = this.analysisMethodName;
		getJobAnalysisInfo(null);
		this.jobArguments.getSureCallDataFile().getDataList().get(0);
		// Category lines follow the flag lines for every analysis type except REFERENCE.
		if(!this.analysisType.equalsIgnoreCase("REFERENCE")){
			Object catagoryListString = this.jobArguments.getSureCallDataFile().getAnalysisMethod().getParamMap().get(IParameters.CATAGORY_NAME_AND_ATTRIBUTE_LIST_MAP_STRING);
			ArrayList<String> categoryInfo = getJobCategorizationInfo(catagoryListString);
			this.jobAnalysisInfo.addAll(categoryInfo);
		}
	
		return this.jobAnalysisInfo;
	}
	
	
	/**
	 * Ion platforms report TMAP and get no aligner line; Illumina reports the stored aligner or
	 * BWA when none is stored. The aligner's parameters follow, read from its name with spaces
	 * turned to underscores plus "_PARAMETER_MAP", e.g. "BWA_PARAMETER_MAP".
	 */
	private ArrayList<String> getAlignerInfo(String tempString){
		ArrayList<String> infoList= new ArrayList<String>();
		String value = "TMAP";
		if(this.jobPlatform.equalsIgnoreCase("ILLUMINA")){
			if(this.jobArgumentProperties.get(tempString) == null ){
				value = "BWA";
			} else{
				value = (String) this.jobArgumentProperties.get(tempString);
			}
		}
		String label = Messages.getMessagesOrNull(tempString) ;
		tempString = label + ": " + value;
		if (this.jobPlatform.equalsIgnoreCase("ILLUMINA"))
			infoList.add(tempString);
		value = value.replaceAll(" ", "_");
		infoList.addAll(getjobAnalysisFlagInfo(value));
		return infoList;
	}
	
	/**
	 * Prints each parameter key of the named map as label and value, with an empty value when
	 * absent; the ALIGNER_FLAG map is delegated back to getAlignerInfo with its first entry.
	 */
	private ArrayList<String> getjobAnalysisFlagInfo(String value) {
		ArrayList<String> infoList= new ArrayList<String>();
		String flagsparams= jobProperties.getProperty(value+"_PARAMETER_MAP");
		String[] splitParams = flagsparams.split(",");
		jobAnalysisFlagParams.clear();
		Collections.addAll(jobAnalysisFlagParams, splitParams);
		Iterator<String> iterator = jobAnalysisFlagParams.iterator();
		if(value.equalsIgnoreCase("ALIGNER_FLAG")){
			infoList.addAll(getAlignerInfo(jobAnalysisFlagParams.get(0)));
		}else{
		while (iterator.hasNext()) {
			String tempString = (String) iterator.next();
			String label = Messages.getMessagesOrNull(tempString);
			value = tempString;
			Object valueObject;
			valueObject = this.jobArgumentProperties.get(value) != null ? this.jobArgumentProperties.get(value) : "";
			tempString = label + ": " + valueObject;
			infoList.add(tempString);
			}
		}
		return infoList;
	}
	/**
	 * @param cachedJobInfo the category name and attribute list map string
	 */
	private ArrayList<String> getJobCategorizationInfo(Object cachedJobInfo) {
		// With the mutation impact flag "true" the lines are a bold header, the template name and
		// one line per category, the first prefixed by message 150419 and the rest indented by 30
		// spaces; otherwise the header and message 150766. A divider line always ends the list.
		ArrayList<String> jobCategoryInfo = new ArrayList<String>();
		String showMutationImpact = (String)this.prop.get(IParameters.MUTATION_IMPACT_FLAG);
		if (showMutationImpact != null && showMutationImpact.equalsIgnoreCase(Boolean.TRUE.toString())) {
			String title = "<HTML><B>" + Messages.getMessage(150418) + "</B></HTML>" + ":";
			this.messages.add(title);
			jobCategoryInfo.add(title);

			title = Messages.getMessage(150903) + ": " + this.prop.get(IParameters.TEMPLATE_NAME);
			this.messages.add(title);
			jobCategoryInfo.add(title);
			String categoriesInfoString = "";
			title = Messages.getMessage(150419) + ": ";

			String cachedAttributeString = (String) cachedJobInfo;
			LinkedHashMap<String,Object> map = new LinkedHashMap<String,Object>();
			if(cachedAttributeString != null){
			// The attribute string is parsed into a map whose keys, in parse order, are the
			// category names; the LinkedHashMap keeps that order for display.
			Map<String, Object> categoryMap = (LinkedHashMap) PipelineUtil.convertStringToMap(cachedAttributeString);
			for(Map.Entry entry : categoryMap.entrySet() ){
				map.put((String)entry.getKey(), PipelineUtil.convertStringToList((String)entry.getValue()));
			}		
			}
			boolean first = true;
			for(String key : map.keySet()){
				if(first){
					categoriesInfoString = title + key;
				}else{
					categoriesInfoString = "                              "+ key.trim();
				}
				this.messages.add(categoriesInfoString);
				jobCategoryInfo.add(categoriesInfoString);
				title = "";
				first = false;
			}

		} else {
			String title = "<HTML><B>" + Messages.getMessage(150418) + "</B></HTML>";
			this.messages.add(title);
			jobCategoryInfo.add(title);
			title = Messages.getMessage(150766);
			this.messages.add(title);
			jobCategoryInfo.add(title);
		}
		jobCategoryInfo.add(dividerLine);
		return jobCategoryInfo;
	}

	 /**
	  * Reloads only one status section: re-annotation lines when a re-annotation was performed,
	  * otherwise the job step lines.
	  */
	 void refreshConsole() throws SCDataNotAccessibleException {


		if (isReAnnotationPerformed()) {
			reAnnotationStatusMessageListModel = new MessageListModel();
			addReAnnotationStepMessages();
			reAnnotationStatusMessageListModel = addMessagesToModel(this.tempmessages,reAnnotationStatusMessageListModel);
            
			reAnnotationStatusList.revalidate();
		} else {
			// addStepMessages installs this new model on the list, and the next line fills that
			// same object with the reloaded lines.
			jobStatusMessageListModel = new MessageListModel();
			addStepMessages();
			jobStatusMessageListModel = addMessagesToModel(this.tempmessages,jobStatusMessageListModel);
		}
	}

	/**
	 * @return whether a re-annotation was performed for this job
	 */
	private boolean isReAnnotationPerformed() {
		return this.isReAnnotationPerformed;
	}

	/**
	 * This API will check whether the re-annotation job is completed or not.
	 * Based on it we will restrict the user to refresh the job console for
	 * re-annotation status.
	 * 
	 * @return
	 */
	private boolean isReAnnotationCompleted() {
		// A re-annotation counts as done for any status other than "Checked Out"; under "Checked
		// Out" it is done only when the last loaded line ends with message 151466, a space and
		// message 150462.
		boolean isReanotationCompleted = false;
		if (!this.status.equalsIgnoreCase("Checked Out") && isReAnnotationPerformed()) {
			isReanotationCompleted = true;
		} else if (this.status.equalsIgnoreCase("Checked Out") && isReAnnotationPerformed()) {
			int modelsize = this.reAnnotationStatusMessageListModel.getSize();
			if (this.reAnnotationStatusMessageListModel != null && modelsize != 0) {
				String msgInfo = (String) this.reAnnotationStatusMessageListModel.getElementAt(modelsize - 1);
				if (msgInfo != null) {
					String message = Messages.getMessage(151466) + " " + Messages.getMessage(150462);
					if (msgInfo.trim().endsWith(message)) {
						isReanotationCompleted = true;
					}
				}
			}
		}

		return isReanotationCompleted;
	}
	
	/**
	 * This API for checking the job status for success or not.
	 * 
	 * @return
	 */
	private boolean isJobSuccessful(){
		// Five statuses, compared ignoring case, count as success; any other value, including
		// "Failed", does not.
		if(this.status.equalsIgnoreCase("Completed")
				|| this.status.equalsIgnoreCase("Analyzed")
				|| this.status.equalsIgnoreCase("Checked Out")
				|| this.status.equalsIgnoreCase("Checked In")
				|| this.status.equalsIgnoreCase("Signed Off")){
		 return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Loads the re-annotation step messages from the re-annotation console file.
	 */
	private void addReAnnotationStepMessages() {

		this.tempmessages.clear();
		final String spaceString = " ";
		final String STATUS = Messages.getMessage(150117);
		final String jobFolderPath = getJobFolderPath();
		// Re-annotation steps are logged to reAnnotationJob.txt in the same job folder as the main
		// console file.
		File jobLogFile = new File(jobFolderPath, "reAnnotationJob.txt");
		if (this.tempmessages.size() == 0) {
			getSteps(spaceString, STATUS, jobLogFile);
		}
		if (isReAnnotationPerformed()) {
			this.reAnnotationStatusList.setModel(this.reAnnotationStatusMessageListModel);
			this.reAnnotationStatusList.revalidate();
		}

	}
	
	/**
	 * REFERENCE jobs use the folder stored in the job arguments; others derive it from the job and
	 * sample ids, so analysisType must be set first.
	 */
	private String getJobFolderPath() {
		String jobFolderPath;
		if (this.analysisType.equalsIgnoreCase(AnalysisType.REFERENCE.toString())) {
		     jobFolderPath = jobArguments.getJobFolder();
		}else{
			jobFolderPath = PipelineUtil.getJobOutPutFolderPathFor(this.jobID, this.sampleId);
		}
		
		 return jobFolderPath;
	}

	private void addStepMessages() {
		this.tempmessages.clear();
		// A new timing model each call keeps timing lines from repeating across refreshes.
		this.executionTimeListModel = new MessageListModel();
		Date queued_time = null;
		final String spaceString = " ";
		SimpleDateFormat simpleDateFormat = GenePanelDateUtil.getDateFormat("dd-MMM-yyyy HH:mm:ss");
		final String STATUS = Messages.getMessage(150117);
		if (this.tempmessages.size() == 0) {
			final String jobFolderPath = getJobFolderPath();
			final File jobLogFile = new File(jobFolderPath, "jobConsole.txt");
			getSteps(spaceString, STATUS, jobLogFile);
		}
        
		if (this.tempmessages.size() > 0) {
			// The first line starts with a dd-MMM-yyyy HH:mm:ss time, which is exactly 20
			// characters; a parse failure leaves queued_time null and no timing is shown.
			String queuedTime = this.tempmessages.get(0).substring(0, 20).trim();

			try {
				queued_time = simpleDateFormat.parse(queuedTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		 
		IGPREntityDao jobDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao");
		// Status is reread from the job table, so the success and refresh rules below see the
		// current state.
		status = (String) jobDao.getEntityData(this.jobID, "GET_STATUS_OF_JOB", null);
		if ((isJobSuccessful() || isReAnnotationPerformed())
				&& queued_time != null && this.endTime != null ) {
			int diffDays, diffhours, diffMins, diffSec;
			this.executionTimeListModel.addMessage(dividerLine);
			this.executionTimeListModel.addMessage("<HTML><B>" + Messages.getMessage(150421) + "</B></HTML>:");

			// The span is split into whole units: 90061000 ms gives 1 day, 1 hour, 1 minute and 1
			// second.
			diffDays = (int) ((this.endTime.getTime() - queued_time.getTime()) / (1000 * 60 * 60 * 24));
			diffhours = (int) ((this.endTime.getTime() - queued_time.getTime()) % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			diffMins = (int) (((this.endTime.getTime() - queued_time.getTime()) % (1000 * 60 * 60 * 24))) % (1000 * 60 * 60) / (1000 * 60);
			diffSec = (int) ((this.endTime.getTime() - queued_time.getTime()) % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) % (1000 * 60) / (1000);
			String execution_time = "(  " + Messages.getMessage(150471) + "  ";
			execution_time = formatTimeString(execution_time, diffDays, diffhours, diffMins, diffSec);
			this.executionTimeListModel.addMessage(execution_time);
			// Once the status pane exists and links are present, the tree and timing join it and
			// refresh is switched off.
			if(this.executionTimeListModel.getSize() > 0 && this.jobStatusPane !=null){
				if(this.root.getChildCount() > 0){
					DefaultMutableTreeNode item = (DefaultMutableTreeNode)this.root.getChildAt(0);
					this.linkTree.expandPath(new TreePath(item.getPath()));
					jobStatusPane.getContentPane().add(this.linkTree, BorderLayout.CENTER); 
					JList jobExecutionTiming = new JList(executionTimeListModel);
					jobStatusPane.getContentPane().add(jobExecutionTiming, BorderLayout.SOUTH);
					this.jobStatusPane.revalidate();
					this.refreshButton.setEnabled(false);
				}
			}
		}
		// Refresh stays on while a re-annotation is unfinished, is switched off for an aborted
		// re-annotation or a successful or failed job, and is left as it was otherwise.
		if (isReAnnotationPerformed() && !isReAnnotationCompleted()) {
			this.refreshButton.setEnabled(true);
		} else if (isReAnnotationPerformed() && this.status.equalsIgnoreCase("Aborted")) {
			this.refreshButton.setEnabled(false);
		} else if (isJobSuccessful() || this.status.equalsIgnoreCase("Failed")) {
			this.refreshButton.setEnabled(false);
		}
		Object qcFlag = this.jobArguments.getSureCallDataFile().getAnalysisMethod().getParamHashMap().get(IParameters.QC_METRIC_FLAG);
		// The QC button is considered only when the method's QC flag is "true", and shown only if
		// every sample id has its metrics file and chart images.
		boolean isQC = qcFlag!=null? Boolean.parseBoolean((String)qcFlag) : false;
		if(isQC){
				boolean canEnableQCMetric =  true;
				String oldRunjobID = null;
				String refrenceSampleID = null;
			    ArrayList<AbstractSureCallDataFile> samplfiles = (ArrayList<AbstractSureCallDataFile>) (ArrayList) this.jobArguments.getSureCallDataFile().getDataList();
				boolean isprocessRunForAIO = false;
				String isOldRecord = null;
				if(PipelineUtil.versionComparator(this.jobArguments.getReleasedVersion(), "4.0.0.0") <= 0)
					isOldRecord="true";
				for(AbstractSureCallDataFile sample : samplfiles){
					if(analysisType.equals("AIO")){
						// AIO jobs without a matched normal take the reference sample from an
						// earlier job: a reanalysis reads OLD_RECORD_JOB_ID and the second entry
						// of OLD_RECORD_SAMPLE_ID, other jobs read RefJoBID and RefSampleID.
						isprocessRunForAIO = Boolean.valueOf(String.valueOf(((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getSampleProperties().get("IS_MATCHED_NORMAL")));
						if(!isprocessRunForAIO){
							if(((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getJobTypeName().equalsIgnoreCase("reanalysisAIOJob")){
								oldRunjobID  = (String) ((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getSampleProperties().get("OLD_RECORD_JOB_ID");
								refrenceSampleID = ((ArrayList) ((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getSampleProperties().get("OLD_RECORD_SAMPLE_ID")).get(1).toString();
							}else{
								oldRunjobID  = (String) ((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getSampleProperties().get("RefJoBID");
								refrenceSampleID = (String) ((AbstractSureCallDataFile)this.jobArguments.getSureCallDataFile()).getSampleProperties().get("RefSampleID");
							}
						}
					}
					List<String> ids = (ArrayList<String>) (ArrayList) sample.getSampleIDs();
					for(String id : ids){
						String sampleFolderPath = PipelineUtil.getJobOutPutFolderPathFor(this.jobID,id);
						String qcMetricFilePath =null;
						String sampleName = id;
						String jobID = this.jobID;
						// For such AIO jobs the Reference sample's metrics are checked under the
						// earlier job and sample.
						if(analysisType.equals("AIO") && !isprocessRunForAIO && sample.getSampleProperties().get("SAMPLE_TYPE").equals("Reference")){
							qcMetricFilePath = ReferenceUtil.getQCMetricPropertiesFilePath(oldRunjobID,refrenceSampleID,refrenceSampleID);
							sampleName = refrenceSampleID;
							jobID = oldRunjobID;
						}else{
						     qcMetricFilePath = ReferenceUtil.getQCMetricPropertiesFilePath(this.jobID,sampleFolderPath,id);
						}
						if(isOldRecord !=null && isOldRecord.equals("true")){
							sampleName = sample.getSampleProperties().get("sampleName").toString();
						}
						 if(new File(qcMetricFilePath).exists() == false 
								                    || PipelineUtil.isQCChartImagesAreAvailable(jobID, sampleFolderPath, sampleName)==false){
							 // One missing file keeps the QC button hidden; the break only leaves
							 // this sample's id loop.
							 canEnableQCMetric = false;
							 break;
						 }
					}

				}
				if(canEnableQCMetric){
					this.openQC.setVisible(true);
				}
			
		}
		// Installs the current model so the list shows the model object just built.
		if(isReAnnotationPerformed()){
		this.reAnnotationStatusList.setModel(this.reAnnotationStatusMessageListModel);
		this.reAnnotationStatusList.revalidate();
		}else{
		this.jobStatusList.setModel(this.jobStatusMessageListModel);
		this.jobStatusList.revalidate();
		}
	}

	/**
	 *
	 * @param prepend   The  message
	 * @param diffDays the difference in days
	 * @param diffhours the difference in hours
	 * @param diffMins the difference in mins
	 * @param diffSec the difference in sec
	 * @return the formated time string
	 */
	private static String formatTimeString(String prepend, int diffDays, int diffhours, int diffMins, int diffSec) {

		StringBuilder execution_time = new StringBuilder(prepend);
		// The pattern pads whole numbers to two digits: 5 prints as "05" and 12 as "12".
		DecimalFormat decimalFormat = new DecimalFormat("#00.###");
		String min = null;
		String sec = null;
		decimalFormat.setDecimalSeparatorAlwaysShown(false);

		// Days and hours appear only when above zero, while minutes and seconds always appear;
		// each unit takes a singular message when its count is 1. For 0 days, 1 hour, 5 minutes, 0
		// seconds the text ends "01 hour-message 05 minutes-message 00 seconds-message )".
		if(diffDays > 0 ){
			if(diffDays == 1){
				execution_time.append(decimalFormat.format(diffDays) + "  " + Messages.getMessage(151516) + "  ");
			}else{
				execution_time.append(decimalFormat.format(diffDays) + "  " + Messages.getMessage(151517) + "  ");
			}
			}
		if(diffhours > 0){
			if(diffhours == 1){
				execution_time.append(decimalFormat.format(diffhours) + "  " + Messages.getMessage(151025) + "  ");
			}else{
				execution_time.append(decimalFormat.format(diffhours) + "  " + Messages.getMessage(150470) + "  ");
			}

		}
		if(diffMins == 1){
			min = Messages.getMessage(151024);
		}else{
			min = Messages.getMessage(150469);
		}
		if(diffSec == 1){
			sec = Messages.getMessage(151023);
		}else{
			sec = Messages.getMessage(150468);
		}
		execution_time.append(decimalFormat.format(diffMins) + "  " + min + "  " + decimalFormat.format(diffSec) + "  "
				+ sec + "  )");

		return execution_time.toString();
	}

	/**
	 * Checks whether a console line announces a file link on the next line.
	 *
	 * @param line the console line
	 * @return true if the line starts with one of the file link labels
	 */
	private boolean isFileLink(String line){
		// The line is trimmed before comparing, so leading spaces do not hide a link label.
		if(line.trim().startsWith(Messages.getMessage(150122)) ||
				line.trim().startsWith(Messages.getMessage(152204)) ||
						line.trim().startsWith(Messages.getMessage(152349)) ||
										line.trim().startsWith(Messages.getMessage(152350))){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Reads the step messages from the console file, or from the database when the file does not exist,
	 * and adds the output file links to the link tree.
	 *
	 * @return the last step line read
	 */
	private String getSteps(String spaceString, String STATUS, File file) {
		// Only lines starting with "@" are read as steps; the text after "@" is trimmed into TIME.
		// A step containing message 150486 is never listed, a link label line makes the next raw
		// line its path, and any other step is added to tempmessages. Returns the last step text
		// read.
		String TIME = "";
		if (file.exists()) {
			SimpleDateFormat simpleDateFormat = GenePanelDateUtil.getDateFormat("dd-MMM-yyyy HH:mm:ss");
			try {
			     BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line;
				while ((line = buffer.readLine()) != null) {
				
					if (line.startsWith("@")) {
						 TIME = line.replace("@", "").trim();
						 // Any of three closing step phrases, matched ignoring case, sets endTime;
						 // DateFormat.parse reads the time from the start of the text and ignores
						 // what follows.
						 if(TIME.toUpperCase().contains((Messages.getMessage(150486)+" " +Messages.getMessage(150462)).toUpperCase())
								 || TIME.toUpperCase().contains((Messages.getMessage(150481)+" " +Messages.getMessage(150462)).toUpperCase())
								 || TIME.toUpperCase().contains((Messages.getMessage(150480)+" " +Messages.getMessage(150462)).toUpperCase())
								){
						
							 try {
								this.endTime = simpleDateFormat.parse(TIME);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						 }
					if(!TIME.toUpperCase().contains(Messages.getMessage(150486).toUpperCase())){
						if(isFileLink(TIME)){
							if((line = buffer.readLine()) == null){
								continue;
							}
							// Status is reread from the job table so links are added only for a
							// successful job or a re-annotation.
							this.status = (String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao").getEntityData(this.jobID, "GET_STATUS_OF_JOB", null);
							if(isJobSuccessful() || isReAnnotationPerformed()){
								// The group is the text after the first colon, e.g. "Label:Group"
								// goes under "Group"; a label without a colon goes under "Sample".
								String nodeName = TIME.split(":").length == 1 ? "Sample": TIME.split(":")[1];
								int index = this.linkNodeName.indexOf(nodeName);
								DefaultTreeModel model = (DefaultTreeModel)this.linkTree.getModel();	
								DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
								line = line.replace("@", "").trim();
								DefaultMutableTreeNode child = new DefaultMutableTreeNode(line);
								// A new group name adds a parent node at the end of the root and
								// records its name at the same index in linkNodeName; a known name
								// adds the leaf to the existing group.
								if(index == -1){
									this.linkNodeName.add(nodeName);
									DefaultMutableTreeNode parent = new DefaultMutableTreeNode(nodeName);
									parent.add(child);
									model.insertNodeInto(parent, root, root.getChildCount());
								}else{
									((DefaultMutableTreeNode)model.getChild(root, index)).add(child);
								}
							}
						}else{
						this.tempmessages.add(TIME);
				
					}
					}
					}
				}
				buffer.close();
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			}

		} else {

			IGPREntityDao jobDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao");
			Map<String,Object> filterMap = new HashMap<String,Object>();
			// Without an execution id the step query runs with an empty filter map.
			if(this.jobExecutionID != null){
				filterMap.put("JOB_EXECUTION_ID", Integer.valueOf(this.jobExecutionID));
			}
			try {
			    ArrayList<String[]> jobDetailsList = (ArrayList<String[]>) jobDao.getEntityData(null, "GET_JOB_STEPS", filterMap);

				if (jobDetailsList != null) {

					// Each row holds start time, step name, end time and status; timestamps keep
					// their first 19 characters and are reformatted to dd-MMM-yyyy HH:mm:ss,
					// giving a started line and, when an end exists, a finished line.
					for (String[] jobDetails : jobDetailsList) {
						String stepStartTime = jobDetails[0];
						String stepNumber = jobDetails[1];
						String stepEndTime = jobDetails[2];
						String stepDetailStatus = jobDetails[3];
						String stepStatusTemp = stepNumber + STATUS + spaceString
								+ "Started".toUpperCase();
						stepStartTime =   (String) GenePanelDateUtil.changeDateFormat("yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy HH:mm:ss", stepStartTime.toString().substring(0, 19),true);
						this.tempmessages.add(stepStartTime + " :  " + spaceString + stepStatusTemp);
						if (stepEndTime != null) {
							stepEndTime = (String) GenePanelDateUtil.changeDateFormat("yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy HH:mm:ss", stepEndTime.toString().substring(0, 19), true);
							String stepStatus = stepNumber + STATUS + spaceString + stepDetailStatus;
							this.tempmessages.add(stepEndTime + " :  " + spaceString + stepStatus);
							 TIME = stepNumber;
							 // The end of CleanUPStep is taken as the end of the whole run for the
							 // timing.
							 if (stepNumber.equalsIgnoreCase("CleanUPStep")) {
								this.endTime = GenePanelDateUtil.getDateFormat("dd-MMM-yyyy HH:mm:ss").parse(stepEndTime);
							 }
						}
						

					}
				}

			
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return TIME;
	}

	/**
	 * This method will return the button pane
	 */
	private GPRPanel getButtonPane() {
		final GPRPanel contentPane = new GPRPanel(new BorderLayout());
		final GPRButton closeButton = new GPRButton(Messages.getMessage(150083));
		final GPRButton saveButton = new GPRButton(Messages.getMessage(150113));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				close();
				
			}
		});
		this.refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					// Refresh turns auto-scroll back on so the reloaded lines are brought into
					// view.
					setRefresh(true);
					refreshConsole();
				} catch (SCDataNotAccessibleException e1) {
					e1.printStackTrace();
				}
				
			}
		});
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				GPRFileChooserDialog chooser = new GPRFileChooserDialog(JobConsoleViewer.class.getName(), Messages.getMessage(151017), "txt");
				chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
				int retrunValue = chooser.showCustomSaveDialog(JobConsoleViewer.this);

				if (retrunValue == javax.swing.JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					PrintWriter pw = null;
					try {
						pw = new PrintWriter(file);
						// The file holds four sections in a fixed order, each with its title, then
						// its lines; embedded newlines become the platform line separator and each
						// line ends with a space.
						List<String> messages = new ArrayList<String>();
						messages.add(Messages.getMessage(151627) + " :");
						messages.addAll(jobInfoMessageListModel.mList);
						messages.add(Messages.getMessage(151628)+ " :" + analysisMethodName);
						messages.addAll(jobAnalysisMessageModel.mList);
						messages.add(Messages.getMessage(151629) + " :");
						messages.addAll(jobStatusMessageListModel.mList);
						messages.add(Messages.getMessage(152559) + " :");
						messages.addAll(reAnnotationStatusMessageListModel.mList);
						for (String message : messages) {
							pw.write(message.replace("\n", System.getProperty("line.separator")) + " " + System.getProperty("line.separator"));
						}
						pw.close();
						pw.flush();
						// After saving, the user may open the file with the desktop handler.
						int opt = JOptionPane.showConfirmDialog(null, Messages.getMessage(151015) + " " + Messages.getMessage(150494), Messages.getMessage(150493), JOptionPane.YES_NO_OPTION);
						if (opt == JOptionPane.YES_OPTION) {
							BrowserLauncher.openURL(file.getAbsolutePath());
						}
					} catch (FileNotFoundException fileNotFound) {
						JOptionPane.showMessageDialog(JobConsoleViewer.this,  Messages.getMessage(151016));
						fileNotFound.printStackTrace();
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(JobConsoleViewer.this,  Messages.getMessage(151016));
						ex.printStackTrace();
					} finally {
						if (pw != null) {
							pw.flush();
							pw.close();
						}
					}

				}

			}
		});
		openJobFolderBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the job output folder from the job and sample ids and shows message 151135
				// when it cannot be opened.
				String jobOutPutFolderPathFor = PipelineUtil.getJobOutPutFolderPathFor(JobConsoleViewer.this.jobID,JobConsoleViewer.this.sampleId);
				try {
					BrowserLauncher.openURL((new File(jobOutPutFolderPathFor)).getAbsolutePath());
				}catch (IOException ex) {
					JOptionPane.showMessageDialog(JobConsoleViewer.this,  Messages.getMessage(151135),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				}				
			}
		});
		// Both buttons start hidden; initializeConsole and addStepMessages decide whether they
		// appear.
		openJobFolderBtn.setVisible(false);
		this.openQC.setVisible(false);
	    ActionMap actionMap=Application.getInstance().getContext().getActionMap(this);
	    // Binds the openQC action method by name; setAction replaces the button text, so the label
	    // is set again afterwards.
	    this.openQC.setAction(actionMap.get("openQC"));
	    this.openQC.setText(Messages.getMessage("QC_METRICS"));
	    GPRPanel leftGroupPanel = new GPRPanel();
	    leftGroupPanel.add(this.openJobFolderBtn);
	    leftGroupPanel.add(this.openQC);
	    GPRPanel rightGroupPanel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
	    rightGroupPanel.add(leftGroupPanel);
		rightGroupPanel.add(saveButton);
		rightGroupPanel.add(this.refreshButton);
		rightGroupPanel.add(closeButton);
		contentPane.add(leftGroupPanel, BorderLayout.WEST);
		contentPane.add(rightGroupPanel, BorderLayout.EAST);
		return contentPane;

	}
	
	/**
	 * The application framework runs the returned Task, which shows the QC metrics dialog for this
	 * job's arguments and data file.
	 */
	@Action
	public Task openQC() {
        HashMap<String,Object> paramMap = new HashMap<>();
		CommandManager cmdManager = MostUsedBeans.getCommandManager();
		paramMap.put("JOB_ARGUMENT", this.jobArguments);
		paramMap.put("sureCallDataFile", this.jobArguments.getSureCallDataFile());
		paramMap.put("JOB_ID", this.jobID);
		Task viewQc = (Task) cmdManager.getCommandTask("viewQCMetricDialog", paramMap);
		return viewQc;
	}
	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}



	public String getSampleName() {
		return sampleName;
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}



	/**
	 * Plain list-backed model; it fires no change events, and the save action reads mList
	 * directly.
	 */
	class MessageListModel extends AbstractListModel {
		private static final long serialVersionUID = 1L;
		ArrayList<String> mList = new ArrayList<String>();

		public Object getElementAt(int index) {
			return mList.get(index);
		}

		public void clean() {
			mList.clear();
		}

		public void addMessage(String messages) {
			mList.add(messages);
		}

		public int getSize() {
			return mList.size();
		}
	}
	
	  /**
	   * Clicking a leaf opens the file it names instead of starting an edit.
	   */
	  class LeafCellEditor extends DefaultTreeCellEditor {
		private static final String DOES_NOT_EXIST = " does not exist"; 
	    public LeafCellEditor(JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
	      super(tree, renderer, editor);
	    }

	    // Opens the file of a clicked leaf instead of editing it
	    public Component getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
	
	      // A non-leaf node gets the default editor; a leaf gets a plain label, so no text field
	      // opens.
	      Component retn = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	      if (leaf && value instanceof DefaultMutableTreeNode) {

	        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
	        String path = (String)obj;
	        JLabel lab = new JLabel(path);
	        path = path.replace("<html><font color=\"#0000ff\"><u>","").replace("</u></font></html>", "");
			if(!new File(path).exists()){
				// The missing-file message names the part between the last underscore and the last
				// dot: "/out/S1_QCreport.pdf" gives "QCreport", which matches "QCreport.pdf" and
				// so drops the word "file".
				String header = path.substring(path.lastIndexOf("_")+1, path.lastIndexOf(".")); 
				String errorMsg = header+" file"+DOES_NOT_EXIST;
				if("QCreport.pdf".indexOf(header) > -1){
					errorMsg = header+DOES_NOT_EXIST;	
				}
				JOptionPane.showMessageDialog(JobConsoleViewer.this,errorMsg,Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}else{
				// Paths longer than 255 characters are not opened; message 152487 is shown
				// instead.
				if(path.length() > 255){
					JOptionPane.showMessageDialog(JobConsoleViewer.this,Messages.getMessage(152487),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				}else{
					try {
						BrowserLauncher.openURL(path);
					} catch (IOException ex) {
						ex.printStackTrace();
					 }
				}
	      	 }
			return lab;
		  }
		return retn;
	}

/**
 * Only nodes below the second level of the tree, reached by a mouse click, are editable.
 */
@Override
public boolean isCellEditable(EventObject event) {
    
  if (event != null && event.getSource() instanceof JTree && event instanceof MouseEvent) {
      
    MouseEvent me = (MouseEvent) event;
    JTree tree = (JTree) event.getSource();
    TreePath path = tree.getPathForLocation(me.getX(), me.getY());
    // A path of more than two nodes is root, group and leaf, so only leaves are editable; keyboard
    // or programmatic edits are refused.
    return path != null && path.getPathCount() > 2;
   }
    return false;
   }
 }


	/**
	 * Read by the scroll listener to decide whether to snap to the bottom.
	 */
	public boolean isRefresh() {
		return isRefresh;
	}


	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
}
