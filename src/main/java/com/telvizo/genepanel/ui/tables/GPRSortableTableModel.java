/*
 * Sortable wrapper model that keeps the first two columns unsortable and orders column 5 by parsed
 * date rather than by text.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.sorter.DateTimeSorter;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.jidesoft.grid.SortableTableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * 
 * Sortable table model with support for sorting the date column.
 *
 */
public class GPRSortableTableModel extends SortableTableModel {

	private static final long serialVersionUID = -6037563229819406400L;
	/**
	 * Fetched from the Spring context when the model is built, so that context must already exist.
	 */
	DateTimeSorter sorter = (DateTimeSorter) MainApp.getSpringAppContext().getBean("DateSorter");
	
	public GPRSortableTableModel(TableModel tablemodel) {
		super(tablemodel);
	}
	
	public boolean isColumnSortable(final int column) {
		if(column == 0 || column == 1) {
			return false;
		}
		return true;
	}
	
	@Override
	protected int compare(Object o1, Object o2, int columnIndex) {
		// Both values are parsed with the default date format and compared by the sorter bean. If
		// either fails to parse, the stack trace is printed and the ordinary comparison is used.
		if (columnIndex == 5 && sorter != null) { // Date column.
			SimpleDateFormat formatter = GenePanelDateUtil.getDefaultDateFormat();
			try {
				Date source = formatter.parse(o1.toString());
				Date targetDate = formatter.parse(o2.toString());
				return sorter.compare(source, targetDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return super.compare(o1, o2, columnIndex);
	}


}
