/*
 * Lets the user move column names between a hidden list on the left and an ordered shown list on
 * the right, reorder the shown list, and save the result. One of the three
 * setVisibleInvisibleColumns overloads must run before view(). It fills selectedColumnList,
 * unSelectedColumnList and mandatoryCols either from a properties file merged with the attribute
 * DAO, or from caller-supplied wizard columns. view() builds the list models from those lists. The
 * edit buttons, double-clicks and Save all work on the same shared lists and models. The
 * addAttributeButton flag decides whether Save writes the properties file or the wizard lists plus
 * a local user setting, and mandatory columns can never be removed.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.SampleAttributeEntity;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.wfpanel.WizardPanelColumn;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Dialog for choosing which attributes (columns) are shown. It populates
 * two lists: one contains the columns that are not shown, hereafter called
 * the Un_Selected List, and the other contains the columns that are shown.
 * Optionally new attributes can be created.
 */
public class ShowHideAttributeDialog extends GPRDialog {
	
	private static final long serialVersionUID = -887315856537646545L;
	
	/**
	 * Icon resource names, resolved by Class.getResource relative to this class's package when the
	 * move buttons are built.
	 */
	final String TOP_ICON_NAME = "top.png";
	final String BOTTOM_ICON_NAME = "bottom.png";
	
    /** Property file name. */
    private String propertyFile;
    
    /** JList of available attributes */
    private JList attrList;

    /** JList of selected columns. */
    private JList selectionList;

    /** Button for adding the attributes selected in the available list. */
    private GPRButton addBtn;

    /** Button for adding all attributes to the selection list. */
    private GPRButton addAllBtn; 
    
    /** Button for removing the attributes selected in the selection list. */
    private GPRButton removeBtn;

    /** Button for removing all attributes from the selection box. */
    private GPRButton removeAllBtn;
    
    /** The model which contains the attributes. */
    TableSettingListModel selectedAttrModel = null;
    
    /** The selectedColumnList list. */
    public ArrayList<String> selectedColumnList = new ArrayList<String>();
    
    /** The unSelectedColumnList list. */
    public ArrayList<String> unSelectedColumnList = new ArrayList<String>();
    
    /** The columns which cannot be hidden. */
    ArrayList<String> mandatoryCols = new ArrayList<String>();
    
    /**
     * Wizard column objects, filled only by the wizard overload of setVisibleInvisibleColumns; in
     * add-attribute mode Save rebuilds them in the order of the string lists.
     */
    ArrayList<WizardPanelColumn> selectedWizardColumns = new ArrayList<WizardPanelColumn>();
    ArrayList<WizardPanelColumn> unSelectedWizardColumns = new ArrayList<WizardPanelColumn>();
    ArrayList<WizardPanelColumn> mandatoryWizardColumns = new ArrayList<WizardPanelColumn>();

    /** The logger object. */
    private static final Logger logger = Logger.getLogger(ShowHideAttributeDialog.class.getName());
    
    /** isClosedButtonClicked. */
    private boolean isClosedButtonClicked;
    
    /** Property object to load sample information properties file. */
    Properties sampleInfoProp;
    
    /** Is data is aligned or unaligned. */
    private boolean isBamData = true;
    
    /** number of samples selected by user. */
    private int nSamples = 1;
    
    /** Is Add attribute button to be displayed. */
    private boolean addAttributeButton;
    /** Button for saving the modified list of attributes. */
    private GPRButton saveBtn;

	/**
	 * Set only by the wizard overload and read by Save in add-attribute mode; "TRIO_SELECTED" and
	 * "TUMOR_SELECTED" pick their own user-setting keys, and any other value picks
	 * SELECTED_COLUMN.
	 */
	private String type;
	
	
	/**
	 * A single renderer instance; it reads mandatoryCols at paint time, so it reflects whichever
	 * mandatory list the dialog holds at that moment.
	 */
	private MyListCellRenderer listCellRenderer = new MyListCellRenderer();

    /**
     * Constructor.
     */
	public ShowHideAttributeDialog() {
		// Registered here rather than in view(), so closing the window or pressing Escape behaves
		// like Cancel however the dialog is later set up.
		this.addListeners();		
	}
	
