/*
 * Swing table showing downloadable designs with checkboxes, a quick text filter, header value
 * filters and sorting. The design model is wrapped in a chain: the filter field's display model
 * feeds a FilterableTableModel, which feeds the SortableTableModel installed on the table. Row
 * number and checkbox, the two leftmost columns, are kept out of filtering and sorting. Callers
 * reach the base model and its selection list through the public field or getter.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The table to show the downloadable designs.
 *
 */
public class DownloadbleDesignListTable extends SortableTable {
	private static final long serialVersionUID = 1L;
	private QuickTableFilterField filterField = null;
	public DownloadableDeisgnListTableModel designListTableModel = null;
	private ArrayList<DesignInfo> designs = null;
	public FilterableTableModel filterableTableModel;
	SortableTableModel sortModel;

	/**
	 * The list must be an ArrayList, or this cast throws ClassCastException.
	 */
	public DownloadbleDesignListTable(List<DesignInfo> designEntries) {
		super();
		this.designs = (ArrayList<DesignInfo>) designEntries;
		init();
	}

	public void init() {
		setDesignListTableModel(new DownloadableDeisgnListTableModel(designs));
		// The filter field must be stored before the FilterableTableModel is built below, since
		// that reads it through getFilterField.
		this.setFilterField(new QuickTableFilterField(getDesignListTableModel()) {
			private static final long serialVersionUID = 1L;

			@Override
			protected JidePopupMenu createContextMenu() {
				JidePopupMenu contextMenu = super.createContextMenu();
				// Drop the entries for unnamed columns and the row number column
				for (Component cp : contextMenu.getComponents()) {
					// Removes menu entries whose name is empty, a single space, or the row-number
					// column's header, so those columns are not offered in the filter field's
					// menu.
					if ("".equals(cp.getName()) || " ".equals(cp.getName())
							|| Messages.getMessage(150251).equals(cp.getName())) {
						contextMenu.remove(cp);
					}
				}
				return contextMenu;
			}
		});
		filterableTableModel = new FilterableTableModel(getFilterField().getDisplayTableModel()) {
			private static final long serialVersionUID = -6994990234784952475L;

			// Only the header's built-in value lists are offered, and columns 0 and 1 get none.
			public boolean isAllowCustomFilter(int column) {
				return false;
			}

			public boolean isColumnAutoFilterable(int column) {
				if (column == 0 || column == 1) {
					return false;
				}
				return true;
			}
		};
		filterField.setHintText(Messages.getMessage(150320));
		filterField.setShowMismatchColor(true);
		filterField.setPreferredSize(new Dimension(250, 27));
		this.setModel(new SortableTableModel(filterableTableModel) {

			public boolean isColumnSortable(int column) {
				if (column == 0 || column == 1) {
					return false;
				}
				return true;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Mirrors the base model so the outermost model still reports Boolean for the
				// checkbox column.
				if (columnIndex == DownloadableDeisgnListTableModel.SELECT_COLUMN_INDEX) {
					return Boolean.class;
				}
				return super.getColumnClass(columnIndex);
			}
		});
		SureCallViewUtils.setHeaderRendererForTable(this, false);
		TableColumn selectColumn = this.getColumnModel().getColumn(DownloadableDeisgnListTableModel.SELECT_COLUMN_INDEX);
		// Gives narrow starting widths to the checkbox and row-number columns. Other columns keep
		// their defaults.
		selectColumn.setMinWidth(30);
		selectColumn.setPreferredWidth(30);
		TableColumn noColumn = this.getColumnModel().getColumn(DownloadableDeisgnListTableModel.NO_COLUMN_INDEX);
		noColumn.setMinWidth(10);
		noColumn.setPreferredWidth(10);
		selectColumn.setCellRenderer(new BooleanCheckBoxCellRenderer());
		selectColumn.setCellEditor(new BooleanCheckBoxCellEditor());
		// Every column from the name onward, including the genome build column when present, gets
		// the tooltip renderer.
		for (int i = 2; i < this.getColumnCount(); i++) {
			this.getColumnModel().getColumn(i).setCellRenderer(new ToolTipRenderer());
		}
		((JideTable) this).setNestedTableHeader(true);
		// This cast relies on the nested header having been switched on in the previous line.
		final NestedTableHeader header = (NestedTableHeader) getTableHeader();
		header.setAutoFilterEnabled(true);
		header.setUseNativeHeaderRenderer(true);
		header.setAllowMultipleValues(true);
		header.setShowFilterIcon(true);
		header.setShowFilterNameAsToolTip(true);
	}

	public QuickTableFilterField getFilterField() {
		return filterField;
	}

	public void setFilterField(QuickTableFilterField filterField) {
		this.filterField = filterField;
	}

	public DownloadableDeisgnListTableModel getDesignListTableModel() {

		return designListTableModel;
	}

	private void setDesignListTableModel(DownloadableDeisgnListTableModel designListTableModel) {
		this.designListTableModel = designListTableModel;
	}

	/**
	 * Copies each cell's shown text into its tooltip, wrapped in HTML tags so Swing renders it as
	 * HTML.
	 */
	class ToolTipRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setToolTipText("<HTML>" + c.getText() + "</HTML>");
			return c;
		}
	}

}
