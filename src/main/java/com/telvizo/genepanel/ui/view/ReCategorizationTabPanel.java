/*
 * Builds the tab that shows the re-categorization rules of one RuleSet in a filterable, sortable
 * table. The tab has Add, Import and Delete buttons and a check box bound to the rule's
 * consider-old-category flag. refresh(Context) takes the current RuleSet from the context and
 * builds the tab lazily through init() the first time a set arrives, then loadData() pushes that
 * set into the table model and the check box. A null set empties the panel so the next set
 * rebuilds it. Every editing path first calls RuleSetUtil.setRuleBookPageDirty(true, ruleSet) and
 * goes on only if that returns true; the ruleSet field is the state all handlers share.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.ui.AbstractRuleSetTabTableModel;
import com.telvizo.genepanel.ui.ReCategorizationTableModel;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.grid.SortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * UI Class for Re-categorization Rule Book tab.
 */
public class ReCategorizationTabPanel extends TabPanel{

	private static final long serialVersionUID = 602680550513304640L;
	ActionMap map = Application.getInstance().getContext().getActionMap(this);

	/**
	 * Created only when init() runs while ruleSet is non-null, so it stays null until then;
	 * reloadModel skips its work while it is null.
	 */
	private SortableTable categoriesTable;
	private GPRButton addRule_btn;
	private GPRButton import_btn;
	private GPRButton delete_btn;
	JCheckBox categoryCheckBox;
	int CHECKBOX_COL_INDEX = 0;
	/**
	 * Replaced on every refresh(Context), even with null, so the action handlers always act on the
	 * set last passed in.
	 */
	private RuleSet ruleSet;

	public ReCategorizationTabPanel(String title, String subTabTitle, String description) {
		super(title, subTabTitle, description);
	}
	
	public ReCategorizationTabPanel(String title, String subTabTitle, String description,
            SubMenuPanel defaultPanel) {
	        super(title, subTabTitle, description, defaultPanel);
	}

	/**
	 * Instance initializer, so the headers are ready before init() builds the table; column 0 of
	 * the table is the selection check-box column.
	 */
	String[] columnNames = new String[] { Messages.getMessage(150828), Messages.getMessage(152205),
			Messages.getMessage(152206), Messages.getMessage(152081), Messages.getMessage(152080), Messages.getMessage(152273),
			Messages.getMessage(152274) };

	/** {@inheritDoc} */
	@Override
	public void refresh() {
		// Reuses the set from the last refresh(Context) and does nothing until the table exists
		// and a set is present.
		reloadModel(categoriesTable, ruleSet);
	}

	/**
	 * Unwraps the sort and filter wrappers to reach the ReCategorizationTableModel, reloads it
	 * from the set, then fires a data change so the wrappers recompute rows. The lookup goes
	 * through the categoriesTable field; the table argument serves only in the null check.
	 */
	private void reloadModel(JTable table, RuleSet ruleSet2) {
		if (null != table && null != ruleSet2) {
			ReCategorizationTableModel tableModel = (ReCategorizationTableModel) RuleBookPanel
					.getActualTableModel((categoriesTable).getModel(), ReCategorizationTableModel.class);
			tableModel.reloadData(ruleSet2);
			tableModel.fireTableDataChanged();
		}
	}

	public void refresh(Context context) {
		if (context != null) {
			RuleSet ruleSet = (RuleSet) context.get("CURRENT_ENTITY");
			Boolean isSuccessful = (Boolean) context.get("RULE_DELETE_SUUCCESSFULLY");
			// Assigned before init() on purpose, since reCategoriesTable() builds the table only
			// when this field is non-null.
			this.ruleSet = ruleSet;
			if (ruleSet != null) {
				// Builds the components once; the flag is cleared again when a null set empties
				// the panel, so the next set triggers a fresh init().
				if (!isTabInitilized()) {
					init();
					setTabInitilized(true);
				}
				loadData(ruleSet);
			} else if (isSuccessful != null && isSuccessful == true) {
				// With no current set, all child components are removed and the init flag reset,
				// so the next non-null set rebuilds the table around that set.
				removeAll();
				updateUI();
				setTabInitilized(false);

			}

			else {
				removeAll();
				updateUI();
				setTabInitilized(false);
			}
		}
	}

