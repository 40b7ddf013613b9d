package com.telvizo.genepanel.ui.model.entry;

/**
 * A row of the variant table of a sample's triage: a variant or a CNV call of the job's VCF.
 */
public interface ITableEntry {

	/**
	 * Whether the rules suppressed the row; it fills the table's last column.
	 */
	boolean isSupressed();

	/** The value of the row in a column of its table (see SureCallTableModel). */
	Object getColumnValue(int column);
}
