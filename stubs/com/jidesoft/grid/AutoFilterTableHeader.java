// Stand-in for JIDE's commercial AutoFilterTableHeader (not served by any registry): the header a table is
// given for filtering its rows from the column headers; the filtering itself is NestedTableHeader's.
package com.jidesoft.grid;

import javax.swing.JTable;

public class AutoFilterTableHeader extends NestedTableHeader {

	private static final long serialVersionUID = 1L;

	public AutoFilterTableHeader(JTable table) {
		super(table.getColumnModel());
		setTable(table);
	}
}
