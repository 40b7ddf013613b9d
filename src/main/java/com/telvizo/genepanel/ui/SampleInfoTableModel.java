/*
 * Presents a list of sample data files as rows of a Swing table whose columns depend on one of six
 * table types: single, pair or trio samples, each either aligned (BAM) or unaligned (mate files).
 * The static init fills two lists indexed by the type code, one with the column headers and one
 * with the editable columns. getColumnName, getColumnCount and isCellEditable read those lists at
 * position tableType. getValueAt and setValueAt map each type and column to a string key in the
 * row's SureCallDataFile, so both methods must use the same key for a given column. The first file
 * column of every type comes from getFilePath and is never written through the table; rows also
 * carry an invalid flag and a map reference validity flag, both read through this model.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SureCallDataFile;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

//******************************************************************************
/**
 * TableModel for the sample information table. Columns and editable cells depend on the table type.
 */
public class SampleInfoTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2587388941781713404L;

	// ------------------------------------------------------------
	// constants
	public static final int BAM_SAMPLE_TYPE = 0;
	/**
	 * Type codes 0 to 5 are used directly as indices into columnNamesList and
	 * listOfEditableColumnList, so their values must match the order in which init adds entries;
	 * even codes (0, 2, 4) are the aligned types and codes 2 to 5 are the pair and trio types.
	 */
	public static final int UNALIGNED_SAMPLE_TYPE = 1;
	public static final int PAIR_BAM_SAMPLE_TYPE = 2;
	public static final int PAIR_UNALIGNED_SAMPLE_TYPE = 3;
	public static final int TRIO_BAM_SAMPLE_TYPE = 4;
	public static final int TRIO_UNALIGNED_SAMPLE_TYPE = 5;

	// ------------------------------------------------------------
	// SINGLE BAM SAMPLE COLUMNS
	// ------------------------------------------------------------
	public static String[] bamSampleTypeColumnName = { Messages.getMessage(150634), Messages.getMessage(150636),
			Messages.getMessage(150057), Messages.getMessage(150058), Messages.getMessage(150350), Messages.getMessage(150635) };
	/**
	 * Each index must equal the position of its header in bamSampleTypeColumnName; for example
	 * BAM_DESIGN_FILE = 4 selects the fifth header, and the six indices cover the six headers.
	 */
	public static final int BAM_FILE_COL_I = 0;
	public static final int BAM_SAMPLE_COUNT_COL_I = 1;
	public static final int BAM_GENOME_REFERENCE_COL_I = 2;
	public static final int BAM_MAP_REF_COL_I = 3;
	public static final int BAM_DESIGN_FILE = 4;
	public static final int BAM_ANALYSIS_METHOD_COL = 5;

	// ------------------------------------------------------------
	public static String[] pairBamSampleTypeColumnName = { Messages.getMessage(150634) + " 1",
			Messages.getMessage(150634) + " 2", Messages.getMessage(150636), Messages.getMessage(150057),
			Messages.getMessage(150058), Messages.getMessage(150350), Messages.getMessage(150635) };
	/**
	 * The extra second-file column shifts every later column right by one compared with single
	 * BAM, so the sample count moves from 1 to 2 and the analysis method from 5 to 6.
	 */
	public static final int PAIR_BAM_FILE_1_COL_I = 0;
	public static final int PAIR_BAM_FILE_2_COL_I = 1;
	public static final int PAIR_BAM_SAMPLE_COUNT_COL_I = 2;
	public static final int PAIR_BAM_GENOME_REFERENCE_COL_I = 3;
	public static final int PAIR_BAM_MAP_REF_COL_I = 4;
	public static final int PAIR_BAM_DESIGN_FILE = 5;
	public static final int PAIR_BAM_ANALYSIS_METHOD_COL = 6;

	// ------------------------------------------------------------
	public static String[] trioBamSampleTypeColumnName = { Messages.getMessage(150634) + " 1",
			Messages.getMessage(150634) + " 2", Messages.getMessage(150634) + " 3", Messages.getMessage(150636),
			Messages.getMessage(150057), Messages.getMessage(150058), Messages.getMessage(150350), Messages.getMessage(150635) };

	/**
	 * The three file columns shift the shared columns right by two compared with single BAM, for
	 * eight columns in all (0 to 7).
	 */
	public static final int TRIO_BAM_FILE_1_COL_I = 0;
	public static final int TRIO_BAM_FILE_2_COL_I = 1;
	public static final int TRIO_BAM_FILE_3_COL_I = 2;
	public static final int TRIO_BAM_SAMPLE_COUNT_COL_I = 3;
	public static final int TRIO_BAM_GENOME_REFERENCE_COL_I = 4;
	public static final int TRIO_BAM_MAP_REF_COL_I = 5;
	public static final int TRIO_BAM_DESIGN_FILE = 6;
	public static final int TRIO_BAM_ANALYSIS_METHOD_COL = 7;

	// ------------------------------------------------------------
	// UNALIGNED SAMPLE
	public static String[] unalignedSampleTypeColumnName = { Messages.getMessage(150653), Messages.getMessage(150654),
			Messages.getMessage(150057), Messages.getMessage(150350), Messages.getMessage(150635) };
	/**
	 * The unaligned layout has no sample count or map reference column, so it has five columns,
	 * with the design file at 3 and the analysis method at 4.
	 */
	public static final int MATE_1_FILE_COL_I = 0;
	public static final int MATE_2_FILE_COL_I = 1;
	public static final int UNALIGNED_GENOME_REFERENCE_COL_I = 2;
	public static final int UNALIGNED_DESIGN_FILE = 3;
	public static final int UNALIGNED_ANALYSIS_METHOD_COL = 4;

	// ------------------------------------------------------------
	// PAIR UNALIGNED SAMPLE
	public static String[] pairUnalignedSampleTypeColumnName = { Messages.getMessage(150653) + " 1",
			Messages.getMessage(150654) + " 1", Messages.getMessage(150653) + " 2", Messages.getMessage(150654) + " 2",
			Messages.getMessage(150057), Messages.getMessage(150350), Messages.getMessage(150635) };

	/**
	 * Mate 1 and mate 2 columns alternate per sample, which is why the headers carry the suffix "
	 * 1" on the first pair and " 2" on the second pair.
	 */
	public static final int PAIR_MATE_1_FILE_1_COL_I = 0;
	public static final int PAIR_MATE_2_FILE_1_COL_I = 1;
	public static final int PAIR_MATE_1_FILE_2_COL_I = 2;
	public static final int PAIR_MATE_2_FILE_2_COL_I = 3;
	public static final int PAIR_UNALIGNED_GENOME_REFERENCE_COL_I = 4;
	public static final int PAIR_UNALIGNED_DESIGN_FILE = 5;
	public static final int PAIR_UNALIGNED_ANALYSIS_METHOD_COL = 6;

	// ------------------------------------------------------------
	// TRIO UNALIGNED SAMPLE
	public static String[] trioUnalignedSampleTypeColumnName = { Messages.getMessage(150653) + " 1",
			Messages.getMessage(150654) + " 1", Messages.getMessage(150653) + " 2", Messages.getMessage(150654) + " 2",
			Messages.getMessage(150653) + " 3", Messages.getMessage(150654) + " 3", Messages.getMessage(150057),
			Messages.getMessage(150350), Messages.getMessage(150635) };

	/**
	 * Three mate pairs fill columns 0 to 5, and the three shared columns follow at 6 to 8,
	 * matching the nine headers.
	 */
	public static final int TRIO_MATE_1_FILE_1_COL_I = 0;
	public static final int TRIO_MATE_2_FILE_1_COL_I = 1;
	public static final int TRIO_MATE_1_FILE_2_COL_I = 2;
	public static final int TRIO_MATE_2_FILE_2_COL_I = 3;
	public static final int TRIO_MATE_1_FILE_3_COL_I = 4;
	public static final int TRIO_MATE_2_FILE_3_COL_I = 5;
	public static final int TRIO_UNALIGNED_GENOME_REFERENCE_COL_I = 6;
	public static final int TRIO_UNALIGNED_DESIGN_FILE = 7;
	public static final int TRIO_UNALIGNED_ANALYSIS_METHOD_COL = 8;

	// ------------------------------------------------------------
	public static ArrayList<String[]> columnNamesList = new ArrayList<String[]>();

	/**
	 * Holds one list of editable column indices per table type, in type-code order; isCellEditable
	 * looks up entry tableType and checks whether the column is in it.
	 */
	public static ArrayList<ArrayList<Integer>> listOfEditableColumnList = new ArrayList<ArrayList<Integer>>();
	public static ArrayList<Integer> bamSampleEditableCoulmnList = new ArrayList<Integer>();
	public static ArrayList<Integer> unalignedSampleEditableCoulmnList = new ArrayList<Integer>();

	public static ArrayList<Integer> pairBamSampleEditableCoulmnList = new ArrayList<Integer>();
	public static ArrayList<Integer> pairUnalignedSampleEditableCoulmnList = new ArrayList<Integer>();

	public static ArrayList<Integer> trioBamSampleEditableCoulmnList = new ArrayList<Integer>();
	public static ArrayList<Integer> trioUnalignedSampleEditableCoulmnList = new ArrayList<Integer>();

	// ------------------------------------------------------------
	// ------------------------------------------------------------
	// instance variables
	private int tableType = 0;

	// ------------------------------------------------------------
	// returns whether the row is marked invalid
	public boolean IsInvalidRows(int rowIndex) {
		// List.get throws for an index outside the list; only a null entry at a valid index is
		// reported as not invalid.
		SureCallDataFile dataFile = this.dataFileList.get(rowIndex);
		if (dataFile == null) {
			return false;
		}
		return dataFile.isInValidRow();
	}

	// ------------------------------------------------------------
	// marks the row invalid
	public void setInvalidRows(Integer rowIndex) {
		// Always sets the flag to true; the two-argument overload is the only way through this
		// model to clear it.
		this.dataFileList.get(rowIndex).setIsInvalidRow(true);
	}

	// ------------------------------------------------------------
	// sets whether the row is invalid
	public void setInvalidRows(Integer rowIndex, boolean value) {
		this.dataFileList.get(rowIndex).setIsInvalidRow(value);
	}

	// ------------------------------------------------------------
	/**
	 * current list of all files viewed for the current table
	 * 
	 * @return ArrayList
	 */
	public ArrayList<SureCallDataFile> getDataFileList() {
		// Returns the model's own list rather than a copy, so changes made by the caller show up
		// in getRowCount and getValueAt.
		return this.dataFileList;
	}

	// ------------------------------------------------------------
	/**
	 * Store a list of all files viewed for the current table
	 * 
	 * @param dataFileList
	 *            ArrayList
	 */
	public void setDataFileList(ArrayList<SureCallDataFile> dataFileList) {
		// Keeps the caller's list by reference; later edits to that list change the rows this
		// model reports.
		this.dataFileList = dataFileList;
	}

	// ------------------------------------------------------------
	/**
	 * array of all files viewed for the current table
	 */
	private ArrayList<SureCallDataFile> dataFileList;

	// ------------------------------------------------------------
	public int getTableType() {
		return tableType;
	}

	// ------------------------------------------------------------
	public boolean isTableTypeMultiple() {
		// True for the pair and trio types (codes 2 to 5) and false for the two single-sample
		// types.
		if ((PAIR_BAM_SAMPLE_TYPE == this.tableType) || (PAIR_UNALIGNED_SAMPLE_TYPE == this.tableType)
				|| (TRIO_BAM_SAMPLE_TYPE == this.tableType) || (TRIO_UNALIGNED_SAMPLE_TYPE == this.tableType)) {
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------
	public boolean isTableTypeAligned() {
		// True for the three BAM types (codes 0, 2 and 4); the unaligned types 1, 3 and 5 return
		// false.
		if ((BAM_SAMPLE_TYPE == this.tableType) || (PAIR_BAM_SAMPLE_TYPE == this.tableType)
				|| (TRIO_BAM_SAMPLE_TYPE == this.tableType)) {
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------
	public void setTableType(final int tableType) {
		// Later calls to getColumnName, getColumnCount, isCellEditable, getValueAt and setValueAt
		// all read the new code, so it must be one of the six type constants for the index lookups
		// to work.
		this.tableType = tableType;
	}

	// ------------------------------------------------------------
	public boolean isBamSampleSelected() {
		// Same result as isTableTypeAligned, so any BAM type, including pair and trio, counts as
		// selected.
		return isTableTypeAligned();
	}

	// ---------------------------------------------------------------------------------------
	// static initialization
	// ---------------------------------------------------------------------------------------
	public static void init() {
		// ------------------------------------------------------------
		columnNamesList.add(bamSampleTypeColumnName);
		// Each block registers the header array and the editable list at the same position, so
		// that both lists stay aligned with the type code; the order of the six blocks must follow
		// codes 0 to 5.
		listOfEditableColumnList.add(bamSampleEditableCoulmnList);
		// Adding the editable indices after the list has been registered still works, because
		// listOfEditableColumnList holds a reference to this list and not a snapshot of it.
		bamSampleEditableCoulmnList.add(BAM_MAP_REF_COL_I);
		bamSampleEditableCoulmnList.add(BAM_DESIGN_FILE);
		bamSampleEditableCoulmnList.add(BAM_ANALYSIS_METHOD_COL);

		// ------------------------------------------------------------
		columnNamesList.add(unalignedSampleTypeColumnName);
		// For the unaligned types only the design file and the analysis method columns are
		// editable; the mate file and genome reference columns are not.
		listOfEditableColumnList.add(unalignedSampleEditableCoulmnList);
		unalignedSampleEditableCoulmnList.add(UNALIGNED_DESIGN_FILE);
		unalignedSampleEditableCoulmnList.add(UNALIGNED_ANALYSIS_METHOD_COL);

		// ------------------------------------------------------------
		columnNamesList.add(pairBamSampleTypeColumnName);
		// The pair BAM editable set is the single BAM set moved right by one: map reference 4,
		// design 5 and analysis method 6.
		listOfEditableColumnList.add(pairBamSampleEditableCoulmnList);
		pairBamSampleEditableCoulmnList.add(PAIR_BAM_MAP_REF_COL_I);
		pairBamSampleEditableCoulmnList.add(PAIR_BAM_DESIGN_FILE);
		pairBamSampleEditableCoulmnList.add(PAIR_BAM_ANALYSIS_METHOD_COL);

		// ------------------------------------------------------------
		columnNamesList.add(pairUnalignedSampleTypeColumnName);
		listOfEditableColumnList.add(pairUnalignedSampleEditableCoulmnList);
		pairUnalignedSampleEditableCoulmnList.add(PAIR_UNALIGNED_DESIGN_FILE);
		pairUnalignedSampleEditableCoulmnList.add(PAIR_UNALIGNED_ANALYSIS_METHOD_COL);

		// ------------------------------------------------------------
		columnNamesList.add(trioBamSampleTypeColumnName);
		// The trio BAM editable set is moved right by two: map reference 5, design 6 and analysis
		// method 7.
		listOfEditableColumnList.add(trioBamSampleEditableCoulmnList);
		trioBamSampleEditableCoulmnList.add(TRIO_BAM_MAP_REF_COL_I);
		trioBamSampleEditableCoulmnList.add(TRIO_BAM_DESIGN_FILE);
		trioBamSampleEditableCoulmnList.add(TRIO_BAM_ANALYSIS_METHOD_COL);

		// ------------------------------------------------------------
		columnNamesList.add(trioUnalignedSampleTypeColumnName);
		listOfEditableColumnList.add(trioUnalignedSampleEditableCoulmnList);
		trioUnalignedSampleEditableCoulmnList.add(TRIO_UNALIGNED_DESIGN_FILE);
		trioUnalignedSampleEditableCoulmnList.add(TRIO_UNALIGNED_ANALYSIS_METHOD_COL);

	}

	// ---------------------------------------------------------------------------------------
	// initialization
	// ---------------------------------------------------------------------------------------

	// ------------------------------------------------------------
	/**
	 * Table model constructor
	 * 
	 * @param tableType
	 *            int
	 */
	public SampleInfoTableModel(final int tableType) {
		super();
		this.tableType = tableType;
		// Fills the static header and editable-column lists that the column methods index by
		// tableType, so it runs before the model is given to a table.
		init();
		// Starting with an empty list makes getRowCount return 0 and lets the range guards return
		// early, instead of failing on a null list.
		this.dataFileList = new ArrayList<SureCallDataFile>(0);
	}

	// ------------------------------------------------------------
	// ---------------------------------------------------------------------------------------
	// table functions
	// ---------------------------------------------------------------------------------------

	// ------------------------------------------------------------
	/**
	 * return name for the specified column based on the current table type
	 */
	@Override
	public String getColumnName(final int columnIndex) {
		// Selects the header array for the current type and then the entry at columnIndex; for
		// example, type 2 with column 1 gives the first header text followed by " 2".
		return columnNamesList.get(this.tableType)[columnIndex];
	}

	@Override
	public int getColumnCount() {
		// The column count is the length of the header array for the type, so it is 6, 5, 7, 7, 8
		// or 9 for codes 0 to 5.
		if (columnNamesList.get(this.tableType) != null) {
			final int length = columnNamesList.get(this.tableType).length;
			return length;
		}
		return 0;
	}

	// ------------------------------------------------------------
	/**
	 * returns the number of dataFiles in the data set for the current table
	 * 
	 * @return int
	 */
	@Override
	public int getRowCount() {
		// A null list, which setDataFileList can store, gives zero rows.
		if (this.dataFileList != null) {
			return this.dataFileList.size();
		}
		return 0;
	}

	// ------------------------------------------------------------
	/**
	 * returns true if the cell is editable, returns false if not
	 * 
	 * the editable columns depend on the current table type.
	 */
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		boolean editable = false;
		// The row index is ignored, so editability is the same for every row of a column; for
		// example, a BAM table (type 0) at column 4 finds 4 in {3, 4, 5} and returns true, while
		// an unaligned table (type 1) at column 2 is not in {3, 4} and returns false.
		editable = (listOfEditableColumnList.get(this.tableType).contains(columnIndex));
		return (editable);
	}

	// ------------------------------------------------------------

	
	/**
	 * table will be fill based on tableType(single bam, upaligned and multiple)
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// A null list, an empty list or an index at or past the end gives an empty cell instead of
		// a lookup.
		if ((this.dataFileList == null) || (this.dataFileList.isEmpty()) || (rowIndex >= this.dataFileList.size())) {
			return null;
		}
		final SureCallDataFile dataFile = this.dataFileList.get(rowIndex);
		Object temp = null;
		// The outer switch chooses the column layout for the type and the inner switch maps the
		// column to a data file field; a column with no case, or an unknown type, ends at the
		// final return null.
		switch (this.tableType) {
		// ----------------------------------------------------------------------------
		case BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case BAM_FILE_COL_I:
				// The first file column shows the data file's own path, which setValueAt never
				// changes.
				return (dataFile.getFilePath());
			case BAM_SAMPLE_COUNT_COL_I:
				// Values are read from the data file by string key; setValueAt writes the same key
				// for this column, so an edited value shows up on the next read.
				return (dataFile.get("NUM_OF_SAMPLES"));
			case BAM_GENOME_REFERENCE_COL_I:
				return (dataFile.get("SELECTED_GENOME_REF"));
			case BAM_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case BAM_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		case UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case MATE_1_FILE_COL_I:
				return (dataFile.getFilePath());
			case MATE_2_FILE_COL_I:
				// In unaligned layouts the second mate file of the first sample is stored under
				// its own key rather than as the data file path.
				temp = dataFile.get("SELECTED_MATE_PAIRED_FILE_PATH");
				return temp;
			case UNALIGNED_GENOME_REFERENCE_COL_I:
				return (dataFile.get("SELECTED_GENOME_REF"));
			case UNALIGNED_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case UNALIGNED_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		case PAIR_BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case PAIR_BAM_FILE_1_COL_I:
				return dataFile.getFilePath();
			case PAIR_BAM_FILE_2_COL_I:
				// The second sample's path uses the same key in the pair and trio layouts, both
				// BAM and unaligned, so switching between those types keeps the value.
				return dataFile.get("SAMPLE_2_FILE_PATH");
			case PAIR_BAM_SAMPLE_COUNT_COL_I:
				return dataFile.get("NUM_OF_SAMPLES");
			case PAIR_BAM_GENOME_REFERENCE_COL_I:
				return dataFile.get("SELECTED_GENOME_REF");
			case PAIR_BAM_MAP_REF_COL_I:
				// The pair and trio BAM layouts return nothing for the map reference column; in
				// the single BAM layout that column has no case and ends at the final return null.
				return null;
			case PAIR_BAM_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case PAIR_BAM_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		case PAIR_UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case PAIR_MATE_1_FILE_1_COL_I:
				return dataFile.getFilePath();
			case PAIR_MATE_2_FILE_1_COL_I:
				return dataFile.get("SELECTED_MATE_PAIRED_FILE_PATH");
			case PAIR_MATE_1_FILE_2_COL_I:
				return dataFile.get("SAMPLE_2_FILE_PATH");
			case PAIR_MATE_2_FILE_2_COL_I:
				// Each later sample has its own mate-2 key, numbered by sample: _2_ here and _3_
				// in the trio layout.
				return dataFile.get("SELECTED_MATE_PAIRED_2_FILE_PATH");
			case PAIR_UNALIGNED_GENOME_REFERENCE_COL_I:
				return dataFile.get("SELECTED_GENOME_REF");
			case PAIR_UNALIGNED_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case PAIR_UNALIGNED_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		case TRIO_BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case TRIO_BAM_FILE_1_COL_I:
				return dataFile.getFilePath();
			case TRIO_BAM_FILE_2_COL_I:
				return dataFile.get("SAMPLE_2_FILE_PATH");
			case TRIO_BAM_FILE_3_COL_I:
				return dataFile.get("SAMPLE_3_FILE_PATH");
			case TRIO_BAM_SAMPLE_COUNT_COL_I:
				return dataFile.get("NUM_OF_SAMPLES");
			case TRIO_BAM_GENOME_REFERENCE_COL_I:
				return dataFile.get("SELECTED_GENOME_REF");
			case TRIO_BAM_MAP_REF_COL_I:
				return null;
			case TRIO_BAM_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case TRIO_BAM_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		case TRIO_UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case TRIO_MATE_1_FILE_1_COL_I:
				return dataFile.getFilePath();
			case TRIO_MATE_2_FILE_1_COL_I:
				return dataFile.get("SELECTED_MATE_PAIRED_FILE_PATH");
			case TRIO_MATE_1_FILE_2_COL_I:
				return dataFile.get("SAMPLE_2_FILE_PATH");
			case TRIO_MATE_2_FILE_2_COL_I:
				return dataFile.get("SELECTED_MATE_PAIRED_2_FILE_PATH");
			case TRIO_MATE_1_FILE_3_COL_I:
				return dataFile.get("SAMPLE_3_FILE_PATH");
			case TRIO_MATE_2_FILE_3_COL_I:
				return dataFile.get("SELECTED_MATE_PAIRED_3_FILE_PATH");
			case TRIO_UNALIGNED_GENOME_REFERENCE_COL_I:
				return dataFile.get("SELECTED_GENOME_REF");
			case TRIO_UNALIGNED_DESIGN_FILE:
				return dataFile.get("SELECTED_DESIGN");
			case TRIO_UNALIGNED_ANALYSIS_METHOD_COL:
				return dataFile.get("SELECTED_ANAYSIS_METHOD");
			}
			break;
		// ----------------------------------------------------------------------------
		}
		// Reached when the inner switch has no case for the column or the type matches no case.
		return null;
	}

	// ------------------------------------------------------------
	/**
	 * sample information table in the user interface will set by following functions (table type (single bam, Unaligned
	 * and multiple)). all the sample information will store in arraylist.
	 * 
	 * 
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Even when the row is out of range, listeners are told that the cell changed, so the
		// table redraws it with the value from getValueAt, which here is null.
		if ((this.dataFileList == null) || (this.dataFileList.isEmpty()) || (rowIndex >= this.dataFileList.size())) {
			fireTableCellUpdated(rowIndex, columnIndex);
			return;
		}
		// The value is stored as given, with no type check or conversion, under the same key that
		// getValueAt reads for this column.
		final SureCallDataFile dataFile = this.dataFileList.get(rowIndex);
		switch (this.tableType) {
		// ----------------------------------------------------------------------------
		case BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			// The first file column comes from getFilePath, so an edit there is dropped and the
			// cell keeps showing the stored path.
			case BAM_FILE_COL_I:
				break;
			case BAM_SAMPLE_COUNT_COL_I:
				// The sample count is writable here, although isCellEditable does not list this
				// column, so only direct calls can change it.
				dataFile.put("NUM_OF_SAMPLES", value);
				break;
			case BAM_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case BAM_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case BAM_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		// ----------------------------------------------------------------------------
		case UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case MATE_1_FILE_COL_I:
				break;
			case MATE_2_FILE_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_FILE_PATH", value);
				break;
			case UNALIGNED_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case UNALIGNED_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case UNALIGNED_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		// ----------------------------------------------------------------------------
		case PAIR_BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case PAIR_BAM_FILE_1_COL_I:
				break;
			case PAIR_BAM_FILE_2_COL_I:
				dataFile.put("SAMPLE_2_FILE_PATH", value);
				break;
			case PAIR_BAM_SAMPLE_COUNT_COL_I:
				dataFile.put("NUM_OF_SAMPLES", value);
				break;
			case PAIR_BAM_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case PAIR_BAM_MAP_REF_COL_I:
				// An edit to the map reference column is accepted by isCellEditable but no field
				// is written, so getValueAt still returns null for it.
				break;
			case PAIR_BAM_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case PAIR_BAM_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		// ----------------------------------------------------------------------------
		case PAIR_UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case PAIR_MATE_1_FILE_1_COL_I:
				break;
			case PAIR_MATE_2_FILE_1_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_FILE_PATH", value);
				break;
			case PAIR_MATE_1_FILE_2_COL_I:
				dataFile.put("SAMPLE_2_FILE_PATH", value);
				break;
			case PAIR_MATE_2_FILE_2_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_2_FILE_PATH", value);
				break;
			case PAIR_UNALIGNED_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case PAIR_UNALIGNED_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case PAIR_UNALIGNED_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		// ----------------------------------------------------------------------------
		case TRIO_BAM_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case TRIO_BAM_FILE_1_COL_I:
				break;
			case TRIO_BAM_FILE_2_COL_I:
				dataFile.put("SAMPLE_2_FILE_PATH", value);
				break;
			case TRIO_BAM_FILE_3_COL_I:
				dataFile.put("SAMPLE_3_FILE_PATH", value);
				break;
			case TRIO_BAM_SAMPLE_COUNT_COL_I:
				dataFile.put("NUM_OF_SAMPLES", value);
				break;
			case TRIO_BAM_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case TRIO_BAM_MAP_REF_COL_I:
				break;
			case TRIO_BAM_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case TRIO_BAM_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		// ----------------------------------------------------------------------------
		case TRIO_UNALIGNED_SAMPLE_TYPE:
			// ----------------------------------------------------------------------------
			switch (columnIndex) {
			case TRIO_MATE_1_FILE_1_COL_I:
				break;
			case TRIO_MATE_2_FILE_1_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_FILE_PATH", value);
				break;
			case TRIO_MATE_1_FILE_2_COL_I:
				dataFile.put("SAMPLE_2_FILE_PATH", value);
				break;
			case TRIO_MATE_2_FILE_2_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_2_FILE_PATH", value);
				break;
			case TRIO_MATE_1_FILE_3_COL_I:
				dataFile.put("SAMPLE_3_FILE_PATH", value);
				break;
			case TRIO_MATE_2_FILE_3_COL_I:
				dataFile.put("SELECTED_MATE_PAIRED_3_FILE_PATH", value);
				break;
			case TRIO_UNALIGNED_GENOME_REFERENCE_COL_I:
				dataFile.put("SELECTED_GENOME_REF", value);
				break;
			case TRIO_UNALIGNED_DESIGN_FILE:
				dataFile.put("SELECTED_DESIGN", value);
				break;
			case TRIO_UNALIGNED_ANALYSIS_METHOD_COL:
				dataFile.put("SELECTED_ANAYSIS_METHOD", value);
				break;
			}
			break;
		}
		// Notifies table listeners for this one cell after the data file has been updated, so
		// views repaint it with the stored value.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	// ------------------------------------------------------------
	/**
	 * removes the specified row from the datafile list for the current table
	 * 
	 * @param rowIndex
	 *            the row index to delete
	 */
	public void deleteRow(final int rowIndex) {
		// delete from the table
		if ((this.dataFileList == null) || this.dataFileList.isEmpty() || (rowIndex >= this.dataFileList.size())) {
			// Rows out of range are ignored without an error.
			return;
		}
		SureCallDataFile dataFile = this.dataFileList.get(rowIndex);
		// The entry is fetched before it is removed so that the same object can also be taken out
		// of the shared wizard data mapper; the mapper is updated first and then the row list.
		SureCallDataFile.wizardDataMapper.removeDataFileEntry(dataFile);
		this.dataFileList.remove(rowIndex);
	}

	// ------------------------------------------------------------
	/**
	 * Checks the stored map reference validity flag of the row. A missing flag counts as valid.
	 * 
	 * @param rowIndex
	 *            int
	 * @return boolean
	 */
	public boolean isValidMapReferenceRow(int rowIndex) {
		if ((this.dataFileList == null) || this.dataFileList.isEmpty() || (rowIndex >= this.dataFileList.size())) {
			return false;
		}
		final SureCallDataFile dataFile = this.dataFileList.get(rowIndex);
		// A missing flag counts as valid; a non-blank value is trimmed and parsed, and a blank
		// value counts as invalid.
		Object temp = dataFile.get("IS_VALIDE_REF");
		if (temp == null) {
			return true;
		} else if (temp.toString().trim().length() > 0) {
			try {
				// Boolean.valueOf returns true only for "true" in any letter case, so " TRUE "
				// becomes "TRUE" and gives true, while "yes" or "1" gives false.
				return (Boolean.valueOf(temp.toString().trim()));
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	// ------------------------------------------------------------
	/**
	 * return the SureCallDataFile object associated with the specified row index. If out of range return null
	 * 
	 * @param rowIndex
	 *            int
	 * @return SureCallDataFile or null
	 */
	public SureCallDataFile getSureCallDatFile(int rowIndex) {
		// Uses the same range guard as getValueAt, returning null instead of throwing for an index
		// at or past the end.
		if ((this.dataFileList == null) || this.dataFileList.isEmpty() || (rowIndex >= this.dataFileList.size())) {
			return null;
		}
		return this.dataFileList.get(rowIndex);
	}

	// ------------------------------------------------------------
	/**
	 * add new File object into data file list.
	 * 
	 * @param newFile
	 *            SureCallDataFile
	 */
	public void addNewRow(final SureCallDataFile newFile) {
		// Appends to the end of the list, so the new file becomes the last row index (the old
		// size).
		this.dataFileList.add(newFile);
	}

	// ------------------------------------------------------------
	/**
	 * remove all data from data file list
	 */
	public void clean() {
		// Empties the list that setDataFileList or the constructor supplied, so a caller holding
		// that list sees it emptied too.
		this.dataFileList.clear();
	}

}
