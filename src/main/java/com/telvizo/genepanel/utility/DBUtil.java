package com.telvizo.genepanel.utility;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The database settings (host, port, user, database name, and the host of the job queue), read from the settings
 * file DB_CONFIG_FILE. Changes are kept in memory until {@link #saveDBConfigSettings()} writes them to the user's
 * copy of that file. The data source of the Spring context takes its URL and user from here.
 */
public class DBUtil {
	private static Logger objLogger = Logger.getLogger(DBUtil.class.getName());

	public static final String databaseHost = "DB_HOST";
	public static final String databasePort = "DB_PORT";
	public static final String databaseUserName = "DB_USER";
	public static final String databaseName = "DB_NAME";
	public static final String hornetQHost = "HORNETQ_HOST";

	private static final String DB_CONFIG_FILE = "DB_CONFIG_FILE";

	private static Properties dbProperties;

	/**
	 * This is synchronized so that concurrent first calls read the file once and all share one
	 * Properties.
	 */
	private static synchronized Properties getProperties() {
		if (dbProperties == null) {
			dbProperties = PropertyFileReaderWriter.readFile(DB_CONFIG_FILE);
		}
		return dbProperties;
	}

	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}

	public static void setProperty(String key, String value) {
		// The change is kept in memory only. Nothing reaches the file until saveDBConfigSettings.
		getProperties().setProperty(key, value);
	}

	/** Writes the settings to the user's copy of the DB settings file. */
	public static void saveDBConfigSettings() {
		objLogger.info("Saving the database settings");
		PropertyFileReaderWriter.writeFile(getProperties(), DB_CONFIG_FILE);
	}

	/** jdbc:postgresql://host:port/name of the settings (strings sent untyped, so that the server casts them). */
	public static String getJdbcUrl() {
		// A missing setting shows up as "null" in the URL, so the connection fails there and not
		// here.
		return "jdbc:postgresql://" + getProperty(databaseHost) + ":" + getProperty(databasePort) + "/"
				+ getProperty(databaseName) + "?stringtype=unspecified";
	}
}
