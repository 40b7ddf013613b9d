// Stand-in for JIDE's commercial TableUtils (not served by any registry): keeps a table's row selection
// across a reload of its model.
package com.jidesoft.grid;

import javax.swing.JTable;

public class TableUtils {

	public static int[] saveSelection(JTable table) {
		return table.getSelectedRows();
	}

	/** Selects again the saved rows that still exist. */
	public static void loadSelection(JTable table, int[] selection) {
		table.clearSelection();
		for (int row : selection) {
			if (row < table.getRowCount()) {
				table.addRowSelectionInterval(row, row);
			}
		}
	}
}
