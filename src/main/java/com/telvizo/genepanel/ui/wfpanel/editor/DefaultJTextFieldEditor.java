/*
 * A table cell editor that shows a text field inside a padded panel and copies each keystroke
 * straight into the table model. getTableCellEditorComponent records the table, row and column and
 * loads the cell text into the field. The key listener then uses those fields to call setValueAt
 * on every key release. getCellEditorValue returns null, so the table gets its text only through
 * that listener. For mouse events, editing starts only on a double click.
 */
package com.telvizo.genepanel.ui.wfpanel.editor;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.jidesoft.grid.JideTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class DefaultJTextFieldEditor extends AbstractCellEditor implements TableCellEditor
{
	// ~ Static
	// fields/initializers
	// =============================================
	private static final long serialVersionUID = 1L;

	// ~ Instance
	// fields
	// =====================================================
	GPRPanel browsePanel;
	JTextField field = new JTextField();
	JideTable table;
	int column;
	int row;

	// ~ Constructors
	// ===========================================================
	public DefaultJTextFieldEditor()
	{
		super();
		browsePanel = new GPRPanel(new GridBagLayout());
		field.setEditable(true);
		browsePanel.add(field, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 3, 5, 5), 0, 8));
		browsePanel.setBorder(BorderFactory.createEmptyBorder());
		field.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				// The table is null until the first getTableCellEditorComponent call, so keys
				// released before then are not written anywhere.
				if (table != null)
				{
					table.setValueAt(field.getText(), row, column);
				}

			}

		});
	}

	// ~ Methods
	// ================================================================

	 
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The table is captured only on the first call; later calls for another table keep writing
		// to the first one.
		if (this.table == null)
		{
			this.table = (JideTable) table;
		}
		this.row = row;
		this.column = column;
		// A null or empty value clears the field, so text from the previously edited cell does not
		// stay in it.
		if (value != null && !((String) value).isEmpty())
		{
			field.setText(value.toString());
		}
		else
		{
			field.setText("");
		}

		return browsePanel;
	}

	 
	@Override
	public Object getCellEditorValue()
	{
		return null;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent)
	{

		// A single click returns false and a double click returns true; non-mouse events, such as
		// typing, fall back to AbstractCellEditor's default.
		if (anEvent instanceof MouseEvent)
		{
			MouseEvent e = (MouseEvent) anEvent;
			if (e.getClickCount() > 1)
			{
				return true;
			}
			return false;
		}
		return super.isCellEditable(anEvent);
	}

}
