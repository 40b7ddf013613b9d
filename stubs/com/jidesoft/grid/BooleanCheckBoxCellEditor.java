// Stand-in for JIDE's commercial BooleanCheckBoxCellEditor (not served by any registry): edits a Boolean cell
// with a centred check box; CONTEXT makes a JideTable use it (and BooleanCheckBoxCellRenderer) for a cell.
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;
	public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBoxCellEditor");

	public BooleanCheckBoxCellEditor() {
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
	}
}
