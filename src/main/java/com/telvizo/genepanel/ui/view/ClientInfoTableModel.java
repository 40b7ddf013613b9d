/*
 * A database-backed table model that formats two timestamp columns and adds a computed count of
 * waiting jobs for each client row. The constructor opens a connection from the pool and passes it
 * to the superclass, along with a query pattern filled with five localized messages and the query
 * named by queryHead. getValueAt shortens the timestamps in columns 2 and 3, and builds column 4
 * from a DAO count keyed by the machine name in column 0. getColumnClass reports String for column
 * 4 to match.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.QueryProperties;
import com.jidesoft.database.DatabaseTableModel;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Table Model class which is used to add additional column to the Query to calculate number of waiting jobs
 * 
 * 
 */
public class ClientInfoTableModel extends DatabaseTableModel {
	
	private static final long serialVersionUID = 844700932859097831L;

	// Constants representing column numbers
	private static final int LAST_START_TIME = 2;
	private static final int LAST_STOP_TIME = 3;
	private static final int NO_OF_JOBS_IN_WAITING = 4;
	
	public ClientInfoTableModel(BasicDataSource basicDataSource, String fileName, String queryHead)throws SQLException {
		super(
			basicDataSource.getConnection(),
			QueryProperties.applyPattern(
				fileName,
				new Object[] { 
					Messages.getMessage(151086),
					Messages.getMessage(150682),
					Messages.getMessage(151087),
					Messages.getMessage(151088),
					Messages.getMessage(151089)
				}),
			QueryProperties.getQuery(queryHead));
	}

	@Override
    public Class<?> getColumnClass(int column) {
        // Column 4 is reported as String because getValueAt always returns a string for it.
        if(NO_OF_JOBS_IN_WAITING == column)
        	return String.class;
        return super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
		Object objectRet = null;
		String strRet = "";
		if ((LAST_START_TIME == columnIndex) || (LAST_STOP_TIME == columnIndex)) {
			objectRet = super.getValueAt(rowIndex, columnIndex);
			Timestamp timeStamp = (Timestamp) objectRet;
			if (null != timeStamp) {
				strRet = timeStamp.toString();
				// Timestamp.toString always includes a fractional part, so cutting at the last dot
				// leaves whole seconds. For example, a value ending in ".5" loses that suffix. A
				// null cell is returned as null.
				strRet = strRet.substring(0, strRet.lastIndexOf("."));
				objectRet = strRet;
			}
		} else if (NO_OF_JOBS_IN_WAITING == columnIndex) {
			// A DAO query runs each time a cell in this column is read.
			IGPREntityDao clientDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ClientDao");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("MachineName", super.getValueAt(rowIndex, 0));
			Integer noOfAnalysisJobsAtClientSide = (Integer) clientDao.getEntityData(null,"SELECT_NO_OF_WAITING_JOB_COUNT", params);
			// A null, zero or negative count is shown as "0"; a count of 3 is shown as "3".
			if ((null != noOfAnalysisJobsAtClientSide) && (noOfAnalysisJobsAtClientSide > 0))
				strRet += noOfAnalysisJobsAtClientSide;
			else
				strRet += "0";

			objectRet = strRet;
		} else
			objectRet = super.getValueAt(rowIndex, columnIndex);

		return objectRet;
	}
}
