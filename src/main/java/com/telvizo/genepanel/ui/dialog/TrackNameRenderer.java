package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *
 * TrackNameRenderer defines the renderer for track names.
 * 
 */
class TrackNameRenderer extends DefaultTableCellRenderer {
	private static final long	serialVersionUID	= 2763375866220565635L;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
		
		//get value in the status column to determine whether the track's bed file is invalid
		String status = (String) table.getModel().getValueAt(row, 2);
		
		// startsWith rather than equals, because the status can carry ": reason" after the
		// invalid-file message. Column 2 is the status column.
		if(status.startsWith(Messages.getMessage(151225))) {
		    setForeground(Color.RED);
		}else {
			setForeground(Color.BLACK);
		}
		
		// The foreground is set before calling super. A selected row still uses the table's
		// selection colour.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	}
	
}
