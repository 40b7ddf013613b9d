/*
 * Registers a new common storage location read from the command context. It derives a name and an
 * id for the path, shares a local folder through net share or checks a remote UNC folder, and then
 * saves a CommonStorage record. doJob drives the whole flow. It calls createCommonStoragename
 * before createCommonStorageId because the id embeds the name. For local paths,
 * createCommonStorageId fills the diskDetails field, which saveEntity later reads for the storage
 * type, so state passes between calls on the same instance. saveEntity writes a .ser copy on a
 * background thread, saves the record through the DAO and stores both paths as properties.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.CommonStorage;
import com.telvizo.genepanel.entities.LogicalDiskDetail;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.entities.jdbcDao.JDBCCommonStorageDao;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ProcessCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

/**
 *Class is used to Add New CMS location.
 */
public class AddNewCommonStorageWorker extends Work {

	/**
	 * Set by createCommonStorageId from the wmic row matching the drive; saveEntity reads its
	 * drive type and uses 0 while it is still null.
	 */
	private LogicalDiskDetail diskDetails;
	/**
	 * Must be injected through setGprFactory before doJob, since createCommonStoragename and
	 * saveEntity both call getGPREntityDao on it.
	 */
	private IGPRFactory gprFactory;
	
	/**
	 * This method will save the new cms location in DB.
	 */
	@Override
	public boolean doJob(Context context) {

		// Off Mac, forward slashes become backslashes so the later checks for ":" and splits on
		// "\\" see Windows separators.
		String commonStoragePath = (String) context.get("NEW_COMMONSTORAGE_PATH");
		String driveLetter = null;
		if (!AuthUtility.isMac()) {
			commonStoragePath = commonStoragePath.replace("/", "\\");
		}

		try {

			String commonStorageName = createCommonStoragename(commonStoragePath);
			String commonStorageId = createCommonStorageId(commonStoragePath, commonStorageName);
			
			String hostName = "";   
			String localPath = commonStoragePath;

			// A colon marks a drive path such as "D:\data". The folder is shared and its UNC path
			// becomes the stored network path, while localPath keeps "D:\data" and the drive
			// letter becomes "D".
			if (isLocalPath(commonStoragePath)) {
				System.out.println();
				
				commonStoragePath = shareNewCommonStorageOnNetwork(commonStoragePath, commonStorageName);
				// Null means the folder was missing, unwritable or already held a .ser file, or
				// the share failed; the user has already been shown a dialog.
				if(commonStoragePath ==null || commonStoragePath.isEmpty() ){
					return false;
				}
				driveLetter = getDriveLetter(localPath);
				hostName = PipelineUtil.getLocalHostName();
			} else {// REMOTE SHARED PATH

				// On Mac a remote path gets no folder check and no warning, and hostName stays
				// empty.
				if (!AuthUtility.isMac()) {
					if(checkIfFolderAlreadyShared(commonStoragePath, commonStorageName)){
						return false;
					}
				
					String message = Messages.applyPattern(152197, new String[] { commonStoragePath });
					JOptionPane.showMessageDialog(null, message, Messages.getMessage(152196), JOptionPane.WARNING_MESSAGE);
					// Takes the server part of the UNC path, e.g. "\\server\share" gives "server".
					hostName = getRemoteHostName(commonStoragePath);
				}
			}

			boolean result = saveEntity(commonStorageId, commonStorageName,
					commonStoragePath, localPath, hostName, driveLetter);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * This method will create new CMS id.
	 * @param commonStoragePath
	 * @param commonStorageName
	 * @return
	 */
	public String createCommonStorageId(String commonStoragePath, String commonStorageName) {
		
		commonStoragePath = commonStoragePath.replace("/", "\\");
		String commonStorageId;
		if (isLocalPath(commonStoragePath)) {
			
			// Keeps everything up to and including the first colon, e.g. "D:\data" gives "D:", to
			// match wmic's DeviceID column.
			String drive = commonStoragePath.substring(0,commonStoragePath.indexOf(":")+1);
			String volSerialNumberCommand = "wmic logicaldisk get DeviceID,DriveType,VolumeSerialNumber";
			
			try {
				Map<String, BufferedReader> responseBuffer =  ProcessCreator.startCommonStorageProcess(volSerialNumberCommand);
				
				if (responseBuffer.containsKey("STD_INPUT")) {
					
					BufferedReader stdInput = responseBuffer.get("STD_INPUT");
					// Skips the wmic header and blank lines, splits each row on a run of eight
					// spaces and keeps rows with exactly three fields (DeviceID, DriveType,
					// VolumeSerialNumber). It then picks the row for this drive. If no row
					// matches, get() throws NoSuchElementException, which is not an IOException,
					// so it reaches doJob's catch and doJob returns false.
					diskDetails = stdInput.lines().skip(1).filter(text -> !text.isEmpty())
							.map(text -> text.trim().split("        ")).filter(trimmed -> trimmed.length == 3)
							.map(trimmed -> new LogicalDiskDetail(trimmed[0], trimmed[1], trimmed[2]))
							.collect(Collectors.toList()).parallelStream()
							.filter(detail -> detail.getDeviceId().equals(drive)).findAny().get();
					
					stdInput.close();

					if(diskDetails != null) {
						 // For example, serial "ABCD1234", drive type 3 and name "CMS3" give
						 // "ABCD1234_3_CMS3".
						 commonStorageId = diskDetails.getVolumeSerialNumber()+"_"+ diskDetails.getDriveType() + "_"+ commonStorageName;
						 return commonStorageId;						
					}
				}

				// Reached only when there was no standard stream. In that case the error output is
				// echoed and the method falls through to return "".
				if (responseBuffer.containsKey("STD_ERROR")) {
					BufferedReader stdError = responseBuffer.get("STD_ERROR");
					stdError.lines().forEach(System.out::println);
					stdError.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			
			// For a UNC path the id is built from the remote host name.
			String hostName = getRemoteHostName(commonStoragePath);
			// For example, "\\server\projects" with name "projects" gives "server_UNC_projects".
			commonStorageId = hostName + "_UNC_" + commonStorageName;
			return commonStorageId;
			
		}

		return "";
	}
	
	/**
	 * This method will create new cms name.
	 * @param commonStoragePath
	 * @return
	 */
	public String createCommonStoragename(String commonStoragePath) {
		
		commonStoragePath = commonStoragePath.replace("/", "\\");
		try {
			if (isLocalPath(commonStoragePath)) {
				IGPREntityDao commonStorageDao = gprFactory.getGPREntityDao("CommonStorageDao");
				// A local name is the configured prefix plus the stored count plus one, e.g.
				// prefix "CMS" with 2 saved records gives "CMS3". Any exception here returns "".
				Integer count = (Integer) commonStorageDao.getEntityData(null, "COUNT_COMMON_STORAGE", null);
				String commonStorageName = PipelineUtil.getProperty("COMMONSTORAGE_DIR_NAME")	+ String.valueOf(count + 1);
				return commonStorageName;
			} else {
				// A remote name is the last path segment, e.g. "\\server\projects" gives
				// "projects".
				String commonStorageName = commonStoragePath.substring(commonStoragePath.lastIndexOf("\\") + 1, commonStoragePath.length());
				return commonStorageName;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * This method shares the folder on the network and returns its network path.
	 * @param commonStoragePath
	 * @param commonStorageName
	 * @return
	 */
	public String shareNewCommonStorageOnNetwork(String commonStoragePath, String commonStorageName) {

		// Collapses doubled backslashes; doJob only passes local drive paths here.
		commonStoragePath = commonStoragePath.replace("\\\\", "\\");

		if (commonStorageName == null)
			commonStorageName = commonStoragePath.substring(
					commonStoragePath.lastIndexOf("\\") + 1,
					commonStoragePath.length());

		// Shares the folder under the storage name with no user limit and full access for
		// Everyone; it is run elevated below.
		String[] command = { "net", "share", commonStorageName + "=" + commonStoragePath, "/unlimited",
				"/GRANT:Everyone,FULL" };

		// The UNC path other machines will use. Its existence is tested after the command to
		// confirm the share actually works.
		String localNetworkPath = "\\\\"
				+ PipelineUtil.getLocalHostName() + "\\"
				+ commonStorageName;
		
		// The folder is not shared if it is missing, unwritable or already holds a .ser file;
		// returning null tells doJob to stop.
		if(checkIfFolderAlreadyShared(commonStoragePath, commonStorageName)){
			return null;
		}
		
		boolean result = ProcessCreator.startProcessWithFullUAC(command);

		if (result && new File(localNetworkPath).exists()) {
			return localNetworkPath;
		} else {
			String message = Messages.applyPattern(152199, new String[] { localNetworkPath });
			JOptionPane.showMessageDialog(null, message);
			return null;
		}
	}
	
	/**
	 * This method will fetch the remote host name.
	 * @param remotePath
	 * @return
	 */
	private String getRemoteHostName(String remotePath) {

		// Drops the two leading backslashes and keeps the text up to the next backslash. A path
		// with no further backslash makes indexOf return -1, and substring then throws.
		String temp = remotePath.substring(2, remotePath.length());
		String hostName = temp.substring(0, temp.indexOf("\\") );
		if (hostName != null && !hostName.isEmpty())
			return hostName;

		return "";
	}

	
	/**
	 * This method will update the all details in DB.
	 * @param commonStorageId
	 * @param commonStorageName
	 * @param commonStoragePath
	 * @param localPath
	 * @param hostName
	 * @param driveLetter
	 * @return
	 */
	public boolean saveEntity(String commonStorageId, String commonStorageName, String commonStoragePath, String localPath, String hostName, String driveLetter) {
		
		try {
			CommonStorage commonStorage = new CommonStorage();
			commonStorage.setId(commonStorageId);
			// An empty name, for example after createCommonStoragename failed, falls back to the
			// network path.
			commonStorage.setName(commonStorageName.isEmpty() ? commonStoragePath : commonStorageName);
			commonStorage.setNetworkPath(commonStoragePath);
			commonStorage.setLocalPath(localPath);
			commonStorage.setHostName(hostName);
			commonStorage.setDriveLetter(driveLetter);
			commonStorage.setSelected(true);
			// For remote paths diskDetails is normally unset, so the type is 0.
			int type = diskDetails != null ? diskDetails.getDriveType(): 0;
			commonStorage.setType(type);
			/****Write to Local NetworkPath*************/
			serializeEntiry(commonStorage);
			/**********Save in gpr*****************/
			IGPREntityDao commonStorageDao = gprFactory.getGPREntityDao("CommonStorageDao");
			// serializeEntiry returns at once, so this save can run while the .ser file is still
			// being written.
			commonStorageDao.saveEntity(commonStorage);
			
			PipelineUtil.setProperty("DISTRIBUTED_COMMON_STORAGE", commonStoragePath, false);  
			PipelineUtil.setProperty("DISTRIBUTED_COMMON_STORAGE_LOCAL", localPath, false);
		} catch (Exception e) {			
			JDBCCommonStorageDao.logger.debug("Error occurred while saving entry in db");
			e.printStackTrace();			
			return false;
		}

		return true;
	}

	/**
	 * This method will serialize the cms entity.
	 * @param commonStorage
	 */
	public void serializeEntiry(CommonStorage commonStorage) {
		// The write runs on its own thread, so an IOException is only printed and never affects
		// saveEntity's result.
		new Thread(new Runnable() {


			public void run() {
				
				// The file is named "<name>.ser" inside the network path, e.g.
				// "\\host\CMS3\CMS3.ser". checkIfFolderAlreadyShared looks for exactly this kind
				// of file to refuse registering the folder again.
				File folderPath = new File(commonStorage.getNetworkPath(),commonStorage.getName() + ".ser");
				
						try (FileOutputStream folderPos = new FileOutputStream(folderPath)) {

							ObjectOutputStream folderOos = new ObjectOutputStream(folderPos);

							folderOos.writeObject(commonStorage);
							folderOos.close();
							folderPos.close();

						} catch (IOException e1) {
							e1.printStackTrace();
						}

					}
		}).start(); 
	}
	
	/**
	 * This method will check for local path.
	 * @param message
	 * @return
	 */
	public boolean isLocalPath(String message) {
		// a drive colon means a local path
		if (message.contains(":"))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

	/**
	 * This method will fetch the driver letter.
	 * @param message
	 * @return
	 */
	public String getDriveLetter(String message) {
		// Returns the text before the first colon, e.g. "D:\data" gives "D". A string without a
		// colon comes back whole.
		String[] str = message.split(":");
		return str[0];
	}
	
	/**
	 * Returns true when the folder is not accessible or already holds a serialized common storage.
	 * @param commonStoragePath
	 * @param commonStorageName
	 * @return
	 */
	public boolean checkIfFolderAlreadyShared(String commonStoragePath, String commonStorageName){
		
		File path = new File(commonStoragePath);
		// An access problem also returns true, just like a found .ser file, so callers cannot tell
		// the two cases apart apart from the different dialog.
		if (!path.exists() || !Files.isWritable(Paths.get(commonStoragePath))) {
			String message = Messages.applyPattern(152199, new String[] { commonStoragePath });
			JOptionPane.showMessageDialog(null, message);
			return true;
		}

		File files[] = path.listFiles();
		for (File file : files) {
			// Only regular files count; a subfolder whose name ends in ".ser" is ignored.
			if (file.isFile() && file.getName().endsWith(".ser")) {
				JOptionPane.showMessageDialog(null, Messages.getMessage(152236));
				return true;
			}

		}
		
		return false;
	}

	
	/**
	 * Getter Method.
	 * @return
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * Setter method.
	 * @param gprFactory
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
