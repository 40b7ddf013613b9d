package com.telvizo.genepanel.ui.tables;

import com.jidesoft.grid.SortableTable;

import javax.swing.table.TableModel;

/**
 * The sortable variant table of a sample's triage (its model is a SureCallTableModel).
 */
public class TriageTable extends SortableTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The triage code gives this a SureCallTableModel; the type itself accepts any model.
	 */
	public TriageTable(TableModel model) {
		super(model);
	}
}
