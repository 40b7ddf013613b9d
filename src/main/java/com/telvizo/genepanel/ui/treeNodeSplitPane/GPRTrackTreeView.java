/*
 * Shows every stored track as a child of one tree root and turns user actions into named command
 * tasks. Tracks come from the "TrackDao" entity DAO, and each node holds a Track. Before viewing
 * or deleting, the code fetches a fresh copy by track name plus genome build and uses the first
 * match. Refreshing rebuilds all children and then selects the last track the DAO returns, or the
 * previously selected one when it still exists. The view and delete actions read the tree's
 * selection path, and `lastSelectionPath` is shared with the parent panel to remember what to
 * reselect.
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
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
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

/**
 * The GPRTrackTreeView class is a TopPane based tree panel view used for
 * viewing Tracks
 * 
 * 
 */
public class GPRTrackTreeView extends LeftTreePanel implements
		TreeSelectionListener {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = -1036920050327397400L;

	/** The Constant logger. */
	private static final Logger logger = Logger
			.getLogger(GPRTrackTreeView.class.getName());

	/** The view track button. */
	protected JButton viewTrackButton = null;

	/** The PopUp menu. */
	protected JidePopupMenu popUpMenu = null;

	/** The command manager. */
	private CommandManager cmdMgr = MostUsedBeans.getCommandManager();

	/**
	 * Constructor
	 */
	public GPRTrackTreeView() {
		super();
	}

	/**
	 * Creates the nodes.
	 * 
	 * @param top
	 *            the top
	 */
	public void createNodes(DefaultMutableTreeNode top) {
		// Nodes are appended in the order the DAO returns them, and any existing children are
		// kept. A null list adds nothing. Each SurecallMutableTreeNode shows the track's display
		// name when the Track is IGenomeDisplayable, and its toString() otherwise.
		DefaultMutableTreeNode category = null;
		IGPRFactory igprFactoryInstance = MostUsedBeans.getIgprFactoryInstance();
		IGPREntityDao iTrackDao = igprFactoryInstance
				.getGPREntityDao("TrackDao");
		ArrayList<Track> allTracks = (ArrayList<Track>) iTrackDao
				.getAllEntities();
		if (allTracks != null) {
			for (int i = 0; i < allTracks.size(); i++) {
				Track at = allTracks.get(i);
				category = new SurecallMutableTreeNode(at);
				top.add(category);
			}
		}
	}

	/**
	 * Looks up the stored copy of the given track and makes it the selected entity, or selects
	 * null when no row matches. It then clicks the hidden view button, which runs View_Selected on
	 * the current tree selection.
	 */
	public void displayEntity(Object obj) {
		Track tracknode = (Track) obj;
		IGPRFactory igprFactoryInstance = MostUsedBeans.getIgprFactoryInstance();
		IGPREntityDao iTrackDao = igprFactoryInstance
				.getGPREntityDao("TrackDao");
		String trackName = tracknode.getTrackName();
		ArrayList<Track> getObj = null;
		Map<String, Object> hmTrack = new HashMap<String, Object>();
		// The lookup key is the track name plus genome build. The same pair is used by the other
		// lookups in this class, so a name is only unique within one build.
		hmTrack.put(Messages.getMessage(151185), trackName);
		hmTrack.put("GENOME_BUILD",
				tracknode.getGenomeBuild());
		getObj = (ArrayList<Track>) iTrackDao.getEntityByColumn(hmTrack);
		if ((getObj != null) && !getObj.isEmpty()) {
			tracknode = getObj.get(0);
		} else {
			tracknode = null;
		}
		setSelectedEntity(tracknode);
		if (this.viewTrackButton != null) {
			// doClick(1) holds the press for one millisecond and fires the button's action. This
			// works although init() makes the button invisible.
			this.viewTrackButton.doClick(1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telvizo.genepanel.ui.dividerPane.LeftTreePanel#init()
	 */
	@Override
	public void init() {
		super.init();
		// The root's user object is a plain message string, so a cast to Track is only valid on
		// child nodes.
		top.setUserObject(Messages.getMessage(151184));
		GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0,
				1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		// The button is created only on the first init() call, so repeated getPanel() calls do not
		// add duplicate buttons. It stays hidden and exists only so displayEntity can fire the
		// "View_Selected" action.
		if (viewTrackButton == null) {
			ActionMap actionMap = Application.getInstance().getContext()
					.getActionMap(this);
			viewTrackButton = new JButton(Messages.getMessage(151186));
			viewTrackButton.setAction(actionMap.get("View_Selected"));
			gridBagConstraints.gridy++;
			this.add(viewTrackButton);
			viewTrackButton.setEnabled(true);
			viewTrackButton.setVisible(false);

		}

		this.setVisible(true);
	}

	/**
	 * Initializes this view and returns it.
	 * 
	 * @return this panel
	 */
	public GPRPanel getPanel() {
		init();
		return this;
	}

	/**
	 * Sets the and get display node.
	 * 
	 * @return the display node
	 */
	public Track setAndgetDisplayNode() {
		// Chooses the last track in DAO order as the one to display after a refresh or delete. For
		// example, with three tracks it takes index 2, re-fetches it by name and build, and falls
		// back to the listed copy if the lookup is empty.
		IGPRFactory igprFactoryInstance = MostUsedBeans.getIgprFactoryInstance();
		IGPREntityDao iTrackDao = igprFactoryInstance
				.getGPREntityDao("TrackDao");
		ArrayList<Track> allTracks = (ArrayList<Track>) iTrackDao
				.getAllEntities();
		Track track = null;
		int trackSize = allTracks.size();
		// With no tracks the selection is cleared and null is returned. Callers then pass null as
		// NEW_ENTITY.
		if (trackSize == 0) {
			setSelectedEntity(null);
			return null;
		} else {
			track = (Track) allTracks.get(trackSize - 1);
			String trackName = track.getTrackName();
			ArrayList<Track> getObj = null;
			Map<String, Object> hmTrack = new HashMap<String, Object>();
			hmTrack.put(Messages.getMessage(151185), trackName);
			hmTrack.put("GENOME_BUILD",
					track.getGenomeBuild());
			getObj = (ArrayList<Track>) iTrackDao.getEntityByColumn(hmTrack);
			if ((getObj != null) && !getObj.isEmpty()) {
				track = (Track) getObj.get(0);
			}
			setSelectedEntity(track);
			return track;
		}
	}

	/**
	 * Repaint Track Node Tree in tope pane
	 */
	public void RefreshUI() {
		// Clears the model root's children and repopulates them through createNodes. updateUI()
		// then lets the tree redraw the changed structure.
		DefaultMutableTreeNode root = null;
		root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		root.removeAllChildren();
		createNodes(top);
		tree.updateUI();
		root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// getLastLeaf() returns the root itself when it has no children, so lastNode is never null
		// here. With an empty track list the root becomes selected.
		DefaultMutableTreeNode lastNode = root.getLastLeaf();
		if (lastNode != null) {
			TreePath tp = new TreePath(lastNode.getPath());
			tree.setSelectionPath(tp);
			lastSelectionPath = tp;
		}
	}

	/**
	 * Set the last Node in Track tree
	 * 
	 * @param obj
	 *            the obj
	 */
	public void SetLastSelectedNode(Track obj) {

		// Walks the root's direct children and compares track names without regard to case. Every
		// non-matching child passed along the way becomes the selected entity, so with no match
		// the last child's track stays selected. For example, with children A, B, C and target
		// "b", A is set first, then B is matched and its path selected.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
				.getRoot();

		int nodesCnt = root.getChildCount();
		DefaultMutableTreeNode temp = null;
		for (int cnt = 0; cnt < nodesCnt; cnt++) {
			temp = (DefaultMutableTreeNode) root.getChildAt(cnt);
			Track alttObj = (Track) temp.getUserObject();
			if (alttObj.getTrackName().compareToIgnoreCase(obj.getTrackName()) != 0) {
				setSelectedEntity((Track) alttObj);
				continue;
			} else {
				TreePath tp = new TreePath(temp.getPath());
				tree.setSelectionPath(tp);
				lastSelectionPath = tp;
				setSelectedEntity((Track) obj);
				break;
			}
		}
		tree.updateUI();
	}

	/**
	 * Checks if is page dirty.
	 * 
	 * @return true, if checks if is page dirty
	 */
	private boolean isPageDirty() {
		// Reads the "track" bean's dirty flag and shows an error dialog itself when the page is
		// dirty. The dialog appears before it returns true.
		IRightPaneLeftPaneContainer mainPane = (IRightPaneLeftPaneContainer) MainApp
				.getSpringAppContext().getBean("track");
		if (mainPane.isbPageDirty()) {
			JOptionPane.showMessageDialog(null,
					Messages.getMessage(150508),
					Messages.getMessage(150198),
					JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Show TrackNode on RightPane. This method fetches a full object for a
	 * leaf.
	 */
	@Action
	public Task<?, ?> View_Selected() {

		// if TrackNode node selected then display the current Track node
		logger.debug("In task viewTrack()");
		Map<String, Object> trackParams = new HashMap<String, Object>();

		// Nothing is returned when there is no selection, when the root is selected, or when the
		// stored lookup finds no row. The action then starts no task.
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		DefaultMutableTreeNode TrackNode = (DefaultMutableTreeNode) path
				.getLastPathComponent();

		if (TrackNode == null || TrackNode.isRoot())
			return null;
		Object TrackData = TrackNode.getUserObject();

		if (TrackNode.isLeaf() && !TrackNode.isRoot()) { // retrieve the full
															// Track data object
			// using the references already in this object
			IGPRFactory igprFactoryInstance = MostUsedBeans
					.getIgprFactoryInstance();
			IGPREntityDao iTrackDao = igprFactoryInstance
					.getGPREntityDao("TrackDao");
			Track tc = (Track) TrackData;
			String trackName = tc.getTrackName();
			ArrayList<Track> getObj = null;
			Map<String, Object> hmTrack = new HashMap<String, Object>();
			hmTrack.put(Messages.getMessage(151185), trackName);
			hmTrack.put("GENOME_BUILD",
					tc.getGenomeBuild());
			getObj = (ArrayList<Track>) iTrackDao
					.getEntityByColumn(hmTrack);

			// The command receives the freshly fetched track, not the node's possibly stale copy.
			if (getObj != null && !getObj.isEmpty()) {
				tc = (Track) getObj.get(0);

				// parms from controller
				trackParams.put("NEW_ENTITY", tc);
				trackParams.put("ACTION_CMD", Messages.getMessage(151186));
				logger.debug("Viewing Track - " + tc.getTrackName());

				// commands
				setBusyCursor();
				this.lastSelectionPath = path;

				CommandTask task = (CommandTask) cmdMgr.getCommandTask(
						"ViewTrack", trackParams);

				// Reset cursor
				task.setPostCommandAction(new PostCommandAction() {
					public boolean execute() {
						GPRTrackTreeView.this.setDefaultCursor();
						return false;
					}
				});

				return task;
			}
		}

		return null;
	}

	/**
	 * Add new Track.
	 */
	@Action
	public Task<?, ?> Add_New() {
		logger.debug("In task addNewTrack()");
		// Users that AuthUtility rejects get no task, and no dialog is shown here.
		if (!AuthUtility.isValidUser()) {
			return null;
		}
		Map<String, Object> trackParams = new HashMap<String, Object>();
		// invoke command
		CommandTask task = (CommandTask) cmdMgr.getCommandTask(
				"OPEN_TRACK_IMPORT_DLG", trackParams);

		return task;
	}

	/**
	 * Delete Display TrackNode, with Task support
	 */
	@Action
	public Task<?, ?> Delete_Selected() {
		logger.debug("In task deleteTrack()");
		String trackName = null;
		TreePath path = tree.getSelectionPath();
		DefaultMutableTreeNode TrackNode = path == null ? null
				: (DefaultMutableTreeNode) path.getLastPathComponent();
		// Track is selected to delete.
		Map<String, Object> trackParams = new HashMap<String, Object>();
		// Choosing the root or having no selection shows an error and stops before any
		// confirmation.
		if (TrackNode == null || TrackNode.isRoot()) {

			JOptionPane.showMessageDialog(null,
					Messages.getMessage(151176),
					Messages.getMessage(151177),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

		Object TrackData = TrackNode.getUserObject();
		if (TrackNode.isLeaf() && !TrackNode.isRoot()) { // retrieve the full
			// Track data object
			// using the references already
			// in this object

			Track tc = (Track) TrackData;
			trackName = tc.getTrackName();

			// ask for confirmation before deleting the track
			String message = Messages.applyPattern(
					151178,
					new Object[] { tc.getDisplayName()});
			int iconfirm = JOptionPane.showConfirmDialog(null, message,
					Messages.getMessage(150155),
					JOptionPane.YES_NO_OPTION);
			// Only NO or a closed dialog aborts, and YES continues.
			if (iconfirm == javax.swing.JOptionPane.NO_OPTION
					|| iconfirm == javax.swing.JOptionPane.CLOSED_OPTION)
				return null;

			IGPRFactory igprFactoryInstance = MostUsedBeans
					.getIgprFactoryInstance();
			IGPREntityDao iTrackDao = igprFactoryInstance
					.getGPREntityDao("TrackDao");
			IGPREntityDao tSetDao =igprFactoryInstance
					.getGPREntityDao("RuleSetDao");		

			Map<String, Object> deleteFilter = new HashMap<String, Object>();
			deleteFilter.put("name",
					tc.getTrackName());
			deleteFilter.put("GENOME_BUILD", tc.getGenomeBuild());

			// The pattern puts the track name and build inside quoted-key fragments with % on both
			// sides. For example, track "T1" in build "hg19" becomes %"SELECTED_COVERAGE": "T1"%
			// and %"genomeBuild": "hg19"%. The analysis and rule-set checks use the exact name and
			// build instead.
			String trackSelcted = "%\"SELECTED_COVERAGE\": \"" + tc.getTrackName() + "\"%";
			String genomeBuildName = "%\"genomeBuild\": \"" + tc.getGenomeBuild() + "\"%";
			
			Map<String, Object> trackNameFilter = new HashMap<String, Object>();
			trackNameFilter.put("name", trackSelcted);
			trackNameFilter.put("GENOME_BUILD", genomeBuildName);
			boolean trackDeleted = true;
			boolean isTrackUsedinWorkflow = false;
			boolean isTrackUsedinAnalysis = false;
			boolean isTrackUsedInRuleSet = false;

			isTrackUsedinWorkflow = (Boolean) iTrackDao.getEntityData(null, "CHECK_TRACK_OR_REFERENCE_IS_USED_IN_WORKFLOW",
					trackNameFilter);
			isTrackUsedinAnalysis = (Boolean) iTrackDao.getEntityData(null, "CHECK_TRACK_USED_IN_ANALYSIS_METHOD",
					deleteFilter);
			isTrackUsedInRuleSet = (Boolean) tSetDao.getEntityData(null, "CHECK_TRACK_USED_IN_RULESET",
					deleteFilter);

			// Deletion is refused if any of the three usage checks is true, or below if the track
			// is owned by "GLOBAL". Both checks run before any file or row is removed.
			if (isTrackUsedinWorkflow || isTrackUsedinAnalysis || isTrackUsedInRuleSet) {
				JOptionPane.showMessageDialog(
								null,
								Messages.applyPattern(151979,new Object[] { trackName }),
								Messages.getMessage(151177),
								JOptionPane.ERROR_MESSAGE);
				return null;
			}
			if (tc.getOwnerID().equalsIgnoreCase("GLOBAL")) {
				JOptionPane
						.showMessageDialog(
								null,
								Messages.applyPattern(152569,new Object[]{trackName} ),
								Messages.getMessage(151177),JOptionPane.ERROR_MESSAGE);
				return null;
			}

			String trackFolder = tc.getSavedFolderPath();
			File targetDirectory = new File(trackFolder);
			// An inaccessible folder stops the delete before anything is removed. The exception is
			// only printed, and no dialog is shown here.
			try {
				GenePanelUtility.checkForSCFileNotFoundException(targetDirectory,
						Messages.getMessage(152218));
			} catch (SCDataNotAccessibleException ex) {
				ex.printStackTrace();
				return null;
			}
			if (targetDirectory.exists()) {

				// An IOException while removing the folder is printed, and the database rows are
				// still deleted afterwards.
				try {
					FileUtils.deleteDirectory(new File(trackFolder));

				} catch (IOException e) {
					e.printStackTrace();

				}
			}

			Map<String, Object> key = new HashMap<String, Object>();
			key.put(
					"",
					new Object[] { tc.getGenomeBuild(),
							trackName });

			// The track row is deleted first and its entries in the track pg table second. A
			// failure in the second step does not undo the first.
			iTrackDao.deleteEntityByColumnValue(key);
			deleteTrackEntriesFromPg(tc, igprFactoryInstance);
			logger.debug("Deleted  Track - " + trackName);
			trackParams.put("TRACK_DELETE_SUUCCESSFULLY", trackDeleted);
			trackParams.put(
					"IS_DELETE_COMMAND", true);
			trackParams
					.put("ACTION_CMD", Messages.getMessage(150139));
			// setAndgetDisplayNode runs after the row is gone, so the command receives the last
			// remaining track, or null if none remain.
			trackParams.put("NEW_ENTITY", setAndgetDisplayNode());
			CommandTask task1 = (CommandTask) cmdMgr.getCommandTask(
					"DeleteTrack", trackParams);
			final CommandTask task = task1;
			task1.setPostCommandAction(new PostCommandAction() {
				// After the command runs, the two delete flags in the command context are set back
				// to false, so later commands sharing that context do not see a pending delete.
				public boolean execute() {
					CommandContext cxt = task.getCommandContext();
					cxt.put("TRACK_DELETE_SUUCCESSFULLY", false);
					cxt.put("IS_DELETE_COMMAND", false);
					// no more action
					return true;
				}
			});
			return task1;
		}
		return null;
	}

	/**
	 * Delete the track's entries from the track pg table
	 * 
	 * @param tc
	 *            the track
	 * @param igprFactoryInstance
	 *            the igpr factory instance
	 */
	private void deleteTrackEntriesFromPg(Track tc,
			IGPRFactory igprFactoryInstance) {
		// Removes all pg-table rows whose TRACK_ID matches. Any exception is printed and not
		// rethrown, so the caller continues as if it succeeded.
		try {
			IGPREntityDao iRuleSetPg = igprFactoryInstance
					.getGPREntityDao("trackPgDao");
			Map<String, Object> smallTargetKey = new HashMap<String, Object>();
			smallTargetKey.put("TRACK_ID", tc.getTrackID());
			iRuleSetPg.deleteEntityByColumnValue(smallTargetKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repaint tree with a Task
	 */
	@Action
	public Task<?, ?> Refresh() {
		logger.debug("Refreshing Track View");
		setBusyCursor();

		Map<String, Object> trackParams = new HashMap<String, Object>();
		// parms for controller

		// view refreshed
		trackParams
				.put("ACTION_CMD", Messages.getMessage(150139));
		// The refresh command receives the last track in DAO order as the entity to display, and
		// the previously selected track is not passed.
		trackParams.put("NEW_ENTITY", setAndgetDisplayNode());
		CommandTask task = (CommandTask) cmdMgr.getCommandTask(
				"RefreshTrackPanel", trackParams);

		// Reset cursor
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				GPRTrackTreeView.this.setDefaultCursor();
				return false;
			}
		});

		return task;
	}

	/**
	 * Refresh.
	 */
	public void refresh() {
		// Re-reads the selected track by ID. If the track no longer exists, a dirty page triggers
		// two error dialogs, one inside isPageDirty and one here. lastSelectionPath is then
		// cleared so no reselection is attempted.
		Track nodeData = (Track) getSelectedEntity();
		if (nodeData != null) {

			IGPRFactory igprFactoryInstance = MostUsedBeans
					.getIgprFactoryInstance();

			IGPREntityDao iTrackDao = igprFactoryInstance
					.getGPREntityDao("TrackDao");
			Track tc = (Track) iTrackDao.getEntityByID(nodeData
					.getTrackID());
			if (tc == null) {

				if (isPageDirty()) {

					JOptionPane.showMessageDialog(null,
							Messages.getMessage(151191),
							Messages.getMessage(150198),
							JOptionPane.ERROR_MESSAGE);
				}

				lastSelectionPath = null;
			}
		}

		if (lastSelectionPath == null) {
			RefreshUI();
			updateUI();
		} else {

			// The tree is rebuilt first, and the previous track is then reselected by name. When
			// no entity was selected, the rebuilt tree's last leaf stays selected.
			RefreshUI();
			if (nodeData != null) {
				SetLastSelectedNode(nodeData);
			}
			updateUI();

		}

	}

	/**
	 * updates selection after a a add is done
	 * 
	 */
	public void refresh(Context context) {
		// reset UI
		RefreshUI();
		// Used after an add: the tree is rebuilt, and the last track in DAO order is placed into
		// the context as the saved entity, with ACTION_CMD set to "NEW_ENTITY".
		Track savedTrack = setAndgetDisplayNode();
		context.put(Messages.getMessage(151183), savedTrack);
		context.put("ACTION_CMD",
				"NEW_ENTITY");
		updateUI();
	}

	public void callSaveOnDirty() {
	}

}
