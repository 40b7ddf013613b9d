package com.telvizo.genepanel.ui.tables;

import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <code><pre>
 * CLASS:
 *  ButtonCellRenderer
 *
 * DESCRIPTION:
 *  This class places a button into each cell
 *  </pre></code>
 * 
 */

class ButtonCellRenderer extends JPanel implements TableCellRenderer {

	/**
	 * One panel and one button serve every cell. The same component is returned for all rows, and
	 * value and selection are ignored, so every cell looks alike.
	 */
	private static final long serialVersionUID = -6809874733910980547L;
	/** The edit button. */
	JButton editButton = new JButton(Messages.getMessage(150246));

	/**
	 * Default Constructor
	 */
	public ButtonCellRenderer() {
		editButton.setEnabled(true);
		// Fixed 80 x 24 size. The panel's default FlowLayout keeps the button at this size and
		// centres it in the cell.
		editButton.setPreferredSize(new Dimension(80, 24));// width,height
		setBackground(Color.white);
		add(editButton);
		// Opaque so the white background fills the whole cell.
		setOpaque(true);
	}

	/**
	 * Gets the table cell renderer component.
	 * 
	 * @param table
	 *            the table
	 * @param value
	 *            the value
	 * @param isSelected
	 *            the is selected
	 * @param hasFocus
	 *            the has focus
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * @return the table cell renderer component
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		return this;
	}

}
