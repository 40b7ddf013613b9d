/*
 * Navigation bar for a SortableTable whose FileTableModel loads data in chunks. After the
 * superclass changes page, some moves ask the model for a "FIRST", "LAST", "PREVIOUS" or "NEXT"
 * chunk, and most then select only row 0. The footer is formatted with MessageFormat from the
 * bar's resource templates and shows "?" when a total is negative. The navigation field's context
 * menu keeps only check-box items, and the buttons carry no tool tip.
 */
package com.telvizo.genepanel.ui.tables;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationField;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LabeledTextField;

import java.awt.Component;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class ReferencePanelPaginationBar extends PageNavigationBar {
    private static final long serialVersionUID = 1L;
    private SortableTable table;
    FileTableModel model;
    public ReferencePanelPaginationBar(SortableTable table, FileTableModel model){
        super(table);
        this.table = table;
        this.model = model;
    }

    /**
     * Moves the page without asking the model for a chunk, then selects row 0.
     */
    @Override
    public void nextPage() {
        super.nextPage();
        clearRowSelectionOfTable();
    }
    @Override
    public void previousPage() {
        super.previousPage();
        clearRowSelectionOfTable();
    }
    /**
     * Requests the "FIRST" chunk only after the superclass has moved to the first page. lastPage
     * follows the same order with "LAST".
     */
    @Override
    public void firstPage() {
        super.firstPage();
        this.model.getChunk("FIRST");
        clearRowSelectionOfTable();
    }
    @Override
    public void lastPage() {
        super.lastPage();
        this.model.getChunk("LAST");
        clearRowSelectionOfTable();
    }

    @Override
    public void nextRecord() {
        super.nextRecord();
    }

    /**
     * Compares the page index before and after the move and requests a single chunk for the
     * direction. For example, going from page 3 to page 1 sends one "PREVIOUS". A move that stays
     * on the same page requests nothing. Returns the new page index, not the record.
     */
    @Override
    public int gotoRecord(int record)
    {
        int currentPage=_pageNavigationSupport.getCurrentPage();
        super.gotoRecord(record);
        int afterCurrentPage = _pageNavigationSupport.getCurrentPage();
        if(currentPage != afterCurrentPage) {
            if(currentPage > afterCurrentPage) {
                this.model.getChunk("PREVIOUS");
            }
            else if(currentPage < afterCurrentPage) {
                this.model.getChunk("NEXT");
            }
        }
        return afterCurrentPage;
    }

    @Override
    public void previousRecord() {
        super.previousRecord();
    }

    /**
     * Requests the "LAST" chunk but, unlike firstRecord, leaves the row selection as it is.
     */
    @Override
    public void lastRecord() {
        super.lastRecord();
        this.model.getChunk("LAST");
    }
    @Override
    public void firstRecord()
    {
        super.firstRecord();
        this.model.getChunk("FIRST");
        clearRowSelectionOfTable();
    }

    /**
     * Without focus, page mode shows "page of total", with the page clamped to the total. For
     * example, index 5 with 4 pages shows 4 of 4. Record mode shows 0 when there are no records or
     * the page is negative. Otherwise it shows page*size+record+1, so page 1, size 50 and no
     * selection with 120 records gives 51 of 120. With focus, only the raw number is shown and
     * selected.
     */
    @Override
    public synchronized void updateNavigationField()
    {
        if (_pageNavigationField != null)
        {
            synchronized (_pageNavigationField.getTextField())
            {
                _pageNavigationField.setEnabled(isEnabled());
                if (!_pageNavigationField.getTextField().hasFocus())
                {
                    if (_pageNavigationField.getType() == 1)
                    {
                        String template = getResourceString("PageNavigationBar.currentPageOfTotal");
                        int total_pages = _pageNavigationSupport.getPageCount();
                        String footerText = MessageFormat.format(template, Math.min(total_pages, _pageNavigationSupport.getCurrentPage() + 1),
                                total_pages < 0 ? "?" : total_pages);
                        _pageNavigationField.setText(footerText);
                    }
                    else
                    {
                        String template = getResourceString("PageNavigationBar.currentRecordOfTotal");
                        int record = getSelectedRecordIndex();
                        int total_records=_pageNavigationSupport.getTotalRecordCount();
                        // Moves the record back to the page's first row only when there are
                        // records to count.
                        if (record == -1 && total_records > 0) {
                            record = 0;
                        }

                        String footerText = MessageFormat.format(template, _pageNavigationSupport.getCurrentPage() < 0 || total_records <= 0 ? 0 : _pageNavigationSupport.getCurrentPage()
                                * _pageNavigationSupport.getPageSize() + record + 1, total_records < 0 ? "?" : total_records);
                        _pageNavigationField.setText(footerText);
                        _pageNavigationField.repaint();
                    }
                }
                else
                {
                    if (_pageNavigationField.getType() == 1)
                    {
                        _pageNavigationField.setText(_pageNavigationSupport.getCurrentPage() + 1 + "");
                    }
                    else
                    {
                        int record = getSelectedRecordIndex();
                        if (record == -1) {
                            record = 0;
                        }

                        _pageNavigationField.setText(_pageNavigationSupport.getCurrentPage() * _pageNavigationSupport.getPageSize() + record + 1 + "");
                    }

                    _pageNavigationField.getTextField().selectAll();
                }
            }
        }
    }

    @Override
    protected PageNavigationField createNavigationField()
    {
        return new PageNavigationField()
        {
            private static final long serialVersionUID = 1L;

            // getComponents returns a copy array, so removing items inside the loop does not
            // disturb the iteration. Every item that is not a JCheckBoxMenuItem is dropped.
            @Override
            protected JidePopupMenu createContextMenu()
            {
                JidePopupMenu pop = super.createContextMenu();
                for (Component comp : pop.getComponents())
                {
                    if (!(comp instanceof JCheckBoxMenuItem))
                    {
                        pop.remove(comp);
                    }
                }
                return pop;
            }

            // Only opens when the field is enabled and the menu, after customizing, still has
            // items. It is placed 30 pixels above the label, with x offset by half the icon width,
            // or by 1 when there is no icon. For example, a 16-pixel icon at x 10 gives x 18.
            @Override
            protected void showContextMenu()
            {
                if (isEnabled())
                {
                    JPopupMenu popup = createContextMenu();
                    LabeledTextField.PopupMenuCustomizer popupMenuCustomizer = getPopupMenuCustomizer();
                    if ((popupMenuCustomizer != null) && (popup != null))
                    {
                        popupMenuCustomizer.customize(this, popup);
                    }

                    if (popup != null && popup.getComponentCount() > 0)
                    {
                        Point location = _label.getLocation();
                        int x = location.x + ((_label.getIcon() == null) ? 1 : _label.getIcon().getIconWidth() / 2);
                        int y = location.y - 30;
                        popup.show(this, x, y);
                    }
                }
            }
        };
    }

    /**
     * Creates a button without a tool tip.
     *
     * @param action the Action object.
     * @return the button.
     */
    @Override
    protected AbstractButton createButton(Action action)
    {
        AbstractButton button = super.createButton(action);
        button.setToolTipText(null);
        return button;
    }
    /**
     * Leaves row 0 of the table as the only selected row.
     */
    public void clearRowSelectionOfTable()
    {
        table.clearSelection();
        table.addRowSelectionInterval(0, 0);
    }
}
