/*
 * Turns the default cell renderer into a column header: bold, left aligned, with the
 * look-and-feel's header cell border and the header's colours.
 */
package com.telvizo.cgh.util;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a column header: bold text on the left, with the header's border.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The superclass returns itself, a JLabel already filled with the value, so it is restyled
		// in place.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setHorizontalAlignment(LEFT);
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// Without a table or a header, the label keeps the colours the superclass set.
		if (table != null && table.getTableHeader() != null) {
			label.setBackground(table.getTableHeader().getBackground());
			label.setForeground(table.getTableHeader().getForeground());
		}
		return label;
	}
}
