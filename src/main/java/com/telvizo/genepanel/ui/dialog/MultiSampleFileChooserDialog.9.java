package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.ResolveFileNames;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class MultiSampleFileChooserDialog extends GPRDialog {
	boolean isALIGNED = false;
	String[] fastq_Exts;
	boolean single_analysis = false;	
	private boolean pair_analysis = false;
	private boolean trio_analysis = false;
	boolean cnv_analysis = false;
	boolean aio_analysis = false;
	private GPRLabel[] lblPair = null;
	private GPRButton[] btnAdd = null;
	private GPRButton[] btnUp = null;
	private GPRButton[] btnDown = null;
	private GPRButton[] btnLeft = null;
	private GPRButton[] btnRight = null;
	private GPRButton[] btnDelete = null;
	private JList<Object>[] listFiles = null;
	private DefaultListModel<Object>[] listModel = null;
	private Image addIcn;
	boolean smartSelectionEnabled = true;
	boolean selectBarcodeFile = true;
	private JScrollPane pairNormalFileListScroll;
	private JCheckBox importedReferenceCheckBox;

	ActionListener clearListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			for (int q = 0; q < getTotalJLists(); q++) 
				clearList(q);
		}
	};

	@SuppressWarnings("unchecked")
	private GPRPanel getListPanelAligned() {
		GPRPanel panelListFile = new GPRPanel();
		panelListFile.setBackground(Color.WHITE);
		int totalColumn = 0;
		panelListFile.setLayout(new GridBagLayout());
		if (!single_analysis && !cnv_analysis) {
			if (pair_analysis) {
				totalColumn = 2;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];
			} else if (aio_analysis) {
				totalColumn = 2;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];
			} else if(trio_analysis) {
				totalColumn = 3;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];				
			}
		} else {
			totalColumn = 1;
			listFiles = new JList[totalColumn];
			listModel = new DefaultListModel[totalColumn];
			btnAdd = new GPRButton[totalColumn];
			lblPair = new GPRLabel[totalColumn];
			btnUp = new GPRButton[totalColumn];
			btnDown = new GPRButton[totalColumn];
			btnLeft = new GPRButton[totalColumn];
			btnRight = new GPRButton[totalColumn];
			btnDelete = new GPRButton[totalColumn];
		}
		String strAdd =  Messages.getMessage(150132);
		setAddButton(new GPRButton(strAdd), 0);
		getAddButton(0).setIcon(new ImageIcon(addIcn));
		panelListFile.add(getAddButton(0),
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		String strImportedSample = Messages.getMessage(151505);
		lblPair[0] = new GPRLabel(strImportedSample);
		lblPair[0].setHorizontalAlignment(SwingConstants.CENTER);
		lblPair[0].setBorder(BorderFactory.createLineBorder(Color.black));
		panelListFile.add(lblPair[0],
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 0, 0), 0, 0));
		setListModel(new DefaultListModel<>(), 0);
		setListFile(new DragDropJList(getListModel(0),this),0);
		JScrollPane listFileScroll = new JScrollPane(getListFile(0));
		listFileScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		listFileScroll.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[0].getHeight()));
		panelListFile.add(listFileScroll,
				new GridBagConstraints(2, 2, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 5, 0, 0), 0, 0));
		getListFile(0).addMouseListener(listMouseListener);
		panelListFile.add(getNavigatorPanel(0),
				new GridBagConstraints(3, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 1, 0, 1), 0, 0));
		getAddButton(0).addActionListener(addButtonListener);
		if (trio_analysis || pair_analysis || aio_analysis) {
			setAddButton(new GPRButton(strAdd),1);				
			getAddButton(1).setIcon(new ImageIcon(addIcn));
			importedReferenceCheckBox = createImportedReferenceCheckBox(1);
			panelListFile.add(getAddButton(1),new GridBagConstraints(4, 0, 1, 1, 1 , 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(5, 5, 0, 5), 0, 0));
			lblPair[1] = new GPRLabel(strImportedSample);
			if (aio_analysis) {
               String strBaseImportedSample = Messages.getMessage(151168);
               lblPair[1] = new GPRLabel(strBaseImportedSample);
           } 
			lblPair[1].setHorizontalAlignment(SwingConstants.CENTER);
			lblPair[1].setBorder(BorderFactory.createLineBorder(Color.black));
			panelListFile.add(lblPair[1],new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			setListModel(new DefaultListModel<>(), 1);
			setListFile(new DragDropJList(getListModel(1),this),1);
			pairNormalFileListScroll = new JScrollPane(getListFile(1));
			pairNormalFileListScroll.setBorder(BorderFactory.createLineBorder(Color.black));
			pairNormalFileListScroll.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[1].getHeight()));
			panelListFile.add(pairNormalFileListScroll,new GridBagConstraints(4, 2, 1, 1, 0.2, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				getListFile(1).addMouseListener(listMouseListener);
				getAddButton(1).addActionListener(addButtonListener);
			}
			if (trio_analysis) {
				panelListFile.add(getNavigatorPanel(1),
						new GridBagConstraints(5, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 1, 0, 1), 0, 0));
				setAddButton(new GPRButton(strAdd), 2);
				getAddButton(2).setIcon(new ImageIcon(addIcn));
				panelListFile.add(getAddButton(2),new GridBagConstraints(6, 0, 1, 1, 1, 0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
				lblPair[2] = new GPRLabel(strImportedSample);
				lblPair[2].setHorizontalAlignment(SwingConstants.CENTER);
				lblPair[2].setBorder(BorderFactory.createLineBorder(Color.black));
				panelListFile.add(lblPair[2],
						new GridBagConstraints(6, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0), 0, 0));
				setListModel(new DefaultListModel<>(), 2);
				setListFile(new DragDropJList(getListModel(2),this),2);
				JScrollPane childListFileScroll = new JScrollPane(getListFile(2));
				childListFileScroll.setBorder(BorderFactory.createLineBorder(Color.black));
				childListFileScroll
						.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[2].getHeight()));
				panelListFile.add(childListFileScroll,
						new GridBagConstraints(6, 2, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
				getListFile(2).addMouseListener(listMouseListener);
				getAddButton(2).addActionListener(addButtonListener);
			}	
			for (int i = 0; i < listFiles.length; i++)
				getListFile(i).addKeyListener(listKeyListener);	
		if (isALIGNED) {
			if (!single_analysis && !cnv_analysis) {
				if (pair_analysis) {					
					lblPair[0].setText(Messages.getMessage(151440));
					lblPair[1].setText(Messages.getMessage(151441));

				} else if (aio_analysis) {
					lblPair[0].setText(Messages.getMessage(151440));
					lblPair[1].setText(Messages.getMessage(151441));
				} else if (trio_analysis) {
					lblPair[0].setText(Messages.getMessage(151166));
					lblPair[1].setText(Messages.getMessage(151165));
					lblPair[2].setText(Messages.getMessage(151164));
				}
			} else {
				lblPair[0].setText(Messages.getMessage(151440));
			}
		}
		return panelListFile;	
	}

	private GPRPanel getNavigatorPanel(int listIndex) {
		GPRPanel panelNavigatorButtons = new GPRPanel();
		panelNavigatorButtons.setBackground(Color.WHITE);
		panelNavigatorButtons.setLayout(new GridBagLayout());
		setUpButton(new GPRButton("\u02c4"), listIndex);
		panelNavigatorButtons.add(getUpButton(listIndex), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setDownButton(new GPRButton("\u02c5"), listIndex);
		panelNavigatorButtons.add(getDownButton(listIndex), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setLeftButton(new GPRButton("<"), listIndex);
		panelNavigatorButtons.add(getLeftButton(listIndex), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setRightButton(new GPRButton(">"), listIndex);
		panelNavigatorButtons.add(getRightButton(listIndex), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setDeleteButton(new GPRButton("X"), listIndex);
		panelNavigatorButtons.add(getDeleteButton(listIndex), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		if(!isALIGNED) {
			if(getBucketSelection().isSelected()) {
				getUpButton(listIndex).addActionListener(new UpActionHandler());
				getDownButton(listIndex).addActionListener(new DownActionHandler());
				getLeftButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure11(this));
				getRightButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure12(this));
				getDeleteButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure13(this));
			} else {
				getUpButton(listIndex).addActionListener(navigatorListener);
				getDownButton(listIndex).addActionListener(navigatorListener);
				getLeftButton(listIndex).addActionListener(navigatorListener);
				getRightButton(listIndex).addActionListener(navigatorListener);
				getDeleteButton(listIndex).addActionListener(deleteListener);
			}
		}
		else {
			getUpButton(listIndex).addActionListener(navigatorListener);
			getDownButton(listIndex).addActionListener(navigatorListener);
			getLeftButton(listIndex).addActionListener(navigatorListener);
			getRightButton(listIndex).addActionListener(navigatorListener);
			getDeleteButton(listIndex).addActionListener(deleteListener);
		}
		boolean isAVA = false;  		
		if(getBucketSelection().isSelected()) {
			isAVA = !(listIndex == 0 && single_analysis);
		} else {
			isAVA =  !(isALIGNED && listIndex == 0 && single_analysis);
		}
		
		if(isAVA) {
			getLeftButton(listIndex).setVisible(true);
			getRightButton(listIndex).setVisible(true);
		}else {
			getLeftButton(listIndex).setVisible(false);
			getRightButton(listIndex).setVisible(false);
		}
		return panelNavigatorButtons;
	}

	void changeListenerForClearButton(boolean withFileTree) {
		ActionListener[] listeners = getClearButton().getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			getClearButton().removeActionListener(listeners[i]);
		}
		if (withFileTree) {
			getClearButton().addActionListener(clearTreeListener);
		} else {
			getClearButton().addActionListener(clearListener);
		}
	}

	private void addSelectedFilesInTree(File[] files, int selectedPanelNumber) {
		ArrayList<File>[] sortedFiles = ResolveFileNames.sortFilesByFileType(files);
		ArrayList<DataFile> addedSet = new ArrayList<>(); 		
		
		getTreePanelList(selectedPanelNumber).setShowBarCode(isV1Flow());
		if (files.length == 0) {
			return;
		}
		// When the first list is empty, the first non-empty list takes its place
		if (sortedFiles[0] != null
				&& sortedFiles[0].size() == 0) {
			for (int list = 1; list < sortedFiles.length; list++) {
				if (sortedFiles[list].size() != 0) {
					sortedFiles[0] = sortedFiles[list];
					sortedFiles[list] = null;
					break;
				}

			}
		}
		for (int list = 0; list < sortedFiles.length; list++) {
			if (sortedFiles[list] != null) {
				for (Iterator<File> iterator = sortedFiles[list].iterator(); iterator.hasNext();) {
					File file = (File) iterator.next();
					if (file != null && file.exists()) {
						DataFile dataFile;
						boolean fastq_ext = false;
						for (int n = 0; n < fastq_Exts.length; n++) {
							if (file.getName().endsWith(fastq_Exts[n])) {
								fastq_ext = true;
								break;
							}
						}
						if (fastq_ext) {
							if (getCheckBoxShowPath().isSelected()) {
								dataFile = new DataFile(file.getAbsolutePath(),
										getCheckBoxShowPath().isSelected());
							} else {
								dataFile = new DataFile(file.getAbsolutePath());
							}
							dataFile.setType(list);
							addedSet.add(dataFile);
						} else {
							String strTypeAlignerpar = new String();
							strTypeAlignerpar = Messages.getMessage(151559);
							JOptionPane.showMessageDialog(this,
									Messages.applyPattern(151530,
											new String[] { strTypeAlignerpar }));
						}
					}

				}
			}
		}
		getTreePanelList(selectedPanelNumber).addNewSetNode(addedSet);
	}

	public void addSelectedFilesInLists(File[] fileListFromTree, int list) {
		File[] sortedFiles = ResolveFileNames.sortFilesByFileTypeForList(fileListFromTree);
		if (sortedFiles[list] == null)
			return;
		boolean animalBarCodeFile = selectBarcodeFile;

		int totalColsPerAnimal = 3;
		int startAnimal = list - (list % totalColsPerAnimal);
		for (int i = 0; i < sortedFiles.length; i++) {
			File file = sortedFiles[i];
			if (file != null && file.exists()) {
				DataFile dataFile;
				boolean fastq_ext = false;
				for (int n = 0; n < fastq_Exts.length; n++) {
					if (file.getName().endsWith(fastq_Exts[n])) {
						fastq_ext = true;
						break;
					}
				}
				if (fastq_ext) {
					dataFile = new DataFile(file.getAbsolutePath(), getCheckBoxShowPath().isSelected());
					int index = startAnimal + i;
					DefaultListModel<Object> tmepModel = null;
					if (index >= 0 && index < getTotalJLists()) {
						tmepModel = getListModel(index);
					} else {
						tmepModel = getListModel(list);
					}

					int targetListSize = tmepModel.getSize();
					int thisListSize = getListModel(startAnimal).size();
					for (int extra = targetListSize; extra < (thisListSize - 1); extra++) { // Adjust size
						DataFile temp = new DataFile(" ");
						tmepModel.addElement(temp);
					}
					tmepModel.addElement(dataFile);

				} else {
					String strTypeAlignerpar = new String();
					strTypeAlignerpar = Messages.getMessage(151559);
					JOptionPane.showMessageDialog(this, Messages.applyPattern(151530,
							new String[] { strTypeAlignerpar }));
				}
			}
		}
	}

	private void addSelectedFilesInList(GPRFileChooserDialog fileDialog, int listIndex) {		
			
		boolean isBucketCheckBoxChngEnabled = getBucketSelection().isSelected();
		DefaultListModel<Object> tmepModel = null;		
		if (isALIGNED || (!isALIGNED && !isBucketCheckBoxChngEnabled)) {
			tmepModel = getListModel(listIndex);
		}
		ArrayList<DataFile> dataOfBucket = new ArrayList<>();
		SortedMap<Integer, DataFile> hashSortFile = new TreeMap<>();
		File selectedFile;
		for (int index = 0; index < fileDialog.getSelectedFiles().length; ++index) {
			selectedFile = fileDialog.getSelectedFiles()[index];
			if (selectedFile.exists()) {
				boolean aligner_ext = false;
				if (!isALIGNED) {
					for (int n = 0; n < fastq_Exts.length; n++) {
						if (selectedFile.getName().endsWith(fastq_Exts[n])) {
							aligner_ext = true;
							break;
						}
					}
				} else {
					aligner_ext = selectedFile.getName().endsWith("bam");
				}
				if (aligner_ext) {
					DataFile dataFile = new DataFile(selectedFile.getAbsolutePath(),
							getCheckBoxShowPath().isSelected());	
					boolean isValidBarCodeBamFile = false;
					if (!isALIGNED) {
						dataFile.setType(index);
					}
					// Check Bam Header for valid barcode
					if (dataFile != null && dataFile.getPath() != null
							&& !dataFile.getPath().isEmpty() && !dataFile.getPath().equals(" ") && isALIGNED) {
						 isValidBarCodeBamFile = JobUtil.checkBamHedaer(dataFile);
						 dataFile.setValidBarCodeBamFile(isValidBarCodeBamFile);
					}
					if ((!isALIGNED)
							&& (
									(smartSelectionEnabled && fileDialog.getSelectedFiles().length != 1) || 
									isBucketCheckBoxChngEnabled)){
						boolean barCodeFile = selectBarcodeFile;
						int fileListIndex = ResolveFileNames.getFileType(selectedFile, barCodeFile);
						int totalColsPerAnimal = barCodeFile ? 3 : 2;
						int startAnimal = listIndex - (listIndex % totalColsPerAnimal);
						int index_File = startAnimal + fileListIndex;
						if (fileListIndex >= 0) {
							if ((!isBucketCheckBoxChngEnabled) && ((index_File < listModel.length))){
								DefaultListModel<Object> listModel = getListModel(index_File);
								listModel.addElement(dataFile);
							}else {
								hashSortFile.put(index_File, dataFile);
							}
						} else if (fileListIndex == -1) {
							DefaultListModel<Object> listModel = getListModel(listIndex);
							listModel.addElement(dataFile);
						}
					}else {
						int listSize = getListModel(0).size();
						DataFile temp = new DataFile(" ");
						
						boolean isValidBarCodeTempFile = false;
						if (temp != null && temp.getPath() != null
								&& !temp.getPath().isEmpty() && !temp.getPath().equals(" ") && isALIGNED) {
							 isValidBarCodeTempFile = JobUtil.checkBamHedaer(temp);
							 temp.setValidBarCodeBamFile(isValidBarCodeTempFile);
						}						
						
						if (!isALIGNED) {
							for (int extra = tmepModel.getSize(); extra < (listSize - 1); extra++) { //Adjust size
								tmepModel.addElement(temp);
							}	
						}						
						tmepModel.addElement(dataFile);
					}
				} else {
					String strTypeAlignerpar = new String();
					if(isALIGNED) {
						strTypeAlignerpar = Messages.getMessage(151558);
					} else {
						strTypeAlignerpar = Messages.getMessage(151559);						
					}					
					JOptionPane.showMessageDialog(this, 
							Messages.applyPattern(151530,new String[] {strTypeAlignerpar}));
				}
			} else {
				String strDoubleQuoto = "'";
				JOptionPane.showMessageDialog(this,
						Messages.applyPattern(151529,
								new String[] { strDoubleQuoto + fileDialog.getSelectedFiles()[index] + strDoubleQuoto + " ".trim() }));
			}
		}
		if (!isALIGNED && isBucketCheckBoxChngEnabled) {
			for (int index = 0; index < hashSortFile.size() || index < 3; ++index) {	
				DataFile dataFile = hashSortFile.get(index);
				// Check Bam Header for valid barcode
				if (dataFile != null && dataFile.getPath() != null
							&& !dataFile.getPath().isEmpty() && !dataFile.getPath().equals(" ") && isALIGNED) {
					boolean isValidBarCodeBamFile = JobUtil.checkBamHedaer(dataFile);
					dataFile.setValidBarCodeBamFile(isValidBarCodeBamFile);
				}
				if (dataFile != null) {
					dataOfBucket.add(dataFile);
				}
			}
			getTreePanelList(getSelectedTreePanelNumber()).addNewSetNode(dataOfBucket);
	    }  
		if ((isALIGNED) || (!isALIGNED && !isBucketCheckBoxChngEnabled)) {
			getListFile(listIndex).setSelectedIndex(getListFile(listIndex).getLastVisibleIndex());
		}
	}
	

	public void clearList(int listIndex) {
		getListModel(listIndex).removeAllElements();
	}

	public void deleteSampleFromList(int listIndex) {
		DataFile temp = null;
		int[] indices = getListFile(listIndex).getSelectedIndices();
		int listSize = getListModel(listIndex).getSize();
		int totalElements = getListFile(listIndex).getModel().getSize();
		if (indices != null) {
			for (int counter = indices.length - 1; counter > -1; counter--) {
				if (isFileListOptional(listIndex)) {
					temp = new DataFile(" ");
					getListModel(listIndex).setElementAt(temp, indices[counter]);
				} else {
					getListModel(listIndex).removeElementAt(indices[counter]);
					if(!isALIGNED) {
						deleteOptionalSamples(listIndex, indices[counter]);
					}
				}
			}
			if (indices.length > 0) {
				if (listSize > 0 && listSize >= indices[0] && (indices[0] - 1) >= 0) {
					getListFile(listIndex).setSelectedIndex(indices[0] - 1);
				} else if (listSize > 0) {
					getListFile(listIndex).setSelectedIndex(listSize - 1);
				}
			}
		}
	}
	
	private void deleteOptionalSamples(int listIndex, int selectedIndex) {
		if(getListModel(listIndex + 1).getSize() > selectedIndex) {
			getListModel(listIndex + 1).removeElementAt(selectedIndex);
		}		
		if(selectBarcodeFile && (getListModel(listIndex + 2).getSize() > selectedIndex)) {
			getListModel(listIndex + 2).removeElementAt(selectedIndex);
		}	
	}
	
}
