// Stand-in for JIDE's commercial TableModelWrapperUtils (not served by any registry): walks a chain of
// TableModelWrapper models (sort, filter, page) down to the program's own model and maps row indexes on the way.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

	/** The innermost model under all wrappers. */
	public static TableModel getActualTableModel(TableModel model) {
		while (model instanceof TableModelWrapper) {
			model = ((TableModelWrapper) model).getActualModel();
		}
		return model;
	}

	/** The first model of that class (or interface) in the chain starting at model, null if none. */
	public static TableModel getActualTableModel(TableModel model, Class<?> modelClass) {
		while (model != null) {
			if (modelClass.isInstance(model)) {
				return model;
			}
			model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
		}
		return null;
	}

	/** Row of the innermost model that row of model shows. */
	public static int getActualRowAt(TableModel model, int row) {
		return getActualRowAt(model, row, null);
	}

	/** Row of the first model of that class in the chain that row of model shows (-1 if none). */
	public static int getActualRowAt(TableModel model, int row, Class<?> modelClass) {
		while (row >= 0 && model instanceof TableModelWrapper
				&& (modelClass == null || !modelClass.isInstance(model))) {
			if (model instanceof RowTableModelWrapper) {
				row = ((RowTableModelWrapper) model).getActualRowAt(row);
			}
			model = ((TableModelWrapper) model).getActualModel();
		}
		return row;
	}
}
