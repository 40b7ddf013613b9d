/*
 * Checks a PostgreSQL server and brings its schema up to date. applyPendingScripts first makes
 * sure the configured database exists, then reads which scripts db_script already records. It then
 * walks the classpath script list and runs each unrecorded script together with its db_script row
 * in one transaction. testDBConnection opens its own DriverManager connection to the given host
 * and port. The other methods use the injected data source, which has to be set first.
 */
package com.telvizo.genepanel.entities.jdbcDao;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import com.telvizo.genepanel.entities.dao.IConnectionUtil;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.GenePanelDateUtil;

/**
 * The database checks of the program, and the database scripts: /db/scripts.list names the scripts of /db in the
 * order they apply; {@link #applyPendingScripts()} runs those that the table db_script does not record yet.
 */
public class JDBCConnectionUtil implements IConnectionUtil {
	private static Logger objLogger = Logger.getLogger(JDBCConnectionUtil.class.getName());

	/**
	 * The list holds one script name per line. A ".sql" in the name is removed and blank lines are
	 * skipped.
	 */
	private static final String SCRIPTS = "/db/scripts.list";

	private DataSource dataSource;

	@Override
	public boolean testDBConnection(String newHost, String newPort, String oldHost, String oldPort) {
		// Only host and port come from the arguments; the database name and user still come from
		// the settings.
		String url = "jdbc:postgresql://" + newHost + ":" + newPort + "/" + DBUtil.getProperty(DBUtil.databaseName);
		objLogger.info("Testing the database at " + newHost + ":" + newPort + " (in use: " + oldHost + ":" + oldPort + ")");
		try (Connection connection = DriverManager.getConnection(url, DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			// The check waits up to five seconds for an answer.
			return connection.isValid(5);
		} catch (SQLException e) {
			objLogger.warn("No database at " + url + ": " + e.getMessage());
			return false;
		}
	}

	@Override
	public Properties getScriptProperties() {
		Properties scripts = new Properties();
		try (Connection connection = dataSource.getConnection();
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SELECT script_name, status FROM db_script")) {
			while (result.next()) {
				// Status is kept as text, and applyPendingScripts counts only "1" as done.
				scripts.setProperty(result.getString(1), result.getString(2));
			}
		} catch (SQLException e) {
			// If the query fails, for example because db_script does not exist yet, the result is
			// empty and every listed script counts as pending.
			objLogger.info("No scripts recorded: " + e.getMessage());
		}
		return scripts;
	}

	@Override
	public String getTimeStampFromDBSchema() {
		try (Connection connection = dataSource.getConnection();
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SELECT max(last_updated) FROM job_summary")) {
			// max() over an empty table still returns one row holding null, so both an empty table
			// and no row give null.
			Timestamp last = result.next() ? result.getTimestamp(1) : null;
			return last == null ? null : GenePanelDateUtil.getDefaultDateFormat().format(last);
		} catch (SQLException e) {
			objLogger.error("Can't read the time of the last job change: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Creates the database of the settings if the server lacks it, then runs the scripts of /db/scripts.list that
	 * did not run yet, each in one transaction, and records them in db_script.
	 *
	 * @return whether all pending scripts ran
	 */
	@Override
	public boolean applyPendingScripts() {
		try {
			createDatabaseIfAbsent();
			// This is read once, before any script of this call runs.
			Properties done = getScriptProperties();
			for (String name : IOUtils.readLines(JDBCConnectionUtil.class.getResourceAsStream(SCRIPTS),
					StandardCharsets.UTF_8)) {
				// A line " 001_init.sql " becomes "001_init", the key that runScript records.
				String script = name.trim().replace(".sql", "");
				if (!script.isEmpty() && !"1".equals(done.getProperty(script))) {
					// The first failing script throws and ends the loop. Scripts that ran before
					// it stay committed and recorded.
					runScript(script);
				}
			}
			return true;
		} catch (SQLException | IOException | NullPointerException e) {
			objLogger.error("Database scripts failed: " + e.getMessage(), e);
			return false;
		}
	}

	private void runScript(String script) throws SQLException, IOException {
		String sql;
		try (InputStream in = JDBCConnectionUtil.class.getResourceAsStream("/db/" + script + ".sql")) {
			sql = IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		try (Connection connection = dataSource.getConnection()) {
			// The script and its db_script row commit together. A failure rolls both back, so the
			// script stays pending for the next call.
			connection.setAutoCommit(false);
			try (Statement statement = connection.createStatement();
					PreparedStatement record = connection.prepareStatement(
							"INSERT INTO db_script (script_name, status) VALUES (?, '1')")) {
				// The whole file goes to a single execute, so it may hold several statements
				// separated by semicolons.
				statement.execute(sql);
				record.setString(1, script);
				record.executeUpdate();
				connection.commit();
				objLogger.info("Database script " + script + " applied");
			} catch (SQLException e) {
				connection.rollback();
				// The exception is rethrown after the rollback, so applyPendingScripts stops and
				// returns false.
				throw e;
			}
		}
	}

	private void createDatabaseIfAbsent() throws SQLException {
		try (Connection connection = dataSource.getConnection()) {
			// If a connection opens, the database already exists and nothing is created.
			return;
		} catch (SQLException e) {
			Throwable cause = e; // the pool wraps the driver's exception
			// SQLSTATE 3D000 is PostgreSQL's invalid_catalog_name, the error for a database that
			// does not exist.
			while (cause != null && !(cause instanceof SQLException && "3D000".equals(((SQLException) cause).getSQLState()))) {
				cause = cause.getCause();
			}
			if (cause == null) {
				// Any other connection failure is passed on and is not treated as a missing
				// database.
				throw e;
			}
		}
		String name = DBUtil.getProperty(DBUtil.databaseName);
		String url = "jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost) + ":"
				+ DBUtil.getProperty(DBUtil.databasePort) + "/postgres";
		try (Connection connection = DriverManager.getConnection(url, DBUtil.getProperty(DBUtil.databaseUserName), null);
				Statement statement = connection.createStatement()) {
			// Double quotes are removed from the name so it stays one quoted identifier, and the
			// quoting keeps its letter case.
			statement.execute("CREATE DATABASE \"" + name.replace("\"", "") + "\"");
			objLogger.info("Database " + name + " created");
		}
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
