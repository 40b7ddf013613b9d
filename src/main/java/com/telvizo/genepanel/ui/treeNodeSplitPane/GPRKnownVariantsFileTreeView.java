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
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.dividerPane.LeftTreePanel;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class GPRKnownVariantsFileTreeView extends LeftTreePanel implements TreeSelectionListener {

	private static final long serialVersionUID = 7310806135457525625L;

	private static final Logger logger = Logger.getLogger(GPRKnownVariantsFileTreeView.class.getName());

	protected JButton viewSiteButton = null;
	protected JidePopupMenu popUpMenu = null;

	private CommandManager cmdMgr = MostUsedBeans.getCommandManager();

	/**
	 * This method sets the tree data.
	 * 
	 * @param top
	 *            the node to which the site nodes are added
	 */
	public void createNodes(DefaultMutableTreeNode top) {

		KnownVariantSite site = null;

		// Sites are added in the order the DAO returns them; a null list leaves the root empty.
		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		// Get site list
		ArrayList sList = (ArrayList) sdao.getAllEntities();

		if (sList != null) {
			for (int i = 0; i < sList.size(); i++) {
				site = (KnownVariantSite) sList.get(i);
				top.add(new SurecallMutableTreeNode(site));
			}
		}
	}

	/**
	 * This method displays the selected entity of the tree in the Edit Panel
	 * 
	 * @param obj
	 */
	public void displayEntity(Object obj) {

		KnownVariantSite site;
		KnownVariantSite dbSite = null;

		site = (KnownVariantSite) obj;
		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		String siteName = site.getSiteName();
		HashMap hm = new HashMap();
		hm.put("site_name", siteName);
		hm.put("GENOME_BUILD", site.getGenomeBuild());

		// Get site info from DB.
		ArrayList updatedSite = (ArrayList) sdao.getEntityByColumn(hm);
		// When the database has no matching row the selected entity becomes null.
		if ((updatedSite != null) && !updatedSite.isEmpty()) {
			dbSite = (KnownVariantSite) updatedSite.get(0);
		}

		// Sets the selected entity in the embedded tree view component
		setSelectedEntity(dbSite);
		if (viewSiteButton != null) {
			// The button is hidden and serves only as a trigger for the View_Selected action.
			// doClick holds the press for one millisecond.
			viewSiteButton.doClick(1);
		}
	}

	/**
	 * This method displays the graphical presentation of the tree.
	 * 
	 * @return Panel - the display object
	 */
	public GPRPanel getPanel() {
		init();
		return this;
	}

	/**
	 * This method initializes this Panel
	 */
	public void init() {
		super.init();
		// The root holds a label string, not a site, which is why every action rejects the root
		// before casting.
		top.setUserObject(Messages.getMessage(151588));

		// Adding view site button to panel
		if (viewSiteButton == null) {

			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

			// Actions are looked up by name in this class's action map
			ActionMap am = Application.getInstance().getContext().getActionMap(this);

			viewSiteButton = new JButton(Messages.getMessage(151581));
			// The key must equal the View_Selected method name exactly.
			viewSiteButton.setAction(am.get("View_Selected"));
			c.gridy++;
			add(viewSiteButton);
			viewSiteButton.setEnabled(true);
			viewSiteButton.setVisible(false);

		}

		setVisible(true);
	}

	/**
	 * This method is used to refresh the UI.
	 * 
	 * @param context
	 */
	public void refresh(Context context) {
		// The tree is rebuilt first so the site put in the context is the one behind the last leaf
		// just selected.
		RefreshUI();
		context.put("NEW_ENTITY", setAndGetDisplayNode());
		context.put("ACTION_CMD", Messages.getMessage(150139));
		updateUI();
	}

	/**
	 * This method will display varient site import dialog
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> Save_As() {
		logger.debug("In task Save_As()");
		// check for a valid logged in user
		// abort if no valid user
		if (!AuthUtility.isValidUser())
			return null;

		HashMap argsMap = new HashMap();

		TreePath path = (TreePath) tree.getSelectionPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

		if ((node == null) || (node.isRoot())) {
			return null;
		}
		Object nodeInfo = node.getUserObject();
		// The root becomes a leaf when it has no children, so the root test is still needed before
		// the user object is cast to a site.
		if (!node.isLeaf() || node.isRoot()) {
			return null;
		}

		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		KnownVariantSite local = (KnownVariantSite) nodeInfo;
		String siteName = local.getSiteName();
		HashMap hm = new HashMap();
		hm.put("site_name", siteName);
		hm.put("GENOME_BUILD", local.getGenomeBuild());

		// Get site info from DB.
		ArrayList sites = (ArrayList) sdao.getEntityByColumn(hm);
		KnownVariantSite site;
		if ((sites != null) && !sites.isEmpty()) {
			site = (KnownVariantSite) sites.get(0);
		} else {
			return null;
		}

		// Save As reuses the import dialog, seeded with the existing site's saved file and genome
		// build.
		argsMap.put("SELECTED_SITE_FILE", site.getSavedSiteFilePath());
		argsMap.put("GENOME_BUILD", local.getGenomeBuild());

		logger.debug("Save As Site " + site.getSiteName());
		lastSelectionPath = path;
		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) cmdMgr.getCommandTask("OPEN_KNOWN_VARIANTS_IMPORT_DLG", argsMap);

		return cmdTask;
	}

	/**
	 * This method will display the export dialog for the selected varient site
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> Export() {
		logger.debug("In task Export_Selected()");

		HashMap argsMap = new HashMap();

		TreePath path = (TreePath) tree.getSelectionPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

		if ((node == null) || (node.isRoot())) {
			return null;
		}
		Object nodeInfo = node.getUserObject();
		if (!node.isLeaf() || node.isRoot()) {
			return null;
		}

		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		KnownVariantSite local = (KnownVariantSite) nodeInfo;
		HashMap hm = new HashMap();
		hm.put("site_name", local.getSiteName());
		hm.put("GENOME_BUILD", local.getGenomeBuild());

		// Get site info from DB.
		ArrayList sites = (ArrayList) sdao.getEntityByColumn(hm);
		KnownVariantSite site;
		if ((sites != null) && !sites.isEmpty()) {
			site = (KnownVariantSite) sites.get(0);
		} else {
			return null;
		}

		argsMap.put("KNOWN_VARIANT_SITE", site);

		logger.debug("Exporting site " + site.getSiteName());
		lastSelectionPath = path;
		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) cmdMgr.getCommandTask("EXPORT_SITE_DLG", argsMap);

		return cmdTask;
	}

	/**
	 * This method opens up the Edit Panel to display the selected entity
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> View_Selected() {

		logger.debug("In task viewSite()");

		HashMap argsMap = new HashMap();

		TreePath path = (TreePath) tree.getSelectionPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

		if ((node == null) || (node.isRoot())) {
			return null;
		}
		Object nodeInfo = node.getUserObject();
		if (!node.isLeaf() || node.isRoot()) {
			return null;
		}

		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		KnownVariantSite local = (KnownVariantSite) nodeInfo;
		String siteName = local.getSiteName();
		HashMap hm = new HashMap();
		hm.put("site_name", siteName);
		hm.put("GENOME_BUILD", local.getGenomeBuild());

		// Get site info from DB.
		ArrayList sites = (ArrayList) sdao.getEntityByColumn(hm);
		KnownVariantSite site;
		if ((sites != null) && !sites.isEmpty()) {
			site = (KnownVariantSite) sites.get(0);
		} else {
			return null;
		}

		argsMap.put("NEW_ENTITY", site);
		argsMap.put("ACTION_CMD", Messages.getMessage(151581));

		logger.debug("Viewing site - " + site.getSiteName());

		setBusyCursor();
		lastSelectionPath = path;
		CommandTask task = (CommandTask) cmdMgr.getCommandTask("ViewVariantSite", argsMap);
		// Restores the default cursor once the command finishes, undoing the busy cursor set
		// above.
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				setDefaultCursor();
				return false;
			}
		});
		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) task;
		return cmdTask;
	}

	/**
	 * This method will display varient site import dialog
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> Add_New() {
		logger.debug("In task addNewSite()");
		// Check for a valid logged in user
		// abort if no valid user
		if (!AuthUtility.isValidUser())
			return null;

		HashMap argsMap = new HashMap();

		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) cmdMgr.getCommandTask("OPEN_KNOWN_VARIANTS_IMPORT_DLG", argsMap);

		return cmdTask;

	}

	/**
	 * This method deletes the selected(highlighted) from the tree
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> Delete_Selected() throws SCDataNotAccessibleException {

		logger.debug("In task deleteSite()");

		KnownVariantSite site;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();

		if ((node == null) || (node.isRoot())) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(151589),
					Messages.getMessage(151590), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		Object nodeInfo = node.getUserObject();
		HashMap argsMap = new HashMap();

		if (!node.isLeaf() || node.isRoot()) {
			return null;
		}

		site = (KnownVariantSite) nodeInfo;

		String siteName = site.getSiteName();

		// Check if we really want to delete.
		int iActionComplete = JOptionPane.showConfirmDialog(null, Messages.applyPattern(151591,
				new Object[] { site.getDisplayName() }), Messages.getMessage(150155),
				JOptionPane.YES_NO_OPTION);

		// Only an explicit Yes goes on; No or closing the dialog cancels the delete.
		if ((iActionComplete == JOptionPane.NO_OPTION) || (iActionComplete == JOptionPane.CLOSED_OPTION)) {
			return null;
		}

		/*
		 * Check by json "SELECTED_VARIANT_SITE" that the variant site is not
		 * used in the workflows. Deleting is not allowed if it is used.
		 */

		IGPREntityDao sdao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");

		// These values are match patterns, not plain names. The % at each end, the exact quoting
		// and the single space after each colon are all part of what is searched for in stored
		// workflow text. For site "S1" the first pattern is %"SELECTED_VARIANT_SITE": "S1"%.
		String variantSiteName = "%\"SELECTED_VARIANT_SITE\": \"" + site.getSiteName() + "\"%";
		String genomBuild = "%\"genomeBuild\": \"" + site.getGenomeBuild() + "\"%";
		// Insertion order is kept, so the site name pattern always precedes the genome build
		// pattern.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("site_name", variantSiteName);
		map.put("GENOME_BUILD", genomBuild);

		// The result is unboxed, so the DAO must return a non-null Boolean for this query name.
		boolean isUsed = (Boolean) sdao.getEntityData(site.getSiteID(), "CHECK_TRACK_OR_REFERENCE_IS_USED_IN_WORKFLOW", map);

		// This check runs before anything is removed, so a site used by a workflow keeps both its
		// folder and its record.
		if (isUsed == true) {
			JOptionPane.showMessageDialog(null, Messages.applyPattern(151981,
					new Object[] { site.getDisplayName() }), Messages.getMessage(151590),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Get the folder path from object
		String savedFolderPath = site.getSavedFolderPath();
		File varSiteFolder = new File(savedFolderPath);
		GenePanelUtility.checkForSCFileNotFoundException(varSiteFolder, Messages.getMessage(152231));

		// The folder is removed before the record. An IOException here is only printed, and the
		// record below is still deleted.
		if (varSiteFolder.exists()) {
			try {
				// It may be that file is not empty this will also recursively
				// delete this folder.
				final File folder = new File(savedFolderPath);
				FileUtils.deleteDirectory(folder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Delete the variant site record by genome build and site name
		Map<Object, Object> deleteMap = new HashMap<Object, Object>();

		// The record is identified by build and name together, the same pair every lookup in this
		// class uses. A site name alone is not treated as unique.
		Object[] objId = { site.getGenomeBuild(), siteName };
		deleteMap.put("", objId);
		sdao.deleteEntityByColumnValue(deleteMap);

		logger.debug("Deleted  Site - " + siteName);
		argsMap.put("ACTION_CMD", Messages.getMessage(150139));
		// With the site gone, the last remaining site becomes the entity to display, or null when
		// none is left.
		argsMap.put("NEW_ENTITY", setAndGetDisplayNode());
		argsMap.put("SITE_DELETE_SUUCCESSFULLY", true);
		argsMap.put("IS_DELETE_COMMAND", true);
		CommandTask task = (CommandTask) cmdMgr.getCommandTask("DeleteSite", argsMap);

		// Once the command has run, this clears the delete flags in the command context, so later
		// readers of that context do not see a delete.
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				CommandContext commandContext = task.getCommandContext();
				commandContext.put("SITE_DELETE_SUUCCESSFULLY", false);
				commandContext.put("IS_DELETE_COMMAND", false);
				return true;
			}
		});
		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) task;
		return cmdTask;
	}

	/**
	 * This method will refresh the tree with latest data
	 * 
	 * @return the command task
	 */
	@Action
	public Task<?, ?> Refresh() {

		logger.debug("Refreshing Site View");
		setBusyCursor();
		HashMap argsMap = new HashMap();

		argsMap.put("ACTION_CMD", Messages.getMessage(150139));
		argsMap.put("NEW_ENTITY", setAndGetDisplayNode());
		CommandTask task = (CommandTask) cmdMgr.getCommandTask("RefreshSitePanel", argsMap);
		// Restores the default cursor once the refresh command finishes, undoing the busy cursor
		// set above.
		task.setPostCommandAction(new PostCommandAction() {

				public boolean execute() {
					setDefaultCursor();
					return false;
				}
			});
		@SuppressWarnings("unchecked")
		Task<?, ?> cmdTask = (Task<?, ?>) task;
		return cmdTask;
	}

	/**
	 * Selects the last varient site of the list, reloaded from the database
	 * when found there, and returns it.
	 * 
	 * @return KnownVariantSite focused varient site
	 */
	public KnownVariantSite setAndGetDisplayNode() {

		IGPREntityDao dao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao");
		ArrayList al = (ArrayList) dao.getAllEntities();
		KnownVariantSite site = null;
		String siteName = "";
		int size = al.size();

		if (size == 0) {
			setSelectedEntity(null);
		} else {
			// The last list entry is taken because createNodes adds sites in list order. This
			// makes it the site behind the last leaf that RefreshUI selects.
			site = (KnownVariantSite) al.get(size - 1);
			siteName = site.getSiteName();
			HashMap hm = new HashMap();
			hm.put("site_name", siteName);
			hm.put("GENOME_BUILD", site.getGenomeBuild());

			ArrayList updatedSites = (ArrayList) dao.getEntityByColumn(hm);
			if ((updatedSites != null) && !updatedSites.isEmpty()) {
				site = (KnownVariantSite) updatedSites.get(0);
			}
			setSelectedEntity(site);
		}

		return site;
	}

	/**
	 * Rebuilds the tree and restores the previously selected variant site if
	 * it still exists
	 */
	public void refresh() {
		KnownVariantSite site = (KnownVariantSite) getSelectedEntity();

		// Check whether the selected site still exists in the database
		if (site != null) {
			KnownVariantSite updatedSite = (KnownVariantSite) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("KnownVariantSiteDao").getEntityByID(site.getSiteID());
			// The selected site no longer exists by ID. Clearing the path keeps the last-leaf
			// selection made by RefreshUI instead of trying to restore the old one.
			if (updatedSite == null) {
				if (isPageDirty()) {
					JOptionPane.showMessageDialog(null, Messages.getMessage(151592), Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
				}
				// the selected site is gone, so drop the stale selection path
				lastSelectionPath = null;
			}
		}

		// Both branches rebuild the tree. Only a previous selection that survived the check above
		// is reselected afterwards.
		if (lastSelectionPath == null) {
			RefreshUI();
			updateUI();
		} else {
			RefreshUI();
			KnownVariantSite lastSelectedNode = site;
			if (lastSelectedNode != null) {
				setLastSelectedNode(lastSelectedNode);
			}
			updateUI();

		}
	}

	/**
	 * Selects the node found by <code>lastSelectedNode</code> after
	 * refreshing the tree
	 * 
	 * @param lastSelectedNode
	 *            - KnownVariantSite
	 */
	public void setLastSelectedNode(KnownVariantSite lastSelectedNode) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();

		int numChildren = node.getChildCount();
		TreePath treePath = null;

		for (int i = 0; i < numChildren; i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
			KnownVariantSite site = (KnownVariantSite) childNode.getUserObject();
			// Matching is by site name only, ignoring case and genome build. Every non-matching
			// child still becomes the selected entity. With children A, B, C and a search for "b",
			// A is set and then B is selected. With no match the selected entity ends as C, the
			// same last leaf RefreshUI selected.
			if (site.getSiteName().compareToIgnoreCase(lastSelectedNode.getSiteName()) != 0) {
				setSelectedEntity(site);
				continue;
			}
			treePath = new TreePath(childNode.getPath());
			tree.setSelectionPath(treePath);
			lastSelectionPath = treePath;
			setSelectedEntity(lastSelectedNode);
			break;
		}
		tree.updateUI();
	}

	/**
	 * This method rebuilds the tree and selects its last leaf
	 */
	public void RefreshUI() {
		((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
		createNodes(top);
		tree.updateUI();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// getLastLeaf never returns null here. With no site nodes the root is its own last leaf,
		// so the root label becomes selected.
		DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode) root.getLastLeaf();
		if (leafNode != null) {
			TreePath selectionPath = new TreePath(leafNode.getPath());
			tree.setSelectionPath(selectionPath);
			lastSelectionPath = selectionPath;
		}

	}

	private boolean isPageDirty() {
		// Shows its own error dialog whenever it returns true.
		if ((((IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("KnownVariantsFile"))).isbPageDirty()) {
			JOptionPane.showMessageDialog(null,
					Messages.getMessage(150508),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	public void callSaveOnDirty() {
	}

}
