package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;

/**
 *
 * Table model whose new rows are filled with a preset data file.
 *
 */

public class SingleSampleSingleTableModel extends SingleSampleTableModel {
	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= -1607222551177810567L;

	/** The abstract single sure call data file. */
	private AbstractSingleSureCallDataFile abstractSingleSureCallDataFile;

	/**
	 * The Constructor.
	 *
	 * @param samplewizard the samplewizard
	 * @param surecallFile the surecall file
	 */
	public SingleSampleSingleTableModel(final SampleWizardDataMapper samplewizard, final AbstractSureCallDataFile surecallFile) {
		super(samplewizard, surecallFile);
	}

	/**
	 * Gets the abstract single sure call data file.
	 *
	 * @return the abstractSingleSureCallDataFile
	 */
	public AbstractSingleSureCallDataFile getAbstractSingleSureCallDataFile() {
		return this.abstractSingleSureCallDataFile;
	}

	/**
	 * Sets the abstract single sure call data file.
	 *
	 * @param abstractSingleSureCallDataFile the abstractSingleSureCallDataFile to set
	 */
	public void setAbstractSingleSureCallDataFile(final AbstractSingleSureCallDataFile abstractSingleSureCallDataFile) {
		this.abstractSingleSureCallDataFile = abstractSingleSureCallDataFile;
	}

	/**
	 * Adds the row.
	 *
	 * @param rowValues the row values
	 */
	@Override
	public void addRow(final Object[] rowValues) {
		// The row values are ignored. The preset file is appended to both the mapper and the table
		// list, so repeated calls add the same object again, and null is added if no file was set.
		this.getWizardMapper().addDataFile(this.abstractSingleSureCallDataFile);
		this.dataFiles.add(this.abstractSingleSureCallDataFile);
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount() {

		// A null list reports zero rows.
		if (this.dataFiles != null) {
			return this.dataFiles.size();
		}
		return 0;
	}

	/**
	 * Removes the row.
	 *
	 * @param row the row
	 */
	@Override
	public void removeRow(final int row) {
		// The same index is removed from both lists, which assumes the table and mapper hold their
		// files in the same positions.
		this.dataFiles.remove(row);
		this.getWizardMapper().removeDataFile(row);
		this.fireTableDataChanged();
	}

	/**
	 * Update the table rows.
	 */
	@Override
	public void updateTheTableModel() {
		// The current file becomes the mapper's first entry. The table list is then rebuilt from
		// the mapper so rows follow the mapper's order.
		this.setSureCallDataFile(this.getWizardMapper().getData(0));
		this.dataFiles.clear();
		this.dataFiles.addAll(this.getWizardMapper().getList());
		this.fireTableDataChanged();

	}
}
