/*
 * Page navigation bar that keeps a paged FileTableModel in step with JIDE's paging. After a move
 * it tells the model which chunk to fetch ("FIRST", "LAST", "PREVIOUS", "NEXT") or which page to
 * jump to, then selects a table row. The page held before the latest gotoRecord is kept in
 * prevPage so gotoPage can fall back to it. Mouse wheel moves go through gotoRecord and get the
 * same chunk handling.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationField;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JOptionPane;

public class DesignPanelPaginationBar extends PageNavigationBar {

    private static final long serialVersionUID = 1L;
    /** The table. */
    SortableTable table;

    /** The model. */
    FileTableModel model;

    /** The prev page. */
    private int prevPage = -1;

    /**
     * Constructor
     * 
     * @param table
     * @param model
     */
    public DesignPanelPaginationBar(SortableTable table, FileTableModel model) {

        super(table);
        this.table = table;
        this.model = model;
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#nextPage()
     */
    @Override
    public void nextPage() {

        // Moving forward refreshes the table by firing a data change on the model rather than
        // requesting a chunk.
        super.nextPage();
        model.fireTableDataChanged();

        hightlightTableRow();
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#previousPage()
     */
    @Override
    public void previousPage() {

        // Only re-selects the first row; no chunk request is sent to the model.
        super.previousPage();
        hightlightTableRow();
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#firstPage()
     */
    @Override
    public void firstPage() {

        super.firstPage();
        model.getChunk("FIRST");
        hightlightTableRow();
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#lastPage()
     */
    @Override
    public void lastPage() {

        super.lastPage();
        model.getChunk("LAST");
        hightlightTableRow();
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#nextRecord()
     */
    @Override
    public void nextRecord() {

        // Single record steps only delegate; no chunk request or row selection happens here.
        super.nextRecord();

    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#previousRecord()
     */
    @Override
    public void previousRecord() {

        super.previousRecord();

    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#lastRecord()
     */
    @Override
    public void lastRecord() {

        super.lastRecord();
        model.getChunk("LAST");
        hightlightTableRow();

    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#firstRecord()
     */
    @Override
    public void firstRecord() {

        super.firstRecord();
        model.getChunk("FIRST");
        hightlightTableRow();
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#gotoRecord(int)
     */
    @Override
    public int gotoRecord(int recordNumber) {

        // Page before the move, also stored in prevPage for gotoPage's out-of-range fallback.
        int currPage = _pageNavigationSupport.getCurrentPage();
        prevPage = currPage;
        super.gotoRecord(recordNumber);
        // Holds the current page after the move, not a count; the method returns it.
        int pageCount = _pageNavigationSupport.getCurrentPage();
        if (currPage != pageCount) {
            if (currPage > pageCount) {
                model.getChunk("PREVIOUS");
                int pageSize = _pageNavigationSupport.getPageSize();
                // Moving back lands on the last row of the new page: with a page size of 50, row
                // 49 is selected.
                int newSelectedRow = (pageSize >= 0) ? pageSize - 1 : pageSize;
                table.setRowSelectionInterval(newSelectedRow, newSelectedRow);
            } else if (currPage < pageCount) {
                model.getChunk("NEXT");
                hightlightTableRow();
            }
        }
        return pageCount;
    }

    /*
     * (non-Javadoc)
     * @see com.jidesoft.paging.PageNavigationBar#gotoPage(int)
     */
    @Override
    public void gotoPage(int pageNumber) {

        // Resets to the first record, which also requests the FIRST chunk and selects row 0.
        firstRecord();
        int totalPages = _pageNavigationSupport.getPageCount();
        _pageNavigationSupport.getCurrentPage();

        // Valid pages run from 0 to totalPages - 1. With 4 pages, 4 is rejected: the model and bar
        // return to prevPage, which is -1 until gotoRecord has run, and a message dialog is shown.
        if ((pageNumber >= 0) && (pageNumber < totalPages)) {
            model.gotoPage(pageNumber);
            super.gotoPage(pageNumber);

        } else {
            model.gotoPage(prevPage);
            super.gotoPage(prevPage);
            JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152756));
        }

    }

    /**
     * Hightlight table row.
     */
    public void hightlightTableRow() {

        // Selects the first row; the table needs at least one row or Swing throws
        // IllegalArgumentException.
        table.setRowSelectionInterval(0, 0);

    }

    /**
     * Creates the listener that moves through records (or whole pages) on mouse wheel scrolling.
     */
    protected MouseWheelListener createMouseWheelListener() {

        return new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {

                // Zero units counts as -1, the same as scrolling up.
                int direction = (e.getUnitsToScroll() > 0) ? 1 : -1;
                boolean fieldFlag = PageNavigationField.c;

                switch (e.getScrollType()) {
                    case MouseWheelEvent.WHEEL_UNIT_SCROLL:

                        // With PageNavigationField.c set, or Ctrl or Meta held, a unit scroll
                        // jumps a whole page: record 10 with page size 25 scrolled down goes to
                        // 35.
                        if (fieldFlag || e.isControlDown() || e.isMetaDown()) {
                            gotoRecord(getCurrentRecord() + (direction * _pageNavigationSupport.getPageSize()));
                        } else {
                            gotoRecord(getCurrentRecord() + direction);
                        }

                        break;
                    case MouseWheelEvent.WHEEL_BLOCK_SCROLL:

                        gotoRecord(getCurrentRecord() + (direction * _pageNavigationSupport.getPageSize()));
                        break;
                }
            }
        };
    }
}
