/*
 * Shows a Swing panel holding a tree of file sets under a hidden root, where each set node has a
 * sample category, a normal category and, when barcodes are shown, a barcode category, in that
 * child order. Files dropped on the tree pass through FileTransferHandler, which validates them
 * with FileValidator and then either appends them to the selected category or builds a new set
 * through addNewSetNode, createNodes and addSetNode. A DataFile type of 0, 1 or 2 picks both its
 * category and its icon from the static icon array. The scrollToDown flag is shared between
 * addSetNode and the scroll bar listener so the view jumps to the newest set once.
 * RemoveBarcodeNode and addBarcodeNode rely on the barcode category sitting at child index 2.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.dialog.DataFile;
import com.telvizo.genepanel.ui.dialog.MultiSampleFileChooserDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.utils.ResolveFileNames;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FileTreePanel extends GPRPanel implements TreeExpansionListener {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane;
	private JTree tree;
	private JLabel label;
	private GPRButton addBtn;
	private Image addIcon;
	/**
	 * Indexed by DataFile type: 0 sample, 1 normal, 2 barcode. It is static, so every panel shares
	 * it and each constructor reloads it.
	 */
	public static ImageIcon icon[] = new ImageIcon[3];
	private final String ADD_FILE_BUTTON_ICON = "jideIcons/AddFile.png";
	private boolean isPanelSelected = false;
	private DefaultMutableTreeNode root = null;
	boolean scrollToDown;
	boolean showBarCode = false;
	private FileValidator fileValidator = new FileValidator();

	public FileTreePanel(String rootName, String labelText) {
		super();
		setLayout(new GridBagLayout());
		// JTree(TreeNode) wraps this node in a DefaultTreeModel, so root is also the model root
		// unless it is later replaced.
		this.root = new DefaultMutableTreeNode(rootName);
		tree = new JTree(root);
		tree.addTreeExpansionListener(this);
		tree.setDragEnabled(true);
		tree.setTransferHandler(new FileTransferHandler());
		// Hiding the root makes each set node appear as a top-level row.
		tree.setRootVisible(false);
		tree.setCellRenderer(new FileTreeCellRenderer());

		addIcon = new ImageIcon(GPRIcon.class.getResource(ADD_FILE_BUTTON_ICON)).getImage();
		addBtn = new GPRButton(Messages.getMessage(150132));
		addBtn.setIcon(new ImageIcon(addIcon));
		this.add(addBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		label = new GPRLabel(labelText);
		label.setHorizontalAlignment(GPRLabel.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.black));
		label.setHorizontalAlignment(GPRLabel.CENTER);

		this.add(label, new GridBagConstraints(0, 1, 3, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
		scrollPane.getVerticalScrollBar().setAutoscrolls(false);
		// Starts armed so the first scroll bar adjustment moves to the bottom.
		scrollToDown = true;

		// scroll to the bottom once after new nodes are added
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (scrollToDown) {
					// The flag is cleared after one jump so later user scrolling is not
					// overridden; addSetNode re-arms it.
					e.getAdjustable().setValue(e.getAdjustable().getMaximum());
					scrollToDown = false;
				}
			}
		});
		this.add(scrollPane, new GridBagConstraints(0, 2, 1, 1, .2, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Loaded after the tree is built, so no DataFile icon is needed before construction
		// finishes.
		icon[0] = new ImageIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowRight-16x16.png"))
				.getImage());
		icon[1] = new ImageIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowLeft-16x16.png"))
				.getImage());
		icon[2] = new ImageIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/Barcode-16x16.png"))
				.getImage());

	}

	/**
	 * An empty list is ignored, so no empty set node is ever created.
	 */
	public void addNewSetNode(ArrayList<DataFile> fileList) {

		if (fileList.size() == 0) {
			return;
		}
		if (root == null) {
			root = new DefaultMutableTreeNode("");
		}
		createNodes(fileList);
	}

	/**
	 * Builds a set whose label is message 151830 plus a 1-based index, for example a set added
	 * when two already exist gets suffix 3.
	 */
	public void createNodes(ArrayList<DataFile> fileList) {
		DefaultMutableTreeNode sampleParent = null;
		DefaultMutableTreeNode normalParent = null;
		DefaultMutableTreeNode barcodeParent = null;
		DefaultMutableTreeNode leafNode;
		int type;
		int count = root.getChildCount();
		DefaultMutableTreeNode groupParent = new DefaultMutableTreeNode(Messages.getMessage(151830)
				+ Integer.toString(count + 1));
		sampleParent = new DefaultMutableTreeNode(Messages.getMessage(152124));
		normalParent = new DefaultMutableTreeNode(Messages.getMessage(152125));
		barcodeParent = new DefaultMutableTreeNode("<html>" + Messages.getMessage(152126)
				+ "</html>");
		for (int i = 0; i < fileList.size(); i++) {
			type = fileList.get(i).getType();
			// A file with type -1 takes its list position as its type and icon, for example the
			// second such file gets type 1.
			if (type == -1) {
				fileList.get(i).setIcon(icon[i]);
				fileList.get(i).setType(i);
			} else {
				fileList.get(i).setIcon(icon[type]);
			}

			leafNode = new DefaultMutableTreeNode(fileList.get(i));
			// The local type read before any change chooses the category, so 0 goes to sample, 1
			// to normal and 2 to barcode.
			if (type == 0) {
				sampleParent.add(leafNode);
			} else if (type == 1) {
				normalParent.add(leafNode);
			} else if (type == 2) {
				barcodeParent.add(leafNode);
			}
		}
		// Sample is added first and normal second, giving child indices 0 and 1 that the barcode
		// methods depend on.
		groupParent.add(sampleParent);
		groupParent.add(normalParent);

		// Without barcodes the barcode category is not attached, so type 2 files in this list are
		// left out of the tree.
		if (isShowBarCode())
			groupParent.add(barcodeParent);

		addSetNode(groupParent);
	}

	public void addSetNode(DefaultMutableTreeNode newNode) {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// insertNodeInto, rather than add, makes the model fire an insertion event so the JTree
		// shows the new set at the end of the list.
		model.insertNodeInto(newNode, (DefaultMutableTreeNode) model.getRoot(),
				((DefaultMutableTreeNode) model.getRoot()).getChildCount());
		tree.expandPath(new TreePath(newNode.getPath()));
		if (!tree.isVisible()) {
			tree.setVisible(true);
		}
		// Re-arms the scroll listener so the next adjustment, caused by the tree growing, scrolls
		// to the new set.
		scrollToDown = true;
	}

	/**
	 * Records whether each set node is expanded, keyed by node identity, so the state can be
	 * reapplied after a model reload collapses the tree.
	 */
	public HashMap<DefaultMutableTreeNode, Boolean> getExistingTreeNodeState() {
		DefaultMutableTreeNode node;
		HashMap<DefaultMutableTreeNode, Boolean> mtNodeExpandedInView = new HashMap<DefaultMutableTreeNode, Boolean>();
		for (int i = 0; i < getRoot().getChildCount(); i++) {
			node = (DefaultMutableTreeNode) getRoot().getChildAt(i);
			if (getTree().isExpanded(new TreePath(node.getPath()))) {
				mtNodeExpandedInView.put(node, true);
			} else {
				mtNodeExpandedInView.put(node, false);
			}
		}
		return mtNodeExpandedInView;
	}

	/**
	 * Applies a map from getExistingTreeNodeState; set nodes missing from it, such as sets added
	 * since the snapshot, are expanded.
	 */
	public void restorePreviousState(HashMap<DefaultMutableTreeNode, Boolean> state) {
		DefaultMutableTreeNode node;
		for (int i = 0; i < getRoot().getChildCount(); i++) {
			node = (DefaultMutableTreeNode) getRoot().getChildAt(i);
			if (state.containsKey(node)) {
				if (state.get(node)) {
					getTree().expandPath(new TreePath(node.getPath()));
				} else {
					getTree().collapsePath(new TreePath(node.getPath()));
				}
			} else {
				getTree().expandPath(new TreePath(node.getPath()));
			}
		}
	}

	/**
	 * Removes every selected node, treating sample files apart from all other selections.
	 */
	public void removeNode() {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreePath[] paths = tree.getSelectionPaths();
		DefaultMutableTreeNode selectedNode;

		if (paths == null) {
			return;
		}

		for (int i = 0; i < paths.length; i++) {
			selectedNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			// Check if the selection is a sample file node
			boolean isFileNodeSelected = selectedNode.getUserObject() instanceof DataFile
					&& ((DataFile) (selectedNode.getUserObject())).getType() == 0;
			if (!isFileNodeSelected) {
				// root is invisible as a tree attribute
				// so need to explicitly remove root child
				if (root.equals(selectedNode.getParent())) {
					// A node whose parent is root is a whole set, so the set and all its
					// categories are removed at once.
					model.removeNodeFromParent(selectedNode);
					continue;
				}

				if (selectedNode.getUserObject() instanceof DataFile) {
					model.removeNodeFromParent(selectedNode);
				} else {
					// Selecting a category clears its files but keeps the category; removing from
					// the last index down keeps the remaining indices valid.
					for (int j = selectedNode.getChildCount() - 1; j >= 0; j--) {
						model.removeNodeFromParent((DefaultMutableTreeNode) selectedNode.getChildAt(j));
					}
				}
				if (paths.length == i) {
					return;
				}
			} else {
				// Remove the selected sample file node.
				if (null == selectedNode.getParent()) {
					int count = selectedNode.getChildCount();
					for (int j = 0; j < count; j++) {
						model.removeNodeFromParent((MutableTreeNode) selectedNode.getChildAt(j));
					}
				}
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				if (selectedNode != root) {
					model.removeNodeFromParent(selectedNode);
				}
				// An emptied category is removed unless its label matches the sample category, so
				// every set keeps its sample node.
				if (parentNode != null && parentNode != root && parentNode.getChildCount() == 0) {
					if (!parentNode.getUserObject().toString()
							.equalsIgnoreCase(Messages.getMessage(152124))) {
						model.removeNodeFromParent(parentNode);
					}
				}
				// when a single file remains, turn it into a sample file
				if (parentNode.getChildCount() == 1) {
					if (parentNode.getParent().getParent() == null) {
						DefaultMutableTreeNode remainingNode = (DefaultMutableTreeNode) parentNode
								.getChildAt(0);
						DataFile userObject = (DataFile) (remainingNode.getUserObject());
						userObject.setType(0);
						userObject.setIcon(icon[0]);
					}
				}
			}
		}

		if (root.getChildCount() == 0) {
			tree.setRootVisible(false);
		}
	}

	/**
	 * Rebuilds each DataFile leaf with the given showExtensions flag, keeping its icon and type.
	 */
	public void ChangeNodeText(boolean showExtensions) {
		TreeModel currentModel = tree.getModel();
		TraverseAndChangeText(currentModel, currentModel.getRoot(), showExtensions);
	}

	public void RemoveBarcodeNode(boolean showBarcode) {
		TreeModel currentModel = tree.getModel();
		TraverseAndRemoveBarcode(currentModel, currentModel.getRoot(), showBarcode);
	}

	/**
	 * Recurses through non-leaf nodes; a leaf that is not a DataFile, such as an empty category,
	 * is left unchanged.
	 */
	private void TraverseAndChangeText(TreeModel ztree, Object currentNode, boolean showExtensions) {
		Object childNode = null;
		int childCount = ztree.getChildCount(currentNode);
		for (int i = 0; i < childCount; i++) {
			childNode = ztree.getChild(currentNode, i);
			if (ztree.isLeaf(childNode)) {
				Object userObject = ((DefaultMutableTreeNode) childNode).getUserObject();
				if (userObject instanceof DataFile) {
					DataFile currentNodeData = (DataFile) userObject;
					// A new DataFile replaces the old user object instead of changing it, and its
					// icon and type are copied so rendering and removal rules still hold.
					DataFile newDataFile = new DataFile(currentNodeData.getAbsolutePath(),
							showExtensions);
					newDataFile.setIcon(currentNodeData.getIcon());
					newDataFile.setType(currentNodeData.getType());
					((DefaultMutableTreeNode) childNode).setUserObject(newDataFile);
				}
			} else {
				TraverseAndChangeText(ztree, childNode, showExtensions);
			}
		}
		((DefaultTreeModel) ztree).reload();
	}

	/**
	 * With showBarcode false, removes child 2 from each set node that has more than two children;
	 * with true it only reloads the model.
	 */
	private void TraverseAndRemoveBarcode(TreeModel ztree, Object node, boolean showBarcode) {
		Object childNode = null;
		int childCount = ((DefaultTreeModel) getTree().getModel()).getChildCount(node);
		for (int i = 0; i < childCount; i++) {
			if (!showBarcode) {
				// The loop counts the children of node, but indices past the root's child count
				// are skipped, so only existing sets are touched.
				if (i >= getRoot().getChildCount()) {
					continue;
				}
				childNode = getRoot().getChildAt(i);
				if (((DefaultMutableTreeNode) childNode).getChildCount() > 2) {
					((DefaultMutableTreeNode) childNode).remove(2);
				}
			}
		}
		((DefaultTreeModel) getTree().getModel()).reload();
	}

	/**
	 * Required by TreeExpansionListener, registered in the constructor; expansion changes cause no
	 * action.
	 */
	@Override
	public void treeExpanded(TreeExpansionEvent arg0) {

	}

	@Override
	public void treeCollapsed(TreeExpansionEvent arg0) {

	}

	public boolean isPanelSelected() {
		return isPanelSelected;
	}

	public void setPanelSelected(boolean isPanelSelected) {
		this.isPanelSelected = isPanelSelected;
	}

	public GPRButton getAddBtn() {
		return addBtn;
	}

	public JTree getTree() {
		return tree;
	}

	public void setTree(JTree tree) {
		this.tree = tree;
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultMutableTreeNode root) {
		this.root = root;
	}

	/**
	 * Read only when createNodes builds a set, so changing it leaves existing sets as they are
	 * until addBarcodeNode or RemoveBarcodeNode runs.
	 */
	public boolean isShowBarCode() {
		return showBarCode;
	}

	public void setShowBarCode(boolean showBarCode) {
		this.showBarCode = showBarCode;
	}

	/**
	 * Turns dropped files into DataFile objects in type order, using each list's index in the
	 * sorted array as both type and icon index.
	 */
	private ArrayList<DataFile> prepareOrderedFileListByType(List<File> list) {
		// organize the files by type
		ArrayList<DataFile> newFileList = new ArrayList<DataFile>();
		File f[] = new File[list.size()];
		for (int i = 0; i < list.size(); i++)
			f[i] = list.get(i);
		ArrayList<File>[] orderlist = ResolveFileNames.sortFilesByFileType(f);

		// if there are no sample files then the first non-empty type becomes the sample
		if (orderlist[0] == null)
			for (int i = 1; i < orderlist.length; i++)
				if (orderlist[i] != null) {
					// With no sample list, the first non-empty list moves to index 0, for example
					// [null, null, L] becomes [L, null, null], so those files become samples.
					orderlist[0] = orderlist[i];
					orderlist[i] = null;
					break;
				}

		// create the DataFile objects that will be added to the tree
		for (int i = 0; i < orderlist.length; i++)
			if (orderlist[i] != null)
				for (File file : orderlist[i]) {
					// Null entries inside a type list are skipped rather than wrapped.
					if (file == null)
						continue;
					DataFile dataFile = new DataFile(file.getAbsolutePath());
					dataFile.setIcon(icon[i]);
					dataFile.setType(i);
					newFileList.add(dataFile);
				}
		return newFileList;
	}

	private void addSingleMissedFile(DefaultTreeModel model, DefaultMutableTreeNode tn,
			ArrayList<DataFile> newFileList) {

		boolean typeExist[] = { false, false, false };
		for (int i = 0; i < tn.getChildCount(); i++) {
			DataFile df = (DataFile) ((DefaultMutableTreeNode) tn.getChildAt(i)).getUserObject();
			if (df.getType() >= 0)
				typeExist[df.getType()] = true;
		}

		for (int i = 0; i < typeExist.length; i++)
			if (typeExist[i] == false) {
				DataFile df = newFileList.get(0);
				df.setIcon(icon[i]);
				df.setType(i);
				model.insertNodeInto(new DefaultMutableTreeNode(df), tn, i);
			}

	}

	/**
	 * Appends a barcode category to each set with fewer than three children, so it lands at index
	 * 2 after sample and normal.
	 */
	public void addBarcodeNode(boolean showBarCode) {
		if (showBarCode) {
			int groupCount = getRoot().getChildCount(); // number of groups
			for (int i = 0; i < groupCount; i++) {
				// add the barcode node to groups that lack it
				if (((DefaultMutableTreeNode) getRoot().getChildAt(i)).getChildCount() < 3) {
					((DefaultMutableTreeNode) getRoot().getChildAt(i))
							.add(new DefaultMutableTreeNode("<html>" + Messages.getMessage(152126)
									+ "</html>"));
				}
				((DefaultTreeModel) getTree().getModel()).reload();
			}
		}
	}

	/**
	 * requiredExt is kept between calls: isValidImportFile sets it, and isAlignedMultiple and
	 * isUnAlignedMultiple read it, so those two need a prior call that saw at least one file.
	 */
	public class FileValidator implements FileFilter {

		private String unAlignedFileExt[] = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
		/**
		 * Holds the aligned extension without its dot, matching the dotless form cut from file
		 * names.
		 */
		private String alignedFileExt = ".bam".replace(".", "");
		String requiredExt = null;

		/**
		 * <br>
		 * Can be triggered from drag and drop <br>
		 * Can be triggered menu add sample
		 * 
		 * @param files
		 * @return true if all files are valid and share the same extension, else false
		 */
		public boolean isValidImportFile(List<File> files) {
			// merge both array
			String allExt[] = new String[unAlignedFileExt.length + 1];
			System.arraycopy(unAlignedFileExt, 0, allExt, 0, unAlignedFileExt.length);
			allExt[unAlignedFileExt.length] = alignedFileExt;
			boolean firstEntry = true;
			String ext;
			for (File file : files) {
				if (MultiSampleFileChooserDialog.isFileInvalid(file)) {
					return false;
				}
				String filename = file.getName();
				// The extension is the text after the last dot; a name with no dot yields the
				// whole name, and a name ending in a dot yields an empty string and is rejected.
				ext = filename.substring(filename.lastIndexOf('.') + 1, filename.length());
				if (ext == null || ext.equalsIgnoreCase("")) {
					return false;
				}
				// check for all valid extensions
				boolean isValid = false;
				for (String fileType : allExt)
					if (file.getName().endsWith(fileType)) {
						isValid = true;
						break;
					}

				if (isValid == false)
					return false;

				// check is user selected unaligned/aligned files together
				else {
					if (firstEntry == true) {
						firstEntry = false;
						// The first valid file fixes the extension that all later files must
						// match, ignoring case; an empty list returns true and leaves the old
						// value.
						requiredExt = new String(ext);
						continue;
					} else {
						if (!requiredExt.equalsIgnoreCase(ext)) {
							return false;
						}
					}
				}
			}
			return true;
		}

		/**
		 * check given ext is Aligned type or not
		 * 
		 * @return true if given ext is Aligned type else false
		 */
		public boolean isAlignedMultiple() {
			if (requiredExt.equalsIgnoreCase(alignedFileExt)) {
				return true;
			}
			return false;
		}

		/**
		 * check given ext is Unaligned type or not
		 * 
		 * @return true if given ext is Unaligned type else false
		 */
		public boolean isUnAlignedMultiple() {
			for (String ext : unAlignedFileExt) {
				if (requiredExt.equalsIgnoreCase(ext)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean accept(File pathname) {

			// merge both array
			String allExt[] = new String[unAlignedFileExt.length + 1];
			System.arraycopy(unAlignedFileExt, 0, allExt, 0, unAlignedFileExt.length);
			allExt[unAlignedFileExt.length] = alignedFileExt;
			for (String ext : allExt) {
				if (pathname.getName().toLowerCase().endsWith(ext))
					return true;
			}
			return false;
		}

	}

	/**
	 * Handles drops on the tree; the target node comes from the tree selection, not from the drop
	 * point.
	 */
	public class FileTransferHandler extends TransferHandler {
		private static final long serialVersionUID = 1L;
		private DataFlavor fileFlavor;
		private DataFlavor stringFlavor;

		public FileTransferHandler() {
			super();
			this.fileFlavor = DataFlavor.javaFileListFlavor;
			this.stringFlavor = DataFlavor.stringFlavor;
		}

		/**
		 * This method is called if the component's canImport
		 * method has returned true and the data is dropped
		 * on the component.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public boolean importData(JComponent comp, Transferable t) {
			// canImport also accepts plain strings, but the file-flavor check below then rejects a
			// string-only drop.
			if (!canImport(comp, t.getTransferDataFlavors())) {
				return false;
			}

			try {
				if (!hasFileFlavor(t.getTransferDataFlavors())) {
					return false;
				}

				List<File> files = (List<File>) t.getTransferData(fileFlavor);
				// check for valid and invalid
				if (!fileValidator.isValidImportFile(files)) {
					JOptionPane.showMessageDialog(null, Messages.getMessage(152618),
							Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					return false;
				}

				DefaultMutableTreeNode leafParentNode;
				ArrayList<DataFile> newFileList = prepareOrderedFileListByType(files);
				DefaultTreeModel model = (DefaultTreeModel) getTree().getModel();

				// tree already contains groups
				if (getRoot().getChildCount() > 0) {
					// With nothing selected the root becomes the target, which is not a category,
					// so the drop creates a new set.
					TreePath destinationPath = getTree().getSelectionPath();
					if (destinationPath == null) {// no selection, use the root
						destinationPath = new TreePath(getRoot().getPath());
					}
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode) destinationPath
							.getLastPathComponent();
					// If a file is selected, retrieve its parent.
					if (tn.isLeaf() && (tn.getUserObject() instanceof DataFile)) {
						// A selected file leaf is swapped for its category so files join next to
						// it.
						tn = (DefaultMutableTreeNode) destinationPath.getParentPath()
								.getLastPathComponent();
					}
					leafParentNode = tn;
					// Category and set nodes both hold String user objects; only the three
					// category labels take the append branch.
					String nodeLabel = (String) leafParentNode.getUserObject();
					// file drop on either sample/id/barcode file node with new files
					if (!leafParentNode.isRoot() && nodeLabel instanceof String
							&& (nodeLabel.equalsIgnoreCase(Messages.getMessage(152124))
									|| nodeLabel
											.equalsIgnoreCase(Messages.getMessage(152125))
									|| nodeLabel.equalsIgnoreCase("<html>"
											+ Messages.getMessage(152126) + "</html>"))) {
						for (File file : files) {
							// Files dropped on a category take that category's type and icon,
							// whatever their own extension, and skip the ordering in
							// prepareOrderedFileListByType.
							DataFile df = new DataFile(file.getAbsolutePath());
							if (nodeLabel.equalsIgnoreCase(Messages.getMessage(152124))) {
								// set sample file icon
								df.setIcon(icon[0]);
								df.setType(0);
							} else if (nodeLabel.equalsIgnoreCase(Messages.getMessage(152125))) {
								// set id file icon
								df.setIcon(icon[1]);
								df.setType(1);
							} else {
								// set barcode file icon
								df.setIcon(icon[2]);
								df.setType(2);
							}
							model.insertNodeInto(new DefaultMutableTreeNode(df), leafParentNode,
									leafParentNode.getChildCount());
						}
					} else if (!showBarCode) { // file drop on label
						// add new sample set
						addNewSetNode(newFileList);
					} else { // file drop on label
						// add new sample set
						addNewSetNode(newFileList);
					}
					// handle drag and drop on empty tree
				} else {
					// An empty tree always starts a new set.
					addNewSetNode(newFileList);
				}

			} catch (UnsupportedFlavorException ufe) {
				System.out.println("importData: unsupported data flavor");
				return false;
			} catch (IOException ieo) {
				System.out.println("importData: I/O exception");
				return false;
			}
			return true;
		}

		/**
		 * This method is called by the TransferHandler to determine
		 * whether an "import" operation (from the clipboard to the
		 * file tree) is legal.
		 * Accepts file lists and strings.
		 */
		@Override
		public boolean canImport(JComponent c, DataFlavor[] flavors) {
			// Uses the older flavor-array overload of TransferHandler.canImport, accepting file
			// lists or strings.
			if (hasFileFlavor(flavors)) {
				return true;
			}
			if (hasStringFlavor(flavors)) {
				return true;
			}
			return false;
		}

		/**
		 * Checks whether the file list flavor is among the given flavors.
		 */
		private boolean hasFileFlavor(DataFlavor[] flavors) {
			for (int i = 0; i < flavors.length; i++) {
				if (fileFlavor.equals(flavors[i])) {
					return true;
				}
			}
			return false;
		}

		private boolean hasStringFlavor(DataFlavor[] flavors) {
			for (int i = 0; i < flavors.length; i++) {
				if (stringFlavor.equals(flavors[i])) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Lets the default renderer set text and colors, then puts in the DataFile's own icon; set and
	 * category nodes keep the default icons.
	 */
	class FileTreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = -9151845551883867189L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component leafRenderer = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
					row,
					hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			if (obj instanceof DataFile) {
				DataFile df = (DataFile) obj;
				setIcon((df).getIcon());
			}
			return leafRenderer;
		}
	}
}
