/*
 * Extends the JIDE page navigation bar so that each page or record move also asks the
 * FileTableModel for the matching chunk ("FIRST", "LAST", "NEXT", "PREVIOUS") or page, and then
 * sets the table's row selection. The record-level move in gotoRecord compares the page before and
 * after the move to decide which chunk to load and which row to select. gotoPage relies on
 * prevPage, which gotoRecord stores, to fall back to the last page when the requested page is out
 * of range. updateNavigationField rebuilds the "current of total" text and resets the button
 * tooltips on every refresh.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LabeledTextField;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
  *This class is responsible for the navigation of the tracks panel table
  */
public class TrackPanelPaginationBar  extends PageNavigationBar 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Page index saved by each gotoRecord call before it moves; it stays -1 until the first such
	 * call, and gotoPage returns to it when a page number is rejected.
	 */
	private int prevPage=-1;
	private SortableTable table;
	/**
	 * Model that gets chunk and page requests from the navigation overrides; the same table must
	 * display this model.
	 */
	FileTableModel model;

	public TrackPanelPaginationBar(SortableTable table, FileTableModel model) 
	{
		super(table);
		this.table = table;
		this.model = model;
	}
	
	@Override
	public void nextPage() 
	{
		super.nextPage();
		// Fires a data change so the table repaints the new page before row 0 is selected.
		model.fireTableDataChanged();
		hightlightTableRow();
	}
	
	@Override
	public void previousPage() 
	{	
		super.previousPage();
		hightlightTableRow();
	}
	
	@Override
	public void firstPage() 
	{
		super.firstPage();
		// The model is asked for its first chunk only after the superclass has moved the page
		// index.
		model.getChunk("FIRST");
		clearRowSelectionOfTable();
	}
	
	@Override
	public void lastPage() 
	{
		super.lastPage();
		model.getChunk("LAST");
		clearRowSelectionOfTable();
	}


	/**
	 * Overrides that only call super keep the default behaviour and load no chunk.
	 */
	@Override
	public void nextRecord()
	{
		super.nextRecord();
	}


	@Override
	public int gotoRecord(int newRecord) 
	{
		
		// Reads the page before the move, since the superclass updates the current page itself.
		int prePage = _pageNavigationSupport.getCurrentPage();
		prevPage = prePage; // saved the previous page no
		super.gotoRecord(newRecord);
		int newPage = _pageNavigationSupport.getCurrentPage(); 
		if (prePage!=newPage)
		{
			if(prePage>newPage)
			{
				
				model.getChunk("PREVIOUS");
				// Selects the last row of the new page after moving back, so stepping one record
				// back from row 0 lands on the record just before it; with a page size of 50 the
				// selected row is 49.
				int row=_pageNavigationSupport.getPageSize();
				if (row>=0)
				{
					row--;
				}
				table.setRowSelectionInterval(row,row);
				
			}
			else if(prePage<newPage )
			{
				// Moving forward onto a new page loads the next chunk and selects its first row.
				model.getChunk("NEXT");
				hightlightTableRow();
				
				
			}
		}
		return newPage;
	}
	
	
	@Override
	public void previousRecord() 
	{
		super.previousRecord();
	}

	@Override
	public void lastRecord() 
	{
		// Only loads the last chunk; unlike lastPage, it does not reset the row selection.
		super.lastRecord();
		model.getChunk("LAST");	
	}
	
	@Override
	public void firstRecord()
	{
		super.firstRecord();
		model.getChunk("FIRST");	
		clearRowSelectionOfTable();
	}
	
	public synchronized void updateNavigationField() 
	{
		
		
		// Tooltips are set again on every refresh because createButton clears the ones the
		// superclass sets.
		setToolTips();
		
		if (_pageNavigationField != null) 
		{
			synchronized (_pageNavigationField.getTextField()) 
            {
				System.out.println("updateNavigationField start");
                _pageNavigationField.setEnabled(isEnabled());
                if (!_pageNavigationField.getTextField().hasFocus()) 
                {
                	if (_pageNavigationField.getType() == 1) 
                	{
                		String text = getResourceString("PageNavigationBar.currentPageOfTotal");
                		int pageCount = _pageNavigationSupport.getPageCount();
                		// Shows the 1-based page, capped at the page count, or "?" when the count
                		// is negative. For example, page index 2 of 5 becomes "3" of "5".
                		text = MessageFormat.format(text, Math.min(pageCount, _pageNavigationSupport.getCurrentPage() + 1), pageCount < 0 ? "?" : pageCount);
                		_pageNavigationField.setText(text);
                	}
                	else 
                	{
                		String text = getResourceString("PageNavigationBar.currentRecordOfTotal");
                		int selectedRecordIndex = getSelectedRecordIndex();
                		int totalRecordCount = _pageNavigationSupport.getTotalRecordCount();
                		// A missing selection counts as the first record when records exist. For
                		// example, with page 2, page size 50 and no selection, the text shows
                		// record 2*50+0+1 = 101.
                		if (selectedRecordIndex == -1 && totalRecordCount > 0) 
                		{
                			selectedRecordIndex = 0;
                		}
                		text = MessageFormat.format(text,
                				(_pageNavigationSupport.getCurrentPage() >= 0 && totalRecordCount > 0)
                				? _pageNavigationSupport.getCurrentPage() * _pageNavigationSupport.getPageSize() + selectedRecordIndex + 1
                				: 0,
                				totalRecordCount < 0 ? "?" : totalRecordCount);
                		_pageNavigationField.setText(text);
                		_pageNavigationField.repaint();
                	}
                }
                else 
                {
                	 // While the field has focus it holds only the bare number, fully selected, so
                	 // typing replaces it.
                	 if (_pageNavigationField.getType() == 1) {
                         _pageNavigationField.setText("" + (_pageNavigationSupport.getCurrentPage() + 1));
                     }
                     else {
                         int selectedRecordIndex = getSelectedRecordIndex();
                         if (selectedRecordIndex == -1) {
                             selectedRecordIndex = 0;
                         }
                         _pageNavigationField.setText("" + (_pageNavigationSupport.getCurrentPage() * _pageNavigationSupport.getPageSize() + selectedRecordIndex + 1));
                     }
                     _pageNavigationField.getTextField().selectAll();
                }
            }
		
			System.out.println("updateNavigationField end");
		}
	}
	
	protected PageNavigationField createNavigationField() 
	{
		return new PageNavigationField()
    	{
            private static final long serialVersionUID = 1L;

            @Override
            protected JidePopupMenu createContextMenu() 
            {
            	JidePopupMenu createContextMenu = super.createContextMenu();
            	Component[] components = createContextMenu.getComponents();
            	for (Component component : components) {

            		// Leaves only check-box items in the field's context menu and drops every
            		// other entry.
            		if(!(component instanceof JCheckBoxMenuItem)){
            			createContextMenu.remove(component);
            		}
            	}
            	return createContextMenu;
            }
            protected void showContextMenu() 
            {
                if (isEnabled()) 
                {
                    JPopupMenu menu = createContextMenu();
                    LabeledTextField.PopupMenuCustomizer menuCustomizer = getPopupMenuCustomizer();
                    if (menuCustomizer != null && menu != null) 
                    {
                        menuCustomizer.customize(this, menu);
                    }
                    if (menu != null && menu.getComponentCount() > 0) 
                    {
                    	// Opens the menu 30 pixels above the label, offset by half the icon's
                    	// width, or by 1 pixel when there is no icon.
                    	Point point = _label.getLocation();
                        int y= point.y-30;
                        menu.show(this, point.x + (_label.getIcon() == null ? 1 : _label.getIcon().getIconWidth() / 2) , y);
                    }
                }
            }
        };
	}
	
	@Override
	protected AbstractButton createButton(Action action) {
        AbstractButton button =super.createButton(action);
        // Removes the tooltip the superclass sets, so that the texts from setToolTips are the only
        // ones shown.
        button.setToolTipText(null);
        return button;
    }
	
	private void clearRowSelectionOfTable()
	{
		table.clearSelection();
		// Leaves exactly row 0 selected; the table must have at least one row.
		table.addRowSelectionInterval(0,0);
	}
	
	@Override
	public void gotoPage(int pageNumber) 
	{
		// Resets to the first record and first chunk before the target page is loaded.
		firstRecord();
		int pageCount = _pageNavigationSupport.getPageCount();
		_pageNavigationSupport.getCurrentPage();
		// Valid page numbers run from 0 to pageCount-1. Any other number returns to prevPage and
		// shows a message dialog.
		if(pageNumber>=0 && pageNumber<pageCount)
		{
			model.gotoPage(pageNumber);
			super.gotoPage(pageNumber);
		}
		else
		{
			model.gotoPage(prevPage);
			super.gotoPage(prevPage);
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152756));
		}
	}
	
	public void hightlightTableRow() 
	{
		table.setRowSelectionInterval(0,0);
	}
	/*
	 * Scrolls by one record, or by a whole page for block scrolling or when
	 * control/meta is held.
	 */
	protected MouseWheelListener createMouseWheelListener() {
		
		return new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Only the direction of the wheel is used, so each notch moves one step whatever
				// the scroll amount.
				int units = e.getUnitsToScroll() > 0 ? 1 : -1;
				switch (e.getScrollType())
				{
				  case MouseWheelEvent.WHEEL_UNIT_SCROLL:
					// With PageNavigationField.c set or Control/Meta held, a unit scroll jumps a
					// full page of records.
					if(PageNavigationField.c || e.isControlDown() || e.isMetaDown()) 
					  {
						  gotoRecord(getCurrentRecord() + _pageNavigationSupport.getPageSize() * units);
					  }
					  else 
					  {
						  gotoRecord(getCurrentRecord() + units);
					  }
					  break;
				  case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
					  gotoRecord(getCurrentRecord() + _pageNavigationSupport.getPageSize() * units);
					  break;
				  default:
					  break;
				}
			}
		};
	}
	
	private void setToolTips(){
		
		// The first four child components must be the JideButtons for first, previous, next and
		// last, in that order, or the casts fail.
		Component[] components= this.getComponents(); 
		
		((JideButton)components[0]).setToolTipText("Move to the first Page");
		((JideButton)components[1]).setToolTipText("Move to the previous Page");
		((JideButton)components[2]).setToolTipText("Move to the next Page");
		((JideButton)components[3]).setToolTipText("Move to the last Page");
		
	}
	
	
	
}
