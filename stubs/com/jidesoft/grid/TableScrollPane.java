// Stand-in for JIDE's commercial TableScrollPane (not served by any registry): a scroll pane around one table
// of a TableSplitPane.
package com.jidesoft.grid;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;
	private final JTable mainTable;

	/**
	 * Only the main table here; JIDE's TableScrollPane also holds row header and footer tables.
	 */
	public TableScrollPane(JTable mainTable) {
		super(mainTable);
		this.mainTable = mainTable;
	}

	public JTable getMainTable() {
		return mainTable;
	}
}
