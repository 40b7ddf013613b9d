/*
 * Shows every stored categorization template as a leaf under a hidden root in a single-selection
 * tree, and turns user actions on that tree into command tasks. Each action method first asks the
 * shared "categorizationPanel" bean whether the page is dirty. It then looks up the stored
 * template by name through the template DAO and fills a parameter map with the template and an
 * ACTION_CMD value for the command manager. Selection, the remembered last path and the inherited
 * selected entity are shared by all methods. `init` (through `getPanel`) must run before anything
 * that reads `tree`.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AbstractGPREntity;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.dialog.CategorizationCreateDialog;
import com.telvizo.genepanel.ui.dividerPane.AbstractLeftComponent;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * Registers itself as the selection listener of its own tree, so a selection change from code
 * (`RefreshUI`, `SetLastSelectedNode`, a reverted selection) runs `valueChanged` just like a user
 * click.
 */
public class GPRCatTemplTreeView extends AbstractLeftComponent implements TreeSelectionListener {

	private static final long serialVersionUID = -7038896934710283056L;

	private static final Logger logger = Logger.getLogger(GPRCatTemplTreeView.class.getName());
	/**
	 * Created in `init`; it stays null until then, so every method that reads it depends on `init`
	 * having run.
	 */
	protected JTree tree = null;

    /**
     * The path restored when a new selection is refused because the page is dirty. `refresh()`
     * reads null here as "nothing to reselect".
     */
    protected TreePath lastSelectionPath = null;

    /**
     * Root node whose user object is a message string, not a template. Every child holds a
     * `CategorizationTemplate`, and the root is hidden from view.
     */
    private DefaultMutableTreeNode top = null;

    /**
     * Hidden button bound to the `View_Selected` action. Calling `doClick` on it routes through
     * the application framework, which runs the `Task` that the action returns.
     */
    protected JButton viewTemplBtn = null;

    protected JidePopupMenu popUpAddSaveDelMenu = null;

    /**
     * Fetched once, when the instance is constructed, and used by every action to build its
     * command task.
     */
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
    
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Single selection mode makes the last selected component the one selected node, or null
        // once the selection is cleared.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        
        if(node == null) return;
        Object nodeInfo = node.getUserObject();
        // The root is hidden and holds only leaves, so "leaf and not root" means a template node.
        // With no templates the root is itself a leaf, and `isRoot` excludes it.
        if (node.isLeaf() && !node.isRoot()) {
            // Runs before the dirty check, so `selectedEntity` changes even if the selection is
            // then reverted. The revert fires this method again for the old path, which reloads
            // that template.
            displayTemplate((CategorizationTemplate) nodeInfo);
            IRightPaneLeftPaneContainer catTemplate = (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean(
                    "categorizationPanel");
            if (!catTemplate.isbPageDirty()) {
                if (viewTemplBtn != null) {
                    // Presses the hidden button for 1 ms, which runs `View_Selected` and its own
                    // dirty check.
                    viewTemplBtn.doClick(1);
                }
            } else {
                // Puts the selection back on the remembered path. If that path is null, the
                // selection is cleared and the next event returns early on the null node.
                tree.setSelectionPath(lastSelectionPath);
            }
        }
    }

    private void displayTemplate(CategorizationTemplate catTempl) {
        CategorizationTemplate catTemplate = null;
        // Looks the template up again by its name column instead of using the object cached in the
        // tree node. The selected entity is therefore the stored copy, or null when no row has
        // that name.
        IGPREntityDao daoCatTemplate = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");

        String strName = catTempl.getName();
        Map<String, String> whereClauseDataMap = new HashMap<String, String>();
        whereClauseDataMap.put(Messages.getMessage(150142), strName);
        catTemplate = (CategorizationTemplate) daoCatTemplate.getEntityByColumn(whereClauseDataMap);
        setSelectedEntity(catTemplate);
    }

    public GPRPanel getPanel() {
        // Builds the tree and its components on every call, then returns this component for the
        // caller to place.
        init();
        return this;
    }

