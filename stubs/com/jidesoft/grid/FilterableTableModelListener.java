// Stand-in for JIDE's commercial FilterableTableModelListener (not served by any registry): told when a
// column filter of a FilterableTableModel is set or removed.
package com.jidesoft.grid;

import java.util.EventListener;

public interface FilterableTableModelListener extends EventListener {

	void filterableTableModelChanged(FilterableTableModelEvent e);
}
