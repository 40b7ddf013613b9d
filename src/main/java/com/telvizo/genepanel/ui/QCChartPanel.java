package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.utils.SureCallJobArguementUtil;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.chain.Context;

/**
 * Tab panel showing the QC charts.
 */
public class QCChartPanel extends TabPanel {

	private static final long serialVersionUID = 1L;
    /** The current reference */
    private ReferenceFile reference;
    /** The SubComponents */
    private Component subComponents;
    /** The job arguments */
    private JobArguments jobArgs;

	public QCChartPanel(String tabName, String datasetCategory, String tabHelpTopic) {
		super(tabName, datasetCategory, tabHelpTopic);
	}

	
	/* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#refresh()
	 */
	@Override
	public void refresh() {
		// Rebuilds the panel from the reference that is currently stored.
		this.removeAll();
   	 	init();
	    this.updateUI();
	}
	/**
	 * refresh(Context) 
	 * Refresh the panel with new context.
	 * @param context The new context.
	 */
    public void refresh(Context context) {
	   	if (context == null) {
    		return;
    	}
	
    	// The reference is stored even when it is null, so a later init() builds nothing.
    	ReferenceFile reference = (ReferenceFile) context.get("CURRENT_ENTITY");
		Boolean isDeleted = (Boolean) context.get("REFERENCE_DELETE_SUUCCESSFULLY");
		this.reference =reference;
    	if(reference != null){
        	this.removeAll();
       	 	init();
    	    this.updateUI();
    	}
    	else if (isDeleted  != null && isDeleted == true){
    		this.removeAll();
    		this.updateUI();
    		setTabInitilized(false);
    	}
    	
    }
    /**
     * refresh(String, ArrayList, Map)
     * 
     * Refresh the panel with new context.
     * @param jobid The number/id of the cuurent job.
     * @param sampleArrayList The sample ArrayList.
     * @param refMap The Reference map for the current sample.
     */
    public void refresh(String jobid,ArrayList<ArrayList<String>> sampleArrayList, Map<String,String> refMap) {
    	// A null or empty sample list leaves the current contents unchanged.
    	if(sampleArrayList == null || sampleArrayList.size() <=0) return;
    	this.removeAll();
   	 	addComponents(jobid,sampleArrayList, refMap);
	    this.updateUI();
    }
    
    /**
     * Loads the job arguments of the current reference and builds the chart components.
     */
    public void init() {
    	if(reference != null){
    		try {
    			String currentSampleId = ReferenceUtil.getSampleIdFromReference(reference);
    			 String currentSample = "";
          		 // Keeps the text before the first "Reference", e.g. "/data/Reference/r1" gives
          		 // "/data/". A path without it is used whole.
          		 String outputpath = reference.getSavedFolderPath().split("Reference")[0];
          		// Job arguments are read from
          		// <outputpath>WorkflowOutput/<jobOutputDir>/jobInput.json and kept for the version
          		// check in createComponents.
          		JobArguments arg = SureCallJobArguementUtil.getJobArgumentsForJson(new File(outputpath+"WorkflowOutput"+File.separator+reference.getEntityAttributes().get("jobOutputDir")+File.separator, "jobInput.json"));
          		setJobArgs(arg);
    			if(currentSampleId != null){
    					currentSample = arg.getJobProperties().get("sampleName").toString();
    					ArrayList<ArrayList<String>> sampleData = new ArrayList<ArrayList<String>>();
    					ArrayList<String> temp = new ArrayList<String>();
    					// The row is [file name, file path, sample name], with the sample id used
    					// for both of the first two entries.
    					temp.add(currentSampleId);
    					temp.add(currentSampleId);
    					temp.add(currentSample);
    					sampleData.add(temp);
    					Map<String,String> refMap = new HashMap<String,String>();
    					// createComponents reads the "RefJoBID" key to pick the job id for
    					// reference rows.
    					refMap.put("RefJoBID", reference.getReference_job_id());
                     	addComponents(reference.getReference_job_id(),sampleData, refMap);
    				
    			}
    		} catch (Exception e) {
    			// Any failure is only printed, and the panel stays empty because removeAll already
    			// ran.
    			e.printStackTrace();;
    		}
    	}
    }
    
