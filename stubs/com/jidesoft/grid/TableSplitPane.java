// Stand-in for JIDE's commercial TableSplitPane (not served by any registry): a JideSplitPane of side-by-side
// SortableTables on one model, sharing its rows, the row selection, the row height and the vertical scroll
// bar. A MultiTableModel under the model spreads the columns over the tables by getTableIndex; any other
// model shows all its columns in the first of two tables.
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.jidesoft.swing.JideSplitPane;

public class TableSplitPane extends JideSplitPane {

	private static final long serialVersionUID = 1L;
	private TableScrollPane[] scrollPanes = new TableScrollPane[0];

	public TableSplitPane() {
		super(HORIZONTAL_SPLIT);
	}

	/** Builds the tables for model; the stand-in shows no header or footer rows (headerModel, footerModel). */
	public void setTableModels(TableModel model, TableModel headerModel, TableModel footerModel, boolean sortable) {
		for (TableScrollPane pane : scrollPanes) {
			removePane(pane);
		}
		MultiTableModel multi = (MultiTableModel) TableModelWrapperUtils.getActualTableModel(model, MultiTableModel.class);
		int count = 2;
		for (int column = 0; multi != null && column < multi.getColumnCount(); column++) {
			count = Math.max(count, multi.getTableIndex(column) + 1);
		}
		scrollPanes = new TableScrollPane[count];
		for (int i = 0; i < count; i++) {
			final SortableTable table = createTable(i);
			table.setModel(model);
			table.setSortable(sortable);
			if (i > 0) {
				final JTable first = scrollPanes[0].getMainTable();
				table.setSelectionModel(first.getSelectionModel());
				table.setRowHeight(first.getRowHeight());
				first.addPropertyChangeListener("rowHeight", e -> table.setRowHeight(first.getRowHeight()));
			}
			if (getTableCustomizer() != null) {
				getTableCustomizer().customize(table);
			}
			scrollPanes[i] = new TableScrollPane(table);
			if (i > 0) {
				scrollPanes[i].getVerticalScrollBar().setModel(scrollPanes[0].getVerticalScrollBar().getModel());
			}
			addPane(scrollPanes[i]);
		}
	}

	private SortableTable createTable(final int tableIndex) {
		return new SortableTable() {
			private static final long serialVersionUID = 1L;

			@Override
			public void createDefaultColumnsFromModel() {
				super.createDefaultColumnsFromModel();
				MultiTableModel multi = (MultiTableModel) TableModelWrapperUtils.getActualTableModel(getModel(),
						MultiTableModel.class);
				TableColumnModel columns = getColumnModel();
				for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
					int index = multi == null ? 0 : multi.getTableIndex(columns.getColumn(i).getModelIndex());
					if (index != tableIndex) {
						columns.removeColumn(columns.getColumn(i));
					}
				}
			}
		};
	}

	public TableScrollPane[] getTableScrollPanes() {
		return scrollPanes;
	}

	/** Selected row of the tables (they share one selection), -1 if none. */
	public int getSelectedRow() {
		return scrollPanes.length == 0 ? -1 : scrollPanes[0].getMainTable().getSelectedRow();
	}

	public int[] getSelectedRows() {
		return scrollPanes.length == 0 ? new int[0] : scrollPanes[0].getMainTable().getSelectedRows();
	}

	/** Customizes each table created by setTableModels; none by default. */
	public TableCustomizer getTableCustomizer() {
		return null;
	}
}
