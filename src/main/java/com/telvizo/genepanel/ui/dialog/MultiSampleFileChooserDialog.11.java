package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.utility.UnalignedSampleValidation;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.CytoSeqDesignFiles;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;

public class MultiSampleFileChooserDialog extends GPRDialog {

	boolean isALIGNED = false;
	private List<Track> roiTracks;
	private List<KnownVariantSite> knownVariantSites;
	
	private JLabel lblMolecularbarcode; 
	
	private boolean unmachedrefchecked = false;
    boolean cnv_analysis = false;
	private GPRLabel[] lblPair = null;	
	private GPRButton[] btnAdd = null;
	
	List<File>aioUnmachedRefModel = new ArrayList<File>();
	
	
	private int selectedTreePanelNumber;

	private JComboBox<String> NewdataTypeCombo = new JComboBox<>();
	private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<>();
	
	private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();

	JComboBox<Object> comboDesign;

	HashMap<String, GPRDesign> designs;

	private GPRLabel lblDesign;

	private DefaultComboBoxTooltipRenderer trackComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	private DefaultComboBoxTooltipRenderer knownVariantComboTooltipRender = new DefaultComboBoxTooltipRenderer();

	private UnalignedSampleValidation unalignedSampleValidation;
	public JComboBox<String> getComboMolecularBarcode() {
		return comboMolecularBarcode;
	}

	public void setComboMolecularBarcode(JComboBox<String> comboMolecularBarcode) {
		this.comboMolecularBarcode = comboMolecularBarcode;
	}

	public JLabel getLblMolecularbarcode() {
		return lblMolecularbarcode;
	}

	public void setLblMolecularbarcode(JLabel lblMolecularbarcode) {
		this.lblMolecularbarcode = lblMolecularbarcode;
	}

	public JComboBox<String> getNewdataTypeCombo() {
		return this.NewdataTypeCombo;
	}

	public void setNewdataTypeCombo(JComboBox<String> newCombo) {
		this.NewdataTypeCombo = newCombo;
	}

	public JComboBox<String> getNewcomboMolecularBarcode() {
		return this.NewcomboMolecularBarcode;
	}

	public void setNewcomboMolecularBarcode(JComboBox<String> newCombo) {
		this.NewcomboMolecularBarcode = newCombo;
	}
	
	private void reloadROI() {
		Object selectedItem = this.getComboROI().getSelectedItem();
		String selectedName = "";
		if (selectedItem != null) {
			selectedName = selectedItem.toString();
		}
		String desName = (String) this.getComboDesign().getSelectedItem();
		boolean isValid = false;
		GPRDesign gprdesign = null;
		if (desName != null && !desName.trim().equals("")) {
			isValid = true;
			gprdesign = designs.get(desName);
		}
		this.getComboROI().removeAllItems();
		trackComboTooltipRender.setTooltips(new ArrayList<String>());
		if (!isValid) {
			this.getComboROI().addItem("");
			trackComboTooltipRender.getTooltips().add("");
		}
		for (Track track : roiTracks) {
			if (isValid) {
				if (track.getGenomeBuild().equals(gprdesign.getGenomeBuild())) {
					this.getComboROI().addItem(track.getDisplayName());
					trackComboTooltipRender.getTooltips().add(track.getDisplayName());
				}
			} else {
				this.getComboROI().addItem(track.getDisplayName());
				trackComboTooltipRender.getTooltips().add(track.getDisplayName());
			}
		}
		if (cnv_analysis) {
			boolean isValidComboReference = false;
			String refName = (String) this.getComboReference().getSelectedItem();
			if (refName != null && !refName.trim().equals("")) {
				isValidComboReference = true;
			}
			for (String track : getDesignTracksForReference()) {
				// list all design files except the features file
				if (!track.endsWith("_features.txt")) {
					this.getComboROI().addItem(track);
					trackComboTooltipRender.getTooltips().add(track);
				}
				if (isValidComboReference) {
					if (track.toLowerCase().endsWith(CytoSeqDesignFiles.COVERED_FILE.getFileExtension().toLowerCase())) {
						this.getComboROI().setSelectedItem(track);
					}
				}
			}
			// end for
		}
		else {
			for (String track : getSelectedDesignTracks()) {
				this.getComboROI().addItem(track);
				trackComboTooltipRender.getTooltips().add(track);
				// by design type and track type combo box auto select the track
				if (isValid) {
					int designType = gprdesign.getDesignType();
					if (designType == 0 || designType == 3) {
						if (track.toLowerCase().endsWith(CytoSeqDesignFiles.COVERED_FILE.getFileExtension().toLowerCase())) {
							this.getComboROI().setSelectedItem(track);
						}
					} else if (designType == 1) {
						if (track.toLowerCase().endsWith(CytoSeqDesignFiles.ANALYZABLE_TARGET_BED.getFileExtension().toLowerCase())) {
							this.getComboROI().setSelectedItem(track);
						}
					}
				}
			}// end for
		}// end if

		// set last selected item
		if(!selectedName.equalsIgnoreCase("")){
			this.getComboROI().setSelectedItem(selectedName);
		}
	}

