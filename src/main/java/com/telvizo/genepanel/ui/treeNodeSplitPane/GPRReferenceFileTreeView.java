/*
 * Builds and maintains a left-pane tree of reference files and provides the actions that view,
 * add, delete, abort the import of and refresh them. createNodes loads every reference from the
 * ReferenceDao, files each one under one of two category nodes by its sample type, and keeps the
 * loaded list in refs. RefreshUI reads refs right after createNodes to pick which leaf to select.
 * Each action fills a map with keys such as ACTION_CMD and NEW_ENTITY and returns the named
 * CommandTask from the shared CommandManager, or null when no task should run. lastSelectionPath
 * is shared by View_Selected, RefreshUI, setLastSelectedNode and refresh, and it decides whether a
 * refresh restores the earlier selection.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dividerPane.LeftTreePanel;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * Left-pane panel for reference files; getPanel casts this instance to GPRPanel, so the superclass
 * chain must make that cast valid.
 */
public class GPRReferenceFileTreeView extends LeftTreePanel implements TreeSelectionListener {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 7310806135457525625L;
    /**
     * Object of Log4J Logger
     */
    private static final Logger logger = Logger.getLogger(GPRReferenceFileTreeView.class.getName());
    /**
     * Created once by init and bound to the View_Selected action, then kept invisible;
     * displayEntity clicks it so that opening a selection uses the same action path as a user
     * command. It stays null until init has run.
     */
    protected JButton viewRefButton = null;

    protected JidePopupMenu popUpMenu = null;

    /**
     * Fetched once when the instance is built; every action asks it for a named CommandTask.
     */
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();

    /**
     * References loaded by the latest createNodes call; RefreshUI reads its last element to choose
     * the category to select, so it is current only after createNodes.
     */
    private ArrayList<ReferenceFile> refs;