    public void init() {
        // The label comes from a message key and is never shown, because the root is hidden below.
        top = new DefaultMutableTreeNode(Messages.getMessage(150146));

        createNodes(top);
        // Create a tree that allows one selection at a time.
        tree = new JTree(top);
        tree.setRootVisible(false);
        final TreeSelectionModel selectionModel = tree.getSelectionModel();
        // Single selection lets `getSelectionPath` and `getLastSelectedPathComponent` stand for
        // one template everywhere in the class.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Listen for when the selection changes.
        tree.addTreeSelectionListener(this);

        // A click on the tree shows the selected template, creating the hidden view button if needed.
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only one and two clicks are handled, and both the same way. A click on empty
                // space still reaches `View_Selected`, which returns null when nothing is
                // selected.
                if (e.getClickCount() == 1 || e.getClickCount() == 2) {

                    // The button is normally already made by the end of `init`. This branch only
                    // creates it if it is still missing when the click arrives.
                    if (viewTemplBtn == null) {
                        // The framework collects the `@Action` methods of this instance. The key
                        // "View_Selected" must match the method name exactly, or the button has no
                        // action.
                        ActionMap actionMap = Application.getInstance().getContext().getActionMap(GPRCatTemplTreeView.this);
                        viewTemplBtn = new JButton(Messages.getMessage(150309));
                        viewTemplBtn.setAction(actionMap.get("View_Selected"));
                        add(viewTemplBtn);
                        viewTemplBtn.setEnabled(true);
                        viewTemplBtn.setVisible(false);
                    }
                    viewTemplBtn.doClick(1);
                }
            }
        });

        // Create the scroll pane and add the tree to it.
        JScrollPane treeView = new JScrollPane(tree);
        // Sets the preferred size to 350 by 850 pixels, even though the variable is named
        // minimumSize.
        Dimension minimumSize = new Dimension(350, 850);
        treeView.setPreferredSize(minimumSize);
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        // Weights of 1.0 and BOTH fill let the scroll pane take the whole cell as the panel
        // resizes.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0);

        add(treeView, gbc);

        if (viewTemplBtn == null) {
            ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
            viewTemplBtn = new JButton(Messages.getMessage(150309));
            viewTemplBtn.setAction(actionMap.get("View_Selected"));
            gbc.gridy++;
            // Added only to carry the action; it is hidden right after, so its layout has no
            // visible effect.
            add(viewTemplBtn);
            viewTemplBtn.setEnabled(true);
            viewTemplBtn.setVisible(false);
        }
        setVisible(true);
    }

    /**
     * Create the nodes.
     */
    private static void createNodes(DefaultMutableTreeNode top) {

	// Appends one child per template in the order the DAO returns them, with no de-duplication. It
	// does not clear `top` first, so `RefreshUI` removes the old children before calling it. An
	// empty list leaves the root with no children.
	Object oTemp = null;
    IGPRFactory gprFactory = MostUsedBeans.getIgprFactoryInstance();
    IGPREntityDao igprEntityDao = gprFactory.getGPREntityDao("CategorizationTemplateDao");

	// The cast requires the DAO to hand back an `ArrayList`. Every element is then cast to
	// `CategorizationTemplate` one by one.
	ArrayList <?> allTemplates = (ArrayList <?>) igprEntityDao.getAllEntities();
	for(int  iCount = 0;iCount < allTemplates.size();iCount++)
    {
	  oTemp = (CategorizationTemplate)allTemplates.get(iCount);
	  DefaultMutableTreeNode nodeRes= new DefaultMutableTreeNode();
	  // A `JTree` labels each node with its user object's `toString`, so the label text comes from
	  // the template.
	  nodeRes.setUserObject((Object) oTemp);
	  top.add(nodeRes);
    }
    }
    
    /**
     * Chooses the last template in DAO order, fetches it again by name, stores it as the selected
     * entity and returns it. For example, with three templates the one at index 2 is used. With
     * none, the selected entity becomes null and null is returned.
     */
    public CategorizationTemplate setAndgetDisplayNode() {
        CategorizationTemplate catTempl = null;
        IGPREntityDao daoCatTemplate = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");
   
        ArrayList<CategorizationTemplate> allEntities = (ArrayList<CategorizationTemplate>)daoCatTemplate.getAllEntities();
        int iCount = allEntities.size();
        
        if (iCount == 0) {
            setSelectedEntity(null);
        } 
        else 
        {
            String strName = ((CategorizationTemplate)allEntities.get(iCount - 1)).getName();
            
            Map<String, String> whereClauseDataMap = new HashMap<String, String>();
            whereClauseDataMap.put(Messages.getMessage(150142), strName);
            catTempl = (CategorizationTemplate)daoCatTemplate.getEntityByColumn(whereClauseDataMap);
            setSelectedEntity(catTempl);
          
        }
        return catTempl;
    }

    /**
     * Left empty, so callers that ask this component to save a dirty page get nothing done.
     */
    public void callSaveOnDirty() {
        // Do nothing

    }

    public void RefreshUI() {
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
        createNodes(top);
        // The children were changed directly, without model events. Reinstalling the UI forces the
        // tree to lay out the new structure.
        tree.updateUI();
        // Returns the root itself when it has no children. Selecting that path is then ignored by
        // `valueChanged` because of its root check.
        DefaultMutableTreeNode node = ((DefaultMutableTreeNode) tree.getModel().getRoot()).getLastLeaf();
        if (node != null) {
            TreePath treePath = new TreePath(node.getPath());
            // This can fire `valueChanged`, which may open the view or revert the selection.
            // `lastSelectionPath` is assigned only afterwards, so that event still sees the
            // previous path.
            tree.setSelectionPath(treePath);
            lastSelectionPath = treePath;
        }
    }

    /**
     * Scans the root's children in order and compares names without case. The first match is
     * selected and remembered, and `catToSelect` becomes the selected entity. Each child passed
     * before the match is set as the selected entity along the way. For children A, B, C and a
     * target named "b", A is set and then B matches. With no match, the last child's cached
     * template stays selected, and with no children nothing changes.
     */
    public void SetLastSelectedNode(CategorizationTemplate catToSelect) {

        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
        int iNumOfChild = rootNode.getChildCount();
        DefaultMutableTreeNode childNode = null;

        for (int i = 0; i < iNumOfChild; i++) {

            childNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            CategorizationTemplate cat = (CategorizationTemplate) childNode.getUserObject();
            if (cat.getName().compareToIgnoreCase(catToSelect.getName()) == 0) {
                TreePath treePath = new TreePath(childNode.getPath());
                tree.setSelectionPath(treePath);
                lastSelectionPath = treePath;
                setSelectedEntity(catToSelect);
                break;
            } else {
                setSelectedEntity(cat);
            }
        }
        tree.updateUI();
    }

    private boolean isPageDirty() {
        // Dirtiness belongs to the "categorizationPanel" bean, not to this tree.
        IRightPaneLeftPaneContainer catTemplate = (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("categorizationPanel");
        if (catTemplate.isbPageDirty()) {
            // Shows an error dialog every time the page is dirty. Each action that calls this
            // method therefore both warns the user and aborts.
            JOptionPane.showMessageDialog(null, Messages.getMessage(150508), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }
    
    /**
     * The framework runs the returned `Task`; null means nothing runs. The method returns early
     * when the page is dirty, nothing is selected, or the root is selected.
     */
    @Action
    public org.jdesktop.application.Task View_Selected() {
        
        if (isPageDirty())
            return null;
        
        logger.debug("In task View_Template()");
        Map<String, Object> params = new HashMap<String, Object>();
        CategorizationTemplate catTempl = null;
        TreePath tPath = tree.getSelectionPath();
        if (tPath == null)
            return null;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tPath.getLastPathComponent();

        if (node == null || node.isRoot())
            return null;
        Object nodeInfo = node.getUserObject();
        if (node.isLeaf() && !node.isRoot()) {
            IGPREntityDao daoCatTemplate = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");
            String strName = ((CategorizationTemplate) nodeInfo).getName();

            Map<String, String> whereClauseDataMap = new HashMap<String, String>();
            whereClauseDataMap.put(Messages.getMessage(150142), strName);
            // The stored copy, found by name, is passed to the command, not the object cached in
            // the node.
            catTempl = (CategorizationTemplate) daoCatTemplate.getEntityByColumn(whereClauseDataMap);
            params.put(Messages.getMessage(150270), catTempl);
            params.put("ACTION_CMD", Messages.getMessage(150309));
            logger.debug("Viewing template - " + strName);

            // The busy cursor is set before the task is returned, and the post-command action
            // resets it once the command has run.
            setBusyCursor();
            // A view that was started becomes the path to fall back on when a later selection is
            // refused.
            lastSelectionPath = tPath;
            CommandTask task;
            task = (CommandTask) cmdMgr.getCommandTask("ViewTemplate", params);
            task.setPostCommandAction(new PostCommandAction() {

                @Override
                public boolean execute() {
                    setDefaultCursor();
                    return false;
                }
            });
            return ((Task) task);
        }
        return null;
    }
    
    

    /**
     * Opens the create dialog and reads `getNewTemplate` right after `view()`. When that yields
     * null, no command is created. Otherwise the new template becomes the selected entity before
     * the "CreateTemplate" task is returned.
     */
    @Action
    public org.jdesktop.application.Task Add_New() {
        
        if(isPageDirty())
            return null;
        
        logger.debug("In task Add_New_Template()");
        CategorizationCreateDialog newTemplateDlg = new CategorizationCreateDialog( "Default Categorization");
        newTemplateDlg.view();

        Map<String, Object> params = new HashMap<String, Object>();
        CategorizationTemplate refSetMetaData = newTemplateDlg.getNewTemplate();
        if (refSetMetaData != null) {
            params.put(Messages.getMessage(150270), refSetMetaData);
            params.put("ACTION_CMD", Messages.getMessage(150136));
            setSelectedEntity(refSetMetaData);

            CommandTask task;
            task = (CommandTask) cmdMgr.getCommandTask("CreateTemplate", params);
            logger.debug("Creating new template - " + refSetMetaData.getName());
            return (Task) task;
        }
        return null;
    }
    
    /**
     * Needs a selected template and shows an error when there is none. The stored copy is fetched
     * by name, and its name seeds the dialog. Whatever template the dialog yields is sent to
     * "SaveTemplateAs" and also becomes the selected entity.
     */
    @Action
    public org.jdesktop.application.Task Save_As() {
        
        if(isPageDirty())
            return null;
        
        logger.debug("In task Save_Template()");
        TreePath tPath = tree.getSelectionPath();
        DefaultMutableTreeNode node = tPath == null ? null : (DefaultMutableTreeNode) tPath.getLastPathComponent();
        if (node == null || node.isRoot()) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150148), Messages.getMessage(150153), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        Object nodeInfo = node.getUserObject();
        if (node.isLeaf() && !node.isRoot()) {

            IGPREntityDao daoCatTemplate = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");
            String strName = ((CategorizationTemplate) nodeInfo).getName();
            Map<String, String> whereClauseDataMap = new HashMap<String, String>();
            whereClauseDataMap.put(Messages.getMessage(150142), strName);
            CategorizationTemplate origCatTempl = (CategorizationTemplate) daoCatTemplate.getEntityByColumn(whereClauseDataMap);

            CategorizationCreateDialog newTemplateDlg = new CategorizationCreateDialog(origCatTempl.getName());
            newTemplateDlg.view();

            Map<String, Object> params = new HashMap<String, Object>();
            CategorizationTemplate refSetMetaData = newTemplateDlg.getNewTemplate();
            if (refSetMetaData != null) {
                params.put(Messages.getMessage(150270), refSetMetaData);
                params.put("ACTION_CMD", Messages.getMessage(150137));
                setSelectedEntity(newTemplateDlg.getNewTemplate());

                CommandTask task = (CommandTask) cmdMgr.getCommandTask("SaveTemplateAs", params);
                logger.debug("Saving template - " + refSetMetaData.getName());
                return ((Task) task);
            }
        }
        return null;
    }
    
    /**
     * Guards run in this order: dirty page, a selection, the user's role, global owner, analysis
     * methods that block, jobs that use the template, confirmation, and the default name. Only
     * then are methods reassigned, the row deleted and a "DeleteTemplate" task returned.
     */
    @Action
    public org.jdesktop.application.Task Delete_Selected() {
       
        if(isPageDirty())
            return null;
        
        logger.debug("In Task Delete_Template()");
        TreePath tPath = tree.getSelectionPath();
        DefaultMutableTreeNode node = tPath == null ? null : (DefaultMutableTreeNode) tPath.getLastPathComponent();
        Map<String, Object> params = new HashMap<String, Object>();
        if (node == null || node.isRoot()) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150148), Messages.getMessage(150161), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        Object nodeInfo = node.getUserObject();
        if (node.isLeaf() && !node.isRoot()) {

            try {
                // A null user info or null role throws here. The catch below logs a warning and
                // aborts the delete.
                UserInfo userInfo = MostUsedBeans.getUserInfo();
                // Users with the role "Scientist" or "Technician", in any case, get an error and
                // cannot delete.
                if(userInfo.getRole().equalsIgnoreCase("Scientist") || userInfo.getRole().equalsIgnoreCase("Technician")){
                    JOptionPane.showMessageDialog(null,Messages.getMessage(151066),Messages.getMessage(150161),JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            } catch (Exception e) {
                logger.warn("Exception white checking the user role. "+e.getMessage());
                return null;
            }
            
            CategorizationTemplate catToDelete = (CategorizationTemplate) nodeInfo;
            // Templates whose owner ID is exactly "GLOBAL" can never be deleted.
            if (catToDelete.getOwnerID().equals("GLOBAL")) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150641), Messages.getMessage(150161), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            String strName = catToDelete.getName();
            IGPRFactory igprFactoryInstance = MostUsedBeans.getIgprFactoryInstance();
            IGPREntityDao igprEntityDao = igprFactoryInstance.getGPREntityDao("AnalysisMethodDao");
            
            ArrayList<?> allEntities = (ArrayList<?>) igprEntityDao.getAllEntities();
            AnalysisMethod amToReset = null;
            // Categorization settings given to methods that used the deleted template
            Properties newParamMap = new Properties();
            newParamMap.put(IParameters.TEMPLATE_NAME, "Default Categorization");
            newParamMap.put(IParameters.SELECTED_CATEGORIES, "");
             
            // The first method with that exact name wins. If none is found, the defaults above
            // stay.
            for (int i = 0; i < allEntities.size(); i++) {
            	amToReset = (AnalysisMethod) allEntities.get(i);
            	if (amToReset.getName().equals("Default HaloPlex Method")){
            		newParamMap.put(IParameters.TEMPLATE_NAME, amToReset.getParamMap().get(IParameters.TEMPLATE_NAME));
            		newParamMap.put(IParameters.SELECTED_CATEGORIES, amToReset.getParamMap().get(IParameters.SELECTED_CATEGORIES));
            		break;
            	}
            }
                      
            int iNumberOfMethod = allEntities.size();
            if (iNumberOfMethod > 0) {
                for (int i = 0; i < allEntities.size(); i++) {
                    AnalysisMethod am = (AnalysisMethod) allEntities.get(i);
                    Properties entParamMap = am.getParamMap();
                    // A method blocks the delete when its impact flag is the string "true" and its
                    // template name equals this name exactly, with case counted. For example, flag
                    // "true" plus the same name aborts, while flag "false" lets the method be
                    // reassigned later.
                    if (entParamMap.containsKey(IParameters.MUTATION_IMPACT_FLAG)
                            && entParamMap.get(IParameters.MUTATION_IMPACT_FLAG) != null
                            && entParamMap.get(IParameters.MUTATION_IMPACT_FLAG).equals(Boolean.TRUE.toString())
                            && entParamMap.containsKey(IParameters.TEMPLATE_NAME)
                            && entParamMap.get(IParameters.TEMPLATE_NAME) != null
                            && entParamMap.get(IParameters.TEMPLATE_NAME).equals(strName)) {
                        JOptionPane.showMessageDialog(null, Messages.getMessage(150640), Messages.getMessage(150161), JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                }
            }

            IGPREntityDao igprJobEntityDao = igprFactoryInstance.getGPREntityDao("JobDao");
            @SuppressWarnings("unchecked")
            List<String> listUsedCat = (List<String>) (List<?>) igprJobEntityDao.getEntityData(null, "GET_LIST_OF_USED_CAT_FROM_JOB_PROPERTIES", null);

            for (String oValue : listUsedCat) {
                if (oValue != null && !oValue.trim().isEmpty()) {
                    List<?> strList = PipelineUtil.convertStringToList(oValue,  ",");
                    if(strList.contains(strName)) {
                        JOptionPane.showMessageDialog(null, Messages.getMessage(152386), Messages.getMessage(150161), JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                }
            }
            
            int value = JOptionPane.showConfirmDialog(null, Messages.applyPattern(150156, new Object[] { strName }), Messages.getMessage(150155), JOptionPane.YES_NO_OPTION);
            // Any answer other than No or closing the dialog, which here means Yes, continues the
            // delete.
            if (value == JOptionPane.NO_OPTION || value == JOptionPane.CLOSED_OPTION) {
                return null;
            }

            // This check runs after the confirmation. The default template is refused by exact
            // name, whoever owns it.
            if(strName.equals("Default Categorization"))
            {
            	JOptionPane.showMessageDialog(null, "Deletion of default categorization is not allowed.", Messages.getMessage(150161), JOptionPane.ERROR_MESSAGE);
            	return null;
            }
            
            if (iNumberOfMethod > 0) {
                for (int i = 0; i < allEntities.size(); i++) {
                    amToReset = (AnalysisMethod) allEntities.get(i);
                    Properties entParamMap = amToReset.getParamMap();
                    // Only methods that have the impact flag set to something other than "true",
                    // and that use this template, are rewritten. Methods with the flag "true"
                    // already stopped the delete above, and methods without the flag key are left
                    // unchanged.
                    if (entParamMap.containsKey(IParameters.MUTATION_IMPACT_FLAG)
                            && entParamMap.get(IParameters.MUTATION_IMPACT_FLAG) != null
                            && !entParamMap.get(IParameters.MUTATION_IMPACT_FLAG).equals(Boolean.TRUE.toString())
                            && entParamMap.containsKey(IParameters.TEMPLATE_NAME)
                            && entParamMap.get(IParameters.TEMPLATE_NAME) != null
                            && entParamMap.get(IParameters.TEMPLATE_NAME).equals(strName)) {
                    	// The same replacement settings object is written to every matching method
                    	// through the column named by a message key.
                    	igprEntityDao.updateEntityData(amToReset.getId(), Messages.getMessage(150204),
                    			newParamMap,null);
                        
                    }
                }
            }
            
            IGPREntityDao daoCatTemplate = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");

            Map<String, String> whereClauseDataMap = new HashMap<String, String>();
            whereClauseDataMap.put(Messages.getMessage(150142), strName);
    
            // The row is removed here, before the returned task runs. The task only gets the
            // action command and the template to show next.
            daoCatTemplate.deleteEntityByColumnValue(whereClauseDataMap);

            params.put("ACTION_CMD", Messages.getMessage(150139));
            CategorizationTemplate newCatTemp = null;
            // The last remaining template in DAO order becomes the one to show, or null when none
            // are left.
            newCatTemp = setAndgetDisplayNode();
            params.put(Messages.getMessage(150270), newCatTemp);
            logger.debug("Deleting template - " + strName);
            return ((Task) cmdMgr.getCommandTask("DeleteTemplate", params));
        }
        return null;
    }
    
    
    @Action
    public org.jdesktop.application.Task Refresh() {
        
        if (isPageDirty())
            return null;
        logger.debug("Refreshing the view");
        setBusyCursor();
        Map<String, Object> params = new HashMap<String, Object>();
        CommandTask task;
        params.put("ACTION_CMD", Messages.getMessage(150139));
        CategorizationTemplate newCatTemp = null;
        newCatTemp = setAndgetDisplayNode();
        params.put(Messages.getMessage(150270), newCatTemp);

        task = (CommandTask) cmdMgr.getCommandTask("RefreshTemplatePanel", params);
        task.setPostCommandAction(new PostCommandAction() {

            @Override
            public boolean execute() {
                setDefaultCursor();
                return false;
            }
        });
        return ((Task) task);
    }

    public void refresh() {

        // When the selected template no longer exists by name, the remembered path is cleared. A
        // dirty page also shows a second message after the one from `isPageDirty`.
        CategorizationTemplate old = (CategorizationTemplate) getSelectedEntity();
        if (old != null) {
            IGPREntityDao daoRefSetMetaData = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("CategorizationTemplateDao");
            Map<String, String> whereClauseDataMap = new HashMap<String, String>();
            whereClauseDataMap.put(Messages.getMessage(150142), old.getName());
            CategorizationTemplate found = null;
            found = (CategorizationTemplate) daoRefSetMetaData.getEntityByColumn(whereClauseDataMap);
            if (found == null) {
                if (isPageDirty()) {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(150997), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                }
                lastSelectionPath = null;
            }
        }
        // The branch is chosen before `RefreshUI` runs, even though `RefreshUI` itself sets a new
        // remembered path. Only the second branch tries to reselect the old template, by name.
        if (lastSelectionPath == null) {
            RefreshUI();
            this.updateUI();
        } else {
            RefreshUI();
            if (old != null) {
                SetLastSelectedNode(old);
            }
            this.updateUI();
        }
    }

    /**
     * Rebuilds the tree, which selects its last leaf, and makes the last DAO template the selected
     * entity. It then writes that template and the action command into the chain context for later
     * commands to read.
     */
    public void refresh(Context context) {
        RefreshUI();
        CategorizationTemplate newCatTemp = null;
        newCatTemp = setAndgetDisplayNode();
        context.put(Messages.getMessage(150270), newCatTemp);
        context.put("ACTION_CMD", Messages.getMessage(150139));
        this.updateUI();
    }
    
    @Override
    public AbstractGPREntity getSelectedEntity() {
        // Reads the `selectedEntity` field that this class does not declare and so gets from the
        // base class.
        return selectedEntity;
    }

    @Override
    public void setSelectedEntity(AbstractGPREntity selectedEntity) {
        // Writes the same inherited field. Every lookup and action in this class sets the current
        // template through here.
        this.selectedEntity = selectedEntity;
    }
    
}
