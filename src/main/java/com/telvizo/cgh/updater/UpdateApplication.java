package com.telvizo.cgh.updater;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The software updater of SureCall. In the program it tells whether a downloaded update is newer than the version
 * that runs; started as its own process (SOFTWARE_UPDATER_MAIN_CLASS) while the program closes, it installs the
 * downloaded update into the program's folder (its working folder), records the new version in the
 * UPDATE_VERSION_FILE and leaves the UPDATE_STATUS_FILE whose message the program shows at its next start.
 * <p>
 * The downloaded update is the folder SOFTWARE_UPDATE_FOLDER of the common storage: its version file
 * (message 151288 + ".properties", key 151288) and the program files to install (folder SureCall).
 * On a Mac the program is the bundle NAME.app, whose Contents/MacOS folder holds its start script.
 */
public class UpdateApplication {
	private static Logger objLogger = Logger.getLogger(UpdateApplication.class.getName());

	public static final String APP_EXTENSION = ".app";

	public static final String CONTENTS_FOLDER = "Contents";

	public static final String MacOS_FOLDER = "MacOS";

	/** Folder of the downloaded update that holds the program files to install. */
	static final String FILES_FOLDER = "SureCall";

	/**
	 * @param settings the program's settings (COMMON_STORAGE_DIR, SOFTWARE_UPDATE_FOLDER)
	 * @param currentVersion the version that runs
	 * @return true when a downloaded update is newer than the current version
	 */
	public boolean isThereApplicationUpdateAvailable(Properties settings, String currentVersion) {
		String version = getDownloadedVersion(settings);
		objLogger.debug("Downloaded update: " + version + ", running: " + currentVersion);
		// Only a strictly newer download counts; an equal or older one gives false, as does none.
		return version != null && PipelineUtil.versionComparator(currentVersion, version) < 0;
	}

	/**
	 * @return the folder of the downloaded update
	 */
	static File getUpdateFolder(Properties settings) {
		// Without SOFTWARE_UPDATE_FOLDER the folder is named "SoftwareUpdate".
		return new File(PipelineUtil.expand(settings.getProperty("COMMON_STORAGE_DIR")),
				settings.getProperty("SOFTWARE_UPDATE_FOLDER", "SoftwareUpdate"));
	}

	/**
	 * @return the version of the downloaded update, or null when none is downloaded
	 */
	static String getDownloadedVersion(Properties settings) {
		String key = Messages.getMessage(151288);
		// The file name and the key inside it are the same message, 151288.
		File versionFile = new File(getUpdateFolder(settings), key + ".properties");
		// No version file means no downloaded update.
		if (!versionFile.isFile()) {
			return null;
		}
		Properties version = new Properties();
		try (InputStream in = new FileInputStream(versionFile)) {
			version.load(in);
		} catch (IOException e) {
			objLogger.error("Can't read " + versionFile, e);
			// An unreadable version file is logged and treated as no update.
			return null;
		}
		return version.getProperty(key);
	}

	/**
	 * Installs the downloaded update into the folder: copies its program files over the folder's.
	 *
	 * @return the version installed
	 * @throws IOException when no update is downloaded or a file can't be copied
	 */
	public String install(Properties settings, File programFolder) throws IOException {
		String version = getDownloadedVersion(settings);
		File files = new File(getUpdateFolder(settings), FILES_FOLDER);
		// Both parts are checked before any file is copied.
		if (version == null || !files.isDirectory()) {
			throw new IOException(Messages.applyPattern(151502, new Object[] { getUpdateFolder(settings) }));
		}
		// Merges: files of the update overwrite same-named ones, other files of the program folder
		// stay.
		FileUtils.copyDirectory(files, programFolder);
		// The new version is recorded only after the copy succeeded; it is stored under message
		// 151289, not 151288.
		Properties versionFile = PropertyFileReaderWriter.readFile("UPDATE_VERSION_FILE");
		versionFile.setProperty(Messages.getMessage(151289), version);
		PropertyFileReaderWriter.writeFile(versionFile, "UPDATE_VERSION_FILE");
		return version;
	}

	/**
	 * The updater process: waits for the program to close (argument: seconds, else RESTART_DELAY), installs the
	 * update into the working folder and writes the status file there.
	 */
	public static void main(String[] args) throws Exception {
		// A non-numeric argument throws here, before anything is installed or a status file is
		// written.
		int delay = args.length > 0 ? Integer.parseInt(args[0]) : PipelineUtil.getIntProperty("RESTART_DELAY", 5);
		// The wait lets the closing program let go of its files; 1000L keeps the millisecond
		// product in long.
		Thread.sleep(delay * 1000L);
		// The updater must be started in the program's folder: that is where it installs.
		File folder = new File(".").getAbsoluteFile();
		String message;
		try {
			String version = new UpdateApplication().install(PipelineUtil.getAppProperties(), folder);
			message = Messages.applyPattern(151503, new Object[] { version });
		} catch (IOException e) {
			objLogger.error("Update failed", e);
			message = Messages.applyPattern(151504, new Object[] { e.getMessage() });
		}
		// Written whatever the outcome, in UTF-8, for the program to show at its next start.
		try (PrintWriter status = new PrintWriter(new File(folder, PipelineUtil.getProperty("UPDATE_STATUS_FILE")), "UTF-8")) {
			status.println(message);
		}
	}
}
