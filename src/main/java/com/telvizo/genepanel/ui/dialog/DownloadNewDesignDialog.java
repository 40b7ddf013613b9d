/*
 * Swing dialog that fetches the user's designs from a remote design service, lists them in a
 * checkable, filterable table and passes the checked ones to a "DownLoadSelectedDesigns" command
 * task. loadData drives everything: init reads the config properties and decrypts the ordered-only
 * flags, then loadDataFromSureDesign fills designsForUser, and only after that does createUI build
 * the title, table and buttons. Download reads the table model's check flags by index alongside
 * designsForUser, so both must keep the same row order. It checks genome reference files through
 * fileValidator, which must be set before Download runs, and drops unordered or blocked designs.
 * It then fetches details for the rest and attaches a post action that reports each design's
 * import status.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.earray8.pojo.DesignDetails;
import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.earray8.rest.SureDesignExternalAPI;
import com.telvizo.earray8.util.Constants;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.proxy.Crypto;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.tables.DownloadableDeisgnListTableModel;
import com.telvizo.genepanel.ui.tables.DownloadbleDesignListTable;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

import org.apache.commons.chain.Context;
import org.codehaus.jettison.json.JSONException;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * The fields are filled by init from the config file and read by Download.
 * isOtherMessageAlreadyGiven and connectionEstablished are set only in the exception handlers of
 * loadDataFromSureDesign, and they steer loadData.
 */
public class DownloadNewDesignDialog extends GPRDialog {
	private static final long serialVersionUID = 4221291319836787610L;

	DownloadbleDesignListTable designTable = null;
	DownloadableDeisgnListTableModel tableModel = null;
	private SureDesignExternalAPI util = null;
	String url = null;
	String userName = null;
	String password = null;
	String downloadDesignApplicationType = null;
	String allowedDesignSpecies = null;
	String allowedApplicationTypes = null;
	/**
	 * Set to true once an error dialog has been shown or the reconnection dialog has failed, so
	 * loadData can stop without showing a second message.
	 */
	private boolean isOtherMessageAlreadyGiven = false;
	/**
	 * Holds one entry per table row. A design with several builds is split into one entry per
	 * build, and Download reads this list by row position.
	 */
	private List<DesignInfo> designsForUser = new ArrayList<DesignInfo>();
	/**
	 * Kept as text. Only the exact decrypted value "true" turns on the ordered-only rule; any
	 * other value, including this default, lets unordered designs through.
	 */
	String downloadOnlyOrderedHaloDesignFlag = "false";
	String downloadOnlyOrderedSureSelectDesignFlag = "false";
	/**
	 * Set only through setFileValidator. Download calls it without a null check, so it must be
	 * injected before the user can press Download.
	 */
	private FileValidator fileValidator;
	/**
	 * Taken from the reconnection dialog's result after a SecurityException; loadData uses it to
	 * decide whether to reload.
	 */
	private boolean connectionEstablished = false;
	/**
	 * Falls back to "public.key" when the property is absent, and is passed with the URL to the
	 * API client constructor.
	 */
	private String publicKey;
	

