package com.telvizo.genepanel.ui.tables;

import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.ui.view.DataDownloadStatusPanel;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * <code><pre>
 * CLASS:
 *  DataDownloadTableModel
 *
 * DESCRIPTION:
 * This class is used to create the table model for the DataDownloadTable
 *  </pre></code>
 * 
 */
public class DataDownloadTableModel extends AbstractTableModel implements Runnable {

	private static final long serialVersionUID = -2078399672406654718L;

	/** The Constant TITLE_NO. */
	public static final String TITLE_NO = Messages.getMessage(150251);

	/** The Constant TITLE_SOURCE. */
	public static final String TITLE_SOURCE = Messages.getMessage(151001);

	/** The Constant TITLE_DESTINATION. */
	public static final String TITLE_DESTINATION = Messages.getMessage(151002);

	/** The Constant TITLE_STATUS. */
	public static final String TITLE_STATUS = Messages.getMessage(151003);

	/** The runner. */
	Thread runner;

	/** The delay. */
	int delay;

	/** The download entries. */
	private ArrayList<DownloadData> downloadEntries = null;

	/** The data indices. */
	ArrayList<Integer> dataIndices = new ArrayList<Integer>();

	/** The headers. */
	String[] headers = { TITLE_NO, TITLE_DESTINATION, TITLE_STATUS };

	/**
	 * Default Constructor with download entries.
	 * 
	 * @param downloadEntries
	 *            the download entries
	 */
	public DataDownloadTableModel(final ArrayList<DownloadData> downloadEntries) {
		this.downloadEntries = downloadEntries;
		runner = new Thread(this);
		runner.start();
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		return downloadEntries.size();
	}

	/**
	 * Gets the column count.
	 * 
	 * @return the column count
	 */
	@Override
	public int getColumnCount() {
		return headers.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int col) {
		return headers[col];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(final int row, final int col) {
		Object objValue = "";
		if ((col > 2) || (row >= downloadEntries.size())) {
			DataDownloadStatusPanel.objLogger.debug("Bad cell (" + row + ", " + col + ")");
		} else
		{
			switch (col) {
			case 0:
				objValue = new Integer(row + 1);
				break;
			case 1:
				String temp = downloadEntries.get(row).getDownloadDestination();
				int index = temp.indexOf("@");
				// show only the part after the '@' separator
				if (index != -1) {
					temp = temp.substring(index + 1);
				}

				objValue = temp;
				break;
			case 2:
				objValue = downloadEntries.get(row).getDownloadStatus();
				break;
			default:
				throw new IllegalArgumentException("Bad cell (" + row + ", " + col + ")");
			}
		}
		return objValue;
	}

	/**
	 * Sets the delay.
	 * 
	 * @param d
	 *            the new delay
	 */
	public void setDelay(final int d) {
		delay = d * 1000;
	}

	/**
	 * Sets the status.
	 * 
	 * @param row
	 *            the row
	 * @param strStatus
	 *            the str status
	 */
	public void setStatus(final int row, final String strStatus) {
		downloadEntries.get(row).setDownloadStatus(strStatus);
		fireTableDataChanged();
	}

	/**
	 * Sets the download status all.
	 */
	public void setDownloadStatusAll() {
		for (int indx = 0; indx < downloadEntries.size(); indx++) {

			DownloadData dlData = (DownloadData) DataDownloadStatusPanel.getDownloadData().get(indx);

			String strStatus = dlData.getDownloadStatus();
			downloadEntries.get(indx).setDownloadStatus(strStatus);
		}
		if (downloadEntries.size() > 0) {
			fireTableRowsUpdated(0, downloadEntries.size() - 1);
		}
	}

	/**
	 * Sets the download status.
	 * 
	 * @param indices
	 *            the indices
	 */
	public void setDownloadStatus(final ArrayList<Integer> indices) {

		this.dataIndices = indices;
		updateDownloadStatus();
		fireTableDataChanged();
	}

	/**
	 * Update download status.
	 */
	public void updateDownloadStatus() {

		for (int indx = 0; indx < dataIndices.size(); indx++) {
			int index = dataIndices.get(indx);
			DownloadData dlData = (DownloadData) DataDownloadStatusPanel.getDownloadData().get(index);

			String strStatus = dlData.getDownloadStatus();
			downloadEntries.get(index).setDownloadStatus(strStatus);
		}
		if (downloadEntries != null && !downloadEntries.isEmpty()) {
			fireTableRowsUpdated(0, downloadEntries.size() - 1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// refresh all rows every five minutes
		while (true) {
			SwingUtilities.invokeLater(() -> {
				if (downloadEntries.size() > 0) {
					fireTableRowsUpdated(0, downloadEntries.size() - 1);
				}
			});
			try {
				Thread.sleep(300000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(final int col) {
		switch (col) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		default:
			return String.class;
		}
	}

	/**
	 * Adds the new entry.
	 * 
	 * @param data
	 *            the data
	 */
	public void addNewEntry(final DownloadData data) {
		if (downloadEntries != null) {
			downloadEntries.add(data);
		} else {
			downloadEntries = new ArrayList<DownloadData>();
			downloadEntries.add(data);
		}
		fireTableRowsInserted(downloadEntries.size() - 1, downloadEntries.size() - 1);
	}

	/**
	 * Resets the table entries.
	 * 
	 * @param downloadEntries
	 *            the download entries
	 */
	public void resetTableEntries(final ArrayList<DownloadData> downloadEntries) {
		this.downloadEntries = downloadEntries;
		fireTableDataChanged();
	}
}
