package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.utility.Messages;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MultiSampleFileChooserDialog extends GPRDialog {

	boolean isALIGNED = false;
	private List<String> platforms;                                            

	boolean single_analysis = false;
	boolean cnv_analysis = false;
    boolean aio_analysis = false;
	
	private boolean[] isSelectedList = new boolean[9];
	private GPRButton[] btnAdd = null;
	private GPRButton[] btnUp = null;
	private GPRButton[] btnDown = null;
	private GPRButton[] btnLeft = null;
	private GPRButton[] btnRight = null;
	private GPRButton[] btnDelete = null;

	
	private WorkflowWizardFileChooserDialog fileChooser = null;

	private JList<Object>[] listFiles = null;
	
	private DefaultListModel<Object>[] listModel = null;

	
	private FileTreePanel[] treePanelList;
	
	private JCheckBox chckBxShowPath;
	private JCheckBox chckBxShowBarcode;
	private JCheckBox bucketSelection;

	private JComboBox<Object> comboAnalysis;

	JComboBox<Object> comboDesign;
	private JComboBox<Object> comboPlatform;
	private JComboBox<Object> comboROI;
	private JComboBox<Object> comboSites;
	private JComboBox<Object> comboReference;
	
	private GPRButton btnClear;
	private GPRLabel lblReference;
	private GPRLabel lblDesign;

	private DefaultComboBoxTooltipRenderer analysisComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	private DefaultComboBoxTooltipRenderer designComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	private DefaultComboBoxTooltipRenderer trackComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	private DefaultComboBoxTooltipRenderer knownVariantComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	private DefaultComboBoxTooltipRenderer referenceComboTooltipRender = new DefaultComboBoxTooltipRenderer();
	
	
	/*
	 * Return true if Optional else Mandatory 
	 */
	private boolean isFileListOptional(int in) {
		boolean optional = false;
		int div = cnv_analysis ? 2 : 3;
		if (isALIGNED) {
			return optional;
		}
		if (in % div == 0) {
			optional = false;
		} else {
			optional = true;
		}
		return optional;
	}
	/**
	 * what ever tree is panel is clicked in multiFileSampleChooser, it is the current selected tree
	 *
	 */
	
	public void setSelectedTreePanel(int current) {
		getTreePanelList(current).setPanelSelected(true);
		this.setSelectedTreePanelNumber(current);
		for(int i =0 ; i < treePanelList.length; i++) {
			if(i != current) {
				getTreePanelList(i).setPanelSelected(false);
			}
		}
	}
	public void clearSelectionOfJLists(int except) {
		if (!(this.aio_analysis && this.isUseImportedReference()))
			for (int i = 0; i < this.getTotalJLists();  i++) {
				if (i != except) {
					this.getListFile(i).clearSelection();
				}
			}
		}

	public void setSelectedList(int list) {
		isSelectedList = new boolean[9];

		isSelectedList[list] = true;
		for (int i = 0; i < this.getTotalJLists(); i++) {
			if (i != list) {
				isSelectedList[i] = false;
			}
		}
	}
		
	public int getSelectedList() {
		int selectedList = -1;
		
		for (int i = 0; i < this.getTotalJLists(); i++) {
			if (isSelectedList[i]) {
				selectedList = i;
				break;
			}
		}
		return selectedList;
	}	
	
	private void removeDataFromJList(int in, int[] selectedIndices) {
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < this.getListModel(in).getSize(); i++) {
			if (!isInRemovedIndices(i, selectedIndices)) {
				data.add(this.getListModel(in).getElementAt(i));
			}
		}
		this.getListModel(in).removeAllElements();
		for (int i = 0; i < data.size(); i++) {
			this.getListModel(in).addElement(data.get(i));
		}
	}

	private boolean isInRemovedIndices(int index, int[] selectedIndices) {
		boolean isInRemovedIndices = false;
		for (int i = 0; i < selectedIndices.length; i++) {
			if (index == selectedIndices[i]) {
				isInRemovedIndices = true;
				break;
			} else {
				isInRemovedIndices = false;
			}
		}
		return isInRemovedIndices;
	}

	private void addDataInJList(int in, List<Object> selectedValuesList) {
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < this.getListModel(in).getSize(); i++) {
			data.add(this.getListModel(in).getElementAt(i));
		}
		
		this.getListModel(in).removeAllElements();
		
		for (int i = 0; i < data.size(); i++) {
			this.getListModel(in).addElement(data.get(i));
		}

		for (int i = 0; i < selectedValuesList.size(); i++) {
			this.getListModel(in).addElement(selectedValuesList.get(i));
		}
	}

	void moveRight(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		int[] selectedIndices = this.getListFile(in).getSelectedIndices();	
		
		if (selectedIndices.length > 0) {
			List<Object> selectedValuesList = this.getListFile(in)
					.getSelectedValuesList();
			this.removeDataFromJList(in, selectedIndices);
			this.addDataInJList(in1, selectedValuesList);

			this.getListFile(in1).setSelectedIndex(
					this.getListFile(in1).getLastVisibleIndex());
            //Clear Selection of all other Jlists.
            clearSelectionOfJLists(in1);
            this.setSelectedList(in1);
		} else {
			if (!isALIGNED_) {
				int[] selectedIndices1 = this.getListFile(in1)
						.getSelectedIndices();
				if (selectedIndices1.length > 0) {
					List<Object> selectedValuesList = this.getListFile(in1)
							.getSelectedValuesList();
					this.removeDataFromJList(in1, selectedIndices1);
					this.addDataInJList(in2, selectedValuesList);

					this.getListFile(in2).setSelectedIndex(
							this.getListFile(in2).getLastVisibleIndex());
                    //Clear Selection of all other Jlists.
                    clearSelectionOfJLists(in2);
                    this.setSelectedList(in2);
				}
			}
		}
	}

	void moveLeft(int index) {
		boolean isALIGNED_ = this.isALIGNED;		
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		int[] selectedIndices = this.getListFile(in1).getSelectedIndices();
		selectedIndices = this.getIndicesWithoutSpace(in1, selectedIndices);
		if (selectedIndices.length > 0) {
			List<Object> selectedValuesList = this.getListFile(in1)
					.getSelectedValuesList();
			this.removeDataFromJList(in1, selectedIndices);
			this.addDataInJList(in, selectedValuesList);

			this.getListFile(in).setSelectedIndex(
					this.getListFile(in).getLastVisibleIndex());
            //Clear Selection of all other Jlists.
            clearSelectionOfJLists(in);
            this.setSelectedList(in);
		} else {
			if (!isALIGNED_) {                				
				int[] selectedIndices1 = this.getListFile(in2)
						.getSelectedIndices();
				selectedIndices1 = this.getIndicesWithoutSpace(in2,
						selectedIndices1);
				if (selectedIndices1.length > 0) {
					List<Object> selectedValuesList = this.getListFile(in2)
							.getSelectedValuesList();
					this.removeDataFromJList(in2, selectedIndices1);
					this.addDataInJList(in1, selectedValuesList);

					this.getListFile(in1).setSelectedIndex(
							this.getListFile(in1).getLastVisibleIndex());
                    //Clear Selection of all other Jlists.
                    clearSelectionOfJLists(in1);
                    this.setSelectedList(in1);
				}
			}
		}
	}

	

	void moveLeftTreeNode(int index) {
		int in = index;
		int in1 = index + 1;
		
		JTree fromTree = this.treePanelList[in].getTree();
		JTree toTree = this.treePanelList[in1].getTree();
				
		TreePath fromTreePath = toTree.getSelectionPath();
		
		if(fromTreePath == null)
			return;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		
		if(this.treePanelList[in1].getRoot() == node)
			return;
		
		if(node.isLeaf()) {
			fromTreePath = fromTreePath.getParentPath();
			node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		}
		
		String la = (String)node.getUserObject();
		
		if(la.contains(Messages.getMessage(151830)) == false){
			node = (DefaultMutableTreeNode)node.getParent();
		}
		
		DefaultTreeModel model = (DefaultTreeModel) toTree.getModel(); 
		
		model.removeNodeFromParent(node);
		
		la = Messages.getMessage(151830);
		
		node.setUserObject(la+(this.treePanelList[in].getRoot().getChildCount()+1));
		
		this.treePanelList[in].addSetNode(node);
		
		if (this.treePanelList[in1].getRoot().getChildCount() == 0)
			this.treePanelList[in1].getTree().setVisible(false);
		
	}
	
	void moveRightTreeNode(int index) {
		
		int in = index;
		int in1 = index + 1;
		
		JTree fromTree = this.treePanelList[in].getTree();
		JTree toTree = this.treePanelList[in1].getTree();
				
		TreePath fromTreePath = fromTree.getSelectionPath();
		
		if(fromTreePath == null)
			return;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		
		if(this.treePanelList[in].getRoot() == node)
			return;
		
		if(node.isLeaf()) {
			fromTreePath = fromTreePath.getParentPath();
			node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		}
		
		String la = (String)node.getUserObject();
		
		if(la.contains(Messages.getMessage(151830)) == false){
			node = (DefaultMutableTreeNode)node.getParent();
		}
		
		DefaultTreeModel model = (DefaultTreeModel) fromTree.getModel(); 
		
		model.removeNodeFromParent(node);
		
		la = Messages.getMessage(151830);
		
		node.setUserObject(la+(this.treePanelList[in1].getRoot().getChildCount()+1));
		
		this.treePanelList[in1].addSetNode(node);
		if (this.treePanelList[in].getRoot().getChildCount() == 0)
			this.treePanelList[in].getTree().setVisible(false);
		
	}
	
	
	private int[] getIndicesWithoutSpace(int in, int[] selectedIndices) {
		Vector<Integer> selectionList = new Vector<Integer>();
		for (int i = 0; i < selectedIndices.length; i++) {
			String value = this.getListModel(in).getElementAt(selectedIndices[i])
					.toString();
			if (!value.trim().equalsIgnoreCase(""))
				selectionList.addElement(new Integer(selectedIndices[i]));
		}
		int[] selectedArray = new int[selectionList.size()];
		for (int i = 0; i < selectionList.size(); i++) {
			selectedArray[i] = ((Integer) selectionList.elementAt(i))
					.intValue();
		}
		return selectedArray;
	}

	void moveDown(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		Object objSource = new Object();
		int selSource = -1;
		int selRS = -1;
		int selRI5 = -1;
		selSource = this.getListFile(in).getSelectedIndex();
		boolean isSampleJList = false;
		if (isALIGNED_ && index == 0 && (single_analysis || cnv_analysis)) {
			isSampleJList = true;
		}
		if (isSampleJList == false) {
			selRS = this.getListFile(in1).getSelectedIndex();
			if (!isALIGNED_) {
				selRI5 = this.getListFile(in2).getSelectedIndex();
			}
		}
		if (selSource >= 0 || isSampleJList == true) {
			if (selSource == this.getListModel(in).getSize() - 1) {

			} else {
				objSource = this.getListModel(in).getElementAt(selSource);
				this.getListModel(in).setElementAt(
						this.getListModel(in).getElementAt(selSource + 1),
						selSource);
				this.getListModel(in).setElementAt(objSource, selSource + 1);
				this.getListFile(in).setSelectedIndex(selSource + 1);
			}
		} else if (selRI5 >= 0 && isSampleJList == false) {
			if (selRI5 == this.getListModel(in2).getSize() - 1) {
				List<Object> list = new ArrayList<Object>();
				list.add(0, " ");
				list.add(1, this.getListModel(in2).getElementAt(selRI5));
				this.getListModel(in2).removeElementAt(selRI5);
				this.addDataInJList(in2, list);
				this.getListFile(in2).setSelectedIndex(
						this.getListFile(in2).getLastVisibleIndex());
			} else {
				if (this.getListModel(in2).getSize() != selRI5 + 1) {
					objSource = this.getListModel(in2).getElementAt(selRI5);
					this.getListModel(in2).setElementAt(
							this.getListModel(in2).getElementAt(selRI5 + 1),
							selRI5);
					this.getListModel(in2).setElementAt(objSource, selRI5 + 1);

					this.getListFile(in2).setSelectedIndex(selRI5 + 1);
				}
			}
		} else if (selRS >= 0 && isSampleJList == false) {
			if (selRS == this.getListModel(in1).getSize() - 1) {
				if (!isALIGNED_) {
					List<Object> list = new ArrayList<Object>();
					list.add(0, " ");
					list.add(1, this.getListModel(in1).getElementAt(selRS));
					this.getListModel(in1).removeElementAt(selRS);
					this.addDataInJList(in1, list);
					this.getListFile(in1).setSelectedIndex(
							this.getListFile(in1).getLastVisibleIndex());
				}
			} else {
				if (this.getListModel(in1).getSize() != selRS + 1) {
					objSource = this.getListModel(in1).getElementAt(selRS);
					this.getListModel(in1).setElementAt(
							this.getListModel(in1).getElementAt(selRS + 1),
							selRS);
					this.getListModel(in1).setElementAt(objSource, selRS + 1);

					this.getListFile(in1).setSelectedIndex(selRS + 1);
				}
			}
		}
	}

	void moveUp(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		Object objSource = new Object();
		int selSource = -1;
		int selRS = -1;
		int selRI5 = -1;
		selSource = this.getListFile(in).getSelectedIndex();
		boolean isSampleJList = false;
		if (isALIGNED_ && index == 0 && (single_analysis || cnv_analysis)) {
			isSampleJList = true;
		}
		if (isSampleJList == false) {
			selRS = this.getListFile(in1).getSelectedIndex();
			if (!isALIGNED_) {
				selRI5 = this.getListFile(in2).getSelectedIndex();
			}
		}

		if (selSource >= 0 || isSampleJList == true) {
			if (selSource >= 1) {
				objSource = this.getListModel(in).getElementAt(selSource);
				this.getListModel(in).setElementAt(
						this.getListModel(in).getElementAt(selSource - 1),
						selSource);
				this.getListModel(in).setElementAt(objSource, selSource - 1);

				this.getListFile(in).setSelectedIndex(selSource - 1);
			}
		} else if (selRS >= 0 && isSampleJList == false) {
			if (selRS >= 1) {
				objSource = this.getListModel(in1).getElementAt(selRS);
				this.getListModel(in1).setElementAt(
						this.getListModel(in1).getElementAt(selRS - 1), selRS);
				this.getListModel(in1).setElementAt(objSource, selRS - 1);

				this.getListFile(in1).setSelectedIndex(selRS - 1);
			}
			int[] indicesArray = { this.getListModel(in1).getSize() - 1 };
			String value = this.getListModel(in1).getElementAt(indicesArray[0])
					.toString();
			if (value.trim().equalsIgnoreCase("")) {
				this.removeDataFromJList(in1, indicesArray);
				this.getListFile(in1).setSelectedIndex(
						this.getListModel(in1).getSize() - 1);
			}
		} else if (selRI5 >= 0 && isSampleJList == false) {
			if (selRI5 >= 1) {
				objSource = this.getListModel(in2).getElementAt(selRI5);
				this.getListModel(in2).setElementAt(
						this.getListModel(in2).getElementAt(selRI5 - 1), selRI5);
				this.getListModel(in2).setElementAt(objSource, selRI5 - 1);

				this.getListFile(in2).setSelectedIndex(selRI5 - 1);
			}
		}
	}

	public WorkflowWizardFileChooserDialog getFileChooser() {
		return fileChooser;
	}

	public void setFileChooser(WorkflowWizardFileChooserDialog fileChooser) {
		this.fileChooser = fileChooser;
	}

	public GPRButton getAddButton(int i) {
		return btnAdd[i]; 
	}

	public JCheckBox getBucketSelection() {
		return bucketSelection;
	}

	public void setBucketSelection(JCheckBox bucketSelection) {
		this.bucketSelection = bucketSelection;
	}

	public JCheckBox getCheckBoxShowBarcode() {
		return chckBxShowBarcode;
	}

	public void setCheckBoxShowBarcode(JCheckBox chckBxShowBarcode) {
		this.chckBxShowBarcode = chckBxShowBarcode;
	}

	public JList<Object>[] getListFile() {
		return listFiles;
	}

	public DefaultListModel<Object>[] getListModel() {
		return listModel;
	}

	public JComboBox<Object> getComboROI() {
		return comboROI;
	}

	public void setComboROI(JComboBox<Object> comboROI) {
		this.comboROI = comboROI;
		this.comboROI.setRenderer(trackComboTooltipRender);
	}

	public void setAddButton(GPRButton btnAdd, int i) {
		this.btnAdd[i] = btnAdd;
	}

	public JList<Object> getListFile(int i) {
		return listFiles[i];
	}

	public void setListFile(JList<Object> listFile, int i) {
		this.listFiles[i] = listFile;
	}

	public DefaultListModel<Object> getListModel(int i) {
		return listModel[i];
	}

	public void setListModel(DefaultListModel<Object> listModel, int i) {
		this.listModel[i] = listModel;
	}

	public JCheckBox getCheckBoxShowPath() {
		return chckBxShowPath;
	}

	public void setCheckBoxShowPath(JCheckBox chckBxShowPath) {
		this.chckBxShowPath = chckBxShowPath;
	}

	public List<String> getPlatforms() {
		return this.platforms;
	}

	public void setPlatforms(List<String> platforms) {
		this.platforms = platforms;
	}

	int getTotalJLists() {
		return this.listFiles.length;
	}

	public GPRButton getUpButton(int i) {
		return btnUp[i];
	}

	public void setUpButton(GPRButton btn, int i) {
		this.btnUp[i] = btn;
	}
	
	public GPRButton getDownButton(int i) {
		return btnDown[i];
	}

	public void setDownButton(GPRButton btn, int i) {
		this.btnDown[i] = btn;
	}
	
	public GPRButton getLeftButton(int i) {
		return btnLeft[i];
	}

	public void setLeftButton(GPRButton btn, int i) {
		this.btnLeft[i] = btn;
	}
	
	public GPRButton getRightButton(int i) {
		return btnRight[i];
	}

	public void setRightButton(GPRButton btn, int i) {
		this.btnRight[i] = btn;
	}
	
	public GPRButton getDeleteButton(int i) {
		return btnDelete[i];
	}

	public void setDeleteButton(GPRButton btn, int i) {
		this.btnDelete[i] = btn;
	}

	public JComboBox<Object> getComboPlatform() {
		return comboPlatform;
	}

	public void setComboPlatform(JComboBox<Object> comboPlatform) {
		this.comboPlatform = comboPlatform;
	}

	public JComboBox<Object> getComboSites() {
		return comboSites;
	}

	public void setComboSites(JComboBox<Object> comboSites) {
		this.comboSites = comboSites;
		this.comboSites.setRenderer(knownVariantComboTooltipRender);
	}

	public JComboBox<Object> getComboDesign() {
		return comboDesign;
	}

	public void setComboDesign(JComboBox<Object> comboDesign) {
		this.comboDesign = comboDesign;
		this.comboDesign.setRenderer(designComboTooltipRender);
	}

	public GPRLabel getLblDesign() {
		return lblDesign;
	}

	public void setLblDesign(GPRLabel lblDesign) {
		this.lblDesign = lblDesign;
	}

	public JComboBox<Object> getComboAnalysis() {
		return comboAnalysis;
	}

	public void setComboAnalysis(JComboBox<Object> comboAnalysis) {
		this.comboAnalysis = comboAnalysis;
		this.comboAnalysis.setRenderer(analysisComboTooltipRender);
	}

	int getTotalUpButtons() {
		return this.btnUp.length;
	}
	
	int getTotalDownButtons() {
		return this.btnDown.length;
	}
	
	int getTotalLeftButtons() {
		return this.btnLeft.length;
	}
	
	int getTotalRightButtons() {
		return this.btnRight.length;
	}

	public GPRButton getClearButton() {
		return btnClear;
	}
	
	int getTotalDeleteButtons() {
		return this.btnDelete.length;
	}
	
	public void setClearButton(GPRButton btnClear) {
		this.btnClear = btnClear;
	}

	public JComboBox<Object> getComboReference() {
		return comboReference;
	}

	public void setComboReference(JComboBox<Object> comboReference) {
		this.comboReference = comboReference;
		this.comboReference.setRenderer(referenceComboTooltipRender);
	}

	public GPRLabel getLblReference() {
		return lblReference;
	}

	public void setLblReference(GPRLabel lblReference) {
		this.lblReference = lblReference;
	}

}
