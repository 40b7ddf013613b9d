/*
 * Table model listing design entries, one per row, with a row number, an editable selection
 * checkbox and read-only values from each DesignInfo. Selection flags sit in a Boolean list kept
 * index-aligned with the entries list, so index i in both refers to the same design. Headers are
 * chosen once from localized messages. The design type column maps each category to a display
 * message through a properties file loaded in the constructor.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

public class DownloadableDeisgnListTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	public static final int NO_COLUMN_INDEX = 0;
	public static final int SELECT_COLUMN_INDEX = 1;
	public static final int NAME_COLUMN_INDEX = 2;
	public static final int DESIGN_ID_INDEX = 3;
	public static final int DESCRIPTION_INDEX = 4;
	public static final int DESIGN_TYPE_INDEX = 5;
	public static final int GENOME_BUILD_COL = 6;
	protected String[] columnNames = null;
	private ArrayList<Boolean> isCheck = new ArrayList<Boolean>(5);
	private ArrayList<DesignInfo> designEntries = null;
	private Properties designTypes = null;

	/**
	 * The entries list must not be null, because its size is read to seed one unchecked flag per
	 * design.
	 */
	public DownloadableDeisgnListTableModel(ArrayList<DesignInfo> entries) {
		designTypes = PropertyFileReaderWriter.readFile("SUREDESIGN_DESIGN_TYPE_FILE");
		this.designEntries = entries;
		isCheck = new ArrayList<Boolean>();
		for (int i = 0; i < entries.size(); i++) {
			isCheck.add(Boolean.FALSE);
		}
		init();
	}

	private void init() {
		// The genome build column is only shown when more than one build is supported
		if (GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
			// Seven headers are used when several genome builds are supported, and the last one
			// backs GENOME_BUILD_COL. Otherwise only six exist, so column 6 is never shown.
			columnNames = new String[] { Messages.getMessage(150251), Messages.getMessage(150828),
					Messages.getMessage(150350), Messages.getMessage(150829),
					Messages.getMessage(150691), Messages.getMessage(150351),
					Messages.getMessage(152508) };
		} else {
			columnNames = new String[] { Messages.getMessage(150251), Messages.getMessage(150828),
					Messages.getMessage(150350), Messages.getMessage(150829),
					Messages.getMessage(150691), Messages.getMessage(150351) };
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		if (designEntries != null) {
			return designEntries.size();
		} else {
			return 0;
		}
	}

	/**
	 * Reporting Boolean for the select column lets a JTable draw and edit it as a checkbox.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == SELECT_COLUMN_INDEX) {
			return Boolean.class;
		}
		return super.getColumnClass(columnIndex);
	}

	public boolean isCellEditable(int row, int column) {
		boolean isEdit = false;
		if (column == SELECT_COLUMN_INDEX) {
			isEdit = true;
		}
		return isEdit;
	}

	/**
	 * Only the checkbox column is stored, and values for any other column are dropped. rowIndex is
	 * a model row.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == SELECT_COLUMN_INDEX) {

			isCheck.set(rowIndex, (Boolean) value);
		}
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		Object val = null;
		switch (colIndex) {
		case NO_COLUMN_INDEX:
			// Row numbers are 1-based, so model row 0 shows 1.
			val = rowIndex + 1;
			break;
		case SELECT_COLUMN_INDEX:
			val = isCheck.get(rowIndex);
			break;
		case NAME_COLUMN_INDEX:
			val = designEntries.get(rowIndex).getName();
			break;
		case DESIGN_ID_INDEX:
			val = designEntries.get(rowIndex).getDesignId();
			break;
		case DESCRIPTION_INDEX:
			val = designEntries.get(rowIndex).getDescription();
			break;
		case DESIGN_TYPE_INDEX:
			// A null or empty category gives a blank cell. A category equal to one of the five
			// configured DesignCategory values is used as a property key, and that property's
			// value is looked up in Messages. Any other category shows the fallback message.
			String designCategory = designEntries.get(rowIndex).getDesignCategory();
			if (designCategory == null || designCategory.isEmpty()) {
				val = "";
			} else {
				if (designTypes.getProperty("DesignCategory.OneSeq").equals(designCategory)) {
					val = Messages.getMessage(designTypes.getProperty(designCategory));
				} else if (designTypes.getProperty("DesignCategory.SureSelect")
						.equals(designCategory)) {
					val = Messages.getMessage(designTypes.getProperty(designCategory));
				} else if (designTypes.getProperty("DesignCategory.Haloplex")
						.equals(designCategory)) {
					val = Messages.getMessage(designTypes.getProperty(designCategory));
				} else if (designTypes.getProperty("DesignCategory.HaloplexHS")
						.equals(designCategory)) {
					val = Messages.getMessage(designTypes.getProperty(designCategory));
				} else if (designTypes.getProperty("DesignCategory.All-in-One")
						.equals(designCategory)) {
					val = Messages.getMessage(designTypes.getProperty(designCategory));
				} else {
					val = Messages.getMessage(151976);
				}
			}
			break;
		case GENOME_BUILD_COL:
			if (designEntries.get(rowIndex).getBuilds() != null && designEntries.get(rowIndex).getBuilds().size() > 0) {
				// The builds are copied into a list to take the first in iteration order. With no
				// builds, the cell shows hg19.
				val = new ArrayList<>(designEntries.get(rowIndex).getBuilds()).get(0);
			} else {
				val = "hg19";
			}
			break;
		default:
			val = "";
			break;
		}
		return val;
	}

	/**
	 * Returns the live flag list indexed by model row, so getValueAt reflects edits made through
	 * it.
	 */
	public ArrayList<Boolean> getIsCheck() {
		return isCheck;
	}

}
