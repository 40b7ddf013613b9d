/*
 * Shows each rule set returned by the RuleSetDao as a child of the tree root, and turns tree
 * selections and button actions into named command tasks run through the shared CommandManager. A
 * selection goes through displayEntity. It first runs load_RuleSet for an unloaded rule set, then
 * View_Selected, both through hidden buttons. Both paths check the rule book panel's dirty flag
 * and, while unsaved edits exist, restore the previous selection with a warning instead of
 * switching. A rule set created by Add_New stays in addedRuleSet and is appended on every rebuild
 * until Save_Selected or Cancel clears it.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.SCBalloonTipBox;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.ui.dividerPane.DividerViewPanel;
import com.telvizo.genepanel.ui.dividerPane.LeftTreePanel;
import com.telvizo.genepanel.ui.dividerPane.RightSubMenuPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRKnownVariantsFileTreeView;
import com.telvizo.genepanel.ui.treeNodeSplitPane.SurecallMutableTreeNode;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * This calss is used to display Left Tree of Rules.
 */
public class GPRRuleBookTreeView extends LeftTreePanel implements TreeSelectionListener {

	private static final long serialVersionUID = -1489477664262572443L;
	private static final Logger logger = Logger.getLogger(GPRKnownVariantsFileTreeView.class.getName());
	/**
	 * Container bean named RuleBook from the Spring context. Its dirty flag decides whether a
	 * selection change may proceed, and it receives requests to enable or disable the Delete
	 * button.
	 */
	private IRightPaneLeftPaneContainer rulebookPanel;
	private CommandManager cmdMgr;
	private IGPRFactory gprFactory;
	protected JButton viewRuelSetButton=null;
	private CommandTask task;
	/**
	 * Rule set created by Add_New and not yet saved. While it is non-null, createNodes appends it
	 * and RefreshUI selects it as the last leaf. Save_Selected clears it only when saving that
	 * same rule set, and Cancel always clears it.
	 */
	private RuleSet addedRuleSet = null;
	/**
	 * Hidden button bound to load_RuleSet in init, so displayEntity can start loading through the
	 * framework action by clicking it.
	 */
	private JButton loadRuleSetButton = new JButton();
	private TreeNode[] selectedNodePath;
	/**
	 * Rule set last passed to displayEntity. load_RuleSet reads it when it builds its arguments
	 * and again when its post action runs, so a newer displayEntity call changes what that post
	 * action selects.
	 */
	private RuleSet displayRuleSet;
	/**
	 * Static, so it is shared by all instances of this view.
	 */
	private static Boolean isSaveClicked=false;
	
	
	/**
	 * construct Tree panel and create Nodes under top tree node. 
	 */
	public GPRRuleBookTreeView() {
			// Collaborators are looked up once at construction, so the RuleBook bean and the
			// MostUsedBeans entries must already exist.
			this.rulebookPanel= (IRightPaneLeftPaneContainer) com.telvizo.framework.main.MainApp.getSpringAppContext().getBean("RuleBook");
			this.cmdMgr = MostUsedBeans.getCommandManager();
			this.gprFactory= MostUsedBeans.getIgprFactoryInstance();
						
	}

	  
	public void createNodes(DefaultMutableTreeNode top) {
		DefaultMutableTreeNode category = null;
		// The cast requires the DAO to hand back an ArrayList, and the list is then extended in
		// place below.
		ArrayList entities=(ArrayList) gprFactory.getGPREntityDao("RuleSetDao").getAllEntities();
				
		try {
            Thread.sleep(10);
        } catch(InterruptedException ex) {
           ex.printStackTrace();
        }

		// An unsaved addition is appended after the DAO entries so it becomes the last child.
		// Clearing lastSelectionPath makes RefreshUI select that last leaf instead of the old
		// selection.
		if(addedRuleSet!=null){
			entities.add(addedRuleSet);
			this.lastSelectionPath=null;
		}
		// Each rule set becomes one direct child of top. The other methods treat these children as
		// the leaves that carry RuleSet user objects.
		if(entities!=null)
		for(RuleSet entity: (ArrayList<RuleSet>)entities){
			category=new SurecallMutableTreeNode(entity);
			top.add(category);
		}
		
	}
	