	// reload Known Variant Site combo
	public void reloadKV() {
		if (knownVariantSites == null || this.getComboSites() == null) {
			return;
		}

		String desName = (String) this.comboDesign.getSelectedItem();
		boolean isValid = false;
		GPRDesign gprdesign = null;
		if (desName != null && !desName.trim().equals("")) {
			isValid = true;
			gprdesign = designs.get(desName);
		}
		this.getComboSites().removeAllItems();
		this.getComboSites().addItem("<NA>");
		knownVariantComboTooltipRender.setTooltips(new ArrayList<String>());
		knownVariantComboTooltipRender.getTooltips().add("<NA>");
		for (KnownVariantSite site : knownVariantSites) {
			if (isValid) {
				if (site.getGenomeBuild().equals(gprdesign.getGenomeBuild())) {
					this.getComboSites().addItem(site.getDisplayName());
					knownVariantComboTooltipRender.getTooltips().add(site.getDisplayName());
				}
			} else {
				this.getComboSites().addItem(site.getDisplayName());
				knownVariantComboTooltipRender.getTooltips().add(site.getDisplayName());
			}
		}
	}

	public void setUnalignedSampleValidation(UnalignedSampleValidation s) {
		this.unalignedSampleValidation = s;
	}
	
	public int getSelectedTreePanelNumber() {
		return selectedTreePanelNumber;
	}

	public void setSelectedTreePanelNumber(int selectedTreePanelNumber) {
		this.selectedTreePanelNumber = selectedTreePanelNumber;
	}
	
	private FileTreePanel[] treePanelList;

	public FileTreePanel getTreePanelList(int index) {
		return treePanelList[index];
	}

	public void setTreePanelList(FileTreePanel file, int index) {
		treePanelList[index] = file;
	}

	private Context context;
	
	
	public static boolean isFileInvalid(File... fileList) {
		boolean isInvalid = false;
		for (File file : fileList) {
			if (file == null || !file.exists() || file.isDirectory()) {
				isInvalid = true;
				break;
			}
			if (file.getAbsolutePath().contains("%")) {
				isInvalid = true;
				break;
			}
			if(isFileAccessibleOrInUse(file)){
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
	}

	private static boolean isFileAccessibleOrInUse(File file) {
		RandomAccessFile randomAccessFile = null;
		boolean isAccessible = true;
		if (file != null && file.getName().trim().equals("")) {
			return false;
		}
		try {
			// trying to use file
			isAccessible = false;
			randomAccessFile = new RandomAccessFile(file, "r");
		} catch (Exception ex) {
			isAccessible = true;
			System.out.println("File is being used" + file + "\n" + ex.getMessage());
		}finally{
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException  e) {
					e.printStackTrace();
				}
			}
		}
		return isAccessible;
	}
 