	public void init() {

		// Any key missing from the file leaves its field null, and that null is passed on to the
		// API calls.
		Properties prop = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");

		url = prop.getProperty("SUREDESIGN_HOST");
		
		publicKey  = prop.getProperty("SUREDESIGN_PUBLIC_KEY_FILE", "public.key");
	
		userName = prop.getProperty("USERNAME");
		password = prop.getProperty("PASSWORD");
		downloadDesignApplicationType = prop.getProperty("DESIGN_APP_TYPE");
		allowedDesignSpecies = prop.getProperty("ALLOWED_DESIGN_SPECIES");
		allowedApplicationTypes = prop.getProperty("ALLOWED_APPLICATION_TYPES");

		String haloDesignFlag = prop.getProperty("DOWNLOAD_ONLY_ORDERED_HALO_DESIGNS");
		// Decrypted only when present. If decryption throws UnsupportedEncodingException, the flag
		// keeps its earlier value, which is "false" on first use.
		if (haloDesignFlag != null){
			try {
				downloadOnlyOrderedHaloDesignFlag = Crypto.decrypt(haloDesignFlag.getBytes());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			
		String sureSelectDesignFlag = prop.getProperty("DOWNLOAD_ONLY_ORDERED_SURESELECT_DESIGNS");
		if (sureSelectDesignFlag != null){
			try {
				downloadOnlyOrderedSureSelectDesignFlag = Crypto.decrypt(sureSelectDesignFlag.getBytes());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			
		// The list must be loaded before the table is built from it. tableModel is taken from that
		// table, so Download reads the same check state the user edits.
		loadDataFromSureDesign();
		designTable = new DownloadbleDesignListTable(designsForUser);
		tableModel = designTable.getDesignListTableModel();
				
		String buildsUILabel = PipelineUtil.getProperty("GENOME_BUILD");
		String[] buildsArray = buildsUILabel.split(",");

	}

	/**
	 * Returns false when no dialog should appear. For example, a ConnectException sets
	 * isOtherMessageAlreadyGiven and returns false right after the first init, while a successful
	 * reconnection sets connectionEstablished and runs init again.
	 */
	public boolean loadData(Context context) {

		setModal(true);
		setLocationRelativeTo(null);
		init();
		if (isOtherMessageAlreadyGiven == true) {
			return false;
		}
		// After a successful reconnection, init reruns so that the properties and the design list
		// are read again.
		if (connectionEstablished == true) {
			init();
		}
		// An empty list without a reconnection shows a generic error. An empty list after a
		// successful reconnection still opens the dialog, with an empty table.
		if (designsForUser.size() == 0 && connectionEstablished == false) {
			JOptionPane.showMessageDialog(
					this,
					Messages.getMessage(150679),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			
			return false;
		}
		

		createUI();
		return true;

	}

	/**
	 * Builds a single-column GridBagLayout in which i gives gridy 0, 1 and 2. The numbers 10, 2
	 * and 1 are GridBagConstraints.CENTER, HORIZONTAL and BOTH, and only the table row has weighty
	 * 1.0, so it takes all the extra height.
	 */
	public void createUI() {

		setTitle(Messages.getMessage(150631));
		Container container = this.getContentPane();
		this.setSize(new Dimension(700, 500));

		container.setLayout(new GridBagLayout());
		int i = 0;
		container.add(getTitlepanel(), new GridBagConstraints(0, i++, 1, 1, 1.0D, 0,
				10, 2, new Insets(5, 5, 0, 5), 0, 0));

		container.add(getTablePanel(), new GridBagConstraints(0, i++, 1, 1, 1.0D, 1.0D,
				10, 1, new Insets(5, 5, 0, 5), 0, 0));
	
		container.add(getButtonPanel(), new GridBagConstraints(0, i++, 1, 1, 1.0D, 0,
				10, 2, new Insets(5, 5, 0, 5), 0, 0));
	}

	private Component getButtonPanel() {

		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		final GPRButton dowloadButton = new GPRButton();
		panel.add(dowloadButton);

		final GPRButton cancelButton = new GPRButton(Messages.getMessage(150119));
		panel.add(cancelButton);
		
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel only disposes the dialog; no task is created.
				dispose();
			}
		});

		// download action
		ActionMap map = Application.getInstance().getContext().getActionMap(this);
		dowloadButton.setAction(map.get("Download"));
		dowloadButton.setText(Messages.getMessage(150633));
		
		return panel;
	}

	/**
	 * Returns null when there is nothing to start; otherwise returns the command task, which the
	 * framework then runs.
	 */
	@Action
	public Task<Object, Object> Download() {

		Map<String, Object> taskParameters = new HashMap<String, Object>();
		ArrayList<Boolean> checkBoxList = tableModel.getIsCheck();
		ArrayList<DesignDetails> selectedDesignInfoList = new ArrayList<DesignDetails>();
		int count = 0;
		int selectedDesignCounter = 0;
		int selectedDesignFlag = 0;
		int oneSeqDesignFlag = 1;
		int all_in_one_Flag = 1;
		int oneSeq = 0;
		int all_in_one_DesignFlag = 0;
		
		/*
		 * check whether genome reference exist and then download
		 */
		ArrayList<String> notOrderedDownloadDesignList = new ArrayList<String>();
		HashMap<String, Boolean> referenceFileLocationMap = new HashMap<String, Boolean>();
		Set<String> reviewedGenomeBuilds = new HashSet<String>();
		
		// The first pass collects every genome build of the checked rows, using "hg19" when a
		// design lists none. selectedDesignCounter works only because checkBoxList and
		// designsForUser stay aligned.
		for (Boolean checked : checkBoxList) {
			if (checked == true) {
				DesignInfo designInfo = designsForUser.get(selectedDesignCounter);
				if(designInfo.getBuilds() != null && designInfo.getBuilds().size() > 0)
					reviewedGenomeBuilds.addAll(designInfo.getBuilds());
				else
					reviewedGenomeBuilds.addAll(Arrays.asList("hg19"));
			}
			selectedDesignCounter++;
		}
		for(String build: reviewedGenomeBuilds){
			// Maps from several builds are merged, so a key returned for a later build overwrites
			// the earlier value.
			referenceFileLocationMap.putAll(fileValidator.updateGenomeReferenceFilesMap(build));
		}
		
		String validationMessages = fileValidator.getErrorMessage(referenceFileLocationMap);
		// Any validation message blocks all OneSeq and All-in-One designs in this batch; designs
		// of other categories still go ahead.
		if(validationMessages != null && !validationMessages.isEmpty()){
			oneSeqDesignFlag = 0;
			all_in_one_Flag = 0;
		}
		
		for (Boolean checked : checkBoxList) {
			
			if (checked == true) {

				DesignInfo designInfo = designsForUser.get(count);
				String applicationType = designInfo.getApplicationType();
				// The design type file is read again for each checked row.
				Properties designTypeProp = PropertyFileReaderWriter.readFile("SUREDESIGN_DESIGN_TYPE_FILE");
				
				
				// Check whether the design is One Seq Design
				if(designInfo.getDesignCategory().equals(designTypeProp.getProperty("DesignCategory.OneSeq"))){
					oneSeq = 1;
					if(oneSeqDesignFlag == 0){
						// count must be advanced by hand before continue, or every later row would
						// read the wrong design. selectedDesignFlag stays unset for a skipped row.
						count++;
						continue;
					}	
				}
				
				if( designInfo.getDesignCategory().equals(designTypeProp.getProperty("DesignCategory.All-in-One")) ){
					all_in_one_DesignFlag = 1;
					if(all_in_one_Flag == 0){
						count++;
						continue;
					}				
				}
				
				// Haloplex designs are checked against the halo flag and every other application
				// type against the SureSelect flag. An unordered design caught here is only named
				// in a warning and is not downloaded.
				if (applicationType
						.equalsIgnoreCase(designTypeProp
								.getProperty("ApplicationType.Haloplex"))
						&& downloadOnlyOrderedHaloDesignFlag.equals("true")
						&& designInfo.isOrdered() == false) {
					notOrderedDownloadDesignList.add(designInfo.getName());

				}else
					if (!applicationType
							.equalsIgnoreCase(designTypeProp
									.getProperty("ApplicationType.Haloplex"))
							&& downloadOnlyOrderedSureSelectDesignFlag
									.equals("true")
							&& designInfo.isOrdered() == false) {
						notOrderedDownloadDesignList
								.add(designInfo.getName());
					}else{
						DesignDetails designDetails;
	 					try {								
							// Any version value other than "V3" or "V2" uses V1. For V3 the first
							// build is sent; because multi-build designs were split into rows,
							// each row holds at most one build.
							switch(PipelineUtil.getProperty("SUREDESIGN_API_VERSION")){
								case "V3":
										// only the first build of the design is requested
										designDetails = util.getDesignDetails(userName, ProxyUtil.decryptPass(password),
												Messages.getMessage(150607), designInfo.getDesignId(),
												(designInfo.getBuilds() != null && designInfo.getBuilds().size() > 0)
														? new ArrayList<String>(designInfo.getBuilds()).get(0) : "hg19",
												Constants.SD_APIVERSION.V3);
									
									break;
								case "V2":
										designDetails = util.getDesignDetails(userName, ProxyUtil.decryptPass(password),
												Messages.getMessage(150607), designInfo.getDesignId(), Constants.SD_APIVERSION.V2);
									break;
								default:
										designDetails = util.getDesignDetails(userName, ProxyUtil.decryptPass(password),
												Messages.getMessage(150607), designInfo.getDesignId(), Constants.SD_APIVERSION.V1);
									break;
							}
							// If the fetch throws, the design is left out with only a stack trace,
							// but selectedDesignFlag is still set below.
							selectedDesignInfoList.add(designDetails);
	 					} catch (IllegalAccessException | IOException | JSONException e) {
							e.printStackTrace();
						}

					}
				// Marks that at least one checked design reached the filters, whether it was
				// fetched, rejected as unordered or failed.
				selectedDesignFlag = 1;
			}
			count++;
		}
		// Each skip message appears only when a checked design of that category was actually
		// blocked.
		if(oneSeqDesignFlag == 0 && oneSeq != 0){
			fileValidator.getMessagePanel("Oneseq design will not get downloaded because: " + "\n" + validationMessages);
		}
		if(all_in_one_Flag == 0 && all_in_one_DesignFlag != 0 ){
			fileValidator.getMessagePanel("AIO design will not get downloaded because: " + "\n" + validationMessages);
		}
		// Worked case: two checked OneSeq rows with failed validation leave selectedDesignFlag at
		// 0 but oneSeq at 1. That skips this error and returns null at the next check instead.
		if (selectedDesignFlag == 0 &&  oneSeq == 0 && all_in_one_DesignFlag == 0) {
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150706),
					Messages.getMessage(150707), JOptionPane.ERROR_MESSAGE);
			return null;
		} else {
			
			if (selectedDesignInfoList.isEmpty() &&  notOrderedDownloadDesignList.isEmpty()) {
				return null;
			} else {

				if (!notOrderedDownloadDesignList.isEmpty()) {

					StringBuilder latestOrderNumber = new StringBuilder();
					String delimeter = ", ";
					latestOrderNumber.append(notOrderedDownloadDesignList
							.get(0));
					for (int i = 1; i < notOrderedDownloadDesignList.size(); i++)
						latestOrderNumber.append(delimeter).append(
								notOrderedDownloadDesignList.get(i));

					GPRPanel combinedMessagePanel = new GPRPanel(
							new BorderLayout(2, 2));

					combinedMessagePanel.add(
							new JLabel(Messages.getMessage(151445)), "Center");
					combinedMessagePanel.add(
							getTextAreaInScrollPane(notOrderedDownloadDesignList), "South");

					JOptionPane.showMessageDialog(null, combinedMessagePanel,
							Messages.getMessage(150594),
							JOptionPane.WARNING_MESSAGE);

					// Example: with three rows checked, one unordered and two fetched, the warning
					// appears and the task still starts with the two fetched designs.
					if (selectedDesignInfoList.isEmpty())
						return null;

				}
			}
		}

		// The command reads the selected designs under this key.
		taskParameters.put("SELECTED_DESIGN_INFO_LIST", selectedDesignInfoList);

		// Command task
		final CommandTask task = MostUsedBeans.getCommandManager()
				.getCommandTask("DownLoadSelectedDesigns", taskParameters);

		// set the PostCommandAction for this task post execution of this task
		// the task result is showing up in a pop up msg window
		dispose();
		// The dialog is already disposed by now, so the post action uses only the task context and
		// static helpers. Each name is sorted by status: "YES" is success, "NO" is error,
		// "DESIGN_REQUIRED_FILES_NOT_AVAILABLE" is missing files, and any other value goes to
		// "other". Nothing is shown when the status map is absent, and the action always returns
		// false.
		task.setPostCommandAction(new PostCommandAction() {
			@Override
			public boolean execute() {
				ArrayList<String> designsNamesforSuccessMsg = new ArrayList<String>();
				ArrayList<String> designsNamesforErrorMsg = new ArrayList<String>();
				ArrayList<String> designsNamesforReqFileErrorMsg = new ArrayList<String>();
				ArrayList<String> designsNamesforOtherMsg = new ArrayList<String>();
				
				HashMap<String, String> importStatus = (HashMap<String, String>) task
						.getCommandContext().get(
								"DESIGN_IMPORT_STATUS_LIST");
				if (importStatus != null) {
					for (String sName : importStatus.keySet()) {
						if (importStatus.get(sName).equals("YES"))
							designsNamesforSuccessMsg.add(sName);
						else if (importStatus.get(sName).equals("NO"))
							designsNamesforErrorMsg.add(sName);
						else if(importStatus.get(sName).equals("DESIGN_REQUIRED_FILES_NOT_AVAILABLE"))
							designsNamesforReqFileErrorMsg.add(sName);
						else
							designsNamesforOtherMsg.add(sName);

					}
					// getMessagePanel labels the lists by position, so the order matters: "other"
					// goes in the third slot and missing files in the fourth.
					getMessagePanel(designsNamesforSuccessMsg,
							designsNamesforErrorMsg,designsNamesforOtherMsg, designsNamesforReqFileErrorMsg);
				}

				return false;
			}
		});
		return (Task) task;

	}
	
