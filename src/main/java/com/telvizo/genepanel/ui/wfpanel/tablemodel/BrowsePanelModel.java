package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The Class BrowsePanelModel.
 */
public class BrowsePanelModel {
	/**
	 * Cell editors per row
	 **/
	private Hashtable<Integer, TableCellEditor>	editorData	= new Hashtable<>();
	/**
	 * Cell renderers per row
	 **/
	private Hashtable<Integer, TableCellRenderer>	rendererData	= new Hashtable<>();

	/**
	 * Add An editor for the particular Row.
	 *
	 * @param rowIndex the row index
	 * @param tableCellEditor the table cell editor
	 */
	public void addEditorForRow(final int rowIndex, final TableCellEditor tableCellEditor) {
		// There is one editor per row index, and a later add for the same row replaces the earlier
		// one. Hashtable rejects null values, so a null editor throws NullPointerException.
		this.editorData.put(new Integer(rowIndex), tableCellEditor);
	}

	/**
	 * RemoveEditor for the particular Row.
	 *
	 * @param rowIndex the row index
	 */
	public void removeEditorForRow(final int rowIndex) {
		// Removing a row that has no editor does nothing. Keys are fixed row numbers and do not
		// shift when table rows are inserted or deleted.
		this.editorData.remove(new Integer(rowIndex));
	}

	/**
	 * Return the Editor for the cell.
	 *
	 * @param rowIndex the row index
	 * @return the table cell editor
	 */
	public TableCellEditor getEditor(final int rowIndex) {
		// Returns null when no editor was registered for the row.
		return this.editorData.get(new Integer(rowIndex));
	}

	/**
	 * Add Renderer For the Particular Row.
	 *
	 * @param rowIndex the row index
	 * @param tableCellRenderer the table cell renderer
	 */
	public void addRendererForRow(final int rowIndex, final TableCellRenderer tableCellRenderer) {
		// Renderers follow the same per-row rules as editors, including rejecting null.
		this.rendererData.put(new Integer(rowIndex), tableCellRenderer);
	}

	/**
	 * Remove Renderer From the Specific Row.
	 *
	 * @param rowIndex the row index
	 */
	public void removeRendererForRow(final int rowIndex) {
		this.rendererData.remove(new Integer(rowIndex));
	}

	/**
	 * Return the Renderer of the cell.
	 *
	 * @param rowIndex the row index
	 * @return the table cell renderer
	 */
	public TableCellRenderer getRenderer(final int rowIndex) {
		return this.rendererData.get(new Integer(rowIndex));
	}
}
