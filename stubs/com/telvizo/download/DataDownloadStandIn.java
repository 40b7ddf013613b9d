/*
 * Stand-in for the SureCall download utility (a separate program of the maker that downloads the annotation data and
 * the software updates, and that cannot be had). DownloadUtil starts it as
 * JAVA ... CLASS main-class data-folder genome-build settings-file mandatory-update.
 * Like it, it holds the lock file of its settings while it runs, reads the source's index and lists, as the program
 * lists them (the folder chosen on the Data Download screen, else the index address of the settings), fetches each
 * entry that its download log lacks into the data folder (entries whose destination starts with message 150957 are
 * zip files, extracted and recorded in the extraction log too), and records it in the download log
 * (destination=source). Failures go to the run log (setting 151336) in its working folder, and the exit code is 1.
 */
package com.telvizo.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import com.telvizo.framework.worker.DownloadUtil;
import com.telvizo.framework.worker.WGetDownloadDataSource;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

public class DataDownloadStandIn {

	private final File dataFolder;
	private final String genomeBuild;
	private final Properties settings;
	private final List<String> errors = new ArrayList<String>();
	private String dataLocation;
	private String indexName;

	DataDownloadStandIn(File dataFolder, String genomeBuild, String settingsFile) {
		this.dataFolder = dataFolder;
		this.genomeBuild = genomeBuild == null || genomeBuild.isEmpty() || genomeBuild.equals("null")
				? GenomeBuildUtil.getDefaultGenomeBuild() : genomeBuild;
		this.settings = PropertyFileReaderWriter.readFile(settingsFile);
	}

	/** The file of the setting, named for the build as DownloadUtil reads it. */
	private File file(String key) {
		return new File(dataFolder, DownloadUtil.getGenomeSpecificLogFileName(settings.getProperty(Messages.getMessage(key)), genomeBuild));
	}

	private Properties read(String source) throws IOException {
		return DownloadUtil.getFileDataAsProperties(source, dataLocation, null, FileUtils.getTempDirectoryPath());
	}

	/** Finds the source as WGetDownloadDataSource does: a folder of an index, else the index address. */
	private void findSource() throws IOException {
		dataLocation = DownloadUtil.getDataLocation(settings, genomeBuild);
		if (dataLocation != null && !dataLocation.trim().isEmpty()) {
			File index = WGetDownloadDataSource.getIndexFile(dataLocation.trim());
			if (index == null) {
				throw new IOException(Messages.getMessage(150775) + Messages.getMessage(150776));
			}
			dataLocation = index.getParentFile().getParentFile().getAbsolutePath();
			indexName = settings.getProperty("index_disk");
		} else {
			dataLocation = null;
			String index = Messages.getMessage(150794);
			indexName = settings.getProperty(index + "_" + genomeBuild, settings.getProperty(index));
			if (indexName == null || indexName.isEmpty()) {
				throw new IOException(Messages.getMessage(150772) + Messages.getMessage(150773));
			}
		}
	}

	/** @return the entries of the source, destination=source, as the program lists them */
	Properties list() throws IOException {
		findSource();
		Properties index = read(indexName);
		Properties versions = index.containsKey("versions") ? read(index.getProperty("versions")) : new Properties();
		Properties entries = new Properties();
		int count = Integer.parseInt(index.getProperty(Messages.getMessage(150795), "0").trim());
		for (int i = 1; i <= count; i++) {
			String list = index.getProperty(String.valueOf(i));
			if (list == null || list.isEmpty()) {
				continue;
			}
			Properties files = read(list);
			for (String group : files.stringPropertyNames()) {
				String version = versions.getProperty(group, "1");
				entries.setProperty(version.equalsIgnoreCase("1") ? group : version + ">" + group, files.getProperty(group));
			}
		}
		return entries;
	}

	/** Copies or extracts one entry into the data folder. */
	void fetch(String destination, String source, Properties extractLog) throws IOException {
		String path = destination.substring(destination.indexOf('>') + 1);
		boolean zip = path.startsWith(Messages.getMessage(150957));
		if (zip) {
			path = path.substring(Messages.getMessage(150957).length());
		}
		if (path.contains("@")) {
			path = path.substring(0, path.indexOf('@'));
		}
		File folder = new File(dataFolder, path);
		folder.mkdirs();
		URL url = dataLocation == null ? new URL(new URL(indexName), source)
				: source.startsWith("file:") || source.contains("://") ? new URL(source) : new File(dataLocation, source).toURI().toURL();
		File target = new File(folder, new File(url.getPath()).getName());
		try (InputStream in = url.openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		if (zip) {
			try (ZipInputStream in = new ZipInputStream(Files.newInputStream(target.toPath()))) {
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					Path out = folder.toPath().resolve(entry.getName()).normalize();
					if (!out.startsWith(folder.toPath())) {
						throw new IOException("Entry outside the folder: " + entry.getName());
					}
					if (entry.isDirectory()) {
						Files.createDirectories(out);
					} else {
						Files.createDirectories(out.getParent());
						Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			target.delete();
			extractLog.setProperty(destination, folder.getAbsolutePath());
		}
	}

	private static void store(Properties properties, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	/** Downloads what the download log lacks. @return true when every entry was fetched */
	boolean run() throws IOException {
		dataFolder.mkdirs();
		File logFile = file("150796");
		File extractFile = file("150944");
		Properties log = logFile.isFile() ? PropertyFileReaderWriter.readFile(logFile.getAbsolutePath()) : new Properties();
		Properties extractLog = extractFile.isFile() ? PropertyFileReaderWriter.readFile(extractFile.getAbsolutePath()) : new Properties();
		try (FileOutputStream lock = new FileOutputStream(new File(logFile.getParentFile(),
				settings.getProperty(Messages.getMessage(151261))), true); FileLock held = lock.getChannel().tryLock()) {
			if (held == null) {
				errors.add(Messages.getMessage(150955));
				return false;
			}
			Properties entries;
			try {
				entries = list();
			} catch (IOException | RuntimeException e) {
				errors.add(String.valueOf(e.getMessage()));
				return false;
			}
			for (String destination : entries.stringPropertyNames()) {
				if (log.containsKey(destination)) {
					continue;
				}
				try {
					fetch(destination, entries.getProperty(destination), extractLog);
					log.setProperty(destination, entries.getProperty(destination));
					store(log, logFile);
					store(extractLog, extractFile);
				} catch (IOException e) {
					errors.add(destination + ": " + e);
				}
			}
		}
		return errors.isEmpty();
	}

	public static void main(String[] args) throws IOException {
		DataDownloadStandIn download = new DataDownloadStandIn(new File(args[0]), args.length > 1 ? args[1] : null,
				args.length > 2 ? args[2] : PropertyFileReaderWriter.getApplicationProperty("DATADOWNLOAD_PROP"));
		boolean done = download.run();
		String runLog = download.settings.getProperty(Messages.getMessage(151336));
		if (!done && runLog != null) {
			String name = runLog + "_" + new SimpleDateFormat("MM_dd_yyyy_hh_mm_ss").format(new Date()) + ".log";
			try (PrintWriter out = new PrintWriter(name, "UTF-8")) {
				for (String error : download.errors) {
					out.println(error);
				}
			}
		}
		for (String error : download.errors) {
			System.err.println(error);
		}
		System.exit(done ? 0 : 1);
	}
}