	/**
	 * Expects init() to have run, because init() creates the check box that is set here from the
	 * rule's consider-old-category flag.
	 */
	public void loadData(RuleSet ruleSet) {
		reloadModel(categoriesTable, ruleSet);
		boolean flag = (boolean) ruleSet.getReCategorizationRule().isConsiderOldCategory();
		categoryCheckBox.setSelected(flag);
		repaint();

	}

	/** {@inheritDoc} */
	@Override
	public void init() {
		// Row 0 holds the button strip at its natural size; row 1 holds the table with weight 1.0
		// and BOTH fill, so it takes all extra space.
		setLayout(new GridBagLayout());
		/* Add the buttons and the CategoriesTable into the Panel */
		this.add(getReCategoriesButtons(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 7, 2, 7), 0,
				0));
		this.add(reCategoriesTable(), new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
				0, 0));
	}

	private GPRPanel getReCategoriesButtons() {
		GPRPanel panel = new GPRPanel(true,new GridBagLayout());
		import_btn = new GPRButton(Messages.getMessage(152299));
		import_btn.setMnemonic('I');
		addRule_btn = new GPRButton(Messages.getMessage(152292));
		addRule_btn.setMnemonic('A');
		delete_btn = new GPRButton(Messages.getMessage(152293));
		delete_btn.setMnemonic('D');
		JPanel pnl = new JPanel();
		pnl.setOpaque(false);
		pnl.setLayout(new GridBagLayout());
		GPRLabel label = new GPRLabel(Messages.getMessage(152300));
		categoryCheckBox = new JCheckBox();
		// Swing has already toggled the box when this runs. If the page may be marked dirty, the
		// new value is audited as "selected" or "unselected" and written to the rule. Otherwise
		// the box is flipped back, so the display keeps matching the rule.
		categoryCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {
					boolean checkBoxValue = categoryCheckBox.isSelected();
					ruleSet.getRuleSetAudit().addAudit((new AuditTrailEntry(ruleSet.getRuleSetID(),
							"CHECKED_UNCHECKED_CONSIDER_ORIGINAL_CATEGORY", checkBoxValue ? "selected"
									: "unselected", "")));
					ruleSet.getReCategorizationRule().setConsiderOldCategory(checkBoxValue);
				} else {
					categoryCheckBox.setSelected(!categoryCheckBox.isSelected());
				}
			}
		});
		pnl.add(addRule_btn, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));
		pnl.add(import_btn, new GridBagConstraints(3, 0, 2, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));
		pnl.add(delete_btn, new GridBagConstraints(5, 0, 2, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));
		pnl.add(categoryCheckBox, new GridBagConstraints(7, 0, 2, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 30, 0, 0), 0, 0));
		pnl.add(label, new GridBagConstraints(9, 0, 2, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 3), 0, 0));
		panel.add(pnl, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));
		// setAction copies the action's name into the button text, so each localized label is set
		// again right after.
		import_btn.setAction(map.get("openVCFFileChooserDialog"));
		import_btn.setText(Messages.getMessage(152299));
		delete_btn.setAction(map.get("deleteEntityRow"));
		delete_btn.setText(Messages.getMessage(152293));
		addRule_btn.setAction(map.get("addEntityRow"));
		addRule_btn.setText(Messages.getMessage(152292));
		return panel;
	}

	@Action
	public Task<?, ?> editEntityRow() {
		// Delegates to the shared rule-book helper, passing the unwrapped model so the selected
		// view row can be mapped to a rule entry; a null result means the page could not be marked
		// dirty.
		return (Task) RuleBookPanel.openEditRuleEntryDialog(this,ruleSet,RuleSet.RuleSetVariantType.RECATEGORIZATION,categoriesTable,RuleBookPanel.getActualTableModel(categoriesTable.getModel(),ReCategorizationTableModel.class));
	}

	@Action
	public Task<?, ?> addEntityRow() {
		// The dirty state is read before it is forced to true and sent as IS_DIRTY, so the
		// dialog's command receives the state from before this action.
		boolean isDirty = RuleSetUtil.isRuleBookPageDirty();
		if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {		
			CommandManager cmgr = MostUsedBeans.getCommandManager();
			HashMap<String, Object> context = new HashMap<String, Object>();
			context.put("CURRENT_RULE_SET", ruleSet);
			context.put("ENTITY_TABLE", this);
			context.put("ruleType", RuleSet.RuleSetVariantType.RECATEGORIZATION);
			context.put("IS_DIRTY", isDirty);
			context.put("GENOME_BUILD", ruleSet.getGenomeBuild());
			// The application framework runs the returned Task; returning null means nothing runs.
			return (Task) cmgr.getCommandTask("openAddEditRuleDialog", context);
		}
		 return null;
	}

	@Action
	public Task<?, ?> deleteEntityRow() {
		AbstractRuleSetTabTableModel absTableModel = RuleBookPanel
				.getActualTableModel((categoriesTable).getModel(), ReCategorizationTableModel.class);
		if (absTableModel != null && absTableModel instanceof ReCategorizationTableModel) {
			ReCategorizationTableModel tableModel = (ReCategorizationTableModel) absTableModel;
			ArrayList<RuleEntry> ruleEntries = tableModel.getReCategorizationRuleEntryList();
			// The error for "nothing selected" is shown before the dirty state is touched, so a
			// failed delete leaves the page as it was.
			if (!RuleSetUtil.isReCategorizationEntriesSelected(ruleEntries)) {
				JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152294), Messages.getMessage(150198),
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
			boolean isDirty = RuleSetUtil.isRuleBookPageDirty();
			// When the user answers No, the page returns to the dirty state read above; Yes leaves
			// it dirty.
			if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)) {
				int val = JOptionPane.showConfirmDialog(MainApp.mainFrame, "Are you sure you want to delete the Rule Entry?", Messages.getMessage(150487),
						JOptionPane.YES_NO_OPTION);
				if (val == JOptionPane.YES_OPTION) {
					for (int i = 0; i < ruleEntries.size(); i++) {
						RuleEntry truleEntry = ruleEntries.get(i);
						if (truleEntry.isSelected()) {
							// Selected entries are flagged with state -1 and each gets a
							// DELETE_RULE audit entry, instead of being taken out of the list
							// here.
							truleEntry.setRuleState(-1);
							AuditTrailEntry audit = new AuditTrailEntry(ruleSet.getRuleSetID(), "DELETE_RULE", ruleSet.getRuleSetName(),
									truleEntry.toString());
							ruleSet.getRuleSetAudit().addAudit(audit);
						}
					}
					// Reloads from the set so the table reflects the changed rule states.
					reloadModel(categoriesTable, ruleSet);
				} else
					RuleSetUtil.setRuleBookPageDirty(isDirty, ruleSet);
			}
		}
		return null;
	}
	
	@Action
	public Task<?, ?> openVCFFileChooserDialog() {
		boolean isDirty = RuleSetUtil.isRuleBookPageDirty();
		// Same dirty-then-command pattern as addEntityRow; the isRecategorizationVCF flag tells
		// the file chooser command which rule type the import feeds.
		if (RuleSetUtil.setRuleBookPageDirty(true, ruleSet)){
			CommandManager cmgr = MostUsedBeans.getCommandManager();
			HashMap<String,Object> context = new HashMap<String, Object>();
			context.put("CURRENT_RULE_SET", ruleSet);
			context.put("ENTITY_TABLE", this);
			context.put("isRecategorizationVCF", true);
			context.put("IS_DIRTY", isDirty);
			return (Task) cmgr.getCommandTask("openVCFFileChooserDialog",context);
		}
		return null;
	}

	/**
	 * Returns an empty panel when no set is current; otherwise wraps the table in a scroll pane
	 * that fills both directions.
	 */
	private GPRPanel reCategoriesTable() {
		GPRPanel panel = new GPRPanel(true,new GridBagLayout());
			if (ruleSet != null) {
				categoriesTable = RuleBookPanel.getFilterableTableFor(ruleSet, columnNames, RuleSet.RuleSetVariantType.RECATEGORIZATION,
						new EditRecategorizationRow());
					GPRScrollPane scrollPane=new GPRScrollPane(categoriesTable);
					JPanel pnl = new JPanel();
					pnl.setOpaque(false);
					pnl.setLayout(new GridBagLayout());
					pnl.add(scrollPane, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					panel.add(pnl, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
			}
			return panel;
	}

	/**
	 * Double-click handler that runs the editEntityRow action through a hidden button, so the
	 * click goes through the same action path as a button press.
	 */
	private final class EditRecategorizationRow extends MouseAdapter {
		JButton openEditDialog = new JButton();

		public EditRecategorizationRow() {
			openEditDialog.setAction(map.get("editEntityRow"));
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Only a click count of exactly 2 opens the editor; single and triple clicks are
			// ignored.
			if (e.getClickCount() == 2) {
				openEditDialog.doClick();
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void callSaveOnDirty() {}

}
