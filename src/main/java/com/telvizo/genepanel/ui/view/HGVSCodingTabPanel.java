package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.framework.main.MainApp;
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
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * The Class HGVSCodingTabPanel extends {@code TabPanel} and is added as a tab on ruleset
 * on Rule Book Panel.
 * Lists {@code HGVS_CODING} {@code RULE} for a fileset.
 */
public class HGVSCodingTabPanel extends TabPanel {
	ActionMap map = Application.getInstance().getContext().getActionMap(this);
	private static final long serialVersionUID = 602680550513304640L;	
	private SortableTable hgvsTable;
	private GPRButton delete_btn;

	int CHECKBOX_COL_INDEX = 0;
	/**
	 * Recategorization {@code Rule}.
	 */
	private RuleSet ruleSet;

	/**
	 * Column names for the table.
	 */
	String [] columnNames = {Messages.getMessage(150828),
							Messages.getMessage(152205),
							Messages.getMessage(152206),
							Messages.getMessage(152081),
							Messages.getMessage(152080),
							Messages.getMessage(152445)};

	/**
	 * Instantiates a new hGVS coding tab panel corresponding to its tab in the model.
	 * @param name - Name of the tab on the panel.
	 * @param description - Description on the panel.
	 * @param label - Title as shown on the tab labelng
	 * @param submenu - Name of the submenu.
	 */
	public HGVSCodingTabPanel(String name, String description, String label,
			SubMenuPanel submenu) {
		super(name, description, label, submenu);
	}

	/**
	 * Instantiates a new hGVS coding tab panel corresponding to its tab in the model.
	 * @param name - Name of the tab on the panel.
	 * @param description - Description on the panel.
	 * @param label - Title as shown on the tab labelng
	 */
	public HGVSCodingTabPanel(String name, String description, String label) {
		super(name, description, label);
	}


	/* (non-Javadoc)
	 * @see com.telvizo.cgh.application.framework.TabPanel#refresh()
	 */
	@Override
	public void refresh() {
		reloadModel(hgvsTable,  ruleSet);	
	}

	/**
	 * Reload the model. Remove old and add new data.
	 *
	 * @param table - HGVS Coding table.
	 * @param ruleSet - Recategorization rule.
	 */
	private void reloadModel(JTable table, RuleSet ruleSet) {
		if(table == null || ruleSet == null){
			return;
		}
		//Reload the new data
		ReCategorizationTableModel model = (ReCategorizationTableModel) RuleBookPanel.getActualTableModel(hgvsTable.getModel(), ReCategorizationTableModel.class);
		model.reloadData(ruleSet);
		model.fireTableDataChanged();
	}


	/**
	 * "CURRENT_ENTITY" carries the rule set. The UI is built lazily on the first non-null rule
	 * set. Otherwise everything is removed and the tab is marked uninitialized, so the next rule
	 * set rebuilds it. Both else branches do the same.
	 */
	public void refresh(Context context) {
		if(context == null)
			return;
		RuleSet ruleSet = (RuleSet) (context.get("CURRENT_ENTITY"));
		Boolean isDeleteSucess = (Boolean)context.get("RULE_DELETE_SUUCCESSFULLY");
		// Must be set before init, because reCategoriesTable creates hgvsTable only when this
		// field is non-null.
		this.ruleSet = ruleSet;
		if (ruleSet != null){
			if(!isTabInitilized()){
				init();
				setTabInitilized(true);
			}
			loadData(this.ruleSet);
		}else if(isDeleteSucess != null && isDeleteSucess){
			this.removeAll();
			this.updateUI();
			setTabInitilized(false);
		}else{
			this.removeAll();
			this.updateUI();
			setTabInitilized(false);
		}
	}

	public void loadData(RuleSet ruleSet){
		reloadModel(hgvsTable,  ruleSet);		
		this.repaint();
	}

