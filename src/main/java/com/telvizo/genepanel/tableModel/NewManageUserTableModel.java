/*
 * Loads the user rows through the Jide database table model. The select query is built by passing
 * five localized messages to the select pattern, and the from clause is looked up by key. Every
 * column is shown as text, the status column is turned into one of two messages, and only the edit
 * column can be edited.
 */
package com.telvizo.genepanel.tableModel;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.QueryProperties;
import com.jidesoft.database.DatabaseTableModel;

import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The users of the Manage User Accounts table: id, user name, role, state (active or inactive) and the edit column.
 */
public class NewManageUserTableModel extends DatabaseTableModel {

	private static final long serialVersionUID = -2317654023569014874L;

	/**
	 * Zero-based index of the column whose raw Boolean value getValueAt replaces with a message.
	 */
	private static final int STATUS = 3;
	private static final int EDIT = 4;

	public NewManageUserTableModel(BasicDataSource basicDataSource, String selectQuery, String fromQuery) throws SQLException {
		super(
			basicDataSource.getConnection(),
			QueryProperties.applyPattern(
				selectQuery,
				new Object[] {
					Messages.getMessage(150251),
					Messages.getMessage(150232),
					Messages.getMessage(150253),
					Messages.getMessage(150249),
					Messages.getMessage(150246)
				}),
			QueryProperties.getQuery(fromQuery));
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Status is a String too, because getValueAt replaces its Boolean with message text.
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = super.getValueAt(rowIndex, columnIndex);
		if (STATUS == columnIndex) {
			// Any value other than Boolean.TRUE, including null, shows message 150248's
			// counterpart 150247.
			return Messages.getMessage(Boolean.TRUE.equals(value) ? 150248 : 150247);
		}
		return value;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the edit column is editable, so that only its cells take clicks.
		return EDIT == columnIndex;
	}
}
