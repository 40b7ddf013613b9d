/*
 * Swing table model that holds one row per sample, with headers taken from six comma-separated
 * lists in the "descSampleProp" configuration. The active list is chosen by the BAM/unaligned flag
 * and a sample count of 1 to 3. Each row is split into a fixed-column list and an extra-column
 * list, and cells past the fixed list map into the extra list by offset. Edits trim text, keep the
 * read group ID in step with the sample name for BAM data, and on some columns rerun validation.
 * Validation runs four checks in a set order, records failing row indexes in invalidRows and can
 * show an error dialog.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SureCallDataFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The configuration and header arrays are read while fields initialize, before the constructor
 * body runs, so a missing key fails construction.
 */
@Deprecated
public class DescribeSampleTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults are BAM data with one sample, and the constructor's refreshColumn uses them.
	 * nSamples must stay 1, 2 or 3, or getColumnNameListIndex, and every method that calls it,
	 * throws.
	 */
	private boolean isBamTypeData = true;
	private int nSamples = 1;

	/**
	 * Row indexes flagged by validation. Each validator adds or removes every row it visits, so
	 * after validateDescribeSample the set reflects the last check that ran.
	 */
	private Set<Integer> invalidRows = new HashSet<Integer>();

	public boolean isBamTypeData() {
		return isBamTypeData;
	}

	public int getNSamples() {
		return nSamples;
	}

	public void setBamTypeData(boolean isBamTypeData) {
		this.isBamTypeData = isBamTypeData;
	}

	public void setNSamples(int nSamples) {
		this.nSamples = nSamples;
	}
	
	public Set<Integer> getInvalidRows() {
		return invalidRows;
	}

	/**
	 * Adds one index to the set and keeps the rest, despite the setter-style name.
	 */
	public void setInvalidRows(Integer rowIndex) {
		invalidRows.add(rowIndex);
	}
	
	/**
	 * Package-private counterpart of setInvalidRows; removing an absent index does nothing.
	 */
	void removeFromInvalidRows(Integer rowIndex){
		invalidRows.remove(rowIndex);
	}

	/**
	 * Declared before the header arrays so it is set when their initializers run.
	 * Properties.getProperty returns null for a missing key, and the split then throws a
	 * NullPointerException.
	 */
	Properties properties  = MostUsedBeans.getConfigurationProperties("descSampleProp");
	/**
	 * Slot order must match getColumnNameListIndex: BAM, unaligned, pair BAM, pair unaligned, trio
	 * BAM, trio unaligned.
	 */
	private ArrayList<String[]> columnNameList = new ArrayList<String[]> ();
	/**
	 * These initial values are replaced by refreshColumn, which the constructor calls.
	 */
	private String[] BAM_COLUMNS = properties.getProperty("SELECTED_COLUMN").split(",");
	private String[] UNALIGNED_COLUMNS = properties.getProperty("UNALIGNED_SELECTED_COLUMN").split(",");
	private String[] PAIR_BAM_COLUMNS = properties.getProperty("PAIR_SELECTED_COLUMN").split(",");
	private String[] PAIR_UNALIGNED_COLUMNS = properties.getProperty("PAIR_UNALIGNED_SELECTED_COLUMN").split(",");
	private String[] TRIO_BAM_COLUMNS = properties.getProperty("TRIO_SELECTED_COLUMN").split(",");
	private String[] TRIO_UNALIGNED_COLUMNS = properties.getProperty("TRIO_UNALIGNED_SELECTED_COLUMN").split(",");
	

	/**
	 * Fixed positions within a row for each mode, used by isCellEditable. Groups share values, so
	 * the meaning of an index depends on the active mode.
	 */
	public static final int BAM_SAMPLE_NAME_COL_I = 0;
	public static final int BAM_FILE_NAME_COL_I = 1;
	public static final int BAM_REF_GEN_COL_I = 2;
	public static final int BAM_RG_ID_COL_I = 3;
	public static final int BAM_RG_LIB_COL_I = 4;
	public static final int BAM_RG_PLATFORM_COL_I = 5;
	public static final int BAM_RG_PLATFORM_UNIT_COL_I = 6;

	public static final int UNALIGNED_SAMPLE_NAME_COL_I = 0;
	public static final int MATE_1_FILE_COL_I = 1;
	public static final int MATE_2_FILE_COL_I = 2;
	public static final int UNALIGNED_REF_GEN_COL_I = 3;
	public static final int UNALIGNED_DESIGN_COL_I = 4;
	public static final int UNALIGNED_SEQ_PLATFORM_COL_I = 5;
	public static final int UNALIGNED_INSTRUMENT_USED_COL_I = 6;

	public static final int PAIR_BAM_SAMPLE_NAME_COL_I = 0;
	public static final int PAIR_BAM_FILE_NAME_1_COL_I = 1;
	public static final int PAIR_BAM_FILE_NAME_2_COL_I = 2;
	public static final int PAIR_BAM_REF_GEN_COL_I = 3;
	public static final int PAIR_BAM_RG_ID_COL_I = 4;
	public static final int PAIR_BAM_RG_LIB_COL_I = 5;
	public static final int PAIR_BAM_RG_PLATFORM_COL_I = 6;
	public static final int PAIR_BAM_RG_PLATFORM_UNIT_COL_I = 7;

	public static final int PAIR_UNALIGNED_SAMPLE_NAME_COL_I = 0;
	public static final int PAIR_MATE_1_FILE_1_COL_I = 1;
	public static final int PAIR_MATE_2_FILE_1_COL_I = 2;
	public static final int PAIR_MATE_1_FILE_2_COL_I = 3;
	public static final int PAIR_MATE_2_FILE_2_COL_I = 4;
	public static final int PAIR_UNALIGNED_REF_GEN_COL_I = 5;
	public static final int PAIR_UNALIGNED_DESIGN_COL_I = 6;
	public static final int PAIR_UNALIGNED_SEQ_PLATFORM_COL_I = 7;
	public static final int PAIR_UNALIGNED_INSTRUMENT_USED_COL_I = 8;

	public static final int TRIO_BAM_SAMPLE_NAME_COL_I = 0;
	public static final int TRIO_BAM_FILE_NAME_1_COL_I = 1;
	public static final int TRIO_BAM_FILE_NAME_2_COL_I = 2;
	public static final int TRIO_BAM_FILE_NAME_3_COL_I = 3;
	public static final int TRIO_BAM_REF_GEN_COL_I = 4;
	public static final int TRIO_BAM_RG_ID_COL_I = 5;
	public static final int TRIO_BAM_RG_LIB_COL_I = 6;
	public static final int TRIO_BAM_RG_PLATFORM_COL_I = 7;
	public static final int TRIO_BAM_RG_PLATFORM_UNIT_COL_I = 8;

	public static final int TRIO_UNALIGNED_SAMPLE_NAME_COL_I = 0;
	public static final int TRIO_MATE_1_FILE_1_COL_I = 1;
	public static final int TRIO_MATE_2_FILE_1_COL_I = 2;
	public static final int TRIO_MATE_1_FILE_2_COL_I = 3;
	public static final int TRIO_MATE_2_FILE_2_COL_I = 4;
	public static final int TRIO_MATE_1_FILE_3_COL_I = 5;
	public static final int TRIO_MATE_2_FILE_3_COL_I = 6;
	public static final int TRIO_UNALIGNED_REF_GEN_COL_I = 7;
	public static final int TRIO_UNALIGNED_DESIGN_COL_I = 8;
	public static final int TRIO_UNALIGNED_SEQ_PLATFORM_COL_I = 9;
	public static final int TRIO_UNALIGNED_INSTRUMENT_USED_COL_I = 10;

	
	/**
	 * Fixed-column values. Index i here and index i in extraColumRows describe the same table row.
	 */
	private ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>(1);
	/**
	 * Maps the sample name given to addRow to the first-column values of each row added under that
	 * name, in insertion order.
	 */
	protected LinkedHashMap<String, ArrayList<String>> bamSampleMap = new LinkedHashMap<String, ArrayList<String>>(1);

	/**
	 * Values for columns past the end of a row's fixed list; position 0 is the first column after
	 * the fixed ones.
	 */
	private ArrayList<ArrayList<String>> extraColumRows = new ArrayList<ArrayList<String>>();// extra column data
	
	/**
	 * The six add calls create the slots that refreshColumn later overwrites with set. Without
	 * them, set would throw IndexOutOfBoundsException.
	 */
	public DescribeSampleTableModel() {
		//Adding all modes like bam, bam_pair, fastq, fastq pair to the ArrayList in a sequence
		columnNameList.add(BAM_COLUMNS);
		columnNameList.add(UNALIGNED_COLUMNS);
		columnNameList.add(PAIR_BAM_COLUMNS);
		columnNameList.add(PAIR_UNALIGNED_COLUMNS);
		columnNameList.add(TRIO_BAM_COLUMNS);
		columnNameList.add(TRIO_UNALIGNED_COLUMNS);
		refreshColumn();
	}

	/**
	 * Maps mode to slot: BAM with 1, 2 or 3 samples gives 0, 2 or 4, and unaligned gives 1, 3 or
	 * 5. Example: unaligned with two samples returns 3, the pair unaligned headers. Any other
	 * count falls out of the switch to the exception.
	 */
	int getColumnNameListIndex() {
		if(isBamTypeData()) {
			switch(nSamples) {
				case 1:
					return 0;
				case 2:
					return 2;
				case 3:
					return 4;
			}
		} else {
			switch(nSamples) {
				case 1:
					return 1;
				case 2:
					return 3;
				case 3:
					return 5;
			}
		}
		throw new RuntimeException("Unsupported number of samples in getColumnNameListIndex()");
	}

	/**
	 * Appends to both row lists so their indexes stay aligned. rowValues must be non-empty,
	 * because its first value is recorded under sampleName. No table event is fired here.
	 */
	public void addRow(ArrayList<String> rowValues, String sampleName, ArrayList<String> colI) {
		rows.add(rowValues);
		this.extraColumRows.add(colI);
		ArrayList<String> SampleMapList = bamSampleMap.get(sampleName);
		if (SampleMapList == null) {
			SampleMapList = new ArrayList<String>();
			SampleMapList.add(rowValues.get(0));
			bamSampleMap.put(sampleName, SampleMapList);
		} else {
			SampleMapList.add(rowValues.get(0));
			bamSampleMap.put(sampleName, SampleMapList);
		}
	}

	@Override
	public int getColumnCount() {
		// The count comes from the active header list only, not from row lengths. Cells past a
		// row's stored values read as empty.
		return columnNameList.get(getColumnNameListIndex()).length;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public void removeAllRows() {
		rows.clear();
		extraColumRows.clear();
		bamSampleMap.clear();
		fireTableDataChanged();
	}

	@Override
	public String getColumnName(int index) {
		// An index past the active header list throws ArrayIndexOutOfBoundsException. The
		// validators rely on this to name the columns they flag.
		return columnNameList.get(getColumnNameListIndex())[index];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Example: with 7 fixed values and 2 extra values, column 3 reads fixed index 3, and
		// column 8 reads extra index 1. Column 9 and any row past the end return "".
		if(rows != null && (rowIndex < rows.size())) {
			ArrayList<String> rowValues = rows.get(rowIndex);
			ArrayList<String> rowValues2=extraColumRows.get(rowIndex);
			if(rowValues != null){
				if(rowValues.size() > columnIndex){
					return rowValues.get(columnIndex);
				}else if(( columnIndex-rowValues.size()) < rowValues2.size()){
					return rowValues2.get(columnIndex-rowValues.size());
				}
			}
		}
		return "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Depends only on the mode and column, not on the row. File, reference and similar fixed
		// columns are read-only, while the rest and every extra column stay editable.
		// getColumnNameListIndex returns only 0 to 5 or throws, so the final default is not
		// reached.
		switch (getColumnNameListIndex()) {
			case 0: { //BAM
				switch (columnIndex) {
					case BAM_FILE_NAME_COL_I:
					case BAM_REF_GEN_COL_I:
					case BAM_RG_ID_COL_I:
					case BAM_RG_LIB_COL_I:
						return false;
					default:
						return true;
				}
			}
			case 1: { //FASTQ
				switch (columnIndex) {
					case MATE_1_FILE_COL_I:
					case MATE_2_FILE_COL_I:
					case UNALIGNED_REF_GEN_COL_I:
					case UNALIGNED_DESIGN_COL_I:
						return false;
					default:
						return true;
				}
			}
			case 2: { //PAIR BAM
				switch (columnIndex) {
					case PAIR_BAM_FILE_NAME_1_COL_I:
					case PAIR_BAM_FILE_NAME_2_COL_I:
					case PAIR_BAM_REF_GEN_COL_I:
					case PAIR_BAM_RG_ID_COL_I:
					case PAIR_BAM_RG_LIB_COL_I:
						return false;
					default:
						return true;
				}
			}
			case 3: { //PAIR FASTQ
				switch (columnIndex) {
					case PAIR_MATE_1_FILE_1_COL_I:
					case PAIR_MATE_2_FILE_1_COL_I:
					case PAIR_MATE_1_FILE_2_COL_I:
					case PAIR_MATE_2_FILE_2_COL_I:
					case PAIR_UNALIGNED_REF_GEN_COL_I:
					case PAIR_UNALIGNED_DESIGN_COL_I:
						return false;
					default:
						return true;
				}
			}
			case 4: { //TRIO BAM
				switch (columnIndex) {
					case TRIO_BAM_FILE_NAME_1_COL_I:
					case TRIO_BAM_FILE_NAME_2_COL_I:
					case TRIO_BAM_FILE_NAME_3_COL_I:
					case TRIO_BAM_REF_GEN_COL_I:
					case TRIO_BAM_RG_ID_COL_I:
					case TRIO_BAM_RG_LIB_COL_I:
						return false;
					default:
						return true;
				}
			}
			case 5: { //TRIO FASTQ
				switch (columnIndex) {
					case TRIO_MATE_1_FILE_1_COL_I:
					case TRIO_MATE_2_FILE_1_COL_I:
					case TRIO_MATE_1_FILE_2_COL_I:
					case TRIO_MATE_2_FILE_2_COL_I:
					case TRIO_MATE_1_FILE_3_COL_I:
					case TRIO_MATE_2_FILE_3_COL_I:
					case TRIO_UNALIGNED_REF_GEN_COL_I:
					case TRIO_UNALIGNED_DESIGN_COL_I:
						return false;
					default:
						return true;
				}
			}
			default:
				return false;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Both lists for the row are fetched first, so rowIndex must be valid; otherwise get
		// throws.
		ArrayList<String> rowValues = rows.get(rowIndex);
		ArrayList<String> extraColumRowValues=extraColumRows.get(rowIndex);
		// The read group ID sits at index 3, 4 or 5 for 1, 2 or 3 samples, matching the BAM,
		// PAIR_BAM and TRIO_BAM RG_ID constants. This block must run before the write below,
		// because it needs the old sample name still in rowValues.
		if(columnIndex == 0 && isBamTypeData) {//keep the read group ID in step with the edited sample name
			int RGI_Id = -1;
			switch(nSamples) {
				case 1:
					RGI_Id = 3;
					break;
				case 2:
					RGI_Id = 4;
					break;
				case 3:
					RGI_Id = 5;
					break;
			}

			String valueAt = (String) this.getValueAt(rowIndex, RGI_Id);
			// A blank old name means the new one is prepended: ID "_L1" with new name "S1" becomes
			// "S1_L1". Otherwise String.replace swaps every literal occurrence: ID "S1_L1", old
			// "S1" and new "S2" give "S2_L1".
			if(rowValues.get(columnIndex).trim().isEmpty()) {
				valueAt = aValue.toString().trim() + valueAt;
				// AbstractTableModel's setValueAt has an empty body, so the value is stored only
				// by the set on the next line.
				super.setValueAt(valueAt, rowIndex, RGI_Id);
				rowValues.set(RGI_Id, valueAt);
			} else {
				valueAt = valueAt.replace(rowValues.get(columnIndex), aValue.toString().trim());
				super.setValueAt(valueAt, rowIndex, RGI_Id);
				rowValues.set(RGI_Id, valueAt);
			}
		}
		if(aValue instanceof String) {
			super.setValueAt(((String)aValue).trim(), rowIndex, columnIndex);
		} else {
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
		
		
		// Fixed columns are stored trimmed. Extra columns are stored as given, cast to String.
		// Example: 7 fixed values, an extra list of size 1 and column 9 give offset 2. The loop
		// appends "" at indexes 1 and 2 and keeps index 0, then index 2 is set.
		if(columnIndex < rowValues.size()){//for updating fixed column list
			rowValues.set(columnIndex, aValue.toString().trim());
		}else if(extraColumRowValues.size() <= (columnIndex -rowValues.size() )){//for updating other column list
			for(int i=0;i<=(columnIndex -rowValues.size() );i++){
				if(extraColumRowValues.size()<=i){
					extraColumRowValues.add(i, "");					
				}
			}
			extraColumRowValues.set((columnIndex-rowValues.size() ), (String)aValue);
		}else{
			extraColumRowValues.set((columnIndex-rowValues.size() ), (String)aValue);
			
		}

		// Validation without a dialog runs for column 0, index 6 in the current mode, and any
		// extra column. It refreshes invalidRows across every row, not just the edited one.
		if(columnIndex == 0 || columnIndex == 6 || columnIndex >= rowValues.size())
			validateDescribeSample(false);

		// Only the edited cell is announced, although the read group ID cell may also have changed
		// above.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Re-reads all six header lists and replaces their slots. It then publishes the active mode's
	 * headers minus its mandatory ones, so it needs to run again after the BAM flag or sample
	 * count changes.
	 */
	public void refreshColumn(){
		 BAM_COLUMNS = properties.getProperty("SELECTED_COLUMN").split(",");
    	 UNALIGNED_COLUMNS = properties.getProperty("UNALIGNED_SELECTED_COLUMN").split(",");
    	 PAIR_BAM_COLUMNS = properties.getProperty("PAIR_SELECTED_COLUMN").split(",");
    	 PAIR_UNALIGNED_COLUMNS = properties.getProperty("PAIR_UNALIGNED_SELECTED_COLUMN").split(",");
    	 TRIO_BAM_COLUMNS = properties.getProperty("TRIO_SELECTED_COLUMN").split(",");
    	 TRIO_UNALIGNED_COLUMNS = properties.getProperty("TRIO_UNALIGNED_SELECTED_COLUMN").split(",");
    	 columnNameList.set(0, BAM_COLUMNS);
    	 columnNameList.set(1, UNALIGNED_COLUMNS);
    	 columnNameList.set(2, PAIR_BAM_COLUMNS);
    	 columnNameList.set(3, PAIR_UNALIGNED_COLUMNS);
    	 columnNameList.set(4, TRIO_BAM_COLUMNS);
    	 columnNameList.set(5, TRIO_UNALIGNED_COLUMNS);
   	
    	 // If nSamples is outside 1 to 3, both lists stay empty and an empty list is published.
    	 ArrayList<String> mandatoryColumns = new ArrayList<String>();
    	 ArrayList<String> allFixedColumns = new ArrayList<String>();
    	 if(isBamTypeData()){
			  switch(nSamples) {
				    case 1:
			    	  Collections.addAll(allFixedColumns, BAM_COLUMNS);//Adding BAM columns to Other column header list
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("MANDATORY_COLUMN").split(","));// Taking mandatory column list
			    	  break;
			      case 2:
			    	  Collections.addAll(allFixedColumns, PAIR_BAM_COLUMNS);//Adding PAIR_BAM columns to other column header list
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("PAIR_MANDATORY_COLUMN").split(","));
			    	  break;
			      case 3:
			    	  Collections.addAll(allFixedColumns, TRIO_BAM_COLUMNS);//Adding TRIO_BAM columns to other column header
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("TRIO_MANDATORY_COLUMN").split(","));
			    	  break;
			  }
		  }else{
			  switch(nSamples) {
			      case 1:
			    	  Collections.addAll(allFixedColumns, UNALIGNED_COLUMNS);//Adding FASTQ columns to Other column header list
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("UNALIGNED_MANDATORY_COLUMN").split(","));// adding madatory column
			    	  break;
			      case 2:
			    	  Collections.addAll(allFixedColumns, PAIR_UNALIGNED_COLUMNS);//Adding FASTQ_PAIR columns to other column header list
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("PAIR_UNALIGNED_MANDATORY_COLUMN").split(","));// adding madatory column
			    	  break;
			      case 3:
			    	  Collections.addAll(allFixedColumns, TRIO_UNALIGNED_COLUMNS);//Adding FASTQ columns to Other column header list
			    	  Collections.addAll(mandatoryColumns, properties.getProperty("TRIO_UNALIGNED_MANDATORY_COLUMN").split(","));// adding madatory column
			    	  break;
			  }
		  }
    	 // removeAll drops every header equal to a mandatory name. Example: headers "A,B,C" with
    	 // mandatory "A" leave [B, C]. Split parts are not trimmed, so "A" and " A" do not match.
    	 allFixedColumns.removeAll(mandatoryColumns);
   
       SureCallDataFile.setColOtherThanFixedCol(allFixedColumns);// columns other than the mandatory ones
	}
	
	/**
	 * Checks run in the order empty, whitespace, special characters, length, and the method
	 * returns false at the first check that finds errors. Because of that early return, errors is
	 * always empty when the next check starts. The set keeps each header name once, and the dialog
	 * text is a message looked up by id followed by one name per line. The final substring removes
	 * the trailing newline.
	 */
	public boolean validateDescribeSample(boolean showDialog) {
		boolean valid = true;
		HashSet<String> errors = new HashSet<String>();

		validateForEmptyString(rows, errors);
		if(errors.size() > 0) {
			if(showDialog) {
				String error = Messages.getMessage(151053);
				Iterator<String> itr = errors.iterator();
				while(itr.hasNext()) {
					error += itr.next() + "\n";
				}
				JOptionPane.showMessageDialog(MainApp.mainFrame, error.substring(0, error.lastIndexOf("\n")), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		validateForWhiteSpace(rows, errors);
		if(errors.size() > 0) {
			if(showDialog) {
				String error = Messages.getMessage(151050);
				Iterator<String> itr = errors.iterator();
				while(itr.hasNext()) {
					error += itr.next() + "\n";
				}
				JOptionPane.showMessageDialog(MainApp.mainFrame, error.substring(0, error.lastIndexOf("\n")), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		validateForSpecialChar(rows, errors,extraColumRows);
		if(errors.size() > 0) {
			if(showDialog) {
				String error = Messages.getMessage(151051);
				Iterator<String> itr = errors.iterator();
				while(itr.hasNext()) {
					error += itr.next() + "\n";
				}
				JOptionPane.showMessageDialog(MainApp.mainFrame, error.substring(0, error.lastIndexOf("\n")), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		validateForlength(rows, errors,extraColumRows);
		if(errors.size() > 0) {
			if(showDialog) {
				String error = Messages.getMessage(151052);
				Iterator<String> itr = errors.iterator();
				while(itr.hasNext()) {
					error += itr.next() + "\n";
				}
				JOptionPane.showMessageDialog(MainApp.mainFrame, error.substring(0, error.lastIndexOf("\n")), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		return valid;
	}

	/**
	 * Only the first value of each row is tested, so each row needs at least one value. \s matches
	 * a space, tab or line break anywhere in the name, and the error names the column 0 header.
	 */
	private void validateForWhiteSpace(ArrayList<ArrayList<String>> rows, HashSet<String> errors) {
		Pattern p = Pattern.compile("\\s");
		int rowI = 0;
		for(ArrayList<String> row: rows) {
			int columnI = 0;
			boolean rowHasError = false;

			// only the sample name column is checked
			if (p.matcher(row.get(0)).find()) {
				errors.add(getColumnName(columnI));
				rowHasError = true;
			}

			if(rowHasError){
				invalidRows.add(rowI);
			} else {
				invalidRows.remove(rowI);
			}
			rowI++;

		}
	}

	/**
	 * File columns are skipped, along with the read group ID for BAM data: for BAM these are 1 and
	 * 3 with one sample, 1, 2 and 4 with two, and 1, 2, 3 and 5 with three. For unaligned data,
	 * mate file columns 1 to 2, 1 to 4 or 1 to 6 are skipped. A true result from
	 * checkForIncorrectLengthOfName counts as an error.
	 */
	private void validateForlength(ArrayList<ArrayList<String>> rows, HashSet<String> errors,ArrayList<ArrayList<String>>extraRows) {
		int rowI = 0;
		ArrayList<Integer> indexRow=new ArrayList<Integer>();
		int sizeRow=0;
		for(ArrayList<String> row: rows) {
			int columnI = 0;
			boolean rowHasError = false;
			sizeRow=row.size();
			for(String item: row) {

				if(isBamTypeData){
					if(!(	 (nSamples==1 && (columnI==1 || columnI==3))
							 || (nSamples==2 && (columnI==1 || columnI==2 || columnI==4))
							 || (nSamples==3 && (columnI==1 || columnI==2 || columnI==3 || columnI==5))) ) {

						if(GenePanelUtility.checkForIncorrectLengthOfName(item)) {
							errors.add(getColumnName(columnI));
							rowHasError = true;
						}
					}
				}else{
					if(!(  	 (nSamples==1 && (columnI==1 || columnI==2))
							|| (nSamples==2 && (columnI==1 || columnI==2 || columnI==3 || columnI==4))
							|| (nSamples==3 && (columnI==1 || columnI==2 || columnI==3 || columnI==4||columnI==5||columnI==6))) ) {
						if(GenePanelUtility.checkForIncorrectLengthOfName(item)) {
							errors.add(getColumnName(columnI));
							rowHasError = true;
						}
					}
				}

				columnI++;
			}
			if(rowHasError) {
				invalidRows.add(rowI);
				indexRow.add(rowI);
			}
			else {
				invalidRows.remove(rowI);
			}
			rowI++;
		}
		// Extra cells are named by their offset plus sizeRow, the length of the last fixed row
		// seen. indexRow stops this loop from clearing a row that failed on its fixed columns.
		int rowIndex=0;
		for(ArrayList<String> row: extraRows) {
			int columnI = 0;
			boolean rowHasError = false;
			for(String item: row) {
				if(GenePanelUtility.checkForIncorrectLengthOfName(item)) {
					errors.add(getColumnName(columnI+sizeRow));
					rowHasError = true;
				}
				columnI++;
			}
			if(rowHasError) {
				invalidRows.add(rowIndex);
			}
			else if(!indexRow.contains(rowIndex)) {
				invalidRows.remove(rowIndex);
			}
			rowIndex++;
		}
	}

	/**
	 * Blank values are skipped. Each mode skips every fixed column between the sample name and the
	 * last fixed column, so only those two are checked. Example: for one sample they are columns 0
	 * and 6, the same fixed indexes whose edits trigger validation in setValueAt.
	 */
	private void validateForSpecialChar(ArrayList<ArrayList<String>> rows, HashSet<String> errors,ArrayList<ArrayList<String>>extraRows) {
		int sizeRow=0;
		ArrayList<Integer> listIndex=new ArrayList<Integer>();
		int rowI = 0;
		for(ArrayList<String> row: rows) {
			int columnI = 0;
			boolean rowHasError = false;
			sizeRow=row.size();
			for(String item: row) {
				boolean applyRegex = true;
				if(isBamTypeData) {
					switch(nSamples) {
					case 1:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							applyRegex = false;
							break;
						}
						break;
					case 2:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							applyRegex = false;
							break;

						}
						break;
					case 3:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
							applyRegex = false;
							break;
						}
						break;
					}
				}else {
					switch(nSamples) {
					case 1:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							applyRegex = false;
							break;
						}
						break;
					case 2:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
							applyRegex = false;
							break;

						}
						break;
					case 3:
						switch(columnI){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
							applyRegex = false;
							break;
						}
						break;
					}
				}
				if(applyRegex) {
					if(!item.trim().isEmpty()) {
						if(GenePanelUtility.checkSpecialCharsInName( item)) {

							errors.add(getColumnName(columnI));
							rowHasError = true;
						}
					}
				}
				columnI++;
			}
			if(rowHasError) {
				invalidRows.add(rowI);
				listIndex.add(rowI);
			}
			else {
				invalidRows.remove(rowI);
			}
			rowI++;
		}
		// Each extra value that is not blank is checked, and columns are named by the same
		// offset-plus-sizeRow rule as the length check. listIndex keeps rows that failed on their
		// fixed columns flagged.
		int rowIndex=0;
		for(ArrayList<String> row: extraRows) {
			int columnI = 0;
			boolean rowHasError = false;
			for(String item: row) {
						if(!item.trim().isEmpty()) {
							if(GenePanelUtility.checkSpecialCharsInName( item)) {
								errors.add(getColumnName(columnI+sizeRow));
								rowHasError = true;
							}
						}
				columnI++;
		}
			if(rowHasError) {
				invalidRows.add(rowIndex);
			}
			else if(!listIndex.contains(rowIndex)) {
				invalidRows.remove(rowIndex);
			}
			rowIndex++;
	}
}

	/**
	 * Only fixed columns are checked; extra columns may be blank. Every fixed BAM column is
	 * required. For unaligned data, the second mate file of each sample and the instrument column
	 * may be blank: 2 and 6 with one sample, 2, 4 and 8 with two, and 2, 4, 6 and 10 with three.
	 */
	private void validateForEmptyString(ArrayList<ArrayList<String>> rows, HashSet<String> errors) {
		int rowI = 0;
		for(ArrayList<String> row: rows) {
			int columnI = 0;
			boolean rowHasError = false;

			for(String item: row) {
				if(item == null || item.trim().length() == 0) {
					if(!isBamTypeData) {//second mate files and instrument used may be left empty for unaligned data
						boolean isOptionalColumn = false;
						switch(nSamples) {
							case 1:
								if(columnI == 2 || columnI == 6) {
									isOptionalColumn = true;
								}
								break;
							case 2:
								if(columnI == 2 || columnI == 4 || columnI == 8) {
									isOptionalColumn = true;
								}
								break;
							case 3:
								if(columnI == 2 || columnI == 4 || columnI == 6 || columnI == 10) {
									isOptionalColumn = true;
								}
								break;
						}

						// The continue bypasses the increment at the end of the loop, so columnI
						// is advanced here to keep later header lookups aligned.
						if(isOptionalColumn) {
							columnI++;
							continue;
						}
					}

					rowHasError = true;
					errors.add(getColumnName(columnI));
				}
				columnI++;
			}

			if(rowHasError){
				invalidRows.add(rowI);
			} else {
				invalidRows.remove(rowI);
			}
			rowI++;

		}
	}
}