	/**
	 * Buttons sit at row 0; the table starts at row 1 and takes all the weight, so it fills any
	 * resize.
	 */
	public void init() {
		//Layout the childrens
		this.setLayout(new GridBagLayout());
		this.add(getReCategoriesButtons(), new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 7, 2, 7), 0, 0));
		
		this.add(reCategoriesTable(), new GridBagConstraints(0, 1, 2,
				2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Gets the re categories buttons.
	 *
	 * @return the re categories buttons
	 */
	private GPRPanel getReCategoriesButtons()  {
		//Panel with all the buttons
		GPRPanel buttonsPanel = new GPRPanel(true, new GridBagLayout());
		//Create Buttons
		delete_btn = new GPRButton(Messages.getMessage(152293));
		delete_btn.setMnemonic(KeyEvent.VK_D);

		JPanel createAddDelButtons = new JPanel();
		createAddDelButtons.setOpaque(false);
		createAddDelButtons.setLayout(new GridBagLayout());
		//Add buttons
		int xIndex = 5;
		int yIndex = 0;
		
		createAddDelButtons.add(delete_btn, new GridBagConstraints(xIndex, yIndex, 2, 2, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));
		buttonsPanel.add(createAddDelButtons, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		// setAction replaces the button text with the action's name, so the label is set again
		// afterwards.
		delete_btn.setAction(map.get("deleteEntityRow"));
		delete_btn.setText(Messages.getMessage(152293));
		return buttonsPanel;
	}

	/**
	 * Delete entity row.
	 *
	 * @return the task
	 */
	@Action
	public Task<?, ?> deleteEntityRow() {
		AbstractRuleSetTabTableModel recategorizationTableModel = RuleBookPanel.getActualTableModel(hgvsTable.getModel(), ReCategorizationTableModel.class);
		if(recategorizationTableModel == null || !(recategorizationTableModel instanceof ReCategorizationTableModel)){
			return null;
		}
		ArrayList<RuleEntry> hgvsCodingRuleEntryList = ((ReCategorizationTableModel) recategorizationTableModel).getHgvsCodingRuleEntryList();
		//Check if something is selected.
		if(!RuleSetUtil.isReCategorizationEntriesSelected(hgvsCodingRuleEntryList)){
			JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(152294), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// The previous dirty flag is kept so a declined confirmation can restore it. If
		// setRuleBookPageDirty returns false, no dialog is shown and nothing is deleted.
		boolean isPageDirty = RuleSetUtil.isRuleBookPageDirty();
		if(RuleSetUtil.setRuleBookPageDirty(true, ruleSet)){
			int confirmValue = JOptionPane.showConfirmDialog(MainApp.mainFrame, "Are you sure you want to delete the Rule Entry?", Messages.getMessage(150487), JOptionPane.YES_NO_OPTION);
			if(confirmValue == JOptionPane.YES_OPTION){
			
			
			for(int index = 0; index < hgvsCodingRuleEntryList.size(); index++){
				RuleEntry recategorizationRuleEntry = hgvsCodingRuleEntryList.get(index);
				if(recategorizationRuleEntry.isSelected()){
					//Mark the entry as deleted
					recategorizationRuleEntry.setRuleState(-1);
					//Add an entry to audit
					AuditTrailEntry auditTrailEntry = new AuditTrailEntry(ruleSet.getRuleSetID(), "DELETE_RULE", ruleSet.getRuleSetName(), recategorizationRuleEntry.toString());
					ruleSet.getRuleSetAudit().addAudit(auditTrailEntry);
					
				}
			}
			reloadModel(hgvsTable,  ruleSet);
			}else{
				RuleSetUtil.setRuleBookPageDirty(isPageDirty, ruleSet);
			}
		}
		
		return null;
	}




	/**
	 * Re categories table.
	 *
	 * @return the g p r panel
	 */
	private GPRPanel reCategoriesTable() {
		GPRPanel tablePanel = new GPRPanel(true, new GridBagLayout());
		if(ruleSet != null){

			//HGVS_CODING Table for the ruleSet
			hgvsTable = RuleBookPanel.getFilterableTableFor(ruleSet,  columnNames, RuleSet.RuleSetVariantType.HGVS_CODING, null);
			
			GPRScrollPane scorllPane = new GPRScrollPane(hgvsTable);
			JPanel tableHolderPanel = new JPanel();
			tableHolderPanel.setOpaque(false);
			tableHolderPanel.setLayout(new GridBagLayout());
			tableHolderPanel.add(scorllPane, new GridBagConstraints(0, 0, 2, 2, 
					1.0, 1.0, GridBagConstraints.EAST, 
					GridBagConstraints.BOTH, 
					new Insets(0,0,0,0), 0, 0)
					);
			tablePanel.add(tableHolderPanel, new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0,
					GridBagConstraints.EAST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		return tablePanel;
	}

	@Override
	public void callSaveOnDirty() {
		
	}

}
