package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class MultiSampleFileChooserDialog extends GPRDialog {

	boolean isALIGNED = false;
	boolean cnv_analysis = false;
	boolean aio_analysis = false;
	private JList<Object>[] listFiles = null;
	private DefaultListModel<Object>[] listModel = null;
	private FileTreePanel[] treePanelList;
	private String analysisType;
	private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();

	private GPRPanel pnlBack;
	private GPRPanel pnlList;

	public GPRLabel getLblKnownVariantSite() {
		return lblKnownVariantSite;
	}

	public void setLblKnownVariantSite(GPRLabel lblKnownVariantSite) {
		this.lblKnownVariantSite = lblKnownVariantSite;
	}

	private GPRLabel lblKnownVariantSite;
	boolean selectBarcodeFile = true;

	private List<String> platforms;

	private boolean warnSingleSelectionInCaseOfIllumina() {
		boolean selectionOK = true;
		List<String> lstAmiguosSample = new ArrayList<String>();
		for (int k = 0; k < treePanelList.length; k++) {
			DefaultMutableTreeNode root = ((DefaultMutableTreeNode) getTreePanelList(
					k).getRoot());
			int rootCnt = root.getChildCount();
			for (int i = 0; i < rootCnt; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if (child.getChildAt(1).getChildCount() == 0) {
					if (!lstAmiguosSample.contains(child.getUserObject()
							.toString()))
						lstAmiguosSample.add(child.getUserObject().toString());
				}
			}
		}
		if (lstAmiguosSample.size() > 0) {
			final int maxIIFileNames = 35;
			StringBuilder sbIIFileNames = new StringBuilder();
			for (String fNames : lstAmiguosSample)
				sbIIFileNames.append(" "+fNames + ",");
			StringBuilder sbForIIConfrontation = new StringBuilder();
			sbForIIConfrontation.append(Messages.getMessage(151535));
			sbForIIConfrontation.append("\n" + Messages.getMessage(151536)
					+ ":");// first line
			if (sbIIFileNames.length() >= maxIIFileNames) {
				sbForIIConfrontation.append("\n"
						+ sbIIFileNames.subSequence(0, maxIIFileNames)); // second
																			// line
																			// onwards
				sbForIIConfrontation.append("...");
			} else {
				sbForIIConfrontation.append("\n"
						+ sbIIFileNames.subSequence(0,
								sbIIFileNames.length() - 1)
						+ ".");
			}
			sbForIIConfrontation.append("\n" + Messages.getMessage(151537));
			int selctdOpt = JOptionPane.showConfirmDialog(this,
					sbForIIConfrontation, Messages.getMessage(150594),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			selectionOK = (selctdOpt == JOptionPane.YES_OPTION) ? true : false;
		}
		return selectionOK;
	}

	private List<String> checkNumberOfFiles() {
		List<String> lstAmiguosSample = new ArrayList<String>();
		for (int k = 0; k < treePanelList.length; k++) {
			DefaultMutableTreeNode root = ((DefaultMutableTreeNode) getTreePanelList(
					k).getRoot());
			int rootCnt = root.getChildCount();
			for (int i = 0; i < rootCnt; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if (!child.getChildAt(1).isLeaf()) {
					if (!(child.getChildAt(0).getChildCount() == child
							.getChildAt(1).getChildCount())) {
						if (!lstAmiguosSample.contains(child.getUserObject()
								.toString()))
							lstAmiguosSample.add(child.getUserObject()
									.toString());
					}
				}
				// Compare the barcode level as well when barcodes are shown
				if (child.getChildCount() > 2
						&& getCheckBoxShowBarcode().isSelected()) {
					if (!child.getChildAt(2).isLeaf()) {
						if (!(child.getChildAt(0).getChildCount() == child
								.getChildAt(2).getChildCount())) {
							if (!lstAmiguosSample.contains(child.getUserObject()
									.toString()))
								lstAmiguosSample.add(child.getUserObject()
										.toString());
						}
					}
				}
			}
		}
		return lstAmiguosSample;
	}

	private int validateNoOfFiles(List<List<List<File>>> allLoadedFiles) {
		int errIndex = 0;
		List<List<File>> lstSampleFile = allLoadedFiles.get(0);
		List<List<File>> lstJdaFile = allLoadedFiles.get(1);
		List<List<File>> lstBarcode = null;
		if (getCheckBoxShowBarcode().isSelected())
			lstBarcode = allLoadedFiles.get(2);
		for (int i = 0; i < lstSampleFile.size(); i++) {
			if (!(lstJdaFile.get(i) instanceof DataFile)) {
				if (lstSampleFile.get(i).size() != lstJdaFile.get(i).size()) {
					errIndex = i + 1;
					break;
				}
			}

			// Barcode files are compared only when they were loaded
			if (lstBarcode != null && !(lstBarcode.get(i) instanceof DataFile)) {
				if (lstSampleFile.get(i).size() != lstBarcode.get(i).size()) {
					errIndex = i + 1;
					break;
				}
			}
		}

		return errIndex;
	}

	private IGPRFactory instance = MostUsedBeans.getIgprFactoryInstance();

	private JLabel lblCustomDEsign;
	private JLabel lblTmpPlatForm;

	private boolean isAnalysisMethodExists(String analysisMethod) {
		IGPREntityDao entityDao = instance
				.getGPREntityDao("AnalysisMethodDao");
		HashMap<String, Object> hmpFilter = new HashMap<String, Object>();
		hmpFilter.put("ANALYSIS_METHOD_NAME", analysisMethod);
		Object data = null;
		if (entityDao != null) {
			data = entityDao.getAllEntitiesColumnData("ANALYSIS_METHOD_ID",
					hmpFilter);
		}
		boolean exists = (data == null) || data.toString().isEmpty() ? false
				: true;
		if (!exists) {
			reloadAnalysisMethods(-1);
		}
		return exists;
	}

	private boolean isPair2Selected() {
		boolean pair2Selected = false;
		// only the odd (second) lists of each pair are checked
		int index = 0;
		for (int i = 1; i < listFiles.length; i += 2) {

			if (getMaxSizeOfList(i) > 0) {
				pair2Selected = true;
				break;
			}
		}
		return pair2Selected;
	}

	private int getMaxSizeOfList(int index) {
		int maxSize = 0;
		int trackSize = 0;
		trackSize = maxSize = getListModel(index).getSize();
		for (int i = maxSize - 1; i >= 0; i--) {
			if (getListModel(index).getElementAt(i).toString().trim()
					.equalsIgnoreCase("")) {
				trackSize--;
				continue;
			} else {
				break;
			}
		}
		return trackSize;
	}

	private boolean checkForListSize(int size, int counter) {
		for (int i = 0; i < listFiles.length; i += counter) {

			int currentSize = getMaxSizeOfList(i);
			if (currentSize > size) {
				getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
				JOptionPane.showMessageDialog(this,
						Messages.getMessage(151509));
				return false;
			}	else if (currentSize < size) {
				JOptionPane.showMessageDialog(this,
						Messages.getMessage(151509));
				return false;
			}
		}
		if (!isALIGNED) {
			for (int i = 0; i < listFiles.length; i += 3) {

				int currentSize = getMaxSizeOfList(i);
				int currentSize1 = getMaxSizeOfList(i + 1);

				int currentSize2 = !cnv_analysis ? getMaxSizeOfList(i + 2) : 0;

				// The sample list must not be shorter than the other lists
				if (selectBarcodeFile) {
					if (currentSize < currentSize1 || currentSize < currentSize2) {
						getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
						JOptionPane.showMessageDialog(this,
								Messages.getMessage(151509));
						return false;
					}
				} else {
					if (currentSize < currentSize1) {
						getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
						JOptionPane.showMessageDialog(this,
								Messages.getMessage(151509));
						return false;
					}
				}
			}
		}
		return true;
	}

	private boolean isAnyConfigSelectionIsBlank() {
		if (getComboAnalysis().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if (!(cnv_analysis || (aio_analysis && isUseImportedReference()))
				&& getComboDesign().getSelectedItem().toString().trim()
						.equals(" ".trim())) {
			return true;
		}
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED && (single_analysis
				|| pair_analysis || trio_analysis)
				&& getComboPlatform().getSelectedItem().toString().trim()
						.equals(" ".trim())) {
			return false;
		}
		if (getComboPlatform().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if (getComboROI().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if ((cnv_analysis || (aio_analysis && isUseImportedReference()))
				&& (getComboReference().getSelectedItem() == null || getComboReference()
						.getSelectedItem().toString().trim().equals(" ".trim()))) {
			return true;
		}

		return false;
	}

	private boolean unmachedrefchecked = false;

	private boolean isUseImportedReference() {
		try {
			return unmachedrefchecked;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}
	}

	private void setAnalysisMethod(AbstractSureCallDataFile file,
			JComboBox<String> combo) {

		String category = "SELECTED_ANALYSIS_METHOD";

		if (analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
			category = "TUMOR_NORMAL_ANALYSIS_METHOD";
		} else if (analysisType
				.equalsIgnoreCase("TRIO_SELECTED")) {
			category = "TRIO_ANALYSIS_METHOD";
		} else if (analysisType
				.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
			category = "CNV_ANALYSIS_METHOD";
		} else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			category = "AIO_ANALYSIS_METHOD";
		}

		file.setProperty(category, getComboAnalysis().getSelectedItem()
				.toString());
		if (combo != null)
			combo.setSelectedItem(getComboAnalysis().getSelectedItem()
					.toString());
	}

	private GPRPanel getConfigPanel() {
		GPRPanel pnlConfig = new GPRPanel();
		pnlConfig.setBackground(Color.WHITE);
		pnlConfig.setLayout(new GridBagLayout());
		pnlConfig.setBorder(BorderFactory.createLineBorder(Color.black));
		pnlConfig.setLayout(new GridBagLayout());
		Dimension dSize = new Dimension(250, 25);
		int row = 1;
		int col = 0;

		setLblDesign(new GPRLabel(Messages.getMessage(150841) + ":"));
		getLblDesign().setHorizontalAlignment(4);
		pnlConfig.add(
				getLblDesign(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboDesign(new JComboBox());
		pnlConfig.add(
				getComboDesign(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboDesign().setMaximumSize(dSize);
		getComboDesign().setMinimumSize(dSize);
		getComboDesign().setPreferredSize(dSize);

		// the reference selection shares the cells of the design selection
		col = 0;
		setLblReference(new GPRLabel(Messages.getMessage(151441) + ":"));
		pnlConfig.add(
				getLblReference(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboReference(new JComboBox());
		pnlConfig.add(
				getComboReference(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboReference().setMaximumSize(dSize);
		getComboReference().setMinimumSize(dSize);
		getComboReference().setPreferredSize(dSize);

		lblTmpMethod = new JLabel(Messages.getMessage(150416) + ":");
		pnlConfig.add(
				lblTmpMethod,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboAnalysis(new JComboBox());
		pnlConfig.add(
				getComboAnalysis(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboAnalysis().setMaximumSize(dSize);
		getComboAnalysis().setMinimumSize(dSize);
		getComboAnalysis().setPreferredSize(dSize);

		lblTmpPlatForm = new JLabel(Messages.getMessage("PLATFORM") + ":");
		pnlConfig.add(
				lblTmpPlatForm,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		if (!platforms.contains("")) {
			platforms.add(0, "");
		}
		setComboPlatform(new JComboBox(platforms.toArray()));
		getComboPlatform().setSelectedItem("");
		dSize = new Dimension(100, 25);
		pnlConfig.add(
				getComboPlatform(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboPlatform().setMaximumSize(dSize);
		getComboPlatform().setMinimumSize(dSize);
		getComboPlatform().setPreferredSize(dSize);

		dSize = new Dimension(250, 25);
		row = 2;
		col = 2;

		setLblKnownVariantSite(new GPRLabel("<html>Known Variants<br>"
				+ " (optional)</html>"));
		pnlConfig.add(
				getLblKnownVariantSite(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getLblKnownVariantSite().setMaximumSize(new Dimension(100, 25));

		setComboSites(new JComboBox());
		pnlConfig.add(
				getComboSites(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboSites().setMaximumSize(dSize);
		getComboSites().setMinimumSize(dSize);
		getComboSites().setPreferredSize(dSize);

		col = 0;
		String text = Messages.getMessage(151838) + ":";
		text = "<html>Custom Interval<br>File " + text + "</html>";
		lblCustomDEsign = new JLabel(text);

		pnlConfig.add(
				lblCustomDEsign,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboROI(new JComboBox<Object>());
		getComboROI().setMaximumSize(dSize);
		getComboROI().setMinimumSize(dSize);
		getComboROI().setPreferredSize(dSize);
		pnlConfig.add(
				getComboROI(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		return pnlConfig;
	}

	protected boolean reLoadAllBuckets(boolean isNodeToList,
			boolean isFromGUI) {
		reLoadAllBuckets(isNodeToList);
		if (isFromGUI) {
			pnlBack.revalidate();
			pnlBack.repaint();
		}
		return true;
	}

	protected void reLoadAllBuckets(boolean isNodeToList) {
		int offSet = 0;
		int limit = 3;

		if (cnv_analysis) {
			limit = 2;
			selectBarcodeFile = false;
		} else {
			selectBarcodeFile = true;
		}

		if (!isNodeToList) {
			if (treePanelList == null) {
				return;
			}
			GPRPanel pnlSelectedPanel = getListPanel();
			for (int panelIndex = 0; panelIndex < treePanelList.length; panelIndex++) {
				int childCount = ((DefaultMutableTreeNode) getTreePanelList(
						panelIndex).getRoot()).getChildCount();
				for (int i = 0; i < childCount; i++) {
					DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) getTreePanelList(panelIndex).getRoot())
							.getChildAt(i);
					int levelCount = folderNode.getChildCount();

					for (int level = 0; level < limit; level++) {
						if (levelCount <= 0) {
							break;
						}
						if (level < levelCount) {
							DefaultMutableTreeNode levelNode = (DefaultMutableTreeNode) folderNode
									.getChildAt(level);
							if ((levelNode.isLeaf())) {
								listModel[panelIndex * 3 + level]
										.addElement(new DataFile(" "));
							} else {
								List<DataFile> lstFiles = new ArrayList<DataFile>();
								int type = 0;
								for (int j = 0; j < levelNode.getChildCount(); j++) {
									DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) levelNode
											.getChildAt(j);
									DataFile file = (DataFile) fileNode
											.getUserObject();
									type = file.getType();
									lstFiles.add(file);
								}
								listModel[panelIndex * 3 + type]
										.addElement(lstFiles);
							}
						} else {
							listModel[panelIndex * 3 + level]
									.addElement(new DataFile(" "));
						}
					}
				}
			}
			changeListenerForClearButton(false);
			pnlBack.remove(pnlList);
			pnlList = pnlSelectedPanel;
			pnlBack.add(pnlList, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {
			if (listModel == null) {
				return;
			}
			int loopCount = listModel.length;
			List<DataFile> lstFiles = new ArrayList<DataFile>();
			GPRPanel pnlSelectedPanel = getTreePanel();
			for (int panelIndex = 0; panelIndex < loopCount / limit; panelIndex++) {
				for (int listSize = 0; listSize < listModel[panelIndex * limit]
						.size(); listSize++) {
					List<DataFile> lstNodeFiles = new ArrayList<DataFile>();
					for (int level = 0; level < limit; level++) {
						lstFiles.clear();
						if (listSize < listModel[panelIndex * limit + level]
								.size()) {
							if ((listModel[panelIndex * limit + level]
									.getElementAt(listSize) instanceof String)) {
								continue;
							}
							if ((listModel[panelIndex * limit + level]
									.get(listSize) instanceof DataFile)) {
								lstFiles.add((DataFile) listModel[panelIndex
										* limit + level].get(listSize));
							} else {
								lstFiles.addAll((ArrayList) listModel[panelIndex
										* limit + level].get(listSize));
							}
						}
						for (DataFile dataFile : lstFiles) {
							if (!dataFile.getPath().equals(" "))
								lstNodeFiles.add(dataFile);
						}
					}
					getTreePanelList(panelIndex).addNewSetNode(lstNodeFiles);
				}
			}
			changeListenerForClearButton(true);
			pnlBack.remove(pnlList);
			pnlList = pnlSelectedPanel;
			pnlBack.add(pnlSelectedPanel, new GridBagConstraints(0, 5, 4, 1,
					1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			pnlBack.validate();
		}
	}

	private boolean isV1Flow() {
		if (!isALIGNED) {
			if (single_analysis || pair_analysis || trio_analysis) {
				String selcBarcode = (String) comboMolecularBarcode
						.getSelectedItem();
				if (selcBarcode != null) {
					if (selcBarcode.equals("XT HS2")
							|| selcBarcode.equals("Do Not Use")) {
						return false;
					}
				}
			}
			if (cnv_analysis || aio_analysis) {
				return false;
			}
		}
		return true;
	}

	protected void reLoadAllLists(boolean boolPersist) {
		List<Object> list = null;
		DataFile dataFile = null;
		DataFile jdaFile = null;
		for (int i = 0; i < listFiles.length; i++) {
			list = new ArrayList<Object>();
			for (int j = 0; j < getListModel(i).getSize(); j++) {
				list.add(getListModel(i).getElementAt(j));
			}
			getListModel(i).clear();
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).toString().trim().equals("")) {
					getListModel(i).addElement(" ");
					continue;
				}
				File file = (File) list.get(j);
				dataFile = new DataFile(file.getAbsolutePath(), boolPersist);
				if (file instanceof DataFile
						&& ((DataFile) file).getReference() != null) {
					dataFile.setReference(((DataFile) file).getReference());
				}
				getListModel(i).addElement(dataFile);
			}
		}
	}

	boolean single_analysis = false;
	private JLabel lblTmpMethod;
	private boolean pair_analysis = false;
	private boolean trio_analysis = false;

}
