package com.telvizo.genepanel.tableModel;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.genepanel.utility.QueryProperties;
import com.jidesoft.grid.MultiTableModel;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The jobs of the review table, a row a job shown by its first sample: No., the check box of the row, sample name,
 * sample id, status, date and time, analysis method, analysis type and user (columns 0 to 8, the first table of the
 * TableSplitPane), then the sample details that the Show/Hide Attributes dialog chose (SELECTED_COLUMN of the settings
 * file REVIEW_TABLE_COLUMN_PROP), in the second table. Behind the columns a row keeps its job id and the job's folder
 * under WorkflowOutput (getColumnInfo 0 and 1). The checked rows (getIsCheck, getIsSelected in the order they were
 * checked) stay checked when the jobs are read again.
 */
public class NewGenePanelReviewTableModel extends AbstractTableModel implements MultiTableModel {
	private static final long serialVersionUID = 2785536254102871367L;
	private static Logger objLogger = Logger.getLogger(NewGenePanelReviewTableModel.class.getName());

	private static final int NO = 0;
	private static final int CHECK = 1;
	private static final int SAMPLE_ID = 3;
	private static final int STATUS = 4;
	private static final int ANALYSIS_TYPE = 7;
	/**
	 * The query's columns share the table's indexes: 0 and 1 hold job id and re-annotation flag,
	 * which display as No. and the check box. Columns 2 to 8 are shown as they are, and 9 on are
	 * the sample details.
	 */
	private static final int JOB_COLUMNS = 9;
	/** Query columns before the sample name: job id, re-annotation flag. */
	private static final int JOB_ID_INFO = 0;
	private static final int RE_ANNOTATION_INFO = 1;

	/**
	 * Integers are message numbers and strings message keys, except " ", which the check column
	 * shows as is.
	 */
	private static final Object[] JOB_COLUMN_NAMES = { 150251, " ", "SAMPLE_NAME", "SAMPLE_ID", 150249, "DATE_TIME",
			"ANALYSIS_METHOD_NAME", "ANALYSIS_TYPE", "USER" };

	/** The analysis method type (its message names the analysis type) of each job type. */
	private static final Map<String, String> ANALYSIS_TYPES = new HashMap<String, String>();
	static {
		ANALYSIS_TYPES.put("singleSampleJob", "SINGLE_SAMPLE_ANALYSIS_METHOD");
		ANALYSIS_TYPES.put("tumorNormalJob", "TUMOR_NORMAL_ANALYSIS_METHOD");
		ANALYSIS_TYPES.put("trioJob", "TRIO_ANALYSIS_METHOD");
		ANALYSIS_TYPES.put("cnvJob", "CNV_ANALYSIS_METHOD");
		ANALYSIS_TYPES.put("aioJob", "AIO_ANALYSIS_METHOD");
		ANALYSIS_TYPES.put("reanalysisAIOJob", "AIO_ANALYSIS_METHOD");
	}

	private final DataSource dataSource;
	private final String selectQuery;
	private final String sampleColumnQuery;
	private final String fromQuery;
	private String selectPart;
	private String[] sampleColumns = new String[0];
	private String[] shownSampleColumns = new String[0];
	private List<Object[]> rows = new ArrayList<Object[]>();
	private final ArrayList<Boolean> isCheck = new ArrayList<Boolean>();
	private final ArrayList<Integer> isSelected = new ArrayList<Integer>();

	/**
	 * @param selectQuery name of the query's select part (/db/queries.properties)
	 * @param sampleColumnQuery name of the select expression of a sample detail ({0}: its name)
	 * @param fromQuery name of the rest of the query
	 */
	public NewGenePanelReviewTableModel(DataSource dataSource, String selectQuery, String sampleColumnQuery, String fromQuery) {
		this.dataSource = dataSource;
		this.selectQuery = selectQuery;
		this.sampleColumnQuery = sampleColumnQuery;
		this.fromQuery = fromQuery;
		updateSelectPartString();
		// If the first read fails, the table starts empty.
		load();
	}