    /**
     * isTabReady(void)
     * 
     * Checks for the State of the Tab.
     * @return true if the tab is ready else returns false.
     */
    public boolean isTabReady(){
    	if(reference != null){
    		if(!ReferenceUtil.isReferenceImportCompleted(reference)){
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * addComponents(String, ArrayList, Map)
     * 
     * Add the components to the tab panel.
     * @param jobId
     * @param sampleDate
     * @param refMap
     */
	private void addComponents(String jobId,
			ArrayList<ArrayList<String>> sampleDate, Map<String, String> refMap) {
		setSubComponents(createComponents(jobId,sampleDate, refMap));
		this.setLayout(new GridBagLayout());
		this.add(getSubComponents(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * createComponents(String, ArrayList, Map)
	 * 
	 * Creates the layout for the tab panel
	 * @param jobId The id of the current job.
	 * @param sampleData The sample data rows.
	 * @param refMap The map of the reference.
	 * @return The component of the tab panel.
	 */
	private Component createComponents(String jobId,ArrayList<ArrayList<String>> sampleData, Map<String, String> refMap) {
		JTabbedPane tabbedPane = new JTabbedPane();
		int versionComparator = (jobArgs != null) ? PipelineUtil.versionComparator(jobArgs.getReleasedVersion(),"4.0.0.0") : 1;
		// A single sample gets its chart panel directly, with no tabs, and entry 3 of the row is
		// never read.
		if(sampleData.size() == 1)
		{
			String fileName = sampleData.get(0).get(0);
			String filePath = sampleData.get(0).get(1);
			if(jobArgs != null && versionComparator <= 0){
				filePath = sampleData.get(0).get(2);
			}
			return getActualQCPanel(jobId, fileName, filePath);
		}
		GPRPanel gpaPanel[] = new GPRPanel[sampleData.size()];
	
		for(int index = 0; index < sampleData.size(); index++)
		{
			String fileName = sampleData.get(index).get(0);
			String tabName = sampleData.get(index).get(2);
			String filePath = sampleData.get(index).get(1);
			if(jobArgs != null && versionComparator <= 0){
				filePath = sampleData.get(index).get(2);
			}
			// In multi-sample rows, entry 3 must exist. A row marked "Reference" loads its charts
			// under the reference job id when that id is non-empty.
			if(refMap.get("RefJoBID") != null && !refMap.get("RefJoBID").isEmpty() && sampleData.get(index).get(3) != null && sampleData.get(index).get(3).equals("Reference"))
			{
				gpaPanel[index] = getActualQCPanel(refMap.get("RefJoBID"),fileName, filePath);
			}
			else
			{
				gpaPanel[index] = getActualQCPanel(jobId, fileName, filePath);
			}
			tabbedPane.add(tabName, gpaPanel[index]);
		}
		return tabbedPane;
	}
	/**
	 * getActualQCPanel(String, String, String)
	 * 
	 * Creates the panel with its elements.
	 * @param jobid The Id of the current job.
	 * @param fileName The name of the current file
	 * @param sampleName The name of the current sample.
	 * @return The fully initialized Panel.
	 */
	private GPRPanel getActualQCPanel(String jobid,String fileName,String sampleName) {
		
		GPRPanel panel = new GPRPanel();
		panel.setLayout(new GridBagLayout());
		
		panel.add(createChartPanel(jobid,fileName,sampleName), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, 
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		return panel;
	}
	/**
	 * createChartPanel(String, String, String)
	 * 
	 * Creates the scroll pane holding the QC chart images.
	 * @param jobId The Id of the current job.
	 * @param fileName The name of the current file.
	 * @param sampleId ThId of the current sample.
	 * @return A GPRscrollpanel of the current panel.
	 */
	private GPRScrollPane createChartPanel(String jobId, String fileName, String sampleId) {
		int rowNumber = 0;
		GPRPanel jPanel = new GPRPanel(new GridBagLayout());
		GPRLabel title = new GPRLabel(Messages.getMessage(151329).toUpperCase());
		title.setFont(new Font(title.getFont().getName(), Font.BOLD, title.getFont().getSize()+5));
		List<ImageIcon> imageList = PipelineUtil.getQCChartImages(jobId,fileName,sampleId);
		double coloumnNos = 2.0;
		// Height is 525 pixels per row of two charts. Dividing by 2.0 keeps the fraction, so 5
		// images give ceil(2.5) = 3 rows, which is 1575 pixels.
		jPanel.setPreferredSize(new Dimension(700,525 *(int) Math.ceil(imageList.size()/coloumnNos))); 
		try{
			// A failure is only logged, and the panel keeps whatever charts were already added.
			addChartPanels(jPanel, rowNumber, imageList);
		} catch(Exception e){
			System.err.println(e.getMessage());
		}
		GPRScrollPane jScrollPane = new GPRScrollPane(jPanel);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		return jScrollPane;	
	}
	
	/**
	 * addChartPanels(GPRpanel, int, List)
	 * 
	 * Adds the images to the GUI, two per row.
	 * @param jPanel The Panel on which the images are to be added.
	 * @param rowNumber The first grid row to use.
	 * @param imageList The list of images that needs to be displayed.
	 */ 
	private void addChartPanels(GPRPanel jPanel, int rowNumber, List<ImageIcon> imageList)
	{
		for(int i=0; i<imageList.size(); i++)
		{
			JideScrollPane jScrollPane = getScrollPaneForImage(imageList.get(i));
			int gridx = (i%2 == 0) ? 0 : 1;
			// Even indexes start a row in column 0. Odd indexes fill column 1 and then advance the
			// row, because of the post-increment. For example, i=0 is (0,0), i=1 is (1,0) and i=2
			// is (0,1).
			int gridy = (i%2 == 0) ? rowNumber : rowNumber++;
			int anchor = (i%2 == 0) ? GridBagConstraints.WEST : GridBagConstraints.EAST; 
			jPanel.add(jScrollPane, new GridBagConstraints(gridx, gridy, 1, 1, 1.0, 1.0,
					anchor, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		}
	}
	/**
	 * getScrollPaneForImage(ImageIcon)
	 * 
	 * Returns a scrollpane on which the image is to be displayed.
	 * @param img The current Image to be displayed.
	 * @return The Scrollpane corresponding to the image.
	 */
	private JideScrollPane getScrollPaneForImage(ImageIcon img)
	{
		BufferedImage image = null;
		try {
			// The icon's description is read as the image file path.
			image = ImageIO.read(new File(img.getDescription()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	    JLabel label = new JLabel(new ImageIcon(image));
	    // The sizes come from the icon's own image, not from the image read from disk.
	    label.setSize(new Dimension(img.getImage().getWidth(null), img.getImage().getHeight(null)));
	    JideScrollPane jScrollPane = new JideScrollPane(label);
	    jScrollPane.setSize(new Dimension(img.getImage().getWidth(null), img.getImage().getHeight(null)));
	    // Scrollbars are hidden, so panning works only by dragging through HandScrollListener.
	    jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	    HandScrollListener handScrollListener = new HandScrollListener(label);
	    label.addMouseMotionListener(handScrollListener);
	    label.addMouseListener(handScrollListener);
	    return jScrollPane;
	}
	/* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#callSaveOnDirty()
	 */
	@Override
	public void callSaveOnDirty() {

	}
	public void setSubComponents(Component subComponents) {
		this.subComponents = subComponents;
	}

	public Component getSubComponents() {
		return subComponents;
	}
	/**
	 * @return the jobArgs
	 */
	public JobArguments getJobArgs() {
		return jobArgs;
	}

	/**
	 * @param jobArgs the jobArgs to set
	 */
	public void setJobArgs(JobArguments jobArgs) {
		this.jobArgs = jobArgs;
	}

}
