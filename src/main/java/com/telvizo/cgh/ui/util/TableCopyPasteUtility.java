/*
 * Binds the copy and paste keys of a focused table to actions that move blocks of cells through
 * the system clipboard as tab-separated lines. copy writes the selected rows across the selected
 * columns. paste lays the clipboard text out from the lead selected cell, clipped at the table's
 * edges.
 */
package com.telvizo.cgh.ui.util;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Copy and paste of table cells through the clipboard, as tab separated lines (as spreadsheets do).
 */
public class TableCopyPasteUtility {

	private static Logger objLogger = Logger.getLogger(TableCopyPasteUtility.class.getName());

	/**
	 * Ctrl+C copies the selected cells; Ctrl+V pastes from the first selected cell on, into editable cells.
	 */
	public static void registerTableWithCopyPasteEvents(final JTable table) {
		// Uses the platform's menu shortcut modifier, so the keys match the system's own copy and
		// paste.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), "copyCells");
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), "pasteCells");
		table.getActionMap().put("copyCells", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				copy(table);
			}
		});
		table.getActionMap().put("pasteCells", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				paste(table);
			}
		});
	}

	static void copy(JTable table) {
		StringBuilder text = new StringBuilder();
		for (int row : table.getSelectedRows()) {
			int[] columns = table.getSelectedColumns();
			for (int i = 0; i < columns.length; i++) {
				Object value = table.getValueAt(row, columns[i]);
				// A null cell becomes an empty string, and a tab goes before every column but the
				// first. A 2x2 selection gives "a\tb\nc\td\n".
				text.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
			}
			text.append("\n");
		}
		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	static void paste(JTable table) {
		int startRow = table.getSelectedRow();
		int startColumn = table.getSelectedColumn();
		if (startRow < 0 || startColumn < 0) {
			return;
		}
		String text;
		try {
			// Any clipboard failure, such as no text on it, only logs a warning and ends the
			// paste.
			text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			objLogger.warn("Nothing to paste: " + e.getMessage());
			return;
		}
		if (table.isEditing()) {
			// The open editor is stopped first, so it can't write its own value over a pasted cell
			// afterwards.
			table.getCellEditor().stopCellEditing();
		}
		// split drops trailing empty lines, so the final newline that copy writes adds no blank
		// row.
		String[] lines = text.split("\\r?\\n");
		for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
			// The -1 limit keeps trailing empty cells, so "a\t\t" gives three cells and the blanks
			// are pasted too.
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
				// A cell that can't be edited is skipped but still takes its position, so the
				// cells after it keep their columns.
				if (table.isCellEditable(startRow + i, startColumn + j)) {
					table.setValueAt(cells[j], startRow + i, startColumn + j);
				}
			}
		}
	}
}
