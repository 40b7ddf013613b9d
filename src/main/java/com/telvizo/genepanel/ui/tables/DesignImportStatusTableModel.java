package com.telvizo.genepanel.ui.tables;

import com.telvizo.genepanel.utility.Messages;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * <code><pre>
 * CLASS:
 *  DesignImportStatusTableModel
 *
 * DESCRIPTION:
 * This class is used to create the table model for the DesignImportStatusTable
 *  </pre></code>
 * 
 */
public class DesignImportStatusTableModel extends DefaultTableModel {

	/**
	 * Read-only four-column model over strings of the form "name:status:description".
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These indices must follow the order of columnNames in init.
	 */
	public static final int NO_COLUMN_INDEX = 0;
	
	public static final int NAME_COLUMN_INDEX = 1;

	public static final int STATUS_INDEX = 2;

	public static final int DESCRIPTION_INDEX = 3;

	/** The column names. */
	protected String[] columnNames = null;

	/** The status entries. */
	ArrayList<String> statusEntries;

	/**
	 * Default Constructor with specified status entries.
	 * 
	 * @param statusEntries
	 *            the status entries
	 */
	public DesignImportStatusTableModel(final ArrayList<String> statusEntries) {
		this.statusEntries = statusEntries;
		init();
	}

	/**
	 * Initializes the column names.
	 */
	private void init() {
		// The order here is number, name, status, description, matching the index constants.
		columnNames = new String[] { Messages.getMessage(150251),
				Messages.getMessage(150350), Messages.getMessage(150254),
				Messages.getMessage(150691) };
	}

	/**
	 * Gets the column count.
	 * 
	 * @return the column count
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int col) {
		return columnNames[col];
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		// A null list gives an empty table. This method is also reached from DefaultTableModel's
		// own constructor, before statusEntries is assigned.
		if (statusEntries != null) {
			return statusEntries.size();
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(final int col) {
		return super.getColumnClass(col);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) {

		// No cell is ever editable.
		return false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(final int row, final int col) {

		Object objectItem = null;
		// each entry is "name:status:description"
		String vals[] = statusEntries.get(row).split(":");
		// Given "p1:Done:ok", the name is "p1", the status "Done" and the description "ok".
		// "p1:Done" gives an empty description. "a:b:c:d" shows only "c" as the description.
		switch (col) {
		case NO_COLUMN_INDEX:
			// Row numbers start at 1 and are boxed as Integer, while the column class stays the
			// inherited Object.
			objectItem = row + 1;
			break;
		case NAME_COLUMN_INDEX:
			objectItem = vals[0];
			break;
		case STATUS_INDEX:
			objectItem = vals[1];
			break;
		case DESCRIPTION_INDEX:
			objectItem = vals.length > 2 ? vals[2] : "";
			break;
		default:
			objectItem = "";
			break;
		}
		return objectItem;

	}

}
