package com.telvizo.testutil;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.dbcp.BasicDataSource;

import com.telvizo.genepanel.entities.jdbcDao.JDBCConnectionUtil;
import com.telvizo.genepanel.utility.DBUtil;

/**
 * A test's own database on the server of the DB settings: made anew through the program's own scripts, and named in
 * the settings so that the Spring context uses it.
 */
public class TestDatabase {

	public static void create(String name) throws Exception {
		// The name goes into the settings first, so getJdbcUrl and the Spring context both use
		// this database.
		DBUtil.setProperty(DBUtil.databaseName, name);
		// The drop runs from the postgres database, since a database cannot be dropped over its
		// own connection. No password is given.
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			// The name is put into the SQL as it stands, so it must be a plain identifier.
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + name);
		}
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setUrl(DBUtil.getJdbcUrl());
		dataSource.setUsername(DBUtil.getProperty(DBUtil.databaseUserName));
		JDBCConnectionUtil connectionUtil = new JDBCConnectionUtil();
		connectionUtil.setDataSource(dataSource);
		// The program's scripts build the database anew; a failure fails the test.
		assertTrue(connectionUtil.applyPendingScripts());
		dataSource.close();
	}

	/** An open connection to the database of the settings. */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection(DBUtil.getJdbcUrl(), DBUtil.getProperty(DBUtil.databaseUserName), null);
	}
}
