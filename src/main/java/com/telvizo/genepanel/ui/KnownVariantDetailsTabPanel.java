/*
 * Shows the rows of a known-variant site's ".bed" file in a paged table with auto-filters.
 * refresh(Context) drives the panel: the first call with a selected site builds the layout through
 * init and addComponents. Every call with a site then runs showDetailsOfSite, which replaces the
 * table model, the navigation bar and the filter header. The table, model and bar fields are
 * shared between these steps, so addComponents must run before showDetailsOfSite. The page size
 * lives in the static PAGE_ROW_COUNT, which every instance shares and which is refitted to the
 * scroll pane height on resize.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.ui.tables.SitePanelPaginationBar;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.paging.PageNavigationBar;
import com.jidesoft.paging.PageNavigationSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 * Site details tab panel.
 */
public class KnownVariantDetailsTabPanel extends TabPanel {

    private static final long serialVersionUID = -1606365555042133380L;
    private FileTableModel fileTableModel;
    protected SortableTable table;
    /**
     * Static and mutable, so every instance reads and writes the same page size; setTableRowCount
     * treats 20 as "not yet fitted to the viewport".
     */
    public static int PAGE_ROW_COUNT = 20;
    protected PageNavigationBar pageNavigationBar = null;

    /**
     * Site last read from the refresh context; init builds nothing while it is null.
     */
    KnownVariantSite site;

    private GPRPanel pagenavigationPanel;
    /**
     * Set to this panel by addComponents; the navigation-panel helpers add to it, so they need
     * addComponents to have run first.
     */
    private GPRPanel panel;

    /**
     * @return the pageNavigationBar
     */
    public PageNavigationBar getPageNavigationBar() {
        return pageNavigationBar;
    }

    /**
     * @param pageNavigationBar the pageNavigationBar to set
     */
    public void setPageNavigationBar(PageNavigationBar pageNavigationBar) {
        this.pageNavigationBar = pageNavigationBar;
    }

    public KnownVariantDetailsTabPanel(String name, String localizedDisplayName, String localizedTip) {
        super(name, localizedDisplayName, localizedTip);
    }

    @Override
    public void refresh() {
    }

    /**
     * Reads the entity from "CURRENT_ENTITY" and a delete flag from "SITE_DELETE_SUUCCESSFULLY".
     * With an entity, it builds the layout once and then loads the site. Without one but with the
     * flag true, it empties the panel and clears the initialized flag so the next selection
     * rebuilds it. A null context does nothing.
     */
    public void refresh(Context context) {
        if (context != null) {
            KnownVariantSite iedSelected = (KnownVariantSite) context.get("CURRENT_ENTITY");
            Boolean isDeleted = (Boolean) context.get("SITE_DELETE_SUUCCESSFULLY");
            // Must be stored before init, because init and addComponents only build when site is
            // set.
            this.site = iedSelected;
            if (iedSelected != null) {
                if (!isTabInitilized()) {
                    init();
                    setTabInitilized(true);
                }
                try {
                    loadData(site);
                } catch (SCDataNotAccessibleException e) {
                    // A load failure is printed and ends the refresh, and the layout built earlier
                    // stays in place.
                    e.printStackTrace();
                    return;
                }
            } else if (isDeleted != null && isDeleted) {
                removeAll();
                updateUI();
                KnownVariantDetailsTabPanel.this.setTabInitilized(false);
            }
        }

    }

    private void loadData(KnownVariantSite entity) throws SCDataNotAccessibleException {
        showDetailsOfSite(entity);
    }

    public void init() {
        if (this.site != null)
            this.addComponents();

    }

    /*
     * (non-Javadoc)
     * @see com.telvizo.cgh.application.framework.TabPanel#callSaveOnDirty()
     */
    @Override
    public void callSaveOnDirty() {
    }

