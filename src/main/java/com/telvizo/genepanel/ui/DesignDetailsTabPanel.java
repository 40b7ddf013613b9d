/*
 * Shows the rows of a design's imported track files in a paged table that can be filtered by
 * column. refresh(Context) takes the design from the context, builds the components on the first
 * call, and then loadData fills the track combo with tracks whose stored row count is nonzero.
 * Selecting a track builds a FileTableModel over that track's file, wraps it in a
 * FilterableTableModel, and replaces the page navigation bar. The page size lives in a static
 * field, so every instance shares it; it is derived from the scroll pane height on the first
 * useful resize, and that resize reselects the current track so its data loads with the new size.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.ui.tables.DesignPanelPaginationBar;
import com.telvizo.genepanel.ui.tables.FileTableModel;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.telvizo.utils.DesignUtil;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

/**
 * To view the files imported for the particular design.
 */
public class DesignDetailsTabPanel extends TabPanel {

    private static final long serialVersionUID = -2299813135409449345L;

    private GPRPanel mainPanel;

    protected SortableTable table;
    FileTableModel fileTableModel;

    private GPRDesign design;
    /**
     * Rows per page, shared by all instances. It stays 0 until setTableRowCount measures the
     * scroll pane, and while it is 0 selecting a track loads nothing. Once nonzero, this class
     * never recomputes it.
     */
    public static int PAGE_ROW_COUNT = 0;

    private final String STR_CHROMOSOME = Messages.getMessage(150563);
    private final String STR_START = Messages.getMessage(150406);
    private final String STR_STOP = Messages.getMessage(150407);
    private final String STR_NAME = Messages.getMessage(150408);
    private final String STR_SCORE = Messages.getMessage(150409);
    private final String STR_STRAND = Messages.getMessage(150410);
    /**
     * Header texts handed to every FileTableModel, in this column order.
     */
    String[] columnNames = { STR_CHROMOSOME, STR_START, STR_STOP, STR_NAME, STR_SCORE, STR_STRAND };

    /**
     * Null until the first track is loaded, so the navigation panel built in addComponents starts
     * empty. Each track selection replaces it with a new bar.
     */
    PageNavigationBar pageNavigationBar = null;

    private GPRPanel pagenavigationPanel;

    private JComboBox<Object> trackCombo;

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

    /**
     * @param name
     * @param text
     * @param group
     */
    public DesignDetailsTabPanel(final String name, final String text, final String group) {
        super(name, text, group);
    }

    public void refresh(Context context) {
        if (context != null) {
            GPRDesign design = (GPRDesign) context.get("CURRENT_ENTITY");
            Boolean designDeleted = (Boolean) context.get("DESIGN_DELETE_SUUCCESSFULLY");
            // The field is assigned before the null check, so a context without a current entity
            // clears it. isTabReady then returns true and init adds nothing.
            this.design = design;
            if (design != null) {
                // Components are built only once per initialization. The deletion branch resets
                // the flag, so the next design rebuilds the tab from scratch.
                if (!isTabInitilized()) {
                    init();
                    setTabInitilized(true);
                }
                loadData(this.design);

            } else if (designDeleted != null && designDeleted) {
                // A deleted design empties the tab and marks it uninitialized, so the next refresh
                // with a design calls init again.
                removeAll();
                updateUI();
                setTabInitilized(false);
            }
        }

    }

    /**
     * Loads the track names of the design into the combo box.
     * 
     * @param design the design whose tracks are listed
     */
    private void loadData(GPRDesign design) {
        // Clearing the items fires a DESELECTED event. When the first track is added to the empty
        // combo, Swing selects it automatically, which fires SELECTED and loads that track if the
        // page size is already known.
        trackCombo.removeAllItems();

        String[] tracks = design.getTrackNames();
        if (tracks != null && tracks.length > 0) {
            for (String track : tracks) {
                // Each track costs one DAO lookup. Tracks whose name matches no row-count key get
                // 0 and are left out of the combo.
                if (getTrackFileRowCount(track) != 0) {
                    trackCombo.addItem(track);
                }
            }
        }

    }

