/*
 * Refreshes the download destination lists for data-management annotation sets and checks them
 * against their download logs. doJob copies selected context entries into a private map, picks the
 * genome build, and calls updateStatus; it copies the refreshed destination list back to the chain
 * context only on success. updateStatus walks the property bean names, loads each as a Properties
 * bean from the Spring context, fills in missing destination data through DownloadUtil, and checks
 * logs with DownloadUtil.readLogFile. The static genomeBuild is shared state, changed per entry
 * and restored on the normal path.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.view.DataDownloadStatusPanel;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class WGetDownloadDataDest  extends Work{
	public static Logger objLogger = Logger.getLogger(WGetDownloadDataDest.class.getName());
	/**
	 * Shared by all instances: starts at the default build, is replaced in doJob when GENOME_BUILD
	 * is present, and is changed and restored inside updateStatus.
	 */
	public static String genomeBuild = GenomeBuildUtil.getDefaultGenomeBuild();

	@SuppressWarnings("unchecked")
	@Override
	public boolean doJob(Context ctx) {
		// Holds only the keys updateStatus reads; updateStatus may put a newly created destination
		// list back into it.
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("SHOW_ERROR_MESSAGE", ctx.get("SHOW_ERROR_MESSAGE"));
		Object destListObject = ctx.get(Messages.getMessage(150791));
		context.put(Messages.getMessage(150791), destListObject);	

		Object bean_props_jsonLinesObj = ctx.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY");
		context.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", bean_props_jsonLinesObj);
		
		Object downloadLogCheckSumObj = ctx.get(Messages.getMessage(150790));
		context.put(Messages.getMessage(150790),downloadLogCheckSumObj);
		
		Object currentGenomeBuildObj = ctx.get("GENOME_BUILD");
		
		if (currentGenomeBuildObj != null) {

			genomeBuild = String.valueOf(currentGenomeBuildObj);
		}
			
			// Defaults to "wgetdownloaddatadest"; only "updatenotificationdialog" triggers the
			// reset branch in updateStatus.
			context.put("SOURCE", ctx.get("SOURCE") != null ? ctx.get("SOURCE") : "wgetdownloaddatadest");
		
		boolean updateStatus = updateStatus(context);
		// The refreshed list goes back to the chain context only on success.
		if (updateStatus) {
			 Object updatedDownloadDestList = context.get(Messages.getMessage(150791));
			 ctx.put(Messages.getMessage(150791), updatedDownloadDestList);
		}
		if(!updateStatus){
			DataDownloadStatusPanel.enabledisableButtonsonError(!updateStatus);
		}
		return updateStatus;
	}
	
	/**
	 * updated download data destination status
	 */
	@SuppressWarnings("unchecked")
	public boolean updateStatus(HashMap<String, Object> context) {
		objLogger.debug(Messages.getMessage(150798));
		Object errorValue = null;
		// Errors are shown by default. Boolean.valueOf is true only for "true" in any case, so any
		// other non-empty value suppresses the dialog, and readLogFile errors are then ignored.
		boolean showDialog = true;
		try {			
			errorValue = context.get("SHOW_ERROR_MESSAGE");
			if(errorValue != null && !errorValue.toString().isEmpty()){
				showDialog = Boolean.valueOf(errorValue.toString());
			}
			
			ArrayList<ArrayList<Integer>> destLogTagsForAnnotations = (ArrayList<ArrayList<Integer>>) context.get(Messages.getMessage(150790));
			ArrayList<ArrayList> destDataForAnnotations = (ArrayList<ArrayList>) context.get(Messages.getMessage(150791));
			ArrayList<String> bean_props_jsonLines = (ArrayList) context.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY");
			String source = String.valueOf(context.get("SOURCE"));
			// Saved so the build can be restored after the per-entry changes.
			String prevGenomeBuild = genomeBuild;
			String[] supportedGenomeL = null;
			if (bean_props_jsonLines != null && !bean_props_jsonLines.isEmpty()) {
				// reset the build while updating local annotations
				if (source.equalsIgnoreCase("updatenotificationdialog")) {
					
					// The lists from the caller's context are changed in place. With supported
					// builds [b0, b1, b2] and bean list ["x"], the bean list becomes ["x",
					// "dataManagementProp", "dataManagementProp"], and entry i is read with build
					// b[i].
					destDataForAnnotations.clear();
					
					WGetDownloadDataDest.genomeBuild = GenomeBuildUtil.getDefaultGenomeBuild();	
					supportedGenomeL = GenomeBuildUtil.getSupportedGenomeBuilds();
					for(int i=1; i < (supportedGenomeL.length); i++){
						bean_props_jsonLines.add(i,"dataManagementProp");
					}
				}
				for (int i = 0; i < bean_props_jsonLines.size(); i++) {
					// Entries beyond the supported-build list use the build that was current on
					// entry.
					if(supportedGenomeL!= null && supportedGenomeL.length > i){
						genomeBuild=supportedGenomeL[i];
					}else{
						genomeBuild = prevGenomeBuild;		
					}
					String jsonResourceFileName = (String) bean_props_jsonLines.get(i);
					Properties dataManageProps = (Properties) MainApp.getSpringAppContext().getBean(jsonResourceFileName);
					String log_CheckSum = dataManageProps.getProperty(Messages.getMessage(150789)); 
					String logName = dataManageProps.getProperty(Messages.getMessage(150943)); 					

					ArrayList arrListFtpDownloadData = null;
					// Missing positions are padded with null, so index i stays aligned with the
					// bean list in both lists.
					if (destDataForAnnotations != null && destDataForAnnotations.size() > i) {
						arrListFtpDownloadData = destDataForAnnotations.get(i);
					} else {
						if (destDataForAnnotations == null) {
							destDataForAnnotations = new ArrayList<ArrayList>();
						}
						destDataForAnnotations.add(null);
					}

					ArrayList<Integer> arrListDownloadedLogEntrys = null;
					if (destLogTagsForAnnotations != null && destLogTagsForAnnotations.size() > i) {
						arrListDownloadedLogEntrys = destLogTagsForAnnotations.get(i);
					} else {
						if (destLogTagsForAnnotations == null) {
							destLogTagsForAnnotations = new ArrayList<ArrayList<Integer>>();
						}
						destLogTagsForAnnotations.add(null);
					}

					// When no destination data exists yet, it is built from the bean's JSON lines
					// for the current build and stored at index i, but only when the result is
					// non-empty.
					if ((arrListFtpDownloadData == null || arrListFtpDownloadData.isEmpty())) {
						String jsonLines = dataManageProps.getProperty(Messages.getMessage(151260)); 
						ArrayList arrListFtpDownloadDataTemp = DownloadUtil.getSerializedDownloadDataList(jsonLines,WGetDownloadDataDest.genomeBuild);
						if (arrListFtpDownloadDataTemp != null && !arrListFtpDownloadDataTemp.isEmpty()) {
							arrListFtpDownloadData = arrListFtpDownloadDataTemp;
							destDataForAnnotations.set(i, arrListFtpDownloadData);
						}
					}
					
					// readLogFile returns error text, or null when the log is fine.
					if (arrListFtpDownloadData != null && !arrListFtpDownloadData.isEmpty()) {
						String error = DownloadUtil.readLogFile(log_CheckSum, logName, arrListDownloadedLogEntrys,
								arrListFtpDownloadData, jsonResourceFileName, genomeBuild);
						if (error != null) {
							hideProgressDialog();
							
							if(showDialog){	
								JOptionPane.showMessageDialog(MainApp.mainFrame, error, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
								DataDownloadStatusPanel.enabledisableButtonsonError(true);
								return false;
							}
						}
					}//ends for not null and empty
					
				}//ends for loop
			}//ends for not null and empty
			// Restores the build that was current on entry.
			genomeBuild = prevGenomeBuild;//Reset genome build
			// The possibly newly created list is returned through the map for doJob to copy back.
			context.put(Messages.getMessage(150791),	destDataForAnnotations);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			DataDownloadStatusPanel.enabledisableButtonsonError(true);
			return false;
		}
	}
}
