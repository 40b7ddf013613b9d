// Stand-in for JIDE's commercial TableCustomizer (not served by any registry): TableSplitPane hands each table
// it creates to customize.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableCustomizer {

	void customize(JTable table);
}
