/*
 * Renders cells with the standard table renderer but sets each component's preferred height to 25
 * px.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * SureCallDefaultTableCellRenderer extends DefaultTableCellRenderer with a predefined height/row of 25px.
 *
 */
public class SureCallDefaultTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 8872856337388882455L;
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component cellRenderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The width comes from the component's current size; only the preferred size changes, not
		// the table's row height.
		cellRenderer.setPreferredSize(new Dimension(cellRenderer.getWidth(), 25));
		return cellRenderer;
	}
}