	public void displayEntity(Object entity) {
		
    	// Nothing happens when RuleSetUtil reports no rule set connection.
    	if(!RuleSetUtil.checkRulesetConnection()){
    		return;
    	}
		RuleSet rule=(RuleSet) entity;
		displayRuleSet=null;
		
		if(rule!=null){
			displayRuleSet=rule;
			
			// An unloaded rule set is loaded first, and the select-and-view step then happens in
			// load_RuleSet's post action instead of here.
			if(!displayRuleSet.isLoaded()) {
				loadRuleSetButton.doClick(MouseEvent.BUTTON1);
				
			}else{
				// With no unsaved changes, the rule set becomes the selected entity and
				// View_Selected runs through the hidden view button.
				if(!rulebookPanel.isbPageDirty()){
			        this.setSelectedEntity(displayRuleSet);
			        if(viewRuelSetButton!=null)
			        	viewRuelSetButton.doClick(MouseEvent.BUTTON1);
				
			}else{
				// With unsaved changes, choosing a different node is undone by restoring
				// lastSelectionPath and showing an error. Reselecting the same path does nothing.
				if(!tree.getSelectionPath().equals(lastSelectionPath)){
					tree.setSelectionPath(lastSelectionPath);
					callSaveOnDirty();
				
			}
			}
				
        }
	}

		

	
	}

