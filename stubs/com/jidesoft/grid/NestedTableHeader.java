// Stand-in for JIDE's commercial NestedTableHeader (not served by any registry): a table header that, once
// setAutoFilterEnabled(true), shows a filter button at the right of each auto-filterable column of the
// table's FilterableTableModel; the button lists the column's values and filters the rows to the chosen ones.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import com.jidesoft.filter.Filter;

public class NestedTableHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;
	private static final int BUTTON_WIDTH = 16;
	private static final String ALL = "(All)";
	private boolean autoFilterEnabled;
	private boolean allowMultipleValues;
	private boolean showFilterIcon;
	private boolean showFilterNameAsToolTip;

	public NestedTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}

	public void setAutoFilterEnabled(boolean autoFilterEnabled) {
		this.autoFilterEnabled = autoFilterEnabled;
		repaint();
	}

	/** True lets the filter list keep several values (ctrl/shift click). */
	public void setAllowMultipleValues(boolean allowMultipleValues) {
		this.allowMultipleValues = allowMultipleValues;
	}

	/** True marks the filtered columns with the "filterYes" icon of Main's UIManager settings. */
	public void setShowFilterIcon(boolean showFilterIcon) {
		this.showFilterIcon = showFilterIcon;
		repaint();
	}

	public void setShowFilterNameAsToolTip(boolean showFilterNameAsToolTip) {
		this.showFilterNameAsToolTip = showFilterNameAsToolTip;
	}

	/** Kept for the callers; the stand-in always paints with the look and feel's header renderer. */
	public void setUseNativeHeaderRenderer(boolean useNativeHeaderRenderer) {
	}

	private FilterableTableModel getFilterableModel() {
		if (!autoFilterEnabled || getTable() == null) {
			return null;
		}
		return (FilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(),
				FilterableTableModel.class);
	}

	/** Model column whose filter button is under the event, -1 if none. */
	private int filterColumnAt(MouseEvent e) {
		FilterableTableModel model = getFilterableModel();
		int viewColumn = columnAtPoint(e.getPoint());
		if (model == null || viewColumn < 0) {
			return -1;
		}
		Rectangle rect = getHeaderRect(viewColumn);
		int column = getTable().convertColumnIndexToModel(viewColumn);
		// the last pixels stay the column's resize handle
		boolean onButton = e.getX() >= rect.x + rect.width - BUTTON_WIDTH && e.getX() < rect.x + rect.width - 3;
		return onButton && model.isColumnAutoFilterable(column) ? column : -1;
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		int id = e.getID();
		boolean click = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED;
		int column = click ? filterColumnAt(e) : -1;
		if (column < 0) {
			super.processMouseEvent(e);
		} else if (id == MouseEvent.MOUSE_PRESSED) {
			showFilterPopup(column, getHeaderRect(columnAtPoint(e.getPoint())));
		}
	}

	private void showFilterPopup(final int column, Rectangle rect) {
		final FilterableTableModel model = getFilterableModel();
		Object[] values = model.getPossibleValues(column, null);
		Object[] items = new Object[values.length + 1];
		items[0] = ALL;
		System.arraycopy(values, 0, items, 1, values.length);
		final JList<Object> list = new JList<Object>(items);
		list.setSelectionMode(allowMultipleValues ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
		Filter filter = model.getFilter(column);
		if (filter instanceof ValuesFilter) {
			for (int i = 1; i < items.length; i++) {
				if (((ValuesFilter) filter).values.contains(items[i])) {
					list.addSelectionInterval(i, i);
				}
			}
		} else {
			list.setSelectedIndex(0);
		}
		list.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			List<Object> chosen = list.getSelectedValuesList();
			if (chosen.isEmpty() || chosen.contains(ALL)) {
				model.removeAllFilters(column);
			} else {
				model.addFilter(column, new ValuesFilter(model.getColumnName(column), chosen));
			}
			repaint();
		});
		list.setVisibleRowCount(Math.min(12, items.length));
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JScrollPane(list));
		popup.show(this, rect.x + rect.width - BUTTON_WIDTH, rect.y + rect.height);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		FilterableTableModel model = getFilterableModel();
		int viewColumn = columnAtPoint(e.getPoint());
		if (showFilterNameAsToolTip && model != null && viewColumn >= 0) {
			Filter filter = model.getFilter(getTable().convertColumnIndexToModel(viewColumn));
			if (filter != null) {
				return filter.toString();
			}
		}
		return super.getToolTipText(e);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FilterableTableModel model = getFilterableModel();
		if (model == null) {
			return;
		}
		for (int viewColumn = 0; viewColumn < getColumnModel().getColumnCount(); viewColumn++) {
			int column = getTable().convertColumnIndexToModel(viewColumn);
			if (!model.isColumnAutoFilterable(column)) {
				continue;
			}
			Rectangle rect = getHeaderRect(viewColumn);
			int x = rect.x + rect.width - BUTTON_WIDTH;
			Icon icon = UIManager.getIcon("com.jidesoft.grid.AutoFilterTableHeader:icons/"
					+ (showFilterIcon && model.hasFilter(column) ? "filterYes.png" : "filterNo.png"));
			if (icon != null) {
				icon.paintIcon(this, g, x, rect.y + (rect.height - icon.getIconHeight()) / 2);
			} else {
				int y = rect.y + rect.height / 2 - 2;
				g.setColor(showFilterIcon && model.hasFilter(column) ? Color.BLUE : Color.DARK_GRAY);
				g.fillPolygon(new int[] { x + 4, x + 12, x + 8 }, new int[] { y, y, y + 5 }, 3);
			}
		}
	}

	/** Keeps the rows whose value is one of the chosen ones. */
	private static class ValuesFilter implements Filter {
		private final String columnName;
		private final Set<Object> values;

		ValuesFilter(String columnName, List<Object> values) {
			this.columnName = columnName;
			this.values = new LinkedHashSet<Object>(values);
		}

		public boolean isValueFiltered(Object value) {
			return !values.contains(value == null ? "" : value);
		}

		@Override
		public String toString() {
			return columnName + ": " + Arrays.toString(values.toArray());
		}
	}
}
