// Stand-in for JIDE's commercial JideTable (not served by any registry): a JTable that can switch to a
// NestedTableHeader (auto filter), pick a cell editor and renderer by EditorContext, and blank its cells while
// scrolling (setCellContentVisible), and let rows grow to their tallest cell (setRowAutoResizes).
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {

	private static final long serialVersionUID = 1L;
	private boolean cellContentHidden;
	private boolean rowAutoResizes;
	private TableCellRenderer checkBoxRenderer;

	public JideTable() {
		super();
	}

	public JideTable(TableModel model) {
		super(model);
	}

	/** Puts a NestedTableHeader (which offers the auto filter) in place of the plain header. */
	public void setNestedTableHeader(boolean nested) {
		if (nested && !(getTableHeader() instanceof NestedTableHeader)) {
			setTableHeader(new NestedTableHeader(getColumnModel()));
		} else if (!nested && getTableHeader() instanceof NestedTableHeader) {
			setTableHeader(createDefaultTableHeader());
		}
	}

	/** Shows a header set after the table went into a scroll pane. */
	@Override
	public void setTableHeader(JTableHeader tableHeader) {
		super.setTableHeader(tableHeader);
		configureEnclosingScrollPane();
	}

	/** The kind of editor and renderer for a cell; null for those of its column class. */
	public EditorContext getEditorContextAt(int row, int column) {
		return null;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (BooleanCheckBoxCellEditor.CONTEXT.equals(getEditorContextAt(row, column))) {
			return new BooleanCheckBoxCellEditor();
		}
		return super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (BooleanCheckBoxCellEditor.CONTEXT.equals(getEditorContextAt(row, column))) {
			if (checkBoxRenderer == null) {
				checkBoxRenderer = new BooleanCheckBoxCellRenderer();
			}
			return checkBoxRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	/** JIDE tells its cell editor listeners here; the program registers none, so there is no one to tell. */
	protected void fireEditingStopped(Object source, int row, int column) {
	}

	/** False paints the cells empty (used while a scroll bar is dragged). */
	public void setCellContentVisible(boolean visible) {
		cellContentHidden = !visible;
		repaint();
	}

	/** True: a row grows to the height its tallest cell needs. */
	public void setRowAutoResizes(boolean rowAutoResizes) {
		this.rowAutoResizes = rowAutoResizes;
		repaint();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		if (cellContentHidden) {
			return renderer.getTableCellRendererComponent(this, null, isCellSelected(row, column), false, row, column);
		}
		Component component = super.prepareRenderer(renderer, row, column);
		if (rowAutoResizes && component.getPreferredSize().height > getRowHeight(row)) {
			setRowHeight(row, component.getPreferredSize().height);
		}
		return component;
	}
}
