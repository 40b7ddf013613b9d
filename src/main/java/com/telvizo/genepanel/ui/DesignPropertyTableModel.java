/*
 * Presents one design's properties as a two-column Swing table of localized labels and values, in
 * which only the status value cell can be edited. The constructor and refresh both rebuild every
 * row through getDataArrayFromEntity. That method reads the owner name, design ID and status
 * through the design DAO and lays out eight rows, or ten for design type 2, which adds backbone
 * and custom design rows before status. setData rebuilds the rows first and then rewrites each
 * value through the private setters, which go through the overridden setValueAt. The status row
 * index is held in a static field, so every instance shares whichever layout was built last, and
 * isCellEditable reads it.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class represents Design properties
 */
public class DesignPropertyTableModel extends DefaultTableModel {
    private static final long serialVersionUID = -4456395432528737930L;
    /**
     * Initialized before any constructor body runs, so the constructor and refresh can pass it to
     * setDataVector; column 0 holds labels and column 1 holds values.
     */
    String[] columnNames = { Messages.getMessage(150348),Messages.getMessage(150349)};
    
    private GPRDesign design;
    
    /**
     * Overwritten with the last row index on every setValueAt call, so the constructor's value
     * only lasts until the first cell write.
     */
    private int STATUS_ROW_NO;
    private int DATA_COL_NO = 1;
    
    /**
     * Row indexes of the value cells that setData's setters write; they match the row order built
     * in getDataArrayFromEntity.
     */
    private static int DESIGN_NAME_COL_ROW_NO = 0;
    private static int DESIGN_ID_COL_ROW_NO = 1;
    private static int DESIGN_TYPE_COL_ROW_NO = 2;
    private static int IMPORTED_BY_COL_ROW_NO = 3;
    private static int GENOME_BUILD_COL_ROW_NO = 4;
    private static int DESIGN_FILE_COL_ROW_NO = 5;
	private static int IMPORT_TIME_COL_ROW_NO = 6;
    /**
     * Static, so it is shared by all instances: each rebuild sets it to 7 or 9 for the design
     * being shown, and isCellEditable and setStatusValue read it.
     */
    private static int STATUS_COL_ROW_NO = 7; // In case of Picodesigns, Status will be displayed at row index 9. For all other types of designs, status will be displayed at row index 7.
    
    /**
     * Row 7 is the index status uses for other types, so this is only valid once the ten-row
     * layout for type 2 has been built.
     */
    private static int BACKBONE_DESIGN_COL_ROW_NO = 7; // Backbone Design name will be displayed at row index 7 for Picodesigns.
    private static int CUSTOM_DESIGN_COL_ROW_NO = 8; // Custom Design name will be displayed at row index 8 for Picodesigns.

    public DesignPropertyTableModel( GPRDesign currentDesign , int statusRowNo){   
        this.STATUS_ROW_NO = statusRowNo;
        this.design = currentDesign;
        setDataVector(getDataArrayFromEntity(this.design), columnNames);
    }
    
    //Builds the property rows for the given design
    
