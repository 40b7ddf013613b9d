/*
 * Builds the QC tab: for a job and one or more samples it reads QC metric property files, turns
 * each metric group into a collapsible pane holding a list of values, and stacks the panes in a
 * scrolling panel. Every path that fills the tab clears it and goes through addComponents and
 * createComponents. One sample gives a single panel, and several give one tab per sample in a
 * JTabbedPane. The reference, job arguments and CNV flag held in fields decide which job id is
 * read and whether noise metrics from the job output folder are appended. init shows something
 * only after a reference has been set, as refresh(Context) does.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.apache.commons.chain.Context;

//this QC class is used for QC tab to show the QC Metrics
public class QCMetricPanel extends TabPanel {

	private static final long serialVersionUID = -680827067169455786L;
	/**
	 * Set by refresh(Context); init takes the sample id and the reference job id from it.
	 */
	private ReferenceFile reference;
	/**
	 * Holds the component last placed by addComponents: either one sample panel or a tabbed pane
	 * with one tab per sample.
	 */
	private Component subComponents = null;
	/**
	 * When true, and the job is not an AIO analysis, createMetricsPanel also reads the noise
	 * properties file; defaults to true.
	 */
	private boolean cnvQcMetcricsRequired = true;
	/**
	 * Read only in createMetricsPanel; when null, the analysis is treated as not AIO.
	 */
	private JobArguments jobArgs;

	public JobArguments getJobArgs() {
		return jobArgs;
	}
	public void setJobArgs(JobArguments jobArgs) {
		this.jobArgs = jobArgs;
	}
	/**
	 * Instantiates a new QC metric panel.
	 *
	 * @param panel
	 *            the panel
	 * @param menuLabel
	 *            the menu label
	 * @param NodeType
	 *            the node type
	 */
	public QCMetricPanel(String panel, String menuLabel, String NodeType) {
		super(panel, menuLabel, NodeType);
		
	}

	@Override
	public void refresh() {
		// Rebuilds from the reference field; with no reference, init adds nothing and the tab
		// stays empty.
		this.removeAll();
		this.init();
		this.updateUI();
		
	}

	public void refresh(Context context) {
		if (context != null) {
			// Values are read under exactly these key spellings, so callers must store them the
			// same way.
			ReferenceFile reference = (ReferenceFile) context.get("CURRENT_ENTITY");
			Boolean referenceDeleted = (Boolean) context.get("REFERENCE_DELETE_SUUCCESSFULLY");
			
			// The field is overwritten even with null, so a later init or refresh() then shows
			// nothing.
			this.reference = reference;
			if (reference != null) {
				this.removeAll();
				this.init();
				this.updateUI();

			} else if (referenceDeleted!=null && referenceDeleted.booleanValue()==true) {
				this.removeAll();
				this.updateUI();
				// Marks the tab as not initialised so that it can be built again for the next
				// reference.
				setTabInitilized(false);
			}

		}
	}

	public void refresh(String jobId,ArrayList<ArrayList<String>> bamReportedIds,Map<String, String> extraDetails) {
		// A null or empty sample list leaves the current content untouched instead of clearing it.
		if (bamReportedIds != null && bamReportedIds.size() > 0) 
		{
			this.removeAll();
			addComponents(jobId, bamReportedIds,extraDetails);
			this.updateUI();
		}
	}
	

	/**
	 * Creates the tab components for the current reference and adds them to the panel.
	 */
	public void init() {
		if (reference != null) {
			// The reference yields one sample id, wrapped as a single inner list that repeats it
			// three times, so createComponents takes the single-sample path with the same value as
			// sample id and settings name.
			String bamReportedIds = ReferenceUtil.getSampleIdFromReference(reference);
			if (bamReportedIds != null ) {
				ArrayList<ArrayList<String>> bamReportedId=new ArrayList<ArrayList<String>>();
				ArrayList<String> samples=new ArrayList<String>();
				samples.add(bamReportedIds);
				samples.add(bamReportedIds);
				samples.add(bamReportedIds);
				bamReportedId.add(samples);
				Map<String, String> extraDetails=new HashMap<String, String>();
			    // createComponents reads RefJoBID only when there is more than one sample, so with
			    // this single-sample list it has no effect.
			    extraDetails.put("RefJoBID", reference.getReference_job_id());
				addComponents(reference.getReference_job_id(), bamReportedId,extraDetails);
			}

		}

	}


	/**
	 * With no reference there is nothing to wait for, so the tab counts as ready; otherwise it is
	 * ready once the reference import has completed.
	 */
	public boolean isTabReady() {
		if (reference != null) {
			if (ReferenceUtil.isReferenceImportCompleted(reference))
				return true;
			else
				return false;
		}
		return true;
	}


	@Override
	public void callSaveOnDirty() {

	}

	private void addComponents( String jobId,ArrayList<ArrayList<String>> bamReportedIds,Map<String, String> extraDetails) {
		
		// The built component is stored before it is added, so getSubComponents returns what is on
		// screen.
		setSubComponents(createComponents(jobId,bamReportedIds,extraDetails));		
		setLayout(new GridBagLayout());
		add(getSubComponents(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	
	}
	private Component createComponents(String jobId,ArrayList<ArrayList<String>> bamReportedIds,Map<String, String> extraDetails)
	{
		Component component = null;
		JTabbedPane tabbedPane_QCMetrics = new JTabbedPane();
		// One sample: index 0 is the sample id, index 1 the settings name, and its panel is
		// returned without a tabbed pane.
		if(bamReportedIds.size()==1){
			component=getActualQCPanel(jobId,bamReportedIds.get(0).get(0),bamReportedIds.get(0).get(1));
		}else {
			// Several samples: each inner list must hold the sample id, the settings name, the BAM
			// file name used as the tab title, and a type at index 3; a list with fewer than four
			// entries makes get(3) throw IndexOutOfBoundsException.
			GPRPanel[] sampleWiseTab=new GPRPanel[bamReportedIds.size()];
			for (int i = 0; i < bamReportedIds.size(); i++) {
					 String bamReportedId = bamReportedIds.get(i).get(0);
					 String settingsName = bamReportedIds.get(i).get(1);
					 String bamFileName = bamReportedIds.get(i).get(2);
					 // Rows typed "Reference" read their metrics under the RefJoBID job when that
					 // value is non-empty; all other rows use jobId. Example: RefJoBID set and
					 // type "Reference" gives the reference job, while RefJoBID empty gives jobId.
					 if (extraDetails.get("RefJoBID")!=null && !extraDetails.get("RefJoBID").isEmpty() && (bamReportedIds.get(i).get(3)!=null && bamReportedIds.get(i).get(3).equals("Reference"))) {
						 sampleWiseTab[i] = getActualQCPanel(extraDetails.get("RefJoBID"), bamReportedId,settingsName);
					 }else {
						 sampleWiseTab[i] = getActualQCPanel(jobId, bamReportedId,settingsName);
					 }
					 tabbedPane_QCMetrics.add(bamFileName, sampleWiseTab[i]);
				}
			 component=tabbedPane_QCMetrics;
		}
		return  component;
		
	}
	private GPRPanel getActualQCPanel(String jobId,String bamReportedId,String settingsName){
		GPRPanel jpanel = new GPRPanel();
		jpanel.setLayout(new GridBagLayout());
		// The metrics scroll pane fills the wrapper panel in both directions.
		jpanel.add(createMetricsPanel(jobId,bamReportedId,settingsName), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		return jpanel;
	}


	/**
	 * Creates the metrics panel.
	 *
	 * @return the j scroll pane
	 */
	private GPRScrollPane createMetricsPanel(String jobId, String bamReportedId, String settingsName) {

		GPRPanel panel = new GPRPanel(new java.awt.GridBagLayout());

		// The metric file path depends on job id, sample id and settings name together.
		String qcMetricPropertiesFilePath = ReferenceUtil.getQCMetricPropertiesFilePath(jobId,bamReportedId,settingsName);
		int col = 0;
		Boolean isAio = false;
		if (jobArgs != null )
		{
			isAio = jobArgs.getAnalysisType().toString().equalsIgnoreCase( "AIO");
		}
		GPRButton btn = new GPRButton(Messages.getMessage("QC_METRICS").toUpperCase());
		btn.setFont(new Font(btn.getFont().getName(), Font.BOLD, btn.getFont().getSize()));
		// To check QC matrix results
		try {
			// col is the next free GridBag row and is passed through both addMetrics calls, so
			// noise groups stack below the QC groups.
			col = addMetrics(panel, col, ReferenceUtil.getQCMetricsMap(qcMetricPropertiesFilePath));
			if (isCnvQcMetcricsRequired() && !isAio ) 
			{
				// To check CNV QC noise metric values
				String noiseFileName = "noise.properties";

				// Checks for the noise.properties file if it is there it will add the
				// values in the noise properties file to the QC metrics
				String noisePropertiesFile = PipelineUtil.getProperty("NOISE_PROPERTIES_FILE", noiseFileName);
				// The file name comes from the NOISE_PROPERTIES_FILE pipeline property, defaulting
				// to noise.properties, and is resolved in this sample's job output folder.
				String noiseFilePath = new File(PipelineUtil.getJobOutPutFolderPathFor(jobId, bamReportedId), noisePropertiesFile).getAbsolutePath();

				File noiseFile = new File(noiseFilePath);
				if (noiseFile.exists()) {
					HashMap<String, ArrayList<String>> map = ReferenceUtil.getQCMetricsMap(noiseFilePath);
					ArrayList<String> arrayList = map.get(Messages.getMessage(151919));
					if (arrayList != null) {
						String tempNoiseString = "";
						// The loop stops at the first entry that contains the marker message, and
						// tempNoiseString keeps that entry.
						for (String noiseString : arrayList) {
							tempNoiseString = noiseString;
							if (noiseString.contains(Messages.getMessage(151916))) {
								break;
							}
						}
						int index = arrayList.indexOf(tempNoiseString);
						if (index != -1 && !tempNoiseString.equals("")) {
							String replacingString = "";
							DecimalFormat df = new DecimalFormat("#0.0000");
							// The value after the first colon is rounded to four decimals and the
							// pieces are joined again; for example "x:0.123456" splits into "x"
							// and "0.123456", which is formatted to ":0.1235" and joined to
							// "x:0.1235".
							String[] split = tempNoiseString.split(":");
							try {
								// Round the decimal values up to 4 decimal places
								split[1] = df.format(Double.parseDouble(split[1]));
								split[1] = ":" + split[1];
							} catch (Exception e) {
								// leave the value unformatted
							}
							for (String replace : split) {
								replacingString += replace;
							}
							// The rounded entry replaces the original inside the map's list, so
							// addMetrics displays the rounded value.
							arrayList.set(index, replacingString);
						}
					}
					col = addMetrics(panel, col, map);
				}

			}
			JLabel labelBlank = new JLabel(" ");
			// The blank label takes all leftover vertical weight (weighty 1.0), which pushes the
			// collapsible panes to the top.
			panel.add(labelBlank, new GridBagConstraints(0, col++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		} catch (Exception exception) {
			// Any failure while reading or building is only printed, and the panel keeps whatever
			// rows were added before it.
			exception.printStackTrace();
		}
		

		GPRScrollPane scrollPane_1 = new GPRScrollPane(panel);
		// Each wheel or arrow step scrolls by 20 pixels.
		scrollPane_1.getVerticalScrollBar().setUnitIncrement(20);
		return scrollPane_1;

	}

	/**
	 * Adds the metrics.
	 *
	 * @param panel
	 *            the panel
	 * @param col
	 *            the col
	 * @param qcMetrics
	 *            the qc metrics
	 * @return the int
	 */
	private int addMetrics(GPRPanel panel, int col, HashMap<String, ArrayList<String>> qcMetrics) {
		com.jidesoft.pane.CollapsiblePane expPane = null;
		JList JList_RunDetails = null;
		int currentRow = col;
		// Copying into a TreeMap shows the groups in natural String order of their keys. Example:
		// starting at col 2 with three groups gives rows 2, 3 and 4 and returns 5.
		Map<String, ArrayList<String>> treeMap = new TreeMap(qcMetrics);
		Set<Entry<String, ArrayList<String>>> entrySet = treeMap.entrySet();
		for (Entry<String, ArrayList<String>> entry : entrySet) {
			String key = entry.getKey();
			ArrayList<String> value = entry.getValue();
			// These groups get an extra entry that the renderer highlights in red
			if (key.equalsIgnoreCase(Messages.getMessage(151827))) {
				String extraValue = Messages.getMessage(152764);
				// The extra entry is appended to the list held in the caller's map, not to a copy.
				value.add(extraValue);
			}
			if (key.equalsIgnoreCase(Messages.getMessage(151100))) {
				String extraValue = Messages.getMessage(151959);
				value.add(extraValue);
			}

			JList_RunDetails = new JList(value.toArray());
			
			JList_RunDetails.setCellRenderer(new DefaultListCellRenderer(){

				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					Component listCellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
					// Cells whose text equals either appended message, ignoring case, are drawn
					// red on white; all others keep the default look.
					if (value != null && String.valueOf(value).equalsIgnoreCase(Messages.getMessage(151959)))
					{
						
						listCellRendererComponent.setForeground(Color.RED);
						listCellRendererComponent.setBackground(Color.WHITE);
					}
					if(value != null && String.valueOf(value).equalsIgnoreCase(Messages.getMessage(152764))){
						listCellRendererComponent.setForeground(Color.RED);
						listCellRendererComponent.setBackground(Color.WHITE);
					}
					return listCellRendererComponent;
				}
				

			});
			
			
			expPane = new com.jidesoft.pane.CollapsiblePane(key);
			expPane.setStyle(1);
			expPane.setContentAreaFilled(false);
			expPane.setLayout(new BorderLayout());
			expPane.setTitle(key);

			expPane.getContentPane().add(JList_RunDetails, BorderLayout.CENTER);
			// Each pane takes one row, stretched horizontally with no vertical weight, so the
			// trailing blank label absorbs the extra height.
			panel.add(expPane, new GridBagConstraints(0, currentRow++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		}
		return currentRow;
	}
	
	public Component getSubComponents() {
		return subComponents;
	}

	public void setSubComponents(Component subComponents) {
		this.subComponents = subComponents;
	}


	public boolean isCnvQcMetcricsRequired() {
		return cnvQcMetcricsRequired;
	}

	public void setCnvQcMetcricsRequired(boolean cnvQcMetcricsRequired) {
		this.cnvQcMetcricsRequired = cnvQcMetcricsRequired;
	}

}
