// Stand-in for JIDE's commercial TableModelWrapper (not served by any registry): a table model that wraps
// another one; TableModelWrapperUtils walks these to the model the program put underneath.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableModelWrapper extends TableModel {

	TableModel getActualModel();
}
