/*
 * Builds a Swing tree of analysis methods loaded through AnalysisMethodDao, filed under
 * workflow-type category nodes, and drives the right-hand analysis method panel from its
 * selection. A selection change or a click on a method leaf re-reads that method by name and
 * programmatically clicks a hidden button bound to View_Selected, which returns a "ViewMethod"
 * command task. Each @Action method except Export first asks the "analysisMethodPanel" bean
 * whether it has unsaved changes and returns null when it does. The other actions build a
 * parameter map and hand it to the shared CommandManager. init must run before anything that
 * touches tree, and the rebuild methods restore selection from lastSelectionPath or the static
 * selectedNodePath filled by createNodes.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AbstractGPREntity;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.ui.dialog.AnalysisMethodCreateDialog;
import com.telvizo.genepanel.ui.dividerPane.AbstractLeftComponent;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

public class GPRAnalysisMethodTreeView extends AbstractLeftComponent implements TreeSelectionListener {
    private static final long     serialVersionUID = 3634842167101186366L;

    protected static final Logger logger           = Logger.getLogger(GPRAnalysisMethodTreeView.class.getName());
    protected JTree               tree;
    /**
     * Path of the last method whose view task was started; valueChanged reverts to it when the
     * right pane is dirty, and refresh treats null here as the signal not to reselect the previous
     * method by name.
     */
    protected TreePath            lastSelectionPath;
    protected JidePopupMenu       popUpAddDelMenu  = null;
    /**
     * Hidden button whose action is View_Selected; calling doClick on it is how both selection
     * changes and mouse clicks start the view, so it stays null until init or the first click
     * creates it.
     */
    protected JButton            viewMethodBtn    = null;
    private CommandManager        cmdMgr           = null;
    /**
     * Root node passed to the JTree in init, so it is the same object as the model root that
     * RefreshUI empties and refills.
     */
    private DefaultMutableTreeNode top;
    /**
     * Static, so it is shared by all instances and survives rebuilds; createNodes sets it only
     * when a method's id equals the id stored in the local user settings.
     */
    private static TreeNode[] selectedNodePath;

    public GPRAnalysisMethodTreeView() {
        lastSelectionPath = null;
        // Fetched once here; every action method builds its task through this manager.
        cmdMgr = MostUsedBeans.getCommandManager();
    }

    /**
     * Category nodes are not targets: selecting a non-empty one moves the selection to its first
     * child, which fires this listener again for that child. For a leaf holding an AnalysisMethod,
     * the entity is reloaded by name and then the view is opened, or the selection is pushed back
     * when the page has unsaved changes.
     */
    @Override
    public void valueChanged(TreeSelectionEvent tse) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Null when the selection has been cleared, for example after a selected node is removed
        // from the model.
        if (node == null) {
            return;
        }
        Object dataTmp = node.getUserObject();

        // A category with no methods is itself a leaf and holds a String, so it falls to the else
        // branch and nothing happens; a non-leaf always has a child, so getChildAt(0) cannot fail.
        if (!node.isLeaf()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(0);
            if (!child.isRoot()) {
                Object object = child.getUserObject();
                final TreePath path = new TreePath(child.getPath());
                // Changing the selection here re-enters valueChanged with the child node.
                tree.setSelectionPath(path);
            }
        } else {
            // leaf selected
            if (!node.isRoot() && dataTmp instanceof AnalysisMethod) {
                // This runs before the dirty check, so the selected entity is updated in both
                // branches below.
                displayTemplate((AnalysisMethod) dataTmp);
                final IRightPaneLeftPaneContainer data =
                                                       (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
                boolean bPageDirty = data.isbPageDirty();
                if (!bPageDirty) {
                    if (viewMethodBtn != null) {
                        // doClick(1) presses the button for one millisecond and fires
                        // View_Selected at once; that action checks the dirty flag again.
                        viewMethodBtn.doClick(1);
                    }
                } else {
                    // Reverting fires this listener once more for the old node, which is still
                    // dirty, so it sets the same path again and no further event follows. A null
                    // lastSelectionPath clears the selection instead, and the null check above
                    // ends that call.
                    tree.setSelectionPath(lastSelectionPath);
                }
            }
        }

    }

    /**
     * Reads the method by name through getEntityByColumn, keyed by the Messages.getMessage(150159)
     * string, and stores the first row as the selected entity; it needs at least one row to come
     * back or get(0) throws.
     */
    private void displayTemplate(AnalysisMethod dataTmp)

    {
        String method = dataTmp.getName();
        IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
        Map<String, Object> paramValueMap = new HashMap<String, Object>();
        paramValueMap.put(Messages.getMessage(150159), method);
        ArrayList<AnalysisMethod> results = (ArrayList<AnalysisMethod>) dao.getEntityByColumn(paramValueMap);
        AnalysisMethod activeMethod = results.get(0);
        this.setSelectedEntity(activeMethod);
    }

    /**
     * Builds the tree on every call and returns this component itself as the panel.
     */
    public GPRPanel getPanel() {
        init();
        return this;
    }

    /**
     * Initialize the analysis method tree on the left
     */
    public void init() {
        top = new DefaultMutableTreeNode(Messages.getMessage(150147));
        // Fills the five categories and may set selectedNodePath as a side effect.
        createNodes(top);
        tree = new JTree(top);
        // The root label is never shown, so users see the category nodes as top-level entries.
        tree.setRootVisible(false);
        // Single selection is what valueChanged and the actions rely on, since they read only one
        // selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        // Clicking the node that is already selected fires no selection event, so this listener
        // triggers the view for one or two clicks; three or more clicks are ignored.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 1 ||
                    me.getClickCount() == 2) {

                    // If a click arrives before init has built the button, it is created here and
                    // added without constraints, still hidden.
                    if (viewMethodBtn == null) {
                        ApplicationContext appContext = Application.getInstance().getContext();
                        ActionMap actionMap = appContext.getActionMap(GPRAnalysisMethodTreeView.this);
                        viewMethodBtn = new JButton(Messages.getMessage(150311));

                        // setAction copies the action's name onto the button, so setText
                        // afterwards puts the message label back.
                        viewMethodBtn.setAction(actionMap.get("View_Selected"));
                        viewMethodBtn.setText(Messages.getMessage(150311));
                        add(viewMethodBtn);
                        viewMethodBtn.setEnabled(true);
                        // Kept invisible; it exists only to be clicked from code.
                        viewMethodBtn.setVisible(false);
                    }
                    viewMethodBtn.doClick(1);

                }
            }

        });
        JScrollPane pane = new JScrollPane(tree);
        // Preferred size is 350 by 850 pixels and minimum 100 by 400.
        pane.setPreferredSize(new Dimension(350, 850));
        pane.setMinimumSize(new Dimension(100, 400));
        pane.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new GridBagLayout());
        // Cell (0,0) with weights 1.0 in both directions and BOTH fill, so the scroll pane takes
        // all spare space; no insets or padding.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                      new Insets(0, 0, 0, 0), 0, 0);
        add(pane, c);
        // On the first init the button is placed one row below the tree by reusing c with gridy 1;
        // later calls keep the existing button and do not add it again.
        if (viewMethodBtn == null) {
            ApplicationContext appContext = Application.getInstance().getContext();
            ActionMap actionMap = appContext.getActionMap(this);
            viewMethodBtn = new JButton(Messages.getMessage(150311));
            viewMethodBtn.setAction(actionMap.get("View_Selected"));
            viewMethodBtn.setText(Messages.getMessage(150311));
            c.gridy++;
            add(viewMethodBtn, c);
            viewMethodBtn.setEnabled(true);
            viewMethodBtn.setVisible(false);
        }
        setVisible(true);
    }

    /**
     * Loads all methods and files each one by its workflow-type string:
     * SINGLE_SAMPLE_ANALYSIS_METHOD and HALO go to the first category,
     * TUMOR_NORMAL_ANALYSIS_METHOD to the second, TRIO_ANALYSIS_METHOD to the third,
     * CNV_ANALYSIS_METHOD to the fourth and AIO_ANALYSIS_METHOD to the fifth. A node whose type
     * matches none of these is created but attached to no category.
     */
    private static void createNodes(DefaultMutableTreeNode top) {
        AnalysisMethod dataAnlysisMethod = null;
        IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
        ArrayList<AnalysisMethod> r = (ArrayList<AnalysisMethod>) dao.getAllEntities();
        // Id of the method remembered in local user settings; it is compared with getId, not with
        // the name.
        String sSelectedAnalysisMethod = (String) MainApp.getLocalUserSetting()
                                                         .get("LAST_SELECTED_ANALYSIS_METHOD");
        DefaultMutableTreeNode category1 = new DefaultMutableTreeNode(Messages.getMessage(151373)),
                               category2 = new DefaultMutableTreeNode(Messages.getMessage(151374)),
                               category3 = new DefaultMutableTreeNode(Messages.getMessage(151375)),
                               category4 = new DefaultMutableTreeNode(Messages.getMessage(151750)),
                               category5 = new DefaultMutableTreeNode(Messages.getMessage(152663)),
                               category6 = new DefaultMutableTreeNode("UnKnown Type");

        // Only five categories are attached, in this fixed order, and the tree's top level is
        // always these five nodes.
        top.add(category1);
        top.add(category2);
        top.add(category3);
        top.add(category4);
        top.add(category5);
        // Nodes are appended in DAO order, so each category keeps the order the DAO returned.
        for (int i = 0; i < r.size(); i++) {
            DefaultMutableTreeNode node;
            dataAnlysisMethod = (AnalysisMethod) r.get(i);

            node = new DefaultMutableTreeNode(dataAnlysisMethod);
            AnalysisMethodType afType = dataAnlysisMethod.getMetohdType();
            // Methods whose method type is UNKNOWN are skipped before any category is chosen.
            if (afType.equals(AnalysisMethodType.UNKNOWN)) continue;

            if (dataAnlysisMethod.getWfType().equals("SINGLE_SAMPLE_ANALYSIS_METHOD")
                // this is added for HaloPlex workflow
                || dataAnlysisMethod.getWfType().equals("HALO")) {
                category1.add(node);
            } else if (dataAnlysisMethod.getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD"))
                category2.add(node);
            else if (dataAnlysisMethod.getWfType().equals("TRIO_ANALYSIS_METHOD"))
                category3.add(node);
            else if (dataAnlysisMethod.getWfType().equals("CNV_ANALYSIS_METHOD"))
                category4.add(node);
            else if (dataAnlysisMethod.getWfType().equals("AIO_ANALYSIS_METHOD"))
                category5.add(node);
            // The last matching method wins. For a filed node, getPath is three long, for example
            // [top, second category, node], and RefreshUI selects that path.
            if (sSelectedAnalysisMethod != null && sSelectedAnalysisMethod
                                                                          .equals(dataAnlysisMethod.getId()))
                selectedNodePath = node.getPath();
        }

    }

    /**
     * Returns the display node, which is just the last node
     */
    public AnalysisMethod setAndgetDisplayNode() {
        // Makes the last method in DAO order the selected entity and returns it, so methods A, B
        // and C give C; with no methods the selected entity is set to null and null is returned.
        AnalysisMethod dataAnlysisMethod = null;
        IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
        ArrayList<AnalysisMethod> r = (ArrayList<AnalysisMethod>) dao.getAllEntities();

        int count = r.size();
        if (count == 0)
            this.setSelectedEntity(dataAnlysisMethod);
        else {
            dataAnlysisMethod = (AnalysisMethod) r.get(count - 1);
            this.setSelectedEntity(dataAnlysisMethod);
        }
        return dataAnlysisMethod;
    }

    /**
     * Needs init to have run, or tree is null. Each selection set below fires valueChanged, which
     * may start the view task or revert if the page is dirty.
     */
    public void RefreshUI() {
        // Remove all nodes to be re-added.
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
        // Add all nodes to list
        createNodes(top);
        // Make tree ask for the data to show.
        tree.updateUI();
        // Select the last selected analysis method.
        if (selectedNodePath != null) {
          TreePath path = new TreePath(selectedNodePath);
          tree.setSelectionPath(path);
          // lastSelectionPath is assigned only after setSelectionPath, so while valueChanged runs
          // it still holds the previous path.
          lastSelectionPath = path;
        }else {
            // No remembered selection: select the last leaf in the root.
            DefaultMutableTreeNode lastLeaf = ((DefaultMutableTreeNode) tree.getModel().getRoot()).getLastLeaf();
            if (lastLeaf != null) {
              final TreePath path = new TreePath(lastLeaf.getPath());
              tree.setSelectionPath(path);
              lastSelectionPath = path;
            }
        }
    }

    /**
     * Searches every category for a method whose name matches dataTmp ignoring case, so "abc"
     * matches "ABC". On a match it selects that node, records lastSelectionPath, stores dataTmp
     * rather than the tree's object as selected entity, and leaves both loops through the labelled
     * break.
     */
    public void SetLastSelectedNode(AnalysisMethod dataTmp) {

        String name, curName;
        int k;

        // Requires the tree built by init.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        int count = root.getChildCount();
        search:
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode category = (DefaultMutableTreeNode) root.getChildAt(i);
            for (int j = 0; j < category.getChildCount(); j++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) category.getChildAt(j);
                // Every node below a category holds an AnalysisMethod, so this cast holds.
                AnalysisMethod data = (AnalysisMethod) node.getUserObject();
                name = dataTmp.getName();

                curName = data.getName();
                k = curName.compareToIgnoreCase(name); // compare 2 method names
                if (k == 0) {
                    final TreePath path = new TreePath(node.getPath());
                    tree.setSelectionPath(path);
                    lastSelectionPath = path;
                    this.setSelectedEntity(dataTmp);
                    break search;
                }
                // Each non-matching node visited becomes the selected entity in turn, so without a
                // match the last node checked remains selected.
                this.setSelectedEntity(data);
            }
        }

        tree.updateUI();

    }

    /**
     * When the analysis method panel reports unsaved changes, shows a modal error dialog and
     * returns true so the caller can abort. With a null parent, JOptionPane places the dialog on a
     * default frame.
     */
    private static boolean isPageDirty() {

        JFrame frameHDP = null;
        final IRightPaneLeftPaneContainer data =
                                               (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("analysisMethodPanel");
        boolean bPageDirty = data.isbPageDirty();

        if (bPageDirty) {
            JOptionPane.showMessageDialog(frameHDP,
                                          Messages.getMessage(150508),
                                          Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;

    }

    /**
     * A returned Task is run by the application framework, and null means nothing runs. The method
     * is re-read by name so the command gets the stored entity and not the tree's copy.
     */
    @Action
    public Task View_Selected()

    {
        Boolean isDirty = isPageDirty();
        if (isDirty) return null;
        logger.debug("In task View_Method()");
        Object dataTmp = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        final TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node != null &&
            !node.isRoot()) {
            dataTmp = node.getUserObject();
        } else
            return null;
        // Category nodes end here with null, because they are non-leaf or hold a String.
        if (node.isLeaf() && !node.isRoot() && dataTmp instanceof AnalysisMethod) {
            IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
            String method = ((AnalysisMethod) dataTmp).getName();
            Map<String, Object> paramValueMap = new HashMap<String, Object>();
            paramValueMap.put(Messages.getMessage(150159), method);

            ArrayList<AnalysisMethod> results = (ArrayList<AnalysisMethod>) dao.getEntityByColumn(paramValueMap);
            AnalysisMethod activeMethod = results.get(0);

            map.put(Messages.getMessage(150296), activeMethod);
            map.put("ACTION_CMD", Messages.getMessage(150311));
            logger.debug("Viewing Analysis Method - " + method);
            this.setBusyCursor();
            // lastSelectionPath changes only once a view is actually started; this is the path
            // valueChanged reverts to.
            lastSelectionPath = path;
            CommandTask cmdTask = cmdMgr.getCommandTask("ViewMethod", map);
            // Restores the default cursor after the command, undoing the busy cursor set just
            // above.
            cmdTask.setPostCommandAction(new PostCommandAction() {
                @Override
                public boolean execute() {
                  setDefaultCursor();
                    return false;
                }
            });
            return (Task) cmdTask;
        }
        return null;
    }

    /**
     * Requires a clean page and a valid user. The method from the create dialog goes into the map;
     * a null method ends the action without a task.
     */
    @Action
    public Task Add_New()

    {
        Boolean isDirty = isPageDirty();
        if (isDirty) return null;
        logger.debug("In task Create_Method()");
        if (!AuthUtility.isValidUser()) return null;

        HashMap<String, Object> map = new HashMap<String, Object>();
        AnalysisMethodCreateDialog d = new AnalysisMethodCreateDialog();
        d.view();
        AnalysisMethod dataTmp = (AnalysisMethod) d.getMethod();

        if (dataTmp == null) return null;

        map.put(Messages.getMessage(150296), dataTmp);
        map.put("ACTION_CMD", Messages.getMessage(150140));
        logger.debug("Creatiing Method -" + dataTmp.getName());

        // create the command task
        CommandTask cmdTask = cmdMgr.getCommandTask("CreateMethod", map);
        return (Task) cmdTask;
    }

    /**
     * Guards run in this order: nothing selected, GLOBAL owner, a job using the method, a
     * single-sample method referenced in workflow parameters, user confirmation, the "Default
     * HaloPlex Method" name. Only then are the rows deleted, the node removed and a "DeleteMethod"
     * task returned.
     */
    @Action
    public Task Delete_Selected()

    {
        Boolean isDirty = isPageDirty();
        if (isDirty) return null;
        logger.debug("In task Delete_Method()");
        HashMap<String, Object> map = new HashMap<String, Object>();
        Object dataTmp = null;

        final TreePath path = tree.getSelectionPath();

        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node != null &&
            !node.isRoot()) {
            dataTmp = node.getUserObject();
        } else {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150149),
                                          Messages.getMessage(150162),
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }
        if (node.isLeaf() &&
            !node.isRoot() && dataTmp instanceof AnalysisMethod) {
            AnalysisMethod methodTmp = (AnalysisMethod) dataTmp;
            String mName = methodTmp.getOwnerID();

            // Methods owned by "GLOBAL" cannot be deleted from here.
            if (mName.equals("GLOBAL")) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(150642),
                                              Messages.getMessage(150162),
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
            //check if this analysis method has any associated job
            IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao");
            String am_name = methodTmp.getName();
            Map<String, Object> h_params = new HashMap<String, Object>();
            h_params.put("METHOD_NAME", am_name);
            // A non-empty job id means at least one job uses this method, so deletion is refused.
            String job_id = (String)dao.getEntityData(null, "GET_JOB_ID_USING_ANALYSIS_METHOD", h_params);
            if (job_id != null && !job_id.isEmpty()) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(151012, new Object[]{am_name}),
                                              Messages.getMessage(150162),
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
            //check if this analysis method has reference in GPR_WF_PARAMS for workflow 'SINGLE_SAMPLE_ANALYSIS_METHOD'
            if (methodTmp.getWfType().equals("SINGLE_SAMPLE_ANALYSIS_METHOD")) {
                dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
                h_params = new HashMap<String, Object>();
                h_params.put("ANALYSIS_METHOD_NAME", am_name);
                // A non-zero count means workflow parameters still name this method; the refusal
                // uses the same message pattern as the job check.
                int sc_count = ((Integer) dao.getEntityData(null, "SELECT_WORKFLOW_ID_FROM_GPR_WF_PARAMS_WHERE_PARAM_NAME_IN_AND_ANALYSIS_METHOD_NAME_IS", h_params)).intValue();
                if (sc_count != 0) {
                    JOptionPane.showMessageDialog(null, Messages.applyPattern(151012, new Object[]{am_name}),
                                                  Messages.getMessage(150162),
                                                  JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            }

            int n = JOptionPane.showConfirmDialog(null,
                                                  Messages.applyPattern(150157,
                                                                        new Object[]{am_name}),
                                                  Messages.getMessage(150155),
                                                  JOptionPane.YES_NO_OPTION);

            // JOptionPane.NO_OPTION is 1 and CLOSED_OPTION is -1, so only YES (0) goes on.
            if (n == 1 || n == -1) return null;
            map.put("ACTION_CMD", Messages.getMessage(150139));

            IGPREntityDao dao1 = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");

            // This name check comes after the confirmation, so the user confirms first and is then
            // refused.
            if (am_name.equals("Default HaloPlex Method")) {
                JOptionPane.showMessageDialog(null, Messages.getMessage(151974),
                                              Messages.getMessage(150162),
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
            Map<String, Object> paramValueMap = new HashMap<String, Object>();
            paramValueMap.put(Messages.getMessage(150159), am_name);

            // The rows are deleted here on the calling thread, before any task exists; the
            // returned task only receives the new display entity.
            dao1.deleteEntityByColumnValue(paramValueMap); // Delete from Db
            // Runs after the delete, so the deleted method is no longer listed and the last
            // remaining method becomes the selected entity.
            AnalysisMethod dataTmp1 = setAndgetDisplayNode();
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // Removing the node through the model fires removal events, so JTree drops it from the
            // selection and valueChanged sees null and returns.
            model.removeNodeFromParent(node);
            logger.debug("Deleted Method" + am_name);
            map.put(Messages.getMessage(150296), dataTmp1);
            // The parent is the category; selecting it makes valueChanged move to the category's
            // first remaining method, or do nothing if the category is now empty.
            tree.setSelectionPath(path.getParentPath());
            return (Task) cmdMgr.getCommandTask("DeleteMethod", map);
        }
        return null;
    }

    @Action
    public Task Import() {
        System.out.println("import selected");
        Boolean isDirty = isPageDirty();
        if (isDirty) return null;
        logger.debug("In task ImportAnalysisMethod()");
        // Needs a clean page and a valid user; the import command gets an empty map.
        if (!AuthUtility.isValidUser()) return null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        return (Task) cmdMgr.getCommandTask("OPEN_ANALYSIS_IMPORT_DLG", map);
    }

    @Action
    public Task<?, ?> Export()

    {

        // The only action that does not check the dirty page first.
        HashMap<String, Object> map = new HashMap<String, Object>();
        Object dataTmp = null;
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node != null &&
            !node.isRoot()) {
            dataTmp = node.getUserObject();
        } else {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150149),
                                          Messages.getMessage(150162),
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }
        if (node.isLeaf() &&
            !node.isRoot() && dataTmp instanceof AnalysisMethod) {
            map.put(Messages.getMessage(150296), (AnalysisMethod) dataTmp);
            CommandTask cmdTask = cmdMgr.getCommandTask("exportMethod", map);
            // After the export command, an information dialog is shown to the user.
            cmdTask.setPostCommandAction(new PostCommandAction() {
                @Override
                public boolean execute() {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(151655),
                                                  Messages.getMessage(150075),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    return true;
                }
            });

            return (Task) cmdTask;
        } else {
            return null;
        }

    }

    @Action
    public Task Refresh() {
        Boolean isDirty = isPageDirty();
        if (isDirty) return null;

        logger.debug("Refreshing the Analysis Method view");
        this.setBusyCursor();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ACTION_CMD", Messages.getMessage(150139));
        // The last method in DAO order becomes the entity passed to "RefreshMethodPanel", whatever
        // was selected before.
        AnalysisMethod dataTemp = setAndgetDisplayNode();
        map.put(Messages.getMessage(150296), dataTemp);

        CommandTask cmdTask = cmdMgr.getCommandTask("RefreshMethodPanel", map);
        cmdTask.setPostCommandAction(new PostCommandAction() {
            @Override
            public boolean execute() {
                setDefaultCursor();
                return false;
            }
        });
        return (Task) cmdTask;

    }

    /**
     * If the selected method no longer exists by name, lastSelectionPath is cleared so the rebuild
     * falls back to the remembered or last leaf. Otherwise the method is reselected by name after
     * the rebuild.
     */
    public void refresh() {
        // The selected entity is assumed to be an AnalysisMethod or null.
        AnalysisMethod dataTmp = (AnalysisMethod) this.getSelectedEntity();
        if (dataTmp != null) {
            IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
            Map<String, Object> paramValueMap = new HashMap<String, Object>();
            paramValueMap.put(Messages.getMessage(150159), dataTmp.getName());
            ArrayList<AnalysisMethod> results = (ArrayList<AnalysisMethod>) dao.getEntityByColumn(paramValueMap);

            if (results == null || results.isEmpty()) {
                // isPageDirty shows its own dialog first, so a dirty page with a vanished method
                // produces two dialogs.
                if (isPageDirty())
                    JOptionPane.showMessageDialog(null, Messages.getMessage(150996), Messages.getMessage(150198),
                                                  JOptionPane.ERROR_MESSAGE);
                lastSelectionPath = null;
            }
        }

        if (lastSelectionPath == null) {
            RefreshUI();
            updateUI();
        } else {
            RefreshUI();
            if (dataTmp != null) {
                // Runs after RefreshUI, so this name-based selection replaces the one RefreshUI
                // made.
                SetLastSelectedNode(dataTmp);
            }
            updateUI();
        }
    }

    /**
     * Rebuilds the tree, then writes the new display entity and the action command into the shared
     * commons-chain context, where the other commands in the same chain can read them.
     */
    public void refresh(Context context) {
        RefreshUI();
        AnalysisMethod dataTemp = setAndgetDisplayNode();
        context.put(Messages.getMessage(150296), dataTemp);
        context.put("ACTION_CMD", Messages.getMessage(150139));
        updateUI();
    }

    public void callSaveOnDirty() {

    }

    /**
     *
     * Returns the selected GPREntity
     *
     * @return AbstractGPREntity - selected GPREntity
     */
    @Override
    public AbstractGPREntity getSelectedEntity() {
        return super.getSelectedEntity();
    }

    /**
     * Sets the selected GPREntity
     *
     * @param selectedEntity
     */
    @Override
    public void setSelectedEntity(final AbstractGPREntity selectedEntity) {
        super.setSelectedEntity(selectedEntity);
    }

}
