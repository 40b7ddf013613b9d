/*
 * Adds paging controls and a status footer to the gene-panel review table. The constructor
 * rebuilds the bar's own child components after sizing the navigation field from the footer
 * message. Each updateNavigationField call sets tool tips and enables the first four buttons by
 * page position. It then writes a footer made of page number, page count, up to three selected
 * rows and the total record count, and copies the current page and page size into the review table
 * model. Every page move selects only row 0 and recomputes the column-1 header check box. The
 * static reviewTable is used by every method except the constructor, which uses its own parameter.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.tableModel.NewGenePanelReviewTableModel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationField;
import com.jidesoft.paging.PageNavigationSupport;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class GenePanelReviewTableNavigationBar extends PageNavigationBar {

    private static final long serialVersionUID = 7980546045970686200L;
    // to control the enabling and disabling of the first,last,pervious and next button in the page navigation toolbar
    boolean first_page = false;
    boolean last_page = false;
    /**
     * Static, so every instance's createPageTableModel hands back the paging support of this one
     * shared bar.
     */
    protected static PageNavigationBar varyingPageNavigationBar;
    /**
     * Looked up in the Spring context once, when the class is first loaded, so MainApp's context
     * must already be up by then; all instances share it.
     */
    private static GenePanelReviewTable reviewTable = (GenePanelReviewTable) MainApp
            .getSpringAppContext().getBean("genePanelReviewTable");

    /**
     * The parameter shadows the static reviewTable field, so only the super call here uses the
     * table that was passed in.
     */
    public GenePanelReviewTableNavigationBar(GenePanelReviewTable reviewTable) {
        super(reviewTable.getJobTable());

        // Taken before removeAll, which empties getComponents. The components are re-added in
        // their original order, so indices 0 to 3 still point to the four page buttons that
        // setToolTips and enableDisableNavigationButtons address.
        Component[] components = getComponents();

        removeAll();

        // The get text methods look for 4 args, so add extra here to avoid ArrayIndexOutOfBounds
        _pageNavigationField.setColumns(Messages.getMessage(
                152427, new String[] { "999", "99999",
                        "99999999", "999999999999" }).length());
        // Re-adds the saved components after the field width has been set.
        for (int i = 0; i < components.length; i++) {
            add(components[i]);
        }
    }

    /**
     * Ignores both the model and the page size it is given and always returns the shared bar's
     * support.
     */
    protected PageNavigationSupport createPageTableModel(TableModel varyingTableModel, int pageSize) {
        return varyingPageNavigationBar.getPageNavigationSupport();
    }

    /**
     * Runs in a fixed order: tool tips, then button states, then field text, then syncing the
     * model. When the field has no focus it shows the full footer. When it has focus it shows only
     * a bare number and selects it, so typing replaces it. createNavigationField sets type 1 (page
     * mode).
     */
    @Override
    public synchronized void updateNavigationField() {
        setToolTips();

        // Enable/Disable the Pagination buttons as per the page
        enableDisableNavigationButtons();

        if (_pageNavigationField != null) {

            synchronized (_pageNavigationField.getTextField()) {
                _pageNavigationField.setEnabled(isEnabled());
                if (!_pageNavigationField.getTextField().hasFocus()) {

                    if (_pageNavigationField.getType() == 1) {

                        _pageNavigationField.setText(getFooterText());

                    } else {
                        _pageNavigationField.setText(getFooterText());
                        _pageNavigationField.repaint();
                    }
                } else {

                    if (_pageNavigationField.getType() == 1) {

                        _pageNavigationField.setText((_pageNavigationSupport.getCurrentPage() + 1)
                                + "");
                    } else {
                        // With no selected row (-1) the count starts at the page's first record.
                        // For example, page index 2 with size 20 and record 4 gives 2*20+4+1 = 45.
                        int record = getSelectedRecordIndex();
                        if (record == -1) {
                            record = 0;
                        }

                        _pageNavigationField.setText((_pageNavigationSupport.getCurrentPage()
                                * _pageNavigationSupport.getPageSize() + record + 1)
                                + "");

                    }

                    _pageNavigationField.getTextField().selectAll();
                }
            }
            // Stores the zero-based page index and the page size on the model. This happens only
            // when the navigation field exists.
            reviewTable.getGenePanelReviewTableModel().setCurrentPage(_pageNavigationSupport.getCurrentPage());
            reviewTable.getGenePanelReviewTableModel().setpageSize(_pageNavigationSupport.getPageSize());

        }

    }

    /**
     * Builds the selected-rows text from the model's selection list. The list is sorted in place,
     * at most three rows are shown one-based, and "..." is added when more are selected. For
     * example, selection [7,2,15,4] gives "3,5,8..." followed by the total record count. A null or
     * empty list gives "0".
     */
    private String[] getRecordText() {
        getResourceString("PageNavigationBar.currentRecordOfTotal");
        ArrayList<Integer> selectionArray = null;
        if (reviewTable != null) {
            // Unwraps the table's model through any wrapper models to reach the
            // NewGenePanelReviewTableModel. The result is null if no such model is present.
            NewGenePanelReviewTableModel model = (NewGenePanelReviewTableModel) TableModelWrapperUtils
                    .getActualTableModel(reviewTable.getModel(), NewGenePanelReviewTableModel.class);
            if (model != null) {
                selectionArray = model.getIsSelected();
            }
        }
        int size = _pageNavigationSupport.getTotalRecordCount();

        StringBuffer sb = new StringBuffer();
        // controlling how many rows to show
        int selectionCount = 0;
        if (selectionArray == null || selectionArray.size() == 0) {
            sb.append("0");
        } else {
            Collections.sort(selectionArray);
            for (int row : selectionArray) {
                selectionCount++;
                sb.append(row + 1);
                sb.append(",");
                if (selectionCount >= 3) {
                    break;
                }
            }

            // The list is not empty here, so at least one row and its comma were appended. This
            // removes that trailing comma.
            sb.replace(sb.length() - 1, sb.length(), "");

            if (selectionCount < selectionArray.size()) {
                sb.append("...");
            }

        }

        return new String[] { sb.toString(), size + "" };
    }

    /**
     * Returns the one-based current page and the page count as strings. For example, index 0 of 5
     * pages gives {"1","5"}.
     */
    private String[] getPageText() {
        // get page information
        getResourceString("PageNavigationBar.currentPageOfTotal");
        int total_pages = _pageNavigationSupport.getPageCount();

        int currentPage = _pageNavigationSupport.getCurrentPage();
        int pageNum = currentPage + 1;
        return new String[] { pageNum + "", total_pages + "" };
    }

    /**
     * Fills message 152427's four arguments in this order: page, page count, selected rows, total
     * records.
     */
    private String getFooterText() {
        String pageStrings[] = getPageText();
        String recordStrings[] = getRecordText();
        String footerText = Messages.getMessage(152427, new String[] {
                pageStrings[0], pageStrings[1], recordStrings[0], recordStrings[1] });
        return footerText;
    }

    @Override
    protected PageNavigationField createNavigationField() {

        PageNavigationField ppNavigationField = new PageNavigationField() {
            private static final long serialVersionUID = 1L;

            @Override
            protected JLabel createLabel() {

                return null;
            }

            @Override
            protected JTextField createTextField() {
                JTextField textField = super.createTextField();
                textField.setColumns(50);

                return textField;
            }

        };
        ppNavigationField.setType(1);

        return ppNavigationField;

    }

    @Override
    protected AbstractButton createButton(Action action) {
        AbstractButton button = super.createButton(action);
        button.setToolTipText(null);
        return button;
    }

    /**
     * Leaves row 0 as the only selected row of the job table.
     */
    public void clearRowSelectionOfTable() {
        reviewTable.getJobTable().clearSelection();
        reviewTable.getJobTable().addRowSelectionInterval(0, 0);
    }

    /**
     * Each page move first changes the page in the superclass, then resets the selection, then
     * recomputes the header check box from the rows of the new page.
     */
    @Override
    public void lastPage() {
        super.lastPage();
        clearRowSelectionOfTable();
        updateHeaderCheckBox();
    }

    @Override
    public void nextPage() {
        super.nextPage();
        clearRowSelectionOfTable();
        updateHeaderCheckBox();

    }

    @Override
    public void firstPage() {
        super.firstPage();
        clearRowSelectionOfTable();
        updateHeaderCheckBox();

    }

    @Override
    public void previousPage() {
        super.previousPage();
        clearRowSelectionOfTable();
        updateHeaderCheckBox();
    }

    /**
     * The record-level moves are mapped to page moves, so each one moves a whole page.
     */
    public void nextRecord() {
        nextPage();
    }

    public void firstRecord() {
        firstPage();
    }

    public void previousRecord() {
        previousPage();
    }

    public void lastRecord() {
        lastPage();
    }

    @Override
    protected boolean isAtFirstPage() {
        return super.isAtFirstPage();
    }

    @Override
    protected boolean isAtLastPage() {
        return super.isAtLastPage();
    }

    /**
     * Casts the first four components to JideButton, in the order first, previous, next, last.
     */
    private void setToolTips() {

        Component[] buttons = getComponents();

        JideButton tempButton = (JideButton) buttons[0];
        tempButton.setToolTipText("Move to the first Page");
        tempButton = (JideButton) buttons[1];
        tempButton.setToolTipText("Move to the previous Page");
        tempButton = (JideButton) buttons[2];
        tempButton.setToolTipText("Move to the next Page");
        tempButton = (JideButton) buttons[3];
        tempButton.setToolTipText("Move to the last Page");

    }

    /**
     * The single-page check comes after the first-page and last-page checks, so it overrides them.
     * For example, a single page sets both flags, and the third block disables all four buttons.
     * On the first of several pages, buttons 0 and 1 are off and buttons 2 and 3 are on.
     */
    private void enableDisableNavigationButtons() {

        // check for the First Page
        if (isAtFirstPage()) {
            first_page = true;

        } else {
            first_page = false;

        }

        // check for the Last Page
        if (isAtLastPage()) {
            last_page = true;

        } else {
            last_page = false;

        }

        // for the First Page
        if (first_page == true) {
            getComponent(0).setEnabled(false);
            getComponent(1).setEnabled(false);
            getComponent(2).setEnabled(true);
            getComponent(3).setEnabled(true);
        }

        // for the Last Page
        if (last_page == true) {
            getComponent(2).setEnabled(false);
            getComponent(3).setEnabled(false);
            getComponent(0).setEnabled(true);
            getComponent(1).setEnabled(true);

        }

        // if the page table Wrapper Holds only one page
        if (first_page == true && last_page == true) {
            getComponent(0).setEnabled(false);
            getComponent(1).setEnabled(false);
            getComponent(2).setEnabled(false);
            getComponent(3).setEnabled(false);
        }

        // if the page index holds neither first nor last page
        if (first_page == false && last_page == false) {
            getComponent(0).setEnabled(true);
            getComponent(1).setEnabled(true);
            getComponent(2).setEnabled(true);
            getComponent(3).setEnabled(true);
        }
        // Writes the flags and the four button states to standard output on every update.
        System.out.println("First page  :" + first_page);
        System.out.println("Last page  :" + last_page);
        System.out.println("0 :" + getComponent(0).isEnabled());
        System.out.println("1 :" + getComponent(1).isEnabled());
        System.out.println("2 :" + getComponent(2).isEnabled());
        System.out.println("3 :" + getComponent(3).isEnabled());

    }

    /**
     * This method refreshes the header check-box according to whether all the rows shown in the
     * table are selected.
     */
    public void updateHeaderCheckBox() {
        // Scans column 1 of the shown rows and stops at the first Boolean false. A null cell
        // counts as selected, and an empty table leaves the header checked. Column 1's header
        // renderer is cast to ReviewCheckBoxHeader.
        int rowCount = reviewTable.getJobTable().getRowCount();
        int allReportsSelected = 1;
        int rowIndex;
        for (rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            Object obj = reviewTable.getJobTable().getValueAt(rowIndex, 1);
            if (obj != null) {
                if (!((Boolean) obj)) {
                    allReportsSelected = 0;
                    break;
                }
            }
        }
        ReviewCheckBoxHeader reviewCellRenderer = (ReviewCheckBoxHeader) reviewTable.getJobTable()
                .getColumnModel()
                .getColumn(1)
                .getHeaderRenderer();
        if (allReportsSelected != 0) {
            reviewTable.getReviewCheckBoxHeader().setHeaderClicked(false);
            reviewTable.getReviewCheckBoxHeader().setSelected(true);
            reviewCellRenderer.rendererComponent.setSelected(true);
        } else {
            reviewTable.getReviewCheckBoxHeader().setHeaderClicked(false);
            reviewTable.getReviewCheckBoxHeader().setSelected(false);
            reviewCellRenderer.rendererComponent.setSelected(false);
        }
        // updateUI on the header makes the check-box change visible straight away.
        reviewTable.getJobTable().getTableHeader().updateUI();
    }

}
