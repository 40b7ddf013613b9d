/*
 * Shows one reference file's properties as a two-column label/value Swing table. The main
 * constructor builds the rows from a ReferenceFile: it fetches the owner name through the
 * reference DAO and takes its labels from Messages. When the sample type is 1 it adds a
 * description row, and a tags row if a pipeline property is on. The fixed row indexes in the
 * fields are shared by row building, isCellEditable, getRowCount and the setData helpers, so the
 * row order and those indexes must agree. setValueAt handles writes to the status and QC status
 * rows given to the constructor in its own way.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ReferencePropertyTableModel extends DefaultTableModel {

    private static final long serialVersionUID = -4456395432528737930L;
    /**
     * Header labels for the label column and the value column, both from message ids.
     */
    String columnNames[] = { Messages.getMessage(150348),
            Messages.getMessage(150349) };
    private ReferenceFile ref;
    private int DATA_COL_NO = 1;
    /**
     * Row numbers passed in by the caller and read only by setValueAt; they are separate from
     * STATUS_COL_ROW_NO and QC_STATUS_COL_ROW_NO, which isCellEditable and setData use.
     */
    private int STATUS_ROW_NO, QC_STATUS_ROW_NO;
    /**
     * Each index must match the row order built in getDataArrayFromEntity; description is row 10
     * and group (tags) is row 11, the last one.
     */
    int REFERENCE_NAME_COL_ROW_NO = 0;
    int REFERENCE_TYPE_COL_ROW_NO = 1;
    int JOB_TYPE_COL_ROW_NO = 2 ;
    int DESIGN_NAME_COL_ROW_NO = 3;
    int PLATFORM_NAME_COL_ROW_NO = 4;
    int IMPORTED_BY_COL_ROW_NO = 5 ;
    int GENOME_BUILD_VERSION = 6;
    int STATUS_COL_ROW_NO = 7; 
    int QC_STATUS_COL_ROW_NO = 8;
    int GENDER_ROW_NO = 9;
    int GROUP_COL_ROW_NO = 11;
    int DESCRIPTION_COL_ROW_NO = 10;

    public ReferencePropertyTableModel(ReferenceFile ref, int STATUS_ROW_NO , int QC_STATUS_ROW_NO) {
        this.STATUS_ROW_NO = STATUS_ROW_NO;
        this.QC_STATUS_ROW_NO = QC_STATUS_ROW_NO;
        
        this.ref = ref;
        // ref is stored first because getRowCount reads it; a null ref fails here, since the row
        // builder calls methods on it.
        setDataVector(getDataArrayFromEntity(this.ref),columnNames);
    }

    // The given data is ignored; the model starts without rows.
    public ReferencePropertyTableModel(Vector<Object> data, Vector<Object> columnNames) {
        super(new Vector<Vector<Object>>(), columnNames);
    }

    public ReferencePropertyTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        
    }

    // Leaves the model empty; none of the arguments are used.
    public ReferencePropertyTableModel(ReferenceFile ref, int statusRowNo, int qcStatusRowNo, int dataColNo) {
    }

    /**
     * Only the value column (1) of the status, QC status and tags rows can be edited; the tags row
     * exists only when the extra row was added.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (row == STATUS_COL_ROW_NO && column == 1) {
            return true;
        }
        if (row == QC_STATUS_COL_ROW_NO && column == 1) {
            return true;
        }
        if (row == GROUP_COL_ROW_NO && column == 1) {
            return true;
        }
        return false;
    }
    
    /**
     * A ref whose sample type is not 1 always reports 10 rows, whatever the data vector holds;
     * constructors that never set ref fall back to the default count.
     */
    @Override
    public int getRowCount() {
        if(ref == null ){
            return super.getRowCount();
        }else {
            if(ref.getReference_sample_type().intValue()==1 ){
                return super.getRowCount(); // 11 rows, and the tags when ENABLE_AIO_REF_TAG is on
            }
            return 10;
        }
    }
    
    private Object[][] getDataArrayFromEntity(ReferenceFile refObject)
    {
        // The DAO is looked up again on each call, not cached.
        IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");

        String OWNER_NAME = (String) gprEntityDao.getEntityData(refObject.getOwnerID(), "OWNER_NAME", null);
        String reference_file_paths = refObject.getReference_file_paths();
        String str2 = "";
        if(reference_file_paths != null ){
            // For "/data/refs/sample.ref" with "/" as separator, startIndex is 11 and endIndex 17,
            // so str2 is "sample"; a path with no "." gives endIndex -1 and substring throws.
            int startIndex = reference_file_paths.lastIndexOf(File.separator)+1;
            int endIndex = reference_file_paths.lastIndexOf(".");
            str2 = reference_file_paths.substring(startIndex, endIndex);
        }
        gprEntityDao.getEntityData(refObject.getReference_id(), "REFERENCE_ID", null);
        
        Object[][] aligned;
        // The Integer sample type is unboxed for this comparison.
        if(refObject.getReference_sample_type() == 1){
            aligned = new Object[][] { 
                    {Messages.getMessage(151784),refObject.getReference_name()},
                    {Messages.getMessage(151766), refObject.getReference_type().equals("ALIGNED") ? Messages.getMessage(151558):Messages.getMessage(151559)},
                    {Messages.getMessage(151628), refObject.getEntityAttributes().get("SELECTED_ANALYSIS_METHOD")},
                    {Messages.getMessage(150350), refObject.getEntityAttributes().get("SELECTED_DESIGN")} ,
                    {Messages.getMessage("PLATFORM"), refObject.getEntityAttributes().get("SELECTED_PLATFORM")} ,
                    {Messages.getMessage(150352),OWNER_NAME},
                    {Messages.getMessage(152508),refObject.getGenomeBuild()},
                    {Messages.getMessage(151782),refObject.getReference_status()},
                    {Messages.getMessage(151915),refObject.getQCValidationStatus()},
                    {Messages.getMessage(151986),refObject.getEntityAttributes().get("SELECTED_GENDER")},
                    {Messages.getMessage(150691),refObject.getEntityAttributes().get("REFERENCE_DESCRIPTION")},

                };
            if (PipelineUtil.getBooleanProperty("ENABLE_AIO_REF_TAG", false)) {
                // Grows the 11-row array to 12 (GROUP_COL_ROW_NO + 1); the new last slot starts
                // null and is filled on the next line.
                aligned = Arrays.copyOf(aligned, GROUP_COL_ROW_NO + 1);
                aligned[GROUP_COL_ROW_NO] = new Object[] {"Tags", refObject.getReference_tags()};
            }
        } else {
            aligned = new Object[][] { 
                    {Messages.getMessage(151784),refObject.getReference_name()},
                    {Messages.getMessage(151766), refObject.getReference_type().equals("ALIGNED") ? Messages.getMessage(151558):Messages.getMessage(151559)},
                    {Messages.getMessage(151628), refObject.getEntityAttributes().get("SELECTED_ANALYSIS_METHOD")},
                    {Messages.getMessage(150350), refObject.getEntityAttributes().get("SELECTED_DESIGN")} ,
                    {Messages.getMessage("PLATFORM"), refObject.getEntityAttributes().get("SELECTED_PLATFORM")} ,
                    {Messages.getMessage(150352),OWNER_NAME},
                    {Messages.getMessage(152508),refObject.getGenomeBuild()},
                    {Messages.getMessage(151782),refObject.getReference_status()},
                    {Messages.getMessage(151915),refObject.getQCValidationStatus()},
                    {Messages.getMessage(151986),refObject.getEntityAttributes().get("SELECTED_GENDER")},
                    
                };
        }
        return aligned;
    }
    
    /**
     * A non-null write to STATUS_ROW_NO ignores the given value and stores the status re-read by
     * reference name through ReferenceUtil. A Boolean written to the QC row writes back that
     * cell's current value, so the display stays the same. Every other write, null included, is
     * stored as given.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (value != null && row == STATUS_ROW_NO) {
            ReferenceFile refObject = ReferenceUtil
                    .getReferenceFileByName(ref.getReference_name());
            super.setValueAt(refObject.getReference_status(), row, column);
        } else if (value != null && value instanceof Boolean
                && row == QC_STATUS_ROW_NO && column == 1) {
            super.setValueAt(getValueAt(QC_STATUS_ROW_NO, 1), row, column);
        } else {

            super.setValueAt(value, row, column);

        }
        fireTableRowsUpdated(row, column);
    }

    /**
     * Refreshes the existing rows in place from refObject through the helpers below, each of which
     * goes through the overridden setValueAt. The sample-type check near the end reads the model's
     * stored ref, not refObject.
     */
    public void setData(ReferenceFile refObject) {
        IGPREntityDao gprEntityDao = MostUsedBeans.getIgprFactoryInstance()
                .getGPREntityDao("ReferenceDao");

        String OWNER_NAME = (String) gprEntityDao.getEntityData(refObject.getOwnerID(), "OWNER_NAME", null);

        setReferenceNameValue(refObject.getReference_name());
        setReferenceTypeValue(refObject.getReference_type().equals(
                "ALIGNED") ? Messages.getMessage(151558)
                : Messages.getMessage(151559));
        setJobTypeValue(refObject.getEntityAttributes().get("SELECTED_ANALYSIS_METHOD"));
        setDesignNameValue(refObject.getEntityAttributes().get("SELECTED_DESIGN"));
        setPlatformNameValue(refObject.getEntityAttributes().get("SELECTED_PLATFORM"));
        setImportedByValue(OWNER_NAME);
        setGenomeBuild(refObject.getGenomeBuild());
        // Besides filling the cell, this also copies the status into the stored ref.
        setStatusValue(refObject.getReference_status());
        setQCStatusValue(refObject.getQCValidationStatus());
        // Objects.toString with a null default keeps a missing gender attribute as null instead of
        // the text "null".
        setGenderValue(Objects.toString(refObject.getEntityAttributes().get("SELECTED_GENDER"), null));
        if(ref.getReference_sample_type() == 1 ){
            // The tags row exists only if the property added it when the rows were built, so it is
            // written only when the row count reaches past its index.
            if( getRowCount() > GROUP_COL_ROW_NO){
                setValueAt(refObject.getReference_tags(),GROUP_COL_ROW_NO, DATA_COL_NO);
            }            
            setValueAt(refObject.getEntityAttributes().get("REFERENCE_DESCRIPTION"), DESCRIPTION_COL_ROW_NO, DATA_COL_NO);
        }
    }

    /**
     * Constructors that pass straight to DefaultTableModel leave ref null, so getRowCount defers
     * to the default count.
     */
    public ReferencePropertyTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
       
    }

    public ReferencePropertyTableModel(Vector<Object> columnNames, int rowCount) {
        super(columnNames, rowCount);
        
    }

    public ReferencePropertyTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        
    }

    private void setGenomeBuild(final String value){
        setValueAt(value, GENOME_BUILD_VERSION, DATA_COL_NO);
    }
    private void setReferenceNameValue(final String value) {        
        setValueAt(value, REFERENCE_NAME_COL_ROW_NO, DATA_COL_NO);
    }

    private void setReferenceTypeValue(final String value) {
        setValueAt(value, REFERENCE_TYPE_COL_ROW_NO, DATA_COL_NO);
    }

    private void setJobTypeValue(final Object value) {
        setValueAt(value, JOB_TYPE_COL_ROW_NO, DATA_COL_NO);
    }

    private void setDesignNameValue(final Object value) {
        setValueAt(value, DESIGN_NAME_COL_ROW_NO, DATA_COL_NO);
    }

    private void setPlatformNameValue(final Object value) {       
        setValueAt(value, PLATFORM_NAME_COL_ROW_NO, DATA_COL_NO);
    }

    private void setImportedByValue(final String value) {       
        setValueAt(value, IMPORTED_BY_COL_ROW_NO, DATA_COL_NO);
    }

    /**
     * If STATUS_COL_ROW_NO equals the caller's STATUS_ROW_NO, the cell gets the status looked up
     * by name, not this value, while ref still receives this value.
     */
    private void setStatusValue(final String value) {        
        setValueAt(value, STATUS_COL_ROW_NO, DATA_COL_NO);
        ref.setReference_status(value);
    }
    
    private void setQCStatusValue(final String value) {        
        setValueAt(value, QC_STATUS_COL_ROW_NO, DATA_COL_NO);
    }
    
    private void setGenderValue(final String value) {
        setValueAt(value, GENDER_ROW_NO, DATA_COL_NO);
    }

}
