/*
 * Extends the JIDE page navigation bar so that each page move also loads the matching block of
 * rows into FileTableModel through getChunk or gotoPage, then resets the table's row selection.
 * Record moves that cross a page boundary are detected by comparing the current page before and
 * after the move, and the previous or next chunk is loaded to match. A page jump out of range
 * falls back to the page stored by the last gotoRecord and shows a message dialog. The navigation
 * field text, context menu, button tooltips and mouse wheel behaviour are also customised here.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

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

public class SitePanelPaginationBar extends PageNavigationBar {
	
	private static final long serialVersionUID = 1L;
	private SortableTable table;
	FileTableModel model;
	/**
	 * Page held before the latest gotoRecord. It starts at -1, changes only in gotoRecord, and
	 * gotoPage restores it when asked for a page out of range.
	 */
	private int prevPage = -1;


	public SitePanelPaginationBar(SortableTable table,
			FileTableModel model) {
		super(table);
		this.table = table;
		this.model = model; 
	}

	@Override
	public void nextPage() {
		super.nextPage();
		// Only nextPage tells listeners that the model data changed before row 0 is selected.
		model.fireTableDataChanged();
		hightlightTableRow();
	}

	@Override
	public void previousPage() {
		super.previousPage();
		hightlightTableRow();
	}

	@Override
	public void firstPage() {
		super.firstPage();
		// Loads the first chunk after the page move, then leaves only row 0 selected.
		model.getChunk("FIRST");
		clearRowSelectionOfTable();
	}

	@Override
	public void lastPage() {
		super.lastPage();
		model.getChunk("LAST");
		clearRowSelectionOfTable();
	}

	@Override
	public void nextRecord() {
		super.nextRecord();
	}

	@Override
	public int gotoRecord(int recordNumber) {
		// Example: with page size 50, moving from page 1 to a record on page 0 loads the PREVIOUS
		// chunk and selects row 49, the last row of a full page. Moving forward instead loads NEXT
		// and selects row 0.
		int beforePage = _pageNavigationSupport.getCurrentPage();
		prevPage = beforePage;
		super.gotoRecord(recordNumber);
		int afterPage = _pageNavigationSupport.getCurrentPage();
		if (beforePage != afterPage) {
			if (beforePage > afterPage) {
				model.getChunk("PREVIOUS");
				int maxRowindex = _pageNavigationSupport.getPageSize();
				if(maxRowindex>=0){
					maxRowindex =maxRowindex-1;
				}
				table.setRowSelectionInterval(maxRowindex,maxRowindex);
			} else if (beforePage < afterPage) {
				model.getChunk("NEXT");
				hightlightTableRow();
			}
		}

		// Returns the page after the move rather than the value returned by super.gotoRecord.
		return afterPage;
	}

	@Override
	public void gotoPage(int page) {
		// firstRecord runs first, loading the FIRST chunk and selecting row 0, before the
		// requested page is loaded.
		this.firstRecord();
		int maxPage = _pageNavigationSupport.getPageCount();
		int currentPage = _pageNavigationSupport.getCurrentPage();
		// Valid pages run from 0 to pageCount - 1. With 4 pages, a request for page 4 or -1
		// reloads prevPage and shows the message.
		if (page < 0 || page >= maxPage) {
			model.gotoPage(prevPage);
			super.gotoPage(prevPage);
		    JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152756));
		} else {
			model.gotoPage(page);
			super.gotoPage(page);
		} 
		
	}

	@Override
	public void previousRecord() {
		super.previousRecord();
	}

	@Override
	public void lastRecord() {
		super.lastRecord();
		model.getChunk("LAST");
	}

	@Override
	public void firstRecord() {
		super.firstRecord();
		model.getChunk("FIRST");
		clearRowSelectionOfTable();
	}

	/**
	 * Synchronized on the bar and on the text field so that concurrent callers do not interleave
	 * text updates.
	 */
	public synchronized void updateNavigationField() {
		
		setToolTips();
		if (_pageNavigationField != null) {
			synchronized (_pageNavigationField.getTextField()) {
				System.out.println("updateNavigationField start");
				_pageNavigationField.setEnabled(isEnabled());

				if (!_pageNavigationField.getTextField().hasFocus()) {
					// Type 1 shows the page of total. Math.min keeps the shown page from exceeding
					// the page count, and a negative count is shown as "?".
					if (_pageNavigationField.getType() == 1) {
						String pageOfTotal = getResourceString("PageNavigationBar.currentPageOfTotal");
						int pageCount = _pageNavigationSupport.getPageCount();
						String text = MessageFormat.format(pageOfTotal, Math.min(pageCount, _pageNavigationSupport.getCurrentPage() + 1),
															pageCount < 0 ? "?" : pageCount);

						_pageNavigationField.setText(text);
					} else {
						String recordOfTotal = getResourceString("PageNavigationBar.currentRecordOfTotal");
						int index = getSelectedRecordIndex();

						int totalRecordCount = _pageNavigationSupport.getTotalRecordCount();
						// when index==-1 (no row selected) and totalRecordCount > 0, set index to 0
						if(index == -1 && totalRecordCount > 0){
							index =0;
						}
						String text = MessageFormat.format(recordOfTotal, _pageNavigationSupport.getCurrentPage() >= 0 && totalRecordCount > 0 ? _pageNavigationSupport.getCurrentPage() * _pageNavigationSupport.getPageSize() + index + 1 : 0,
										totalRecordCount < 0 ? "?" : totalRecordCount);

						_pageNavigationField.setText(text);
						_pageNavigationField.repaint();
					}
				} else {
					// While the field has focus it shows only the bare number and selects it, so
					// typing replaces it.
					if (_pageNavigationField.getType() == 1) {
						_pageNavigationField.setText("" + (_pageNavigationSupport.getCurrentPage() + 1));
					} else {
						int index = getSelectedRecordIndex();
						if (index == -1){
							index = 0;
						}	
						_pageNavigationField.setText("" + (_pageNavigationSupport.getCurrentPage() * _pageNavigationSupport.getPageSize() + index + 1));
					}
					_pageNavigationField.getTextField().selectAll();
				}
			}
			System.out.println("updateNavigationField end");
		}
	}
	
	protected PageNavigationField createNavigationField() {
		return new PageNavigationField() {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			protected JidePopupMenu createContextMenu() {
				JidePopupMenu contextMenu = super.createContextMenu();
				// Keeps only check box menu items in the context menu and removes every other
				// entry.
				for (Component component : contextMenu.getComponents()) {
					if (!(component instanceof JCheckBoxMenuItem)) {
						contextMenu.remove(component);
					}
				}
				return contextMenu;
			}
			
			protected void showContextMenu() {
				if (isEnabled()) {
					JPopupMenu menu = createContextMenu();
					PopupMenuCustomizer customizer = getPopupMenuCustomizer();
					if (customizer != null) {
						if (menu != null) {
							customizer.customize(this, menu);
						}
					}
					
					if (menu != null && menu.getComponentCount() > 0) {
						Point location = _label.getLocation();
						int adjust = 30;
						// The menu opens 30 pixels above the label, shifted right by half the icon
						// width, or by 1 pixel when there is no icon.
						menu.show(this, location.x + (_label.getIcon() == null ? 1 : _label.getIcon().getIconWidth() / 2),
										location.y - adjust);
					}
				}
				
			}
		};
	}
	
	@Override
	protected AbstractButton createButton(Action action) {
		AbstractButton button = super.createButton(action);
		// Default tooltips are cleared here; setToolTips sets the page tooltips each time the
		// field is updated.
		button.setToolTipText(null);
		return button;
	}
	
	public void clearRowSelectionOfTable(){
		table.clearSelection();
		int rowIndex = 0;
		table.addRowSelectionInterval(rowIndex,rowIndex);	
	}
	
	public void hightlightTableRow(){
		table.setRowSelectionInterval(0,0);	
	}
	
	protected MouseWheelListener createMouseWheelListener() {
		return new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Direction is 1 for a positive scroll amount and -1 otherwise, including zero.
				final int direction = e.getUnitsToScroll() > 0 ? 1 : -1;
				// When PageNavigationField.c is true, a unit scroll moves a whole page of records.
				// When it is false, the same page move needs Ctrl or Meta held, and a plain unit
				// scroll moves one record.
				boolean b = PageNavigationField.c;
				switch (e.getScrollType()) {
				case MouseWheelEvent.WHEEL_UNIT_SCROLL:
					if(!b){
						if (!e.isControlDown() && !e.isMetaDown()) {
							gotoRecord(getCurrentRecord() + direction);
						}
						else{
							gotoRecord(getCurrentRecord() + (direction * _pageNavigationSupport.getPageSize()));
						}
						break;
					}
					
					gotoRecord(getCurrentRecord() + (direction * _pageNavigationSupport.getPageSize()));
					
					break;
				case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
					// A block scroll always moves by one page size worth of records.
					gotoRecord(getCurrentRecord() + (direction * _pageNavigationSupport.getPageSize()));
				default:
					break;
				}
			}
		};
	}
	
	private void setToolTips(){
		Component[] components = getComponents();
		// Relies on the first four child components being JideButtons in the order the tooltips
		// below assume; any other layout fails the cast.
		JideButton button = (JideButton) components[0];
		button.setToolTipText("Move to the first Page");

		button = (JideButton) components[1];
		button.setToolTipText("Move to the previous Page");

		button = (JideButton) components[2];
		button.setToolTipText("Move to the next Page");

		button = (JideButton) components[3];
		button.setToolTipText("Move to the last Page");
	}
}
