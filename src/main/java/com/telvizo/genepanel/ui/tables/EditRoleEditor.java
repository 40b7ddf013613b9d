/*
 * Table cell editor that shows an edit button in a panel, and clicking it runs the VIEW_USER
 * command for the edited row. getTableCellEditorComponent must run first. It captures the table,
 * the row's id and name, and whether that row is the only active administrator, and editRoleAction
 * passes these as command parameters. When the command ends, editing stops and the underlying
 * database model is refreshed.
 */
package com.telvizo.genepanel.ui.tables;

import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.database.DatabaseTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Cell editor showing an edit button that opens the selected user.
 * 
 */

public class EditRoleEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = -5401613862375968781L;
	JButton editButton = new JButton(Messages.getMessage(150246));
	JPanel panel = new JPanel();
	private String name;
	private String id;
	private Boolean isOnlyActiveAdmin;
	private JTable table;

	public EditRoleEditor() {
		editButton.setPreferredSize(new Dimension(80, 24));
		panel.add(editButton);
		panel.setOpaque(true);
		// The action is found by the name of the @Action method below in the framework's action
		// map for this object.
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		editButton.setAction(actionMap.get("editRoleAction"));
	}

	@Action
	public Task<?, ?> editRoleAction() {
		CommandManager commandManager = MostUsedBeans.getCommandManager();
		HashMap<String, Object> param = new HashMap<String, Object>(3);
		param.put("name", name);
		param.put("id", id);
		param.put("isOnlyActiveAdmin", isOnlyActiveAdmin);
		CommandTask task = commandManager.getCommandTask("VIEW_USER", param);
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				fireEditingStopped();
				((DatabaseTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), DatabaseTableModel.class)).refresh();
				return true;
			}
		});
		// Returns the task so the application framework runs it. Its post action stops editing,
		// then reloads the DatabaseTableModel found beneath any wrapping models.
		return (Task<?, ?>) task;
	}

	@Override
	public Object getCellEditorValue() {
		// The editor never supplies a new value for the cell.
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		// Columns 0 to 3 are read through the table as id, name, role and status.
		name = (String) table.getValueAt(row, 1);
		id = (String) table.getValueAt(row, 0);
		// Count the active administrators in the table
		int noOftableInstances = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			String role = (String) table.getValueAt(i, 2);
			String status = (String) table.getValueAt(i, 3);
			if ("Administrator".equalsIgnoreCase(role)
					&& Messages.getMessage(150248).equalsIgnoreCase(status)) {
				noOftableInstances = noOftableInstances + 1;
			}
		}
		// Example: with two Administrator rows and only one having the matching status, the count
		// is 1. Editing that row gives TRUE, and editing the other gives FALSE.
		if (noOftableInstances == 1 && "Administrator".equalsIgnoreCase((String) table.getValueAt(row, 2))
				&& Messages.getMessage(150248).equalsIgnoreCase((String) table.getValueAt(row, 3))) {
			isOnlyActiveAdmin = Boolean.TRUE;
		} else {
			isOnlyActiveAdmin = Boolean.FALSE;
		}
		editButton.setText(Messages.getMessage(150246));
		// The same panel is returned for every row.
		return panel;
	}
}
