// Stand-in for JIDE's commercial SortableTable (not served by any registry): a JideTable whose model always has
// a SortableTableModel in its chain (wrapped on setModel when it has none, e.g. under a page of it) and whose row
// sorter sorts that model: a header click toggles the column ascending, descending, unsorted; the sorted rows
// are the model's rows, so the table's row indexes map to the program's model through TableModelWrapperUtils.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

public class SortableTable extends JideTable {

	private static final long serialVersionUID = 1L;
	// "not" flags: JTable's constructor calls setModel before field initialisers run
	private boolean notSortable;
	private boolean multiColumnSortable;

	public SortableTable() {
		super();
	}

	public SortableTable(TableModel model) {
		super(model);
	}

	@Override
	public void setModel(TableModel model) {
		if (model != null && TableModelWrapperUtils.getActualTableModel(model, SortableTableModel.class) == null) {
			model = new SortableTableModel(model);
		}
		super.setModel(model);
		setRowSorter(notSortable || model == null ? null : new ModelSorter(getSortableTableModel()));
	}

	/** The first SortableTableModel in the chain of the table's model (e.g. under a page of it). */
	public SortableTableModel getSortableTableModel() {
		return (SortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SortableTableModel.class);
	}

	public void setSortable(boolean sortable) {
		notSortable = !sortable;
		if (!sortable) {
			getSortableTableModel().setSortKeys(new ArrayList<RowSorter.SortKey>());
		}
		setRowSorter(sortable ? new ModelSorter(getSortableTableModel()) : null);
	}

	/** True lets a click add its column to the sort instead of replacing it. */
	public void setMultiColumnSortable(boolean multiColumnSortable) {
		this.multiColumnSortable = multiColumnSortable;
	}

	public void setAutoResort(boolean autoResort) {
		getSortableTableModel().setAutoResort(autoResort);
	}

	/** Row sorter that hands the sort keys to the SortableTableModel, which reorders its rows itself. */
	private class ModelSorter extends RowSorter<TableModel> {
		private final SortableTableModel model;

		ModelSorter(SortableTableModel model) {
			this.model = model;
		}

		public TableModel getModel() {
			return SortableTable.this.getModel();
		}

		public void toggleSortOrder(int column) {
			if (!model.isColumnSortable(column)) {
				return;
			}
			List<SortKey> keys = new ArrayList<SortKey>(model.getSortKeys());
			SortOrder order = SortOrder.ASCENDING;
			for (int i = 0; i < keys.size(); i++) {
				if (keys.get(i).getColumn() == column) {
					order = keys.remove(i).getSortOrder() == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.UNSORTED;
					break;
				}
			}
			if (!multiColumnSortable) {
				keys.clear();
			}
			if (order != SortOrder.UNSORTED) {
				keys.add(0, new SortKey(column, order));
			}
			setSortKeys(keys);
		}

		public void setSortKeys(List<? extends SortKey> keys) {
			model.setSortKeys(keys);
			fireSortOrderChanged();
		}

		public List<? extends SortKey> getSortKeys() {
			return model.getSortKeys();
		}

		public int convertRowIndexToModel(int index) {
			return index;
		}

		public int convertRowIndexToView(int index) {
			return index;
		}

		public int getViewRowCount() {
			return getModel().getRowCount();
		}

		public int getModelRowCount() {
			return getModel().getRowCount();
		}

		public void modelStructureChanged() {
		}

		public void allRowsChanged() {
		}

		public void rowsInserted(int firstRow, int endRow) {
		}

		public void rowsDeleted(int firstRow, int endRow) {
		}

		public void rowsUpdated(int firstRow, int endRow) {
		}

		public void rowsUpdated(int firstRow, int endRow, int column) {
		}
	}
}
