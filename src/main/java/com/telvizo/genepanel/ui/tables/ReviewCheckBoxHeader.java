/*
 * Renders a check box in a table header column and, when the user clicks that header cell, writes
 * the same true or false value into that column for every row of the review table's job table. The
 * renderer returns itself, so one instance is both the painted component and the header's mouse
 * listener. A press followed by a single click on the matching column triggers doClick, and the
 * resulting item event reaches the inner listener. The last rendered column index is kept in a
 * static field shared by every instance, and both the click test and the row update use it.
 */
package com.telvizo.genepanel.ui.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Check box header renderer that selects or clears the column in every row.
 */
public class ReviewCheckBoxHeader extends JCheckBox implements TableCellRenderer, MouseListener {
	
	private static final long serialVersionUID = 5940459199222314084L;
	ReviewCheckBoxHeader rendererComponent;
	/**
	 * Shared by all instances; each render overwrites it with the view column index just painted.
	 */
	public static int column;
	protected boolean mousePressed = false;
	/**
	 * Gates the row update in the item listener. Once set true it stays true until
	 * setHeaderClicked(false) is called, so any later item change of this box also rewrites every
	 * row.
	 */
	private boolean isHeaderClicked;
	
	public static Dimension dimension = new Dimension(35,25);
	public static Dimension maxDimension = new Dimension(40,25);
	
	public ReviewCheckBoxHeader(GenePanelReviewTable table) {
		
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.rendererComponent = this;
		rendererComponent.addItemListener(new ColumnCheckItemListener(table));
		
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column) {
		
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				// Rendering runs on every header paint, so the listener is removed before it is
				// added again, which keeps exactly one registration on the header. Removing a
				// listener that is not registered does nothing.
				header.removeMouseListener(rendererComponent);
				header.addMouseListener(rendererComponent);
			}
		}
		setColumn(column);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		rendererComponent.setPreferredSize(dimension);
		rendererComponent.setMinimumSize(dimension);
		rendererComponent.setMaximumSize(maxDimension);
		return rendererComponent;
	}
	
	protected void setColumn(int column) {
		ReviewCheckBoxHeader.column = column;
	}
	
	public int getColumn() {
		return column;
	}
	
	protected void handleClickEvent(MouseEvent e) {
		// Acts only if a press was seen first, then clears the flag so that one press yields at
		// most one toggle.
		if (mousePressed) {
			setHeaderClicked(true);
			mousePressed = false;
			JTableHeader header = (JTableHeader) (e.getSource());
			JTable tableView = header.getTable();
			TableColumnModel columnModel = tableView.getColumnModel();
			// getColumnIndexAtX returns -1 past the last column and converting -1 gives -1, which
			// the test below rejects; double clicks are ignored by the click-count check.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);
			if (viewColumn == ReviewCheckBoxHeader.column && e.getClickCount() == 1 && column != -1) {
				// doClick toggles the selection and fires the item event handled by
				// ColumnCheckItemListener.
				doClick();
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// The header is repainted after handling so that the renderer paints the box's new state.
		handleClickEvent(e);
		((JTableHeader) e.getSource()).repaint();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		mousePressed = true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
	public boolean isHeaderClicked() {
		return isHeaderClicked;
	}
	
	public void setHeaderClicked(boolean isHeaderClicked) {
		this.isHeaderClicked = isHeaderClicked;
	}
	
	/**
	 * Column Check box Item Listener
	 *
	 */
	class ColumnCheckItemListener implements ItemListener {
		
		private GenePanelReviewTable table;
		
		public ColumnCheckItemListener(GenePanelReviewTable table) {
			this.table = table;
		}
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			JCheckBox checkBox = (JCheckBox) e.getSource();
			int rowCount = table.getJobTable().getRowCount();
			if (isHeaderClicked()) {
				// Example: with 3 rows and the box now selected, rows 0 to 2 of the column get
				// true. The column is the static view index from the last render, matching the
				// view indices that JTable.setValueAt takes.
				for (int rowNumer = 0; rowNumer < rowCount; rowNumer++) {
					if (checkBox.isSelected()) {
						table.getJobTable().setValueAt(true, rowNumer, column);
					} else {
						table.getJobTable().setValueAt(false, rowNumer, column);
					}
				}
				// Refresh the record display of the table navigation bar.
				if (table.getPageNavigationBar() instanceof GenePanelReviewTableNavigationBar) {
					((GenePanelReviewTableNavigationBar) table
							.getPageNavigationBar()).updateNavigationField();
				}
			}
			
			// Repaints even when the header was not clicked, so the table shows any item change.
			table.repaint();
		}
		
		
	}
}
