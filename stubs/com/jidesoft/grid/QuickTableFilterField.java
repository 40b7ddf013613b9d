// Stand-in for JIDE's commercial QuickTableFilterField (not served by any registry): a text field whose text
// filters the rows of getDisplayTableModel() to those where one of the searched columns contains it (case
// ignored); the context menu (click on the field's label) chooses the searched columns, one check box item
// named after each column.
package com.jidesoft.grid;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LabeledTextField;

public class QuickTableFilterField extends LabeledTextField {

	private static final long serialVersionUID = 1L;
	private static final Color MISMATCH_COLOR = new Color(255, 200, 200);
	private final TableModel tableModel;
	private final FilterableTableModel displayModel;
	private final Set<Integer> unsearchedColumns = new HashSet<Integer>();
	private final Color background;
	private boolean showMismatchColor;

	public QuickTableFilterField(TableModel tableModel) {
		this.tableModel = tableModel;
		this.displayModel = new FilterableTableModel(tableModel);
		this.background = getTextField().getBackground();
		getTextField().getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				applyFilter();
			}

			public void removeUpdate(DocumentEvent e) {
				applyFilter();
			}

			public void changedUpdate(DocumentEvent e) {
				applyFilter();
			}
		});
	}

	/** The model showing the rows that match the text; tables are built on it. */
	public TableModel getDisplayTableModel() {
		return displayModel;
	}

	/** True colours the field when no row matches its text. */
	public void setShowMismatchColor(boolean showMismatchColor) {
		this.showMismatchColor = showMismatchColor;
		applyFilter();
	}

	@Override
	protected JidePopupMenu createContextMenu() {
		JidePopupMenu menu = super.createContextMenu();
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			final int column = i;
			String name = tableModel.getColumnName(i);
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, !unsearchedColumns.contains(i));
			item.setName(name);
			item.addActionListener(e -> {
				if (item.isSelected()) {
					unsearchedColumns.remove(column);
				} else {
					unsearchedColumns.add(column);
				}
				applyFilter();
			});
			menu.add(item);
		}
		return menu;
	}

	private void applyFilter() {
		String text = getText();
		List<Integer> columns = new ArrayList<Integer>();
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			if (!unsearchedColumns.contains(i)) {
				columns.add(i);
			}
		}
		if (text == null || text.isEmpty() || columns.isEmpty()) {
			displayModel.setRowFilter(null);
		} else {
			int[] indices = columns.stream().mapToInt(Integer::intValue).toArray();
			displayModel.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text), indices));
		}
		boolean mismatch = showMismatchColor && displayModel.getRowCount() == 0 && text != null && !text.isEmpty();
		getTextField().setBackground(mismatch ? MISMATCH_COLOR : background);
	}
}