    /**
     * function creates nodes for the tree and renders the tree
     */
    public void createNodes(DefaultMutableTreeNode treeNode) {
        // The two category nodes are added to the given node in this order, the aioReferenceNode
        // at child index 0 and the referenceNode at index 1, and RefreshUI picks a category by
        // that index.
        DefaultMutableTreeNode aioReferenceNode = new DefaultMutableTreeNode(Messages.getMessage(152663));
        DefaultMutableTreeNode referenceNode = new DefaultMutableTreeNode(Messages.getMessage(151750));
        DefaultMutableTreeNode temp = null;
        // Every call reloads all references from the DAO and replaces refs, so the tree always
        // reflects the DAO at rebuild time.
        refs = (ArrayList) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao").getAllEntities();

        if (refs != null) {
            for (int i = 0; i < refs.size(); i++) {
                ReferenceFile reference = (ReferenceFile) refs.get(i);
                int iSampleType = reference.getReference_sample_type();

                SurecallMutableTreeNode refChildNode = new SurecallMutableTreeNode((Object) reference);

                // Sample type 0 goes under referenceNode (index 1); any other value, for example
                // 1, goes under aioReferenceNode (index 0).
                if (iSampleType == 0) {
                    referenceNode.add(refChildNode);
                } else {
                    aioReferenceNode.add(refChildNode);
                }
            }
        }

        treeNode.add(aioReferenceNode);
        treeNode.add(referenceNode);

        // empty category nodes keep the folder icon
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                // The superclass call sets the text, colours and default icon first; only the icon
                // is overridden afterwards.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                // A category node with no children would otherwise get the leaf icon. Reference
                // leaves are never matched, because their user object is a ReferenceFile and not
                // one of the two message strings.
                if (node.getChildCount() == 0 && (node.getUserObject().equals(Messages.getMessage(151750)) || node.getUserObject().equals(Messages.getMessage(152663)))) {
                    setIcon(UIManager.getIcon("Tree.closedIcon"));
                }
                return this;
            }
        };
        tree.setCellRenderer(renderer);
    }

    /**
     * Description Displays the entity in the right pane.
     * 
     * @param obj A reference to the data object whose details are to be displayed in the right pane.
     */

    public void displayEntity(Object obj) {
        // Selections that are not references, such as the root or a category node, are ignored.
        if (obj instanceof ReferenceFile == false)
            return;

        ReferenceFile selectedReference = (ReferenceFile) obj;
        String itemRef = selectedReference.getSavedFolderPath();
        try {
            // If the saved folder check throws, the method returns before touching the selection,
            // so the previous selected entity stays in place.
            GenePanelUtility.checkForSCFileNotFoundException(new File(itemRef), Messages.getMessage(152242));
        } catch (SCDataNotAccessibleException e) {
            e.printStackTrace();
            return;
        }
        IGPREntityDao abd = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
        String ref_name = selectedReference.getReference_name();
        Map<String, Object> whereClause = new HashMap<String, Object>();
        whereClause.put("reference_name", ref_name);
        whereClause.put("GENOME_BUILD", selectedReference.getGenomeBuild());
        // The reference is fetched again by name and genome build, so the right pane gets the
        // DAO's record and not the tree's object. Only the first match is used, and with no match
        // the selected entity becomes null.
        ArrayList<?> referenceFiles = (ArrayList<?>) abd.getEntityByColumn(whereClause);
        ReferenceFile refFile = null;
        if ((referenceFiles != null) && (referenceFiles.isEmpty() == false)) {
            refFile = (ReferenceFile) referenceFiles.get(0);
        }
        setSelectedEntity(refFile);
        // doClick(1) fires View_Selected with a one-millisecond press. That action works from the
        // tree's current selection path, not from obj.
        if (viewRefButton != null)
            viewRefButton.doClick(1);

    }

    /**
     * @return A reference to the JPanel that is to be added to the left pane.
     */
    public GPRPanel getPanel() {
        // init runs on every call, but its null check means the hidden button is created only
        // once.
        init();
        return (GPRPanel) this;
    }

    /**
     * Description Sets up the tree and adds a hidden button bound to the View_Selected action, which is used to open the
     * selected reference.
     * 
     */

    @Override
    public void init() {
        super.init();
        // The root label comes from the message catalogue; RefreshUI removes and re-adds only
        // children, so this label survives rebuilds.
        top.setUserObject(Messages.getMessage(151776));


        if (viewRefButton == null) {
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
            ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(this);
            viewRefButton = new JButton(Messages.getMessage(151781));
            // The action is looked up by method name in the application's ActionMap, so renaming
            // View_Selected would break this binding.
            viewRefButton.setAction(actionMap.get("View_Selected"));
            gbc.gridy++;
            this.add(viewRefButton);
            viewRefButton.setEnabled(true);
            // The button is never shown; it exists only so displayEntity can trigger the action
            // programmatically.
            viewRefButton.setVisible(false);
        }

        setVisible(true);
    }

    /**
     * Rebuilds the tree, then puts the reference chosen by setAndGetDisplayNode and the refresh
     * command label into the caller's context for later commands to read.
     */
    public void refresh(Context context) {

        RefreshUI();
        context.put("NEW_ENTITY", setAndGetDisplayNode());
        context.put("ACTION_CMD", Messages.getMessage(150139));
        this.updateUI();
    }

    @Action
    public Task<?, ?> View_Selected() {
        logger.debug("In task viewReference()");
        CommandTask task = null;
        Map<String, Object> data = new HashMap<String, Object>();
        TreePath tPath = tree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tPath.getLastPathComponent();

        if ((selectedNode == null) || (selectedNode.isRoot())) {
            return null;
        }

        Object userObject = selectedNode.getUserObject();
        ReferenceFile referenceFile = null;

        // Only leaves holding a ReferenceFile qualify; an empty category node is also a leaf but
        // fails the instanceof check.
        if (selectedNode.isLeaf() && (selectedNode.isRoot() == false) && (userObject instanceof ReferenceFile)) {

            IGPREntityDao abd = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
            String ref_name = ((ReferenceFile) userObject).getReference_name();
            Map<String, Object> whereClause = new HashMap<String, Object>();
            whereClause.put("reference_name", ref_name);
            whereClause.put("GENOME_BUILD", ((ReferenceFile) userObject).getGenomeBuild());
            ArrayList<?> referenceFiles = (ArrayList<?>) abd.getEntityByColumn(whereClause);

            if ((referenceFiles == null) || (referenceFiles.isEmpty() == true)) {
                return null;
            }

            referenceFile = (ReferenceFile) referenceFiles.get(0);
            data.put("NEW_ENTITY", referenceFile);
            data.put("ACTION_CMD", Messages.getMessage(151781));
            logger.debug("Viewing Reference - " + referenceFile.getReference_name());
            // The busy cursor set here is cleared only by the post-command action, so it stays
            // until the ViewReferenceFile command has finished.
            setBusyCursor();
            // Remembered so that refresh can restore this selection after the tree is rebuilt.
            lastSelectionPath = tPath;
            task = cmdMgr.getCommandTask("ViewReferenceFile", data);
            task.setPostCommandAction(new PostCommandAction() {
                public boolean execute() {
                    setDefaultCursor();
                    return false;
                }
            });
            return (Task<?, ?>) task;
        } else {
            return null;
        }
    }

    @Action
    public Task<?, ?> Add_New() {

        logger.debug("In task addNewReference()");
        if (!AuthUtility.isValidUser()) {
            return null;
        }
        Map<String, Object> addParameters = new HashMap<String, Object>();
        addParameters.put("REFERENCE_TYPE", true);
        addParameters.put("IS_REFERENCE_IMPORT", true);
        addParameters.put("ANALYSIS_TYPE", "CNV_ANALYSIS_SELECTED");

        return (Task) cmdMgr.getCommandTask("showReferenceDetailsDialog", addParameters);
    }

    @Action
    public Task<?, ?> Delete_Selected() {

        logger.debug("In task deleteReference()");
        DefaultMutableTreeNode toNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();


        Map<String, Object> data = new HashMap<String, Object>();

        if ((toNode == null) || (toNode.isRoot())) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(151777),
                    Messages.getMessage(151778), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        Object userObject = toNode.getUserObject();
        ReferenceFile referenceFile = null;

        if (toNode.isLeaf() && (toNode.isRoot() == false) && (userObject instanceof ReferenceFile)) {
            referenceFile = (ReferenceFile) userObject;
            IGPREntityDao abd = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
            String status = (String) abd.getEntityData(referenceFile.getReference_id(), "REFERENCE_STATUS", null);
            String refName = referenceFile.getReference_name();

            // A reference whose import status is Started or Running is refused with an error
            // dialog.
            if (status.equalsIgnoreCase("Started") || status.equalsIgnoreCase("Running")) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(151994, null), Messages.getMessage(151995), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            int choice1 = JOptionPane.showConfirmDialog(null, Messages.applyPattern(151779, new Object[]{referenceFile.getDisplayName()}), Messages.getMessage(150155), JOptionPane.YES_NO_OPTION);

            // With YES_NO_OPTION only YES (0) continues; NO (1), CLOSED (-1) and the CANCEL
            // constant (2) all stop here.
            if (choice1 == JOptionPane.CANCEL_OPTION || choice1 == JOptionPane.NO_OPTION || choice1 == JOptionPane.CLOSED_OPTION) {
                return null;
            }

            String workFlowStepFilter;
            // Built as %-wildcard patterns matched against workflow data, with the key chosen by
            // the same sample-type split used in createNodes. For a type-0 reference named ref1
            // the pattern is %"SELECTED_REFERENCE": "ref1"%.
            if (referenceFile.getReference_sample_type() == 0) {
                workFlowStepFilter = "%\"SELECTED_REFERENCE\": \"" + referenceFile.getReference_name() + "\"%";
            } else {
                workFlowStepFilter = "%\"SELECTED_REFERENCE_AIO\": \"" + referenceFile.getReference_name() + "\"%";
            }
            Map<String, Object> whereClause = new HashMap<String, Object>();
            whereClause.put("REFERENCE_NAME", workFlowStepFilter);
            whereClause.put("GENOME_BUILD", "%\"genomeBuild\": \"" + referenceFile.getGenomeBuild() + "\"%");

            Object result = abd.getEntityData(null, "CHECK_TRACK_OR_REFERENCE_IS_USED_IN_WORKFLOW", whereClause);
            // If any workflow matches both patterns the reference is in use, and deletion is
            // refused with nothing removed.
            if (((Boolean) result).booleanValue() == true) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(151980, new Object[]{refName}), Messages.getMessage(151778), JOptionPane.ERROR_MESSAGE);
                return null;
            }

            String savedFolderPath = referenceFile.getSavedFolderPath();

            File referenceFolderCheck = new File(savedFolderPath);

            Map<String, Object> attributes = referenceFile.getEntityAttributes();

            String currentWFOutputDir = PipelineUtil.getCurrentWorkflowOutputDir().toString();

            String jobOutputDir = ((String) attributes.get("jobOutputDir"));

            // The job output path is the current workflow output directory plus the reference's
            // jobOutputDir attribute; for example, /out and job7 give /out/job7 where the
            // separator is /.
            String pathJobOutput = currentWFOutputDir + File.separator + jobOutputDir;

            File jobOutputDirCheck = new File(pathJobOutput);

            // Both folders must pass the check before anything is deleted; a failure returns null
            // with files and rows untouched.
            try {
                GenePanelUtility.checkForSCFileNotFoundException(referenceFolderCheck, Messages.getMessage(152241));
                GenePanelUtility.checkForSCFileNotFoundException(jobOutputDirCheck, Messages.getMessage(152241));
            } catch (SCDataNotAccessibleException e) {
                e.printStackTrace();
                return null;
            }

            // Both folders are removed only when the reference folder exists. An IOException from
            // either is printed, and the database cleanup below still runs.
            if (referenceFolderCheck.exists()) {
                try {
                    FileUtils.deleteDirectory(new File(savedFolderPath));
                    FileUtils.deleteDirectory(new File(pathJobOutput));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Map<String, Object> deleteClause = new HashMap<String, Object>();
            // The single entry holds the genome build and name pair; the same map is passed to all
            // three DAO deletes.
            deleteClause.put("", new Object[]{referenceFile.getGenomeBuild(), referenceFile.getReference_name()});

            abd.deleteEntityByColumnValue(deleteClause);
            // Rows go in this order: reference rows, then sample master rows for the sample id
            // derived from the reference, then job summary rows for its job id.
            abd.deleteEntityData(ReferenceUtil.getSampleIdFromReference(referenceFile), "DELETE_FROM_SAMPLE_MASTER_WHERE_JOB_ID", deleteClause);
            abd.deleteEntityData(referenceFile.getReference_job_id(), "DELETE_FROM_JOB_SUMMARY_TABLE_WHERE_JOB_ID", deleteClause);

            logger.debug("Deleted  Reference - " + refName);

            data.put("ACTION_CMD", Messages.getMessage(150139));
            data.put("REFERENCE_DELETE_SUUCCESSFULLY", true);
            data.put("IS_DELETE_COMMAND", true);
            // Computed after the rows are gone, so the reference shown next is the last one that
            // remains, or null if none remain.
            data.put("NEW_ENTITY", setAndGetDisplayNode());

            final CommandTask task = cmdMgr.getCommandTask("DeleteReference", data);
            // Sets both delete flags in the command context back to false once the command has
            // run, so they hold only for this command.
            task.setPostCommandAction(new PostCommandAction() {
                public boolean execute() {
                    CommandContext context = task.getCommandContext();
                    context.put("REFERENCE_DELETE_SUUCCESSFULLY", false);
                    context.put("IS_DELETE_COMMAND", false);
                    return true;
                }
            });
            return (Task<?, ?>) task;
        } else {
            return null;
        }
    }

    @Action
    public Task<?, ?> ABORT_REF_IMPORT() {

        logger.debug("In task in ABORT_REF_IMPORT()");
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        String refPath = null;
        Map<String, Object> abortRefParameters = new HashMap<String, Object>();
        Object userObject = selectedNode.getUserObject();
        ReferenceFile referenceFile = null;

        if (selectedNode.isLeaf() && (selectedNode.isRoot() == false) && (userObject instanceof ReferenceFile)) {
            referenceFile = (ReferenceFile) userObject;
            IGPREntityDao abd = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
            String status = (String) abd.getEntityData(referenceFile.getReference_id(), "REFERENCE_STATUS", null);

            if (status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("Aborted")) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(151992, null), Messages.getMessage(151993), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            int choice1 = JOptionPane.showConfirmDialog(null, Messages.applyPattern(151990, new Object[]{referenceFile.getDisplayName()}), Messages.getMessage(151991), JOptionPane.YES_NO_OPTION);

            if (choice1 == JOptionPane.CANCEL_OPTION || choice1 == JOptionPane.NO_OPTION || choice1 == JOptionPane.CLOSED_OPTION) {
                return null;
            }
            abortRefParameters.put("REFERENCE", referenceFile);
            return (Task<?, ?>) cmdMgr.getCommandTask("ABORT_REF_IMPORT", abortRefParameters);
        } else {
            return null;
        }
    }

    @Action
    public Task<?, ?> Refresh() {
        logger.debug("Refreshing reference View");
        setBusyCursor();
        Map<String, Object> refreshRef = new HashMap<String, Object>();
        refreshRef.put("ACTION_CMD", Messages.getMessage(150139));
        refreshRef.put("NEW_ENTITY", setAndGetDisplayNode());
        CommandTask task = cmdMgr.getCommandTask("RefreshReferencePanel", refreshRef);
        task.setPostCommandAction(new PostCommandAction() {
            public boolean execute() {
                setDefaultCursor();
                return false;
            }
        });
        return (Task<?, ?>) task;
    }

    /**
     * Takes the last reference from getAllEntities and fetches it again by name and genome build.
     * If that lookup finds nothing, the list entry itself is used. The result is set as the
     * selected entity and returned; with no references at all, the selection is cleared and null
     * is returned.
     */
    public ReferenceFile setAndGetDisplayNode() {
        IGPREntityDao iRef1 = getDao();
        ArrayList<?> listAll = (ArrayList<?>) iRef1.getAllEntities();
        int size = listAll.size();
        ReferenceFile referenceFile = null;
        if (size == 0) {
            setSelectedEntity(null);
        } else {
            referenceFile = (ReferenceFile) listAll.get(size - 1);
            String refName = referenceFile.getReference_name();
            Map<java.lang.String, java.lang.Object> whereClause = new HashMap<String, Object>();
            whereClause.put("reference_name", refName);
            whereClause.put("GENOME_BUILD", referenceFile.getGenomeBuild());
            ArrayList<?> referenceFiles = (ArrayList<?>) iRef1.getEntityByColumn(whereClause);
            if ((referenceFiles != null) && (referenceFiles.isEmpty() == false)) {
                referenceFile = (ReferenceFile) referenceFiles.get(0);

            }
            setSelectedEntity(referenceFile);
        }
        return referenceFile;
    }

    public void refresh() {
        // The entity selected before the rebuild; the rebuild below may restore it.
        ReferenceFile ref = (ReferenceFile) getSelectedEntity();

        // drop the last selection if the selected reference no longer exists in the database
        if (ref != null) {
            ReferenceFile refresh1 = (ReferenceFile) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao").getEntityByID(ref.getReference_id());
            if (refresh1 == null) {
                // isPageDirty shows its own dialog when the track page is dirty; only in that case
                // is the second message about the missing reference shown as well.
                if (isPageDirty()) {
                    JOptionPane.showMessageDialog(null,
                            Messages.getMessage(151780), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                }
                // A null path makes the first branch below run, so the deleted reference is not
                // reselected.
                lastSelectionPath = null;
            }
        }

        // Both branches rebuild through RefreshUI, which selects the last loaded reference. The
        // else branch then replaces that selection with the previously selected reference.
        if (lastSelectionPath == null) {

            RefreshUI();
            this.updateUI();
        } else {

            RefreshUI();
            if (ref != null) {
                setLastSelectedNode(ref);
            }
            this.updateUI();
        }
    }

    /**
     * Walks the two tree levels and selects the first leaf whose reference name equals the given
     * one, ignoring case; genome build is not compared. Each leaf passed on the way is set as the
     * selected entity, so with no match the selected entity ends as the last leaf visited.
     */
    public void setLastSelectedNode(ReferenceFile reference) {
        boolean flag = false;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        int realCount = root.getChildCount();
        for (int i = 0; i < realCount; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            int count = child.getChildCount();
            for (int j = 0; j < count; j++) {
                DefaultMutableTreeNode childLeaf = (DefaultMutableTreeNode) child.getChildAt(j);
                ReferenceFile wholeDatachildLeaf = (ReferenceFile) childLeaf.getUserObject();
                if (wholeDatachildLeaf.getReference_name().compareToIgnoreCase(reference.getReference_name()) == 0) {
                    TreePath tree_path = new TreePath(childLeaf.getPath());
                    tree.setSelectionPath(tree_path);
                    lastSelectionPath = tree_path;
                    setSelectedEntity(reference);
                    flag = true;
                    break;
                }
                setSelectedEntity(wholeDatachildLeaf);
            }

            if (flag) {
                break;
            }
        }
        tree.updateUI();
    }

    public void RefreshUI() {
        DefaultMutableTreeNode anc = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Children of the model's root are cleared, then createNodes adds the categories to top,
        // which the tree then displays.
        anc.removeAllChildren();
        createNodes(top);
        tree.updateUI();
        DefaultMutableTreeNode child = null;
        TreePath tree_path = null;
        if ((refs != null) && (refs.isEmpty() == false)) {
            ReferenceFile ref = (ReferenceFile) refs.get(refs.size() - 1);
            DefaultMutableTreeNode sub_child = null;
            int refTypeCheckFirstNodeToDisplay = 1;

            // The last loaded reference decides the category: type 1 gives index 0, and any other
            // value gives index 1.
            if (ref.getReference_sample_type() == 1) {
                refTypeCheckFirstNodeToDisplay = 0;
            }

            DefaultMutableTreeNode root1 = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Guards the index so getChildAt cannot go out of range when the root has fewer
            // children.
            if (root1.getChildCount() > refTypeCheckFirstNodeToDisplay) {
                child = (DefaultMutableTreeNode) root1.getChildAt(refTypeCheckFirstNodeToDisplay);
                sub_child = (DefaultMutableTreeNode) child.getLastLeaf();
            }

            if (sub_child != null) {
                tree_path = new TreePath(sub_child.getPath());
                tree.setSelectionPath(tree_path);
                lastSelectionPath = tree_path;
            }
        } else {
            // With no references the root itself is selected; lastSelectionPath is left unchanged
            // on this branch.
            DefaultMutableTreeNode root2 = (DefaultMutableTreeNode) tree.getModel().getRoot();
            tree_path = new TreePath(root2.getPath());
            tree.setSelectionPath(tree_path);
        }
    }

    // Check for Dirty Page
    private boolean isPageDirty() {
        // Asks the Spring "track" bean whether its page is dirty. When it is, a dialog is shown
        // here as a side effect before true is returned.
        IRightPaneLeftPaneContainer trackView = (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("track");

        if (trackView.isbPageDirty()) {
            JOptionPane.showMessageDialog(null, Messages.getMessage(150508), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return true;
        }

        return false;
    }

    private IGPREntityDao getDao() {
        // The same ReferenceDao lookup the other methods make inline.
        return MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
    }


    public void callSaveOnDirty() {
    }


    @Action
    public Task<?, ?> Save_As() {
        return null;
    }

    @Action
    public Task<?, ?> Export() {
        return null;
    }
}
