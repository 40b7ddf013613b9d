/*
 * Renders a column header as a check box. A click on that column's header sets the column's
 * editable cells in every row to the opposite of the box's state. Rendering adds the mouse
 * listener to a header it has not yet seen and records the view column it was last drawn at.
 * setAll then writes the model, tells the optional listener and repaints.
 */
package com.telvizo.utils;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header of a check box column: a check box that, when clicked, checks or clears the column in every row.
 */
public class CheckBoxHeaderRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JTable table;
	private final ItemListener listener;
	private JTableHeader listenedHeader;
	private int column;

	/**
	 * @param toolTip the tool tip of the check box
	 * @param listener told after the rows were checked or cleared; may be null
	 */
	public CheckBoxHeaderRenderer(JTable table, String toolTip, ItemListener listener) {
		this.table = table;
		this.listener = listener;
		setToolTipText(toolTip);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		this.column = column;
		JTableHeader header = table.getTableHeader();
		// Adds one listener per header; after a switch to a new header, the old header's listener
		// stays attached but its source check ignores it.
		if (header != null && header != listenedHeader) {
			listenedHeader = header;
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					JTableHeader source = (JTableHeader) e.getSource();
					if (source == listenedHeader && source.columnAtPoint(e.getPoint()) == CheckBoxHeaderRenderer.this.column) {
						setAll(!isSelected());
						source.repaint();
					}
				}
			});
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}

	private void setAll(boolean selected) {
		setSelected(selected);
		// The recorded column is a view index, so it is converted before model writes; rows whose
		// cell is not editable keep their value.
		int modelColumn = table.convertColumnIndexToModel(column);
		for (int row = 0; row < table.getModel().getRowCount(); row++) {
			if (table.getModel().isCellEditable(row, modelColumn)) {
				table.getModel().setValueAt(selected, row, modelColumn);
			}
		}
		if (listener != null) {
			listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this,
					selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
		table.repaint();
	}
}
