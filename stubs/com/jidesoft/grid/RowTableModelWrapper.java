// Stand-in for JIDE's commercial RowTableModelWrapper (not served by any registry): a wrapper that shows
// the rows of its actual model in another order or only some of them (sorting, filtering, paging).
package com.jidesoft.grid;

public interface RowTableModelWrapper extends TableModelWrapper {

	/** Row of the actual model shown at this row of the wrapper, -1 if none. */
	int getActualRowAt(int visualRow);

	/** Row of the wrapper that shows this row of the actual model, -1 if it is hidden. */
	int getVisualRowAt(int actualRow);
}
