// Stand-in for JIDE's commercial DatabaseTableModel (not served by any registry): a read-only table model
// holding the rows of "SELECT <selectStatement> <fromStatement>" run on a JDBC connection, with the column
// labels and classes of the result; refresh() runs the query again.
package com.jidesoft.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DatabaseTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static Logger objLogger = Logger.getLogger(DatabaseTableModel.class.getName());
	private final Connection connection;
	private final String query;
	private String[] columnNames = new String[0];
	private Class<?>[] columnClasses = new Class<?>[0];
	private List<Object[]> rows;
	private boolean adjusting;

	/** selectStatement: the column list (a leading "SELECT" is allowed); fromStatement: "FROM ..." and the rest. */
	public DatabaseTableModel(Connection connection, String selectStatement, String fromStatement) throws SQLException {
		this.connection = connection;
		String select = selectStatement.trim();
		this.query = (select.regionMatches(true, 0, "SELECT ", 0, 7) ? select : "SELECT " + select) + " " + fromStatement;
		load();
	}

	private void load() throws SQLException {
		List<Object[]> loaded = new ArrayList<Object[]>();
		try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery(query)) {
			ResultSetMetaData meta = result.getMetaData();
			String[] names = new String[meta.getColumnCount()];
			Class<?>[] classes = new Class<?>[names.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = meta.getColumnLabel(i + 1);
				try {
					classes[i] = Class.forName(meta.getColumnClassName(i + 1));
				} catch (ClassNotFoundException e) {
					classes[i] = Object.class;
				}
			}
			while (result.next()) {
				Object[] row = new Object[names.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = result.getObject(i + 1);
				}
				loaded.add(row);
			}
			columnNames = names;
			columnClasses = classes;
		}
		rows = loaded;
	}

	private List<Object[]> getRows() {
		if (rows == null) {
			try {
				load();
			} catch (SQLException e) {
				objLogger.error("Query failed: " + query, e);
				rows = new ArrayList<Object[]>();
			}
		}
		return rows;
	}

	/** Drops the rows read so far; the next access reads them again. */
	public void invalidateCache() {
		rows = null;
	}

	/** Runs the query again and tells the listeners (once adjusting ends, if it is under way). */
	public void refresh() {
		invalidateCache();
		getRows();
		if (!adjusting) {
			fireTableDataChanged();
		}
	}

	public void setAdjusting(boolean adjusting) {
		boolean ended = this.adjusting && !adjusting;
		this.adjusting = adjusting;
		if (ended) {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return getRows().size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		return columnClasses[column];
	}

	public Object getValueAt(int row, int column) {
		return getRows().get(row)[column];
	}
}
