/*
 * Extends a JTable's row selection on mouse press instead of replacing it. With Ctrl held, the row
 * under the pointer is added unless it is already selected; without Ctrl, it is added only when
 * exactly one row is selected.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Row Selection maintained even when right click is pressed
 *
 */
public class RowMouseListener extends MouseAdapter {
	  JTable table; 
	  public RowMouseListener(JTable table) {
	    this.table = table; 
	  }
	  @Override
	    public void mousePressed(MouseEvent e) {
	        super.mousePressed(e);
	        
	        int index = table.rowAtPoint(e.getPoint());
	        
	        if(e.isControlDown()) { 
	        	if(!table.isRowSelected(index))
	        	{
	        		table.addRowSelectionInterval(index , index);
	        	}	        	
	        }
	        else
	        {
	        	 if (table.getSelectedRowCount()==1)
		        	 table.addRowSelectionInterval(index , index);
	        }
	        
	    }
	  
	  @Override
	    public void mouseReleased(MouseEvent e) {
	        super.mouseReleased(e);
	       
	    }
	}