	/**
	 * Builds the select part of the query for the sample details now chosen; refresh() reads them.
	 */
	public void updateSelectPartString() {
		String selected = PropertyFileReaderWriter.readFile("REVIEW_TABLE_COLUMN_PROP").getProperty("SELECTED_COLUMN", "");
		List<String> columns = new ArrayList<String>();
		// "A, ,B" gives the columns A and B.
		for (String column : selected.split(",")) {
			if (!column.trim().isEmpty()) {
				columns.add(column.trim());
			}
		}
		StringBuilder select = new StringBuilder(QueryProperties.getQuery(selectQuery));
		for (String column : columns) {
			// Quotes are doubled so a name like it's stays one SQL literal.
			select.append(QueryProperties.applyPattern(sampleColumnQuery, new Object[] { column.replace("'", "''") }));
		}
		// Only sampleColumns changes here. Shown columns follow once load() reads rows that have
		// them.
		sampleColumns = columns.toArray(new String[0]);
		selectPart = select.toString();
	}

	/**
	 * Reads the jobs again; the rows of the checked jobs stay checked.
	 */
	public void refresh() {
		// Compared before load(), which makes both equal.
		boolean structureChanged = !Arrays.equals(sampleColumns, shownSampleColumns);
		load();
		if (structureChanged) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	private synchronized void load() {
		List<Object[]> loaded = new ArrayList<Object[]>();
		try (Connection connection = dataSource.getConnection();
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery(selectPart + " " + QueryProperties.getQuery(fromQuery))) {
			int count = result.getMetaData().getColumnCount();
			while (result.next()) {
				Object[] row = new Object[count];
				for (int i = 0; i < count; i++) {
					row[i] = result.getObject(i + 1);
				}
				loaded.add(row);
			}
		} catch (SQLException e) {
			objLogger.error("Can't read the jobs of the review table: " + e.getMessage());
			// On failure the old rows, checks and columns stay.
			return;
		}
		// Checks are remembered by job id, since row numbers change between reads.
		List<Object> selectedJobs = new ArrayList<Object>();
		for (int row : isSelected) {
			if (row >= 0 && row < rows.size()) {
				selectedJobs.add(rows.get(row)[JOB_ID_INFO]);
			}
		}
		Set<Object> checkedJobs = new HashSet<Object>();
		for (int row = 0; row < isCheck.size() && row < rows.size(); row++) {
			if (Boolean.TRUE.equals(isCheck.get(row))) {
				checkedJobs.add(rows.get(row)[JOB_ID_INFO]);
			}
		}
		rows = loaded;
		shownSampleColumns = sampleColumns;
		isCheck.clear();
		for (Object[] row : rows) {
			isCheck.add(checkedJobs.contains(row[JOB_ID_INFO]));
		}
		isSelected.clear();
		for (Object job : selectedJobs) {
			for (int row = 0; row < rows.size(); row++) {
				// Selection order is kept. Jobs no longer present are dropped, and a job found in
				// several rows adds each of them.
				if (job.equals(rows.get(row)[JOB_ID_INFO]) && isCheck.get(row)) {
					isSelected.add(row);
				}
			}
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return JOB_COLUMNS + shownSampleColumns.length;
	}

	@Override
	public String getColumnName(int column) {
		if (column >= JOB_COLUMNS) { // a sample property: its text, or the name of an attribute that users added
			String text = Messages.getMessagesOrNull(shownSampleColumns[column - JOB_COLUMNS]);
			return text == null ? shownSampleColumns[column - JOB_COLUMNS] : text;
		}
		Object name = JOB_COLUMN_NAMES[column];
		return name instanceof Integer ? Messages.getMessage((Integer) name) : column == CHECK ? (String) name
				: Messages.getMessage((String) name);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == NO ? Integer.class : column == CHECK ? Boolean.class : String.class;
	}

	/** The table of the TableSplitPane that shows the column: 0 the jobs, 1 the sample details. */
	@Override
	public int getTableIndex(int column) {
		return column < JOB_COLUMNS ? 0 : 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (row < 0 || row >= rows.size()) {
			return null;
		}
		if (column == NO) {
			// No. is the 1-based row position, not a query value.
			return row + 1;
		}
		if (column == CHECK) {
			return isCheck.get(row);
		}
		Object value = rows.get(row)[column];
		if (column == ANALYSIS_TYPE) {
			String type = ANALYSIS_TYPES.get(value);
			// An unknown job type shows as its own text, "null" for none.
			return type == null ? String.valueOf(value) : getAnalysisTypeText(type);
		}
		return value == null ? "" : value.toString();
	}

	/**
	 * The analysis type of an analysis method type: the words of its text before "Analysis Method" (message 150416),
	 * as the type column's renderer has them; the whole text for a single sample job and "AIO" for an all-in-one
	 * job, which the review's re-analysis and QC metrics compare.
	 */
	private static String getAnalysisTypeText(String methodType) {
		String text = Messages.getMessage(methodType);
		if ("SINGLE_SAMPLE_ANALYSIS_METHOD".equals(methodType)) {
			return text;
		}
		if ("AIO_ANALYSIS_METHOD".equals(methodType)) {
			return "AIO";
		}
		// The search ignores case. A text without the words is kept whole, trimmed.
		int end = text.toLowerCase().indexOf(Messages.getMessage(150416).toLowerCase());
		return (end < 0 ? text : text.substring(0, end)).trim();
	}

	/** Checks or clears the row (column 1); the other columns are read only. */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column != CHECK || row < 0 || row >= rows.size()) {
			return;
		}
		boolean checked = Boolean.TRUE.equals(value);
		isCheck.set(row, checked);
		// Integer.valueOf makes remove() drop the row number rather than the element at that
		// index.
		if (checked && !isSelected.contains(row)) {
			isSelected.add(row);
		} else if (!checked) {
			isSelected.remove(Integer.valueOf(row));
		}
		fireTableRowsUpdated(row, row);
	}

