/*
 * Renders download table cells. Each call makes every header column use one shared HeaderRenderer.
 * It shows column 1 text after its first '>' and turns the column 2 status code into a localized
 * label drawn in that status's color. Other columns are drawn in black.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.genepanel.ui.view.DataDownloadStatusPanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * <code><pre>
 * CLASS:
 *  CustomRenderer
 *
 * DESCRIPTION:
 *  Describing the behaviour of defaultCellRenderer and HeaderRenderer.
 *  </pre></code>
 * 
 */
class CustomRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -7896330374022469529L;

	/** The header renderer. */
	private static HeaderRenderer headerRenderer = new HeaderRenderer();

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 * boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		// A working copy, because the parameter is final and columns 1 and 2 replace the shown
		// value.
		Object tempVal = value;
		Color fg = table.getForeground();
		JTableHeader tableHeader = table.getTableHeader();
		if (tableHeader != null) {
			if (headerRenderer != null) {
				// set the renderer not only for first column but all columns
				for (int i = 0; i < tableHeader.getColumnModel().getColumnCount(); i++) {

					// Identity check, so each column is set up only once. Column 0 also takes
					// HeaderRenderer as its cell renderer, which JTable then uses instead of this
					// default renderer for that column.
					if (tableHeader.getColumnModel().getColumn(i).getHeaderRenderer() != headerRenderer) {

						tableHeader.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
						if (i == 0)
							tableHeader.getColumnModel().getColumn(i).setCellRenderer(headerRenderer);
					}
				}

				tableHeader.setReorderingAllowed(false); // In order to disable moving columns
			}
		}
		// For example "a>b>c" splits into a, b, c and shows b.
		if (column == 1 && tempVal.toString().contains(">")) {
			String[] parsedString = tempVal.toString().split(">");
			tempVal = parsedString[1];
		}
		// Column 2 values must be Strings because of the cast below.
		if (column == 2) {
			// Status column

			String text = (String) tempVal;
			if (text.equals(DownloadData.NOT_DOWNLOADED)) {
				fg = DataDownloadStatusPanel.NOT_DOWNLOADED_COLOR;
				tempVal = Messages.getMessage(150889);
			} else if (text.equals(DownloadData.DOWNLOADED)) {
				fg = DataDownloadStatusPanel.DOWNLOADED_COLOR;
				tempVal = Messages.getMessage(150947);
			} else if (text.equals(DownloadData.NOT_EXTRACTED)) {
				fg = DataDownloadStatusPanel.NOT_EXTRACTED_COLOR;
				tempVal = Messages.getMessage(150949);
			} else {
				fg = DataDownloadStatusPanel.EXTRACTED_COLOR;
				tempVal = Messages.getMessage(150948);
			}
		} else {
			fg = Color.black;
		}
		Component tableCellRendererComponent = super
				.getTableCellRendererComponent(table, tempVal, isSelected, hasFocus, row, column);
		// Set after super so it replaces the foreground super picked, selected rows included.
		tableCellRendererComponent.setForeground(fg);
		return tableCellRendererComponent;

	}
}
