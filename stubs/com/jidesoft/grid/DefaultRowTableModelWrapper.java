// Stand-in for JIDE's commercial DefaultRowTableModelWrapper (not served by any registry): base of the sort,
// filter and page wrappers; shows the rows of the actual model listed in _indexes (all rows in order when null).
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultRowTableModelWrapper extends AbstractTableModel implements RowTableModelWrapper, TableModelListener {

	private static final long serialVersionUID = 1L;
	protected TableModel _model;
	protected int[] _indexes;

	public DefaultRowTableModelWrapper(TableModel model) {
		_model = model;
		if (model != null) {
			model.addTableModelListener(this);
		}
	}

	/** The rows of the actual model to show, in order; null shows all of them. */
	protected int[] computeIndexes() {
		return null;
	}

	public TableModel getActualModel() {
		return _model;
	}

	public int getActualRowAt(int visualRow) {
		if (visualRow < 0 || visualRow >= getRowCount()) {
			return -1;
		}
		return _indexes == null ? visualRow : _indexes[visualRow];
	}

	public int getVisualRowAt(int actualRow) {
		if (_indexes == null) {
			return actualRow < getRowCount() ? actualRow : -1;
		}
		for (int i = 0; i < _indexes.length; i++) {
			if (_indexes[i] == actualRow) {
				return i;
			}
		}
		return -1;
	}

	public int getRowCount() {
		return _model == null ? 0 : _indexes == null ? _model.getRowCount() : _indexes.length;
	}

	public int getColumnCount() {
		return _model == null ? 0 : _model.getColumnCount();
	}

	public String getColumnName(int column) {
		return _model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return _model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return _model.isCellEditable(getActualRowAt(row), column);
	}

	public Object getValueAt(int row, int column) {
		return _model.getValueAt(getActualRowAt(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		_model.setValueAt(value, getActualRowAt(row), column);
	}

	/** Recomputes the shown rows and tells the listeners that all rows changed. */
	public void refresh() {
		_indexes = computeIndexes();
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		int[] old = _indexes;
		_indexes = computeIndexes();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else if (old == null && _indexes == null) {
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
		} else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
				&& Arrays.equals(old, _indexes)) {
			// same rows in the same order: repaint them without losing the selection
			fireTableChanged(new TableModelEvent(this, 0, Math.max(0, getRowCount() - 1), e.getColumn()));
		} else {
			fireTableDataChanged();
		}
	}
}