	public GPRPanel getPanel() {
		// init runs on every call, so each call rebuilds the panel's children.
		this.init();
		return this;
	}

	
	/* (non-Javadoc)
	 * @see com.telvizo.genepanel.ui.dividerPane.LeftTreePanel#init()
	 */
	@Override
	public void init(){
		// All children are removed before super.init lays the panel out again, so init may be
		// called repeatedly. The hidden buttons are configured only while viewRuelSetButton is
		// still null, that is, on the first call.
		this.removeAll();
		super.init();
		
		if (viewRuelSetButton==null) {
			GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			// The framework builds this map from the @Action methods of this object, keyed by
			// method name, so the strings View_Selected and load_RuleSet must match those method
			// names.
			ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
			
			viewRuelSetButton=new JButton(Messages.getMessage(151581));
			viewRuelSetButton.setAction(actionMap.get("View_Selected"));
			gbc.gridy++;
			viewRuelSetButton.setEnabled(true);
			// Neither button is made visible or added to the panel here. They exist so that
			// doClick can fire the bound actions.
			viewRuelSetButton.setVisible(false);
			
			loadRuleSetButton.setAction(actionMap.get("load_RuleSet"));
			loadRuleSetButton.setEnabled(true);
			loadRuleSetButton.setVisible(false);
			
			
		
		}
		this.setVisible(true);
		

		
	}

	
	/**
	 * load passed RuleSet when selected from treePanel in CMD task.
	 * @return command Task
	 */
	@Action
	public Task<?, ?> load_RuleSet() {
		// The load command receives displayEntity's rule set under SELECTED_RULE_SET.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("SELECTED_RULE_SET", displayRuleSet);
		CommandTask task = cmdMgr.getCommandTask("loadRuleSetTask", args);
		
		// After loading, the same dirty check as displayEntity applies: select and view when
		// clean, otherwise restore the previous path and warn.
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				
				if(!rulebookPanel.isbPageDirty()){
			        GPRRuleBookTreeView.this.setSelectedEntity(displayRuleSet);
			        if(viewRuelSetButton!=null)
			        	viewRuelSetButton.doClick(MouseEvent.BUTTON1);
				}else{
					if(!tree.getSelectionPath().equals(lastSelectionPath)){
						tree.setSelectionPath(lastSelectionPath);
						callSaveOnDirty();
					}
					
				}
	        

				return true;

			}});
		


		return task;
	}

	
	public void refresh(Context context) {
		// Rebuilds the tree, then hands the caller the last DAO rule set as NEW_ENTITY plus an
		// action message in the shared context.
		RefreshUI();
		context.put("NEW_ENTITY", setAndGetDisplayNode());
		context.put("ACTION_CMD", Messages.getMessage(150139));
		
		updateUI();
		
	}
	
	/**
	 * refresh RuleSet Tree.
	 */
	public void RefreshUI(){
		
		((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
		// The model root is emptied before createNodes refills top from the DAO.
		createNodes(top);
		tree.updateUI();
	    // With no remembered path, the added rule set's node (the last leaf) is chosen if there is
	    // one, otherwise the first leaf. For a root with no children, getFirstLeaf returns the
	    // root itself, so some path is always set here.
	    if(this.lastSelectionPath==null){
	    	DefaultMutableTreeNode root=((DefaultMutableTreeNode) tree.getModel().getRoot());
	    	
	    	DefaultMutableTreeNode lLastNode=root.getLastLeaf();
	    	DefaultMutableTreeNode firstNode=root.getFirstLeaf();
	    	
	    		if(addedRuleSet!=null){	
	    			TreePath selection= new TreePath(lLastNode.getPath());
	    			tree.setSelectionPath(selection);
	    			this.lastSelectionPath=selection;
	    		}else if(firstNode!=null){
	    			TreePath selection= new TreePath(firstNode.getPath());
	    			tree.setSelectionPath(selection);
	    			this.lastSelectionPath=selection;
	    			
	    			
	    		}
	    	}
	    // lastSelectionPath is non-null at this point because of the block above. A null user
	    // object, such as on the root, falls back to the first leaf.
	    Object object=((DefaultMutableTreeNode) this.lastSelectionPath.getLastPathComponent()).getUserObject();;
	    if(object==null){
	    	DefaultMutableTreeNode root=((DefaultMutableTreeNode) tree.getModel().getRoot());
	    	root.getFirstLeaf();
	    	DefaultMutableTreeNode firstNode=root.getFirstLeaf();
	    	
	    		if(firstNode!=null){
	    			TreePath selection= new TreePath(firstNode.getPath());
	    			tree.setSelectionPath(selection);
	    			this.lastSelectionPath=selection;
	    		}
	    		
	    }else if(object instanceof RuleSet){
    		
    		// The old path points at nodes removed by the rebuild, so the rule set is located
    		// again among the new nodes by display name.
    		setLastSelectedNode((RuleSet)object);
    	}
	    
	}
	
	/**
	 * Get Last ruleSet node from list of ruleSet with tree Selection Path.
	 * @return RuleSet lastNode
	 */
	public RuleSet setAndGetDisplayNode() {
		RuleSet ruleSet =null;
		IGPREntityDao entityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao");

		ArrayList<RuleSet> list = (ArrayList<RuleSet>) entityDao.getAllEntities();
		int size=list.size();
		// An empty DAO list clears the selected entity, and null is returned.
		if(size==0){
			setSelectedEntity(null);
		}else{
		
			// The last DAO entry is taken, then fetched again by its ruleset_name and GENOME_BUILD
			// columns. The first match replaces it, and the list entry is kept when the query
			// returns null or nothing.
			RuleSet ruleSetObject=list.get(size-1);
			String retRuleName=ruleSetObject.getRuleSetName();
			Map<String, String> conditions1;
			conditions1 = new HashMap<String, String>();
			conditions1.put("ruleset_name", retRuleName);
				
			conditions1.put("GENOME_BUILD", ruleSetObject.getGenomeBuild());
			ArrayList<RuleSet> ruleSetList = (ArrayList<RuleSet>) entityDao.getEntityByColumn(conditions1);
			if(ruleSetList!=null && !ruleSetList.isEmpty()){
				ruleSetObject=ruleSetList.get(0);
			}
			ruleSet=ruleSetObject;
			setSelectedEntity(ruleSetObject);
		}
		return ruleSet;
		
	}

	public void refresh() {
		
			// viewRuelSetButton is clicked unconditionally below, so init must have run before
			// this method.
			RuleSet ruleSet=(RuleSet) this.getSelectedEntity();
	    	if (ruleSet == null){ 
	    		DefaultMutableTreeNode root = ((DefaultMutableTreeNode) tree.getModel().getRoot());
	    		// With no selection and no rule sets in the tree, Delete is disabled.
	    		if (root == null || root.getChildCount() == 0)
	    			this.rulebookPanel.enableDisableButton("Delete", false);
	    	}else{
	    		// A selected rule set whose display name is no longer listed, and that is not the
	    		// unsaved addition, counts as gone. Its remembered path is dropped so RefreshUI
	    		// falls back to the first leaf. isPageDirty shows its own dialog first, so a dirty
	    		// page produces two error dialogs.
	    		if(!RuleSetUtil.getAllRuleSetDisplayNames().contains(ruleSet.getDisplayName()) && (this.addedRuleSet==null)){
	    			if(this.isPageDirty()){
		    			JOptionPane.showMessageDialog(null,Messages.getMessage(152340),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
		    		}
	    			lastSelectionPath=null;
	    		   	    					
	    		}
	    	}
	    	
	    	RefreshUI();
	    	// The search runs even for a rule set treated as gone. With no match, it leaves the
	    	// last child's rule set as the selected entity.
	    	if(ruleSet!=null)
	    	setLastSelectedNode(ruleSet);
			updateUI();
			viewRuelSetButton.doClick(MouseEvent.BUTTON1);
	         
		
	}

	/**
	 * set Last selected Node from tree.
	 * @param ruleSet
	 */
	public void setLastSelectedNode(RuleSet ruleSet){
		
		
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode) tree.getModel().getRoot());
		 int count = root.getChildCount();
         int i=0;
         // Linear scan of the root's children, comparing display names without regard to case.
         // Each non-matching child becomes the selected entity as the scan passes it. For example,
         // with children A, B, C and the argument b, A is set and then b is set once B matches.
         while (i<count) {
             DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)root.getChildAt(i);
             // The cast requires every child of the root to hold a RuleSet.
             RuleSet RuleSetObject = (RuleSet) treeNode.getUserObject();

             if (RuleSetObject.getDisplayName().compareToIgnoreCase(ruleSet.getDisplayName()) == 0) {
                 TreePath selection = new TreePath(treeNode.getPath());
                 tree.setSelectionPath(selection);
                 this.lastSelectionPath=selection;
                 // The argument, not the node's own object, becomes the selected entity.
                 this.setSelectedEntity(ruleSet);
                 break; // break from the search loop
             } else {
                 this.setSelectedEntity(RuleSetObject);
                                 
                 i++;
             }


         }
         tree.updateUI();
		
		

		
	}

	
	
	/**
	 * Load and View selected  RuleSet in Leftpanel in CmdTask.
	 * @return cmdTask 
	 */
	@SuppressWarnings("unchecked")
	@Action
	public Task<?, ?> View_Selected() {
		   logger.debug("In task viewRuleBook()");
		   
			final Map<String, Object> args = new HashMap<String, Object>();
			RuleSet ruleSetObject=null;
			TreePath path = tree.getSelectionPath();
			
			
			// A rule set leaf is passed as NEW_ENTITY. For any other node, IS_DELETE_COMMAND is
			// set only when the root has no children. With no selection, the command gets empty
			// arguments.
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node != null && node.isLeaf() && !node.isRoot()) {
					ruleSetObject = (RuleSet) node.getUserObject();
					args.put("NEW_ENTITY", ruleSetObject);
					logger.debug("Viewing ruleSet - " + ruleSetObject.getRuleSetName());
				}else{
						
						DefaultMutableTreeNode root = ((DefaultMutableTreeNode) tree.getModel().getRoot());
						
		    			if (root == null || root.getChildCount() == 0){
		    				
		    				args.put("IS_DELETE_COMMAND", true);
		    			}
				}
			}

			setBusyCursor();
			
			// The path is remembered even when it is null, which makes the next RefreshUI choose a
			// default node.
			lastSelectionPath=path;
			
			final CommandTask task = cmdMgr.getCommandTask("ViewRuleSet", args);
			// Restores the cursor made busy above and, while an added rule set is still unsaved,
			// shows the information balloon.
			task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				setDefaultCursor();
				if(addedRuleSet!=null){
					showRuleSetInformationNotification(); 
				}
			return false;

			}});		
				
			return task;
		}

	/**
	 * Add new RuleSet in existing Tree.
	 * @return cmdTask
	 */
	@Action
	public Task<?, ?> Add_New() {
		// A dirty page returns null after isPageDirty's error dialog. An invalid user returns null
		// without a message.
		if(this.isPageDirty()){
			return null;
		}
		
		logger.debug("In task addNewRuleSet()");
		if (!AuthUtility.isValidUser())
			return null;
	
		Map<String, Object> args = new HashMap<String, Object>();
		// Kept in a field so the post action can read newEntity from this task's context.
		task=cmdMgr.getCommandTask("addNewRuleSetTask", args);
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				CommandContext taskContext = task.getCommandContext();
				addedRuleSet= (RuleSet) taskContext.get("newEntity");
						
				setSelectedEntity(null);		
				if(addedRuleSet!=null){
					// The new rule set gets an ADDED_NEW_RULESET audit entry and the page is
					// marked dirty. refresh then appends it as the last node and views it.
					addedRuleSet.getRuleSetAudit().addAudit(new AuditTrailEntry (addedRuleSet.getRuleSetID(),"ADDED_NEW_RULESET",addedRuleSet.getRuleSetName(),""));
					RuleSetUtil.setRuleBookPageDirty(true, null);
					setSelectedEntity(addedRuleSet);
					refresh();
				
				}
				
				return true;
				
			
			}});
		
		return task;
		
	}
	
	
	private void showRuleSetInformationNotification(){
		// A balloon appears only when the panel is a DividerViewPanel whose right side is a
		// RightSubMenuPanel with a VariantAutoSuppressTabPanel as its first tab. Any other
		// arrangement shows nothing.
		if(rulebookPanel instanceof DividerViewPanel) {
			DividerViewPanel dividerPane = (DividerViewPanel)rulebookPanel;
			AbstractRightComponent arc = dividerPane.getRightComponent();
			if(arc instanceof RightSubMenuPanel) {
				RightSubMenuPanel submenuPanel = (RightSubMenuPanel)arc;
				List<GPRPanel> tabPanels = submenuPanel.getPanelComponents(); 
				if(tabPanels != null && tabPanels.size() > 0) {
					TabPanel vatPanel = (TabPanel) tabPanels.get(0);
					if(vatPanel instanceof VariantAutoSuppressTabPanel) {
						SCBalloonTipBox balloontipbox = new SCBalloonTipBox( ((VariantAutoSuppressTabPanel)vatPanel).getNotificationParentComp(), Messages.getMessage(152493), 2,SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP);
						balloontipbox.show();
					}

				}
			}
		}
	}
	

	/**
	 * delete seleced ruleset from Tree.
	 * @return cmdTask
	 * @throws SCDataNotAccessibleException 
	 */
	@Action
	public Task<?, ?> Delete_Selected() throws SCDataNotAccessibleException {
		   // Used rule set names are fetched before the selection is checked, so the declared
		   // exception can be thrown even when nothing would be deleted.
		   Set<String> usedRuleSet=RuleSetUtil.getUsedRuleSets();
		
			logger.debug("In task Delete_Selected()");
			// Assumes a tree selection exists, since getLastPathComponent is called on the path
			// directly.
			final DefaultMutableTreeNode curSelNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			final Map<String, Object> args = new HashMap<String, Object>();
			if (curSelNode != null && curSelNode.isLeaf() && !curSelNode.isRoot()) {
				final RuleSet ruleName = (RuleSet) curSelNode.getUserObject();
				
				// A rule set whose name is in the used set cannot be deleted. An error is shown
				// and no task is returned.
				if(usedRuleSet.contains(ruleName.getRuleSetName())){
					JOptionPane.showMessageDialog(null,Messages.applyPattern(152361, 
								new Object[] { ruleName.getDisplayName()}),Messages.getMessage(152362), JOptionPane.ERROR_MESSAGE); 
					
					return null;
				}
				
				int answer=JOptionPane.showConfirmDialog(null, Messages.applyPattern(152298,new Object[] { ruleName.getDisplayName() }), Messages.getMessage(150155), JOptionPane.YES_NO_OPTION);
				// Closing the confirmation dialog counts as No.
				if (answer == JOptionPane.CLOSED_OPTION||answer==JOptionPane.NO_OPTION)
					return null;
			
				args.put("SELECTED_RULE_SET", ruleName);
				final CommandTask task = cmdMgr.getCommandTask("deleteRuleSetTask", args);
				task.setPostCommandAction(new PostCommandAction() {
					public boolean execute() {
						// After deletion, the context gets RULE_DELETE_SUUCCESSFULLY false and
						// IS_DELETE_COMMAND true, and the tree is rebuilt. When no rule set
						// remains, Delete is disabled and the view is run again.
						CommandContext taskContext = task.getCommandContext();
						taskContext.put("RULE_DELETE_SUUCCESSFULLY", false);
					    taskContext.put("IS_DELETE_COMMAND", true);
					    refresh();
						
						DefaultMutableTreeNode root = ((DefaultMutableTreeNode) tree.getModel().getRoot());
		    			if (root == null || root.getChildCount() == 0) {
		    				rulebookPanel.enableDisableButton("Delete", false);
		    				viewRuelSetButton.doClick(MouseEvent.BUTTON1);
		    			}
						return true;
						
					
					}});
	            return task;
			} else {
				return null;
			}
		}
	
	
	
	/**
	 * Save Selected RuleSet and update in DB. 
	 * @return cmd Task
	 */
	@Action
	public Task<?, ?> Save_Selected() {
		
		// The static flag is set before the user check, so it is true even when the save is
		// refused.
		setIsSaveClicked(true);
		if (!AuthUtility.isValidUser())
			return null;
		logger.debug("In task Save_Selected()");
	
		RuleSet rs=null;
		Map<String, Object> args = new HashMap<String, Object>();
		DefaultMutableTreeNode node=(DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		if (node != null && node.isLeaf() && !node.isRoot()) {
			rs = (RuleSet) node.getUserObject();
			args.put("SELECTED_RULE_SET", rs);
		}else{
			return null;	
		}

		// An empty rule set only triggers a warning, and the save still goes ahead.
		if(rs.isEmpty()){
			JOptionPane.showMessageDialog(null, Messages.getMessage(152494),Messages.getMessage(150594),JOptionPane.WARNING_MESSAGE);
		}
		CommandTask task=cmdMgr.getCommandTask("saveRuleSetTask", args);
		final RuleSet ruleSet1=rs;
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				// After saving, the rule set is marked unloaded, so selecting it later reloads it
				// through load_RuleSet. When it was the unsaved addition, the page-wide dirty flag
				// is cleared and the addition is forgotten; otherwise only this rule set's flag is
				// cleared.
				ruleSet1.setLoaded(false);
				if(addedRuleSet!=null && addedRuleSet.equals(ruleSet1)){
					RuleSetUtil.setRuleBookPageDirty(false, null);
					addedRuleSet= null;
				}else{
					RuleSetUtil.setRuleBookPageDirty(false, ruleSet1);
				}
				
		return true;
				
			}});
