// Stand-in for JIDE's commercial SortableTableModel (not served by any registry): a wrapper that shows the
// rows of its model sorted by its sort keys (set by SortableTable's row sorter or by sortColumn), comparing
// values through compare(Object, Object, int), which subclasses may override.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultRowTableModelWrapper {

	private static final long serialVersionUID = 1L;
	private List<SortKey> sortKeys = new ArrayList<SortKey>();
	private boolean autoResort = true;

	public SortableTableModel(TableModel model) {
		super(model);
	}

	/** Whether the user may sort by this column. */
	public boolean isColumnSortable(int column) {
		// Every column sorts in this stub; JIDE's SortableTableModel also lets setColumnSortable
		// turn sorting off for a column.
		return true;
	}

	/** Sorts ascending by this column alone. */
	public void sortColumn(int column) {
		setSortKeys(Collections.singletonList(new SortKey(column, SortOrder.ASCENDING)));
	}

	public List<SortKey> getSortKeys() {
		return Collections.unmodifiableList(sortKeys);
	}

	public void setSortKeys(List<? extends SortKey> keys) {
		sortKeys = new ArrayList<SortKey>(keys);
		refresh();
	}

	/** When false, a change of the rows drops the sort instead of sorting again. */
	public void setAutoResort(boolean autoResort) {
		this.autoResort = autoResort;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		if (!autoResort) {
			sortKeys.clear();
		}
		super.tableChanged(e);
	}

	/** Compares two non-null values of a column. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected int compare(Object o1, Object o2, int columnIndex) {
		if (o1 instanceof Number && o2 instanceof Number) {
			return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		}
		if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareToIgnoreCase(o2.toString());
	}

	@Override
	protected int[] computeIndexes() {
		if (sortKeys.isEmpty() || _model == null) {
			return null;
		}
		Integer[] rows = new Integer[_model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		Arrays.sort(rows, new Comparator<Integer>() {
			public int compare(Integer r1, Integer r2) {
				for (SortKey key : sortKeys) {
					int column = key.getColumn();
					if (key.getSortOrder() == SortOrder.UNSORTED || column >= _model.getColumnCount()) {
						continue;
					}
					Object v1 = _model.getValueAt(r1, column);
					Object v2 = _model.getValueAt(r2, column);
					int result = v1 == null ? (v2 == null ? 0 : -1)
							: v2 == null ? 1 : SortableTableModel.this.compare(v1, v2, column);
					if (result != 0) {
						return key.getSortOrder() == SortOrder.ASCENDING ? result : -result;
					}
				}
				return r1 - r2;
			}
		});
		int[] indexes = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			indexes[i] = rows[i];
		}
		return indexes;
	}
}