    /**
     * Configures the shared table and lays out the panel: grid row 1 holds the scroll pane, which
     * grows both ways, and row 2 holds the navigation bar. If the common storage directory is
     * missing or cannot be listed, only an error label at row 0 is added. Nothing is added when
     * site is null or PAGE_ROW_COUNT is 0.
     */
    public GPRPanel addComponents() {
        panel = this;
        panel.setLayout(new GridBagLayout());
        // Create the table
        table = new SortableTable() {

            private static final long serialVersionUID = 5146871947376318123L;

            // The table stretches to fill the viewport when its preferred width is smaller.
            // Otherwise it keeps that width, and with auto-resize off a horizontal scrollbar
            // appears.
            @Override
            public boolean getScrollableTracksViewportWidth() {
                return getPreferredSize().width < getParent().getWidth();
            }
        };
        table.setMultiColumnSortable(true);
        table.setAutoResort(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionBackground(new Color(200, 200, 200));
        table.setSelectionForeground(Color.black);

        GPRLabel errmsg = new GPRLabel(Messages.getMessage(151587));

        String commonDir = PipelineUtil.getProperty("COMMON_STORAGE_DIR");
        if (site != null && PAGE_ROW_COUNT != 0) {
            // list() returns null for a path that is not a readable directory, so this covers both
            // an absent and an unlistable directory.
            if (!new File(commonDir).exists() || (new File(commonDir).list() == null)) {
                errmsg = new GPRLabel(Messages.getMessage(151091));
                panel.add(errmsg, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
            } else {
                // Built with whatever fileTableModel holds at this moment; showDetailsOfSite
                // replaces this bar after it creates a new model.
                setPageNavigationBar(new SitePanelPaginationBar(table, fileTableModel));
                getPageNavigationBar().getNavigationField().setType(1);
                GPRScrollPane scroll = new GPRScrollPane(table);
                // On each resize the page size is refitted to the new height and pushed into the
                // paged model in the table's wrapper chain, if one is found.
                scroll.addComponentListener(new ComponentAdapter() {

                    @Override
                    public void componentResized(ComponentEvent e) {
                        setTableRowCount(e.getComponent());
                        PageNavigationSupport pagedTableModel = (PageNavigationSupport) TableModelWrapperUtils
                                .getActualTableModel(table.getModel(), PageNavigationSupport.class);
                        if (pagedTableModel != null) {
                            pagedTableModel.setPageSize(PAGE_ROW_COUNT);
                        }
                    }

                });

                panel.add(scroll, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 1, 1));

                panel.add(getPageNavigationPanel(), new GridBagConstraints(0, 2, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            }
        }
        return panel;
    }

    /**
     * Expects the file at savedFolderPath + separator + siteName + ".bed"; folder "/data/s1" and
     * site "kv" give "/data/s1/kv.bed". It wraps a new file model in a filterable model and sets
     * it on the table. It then rebuilds the navigation bar and the filter header and selects the
     * first row. The table must already exist.
     */
    public void showDetailsOfSite(KnownVariantSite selectedSite) throws SCDataNotAccessibleException {
        String siteFolderPath = selectedSite.getSavedFolderPath();
        File file = new File(siteFolderPath);
        final KnownVariantSite site = selectedSite;
        File[] listfiles = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(site.getSiteName())) {
                    return true;
                }
                return false;
            }
        });
        String folderPath = (listfiles != null && listfiles.length > 0) ? listfiles[0].getAbsolutePath() : null;
        String fileName = siteFolderPath + File.separator + selectedSite.getSiteName();
        System.out.println("siteFolderPath " + siteFolderPath + "  site.getSiteName " + selectedSite.getSiteName()
                + "\n fileName:" + fileName);

        File tempFile = new File(fileName + ".bed");
        GenePanelUtility.checkForSCFileNotFoundException(tempFile, Messages.getMessage(152230));
        File keyFile = tempFile;
        fileName = keyFile.getAbsolutePath();