return task;

	}
	
	/**
	 * do a Cancel operation on RuleSet LeftPanel 
	 * @return
	 */
	@Action
	public Task<?, ?> Cancel() {
		
		// A pending addition is discarded by dropping addedRuleSet and lastSelectionPath before
		// the rebuild, so its node disappears and the first leaf is selected.
		boolean isAdded=false;
		if(addedRuleSet!=null){
			this.lastSelectionPath=null;
			isAdded=true;
		}
		addedRuleSet=null;
		RuleSet ruleSet=null;
		
		RefreshUI();	
		// The node selected after the rebuild is the one whose dirty state is cleared and whose
		// loaded flag is reset.
		DefaultMutableTreeNode node=(DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
		if (node != null && node.isLeaf() && !node.isRoot()) {
			ruleSet = (RuleSet) node.getUserObject();
		}
		
		logger.debug("In task Cancel()");
		if(isAdded){
			RuleSetUtil.setRuleBookPageDirty(false, null);
		}else{
			RuleSetUtil.setRuleBookPageDirty(false, ruleSet);
			if(ruleSet!=null)
				ruleSet.setLoaded(false);
		}
		// refresh rebuilds again and views the selection. The work is synchronous, and null is
		// returned so no background task runs.
		refresh();		
		DefaultMutableTreeNode root = ((DefaultMutableTreeNode) tree.getModel().getRoot());
		if (root == null || root.getChildCount() == 0) {
			rulebookPanel.enableDisableButton("Delete", false);
			viewRuelSetButton.doClick(MouseEvent.BUTTON1);
			
		}
		return null;
		
		

	}
	
	
	/**
	 * Export selected RuleSet.
	 * @return
	 */
	@Action
	public Task<?, ?> Export() {
		
		Map<String, Object> args = new HashMap<String, Object>();
		logger.debug("In task Delete_Selected()");
		final DefaultMutableTreeNode curSelNode = (DefaultMutableTreeNode) tree.getSelectionPath()
				.getLastPathComponent();
		if (curSelNode != null && curSelNode.isLeaf() && !curSelNode.isRoot()) {
			RuleSet ruleSetObject=(RuleSet) curSelNode.getUserObject();
			String ruleName=ruleSetObject.getRuleSetName();
			
			// The command receives the rule set's name, not the object, along with its genome
			// build and a fixed export folder.
			args.put("SELECTED_RULE_SET",ruleName);
			args.put("GENOME_BUILD", ruleSetObject.getGenomeBuild());
			args.put("RULE_SET_EXPORT_FILE_SELECTED","C:/Users/sample_user/Downloads");
			return  MostUsedBeans.getCommandManager().getCommandTask("exportRuleSet", args);
			
			
		} else {
			return null;
		}
	}
	/**
	 * check page dirty at time of dirty to select Different RuleSet
	 * @return
	 */
	private boolean isPageDirty() {
		
		// Shows an error dialog as a side effect whenever it returns true.
		if(rulebookPanel.isbPageDirty()){
			JOptionPane.showMessageDialog(null,Messages.getMessage(150508),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
			return true;
		}
		else
			return false;
		
	}
	
	public void callSaveOnDirty() {
			// Only shows an error dialog over the main frame and does not save anything.
			JOptionPane.showMessageDialog(MainApp.mainFrame,Messages.getMessage(150728),Messages.getMessage(150198),JOptionPane.ERROR_MESSAGE);
						
		}


	public static Boolean getIsSaveClicked() {
		return isSaveClicked;
	}


	public static void setIsSaveClicked(Boolean isSaveClicked) {
		GPRRuleBookTreeView.isSaveClicked = isSaveClicked;
	}

	}