	private JCheckBox createImportedReferenceCheckBox(final int index) {
		JCheckBox jcMultiSelectAllFilesInFolder = new JCheckBox(Messages.getMessage(152641) + ":");
		jcMultiSelectAllFilesInFolder.addItemListener(new ItemListener() {

			public void itemStateChanged(final ItemEvent e) {
				new ArrayList<File>();
				unmachedrefchecked = ((JCheckBox) e.getSource()).isSelected();
				getComboReference().setVisible(unmachedrefchecked);
				getLblReference().setVisible(unmachedrefchecked);
				getComboDesign().setVisible(!unmachedrefchecked);
				lblDesign.setVisible(!unmachedrefchecked);
				if (unmachedrefchecked) {
					if(getComboReference().getSelectedItem()!=null) {
						getComboReference().setSelectedItem(getComboReference().getSelectedItem());
						ReferenceFile selectedRefFile = null;
						if(getComboReference().getSelectedItem()!=null && getComboReference().getSelectedItem() instanceof ReferenceFile) {
							selectedRefFile = (ReferenceFile) getComboReference().getSelectedItem();	
						}
						if(selectedRefFile!=null) {
							String designLabel = (String)selectedRefFile.getEntityAttributes().get("SELECTED_DESIGN") + 
									 "("+(String)selectedRefFile.getEntityAttributes().get("GENOME_BUILD")+")";
							int cnt = getComboDesign().getModel().getSize();
							for(int index = 0; index < cnt; index++){
								Object x = getComboDesign().getModel().getElementAt(index );
								if(x!=null && x.toString().equals(designLabel)){
									getComboDesign().setSelectedIndex(index);
									break;
								}
							}		
						}
					}
				}
				if (unmachedrefchecked && context.get("unmachedrefchecked") != null &&  ((Boolean)context.get("unmachedrefchecked")))
		        {
	        		aioUnmachedRefModel = new ArrayList<File>();
		        }
				if(!isALIGNED){
					getTreePanelList(1).setVisible(!unmachedrefchecked);
				}else{
					
					pairNormalFileListScroll.setVisible(!unmachedrefchecked);
					lblPair[1].setVisible(!unmachedrefchecked);
					btnAdd[1].setVisible(!unmachedrefchecked);
					
				}
			}
		});
		getComboReference().setVisible(false);
		return jcMultiSelectAllFilesInFolder;
	}

	private JScrollPane pairNormalFileListScroll;

	public void changeItemsinMBC(int index) {

		int length = comboMolecularBarcode.getItemCount();

		List<String> items = new ArrayList<String>();

		for (int j = 0; j < length; j++) {
			items.add(comboMolecularBarcode.getItemAt(j));
		}

		if (!items.contains("XT/XT2/XT HS") || !items.contains("XT HS2")) {
			comboMolecularBarcode.addItem("XT/XT2/XT HS");
			comboMolecularBarcode.addItem("XT HS2");
		}

		if (!items.contains("Use MBC")) {
			comboMolecularBarcode.addItem("Use MBC");
		}

		if (index == 1) {
			comboMolecularBarcode.setSelectedItem("Use MBC");
			comboMolecularBarcode.removeItem("XT/XT2/XT HS");
			comboMolecularBarcode.removeItem("XT HS2");
		}

		if (index != 1) {
			comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");
			comboMolecularBarcode.removeItem("Use MBC");
		}
	}