	/**
	 * Reads only the unprefixed keys. isBamData and nSamples are left untouched, so while they
	 * keep their initial values true and 1, Save writes back to SELECTED_COLUMN and
	 * UNSELECTED_COLUMN, the same keys read here.
	 */
	public void setVisibleInvisibleColumns(final String propertyFile) {
		this.propertyFile = propertyFile;
		sampleInfoProp = PropertyFileReaderWriter
				.readFile(propertyFile);
		// New list objects on each call, so repeated calls do not accumulate entries and lists
		// handed out earlier by the getters are left as they were.
		selectedColumnList = new ArrayList<String>();
		unSelectedColumnList = new ArrayList<String>();
		mandatoryCols = new ArrayList<String>();
		// An absent key leaves the list empty; split keeps each entry exactly as written between
		// the commas.
		if (sampleInfoProp.getProperty("MANDATORY_COLUMN") != null) {
			Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"MANDATORY_COLUMN").split(","));
		}		
		if (sampleInfoProp.getProperty("SELECTED_COLUMN") != null) {
			Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
					"SELECTED_COLUMN").split(","));
		}
		// The emptiness check matters because "".split(",") yields one empty string, which would
		// otherwise show up as a blank hidden row.
		if (sampleInfoProp.getProperty("UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("UNSELECTED_COLUMN").isEmpty()) {
			Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
					"UNSELECTED_COLUMN").split(","));
		}
		// Fetches every attribute column name the DAO knows of; the raw ArrayList cast is
		// unchecked.
		ArrayList<String> allEntitiesColumnData = (ArrayList) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("AttrDao")
				.getAllEntitiesColumnData(
						"GET_ATTR_COLUMN_NAME", null);
		//For all added columns other than default columns
		allEntitiesColumnData.removeAll(selectedColumnList);
		// Any DAO name found in neither property list is appended to the hidden list. For example,
		// DAO [A,B,C,D] with selected [A] and unselected [B] leaves [C,D], and the hidden list
		// becomes [B,C,D], so attributes created later start hidden.
		allEntitiesColumnData.removeAll(unSelectedColumnList);
		unSelectedColumnList.addAll(allEntitiesColumnData);
	}

	/**
	 * Sets the visible invisible columns.
	 * 
	 * @param propertyFile
	 *            the property file
	 * @param isBamData
	 *            AlignedBamData
	 * @param nSamples
	 *            number of samples
	 */
	public void setVisibleInvisibleColumns(final String propertyFile, final boolean isBamData, final int nSamples) {
		// Same flow as the one-argument overload, except the key prefix depends on the data kind
		// and the sample count, and both are remembered so Save writes to the matching keys.
		this.propertyFile = propertyFile;
		selectedColumnList = new ArrayList<String>();
		unSelectedColumnList = new ArrayList<String>();
		mandatoryCols = new ArrayList<String>();
		this.isBamData = isBamData;
		this.nSamples = nSamples;
		sampleInfoProp = PropertyFileReaderWriter
				.readFile(propertyFile);
		// Aligned data uses no prefix, PAIR_ or TRIO_ for 1, 2 or 3 samples; unaligned data
		// inserts UNALIGNED_. Any other sample count leaves all three lists empty, so every DAO
		// attribute ends up hidden.
		if (isBamData) {
			switch (nSamples) {
			case 1:
				if (sampleInfoProp.getProperty("MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"MANDATORY_COLUMN").split(","));
				}
				
				if (sampleInfoProp.getProperty("SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"SELECTED_COLUMN").split(","));
				}
				// Guarded against an empty value for the same reason as the unprefixed
				// UNSELECTED_COLUMN read.
				if (sampleInfoProp.getProperty("UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"UNSELECTED_COLUMN").split(","));
				}
				break;
			case 2:
				if (sampleInfoProp.getProperty("PAIR_MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"PAIR_MANDATORY_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("PAIR_SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"PAIR_SELECTED_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("PAIR_UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("PAIR_UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"PAIR_UNSELECTED_COLUMN").split(","));
				}				
				break;
			case 3:
				if (sampleInfoProp.getProperty("TRIO_MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"TRIO_MANDATORY_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("TRIO_SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"TRIO_SELECTED_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("TRIO_UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("TRIO_UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"TRIO_UNSELECTED_COLUMN").split(","));
				}
				break;
			default:
				break;
			}
		} else {
			switch (nSamples) {
			case 1:
				if (sampleInfoProp.getProperty("UNALIGNED_MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"UNALIGNED_MANDATORY_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("UNALIGNED_SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"UNALIGNED_SELECTED_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("UNALIGNED_UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("UNALIGNED_UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"UNALIGNED_UNSELECTED_COLUMN").split(","));
				}
				break;
			case 2:
				if (sampleInfoProp.getProperty("PAIR_UNALIGNED_MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"PAIR_UNALIGNED_MANDATORY_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("PAIR_UNALIGNED_SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"PAIR_UNALIGNED_SELECTED_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("PAIR_UNALIGNED_UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("PAIR_UNALIGNED_UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"PAIR_UNALIGNED_UNSELECTED_COLUMN").split(","));
				}				
				break;
			case 3:
				if (sampleInfoProp.getProperty("TRIO_UNALIGNED_MANDATORY_COLUMN") != null) {
					Collections.addAll(mandatoryCols, sampleInfoProp.getProperty(
							"TRIO_UNALIGNED_MANDATORY_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("TRIO_UNALIGNED_SELECTED_COLUMN") != null) {
					Collections.addAll(selectedColumnList, sampleInfoProp.getProperty(
							"TRIO_UNALIGNED_SELECTED_COLUMN").split(","));
				}
				if (sampleInfoProp.getProperty("TRIO_UNALIGNED_UNSELECTED_COLUMN") != null && !sampleInfoProp.getProperty("TRIO_UNALIGNED_UNSELECTED_COLUMN").isEmpty()) {
					Collections.addAll(unSelectedColumnList, sampleInfoProp.getProperty(
							"TRIO_UNALIGNED_UNSELECTED_COLUMN").split(","));
				}
				break;
			default:
				break;
			}
		}
		
		// Same merge as in the one-argument overload: DAO names absent from both lists are
		// appended to the hidden list.
		ArrayList<String> allEntitiesColumnData = (ArrayList) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("AttrDao")
				.getAllEntitiesColumnData(
						"GET_ATTR_COLUMN_NAME", null);
		allEntitiesColumnData.removeAll(selectedColumnList);
		allEntitiesColumnData.removeAll(unSelectedColumnList);
		unSelectedColumnList.addAll(allEntitiesColumnData);
	}
	
	/**
	 * No property file or DAO is involved. The three lists are cleared in place, so references
	 * obtained earlier from getSelectedColumnList or getMandatoryCols see the new contents. The
	 * caller's wizard lists are stored by reference, and in add-attribute mode Save clears and
	 * refills those same objects, so the caller sees the saved order.
	 */
	public void setVisibleInvisibleColumns(final ArrayList<WizardPanelColumn> mandatoryWizardColumns, final ArrayList<WizardPanelColumn> selectedWizardColumns, final ArrayList<WizardPanelColumn> unSelectedWizardColumns, final String type) {
		this.mandatoryWizardColumns = mandatoryWizardColumns;
		this.selectedWizardColumns = selectedWizardColumns;
		this.unSelectedWizardColumns = unSelectedWizardColumns;
		this.type = type;
		mandatoryCols.clear();
		selectedColumnList.clear();
		unSelectedColumnList.clear();
		for (WizardPanelColumn column: this.mandatoryWizardColumns) {
			mandatoryCols.add(column.getName());
		}
		for (WizardPanelColumn column: this.selectedWizardColumns) {
			selectedColumnList.add(column.getName());
		}
		for (WizardPanelColumn column: this.unSelectedWizardColumns) {
			unSelectedColumnList.add(column.getName());
		}
	}
	
		
	/**
	 * @see com.telvizo.genepanel.ui.dialog.GPRDialog#getTitle()
	 */
	public String getTitle() {
		// Title text comes from the message catalogue.
		String title = Messages.getMessage(150108);
		return title;
	}
	
	/**
	 * Method for creating UI for the dialog.
	 * 
	 */
	public void view() {
		// Requires a prior setVisibleInvisibleColumns call; both models are built from the list
		// references this dialog holds at this moment.
		Container contentPane = getContentPane();
		// Creating the attribute list
		setAttrList(new JList());
		// creating the selection list.
		setSelectionList(new JList());
		// The user can select only one contiguous range of list elements.
		getSelectionList().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Getting the attributes for populating the Selection list.		
		setSelectedAttrModel(new TableSettingListModel(selectedColumnList));
		// The JList stores the selected attributes in this SelectionModel.
		getSelectionList().setModel(getSelectedAttrModel());
		// Only the shown list gets the bold-mandatory renderer; the hidden list renders with
		// defaults.
		getSelectionList().setCellRenderer(listCellRenderer);
		// Creating the Available Attributes List
		getAttrList().setModel(new TableSettingListModel(
				unSelectedColumnList));
		// Adding the MouseListener for double click on list elements
		ListMouseListener listener = new ListMouseListener();
		// One listener serves both lists and tells them apart by event source.
		getAttrList().addMouseListener(listener);
		getSelectionList().addMouseListener(listener);
		// Adding the Available attributes list to the Scroll Pane.
		JScrollPane attrPane = new JScrollPane(getAttrList());
		// Both scroll panes share a fixed 250x200 preferred size, so the two lists line up side by
		// side.
		attrPane.setPreferredSize(new Dimension(250, 200));
		// Adding the selection list to the Scroll Pane.
		JScrollPane selectionPane = new JScrollPane(getSelectionList());
		selectionPane.setPreferredSize(new Dimension(250, 200));
		// creating the panel which consists of the Add/Remove button panel
		GPRPanel addRemoveButtonPanel = getAddRemoveButtonPanel();
		// creating the panels for move buttons
		GPRPanel moveButtonPanel = getMoveButtonPanel();
		// creating the panels for save/cancel buttons
		GPRPanel saveCancelButtonPanel = getSaveCancelButtonPanel();
		// loading all the components here
		GPRPanel panel = new GPRPanel(new FlowLayout());
		// The FlowLayout places, left to right: hidden list, add/remove buttons, shown list, move
		// buttons.
		panel.add(attrPane);
		panel.add(addRemoveButtonPanel);
		panel.add(selectionPane);
		panel.add(moveButtonPanel);
		
		// Three GridBag rows: the labels at row 0, the lists at row 1 and Save/Cancel at row 2.
		// The -4 bottom inset on row 0 pulls the labels closer to the lists.
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(getInformationPanel(), new GridBagConstraints(
				0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, -4, 0), 0, 0));
		
		contentPane.add(panel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		contentPane.add(saveCancelButtonPanel, new GridBagConstraints(0, 2, 1,
				1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));
		// Packing after all components are added sizes the dialog to fit them before it is shown.
		setResizable(false);
		this.pack();
		this.setVisible(true);
	}
	
	private GPRPanel getInformationPanel() {
		GPRPanel panel = new GPRPanel(new GridBagLayout());
		
		final JLabel leftLabel = new JLabel(Messages.getMessage(150426));
		final JLabel rightLabel = new JLabel(Messages.getMessage(150427));		
		
		// The two branches differ only in the right label's left inset, 74 in add-attribute mode
		// and 40 otherwise.
		if (isAddAttributeButton()) {
			panel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 0, 5), 0, 0));		
			panel.add(rightLabel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 74, 0, 5), 0, 0));
		} else {
			panel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 0, 5), 0, 0));		
			panel.add(rightLabel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 40, 0, 5), 0, 0));
		}
		
		return panel;		
	}

	private GPRPanel getAddRemoveButtonPanel() {
		GPRPanel panel = new GPRPanel();		
		// Four rows in one column with 5-pixel gaps, one row per button.
		panel.setLayout(new GridLayout(4, 1, 5, 5));
		
		// The shared listener below identifies each button by its text, so it relies on these four
		// catalogue texts being distinct.
		final String ADD = Messages.getMessage(150109);
		final String ADD_ALL = Messages.getMessage(150080);
		final String REMOVE = Messages.getMessage(150081);
		final String REMOVE_ALL = Messages.getMessage(150082);

		addBtn = new GPRButton();
		addAllBtn = new GPRButton();
		removeBtn = new GPRButton();
		removeAllBtn = new GPRButton();
		addBtn.setText(ADD);
		addAllBtn.setText(ADD_ALL);
		removeBtn.setText(REMOVE);
		removeAllBtn.setText(REMOVE_ALL);

		panel.add(addBtn);	
		panel.add(addAllBtn);	
		panel.add(removeBtn);
		panel.add(removeAllBtn);
		
		// The boolean flips meaning between the two methods. addButtonClicked(true) moves only the
		// selection and false moves everything, whereas removeButtonClicked(true) removes
		// everything and false removes only the selection.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obj = e.getSource();
				if (obj instanceof GPRButton) {
					final String command = ((GPRButton) obj).getText();
					if (command.equals(ADD)) {
						addButtonClicked(true);
                        // Any add or remove enables Save, even when nothing actually moved.
                        saveBtn.setEnabled(true);
					} else if (command.equals(ADD_ALL)) {
						addButtonClicked(false);
                        saveBtn.setEnabled(true);
					} else if (command.equals(REMOVE)) {
						removeButtonClicked(false);
                        saveBtn.setEnabled(true);
					} else if (command.equals(REMOVE_ALL)) {
						removeButtonClicked(true);
                        saveBtn.setEnabled(true);
					} 
				}
			}
		};
		
		// attaching the listener
		addBtn.addActionListener(listener);
		addAllBtn.addActionListener(listener);
		removeBtn.addActionListener(listener);
		removeAllBtn.addActionListener(listener);
		return panel;
	}
	
	private GPRPanel getMoveButtonPanel() {
		GPRPanel panel = new GPRPanel(new GridLayout(4, 1, 5, 5));
		// Up and down use arrowhead characters as text; top and bottom use icons with a fixed
		// 28x31 size.
		GPRButton moveUpBtn = new GPRButton("\u02c4");
		GPRButton moveDownBtn = new GPRButton("\u02c5");
		GPRButton moveTopBtn = new GPRButton();
		GPRButton moveBottomBtn = new GPRButton();
		
		moveTopBtn.setPreferredSize(new Dimension(28, 31));
		URL topIconUrl = ShowHideAttributeDialog.class.getResource(TOP_ICON_NAME);
		Icon topIcon = new ImageIcon(topIconUrl);
		moveTopBtn.setIcon(topIcon);
		
		moveBottomBtn.setPreferredSize(new Dimension(28, 31));
		URL bottomIconUrl = ShowHideAttributeDialog.class.getResource(BOTTOM_ICON_NAME);
		Icon bottomIcon = new ImageIcon(bottomIconUrl);
		moveBottomBtn.setIcon(bottomIcon);

		panel.add(moveTopBtn);		
		panel.add(moveUpBtn);
		panel.add(moveDownBtn);
		panel.add(moveBottomBtn);
			
				
		// Refused when nothing is selected or the block already starts at row 0. Otherwise each
		// index is decremented so the selection follows the block; for example, [2,3] becomes
		// [1,2].
		moveUpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selIndices = getSelectionList().getSelectedIndices();
				if (selIndices.length == 0 || selIndices[0] == 0) {
					// Disallow operation
				} else {
					// Make sure list is not in multiple interval selection mode
					getSelectionList().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);		
					getSelectedAttrModel().moveUp(selIndices);
					for(int i=0;i<selIndices.length;i++){
						 selIndices[i]--;
					}
					getSelectionList().setSelectedIndices(selIndices);
					// Ensure new selection index is visible
					getSelectionList().ensureIndexIsVisible(selIndices[0]);
                    saveBtn.setEnabled(true);
				}
			}
		});
		
		// Refused when the last selected row is already the last model row. Otherwise each index
		// is incremented; for example, [2,3] in a list of 5 becomes [3,4].
		moveDownBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selIndices = getSelectionList().getSelectedIndices();
				if (selIndices.length == 0 || selIndices[selIndices.length - 1] == getSelectedAttrModel().getSize() - 1) {
					// Disallow operation
				} else {
					// Make sure list is not in multiple interval selection mode
					getSelectionList().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
					getSelectedAttrModel().moveDown(selIndices);
					for(int i=0;i<selIndices.length;i++){
						 selIndices[i]++;
					}
					getSelectionList().setSelectedIndices(selIndices);
					// Ensure new selection index is visible
					getSelectionList().ensureIndexIsVisible(selIndices[0]);
                    saveBtn.setEnabled(true);
				}
			}
		});
		
		// After moveTop the block occupies rows 0..n-1; for example, [3,4] becomes [0,1].
		moveTopBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selIndices = getSelectionList().getSelectedIndices();
				if (selIndices.length == 0 || selIndices[0] == 0) {
					// Disallow operation
				} else {
					// Make sure list is not in multiple interval selection mode
					getSelectionList().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);		
					getSelectedAttrModel().moveTop(selIndices);
					for(int i=0;i<selIndices.length;i++){
						 selIndices[i] = i;
					}
					getSelectionList().setSelectedIndices(selIndices);
					// Ensure new selection index is visible
					getSelectionList().ensureIndexIsVisible(selIndices[0]);	
					saveBtn.setEnabled(true);
				}
			}
		});
		
		// The guard only tests the first selected index against the last row. New indices are
		// counted down from selectedColumnList.size() rather than from the model size; for
		// example, size 5 and [1,2] become [4,3], and ensureIndexIsVisible(4) scrolls to the end.
		moveBottomBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selIndices = getSelectionList().getSelectedIndices();
				if (selIndices.length == 0 || selIndices[0] == getSelectedAttrModel().getSize() - 1) {
					// Disallow operation
				} else {
					// Make sure list is not in multiple interval selection mode
					getSelectionList().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);		
					getSelectedAttrModel().moveBottom(selIndices);
					for(int i=0;i<selIndices.length;i++){
						 selIndices[i] = selectedColumnList.size() - i - 1;
					}
					getSelectionList().setSelectedIndices(selIndices);
					// Ensure new selection index is visible
					getSelectionList().ensureIndexIsVisible(selIndices[0]);
					saveBtn.setEnabled(true);
				}
			}
		});
		
		return panel;
	}
	
	/** Implements the actions for close button. */
    protected void doOnClose() {
    	// Removing the content pane's children means a later view() on the same dialog builds onto
    	// an empty pane instead of adding a second copy.
    	logger.debug("Closing the ShowHideAttribute dialog");
    	getContentPane().removeAll();
    	dispose();
    }
    
    private GPRPanel getSaveCancelButtonPanel() {
		GPRPanel panel = new GPRPanel(new FlowLayout(FlowLayout.RIGHT));
		String SAVE = Messages.getMessage(150113);
		final String saveLabel = Messages.getMessage(150113);
		final String ADD_NEW = Messages.getMessage(150866);
		String CANCEL = Messages.getMessage(150083);
				
		// Save starts disabled and is enabled by any edit, so an untouched dialog can only be
		// cancelled.
		saveBtn = new GPRButton(saveLabel);
		saveBtn.setEnabled(false);
		// Always created but only added to the panel in add-attribute mode.
		GPRButton addNewBtn = new GPRButton(ADD_NEW);
		GPRButton cancelBtn = new GPRButton(CANCEL);
		
		if (isAddAttributeButton()) {
			panel.add(addNewBtn);
		}
		panel.add(saveBtn);
		panel.add(cancelBtn);		
		
		// Validation order: an input dialog returning null (cancelled) does nothing, blank text
		// shows an error, and a name with disallowed characters shows an error listing them.
		addNewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final String ATTR_NAME = Messages.getMessage(150867);
				String newAttr = JOptionPane.showInputDialog(ATTR_NAME);
				if (newAttr == null) {
					return;
				}
				
				if (newAttr.trim().isEmpty()) {
					final String BLANK_MESSAGE = Messages.getMessage(150924);
					JOptionPane.showMessageDialog(ShowHideAttributeDialog.this, BLANK_MESSAGE, Messages.getMessage(150198), 
			    			JOptionPane.ERROR_MESSAGE);
					return;
				}else{
					// For Special character not permitted
					boolean isContainSpecialChars = GenePanelUtility.checkSpecialCharsInName(newAttr);
					if (isContainSpecialChars) {

						String nonValidSpecialChars = GenePanelUtility.getSpeacialCharsInName(newAttr);

						JOptionPane.showMessageDialog(ShowHideAttributeDialog.this,
								Messages.getMessage(150922)
										+ nonValidSpecialChars,
										Messages.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				// Duplicate checks run on the trimmed name: an exact match in the shown model or
				// the DAO names, then case-insensitive against the DAO names, then
				// case-insensitive against mandatoryCols. For example, "Depth" is rejected when
				// the DAO already has "depth".
				newAttr = newAttr.trim();
				IGPREntityDao attrDao = MostUsedBeans.getIgprFactoryInstance()
						.getGPREntityDao("AttrDao");
				// When no DAO is available the click does nothing.
				if (attrDao != null) {
					ArrayList<String> allEntitiesColumnData = (ArrayList) attrDao.getAllEntitiesColumnData(
                            "GET_ATTR_COLUMN_NAME", null);
					boolean attributeExists = false;
					if (selectedAttrModel.list.contains(newAttr) || allEntitiesColumnData.contains(newAttr)) {
						attributeExists = true;
					} else if (checkForAttributeExistance(
							allEntitiesColumnData, newAttr)) {
						attributeExists = true;
					} else if (checkForAttributeExistance(mandatoryCols, newAttr)) {
						attributeExists = true;
					}
					if (attributeExists) {
						JOptionPane.showMessageDialog(ShowHideAttributeDialog.this,
								Messages.applyPattern(150923, new String[]{newAttr}),
								Messages.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
						return;	
					}
					
					// The new attribute is appended to the shown list and persisted through
					// saveEntity with id 0 right away, before Save is pressed; Cancel does not
					// remove it.
					selectedAttrModel.addElement(newAttr);
					attrDao.saveEntity(new SampleAttributeEntity(0, newAttr, true));
					// updateUI makes the shown list redraw with the new element.
					getSelectionList().updateUI();
                    saveBtn.setEnabled(true);
				}				
			}
			
			// Linear scan with equalsIgnoreCase; returns on the first hit.
			private boolean checkForAttributeExistance(
					final ArrayList<String> allEntitiesColumnData,
					final String newAttr) {				
				for (String entityColumnData: allEntitiesColumnData) {
					if (entityColumnData.equalsIgnoreCase(newAttr)) {
						return true;
					}
				}
				return false;
			}
		});
		// In property mode the shown names are joined with commas and the trailing comma is cut
		// off, so [A,B] becomes "A,B,", then "A,B". An empty list gives "", where lastIndexOf is
		// -1 and the whole empty string is kept.
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isAddAttributeButton()) {
					String visibleColumn = "";				
					for (Iterator<String> iterator = selectedColumnList.iterator(); iterator
							.hasNext();) {
						String value = iterator.next();					
						visibleColumn = visibleColumn + value + ',';					
					}
					final int commaIndex = visibleColumn.lastIndexOf(",");
					visibleColumn = visibleColumn.substring(0,
							commaIndex == -1 ? visibleColumn.length() : commaIndex);

					// The key choice mirrors the three-argument reader. For a sample count outside
					// 1..3 neither key is set, but the file is still written.
					if (isBamData) {
						switch (nSamples) {
						case 1:
							sampleInfoProp.setProperty("SELECTED_COLUMN",
									visibleColumn);
							break;
						case 2:
							sampleInfoProp.setProperty("PAIR_SELECTED_COLUMN",
									visibleColumn);
							break;
						case 3:
							sampleInfoProp.setProperty("TRIO_SELECTED_COLUMN",
									visibleColumn);
							break;
						default:
							break;
						}
					} else {
						switch (nSamples) {
						case 1:
							sampleInfoProp.setProperty("UNALIGNED_SELECTED_COLUMN",
									visibleColumn);
							break;
						case 2:
							sampleInfoProp.setProperty("PAIR_UNALIGNED_SELECTED_COLUMN",
									visibleColumn);
							break;
						case 3:
							sampleInfoProp.setProperty("TRIO_UNALIGNED_SELECTED_COLUMN",
									visibleColumn);
							break;
						default:
							break;
						}
					}
					String hideColumn = "";				

					// Entries that are blank after trimming are skipped, so an empty value never
					// gets written into the hidden key.
					for (String value : unSelectedColumnList) {
						if (!value.trim().isEmpty()) {
							hideColumn = hideColumn + value + ',';
						}
					}

					int last = hideColumn.lastIndexOf(",");
					hideColumn = hideColumn.substring(0,
							last == -1 ? hideColumn.length() : last);

					// The hidden columns are written for the current sample count
					if (isBamData) {
						switch (nSamples) {
						case 1:
							sampleInfoProp.setProperty("UNSELECTED_COLUMN",
									hideColumn);
							break;
						case 2:
							sampleInfoProp.setProperty("PAIR_UNSELECTED_COLUMN",
									hideColumn);
							break;
						case 3:
							sampleInfoProp.setProperty("TRIO_UNSELECTED_COLUMN",
									hideColumn);
							break;
						default:
							break;
						}
					} else {
						switch (nSamples) {
						case 1:
							sampleInfoProp.setProperty("UNALIGNED_UNSELECTED_COLUMN",
									hideColumn);
							break;
						case 2:
							sampleInfoProp.setProperty("PAIR_UNALIGNED_UNSELECTED_COLUMN",
									hideColumn);
							break;
						case 3:
							sampleInfoProp.setProperty("TRIO_UNALIGNED_UNSELECTED_COLUMN",
									hideColumn);
							break;
						default:
							break;
						}
					}

					// Writes the whole Properties object, so keys this dialog does not touch,
					// including the mandatory ones, keep their loaded values.
					PropertyFileReaderWriter.writeFile(sampleInfoProp,
							propertyFile);
				} else {
					// All wizard columns from both lists are pooled, and both lists are rebuilt in
					// the order of the string lists by name lookup. Each match is removed from the
					// pool, so a duplicated name binds only one object. Names with no wizard
					// column, such as one created with Add new, are dropped.
					ArrayList<WizardPanelColumn> wPanelColumnList = new ArrayList<WizardPanelColumn>();					
					wPanelColumnList.addAll(selectedWizardColumns);					
					wPanelColumnList.addAll(unSelectedWizardColumns);
					selectedWizardColumns.clear();
					unSelectedWizardColumns.clear();
					for (String columnName: selectedColumnList) {
						WizardPanelColumn wpColumn = getWizardColumnForName(columnName, wPanelColumnList);
						if (wpColumn != null) {
							selectedWizardColumns.add(wpColumn);
						}
						wPanelColumnList.remove(wpColumn);
					}
					for (String columnName: unSelectedColumnList) {
						WizardPanelColumn wpColumn = getWizardColumnForName(columnName, wPanelColumnList);
						if (wpColumn != null) {
							unSelectedWizardColumns.add(wpColumn);
						}
						wPanelColumnList.remove(wpColumn);
					}					
					
					String visibleColumn = "";				
					for (Iterator<String> iterator = selectedColumnList.iterator(); iterator
							.hasNext();) {
						String value = iterator.next();					
						visibleColumn = visibleColumn + value + ',';					
					}
					final int commaIndex = visibleColumn.lastIndexOf(",");
					visibleColumn = visibleColumn.substring(0,
							commaIndex == -1 ? visibleColumn.length() : commaIndex);
					// Only the shown order is stored in this mode, under a user-setting key chosen
					// by type; hidden columns are not written.
					String columnName = "SELECTED_COLUMN";
					if (type.equals("TRIO_SELECTED")) {
						columnName = "TRIO_SELECTED_COLUMN";
					} else if (type.equals("TUMOR_SELECTED")) {
						columnName = "TUMOR_NORMAL_SELECTED_COLUMN";
					}
					MainApp.getLocalUserSetting().put(columnName, visibleColumn.toString());
				}
				((GPRButton)e.getSource()).setEnabled(false);
				// false marks a save; Cancel, window close and Escape all set true, so callers can
				// read isClosedButtonClicked to tell the outcomes apart.
				setClosedButtonClicked(false);
				doOnClose();
			}
			
			// Exact, case-sensitive name comparison; returns the first match or null.
			private WizardPanelColumn getWizardColumnForName(final String columnName, final ArrayList<WizardPanelColumn> wizardColumnList) {
				for (WizardPanelColumn wizardColumn: wizardColumnList) {
					if (wizardColumn.getName().equals(columnName)) {
						return wizardColumn;
					}
				}
				return null;
			}
		});
		
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel writes nothing to the property file, the user settings or the wizard
				// lists.
				setClosedButtonClicked(true);
				doOnClose();
			}
		});
		
		return panel;
	}
    
	// Addbutton action performed

	public void addButtonClicked(boolean isAddSelected) {
		// Selected items are appended to the shown list from the highest index down, so they
		// arrive reversed. For example, X at row 1 and Y at row 3 are appended as Y then X. The
		// removal pass also runs from the highest index down, so lower indices still point at the
		// right elements.
		TableSettingListModel model = (TableSettingListModel) getAttrList()
				.getModel();
		if (isAddSelected) {
			int[] selValues = getAttrList().getSelectedIndices();
			for (int i = selValues.length - 1; i >= 0; i--) {
				Object obj = model.getElementAt(selValues[i]);
				getSelectedAttrModel().addElement(obj);
			}
			for (int i = selValues.length - 1; i >= 0; i--) {
				Object obj = model.getElementAt(selValues[i]);
				model.removeElement(obj);
			}
		} else {
			// Adds everything in list order, skipping null elements, then empties the hidden list.
			int size = model.getSize();
			for (int i = 0; i < size; i++) {
				Object obj = model.getElementAt(i);
				if (obj != null)
					getSelectedAttrModel().addElement(obj);

			}
			model.removeAllElements();
		}
		
		enableOrDisableShowHideButtons();

		getSelectionList().updateUI();
		getAttrList().updateUI();

	}

	/**
	 * Enables the add buttons only while attributes are available and the
	 * remove buttons only while non-mandatory attributes are selected.
	 */
	private void enableOrDisableShowHideButtons() {
		// The add buttons are usable only while the hidden list has something to move.
		if (getAttrList().getModel().getSize() == 0) {
			addAllBtn.setEnabled(false);
			addBtn.setEnabled(false);
		} else {
			addAllBtn.setEnabled(true);
			addBtn.setEnabled(true);
		}
		
		// A count comparison, not a membership test: with 5 shown and 2 mandatory the remove
		// buttons stay enabled, and with 2 shown and 2 mandatory they are disabled.
		if ((getSelectedAttrModel().getSize() - (mandatoryCols.size())) == 0) {
			removeAllBtn.setEnabled(false);
			removeBtn.setEnabled(false);
		} else {
			removeAllBtn.setEnabled(true);
			removeBtn.setEnabled(true);
		}
	}

	// Removebutton action performed

	public void removeButtonClicked(boolean isRemoveAll) {
		// model is the hidden list's model, the destination for removed names.
		TableSettingListModel model = (TableSettingListModel) getAttrList()
				.getModel();

		if (!isRemoveAll) {
			Object obj;
			boolean isMandatoryColumn = false;
			String message = "";
			int[] selValues = getSelectionList().getSelectedIndices();

			// Walks the selection from the highest index down, so moved names are appended to the
			// hidden list in reverse order. Mandatory names stay and are collected for the
			// message, joined by the catalogue's "and" word; for example, selecting A (mandatory),
			// B and C (mandatory) moves B and reports "C and A".
			for (int i = selValues.length - 1; i >= 0; i--) {
				obj = (Object) getSelectedAttrModel().getElementAt(
						selValues[i]);
				if (!isMandatoryColumn(obj.toString())) {
					model.addElement(obj.toString());
					getSelectedAttrModel()
							.removeElement(obj);
				} else {
					isMandatoryColumn = true;
					final String AND = Messages.getMessage(150398);
					if (message.isEmpty()) {
						message = message + obj.toString();
					} else {
						message = message + AND + " " + obj.toString();
					}
				}
			}
			final String ERROR_MESSAGE_TEXT = Messages
					.getMessage(150198);
			// A single error dialog after the loop covers every mandatory name that was kept.
			if (isMandatoryColumn) {
				JOptionPane.showMessageDialog(
					null,
					Messages.getMessage(150814)
							+ message + ".", ERROR_MESSAGE_TEXT,
					JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Non-mandatory names go to the hidden list in shown order. The shown list is then
			// emptied and the mandatory names are re-added in their original relative order, so
			// any mandatory column present always triggers the error message.
			ArrayList<String> removedAttr = new ArrayList<String>();
			for (int i = 0; i < getSelectedAttrModel().getSize(); ++i) {
				Object obj = (Object) getSelectedAttrModel().getElementAt(i);
				if (!isMandatoryColumn(obj.toString())) {
					model.addElement(obj.toString());
				} else {
					removedAttr.add(obj.toString());
				}
			}
			
			getSelectedAttrModel().removeAllElements();

			//add back the mandatory atributes
			String message = "";
			for (String attr : removedAttr) {
				final String AND = Messages.getMessage(150398);
				selectedAttrModel.addElement(attr);
				if (message.isEmpty()) {
					message = message + attr.toString();
				} else {
					message = message + AND + " " + attr.toString();
				}
			}
			
			final String ERROR_MESSAGE_TEXT = Messages
					.getMessage(150198);
			if (!removedAttr.isEmpty()) {
				JOptionPane.showMessageDialog(
						null,
						Messages.getMessage(150814)
								+ message + ".", ERROR_MESSAGE_TEXT,
						JOptionPane.ERROR_MESSAGE);
			}
		}
		
		enableOrDisableShowHideButtons();
		getSelectionList().updateUI();
		getAttrList().updateUI();
	}

	/**
	 * Ignores case, whereas the renderer's bold check uses an exact contains.
	 */
	private boolean isMandatoryColumn(String colName) {
		// Goes through the getter, so a list supplied by setMandatoryCols is honoured.
		ArrayList<String> mandatoryCols = getMandatoryCols();
		for (String column : mandatoryCols) {
			if (column.equalsIgnoreCase(colName)) {
				return true;
			}
		}
		return false;
	}
	
	 /** Method for adding listener to this class. */
    public void addListeners() {
		// Closing the window and pressing Escape both act like the cancel button
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent we) {
				// Closing the window counts as a cancel.
				setClosedButtonClicked(true);
                doOnClose();
			}
		});

		// The WHEN_IN_FOCUSED_WINDOW map makes Escape fire whichever child has focus.
		JRootPane root = getRootPane();
		javax.swing.KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke("ESCAPE");
		Action escapeAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				setClosedButtonClicked(true);
                doOnClose();
			}
		};
		InputMap imap = root
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The "ESCAPE" string links the input-map entry to the action-map entry; both keys must
		// match.
		imap.put(escapeKeyStroke, "ESCAPE");
		root.getActionMap().put("ESCAPE", escapeAction);	
	}
    
    /**
     * Does nothing; all of the UI is built in view().
     */
    public void init() {
    	
    }

	/**
	 * @param selectionList
	 *            the selectionList to set
	 */
	public void setSelectionList(JList selectionList) {
		this.selectionList = selectionList;
	}

	/**
	 * @return the selectionList
	 */
	public JList getSelectionList() {
		return selectionList;
	}

	/**
	 * @param selectedAttrModel
	 *            the selectedAttrModel to set
	 */
	public void setSelectedAttrModel(TableSettingListModel selectedAttrModel) {
		this.selectedAttrModel = selectedAttrModel;
	}

	/**
	 * @return the selectedAttrModel
	 */
	public TableSettingListModel getSelectedAttrModel() {
		return selectedAttrModel;
	}

	/**
	 * @param attrList
	 *            the attrList to set
	 */
	public void setAttrList(JList attrList) {
		this.attrList = attrList;
	}

	/**
	 * @return the attrList
	 */
	public JList getAttrList() {
		return attrList;
	}
	
	/**
	 * @return the isClosedButtonClicked
	 */
	public boolean isClosedButtonClicked() {
		return isClosedButtonClicked;
	}

	/**
	 * @param isClosedButtonClicked the isClosedButtonClicked to set
	 */
	public void setClosedButtonClicked(boolean isClosedButtonClicked) {
		this.isClosedButtonClicked = isClosedButtonClicked;
	}

	/**
	 * @return the mandatoryCols
	 */
	public ArrayList<String> getMandatoryCols() {
		return mandatoryCols;
	}

	/**
	 * @param mandatoryCols the mandatoryCols to set
	 */
	public void setMandatoryCols(ArrayList<String> mandatoryCols) {
		this.mandatoryCols = mandatoryCols;
	}

	public ArrayList<WizardPanelColumn> getSelectedWizardColumns() {
		return selectedWizardColumns;
	}
	
	public ArrayList<WizardPanelColumn> getMandatoryWizardColumns() {
		return mandatoryWizardColumns;
	}

	public ArrayList<WizardPanelColumn> getUnSelectedWizardColumns() {
		return unSelectedWizardColumns;
	}
	
	/**
	 * @return the addAttributeButton
	 */
	public boolean isAddAttributeButton() {
		return addAttributeButton;
	}

	/**
	 * @param addAttributeButton the addAttributeButton to set
	 */
	public void setAddAttributeButton(boolean addAttributeButton) {
		this.addAttributeButton = addAttributeButton;
	}

	/**
	 * Returns the live list that Save reads.
	 */
	public ArrayList<String> getSelectedColumnList() {
		return selectedColumnList;
	}

	/**
	 * view() builds its model from whatever list this field holds when it runs, and Save reads
	 * this field.
	 */
	public void setSelectedColumnList(ArrayList<String> selectedColumnList) {
		this.selectedColumnList = selectedColumnList;
	}

	/**
	 * A double-click on the hidden list adds its selection; on the shown list it removes the
	 * non-mandatory selected items. Either way Save is enabled.
	 */
	protected class ListMouseListener extends MouseAdapter {
        
		public void mouseClicked(final MouseEvent e) {
			// Only an exact click count of 2 acts; single and triple clicks are ignored.
			if (e.getClickCount() == 2) {
				if (e.getSource() == getAttrList()) {
					addButtonClicked(true);
				} else if (e.getSource() == getSelectionList()) {
					removeButtonClicked(false);
				}
                saveBtn.setEnabled(true);
			}
		}
    }
	
    /**
     * Draws mandatory column names in bold on the shown list.
     */
    class MyListCellRenderer extends DefaultListCellRenderer 
    {	
		
		private static final long serialVersionUID = -4252973902697777259L;

		@Override
		public Component getListCellRendererComponent(JList<?> list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Component component =  super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Mandatory columns are shown in bold
			if (mandatoryCols.contains(value.toString())) {
				component.setFont(component.getFont().deriveFont(Font.BOLD));
			}
			return component;
		} 
    	
    }
}
