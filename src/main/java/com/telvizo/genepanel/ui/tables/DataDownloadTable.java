package com.telvizo.genepanel.ui.tables;

import com.jidesoft.grid.JideTable;

import java.util.ArrayList;

import javax.swing.table.TableRowSorter;

/**
 * <code><pre>
 * CLASS:
 *  DataDownloadTable
 *
 * DESCRIPTION:
 *  This class is used to create Data Download table
 *  </pre></code>
 * 
 */
public class DataDownloadTable extends JideTable {

	/**
	 * JideTable over a DataDownloadTableModel, with a row sorter and CustomRenderer installed for
	 * the whole table.
	 */
	private static final long serialVersionUID = -7240964705337996428L;
	/** The data download table model. */
	protected DataDownloadTableModel dataDownloadTableModel;

	/** The download entries. */
	private ArrayList<DownloadData> downloadEntries = null;

	/**
	 * Gets the data download table model.
	 * 
	 * @return the data download table model
	 */
	public DataDownloadTableModel getDataDownloadTableModel() {
		return dataDownloadTableModel;
	}

	/**
	 * Sets the data download table model.
	 * 
	 * @param dataDownloadTableModel
	 *            the new data download table model
	 */
	public void setDataDownloadTableModel(final DataDownloadTableModel dataDownloadTableModel) {
		this.dataDownloadTableModel = dataDownloadTableModel;
		setModel(this.dataDownloadTableModel);
	}

	/**
	 * Default Constructor with specified download entries.
	 * 
	 * @param downloadEntries
	 *            the download entries
	 */
	public DataDownloadTable(final ArrayList<DownloadData> downloadEntries) {
		super();

		this.downloadEntries = downloadEntries;
		// init must run first. The sorter below is built on the model it installs.
		init();
		TableRowSorter<DataDownloadTableModel> dataDownloadTypeSorter = new TableRowSorter<DataDownloadTableModel>(
				getDataDownloadTableModel());

		// Column 0 holds Integer row numbers and gets its own comparator.
		dataDownloadTypeSorter.setComparator(0, new IntComparator());
		setRowSorter(dataDownloadTypeSorter);
		// Registered for Object.class. JTable picks renderers by column class, so columns of type
		// String fall back to this one.
		setDefaultRenderer(Object.class, new CustomRenderer()); // render entire
		// table
		updateUI();
	}

	/**
	 * Method to initialize table rows
	 */
	public void init() {
		// Each call builds a new model, and each model starts its own refresh thread.
		setDataDownloadTableModel(new DataDownloadTableModel(downloadEntries));
	}

	/**
	 * Adds the new entry.
	 * 
	 * @param dlData
	 *            the dl data
	 */
	public void addNewEntry(final DownloadData dlData) {
		if (getDataDownloadTableModel() != null) {
			// The model appends to the same list object this table was given. No table event is
			// fired here.
			getDataDownloadTableModel().addNewEntry(dlData);
		}
	}
}