	private class UpActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedTree = getSelectedTreePanelNumber();
			TreePath selectedPath = getTreePanelList(selectedTree).getTree().getSelectionPath();
			// do nothing when not select any tree item
			if (selectedPath == null) {
				return;
			}
			DefaultMutableTreeNode nodeToMove = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
		    DefaultTreeModel model = (DefaultTreeModel) getTreePanelList(selectedTree).getTree().getModel();
			if (nodeToMove.isLeaf() && nodeToMove.getUserObject() instanceof DataFile) {
				DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) selectedPath.getParentPath().getLastPathComponent();
				ImageIcon iconSave = ((DataFile) nodeToMove.getUserObject()).getIcon();
				int typeSave = ((DataFile) nodeToMove.getUserObject()).getType();
				int index = model.getIndexOfChild(nodeParent, nodeToMove);
				if (index != 0) {
					DefaultMutableTreeNode nodeSibling = (DefaultMutableTreeNode) nodeParent.getChildAt(index - 1);
					if (nodeSibling.getUserObject() instanceof DataFile) {
						ImageIcon tmpIcon = ((DataFile) nodeSibling.getUserObject()).getIcon();
						int tmpType = ((DataFile) nodeSibling.getUserObject()).getType();
						((DataFile) nodeSibling.getUserObject()).setIcon(iconSave);
						((DataFile) nodeSibling.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
		
						model.insertNodeInto(nodeToMove, nodeParent, index - 1);
					}
				} else {
					DefaultMutableTreeNode nodeGrandParent = (DefaultMutableTreeNode) nodeToMove.getParent().getParent();
					int pIndex = model.getIndexOfChild(nodeGrandParent, nodeToMove.getParent());
					if(pIndex == 0){
						return;
					}
					DefaultMutableTreeNode nodeGrandChild = (DefaultMutableTreeNode) nodeGrandParent.getChildAt(pIndex - 1);
					if(!nodeGrandChild.isLeaf()){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeGrandChild.getChildAt(nodeGrandChild.getChildCount() - 1);
						ImageIcon tmpIcon = ((DataFile) node.getUserObject()).getIcon();
						int tmpType = ((DataFile) node.getUserObject()).getType();
						((DataFile) node.getUserObject()).setIcon(iconSave);
						((DataFile) node.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
						
						model.insertNodeInto(nodeToMove, nodeGrandChild, nodeGrandChild.getChildCount() - 1);
						model.removeNodeFromParent(node);
						model.insertNodeInto(node, nodeParent, index);
					}
					
				}
				model.reload(nodeParent);
				TreePath path = new TreePath(model.getPathToRoot(nodeToMove));
				getTreePanelList(selectedTree).getTree().setSelectionPath(path);
			}
		}
	}
	
	private class DownActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedTree = getSelectedTreePanelNumber();
			TreePath selectedPath = getTreePanelList(selectedTree).getTree().getSelectionPath();
			// do nothing when not select any tree item
			if (selectedPath == null) {
				return;
			}
			DefaultMutableTreeNode nodeToMove = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
			if (nodeToMove.isLeaf()) {
				DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) selectedPath.getParentPath().getLastPathComponent();
				ImageIcon iconSave = ((DataFile) nodeToMove.getUserObject()).getIcon();
				int typeSave = ((DataFile) nodeToMove.getUserObject()).getType();
				DefaultTreeModel model = (DefaultTreeModel) getTreePanelList(selectedTree).getTree().getModel();
				int index = model.getIndexOfChild(nodeParent, nodeToMove);
				int ct = model.getChildCount(nodeParent);
				if(index != ct - 1){
					DefaultMutableTreeNode nodeSibling = (DefaultMutableTreeNode) nodeParent.getChildAt(index + 1);
					ImageIcon tmpIcon = ((DataFile) nodeSibling.getUserObject()).getIcon();
					int tmpType = ((DataFile) nodeSibling.getUserObject()).getType();
					((DataFile) nodeSibling.getUserObject()).setIcon(iconSave);
					((DataFile) nodeSibling.getUserObject()).setType(typeSave);
					((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
					((DataFile) nodeToMove.getUserObject()).setType(tmpType);
					
					model.insertNodeInto(nodeToMove, nodeParent, index + 1);
				}else{
					DefaultMutableTreeNode nodeGrandParent = (DefaultMutableTreeNode) nodeToMove.getParent().getParent();
					int pIndex = model.getIndexOfChild(nodeGrandParent, nodeToMove.getParent());
					int bound = getCheckBoxShowBarcode().isSelected() ? 3 : 2;
					if(pIndex >= bound - 1){
						return;
					}
					DefaultMutableTreeNode nodeGrandChild = nodeParent.getNextSibling();
					if(nodeGrandChild.isLeaf()){
						ImageIcon icon = FileTreePanel.icon[pIndex + 1];
						((DataFile) nodeToMove.getUserObject()).setIcon(icon);
						((DataFile) nodeToMove.getUserObject()).setType(pIndex + 1);
					}else{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeGrandChild.getChildAt(0);
						ImageIcon tmpIcon = ((DataFile) node.getUserObject()).getIcon();
						int tmpType = ((DataFile) node.getUserObject()).getType();
						((DataFile) node.getUserObject()).setIcon(iconSave);
						((DataFile) node.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
						
						model.removeNodeFromParent(node);
						model.insertNodeInto(node, nodeParent, index);
					}
					model.removeNodeFromParent(nodeToMove);
					model.insertNodeInto(nodeToMove, nodeGrandChild, 0);
				}
				model.reload(nodeParent);
				TreePath path = new TreePath(model.getPathToRoot(nodeToMove));
				getTreePanelList(selectedTree).getTree().setSelectionPath(path);
			}
		}
	}
}
