/*
 * Read-only table model holding label and value rows for one known-variant site. The rows come
 * from getDataArrayFromEntity, both at construction and in reloadData, which clears the old rows
 * and adds the new ones.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class KnownVariantPropertyTableModel extends DefaultTableModel {

    private static final long serialVersionUID = -4456395432528737930L;
    /**
     * Header labels for the label and value columns, read from message ids for each instance.
     */
    String[] columnNames = { Messages.getMessage(150348),
            Messages.getMessage(150349) };
    private KnownVariantSite site;

    public KnownVariantPropertyTableModel(KnownVariantSite site) {

        this.site = site;
        setDataVector(getDataArrayFromEntity(this.site), columnNames);
    }

    /**
     * Each row is added with addRow, so listeners get one insert event per row after the clear.
     */
    public void reloadData(KnownVariantSite entity ){ 
        // clearing the already loaded data 
        GenePanelUtility.clearTableDataModel(this);
        
        // getting the data to be displayed into a table 
        Object[][] data = getDataArrayFromEntity(entity);
        
        for(int i=0; i<data.length; i++){
            addRow(data[i]);
        }
    }

    /**
     * Looks up the owner name through the "KnownVariantSiteDao" entity DAO, using the owner id and
     * the "OWNER_NAME" key. It returns three rows pairing a localized label with the site name,
     * the owner name and the genome build.
     */
    private Object[][] getDataArrayFromEntity(KnownVariantSite entity) {
        IGPREntityDao siteDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");
        String ownerName = (String) siteDao.getEntityData(entity.getOwnerID(),  "OWNER_NAME",  null);

        String filePath = entity.getSavedSiteFilePath();
        String fileName = "";
        // Takes the text between the last separator and the last dot, so "/a/b/kv.bed" gives "kv".
        if (filePath != null) {
            fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1,
                    filePath.lastIndexOf("."));
        }

        siteDao.getEntityData(entity.getSiteID(),  "SITE_ID",  null);

        Object[][] data = { { Messages.getMessage(151583), entity.getSiteName() },
                { Messages.getMessage(150352), ownerName },
                { Messages.getMessage(152508), entity.getGenomeBuild() }
        };
        return data;
    }

    /**
     * False for every cell, keeping the table read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * These constructors only call DefaultTableModel constructors and never set site.
     */
    public KnownVariantPropertyTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public KnownVariantPropertyTableModel(Vector<Object> columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public KnownVariantPropertyTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public KnownVariantPropertyTableModel(Vector<Object> data, Vector<Object> columnNames) {
        super(new Vector(), columnNames);
    }

    public KnownVariantPropertyTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
}
