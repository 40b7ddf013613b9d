// Stand-in for JIDE's commercial FilterableTableModelEvent (not served by any registry): the column whose
// filter changed and its new filter (null once removed); the source is the FilterableTableModel.
package com.jidesoft.grid;

import java.util.EventObject;

import com.jidesoft.filter.Filter;

public class FilterableTableModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final int column;
	private final Filter filter;

	public FilterableTableModelEvent(FilterableTableModel source, int column, Filter filter) {
		super(source);
		this.column = column;
		this.filter = filter;
	}

	public int getColumn() {
		return column;
	}

	public Filter getFilter() {
		return filter;
	}
}
