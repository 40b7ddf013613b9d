package com.telvizo.genepanel.entities.dao;

import java.util.Properties;

/**
 * Checks on the database server: whether it answers, which database scripts ran, when the data last changed.
 */
public interface IConnectionUtil {

	/** Whether the database answers at the new host and port (the old ones are those in use). */
	boolean testDBConnection(String newHost, String newPort, String oldHost, String oldPort);

	/** The scripts that ran on the database: script name (without .sql) to "1". */
	Properties getScriptProperties();

	/** Creates the database if the server lacks it and runs the database scripts that did not run yet. */
	boolean applyPendingScripts();

	/** When the job data last changed, in GenePanelDateUtil's default format, or null. */
	String getTimeStampFromDBSchema();
}