	/**
	 * Putting the table in a scroll pane keeps its header visible and lets long lists scroll.
	 */
	private Component getTablePanel() {

		 return new JScrollPane(designTable);

	}

	/**
	 * Reads designTable, so this may run only after init has built the table; the filter field
	 * sits under the label.
	 */
	private Component getTitlepanel() {
		GPRPanel panel = new GPRPanel(new BorderLayout());
		GPRLabel label = new GPRLabel(Messages.getMessage(150632));
		QuickTableFilterField filterField = designTable
				.getFilterField();
		filterField.setPreferredSize(new java.awt.Dimension(300, 20));
		panel.add(label, BorderLayout.PAGE_START);
		panel.add(filterField, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * V2 and V3 request both HaloPlex and TargetEnrichment designs, while any other version
	 * requests the one configured application type. A ConnectException, an IOException or a failed
	 * reconnection sets isOtherMessageAlreadyGiven. Any other exception is only printed and may
	 * leave the list empty, which loadData then reports.
	 */
	private void loadDataFromSureDesign() {

		try {

			util = new SureDesignExternalAPI(url, publicKey);

			List<DesignInfo> designlist = null;

			// application types requested from the V2 and V3 API
			Set<String> applicationTypes = new HashSet<String>();
			applicationTypes.add(Constants.SD_APPLICATIONTYPE.HaloPlex);
			applicationTypes.add(Constants.SD_APPLICATIONTYPE.TargetEnrichment);

			switch(PipelineUtil.getProperty("SUREDESIGN_API_VERSION")){
	        	case "V3":
	        	{
		    			designlist = util.getDesignsForUser(userName,
		    				ProxyUtil.decryptPass(password),
		    				Messages.getMessage(150607),
		    				applicationTypes,
							Constants.SD_APIVERSION.V3);
	        		break;
	        	}
	        	case "V2":{
	    			designlist = util.getDesignsForUser(userName,
	    				ProxyUtil.decryptPass(password),
	    				Messages.getMessage(150607),
	    				applicationTypes,
						Constants.SD_APIVERSION.V2);
	    			
	        		break;
	        	}
	        	default:
	    			designlist = util.getDesignsForUser(userName,
	    				ProxyUtil.decryptPass(password),
	    				Messages.getMessage(150607),
	    				downloadDesignApplicationType);
	        		break;
			}

				if (designlist != null) {
					for (DesignInfo designInfo : designlist) {
						// The check is a substring test on the configured text: with
						// "Human,Mouse", a species of "Mouse" passes. A null or blank allowed
						// list, or a null species, keeps the design.
						final String _allowedSpecies = allowedDesignSpecies;
						String species = designInfo.getSpecies();
						// skip designs of species that are not allowed
						if (species != null && _allowedSpecies != null
								&& !_allowedSpecies.trim().isEmpty()
								&& !_allowedSpecies.contains(species)) {
							continue;
						}
						// a design with several builds is listed once per build
						if(designInfo.getBuilds() != null && designInfo.getBuilds().size() > 1){
							for(String build: designInfo.getBuilds()){
								Set<String> builds = new HashSet<String>();
								builds.add(build);
								DesignInfo designInfo_multiBuild = new DesignInfo(designInfo.getName(), designInfo.getDescription(), 
										designInfo.getDesignId(), designInfo.getSpecies(), designInfo.getApplicationType(), 
										designInfo.getDomainName(), builds);
								designInfo_multiBuild.setDesignCategory(designInfo.getDesignCategory());
								designInfo_multiBuild.setOrdered(designInfo.isOrdered());						
								designsForUser.add(designInfo_multiBuild);
							}
							continue;
						}
						designsForUser.add(designInfo);
					}
				}
							
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		
					
		} catch (ConnectException e) {
			// This handler has to come before the IOException one, because ConnectException is an
			// IOException subclass and would otherwise be caught there.
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150647),
					Messages.getMessage(150648),
					JOptionPane.ERROR_MESSAGE);
			this.isOtherMessageAlreadyGiven = true;
			e.printStackTrace();
			
			
		} catch (SecurityException e) {
			e.printStackTrace();
			// The result of the modal connection dialog decides whether loadData reloads or stops
			// without another message.
			SureDesignConnectionDialog sureDeisgnDialog = new SureDesignConnectionDialog();
			sureDeisgnDialog.setModal(true);
			sureDeisgnDialog.init();
			this.connectionEstablished = sureDeisgnDialog.isConnectionSuccessful();
			this.isOtherMessageAlreadyGiven = !this.connectionEstablished;
			
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					Messages.getMessage(150679),
					Messages.getMessage(150682),
					JOptionPane.ERROR_MESSAGE);
			this.isOtherMessageAlreadyGiven = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Needs at least four lists, in the order success, error, other, missing files; fewer throws
	 * ArrayIndexOutOfBoundsException. BoxLayout replaces the BorderLayout, so the "North",
	 * "Center" and "South" names have no effect and parts stack in the order they are added. The
	 * success list shows only a label, with no names.
	 */
	static void getMessagePanel(ArrayList<String>... list) {
		ArrayList<String> l1 = list[0];
		ArrayList<String> l2 = list[1];
		ArrayList<String> l3 = list[2];
		ArrayList<String> l4 = list[3];
		GPRPanel pnl = new GPRPanel(new BorderLayout(2, 2));
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		if (!l1.isEmpty()) {

			pnl.add(new JLabel(Messages.getMessage(151131)), "North");
		}

		if (!l2.isEmpty()) {

			pnl.add(new JLabel(Messages.getMessage(151132)), "Center");
			pnl.add(getTextAreaInScrollPane(l2), "South");
		}
		
		if(!l3.isEmpty()){
			pnl.add(new JLabel(Messages.getMessage(151975)), "Center");
			pnl.add(getTextAreaInScrollPane(l3), "South");
		}

		if(!l4.isEmpty()){
			pnl.add(new JLabel(Messages.getMessage(152474)), "Center");
			pnl.add(getTextAreaInScrollPane(l4), "South");
		}	
		
		JOptionPane.showMessageDialog(null, pnl,
				Messages.getMessage(150075),
				JOptionPane.INFORMATION_MESSAGE);

	}

	public static JScrollPane getTextAreaInScrollPane(ArrayList<String> list) {
		// The text area is 5 rows by 7 columns, and each item is appended on its own line.
		JTextArea stepList = new JTextArea("", 5, 7);
		stepList.setEditable(false);
		stepList.setOpaque(false);
		stepList.setBorder(new LineBorder(new Color(200, 200, 200), 1));

		for (String item : list) {
			stepList.append(item.toString());
			stepList.append("\n");
		}

		// Resetting the caret after the appends makes the view start at the first name.
		stepList.setCaretPosition(0);

		JScrollPane scrollpane = new JScrollPane(stepList);
		scrollpane
		.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollpane.setBorder(null);
		return scrollpane;
	}

	public FileValidator getFileValidator() {
		return fileValidator;
	}

	/**
	 * Must be called before Download runs, because Download uses the validator without a null
	 * check.
	 */
	public void setFileValidator(FileValidator fileValidator) {
		this.fileValidator = fileValidator;
	}

}
