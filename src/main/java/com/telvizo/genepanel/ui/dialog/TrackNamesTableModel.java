/*
 * Table model over a list of string rows, each [row number, track name, status], built by
 * TrackNamesDialog. It keeps the lists it is given rather than copies, so edits through setValueAt
 * change those rows directly. Only the name column is editable, and only when the status does not
 * start with the invalid status text.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.Messages;

import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * TrackNamesTableModel implements TableModel & extends DefaultTableModel.
 * 
 * 
 */
class TrackNamesTableModel extends DefaultTableModel implements TableModel {

	List<String> columnNames = null;

	List<List<String>> data = null;

	public TrackNamesTableModel(List<String> columnNames, List<List<String>> rows) {
		this.columnNames = columnNames;
		this.data = rows;
	}

	/**
	 * This method checks whether an existing track name is there in the table
	 * during the execution of import action
	 */
	public boolean containsTrackName(String trackName, int editingRow) {

		// The comparison ignores case and skips editingRow, so a row never matches itself. Rows of
		// any status take part.
		for (int i = 0; i < this.getRowCount(); i++) {
			String oldTrackName = (String) this.getValueAt(i, 1);
			if (i != editingRow && oldTrackName.equalsIgnoreCase(trackName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isCellEditable(int row, int column) {

		if (column == 1) {
			String askedFor = (String) this.getValueAt(row, 2);

			if (askedFor.startsWith(Messages.getMessage(151225))) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data.get(row).get(col);
	}

	@Override
	public String getColumnName(int column) {
		return columnNames.get(column).toString();
	}

	@Override
	public int getRowCount() {
		int rows = 0;
		if (data != null) {
			rows = data.size();
		}
		return rows;
	}

	@Override
	public int getColumnCount() {
		return columnNames.size();
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// Every column reports String, so the table's String default renderer draws every cell.
		return String.class;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

		// Removing and then inserting at the same index replaces the cell and keeps the other
		// columns in place.
		data.get(row).remove(column);
		data.get(row).add(column, (String) value);
	}

}
