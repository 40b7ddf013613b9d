/*
 * Shows a site's properties in a read-only two-column table backed by
 * KnownVariantPropertyTableModel. refresh(Context) builds the table on the first call with a
 * selected site and reloads its rows on every later call. A delete flag with no site empties the
 * panel so it is rebuilt on the next selection.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.ui.view.SubMenuPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTable;

import org.apache.commons.chain.Context;

public class KnownVariantPropertyTabPanel extends TabPanel {
    
    private static final long serialVersionUID = 6285305010553652437L;
    private KnownVariantSite site;
    JTable sitePropTable = null;

    public KnownVariantPropertyTabPanel(String id, String tip, String helpid) {
        super(id, tip, helpid);
    }
    
    public KnownVariantPropertyTabPanel(String id, String tip, String helpid, String menuCTag) {
        super(id, tip, helpid, menuCTag);
    }

    public KnownVariantPropertyTabPanel(String id, String tip, String helpid, SubMenuPanel sub) {
        super(id, tip, helpid, sub);
    }

    @Override
    public void refresh() {
    }

    /**
     * Uses the same context keys as the details tab: an entity triggers a one-time build and then
     * a reload. No entity with the delete flag true clears the panel and resets the initialized
     * flag.
     */
    public void refresh(Context context) {
        if (context != null) {
            KnownVariantSite iedSelected = (KnownVariantSite) context.get("CURRENT_ENTITY");
            Boolean isDeleted = (Boolean) context.get("SITE_DELETE_SUUCCESSFULLY");
            // Stored before init, which builds nothing while site is null.
            this.site = iedSelected;
            if (iedSelected != null) {
                if (!isTabInitilized()) {
                    init();
                    setTabInitilized(true);
                }
                loadData(site);
            } else if (isDeleted != null && isDeleted) {
                removeAll();
                updateUI();
                setTabInitilized(false);
            }
        }

    }

    /**
     * Only repaints until addComponents has created the table; the cast relies on the model type
     * set there.
     */
    public void loadData(KnownVariantSite entity) {
        if (sitePropTable != null) {
            ((KnownVariantPropertyTableModel) sitePropTable.getModel()).reloadData(entity);
        }
        repaint();
    }

    public void init() {
        if (this.site != null)
            this.addComponents();

    }

    /**
     * Builds the table only when site is set. getColumn(1) relies on the model's two columns, and
     * the value column gets at least 180 pixels. Column reordering and resizing are both off, and
     * the scroll pane fills the whole panel.
     */
    public GPRPanel addComponents() {
        GPRPanel panel = this;
        panel.setLayout(new GridBagLayout());

        if (site != null) {
            sitePropTable = new JTable(new KnownVariantPropertyTableModel(site));
            sitePropTable.getColumnModel().getColumn(1).setMinWidth(180);
            sitePropTable.getTableHeader().setReorderingAllowed(false);
            // disable resizing of columns
            sitePropTable.getTableHeader().setResizingAllowed(false);
            SureCallViewUtils.setHeaderRendererForTable(sitePropTable, true);
            panel.add(new GPRScrollPane(sitePropTable), new GridBagConstraints(0, 0, 1, 1, 1, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        return panel;
    }

    /*
     * (non-Javadoc)
     * @see com.telvizo.cgh.application.framework.TabPanel#callSaveOnDirty()
     */
    @Override
    public void callSaveOnDirty() {
    }
}
