// Stand-in for JIDE's commercial FilterableTableModel (not served by any registry): a wrapper that shows only
// the rows of its model that pass the column filters (set from AutoFilterTableHeader) and the row filter (set
// from QuickTableFilterField, a javax.swing.RowFilter).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public class FilterableTableModel extends DefaultRowTableModelWrapper {

	private static final long serialVersionUID = 1L;
	private final Map<Integer, Filter> filters = new TreeMap<Integer, Filter>();
	private RowFilter<TableModel, Integer> rowFilter;

	public FilterableTableModel(TableModel model) {
		super(model);
	}

	/** Whether the auto filter offers a custom filter for this column (the stand-in offers none). */
	public boolean isAllowCustomFilter(int column) {
		return false;
	}

	/** Whether AutoFilterTableHeader shows a filter button on this column. */
	public boolean isColumnAutoFilterable(int column) {
		return true;
	}

	/** Distinct values of the column, sorted by the comparator (natural order when null). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object[] getPossibleValues(int column, Comparator comparator) {
		Set<Object> values = new LinkedHashSet<Object>();
		for (int row = 0; row < _model.getRowCount(); row++) {
			Object value = _model.getValueAt(row, column);
			values.add(value == null ? "" : value);
		}
		List list = new ArrayList<Object>(values);
		try {
			Collections.sort(list, comparator);
		} catch (ClassCastException e) {
			Collections.sort(list, Comparator.comparing(String::valueOf));
		}
		return list.toArray();
	}

	/** Sets the filter of a column (replacing its former one) and shows the rows that pass. */
	public void addFilter(int column, Filter filter) {
		filters.put(column, filter);
		refresh();
		fireFilterChanged(column, filter);
	}

	public void removeAllFilters(int column) {
		if (filters.remove(column) != null) {
			refresh();
			fireFilterChanged(column, null);
		}
	}

	public Filter getFilter(int column) {
		return filters.get(column);
	}

	public boolean hasFilter(int column) {
		return filters.containsKey(column);
	}

	/** Removes the column filters; refresh() then shows all rows again. */
	public void clearFilters() {
		List<Integer> columns = new ArrayList<Integer>(filters.keySet());
		filters.clear();
		for (int column : columns) {
			fireFilterChanged(column, null);
		}
	}

	public void setRowFilter(RowFilter<TableModel, Integer> rowFilter) {
		this.rowFilter = rowFilter;
		refresh();
	}

	public void addFilterableTableModelListener(FilterableTableModelListener listener) {
		listenerList.add(FilterableTableModelListener.class, listener);
	}

	private void fireFilterChanged(int column, Filter filter) {
		FilterableTableModelEvent event = new FilterableTableModelEvent(this, column, filter);
		for (FilterableTableModelListener listener : listenerList.getListeners(FilterableTableModelListener.class)) {
			listener.filterableTableModelChanged(event);
		}
	}

	@Override
	protected int[] computeIndexes() {
		if ((filters.isEmpty() && rowFilter == null) || _model == null) {
			return null;
		}
		int[] rows = new int[_model.getRowCount()];
		int count = 0;
		RowEntry entry = new RowEntry();
		for (int row = 0; row < rows.length; row++) {
			entry.row = row;
			if (isShown(entry)) {
				rows[count++] = row;
			}
		}
		int[] indexes = new int[count];
		System.arraycopy(rows, 0, indexes, 0, count);
		return indexes;
	}

	private boolean isShown(RowEntry entry) {
		for (Map.Entry<Integer, Filter> filter : filters.entrySet()) {
			if (filter.getKey() < _model.getColumnCount()
					&& filter.getValue().isValueFiltered(_model.getValueAt(entry.row, filter.getKey()))) {
				return false;
			}
		}
		return rowFilter == null || rowFilter.include(entry);
	}

	private class RowEntry extends RowFilter.Entry<TableModel, Integer> {
		int row;

		public TableModel getModel() {
			return _model;
		}

		public int getValueCount() {
			return _model.getColumnCount();
		}

		public Object getValue(int index) {
			return _model.getValueAt(row, index);
		}

		public Integer getIdentifier() {
			return row;
		}
	}
}