    private Object [][] getDataArrayFromEntity(GPRDesign currentDesign) {
    	// Owner name, design ID and status come from the DAO, keyed by owner or design ID, and not
    	// from the design object; the casts assume String results.
    	IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
    	String ownerName = (String) designDao.getEntityData(currentDesign.getOwnerID(), "OWNER_NAME", null);
    	String importTime = null;
    	if(currentDesign.getCreateTime() != null){
    		importTime = currentDesign.getCreateTime().toString();
    	}else{
    		importTime = " - ";
    	}
    	String fileName = null;
    	String designFileName = currentDesign.getSavedDesignFilePath();
    	if(designFileName != null){
    		// Takes the text between the last separator and the last dot, so
    		// "/data/designs/abc.xml" gives "abc"; the path needs a dot after its last separator,
    		// otherwise substring throws StringIndexOutOfBoundsException.
    		fileName = designFileName.substring(designFileName.lastIndexOf(File.separator) + 1, designFileName.lastIndexOf("."));
        }else{
    		fileName = " - ";
     	}
    	String designID = (String) designDao.getEntityData(currentDesign.getDesignID(), "DESIGN_ID", null); 
    	String designStatus = (String)designDao.getEntityData(currentDesign.getDesignID(), "DESIGN_STATUS", null);

        String jobType = Messages.getMessage(150194);
        String molecularBarcodeAttributeVal = (String )(currentDesign.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN"));
        // Boolean.valueOf is true only for "true" in any letter case, so other values keep the
        // default job type; the type checks below can still replace it.
        if(molecularBarcodeAttributeVal != null && Boolean.valueOf(molecularBarcodeAttributeVal)==true){
        	jobType = Messages.getMessage(151831);
        }
        
        // The eight-row layout captures jobType now, before the type checks change it, which is
        // why row 2 is rewritten at the end.
        Object[][] data = new Object[][] { { Messages.getMessage(150350), currentDesign.getDesignName() },{ Messages.getMessage(150829), designID},{ Messages.getMessage(150351), jobType },{ Messages.getMessage(150352), ownerName },{ Messages.getMessage(152508), currentDesign.getGenomeBuild() },{ Messages.getMessage(150849), fileName },{ Messages.getMessage(152178), importTime },{ Messages.getMessage(151124), designStatus }};
        STATUS_COL_ROW_NO = 7;
        // Types other than 0, 2 and 3 keep the default or barcode job type and the eight-row
        // layout.
        if(currentDesign.getDesignType()==0){ // CGH design
        	jobType = Messages.getMessage(150195);
        }else if(currentDesign.getDesignType()==3){ // resequencing design
				jobType = Messages.getMessage(152642);
        	}else if(currentDesign.getDesignType()==2){ // pico design
        		jobType = Messages.getMessage(151749);
        		String backboneDesignName = (String )(currentDesign.getEntityAttributes().get("BACKBONE_DESIGN"));
        		if(backboneDesignName == null){
        			backboneDesignName = "";
        		}
        		String customDesignName = (String )(currentDesign.getEntityAttributes().get("CUSTOM_DESIGN"));
        		if(customDesignName == null){
        			customDesignName = "";
        		}        
        		
        		// Ten rows: backbone and custom design names sit at rows 7 and 8, pushing status
        		// to row 9; missing attributes show as empty strings.
        		data = new Object[][] { { Messages.getMessage(150350), currentDesign.getDesignName() },{ Messages.getMessage(150829), designID},{ Messages.getMessage(150351), jobType },{ Messages.getMessage(150352), ownerName },{ Messages.getMessage(152508), currentDesign.getGenomeBuild() },{ Messages.getMessage(150849), fileName }, {Messages.getMessage(152178), importTime },{ Messages.getMessage(151947), backboneDesignName },{ Messages.getMessage(151948), customDesignName },{Messages.getMessage(151124), designStatus }};
            
        		STATUS_COL_ROW_NO = 9;
        	}
        // Writes the final job type into row 2 of whichever array is returned; without this, a
        // type 0 or 3 design would show the label chosen before the type checks.
        data[DESIGN_TYPE_COL_ROW_NO][DATA_COL_NO] = jobType;
        return data;
    }
    
    
    /**
     * setDataVector replaces all rows and fires a structure change; the shared status row index
     * follows this design's type.
     */
    public void refresh( GPRDesign currentDesign){   
        setDataVector(getDataArrayFromEntity(currentDesign), columnNames);
    }
    
    public void setData(GPRDesign currentDesign){
    	// Reset before refresh, which sets it again for the design's type, and the type branches
    	// below set it once more.
    	STATUS_COL_ROW_NO = 7;
    	
    	IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
    	String ownerName = (String) designDao.getEntityData(currentDesign.getOwnerID(), "OWNER_NAME", null);
    	String importTime = null;
    	String fileName = null;
    	String designFileName = currentDesign.getSavedDesignFilePath();
    	if(designFileName != null){
    		fileName = designFileName.substring(designFileName.lastIndexOf(File.separator) + 1, designFileName.lastIndexOf("."));
        }else{
    		fileName = " - ";
     	}
    	
    	// Rebuilds the rows first, so the table already has ten rows for type 2 before the setters
    	// below write rows 7 to 9.
    	refresh(currentDesign);
    	
    	String designID = (String) designDao.getEntityData(currentDesign.getDesignID(), "DESIGN_ID", null); 
    	String designStatus = (String) designDao.getEntityData(currentDesign.getDesignID(), "DESIGN_STATUS", null);


		String jobType = Messages.getMessage(150194);
        String molecularBarcodeAttributeVal = (String )(currentDesign.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN"));
		if(currentDesign.getCreateTime() != null){
    		importTime = currentDesign.getCreateTime().toString();
    	}else{
    		importTime = " - ";
    	}
        if(molecularBarcodeAttributeVal != null && Boolean.valueOf(molecularBarcodeAttributeVal)==true){
        	jobType = Messages.getMessage(151831);
        }
        // Unlike getDataArrayFromEntity, a type 0 design whose barcode attribute is true gets its
        // own label here, which overwrites the one refresh wrote.
        if(currentDesign.getDesignType()==0){ // CGH design
			jobType = Messages.getMessage(150195);
			if(molecularBarcodeAttributeVal != null && Boolean.valueOf(molecularBarcodeAttributeVal)){
        		jobType = Messages.getMessage(152511);
			}
		}
        	else if(currentDesign.getDesignType()==2){ // pico design
        	jobType = Messages.getMessage(151749);
        	setBackboneDesignValue((String )(currentDesign.getEntityAttributes().get("BACKBONE_DESIGN")));
        	setCustomDesignValue((String )(currentDesign.getEntityAttributes().get("CUSTOM_DESIGN")));
        	STATUS_COL_ROW_NO = 9;
        }
        else if(currentDesign.getDesignType()==3){ // resequencing design
				jobType = Messages.getMessage(152642);
				STATUS_COL_ROW_NO = 7;
			}
        
    	// The design name goes into row 0.
    	setDesignFileNameValue(currentDesign.getDesignName());
    	setDesignIDValue(designID);
    	setJobTypeValue(jobType);
    	
    	setImportedByValue(ownerName);
    	setImportTimeValue(importTime);
    	setDesignFileValue(fileName);
    	// Written at STATUS_COL_ROW_NO, which the type branch above has set to 7 or 9.
    	setStatusValue(designStatus);
    	setGenomeBuildValue(currentDesign.getGenomeBuild());
    }

    private void setGenomeBuildValue(String genomeBuild) {
		setValueAt(genomeBuild, GENOME_BUILD_COL_ROW_NO, DATA_COL_NO);
	}

	private void setDesignFileNameValue(String designName) {
		setValueAt(designName , DESIGN_NAME_COL_ROW_NO, DATA_COL_NO);
	}
	
	private void setDesignIDValue(String designID) {
		setValueAt(designID , DESIGN_ID_COL_ROW_NO, DATA_COL_NO);
	}
	private void setJobTypeValue(Object jobType) {
		setValueAt(jobType, DESIGN_TYPE_COL_ROW_NO, DATA_COL_NO);
	}

	private void setImportedByValue(String importedBy) {
		setValueAt(importedBy, IMPORTED_BY_COL_ROW_NO , DATA_COL_NO);
	}

	private void setDesignFileValue(String designFileName) {
		setValueAt(designFileName, DESIGN_FILE_COL_ROW_NO, DATA_COL_NO);
	}
	
	private void setImportTimeValue(String importTime) {
		setValueAt(importTime, IMPORT_TIME_COL_ROW_NO, DATA_COL_NO);
	}

	private void setStatusValue(String designStatus) {
		setValueAt(designStatus, STATUS_COL_ROW_NO, DATA_COL_NO);
	}
	
	private void setBackboneDesignValue(String backboneDesign) {
		setValueAt(backboneDesign, BACKBONE_DESIGN_COL_ROW_NO , DATA_COL_NO);
	}
	
	private void setCustomDesignValue(String customDesign) {
		setValueAt(customDesign, CUSTOM_DESIGN_COL_ROW_NO , DATA_COL_NO);
	}

    @Override
	public boolean isCellEditable(int row, int col) { 
        // Only the status value cell is editable, with its row taken from the shared static index.
        if(row == STATUS_COL_ROW_NO && col == 1){
            return true;
        }else{
            return false;
        }
    }
 
    @Override
    public void setValueAt(Object value, int rowNumber, int colNumber) {
    	
    	// Recomputes the last row index on each call: 7 for the eight-row layout, 9 for the
    	// ten-row one.
    	STATUS_ROW_NO = this.getRowCount() -1;
        // A Boolean written to the last row is dropped and not stored; anything else, including
        // null, is stored through the superclass.
        if (value != null && value instanceof Boolean && rowNumber == STATUS_ROW_NO){
        }else{
            super.setValueAt(value, rowNumber, colNumber);
        }         
        // Fires even when the Boolean was dropped.
        fireTableRowsUpdated (rowNumber, colNumber);
    }

	/**
	 * These constructors only delegate to DefaultTableModel: no design is read, the label column
	 * names are not applied, and the static status row index keeps whatever value the last rebuild
	 * left.
	 */
	public DesignPropertyTableModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	public DesignPropertyTableModel(Vector<Object> columnNames,
			int rowCount) {
		super(columnNames, rowCount);
	}

	public DesignPropertyTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public DesignPropertyTableModel(Vector<Object> data,
			Vector<Object> columnNames) {
		super(new Vector(), columnNames);

	}

	public DesignPropertyTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}
}
