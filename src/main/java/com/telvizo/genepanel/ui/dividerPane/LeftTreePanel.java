package com.telvizo.genepanel.ui.dividerPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A left pane showing the entities as a tree under a hidden root: selecting a leaf displays its entity.
 */
public abstract class LeftTreePanel extends AbstractLeftComponent implements TreeSelectionListener {

	private static final long serialVersionUID = 1L;

	/** The root of the tree. */
	protected DefaultMutableTreeNode top;
	protected JTree tree;
	/** The path of the entity displayed last. */
	protected TreePath lastSelectionPath;

	/**
	 * Adds the nodes of the entities under the root.
	 */
	public abstract void createNodes(DefaultMutableTreeNode top);

	/**
	 * Displays the entity of a selected leaf.
	 */
	public abstract void displayEntity(Object entity);

	/**
	 * Builds the tree; subclasses name the root and add their own parts after calling it.
	 */
	@Override
	public void init() {
		removeAll();
		top = new DefaultMutableTreeNode();
		tree = new JTree(top); // before the nodes: createNodes may set the tree's renderer
		createNodes(top);
		((DefaultTreeModel) tree.getModel()).reload();
		// With the root hidden, its children show as top-level nodes, and the root handles let
		// them expand.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Only one entity is displayed at a time.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The listener is added after the nodes are built, so building them displays nothing.
		tree.addTreeSelectionListener(this);
		JScrollPane pane = new JScrollPane(tree);
		pane.setBorder(BorderFactory.createEmptyBorder());
		// a grid, so that the hidden buttons that subclasses add leave the tree its place
		setLayout(new GridBagLayout());
		add(pane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		// The path is null when the selection is cleared, and the entity shown stays on screen.
		if (path == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// Only leaves with an entity display one; branch nodes only group them.
		if (node.isLeaf() && !node.isRoot() && node.getUserObject() != null) {
			displayEntity(node.getUserObject());
		}
	}
}