    /**
     * Returns false only when a design is set and its stored status is not a success. The check
     * may show a warning dialog as a side effect.
     */
    public boolean isTabReady() {
        if (design != null && !isDesignImportCompleted(design)) {
            return false;
        }
        return true;
    }

    /**
     * Check design whether imported successfully on given location.
     * 
     * @param design
     * @return
     */
    private static boolean isDesignImportCompleted(GPRDesign design) {
        // A null status counts as complete. "Failed" and any status other than "Import Successful"
        // or "Completed" each show their own warning and return false.
        String designStatus = getDesignStatus(design);

        if (designStatus != null && designStatus.equals("Failed")) {
            JOptionPane.showMessageDialog(GenePanelUtility.getDialogOwnerFrame("mainFrame"), Messages.getMessage(151486),
                                          Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
            return false;

        } else if (designStatus != null && !(designStatus.equals("Import Successful") || designStatus.equals("Completed"))) {

            JOptionPane.showMessageDialog(GenePanelUtility.getDialogOwnerFrame("mainFrame"), Messages.getMessage(151485),
                                          Messages.getMessage(150594), JOptionPane.WARNING_MESSAGE);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Get the design completed status
     * 
     * @param design
     * @return
     */
    private static String getDesignStatus(GPRDesign design) {
        IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
        return (String) gprEntityDao.getEntityData(design.getDesignID(), "DESIGN_STATUS", null);
    }

    @Override
    public void refresh() {

    }

    public void init() {
        if (design != null) {
            this.addComponents();
        }
    }

    @Override
    public void callSaveOnDirty() {

    }

    /**
     * Builds the track selector, the table and the page navigation panel.
     * 
     * @return
     */
    public GPRPanel addComponents() {
        // The tab itself is the container. Row 0 holds the label and combo, row 1 holds the table
        // spanning both columns and taking all extra space, and row 2 holds the navigation panel.
        mainPanel = this;
        mainPanel.setLayout(new GridBagLayout());

        table = new SortableTable();
        table.setMultiColumnSortable(true);
        table.setAutoResort(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionBackground(new Color(200, 200, 200));
        table.setSelectionForeground(Color.black);

        GPRLabel label = new GPRLabel(Messages.getMessage(151133));

        trackCombo = new JComboBox<Object>();

        trackCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // When the selection switches, DESELECTED arrives before SELECTED, so the header
                // renderer is reset before the new model is set.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    SureCallViewUtils.setHeaderRendererForTable(table, true);
                }

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String track = ((JComboBox<?>) e.getSource()).getSelectedItem().toString();
                    String trackFile = "";
                    // With no page size yet, a selection only restyles the header.
                    // setTableRowCount reselects the track later, once the size is known.
                    if (PAGE_ROW_COUNT != 0) {
                        try {
                            trackFile = showDeatilsOf(track);
                        } catch (SCDataNotAccessibleException exception) {
                            exception.printStackTrace();
                            return;
                        }
                        // A null path means the track has no rows, so the previous table and
                        // navigation bar are left in place.
                        if (trackFile == null) {
                            return;
                        } else {
                            // Empties the old navigation panel and removes every mouse-wheel
                            // listener from the table before the new bar is made.
                            resetPageNavigationPanel();
                        }

                        setPageNavigationBar(new DesignPanelPaginationBar(table, fileTableModel));
                        // The page size is pushed into the innermost model that supports paging,
                        // found by unwrapping the table's model, after the new bar has been added.
                        PageNavigationSupport ps = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(),
                                                                                                                      PageNavigationSupport.class);
                        addPageNavigationPanel();
                        ps.setPageSize(PAGE_ROW_COUNT);
                        hightlightTableRow();
                    }
                    SureCallViewUtils.setHeaderRendererForTable(table, true);

                }

            }
        });

        GPRScrollPane tablePane = new GPRScrollPane(table);

        // Resizes of the scroll pane drive the page-size calculation and the first-row selection.
        tablePane.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                setTableRowCount(e.getComponent());
            }

        });

        String dataCommonPath = PipelineUtil.getProperty("COMMON_STORAGE_DIR");

        if (design != null) {
            // File.list returns null when the path is not a readable directory. In that case only
            // a message label is added, with no combo or table.
            if (!(new File(dataCommonPath).exists()) || new File(dataCommonPath).list() == null) {
                GPRLabel importDesignMessage = new GPRLabel(Messages.getMessage(151091));
                mainPanel.add(importDesignMessage, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                                                      GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
            } else {
                mainPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                            new Insets(1, 1, 1, 1), 1, 1));
                mainPanel.add(trackCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                                                     GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 1));
                mainPanel.add(tablePane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
                                                                GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 1, 1));
                // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER.
                mainPanel.add(getPagenavigationpanel(), new GridBagConstraints(0, 2, 0, 0, 0, 0, GridBagConstraints.WEST,
                                                                            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

            }

        }

        return mainPanel;

    }

    /**
     * Highlight the first row of the table by default.
     */
    public void hightlightTableRow() {
        if (table != null && table.getRowCount() != 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Creates the pagenavigationpanel
     */
    private GPRPanel getPagenavigationpanel() {
        // Each call creates a new panel and overwrites the field, so resetPageNavigationPanel only
        // empties the most recently created one.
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
     * Removes pagenavigationpanel.
     */
    void resetPageNavigationPanel() {
        pagenavigationPanel.removeAll();
        for (MouseWheelListener mouseWheelListener : table.getMouseWheelListeners()) {
            table.removeMouseWheelListener(mouseWheelListener);
        }
    }

    /**
     * Adds pagenavigationpanel to main panel.
     */
    void addPageNavigationPanel() {
        // Adds a fresh panel at the same grid cell. Earlier panels stay in the container, emptied
        // by resetPageNavigationPanel. Revalidating and repainting makes the new bar show.
        mainPanel.add(getPagenavigationpanel(), new GridBagConstraints(0, 2, 0, 0, 0, 0, GridBagConstraints.WEST,
                                                                       GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    /**
     * Derives the page size from the visible height once and selects the first row.
     * 
     * @param component
     */
    void setTableRowCount(Component component) {

        // Runs only while the page size is 0. Integer division gives, for example, a height of 400
        // and a row height of 16 → 25 − 1 = 24 rows. A height between 16 and 31 gives 0, so the
        // size is computed again on the next resize.
        if (PAGE_ROW_COUNT == 0) {
            PAGE_ROW_COUNT = ( (component.getHeight() / table.getRowHeight()) - 1);
            PageNavigationSupport pageModel = (PageNavigationSupport) TableModelWrapperUtils.getActualTableModel(table.getModel(),
                                                                                                                 PageNavigationSupport.class);
            if (pageModel != null) {
                pageModel.setPageSize(PAGE_ROW_COUNT);
            }
            Object selectedTrack = trackCombo.getSelectedItem();
            if (PAGE_ROW_COUNT != 0 && selectedTrack != null) {
                // Setting the same item again fires no event, so the combo is cleared first.
                // Selecting the track again then fires SELECTED and loads it with the new page
                // size.
                trackCombo.setSelectedItem(null);
                trackCombo.setSelectedItem(selectedTrack);
            }
        }
        // Runs on every resize, not only the first, so row 0 is selected again after each resize.
        if (table != null && table.getRowCount() != 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Get the total rows of a cnn or bed file.
     * 
     * @param track
     * @return
     */
    private int getTrackFileRowCount(String track) {
        IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
        // ROW_COUNT_MAP maps file keys to row counts stored as strings. Type-3 designs also merge
        // in the ROW_COUNT_MAP_AIO entries.
        HashMap<String, String> rowCount = (HashMap<String, String>) gprEntityDao.getEntityData(design.getDesignID(),
                                                                                                "ROW_COUNT_MAP",
                                                                                                null);
        if (design.getDesignType() == 3) {
            rowCount.putAll((HashMap<String, String>) gprEntityDao.getEntityData(design.getDesignID(),
                                                                                 "ROW_COUNT_MAP_AIO",
                                                                                 null));
        }
        Set<String> keys = rowCount.keySet();
        Iterator<String> keysIter = keys.iterator();
        // Returns the count of the first key that matches in HashMap iteration order, which is
        // unspecified, so a track matching several keys may get any of their counts.
        while (keysIter.hasNext()) {
            String key = keysIter.next();
            // Only the track name's last underscore-separated part is compared, ignoring case.
            String[] splitTrack = track.split("_");
            if (key.contains("_")) {
                String[] splitKey = key.split("_");
                // For a key containing "_": if the track part lacks the key's first part, it must
                // contain the key's last part. For example, track "d_targets" with key
                // "bed_targets" gives "targets", which lacks "bed" but contains "targets", so it
                // matches. If the track part does contain the key's first part, it must also
                // contain the key's second part.
                if (!splitTrack[splitTrack.length - 1].toLowerCase().contains(splitKey[0].toLowerCase())) {
                    if (splitTrack[splitTrack.length - 1].toLowerCase().contains(splitKey[splitKey.length - 1].toLowerCase())) {
                        return Integer.parseInt(rowCount.get(key));
                    }
                } else if (splitTrack[splitTrack.length - 1].toLowerCase().contains(splitKey[1].toLowerCase())) {
                    return Integer.parseInt(rowCount.get(key));
                }
            }
            // Otherwise, the key matches when the track part contains the whole key.
            if (splitTrack[splitTrack.length - 1].toLowerCase().contains(key.toLowerCase())) {
                return Integer.parseInt(rowCount.get(key));
            }

        }
        return 0;
    }

    /**
     * Show the details of a selected track from combo box.
     * 
     * @param track
     * @return
     */
    public String showDeatilsOf(String track) throws SCDataNotAccessibleException {

        // Looks up the row count and file path, checks the file, and builds a model only when the
        // count is positive. It returns the path on success and null otherwise.
        final int tableRowCount = getTrackFileRowCount(track);

        String filePath = DesignUtil.getPathForDesignColumnFile(design.getDesignID(), track);
        
        GenePanelUtility.checkForSCFileNotFoundException(new File(filePath) , Messages.getMessage(152217));
        
        if (tableRowCount > 0) {
            // FileTableModel receives the total row count and the current page size, used for
            // paging.
            fileTableModel = new FileTableModel(filePath, tableRowCount, PAGE_ROW_COUNT, columnNames);

            FilterableTableModel model = new FilterableTableModel(fileTableModel) {

                private static final long serialVersionUID = 1L;

                public Object[] getPossibleValues(int columnIndex, Comparator comparator) {
                    // drop the empty value from the filter choices
                    List values = new ArrayList(Arrays.asList(super.getPossibleValues(columnIndex, comparator)));
                    // Removes one empty string from each column's list of filter choices.
                    if (values.contains(""))
                        values.remove(values.indexOf(""));
                    return values.toArray();
                }

            };

            table.setModel(model);

            AutoFilterTableHeader header = new AutoFilterTableHeader(table);
            // Sorting is switched off here; the auto-filter header added with each new model
            // provides the column filtering.
            table.setSortable(false);
            header.setAllowMultipleValues(true);
            header.setShowFilterIcon(true);
            header.setAutoFilterEnabled(true);
            header.setUseNativeHeaderRenderer(true);
            header.setShowFilterNameAsToolTip(true);
            table.setTableHeader(header);
            // Fired on the inner model so that the filter wrapper and the table pick up the file's
            // rows.
            fileTableModel.fireTableDataChanged();

            return filePath;
        }
        return null;
    }

}
