/*
 * Rule-book container panel whose header buttons follow the page's dirty state, plus static
 * helpers the rule tabs share. init() binds each header button to an action from the left or right
 * component's ActionMap by matching its text to DividerViewPanel.strAction, then sets the page
 * clean. getFilterableTableFor stacks a rule model inside a FilterableTableModel, then a
 * SortableTableModel, then a SortableTable, and keeps column 0 as an unsorted selection check box.
 * getActualTableModel unwraps that stack again. openEditRuleEntryDialog maps the selected view row
 * back to a rule entry before it opens the edit command.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.ui.AbstractRuleSetTabTableModel;
import com.telvizo.genepanel.ui.CNVAutoSuppressTableModel;
import com.telvizo.genepanel.ui.ReCategorizationTableModel;
import com.telvizo.genepanel.ui.VariantAutoSuppressTableModel;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.CheckBoxHeaderRenderer;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;

public class RuleBookPanel extends DividerViewPanel implements IRightPaneLeftPaneContainer{
	private static final long serialVersionUID = -2405617341361395167L;

	/**
	 * Has to be set through setButtons before init(), setButtonState or enableDisableButton, since
	 * all three loop over it directly.
	 */
	private List<GPRButton> buttons;

	public RuleBookPanel( String title, String subTabTitle, String description) {
		super(title, subTabTitle, description);
	}

	public RuleBookPanel( String title, String subTabTitle, String description, String optionItem) {
		super(title, subTabTitle, description, optionItem);
	}

	public List<GPRButton> getButtons() {
		return buttons;
	}
	public void setButtons(List<GPRButton> buttons) {
		this.buttons = buttons;
	}


	/** Retrieve the current Dirty state.
	 *
	 * @return boolean
	 * */
	public boolean isbPageDirty() {
		return isDirty();
	}
	/** Set the current Dirty state.
	 *
	 * @param bPageDirty -boolean
	 * */
	public void setbPageDirty(boolean bPageDirty) {
		// Button states are updated from the flag first, then the flag itself is stored.
		setButtonState(bPageDirty);
		setDirty(bPageDirty);
	}

	/**Sets button state of Add.Save, Cancel, Delete, close based on if the page is dirty or not.
	 * @param bPageDirty - boolean
	 */
	public void setButtonState(boolean bPageDirty) {
		// Save and Cancel are enabled only while dirty, and every other button is the reverse. For
		// example, dirty true enables Save and Cancel and disables Add New and Delete. Matching
		// uses the trimmed button text against localized messages.
		for (int i = 0; i < buttons.size(); i++) {
			String actionString = buttons.get(i).getText().trim();
			if( actionString.equals(Messages.getMessage("SAVE")) || actionString.equals(Messages.getMessage("CANCEL")))
				buttons.get(i).setEnabled(bPageDirty);
			else
				buttons.get(i).setEnabled(!bPageDirty);

		}
	}

	/** {@inheritDoc} */
	@Override
	public void init() {
		// The parent init runs first, before the header and the left and right components are read
		// below.
		super.init();
		GPRPanel panel = getHeader();
		ActionMap aMapLeftPanel = Application.getInstance().getContext().getActionMap(leftComponent);
		ActionMap aMapRightPanel = Application.getInstance().getContext().getActionMap(rightComponent);
		// strAction and strActionCmd are parallel arrays: the index j of a matching label gives
		// the action key at the same index.
		for (int i = 0; i < buttons.size(); i++) {
			String actionString = buttons.get(i).getText().trim();
			for (int j = 0; j < DividerViewPanel.strAction.length; j++) {
				if (actionString.equals(DividerViewPanel.strAction[j])) {
					// Save, Add New, Cancel, Delete and Export bind to the left component's
					// actions; any other matched label binds to the right component's.
					if( actionString.equals(Messages.getMessage("SAVE")) || actionString.equals(Messages.getMessage("ADD_NEW"))  || actionString.equals(Messages.getMessage("CANCEL"))  || actionString.equals(Messages.getMessage("DELETE"))
							 || actionString.equals(Messages.getMessage("EXPORT"))){
						buttons.get(i).setAction(aMapLeftPanel.get(DividerViewPanel.strActionCmd[j]));
					}
					else
						buttons.get(i).setAction(aMapRightPanel.get(DividerViewPanel.strActionCmd[j]));
					// Only buttons whose text matched are added to the header; the break stops at
					// the first match.
					panel.add(buttons.get(i));
					// setAction replaces the text with the action's name, so the trimmed original
					// label is restored.
					buttons.get(i).setText(actionString);
					break;
				}
			}


			// Mnemonics are set by label whether or not the button matched an action.
			if(actionString.equals(Messages.getMessage("ADD_NEW")))
				buttons.get(i).setMnemonic('A');
			else if(actionString.equals(Messages.getMessage("SAVE")))
				buttons.get(i).setMnemonic('S');
			else if(actionString.equals(Messages.getMessage("CANCEL")))
				buttons.get(i).setMnemonic('C');
			else if(actionString.equals(Messages.getMessage("DELETE")))
				buttons.get(i).setMnemonic('D');
			
			
		}
		// by default the page is not dirty
		setbPageDirty(false);

	}

	/** {@inheritDoc} */
	@Override
	public void refresh() {
		super.refresh();
	}

	/** {@inheritDoc} */
	@Override
	public void refresh(Context context) {
		super.refresh(context);
	}

	public void callSaveOnDirty() {
		// Shows an error dialog instead of saving.
		JOptionPane.showMessageDialog(MainApp.mainFrame,
				com.telvizo.genepanel.utility.Messages.getMessage(150728), Messages.getMessage(150198),
				JOptionPane.ERROR_MESSAGE);
	}

	/** {@inheritDoc} */
	@Override
	public void enableDisableButton(String name, Boolean enableDisable) {
		// Only the first button whose trimmed text equals name changes; with no match nothing
		// happens.
		for (GPRButton btn : buttons) {
			if (btn.getText().trim().equals(name)) {
				btn.setEnabled(enableDisable);
				break;
			}
		}
	}

	public static CommandTask openEditRuleEntryDialog(TabPanel panel,RuleSet ruleSet, RuleSet.RuleSetVariantType ruleType, JTable selectedTable, AbstractRuleSetTabTableModel tableModel) {
		// The dirty state from before this call goes into the context as IS_DIRTY, and nothing
		// opens if the page cannot be marked dirty.
		boolean isDirty = RuleSetUtil.isRuleBookPageDirty();
		if(RuleSetUtil.setRuleBookPageDirty(true, ruleSet)){
			CommandManager cmgr = MostUsedBeans.getCommandManager();
			HashMap<String,Object> context = new HashMap<String,Object>();
			context.put("CURRENT_RULE_SET", ruleSet);
			context.put("GENOME_BUILD", ruleSet.getGenomeBuild());
			context.put("ENTITY_TABLE", panel);
			context.put("IS_DIRTY", isDirty);
			int rowNo = selectedTable.getSelectedRow();
			// Converts the selected view row to the underlying model row through the sort and
			// filter wrappers. For example, if sorting shows model row 4 as the first visible row,
			// selecting that row yields 4, which indexes the entry list.
			int filteredRowNo = TableModelWrapperUtils.getActualRowAt(selectedTable.getModel(), rowNo);	
			System.out.println("filteredRowNo " +filteredRowNo);

			// The entry list read depends on the rule type; for any other type no ruleEntry is put
			// in the context.
			if (ruleType.equals(RuleSet.RuleSetVariantType.VARIANT_AUTOSUPPRESS)) {
				
				context.put("ruleEntry", (RuleEntry) tableModel
						.getVariantAutoSuppressEntryList().get(filteredRowNo));
			} else if (ruleType.equals(RuleSet.RuleSetVariantType.CNV_AUTOSUPPRESS)) {
				context.put("ruleEntry", (RuleEntry) tableModel
						.getCnvAutoSuppressEntryList().get(filteredRowNo));

			} else if (ruleType.equals(RuleSet.RuleSetVariantType.RECATEGORIZATION)) {
				context.put("ruleEntry", (RuleEntry) tableModel
						.getReCategorizationRuleEntryList().get(filteredRowNo));

			}
			context.put("ruleType", ruleType);
			// The returned task comes from the "openAddEditRuleDialog" command with the context
			// built above.
			CommandTask task=(CommandTask) cmgr.getCommandTask("openAddEditRuleDialog", context);
			System.out.println("openEditRuleEntryDialog " +task.isDone());
			return task;
			
		}
		return null;
	}

	public static SortableTable getFilterableTableFor(RuleSet ruleSet, String[] columnNames,
			RuleSet.RuleSetVariantType ruleType, MouseListener mouseListener) {
		AbstractRuleSetTabTableModel tableModel = null;
		// HGVS_CODING is also backed by a ReCategorizationTableModel.
		if (ruleType == RuleSet.RuleSetVariantType.VARIANT_AUTOSUPPRESS) {
			tableModel = new VariantAutoSuppressTableModel(ruleSet, columnNames, ruleType);
		} else if (ruleType == RuleSet.RuleSetVariantType.CNV_AUTOSUPPRESS) {
			tableModel = new CNVAutoSuppressTableModel(columnNames, ruleSet, ruleType);
		} else if (ruleType == RuleSet.RuleSetVariantType.RECATEGORIZATION) {
			tableModel = new ReCategorizationTableModel(columnNames, ruleSet, ruleType);
		} else if (ruleType == (RuleSet.RuleSetVariantType.HGVS_CODING)) {
			tableModel = new ReCategorizationTableModel(columnNames, ruleSet, ruleType);
		}
		SortableTable table = getSortableTableFor(tableModel);
		// checkbox header renderer for the selection column
		table.getColumnModel().getColumn(0).setHeaderRenderer(new CheckBoxHeaderRenderer(table,Messages.getMessage(152293), null));
		// Keeps the selection column narrow.
		table.getColumnModel().getColumn(0).setPreferredWidth(5);
		
		// Header with per-column auto-filter drop-downs that allow several values at once, in
		// bold.
		AutoFilterTableHeader header = new AutoFilterTableHeader(table);
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		header.setAutoFilterEnabled(true);
		header.setUseNativeHeaderRenderer(true);
		header.setAllowMultipleValues(true);
		table.setTableHeader(header);
		// With reordering off, view column 0 stays model column 0, which the index-0 checks in the
		// wrapper models and the editor context depend on.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(true);
		table.setSelectionBackground(new Color(200, 200, 200));
		table.setSelectionForeground(Color.black);
		table.setMultiColumnSortable(true);
		table.setAutoResort(true);
		// The listener is optional; a null one is simply not added.
		if (mouseListener != null) {
			table.addMouseListener(mouseListener);
		}
		return table;
	}
	
	public static SortableTable getSortableTableFor(AbstractRuleSetTabTableModel tableModel) {
		// Innermost wrapper: only column 0 allows a custom filter, and every other column gets
		// auto-filter drop-downs.
		FilterableTableModel filterableTableModel = new FilterableTableModel(tableModel) {
			private static final long serialVersionUID = -6994990234784952475L;
			public boolean isAllowCustomFilter(int columnIndex) {
				if(columnIndex == 0)
			    return true;
				else
					return false;
			}
			public boolean isColumnAutoFilterable(int modelIndex){
				if(modelIndex == 0)
					return false;
				else
					return true;
			}
		};

		// Wraps the filter layer so that sorting works on filtered rows; column 0 cannot be
		// sorted.
		SortableTableModel sortableTableModel = new SortableTableModel(filterableTableModel){
			private static final long serialVersionUID = 1L;
			public boolean isColumnSortable(int column) {
				if(column == 0)
					return false;
				else
					return true;
			}};

		SortableTable table = new SortableTable(sortableTableModel){
			private static final long serialVersionUID = 1L;
			// Column 0 cells are edited with the JIDE boolean check-box editor; all other columns
			// use the default context.
			public EditorContext getEditorContextAt(int row, int col) {
				if(col == 0)
					return BooleanCheckBoxCellEditor.CONTEXT;
				else
					return super.getEditorContextAt(row, col);
			};
		};

		return table;
	}

	/**
	 * Walks down through the wrapper chain to the model of the given class; callers cast the
	 * result to the concrete rule model.
	 */
	public static AbstractRuleSetTabTableModel getActualTableModel(TableModel tableModel, Class<?> actualTabelModelClass) {
		return (AbstractRuleSetTabTableModel) TableModelWrapperUtils.getActualTableModel(tableModel, actualTabelModelClass);
	}
}
