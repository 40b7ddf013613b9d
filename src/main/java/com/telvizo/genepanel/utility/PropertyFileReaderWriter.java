package com.telvizo.genepanel.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads and writes the settings files of SureCall.
 * <p>
 * The code names a settings file either by its name in /config/application.properties
 * (e.g. "DB_CONFIG_FILE") or by its class-path path (e.g. "/config/help_videos.properties").
 * The shipped file is the default; a file written through {@link #writeFile(Properties, String)}
 * goes to the user's settings folder (${user.home}/.surecall/config) and wins over the default
 * from then on.
 */
public class PropertyFileReaderWriter {
	private static Logger objLogger = Logger.getLogger(PropertyFileReaderWriter.class.getName());

	/** Maps the names of the settings files to their class-path paths. */
	private static final String APPLICATION_FILE = "/config/application.properties";

	private static final String CONFIG_FOLDER = "/config/";

	private static Properties applicationProperties;

	private PropertyFileReaderWriter() {
	}

	/**
	 * @return the class-path path of the settings file of that name, or null if
	 *         there is none
	 */
	public static synchronized String getApplicationProperty(String name) {
		// This is loaded once, on the first call. A missing or unreadable file leaves it empty, so
		// every lookup returns null from then on, with no retry.
		if (applicationProperties == null) {
			applicationProperties = new Properties();
			try (InputStream in = PropertyFileReaderWriter.class.getResourceAsStream(APPLICATION_FILE)) {
				if (in != null) {
					applicationProperties.load(in);
				} else {
					objLogger.error("Missing " + APPLICATION_FILE);
				}
			} catch (IOException e) {
				objLogger.error("Can't read " + APPLICATION_FILE, e);
			}
		}
		return applicationProperties.getProperty(name);
	}

	/**
	 * @return the user's folder of settings that override the shipped ones
	 */
	public static File getUserSettingsFolder() {
		return new File(System.getProperty("user.home"), ".surecall" + File.separator + "config");
	}

	/** Class-path path of a settings file named by name or by path. */
	private static String resolve(String name) {
		// A leading '/' marks a class-path path, which is used as is.
		if (name.startsWith("/")) {
			return name;
		}
		String path = getApplicationProperty(name);
		if (path == null) {
			objLogger.error("No settings file is named " + name);
		}
		return path;
	}

	/** The user's copy of the settings file at that class-path path. */
	private static File userCopy(String path) {
		// For example, "/config/help_videos.properties" becomes help_videos.properties in the user
		// folder, and "/db/x.properties" becomes db/x.properties.
		String relative = path.startsWith(CONFIG_FOLDER) ? path.substring(CONFIG_FOLDER.length()) : path.substring(1);
		return new File(getUserSettingsFolder(), relative);
	}

	/**
	 * @return a stream of the settings file (the user's copy if there is one,
	 *         else the shipped one), or null if there is none
	 */
	public static InputStream getStream(String name) {
		// A name that is an existing file path is read directly, without any lookup.
		File copy = new File(name);
		if (!copy.isFile()) {
			String path = resolve(name);
			if (path == null) {
				return null;
			}
			copy = userCopy(path);
			if (!copy.isFile()) {
				// Without a user's copy, the shipped file is read from the class path.
				InputStream in = PropertyFileReaderWriter.class.getResourceAsStream(path);
				if (in == null) {
					objLogger.error("Missing settings file " + path);
				}
				return in;
			}
		}
		try {
			return new FileInputStream(copy);
		} catch (FileNotFoundException e) {
			objLogger.error("Can't read settings file " + copy, e);
			return null;
		}
	}

	/**
	 * @return the settings of the file; empty if it can't be read
	 */
	public static Properties readFile(String name) {
		// This gives empty settings rather than null, so callers can call getProperty without a
		// null check.
		Properties properties = new Properties();
		try (InputStream in = getStream(name)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			objLogger.error("Can't read settings file " + name, e);
		}
		return properties;
	}

	/**
	 * Writes the settings. A file named by name or by class-path path is
	 * written to the user's settings folder; an existing file given by its file
	 * path is written in place. Failures are logged.
	 */
	public static void writeFile(Properties properties, String name) {
		File target = new File(name);
		// The target is chosen the same way getStream chooses its source, so the next read finds
		// what was written.
		if (!target.isFile()) {
			String path = resolve(name);
			if (path == null) {
				return;
			}
			target = userCopy(path);
			// This makes the user's settings folder on the first write.
			target.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(target)) {
			properties.store(out, null);
		} catch (IOException e) {
			objLogger.error("Can't write settings file " + target, e);
		}
	}
}
