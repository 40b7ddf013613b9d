// Stand-in for JIDE's commercial Filter (not served by any registry): decides whether a cell value hides its
// row in a FilterableTableModel.
package com.jidesoft.filter;

public interface Filter {

	/** True if a row with this value in the filtered column is to be hidden. */
	boolean isValueFiltered(Object value);
}