        List<String> list = selectedSite.getColumnNames(selectedSite.getColumnNames());
        // A three-slot array keeps length three when fewer names come back, with the unused slots
        // null; a longer list yields an array of its own size.
        String[] columnNames = list.toArray(new String[3]);
        // Constructing the model
        fileTableModel = new FileTableModel(fileName, selectedSite.getRowCount(), PAGE_ROW_COUNT, columnNames, true);
        FilterableTableModel filterableTableModel = new FilterableTableModel(fileTableModel) {

            /**
             * Keeps the value of empty cells out of the auto filter popup.
             */
            private static final long serialVersionUID = 1L;

            // Removes the first empty-string entry from the values offered in column i's filter
            // popup, so blank cells are not offered as a choice.
            @Override
            public Object[] getPossibleValues(int i, Comparator comparator) {
                List l = new ArrayList(Arrays.asList(super.getPossibleValues(i, comparator)));
                if (l.contains("")) {
                    l.remove(l.indexOf(""));
                }
                return l.toArray();
            }
        };
        table.setModel(filterableTableModel);
        table.setSortable(false);
        // Empties the previous navigation panel and removes every mouse-wheel listener from the
        // table before the new bar is built, so none from an earlier load stays attached.
        resetPageNavigationPanel();
        setPageNavigationBar(new SitePanelPaginationBar(table, fileTableModel));

        // The paging model sits inside the filterable wrapper, so the wrapper chain is walked to
        // find it and set its page size.
        PageNavigationSupport pagedTableModel = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(
                table.getModel(), PageNavigationSupport.class);
        pagedTableModel.setPageSize(PAGE_ROW_COUNT);

        addPageNavigationPanel();

        // A new header replaces the old one on each load, allowing multi-value filters and showing
        // filter names as tooltips.
        AutoFilterTableHeader tableHeader = new AutoFilterTableHeader(table);
        tableHeader.setAllowMultipleValues(true);
        tableHeader.setShowFilterIcon(true);
        tableHeader.setAutoFilterEnabled(true);
        tableHeader.setUseNativeHeaderRenderer(true);
        tableHeader.setShowFilterNameAsToolTip(true);
        table.setTableHeader(tableHeader);
        SureCallViewUtils.setHeaderRendererForTable(table, true);
        // Fired once the header and renderers are in place; after it, row 0 is selected if one
        // exists.
        fileTableModel.fireTableDataChanged();
        hightlightTableRow();

    }

    /**
     * A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER. Revalidate and repaint
     * make the added panel show on an already visible tab.
     */
    private void addPageNavigationPanel() {
        panel.add(getPageNavigationPanel(), new GridBagConstraints(0, 2, 0, 0, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        panel.revalidate();
        panel.repaint();
    }

    private void resetPageNavigationPanel() {
        if (pagenavigationPanel != null) {
            pagenavigationPanel.removeAll();
        }
        MouseWheelListener[] mouseWheelListeners = table.getMouseWheelListeners();
        for (MouseWheelListener mouseWheelListener : mouseWheelListeners) {
            table.removeMouseWheelListener(mouseWheelListener);
        }
    }

    /**
     * Fits the page size only while PAGE_ROW_COUNT still equals 20, as viewport height divided by
     * row height, minus one. A 400-pixel viewport with 16-pixel rows gives 400 / 16 - 1 = 24. Once
     * any value other than 20 is stored, later resizes in every instance leave it unchanged.
     * Afterwards the first row is selected if the table has rows.
     */
    void setTableRowCount(Component component) {

        if (PAGE_ROW_COUNT == 20) {
            PAGE_ROW_COUNT = (component.getHeight() / (table.getRowHeight())) - 1;
            PageNavigationSupport pagedTableModel = (PageNavigationSupport) TableModelWrapperUtils
                    .getActualTableModel(table.getModel(), PageNavigationSupport.class);
            if (pagedTableModel != null) {
                pagedTableModel.setPageSize(PAGE_ROW_COUNT);
            }
        }

        if (table != null && 0 != table.getRowCount()) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Creates a new panel on every call and stores it in pagenavigationPanel; when a bar exists,
     * the bar is styled and placed inside.
     */
    private GPRPanel getPageNavigationPanel() {
        pagenavigationPanel = new GPRPanel(new GridBagLayout());
        if (getPageNavigationBar() != null) {
            getPageNavigationBar().setOpaque(true);
            getPageNavigationBar().setBackground(new Color(228, 232, 237));
            getPageNavigationBar().getNavigationField().setType(1);
            pagenavigationPanel.add(getPageNavigationBar());
        }
        return pagenavigationPanel;
    }

    /**
     * Highlights row 0; does nothing when the table is unbuilt or empty.
     */
    public void hightlightTableRow() {
        if (table != null && 0 != table.getRowCount()) {
            table.setRowSelectionInterval(0, 0);
        }
    }

}
