// Stand-in for JIDE's commercial MultiTableModel (not served by any registry): a model whose columns
// TableSplitPane spreads over its tables, column by column as getTableIndex says.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface MultiTableModel extends TableModel {

	/** Index of the table (0, 1, ...) that shows this model column. */
	int getTableIndex(int columnIndex);
}