	/**
	 * @param info 0: the job id, 1: the job's folder relative to WorkflowOutput (job id and sample id)
	 */
	public Object getColumnInfo(int row, int info) {
		Object jobId = rows.get(row)[JOB_ID_INFO];
		// Any info other than 0 gives the folder: job 42 with sample S1 gives "42" + separator +
		// "S1".
		return info == 0 ? jobId : jobId + File.separator + rows.get(row)[SAMPLE_ID];
	}

	/** The job id of the row (info column 0), or another info column of it. */
	public Object getJobID(int row, int info) {
		return getColumnInfo(row, info);
	}

	/**
	 * @return whether the job of the row whose column holds the value was re-annotated
	 */
	public boolean isReAnnotationJob(int column, String value) {
		int row = findRow(column, value);
		// Only a Boolean true counts; any other type of flag value reads as false.
		return row >= 0 && Boolean.TRUE.equals(rows.get(row)[RE_ANNOTATION_INFO]);
	}

	/**
	 * @return whether the re-annotation of the job of the row whose column holds the value failed or was aborted
	 */
	public boolean isReAnnotationJobFailed(int column, String value) {
		int row = findRow(column, value);
		return row >= 0 && Boolean.TRUE.equals(rows.get(row)[RE_ANNOTATION_INFO])
				&& ("Failed".equalsIgnoreCase((String) getValueAt(row, STATUS)) || "Aborted".equalsIgnoreCase((String) getValueAt(row, STATUS)));
	}

	private int findRow(int column, String value) {
		for (int row = 0; row < rows.size(); row++) {
			// Matches the shown value of the first row only. No. and check box values never equal
			// a String.
			if (value != null && value.equals(getValueAt(row, column))) {
				return row;
			}
		}
		return -1;
	}

	/** Whether each row is checked. */
	public ArrayList<Boolean> getIsCheck() {
		// This is the model's own list, so changes by callers change the model.
		return isCheck;
	}

	/** The checked rows, in the order they were checked. */
	public ArrayList<Integer> getIsSelected() {
		return isSelected;
	}

	/** The navigation bar's page: nothing to do, as this model holds all rows and the page model over it pages them. */
	public void setCurrentPage(int currentPage) {
	}

	/** The navigation bar's page size: nothing to do, as for {@link #setCurrentPage(int)}. */
	public void setpageSize(int pageSize) {
	}
}
