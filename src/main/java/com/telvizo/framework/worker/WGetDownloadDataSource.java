/*
 * Builds, for each configured download property bean, the list of downloadable data files and the
 * indices of table rows that changed, then hands both back through the chain context. doJob copies
 * the error-popup flag, the earlier per-bean download lists, the bean name list and the genome
 * build from the context into a parameter map. getDataFromAmazonURL then reads each bean's
 * properties, resolves a local data directory or property-defined data, reads an index whose
 * numbered entries name file lists, and merges the resulting DownloadData entries with the
 * in-memory or serialized list. Each merged list is saved, and genomeBuildVersion is instance
 * state shared by both methods.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.tables.DownloadData;
import com.telvizo.genepanel.ui.view.DataDownloadStatusPanel;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class WGetDownloadDataSource extends Work{

	public static Logger objLogger = Logger.getLogger(WGetDownloadDataSource.class.getName());
	/**
	 * Assigned from the context in doJob, from the params map, or from the default build on first
	 * use; it is never set back to null, so a reused instance keeps the last build.
	 */
	private String genomeBuildVersion = null;

	/**
	 * Returns the result of getDataFromAmazonURL; the table-row and download-data context keys are
	 * overwritten only when that call succeeds, and on failure the status panel's error-button
	 * method is called with true.
	 */
	public boolean doJob(Context context) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SHOW_ERROR_MESSAGE", context.get("SHOW_ERROR_MESSAGE"));
		Object objDownloadData = context.get(Messages.getMessage(150791));
		params.put(Messages.getMessage(150791), objDownloadData);

		params.put("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY", context.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY"));

		// A missing or blank GENOME_BUILD leaves genomeBuildVersion at whatever value it already
		// held.
		Object obj = context.get("GENOME_BUILD");
		if(obj != null && !obj.toString().trim().isEmpty())
		{
			genomeBuildVersion = obj.toString();
		}
		boolean flag = getDataFromAmazonURL(params);
		if(flag)
		{
			Object tableRow = params.get(Messages.getMessage(150790));
			context.put(Messages.getMessage(150790), tableRow);
			Object downloadData = params.get(Messages.getMessage(150791));
			context.put(Messages.getMessage(150791), downloadData);
		}

		if(!flag) {
			DataDownloadStatusPanel.enabledisableButtonsonError(!flag);

		}
		return flag;
	}

	/**
	 * Returns false after an error dialog (when allowed) for missing data settings, a missing
	 * directory or index file, an unparsable index count or any exception; otherwise stores the
	 * row sets and lists in params and returns true.
	 */
	public boolean getDataFromAmazonURL(HashMap<String, Object> params) {

		boolean showErrorMsg = true;
		// The default build is used only when neither an earlier call nor the context supplied
		// one.
		if(genomeBuildVersion == null){ genomeBuildVersion = GenomeBuildUtil.getDefaultGenomeBuild(); }

		objLogger.debug(Messages.getMessage(150767));

		Object objErrorMsg = params.get("SHOW_ERROR_MESSAGE");
		// Boolean.valueOf turns any non-empty text other than "true" (any case) into false, so
		// popups stay on only when the key is absent, empty or "true".
		if(objErrorMsg != null && !objErrorMsg.toString().isEmpty()) {
			showErrorMsg = Boolean.valueOf(objErrorMsg.toString());
		}

		// doJob never puts this key in the map, so only a caller passing its own map can override
		// the build here.
		Object obje = params.get("GENOME_BUILD");
		if(obje != null && !obje.toString().trim().isEmpty())
		{
			genomeBuildVersion = obje.toString();
		}
		if(genomeBuildVersion.contains(",")){
			PipelineUtil.convertStringToList(genomeBuildVersion);
		}

		// Position i is expected to hold the list for the i-th bean name; the cast is unchecked.
		ArrayList<ArrayList<DownloadData>> downloadDataList = (ArrayList<ArrayList<DownloadData>>) params.get(Messages
				.getMessage(150791));


		ArrayList<String> downloadMangPropBeanName = (ArrayList<String>) params.get("DOWNLOAD_MANG_PROPERTY_BEAN_NAME_KEY");

		try {
			int numIndices = 0;
			File indexFile = null;

			if(downloadDataList == null) { downloadDataList = new ArrayList<ArrayList<DownloadData>>(); }
			// One entry per bean: the indices, within that bean's merged list, of the rows to
			// refresh in the table.
			ArrayList<ArrayList<Integer>> tableRowChangeSet = new ArrayList<ArrayList<Integer>>();


			// With no bean names the loop is skipped and the method still succeeds, returning an
			// empty row set.
			if(downloadMangPropBeanName != null && !downloadMangPropBeanName.isEmpty()) {
				String errorMsg;
				//If there is no proxy settings and if the error message popup is required to
				//be shown. Show popup Message
				if(ProxyUtil.getSetProxySetting().size() == 0 && showErrorMsg){
					// The missing-proxy popup only warns; processing of the beans continues after
					// it.
					errorMsg = Messages.getMessage(150786);
					objLogger.error(errorMsg);
					JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150787), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				}

				for(int dmIndx = 0; dmIndx < downloadMangPropBeanName.size(); dmIndx++)
				{
					String reqPropertyFileName = downloadMangPropBeanName.get(dmIndx);
					Properties props = new Properties();
					objLogger.info(Messages.getMessage(150768));
					// A bean that is not a Properties object raises ClassCastException, which the
					// general handler turns into false.
					props = (Properties) MainApp.getSpringAppContext().getBean(reqPropertyFileName);
					//Property for data extraction
					String strData = props.getProperty(Messages.getMessage(150793));

					//Property for index extraction
					String strIndexFile = props.getProperty(Messages.getMessage(150794)+"_"+genomeBuildVersion);
					// The build-specific key, index key plus "_" plus the build, takes precedence
					// over the plain key.
					if(strIndexFile == null) { //Use Non-Build version specific indexfiles
						strIndexFile = props.getProperty(Messages.getMessage(150794));
					}

					//Property to check if other version of files / files under different directories
					//exists or not
					String extractAllData = props.getProperty(Messages.getMessage(151258));

					// A non-blank location switches to reading from a local directory; otherwise
					// dataLocation becomes null and the bean must define the data property, or the
					// method fails.
					String dataLocation = DownloadUtil.getDataLocation(props, genomeBuildVersion);
					if(dataLocation == null || dataLocation.trim().length() == 0) {
						//Use the data location from property file
						objLogger.info(Messages.getMessage(150769));
						// Null, not a blank string, is passed on to getFileDataAsProperties.
						dataLocation = null;
						if(strData == null || strData.isEmpty()) {
							objLogger.debug(Messages.getMessage(150771));
							if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150772) + Messages.getMessage(150773), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					} else if(dataLocation.trim().length() > 0) {
						objLogger.info(Messages.getMessage(150770));
						dataLocation = dataLocation.trim();

						// The configured local path must exist before any search for the index
						// file.
						File file = new File(dataLocation);
						if(!file.exists()) {
							String msg = Messages.applyPattern(150774, new Object[]{dataLocation});
							objLogger.debug(msg);
							if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
							return false;
						}

						//Index File
						strIndexFile = props.getProperty("index_disk");
						//Get Index File from the disk
						indexFile = getIndexFile(dataLocation);
						// getIndexFile searches the directory tree recursively for a file named
						// exactly as the index key.
						if(indexFile == null) {
							String msg = Messages.getMessage(150775) + Messages.getMessage(150776);
							objLogger.debug(msg);
							if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
							return false;
						}

						// dataLocation is reset to the directory above the index's folder, e.g. an
						// index at /d/data/sub/idx gives /d/data.
						File indexFileParent = indexFile.getParentFile();
						File dataLocationParent = indexFileParent.getParentFile();
						// When the index's folder has no parent, the first piece of its path split
						// by the pattern is used, but only if the split yields more than one
						// piece; otherwise the trimmed configured path is kept.
						if(dataLocationParent == null) {
							String[] arr = indexFileParent.getAbsolutePath().split("\\\\ |  /");
							if(arr != null && arr.length > 1) {
								dataLocation = arr[0];
							}
						} else {
							dataLocation = dataLocationParent.getAbsolutePath();
						}
					}

					// Falls back to the system temp directory when the bean has no tempDir
					// property.
					String tempLoc = props.getProperty("tempDir", FileUtils.getTempDirectoryPath());

					Properties propertyData= DownloadUtil.getFileDataAsProperties(strIndexFile, dataLocation, extractAllData, tempLoc);
					// An empty index only warns and moves on to the next bean; no row set is added
					// for it, and its slot is padded with null if a later bean is processed.
					if(propertyData.keySet().isEmpty()) {
						objLogger.debug(Messages.getMessage(150781));
						String msg = Messages.getMessage(150775) + Messages.getMessage(150777);
						if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					}
					else {

						//Get the number of indices to be read, which is set in properties and store it in numIndices
						String strIndex = propertyData.getProperty(Messages.getMessage(150795));

						try {
							// A missing count key gives a null string, which also throws
							// NumberFormatException and ends the method with false.
							numIndices = Integer.parseInt(strIndex);
						} catch (NumberFormatException e) {
							objLogger.debug(Messages.getMessage(150782));
							String msg = Messages.getMessage(150775) + Messages.getMessage(150777);
							if(showErrorMsg)
								JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
							return false;
						}
						Properties versionProperties = null;
						// The optional "versions" entry names a file mapping file groups to
						// version numbers.
						if(propertyData.containsKey("versions")) {
							versionProperties = DownloadUtil.getFileDataAsProperties(propertyData.getProperty("versions"),  dataLocation, extractAllData, tempLoc);
						}
						int count = 0;
						ArrayList<DownloadData> tempDownloadDataList = new ArrayList<DownloadData>();
						ArrayList<Integer> tempTableRowChangeList = new ArrayList<Integer>();
						// Entries are keyed "1" to numIndices; e.g. numIndices 3 reads keys "1",
						// "2" and "3", skipping any that are absent or empty, and each names a
						// file of group-to-file-name pairs.
						for(int iteratorLoopCount = 0; iteratorLoopCount < numIndices; iteratorLoopCount++) {
							String strFileData= propertyData.getProperty(iteratorLoopCount+1+"");
							if(strFileData == null || strFileData.isEmpty()) { continue; }
							Properties propertiesObtained = DownloadUtil.getFileDataAsProperties(strFileData, dataLocation, extractAllData, tempLoc);
							Set<Object> keys = propertiesObtained.keySet();
							if(keys.isEmpty()) {
								String logMsg = Messages.applyPattern(150783, new Object[]{iteratorLoopCount+1});
								objLogger.debug(logMsg);
							}
							else{
								for(Object key : keys) {
									String fileName = propertiesObtained.getProperty((String) key).toString();
									String fileGroup = key.toString();
									// A version other than "1" prefixes the group, so version "2"
									// for group G gives "2>G"; version "1" leaves the group
									// unchanged.
									if(versionProperties != null && !versionProperties.isEmpty() && versionProperties.containsKey(key)) {
										String version = versionProperties.getProperty(fileGroup);
										if(!version.equalsIgnoreCase("1")) {
											fileGroup = version + ">" + fileGroup;
										}
									}
									// make new object with fileName and fileGroup
									DownloadData downloadDataObj = new DownloadData(fileName, fileGroup, "Not Downloaded");
									tempDownloadDataList.add(downloadDataObj);
									// count is the entry's position in tempDownloadDataList, so
									// the fresh row list is 0 to n-1, marking every new entry as
									// changed.
									tempTableRowChangeList.add(count);
									count++;
								}
							}

						}

						int propIndxVal = dmIndx;
						ArrayList<DownloadData> selDownloadDataList = null;
						if(downloadDataList.size() > propIndxVal){
							selDownloadDataList = downloadDataList.get(propIndxVal);
						}else{
							// Pads with null so the later set at this bean's index is in range;
							// e.g. size 1 and index 2 adds two nulls, giving size 3.
							while(downloadDataList.size() <= propIndxVal){
								downloadDataList.add(null);
							}
						}

						// With nothing in memory for this bean, the list saved earlier for this
						// bean's file and build is reused.
						if(selDownloadDataList == null || selDownloadDataList.isEmpty()) {
							String propFileName = props.getProperty(Messages.getMessage(151260));

							ArrayList<DownloadData> serializedList = DownloadUtil.getSerializedDownloadDataList(propFileName, genomeBuildVersion);
							if(serializedList != null && !serializedList.isEmpty()) {
								selDownloadDataList = serializedList;
							}
						}

						ArrayList<Integer> tableRowInfo = new ArrayList<Integer>();
						if(selDownloadDataList != null) {
							objLogger.debug(Messages.getMessage(150958));
							setProgressBarMsg(Messages.getMessage(150958));
							System.out.println(Messages.getMessage(150958));
							// Merge by DownloadData.equals: pending entries absent from the new
							// index become "Not Available", pending entries still present keep
							// their row, "Not Available" entries that reappear revert to "Not
							// Downloaded", and any other status is left alone and not marked.
							for(int i = 0; i < selDownloadDataList.size(); i++) {
								DownloadData object = selDownloadDataList.get(i);
								String status = object.getDownloadStatus();
								if(status.compareToIgnoreCase("Not Downloaded") == 0 || status.compareToIgnoreCase("Downloaded but not extracted") == 0) {
									if(!tempDownloadDataList.contains(object)) {
										object.setDownloadStatus("Not Available");
									} else {
										tableRowInfo.add(i);
									}
								} else if(status.compareToIgnoreCase("Not Available") == 0) {
									if(tempDownloadDataList.contains(object)){
										object.setDownloadStatus("Not Downloaded");
										tableRowInfo.add(i);
									}
									//No need to add in table.
								}
							}

							// Entries new to the index are appended, and their row is the last
							// position after each append.
							for(int i = 0; i < tempDownloadDataList.size(); i++) {
								if(!selDownloadDataList.contains(tempDownloadDataList.get(i))) {
									selDownloadDataList.add(tempDownloadDataList.get(i));
									tableRowInfo.add(selDownloadDataList.size() - 1);
								}
							}
						}
						else {
							// With no earlier list, the fresh list and its all-rows change set are
							// used as they are.
							selDownloadDataList = tempDownloadDataList;
							tableRowInfo = tempTableRowChangeList;
						}

						//Set the obtained data in main list as main list may have been updated during the proccessing
						downloadDataList.set(propIndxVal, selDownloadDataList);
						// Pads with null so this bean's row set lands at position dmIndx, keeping
						// both result lists aligned by bean.
						while(tableRowChangeSet.size() < propIndxVal){
							tableRowChangeSet.add(null);
						}
						tableRowChangeSet.add(tableRowInfo);
						String propFileName = props.getProperty(Messages.getMessage(151260));
						// A failed save only warns; the bean counts as processed and the method
						// can still return true.
						boolean success = DownloadUtil.saveDownloadDataList(selDownloadDataList, propFileName, genomeBuildVersion);
						if(!success) {
							if(showErrorMsg)
								JOptionPane.showMessageDialog(null, Messages.getMessage(150956)
										, Messages.getMessage(150198)
										, JOptionPane.ERROR_MESSAGE);
							objLogger.debug(Messages.getMessage(150956));
						}
					}
				}
			}

			// Results reach params only when every bean was processed without an early return or
			// exception.
			params.put(Messages.getMessage(150790), tableRowChangeSet);
			params.put(Messages.getMessage(150791), downloadDataList);

		} catch (FileNotFoundException e) {
			hideProgressDialog();
			e.printStackTrace();
			objLogger.debug(e.getMessage());
			String msg = Messages.getMessage(150772) + Messages.getMessage(150778);
			objLogger.debug(msg);
			if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, msg, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (final Exception objException) {
			hideProgressDialog();
			objException.printStackTrace();
			objException.getMessage();
			String logMessage = Messages.getMessage(150772) + Messages.getMessage(150780);
			if(showErrorMsg) JOptionPane.showMessageDialog(MainApp.mainFrame, logMessage, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Get the index file from given directory
	 */
	public static File getIndexFile(String dir) {
		Set<File> fileSet = new HashSet<File>();
		getAllFilesList(dir, fileSet);
		// HashSet iteration order is unspecified, so if several files share the index name, which
		// one is returned is not fixed.
		Iterator<File> itr = fileSet.iterator();
		while(itr.hasNext()){
			File fileNode = itr.next();
			if(fileNode.isFile() && fileNode.getName().equals(Messages.getMessage(150794))){
				return fileNode;
			}
		}
		return null;
	}

	/**
	 * Recursively adds every regular file under dirPath to fileSet; listFiles returns null for a
	 * path that is not a readable directory, and the loop then throws NullPointerException.
	 */
	public static void getAllFilesList(String dirPath, Set<File> fileSet){
		File f = new File(dirPath);
		File[] files = f.listFiles();

		for(File file : files){
			if(file.isFile()){
				fileSet.add(file);
			} else if(file.isDirectory()) {
				getAllFilesList(file.getAbsolutePath(), fileSet);
			}
		}
	}

}
