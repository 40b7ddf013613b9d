package com.telvizo.genepanel.ui.tables;

import com.jidesoft.grid.JideTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * <code><pre>
 * CLASS:
 *  DesignImportStatusTable
 *
 * DESCRIPTION:
 * This class is used to create the design import status table.
 *  </pre></code>
 * 
 */

public class DesignImportStatusTable extends JideTable {

	/**
	 * JideTable that shows import status lines through a DesignImportStatusTableModel, with narrow
	 * number and status columns.
	 */
	private static final long serialVersionUID = 1L;

	/** The status table model. */
	public DesignImportStatusTableModel statusTableModel = null;

	/** The status list. */
	private ArrayList<String> statusList = null;

	/**
	 * Instantiates a new design imported status table.
	 * 
	 * @param statusList
	 *            the status list
	 */
	public DesignImportStatusTable(final List<String> statusList) {
		super();
		// The cast requires an ArrayList. Any other List implementation throws ClassCastException.
		this.statusList = (ArrayList<String>) statusList;
		init();
	}

	/**
	 * Initialize table with status.
	 */
	public void init() {
		// The model must be set before the columns are read. The column model is built from this
		// model's four columns.
		setDesignImportedStatusTableModel(new DesignImportStatusTableModel(statusList));
		TableColumn column = null;
		column = getColumnModel().getColumn(DesignImportStatusTableModel.NO_COLUMN_INDEX);
		// Minimum and preferred widths are small, so the number and status columns stay narrow
		// next to the name and description columns.
		column.setMinWidth(10);
		column.setPreferredWidth(10);

		column = getColumnModel().getColumn(DesignImportStatusTableModel.STATUS_INDEX);
		column.setMinWidth(20);
		column.setPreferredWidth(20);

	}

	/**
	 * Sets the design imported status table model.
	 * 
	 * @param imported
	 *            the new design imported status table model
	 */
	private void setDesignImportedStatusTableModel(final DesignImportStatusTableModel imported) {
		this.statusTableModel = imported;
		setModel(this.statusTableModel);

	}

}
