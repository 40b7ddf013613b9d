/*
 * Holds one row per sample in eight parallel lists, all indexed by row. Both addRow overloads
 * append one entry to every list and return the new row index, and deleteRow removes that index
 * from every list so the rows stay aligned. getValueAt and setValueAt map the column index
 * constants onto these lists; the two per-row map lists are reached only through their row
 * accessors. Several getters return the live lists, so changes made through them reach the table
 * directly, and no mutator here fires a change event.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.utility.Messages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the NGS sample information table.
 */
public class NGSSampleInfoTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Six headers come from the message catalog, and their order must match the column index
	 * constants 0 to 5. getColumnName indexes this array directly, and getColumnCount returns its
	 * length.
	 */
	String [] COLUMNNAMES = new String[]{Messages.getMessage(150634), 
			Messages.getMessage(150636), Messages.getMessage(150057), 
			Messages.getMessage(150058), Messages.getMessage(150077), Messages.getMessage(150313)};

	
	/**
	 * SAMPLE_COUNT sits at column 1, ahead of the genome reference at column 2.
	 */
	public static final int BAM_FILE_COL_I     	= 0;	
	public static final int SAMPLE_COUNT        = 1;			
	public static final int GENOME_REFERENCE_COL_I    	= 2;
	public static final int MAP_REF_COL_I          = 3;
	public static final int DESIGN_FILE 			= 4;
	public static final int ANALYSIS_METHOD_COL				= 5;

	private ArrayList<String> bamFiles = new ArrayList<String>(1);
	private ArrayList<String> genomeRef = new ArrayList<String>(1);
	private ArrayList<String> sampleKit  = new ArrayList<String>(1);
	private ArrayList<Integer> sampleCount = new ArrayList<Integer>(1);
	private ArrayList<String> analysisMethodName;
	private ArrayList<Boolean> isValidMapReferenceRow;
	/**
	 * Each row's map starts as a null placeholder from addRow and is filled later through
	 * setChrLengthInfoMap or setBamRefGenChrMap.
	 */
	private ArrayList<LinkedHashMap<String, Integer>> chrLengthMap = new ArrayList<LinkedHashMap<String, Integer>>();
	
	
	private ArrayList<LinkedHashMap<String, String>> bamRefGenChrMap = new ArrayList<LinkedHashMap<String, String>>();
	
	public NGSSampleInfoTableModel() {
		super();
		analysisMethodName = new ArrayList<String>(1);
		isValidMapReferenceRow = new ArrayList<Boolean>(1);
	}


	/**
	 * This five-argument form stores false as the row's map-reference flag. For example, with two
	 * rows present it fills index 2 of every list and returns 2.
	 */
	public int addRow(final String bamFile,final String genomeReference, final String kit, 
			int sampleCount, final String analysisMethod)
	{

		this.sampleKit.add(kit);
		this.bamFiles.add(bamFile);
		this.genomeRef.add(genomeReference);	
		this.sampleCount.add(sampleCount);	
		this.chrLengthMap.add(null);
		this.bamRefGenChrMap.add(null);

		analysisMethodName.add(analysisMethod);
		isValidMapReferenceRow.add(false);
		return bamFiles.size() - 1;
	}
	
	public int addRow(final String bamFile,final String genomeReference, final String kit, 
			int sampleCount, final String analysisMethod,final boolean isValidMapReferenceRow)
	{

		this.sampleKit.add(kit);
		this.bamFiles.add(bamFile);
		this.genomeRef.add(genomeReference);	
		this.sampleCount.add(sampleCount);	
		this.chrLengthMap.add(null);
		this.bamRefGenChrMap.add(null);

		analysisMethodName.add(analysisMethod);
		this.isValidMapReferenceRow.add(isValidMapReferenceRow);
		return bamFiles.size() - 1;
	}


	/**
	 * @return the bamFiles
	 */
	public ArrayList<String> getBAMFilesList() {
		return bamFiles;
	}
	/***
	 * Sets the input BAM file list
	 * @param bamFiles arraylist of BAM files
	 */
	public void setBAMFilesList(ArrayList<String> bamFiles) {
		this.bamFiles = bamFiles;
	}
	/**
	 * @return the genomeRef
	 */
	public ArrayList<String> getGenomeReferenceList() {
		return genomeRef;
	}


	/**
	 * @return the kit
	 */
	public ArrayList<String> getSampleKitList() {
		return sampleKit;
	}
	
	/**
	 * The cast needs a LinkedHashMap; any other Map implementation throws ClassCastException. The
	 * row must already exist, or set throws IndexOutOfBoundsException.
	 */
	public void setChrLengthInfoMap(int row, Map<String,Integer> chrLengthInfo)
	{
		chrLengthMap.set(row, (LinkedHashMap<String, Integer>)chrLengthInfo);
	}
	
	public Map<String,Integer> getChrLengthInfoMap(int row)
	{
		return chrLengthMap.get(row);
	}

	public Map<String,String> getBamRefGenChrMap(int row)
	{
		return bamRefGenChrMap.get(row);
	}

	public ArrayList<LinkedHashMap<String,String>> getBamRefChrList()
	{
		return bamRefGenChrMap;
	}
	
	public void setBamRefGenChrMap(int row, Map<String,String> refGenChrMap)
	{
		bamRefGenChrMap.set(row, (LinkedHashMap<String, String>)refGenChrMap);
	}

	public ArrayList<String> getAnalysisMethodName() {
		return analysisMethodName;
	}


	public void setAnalysisMethodName(ArrayList<String> analysisMethodName) {
		this.analysisMethodName = analysisMethodName;
	}


	@Override
	public int getColumnCount() {
		return COLUMNNAMES.length;
	}
	
    @Override
    public String getColumnName(int column) {
        return COLUMNNAMES[column];
    }

	@Override
	public int getRowCount() {
		if (bamFiles == null) return 0;
		return bamFiles.size();
	}

	@Override
	public Object getValueAt(int row, int column) 
	{
		// Columns without a case, such as MAP_REF_COL_I, come back as null.
		Object o = null;
		switch(column)
		{
		case BAM_FILE_COL_I:
			o = bamFiles.get(row);
			break;		
		case GENOME_REFERENCE_COL_I:
			o = genomeRef.get(row);
			break;
		case SAMPLE_COUNT:
			o = sampleCount.get(row);
			break;
		case DESIGN_FILE: 
			// Only the kit and analysis-method columns bound-check the row and return null past
			// the list end. The other columns throw IndexOutOfBoundsException for such a row.
			if(sampleKit.size() > 0 && row < sampleKit.size())
			o = sampleKit.get(row);
			break;
		case ANALYSIS_METHOD_COL: 
			if(analysisMethodName.size() > 0 && row < analysisMethodName.size())
			o = analysisMethodName.get(row);
			break;
		}
		return o;		
	}

	/**
	 * Only the design file, map reference and analysis method columns are editable. BAM file,
	 * sample count and genome reference stay read-only in the table, although setValueAt handles
	 * them.
	 */
	public boolean isCellEditable(int row, int col)
	{
		boolean edit = false;
		switch (col) 
		{
		case DESIGN_FILE:
			edit = true;
			break;
		case MAP_REF_COL_I:
			edit = true;
			break;
		case ANALYSIS_METHOD_COL:
			edit = true;
			break;
		}	

		return edit;
	}

	public void setValueAt(Object value, int row, int col)
	{
		switch (col) 
		{
		case BAM_FILE_COL_I:
			bamFiles.set(row, value.toString());
			break;
		case GENOME_REFERENCE_COL_I:
			genomeRef.set(row, value.toString());
			break;

		case DESIGN_FILE:
			// A row past the end appends the value instead of placing it at that index. For
			// example, with two kits stored, setting row 5 adds the value at index 2.
			if(sampleKit.size() == 0 || sampleKit.size() -1 < row)
			{
				sampleKit.add((String)value);
			}
			else
			{
			sampleKit.set(row, (String)value);
			}
			break;
		case ANALYSIS_METHOD_COL:
			if(analysisMethodName.size() == 0 || analysisMethodName.size() -1 < row)
			{
				analysisMethodName.add((String)value);
			}
			else
			{
				analysisMethodName.set(row, (String)value);
			}
			break;
		case SAMPLE_COUNT:
			sampleCount.set(row, (Integer) value);

			break;
		}	
	}	
	
	/**
	 * A null entry also counts as valid; only a stored false returns false.
	 */
	public boolean isValidMapReferenceRow(int row) {
		Boolean isValidMapReferenceRow = this.isValidMapReferenceRow.get(row);
		if(isValidMapReferenceRow == null || isValidMapReferenceRow == true ) {
			return true;
		}
		return false;
	}


	public void setValidMapReferenceRow(int row, boolean isValidMapReferenceRow) {
		this.isValidMapReferenceRow.set(row, isValidMapReferenceRow);
	}


	/**
	 * Out-of-range rows are ignored. Each list drops the same index, so later rows shift up
	 * together.
	 */
	public void deleteRow(int row) {
		if(row < 0 || row >= getRowCount()) {
			return;
		}
		this.bamFiles.remove(row);
		this.genomeRef.remove(row);
		this.analysisMethodName.remove(row);
		this.sampleKit.remove(row);
		this.sampleCount.remove(row);
		this.chrLengthMap.remove(row);
		this.bamRefGenChrMap.remove(row);
		this.isValidMapReferenceRow.remove(row);	
	}
	
	public void fireTableDataChanged() {
		super.fireTableDataChanged();
	}

}
