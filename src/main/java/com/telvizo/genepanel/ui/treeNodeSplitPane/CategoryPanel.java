/*
 * Builds the panel for one category: its name, its description and the list of attributes chosen
 * for it. The flag passed to the constructor fixes the mode for the panel's life: display mode
 * shows read-only styled labels, and edit mode shows editable fields plus Add/Remove buttons.
 * Attributes move between the shared attribute list held by GPRCatTemplDisplayView and this
 * panel's own model, which is backed by selectedColumnList. Every change to the name, description
 * or chosen list is written back into GPRCatTemplDisplayView's maps, keyed by the panel name given
 * at construction. Key presses mark the page dirty, and button actions run, only for a user whose
 * role is Administrator.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for a single category; the constructor flag decides which widgets are created and how they
 * are laid out.
 */
class CategoryPanel extends GPRPanel {

	protected JList selList; // selected attribute in the list.
	private GPRPanel AddRemBtnPanel; // panel having Add/Remove Buttons
	private JScrollPane selattributesScroller; // scroller for the list.
	private StyledLabel CategoryLabel; // Category Name label
	private StyledLabel CategoryValueLabel; // Category Name value label
	protected JTextField CategoryNameFeild; // Category Name text field
	private StyledLabel DescLabel; // Description label
	private StyledLabel DescValueLabel; // Description value label
	protected JTextArea DescFeild; // Description text field
	/**
	 * Name given at construction and the key for this panel in GPRCatTemplDisplayView's name,
	 * description and list maps; it stays fixed even when the name field is edited.
	 */
	protected String catPanelName;
	private GPRPanel CategoryInfoPanel;

	/**
	 * List model
	 */
	protected CategorySettingListModel selAttrModel = null;

	/**
	 * List of columns selected by the user
	 */
	public ArrayList<String> selectedColumnList = new ArrayList<String>();

	private static final long serialVersionUID = -1739452669415899697L;

	/**
	 * Copy of the constructor flag; both setters read it to choose between updating a label and
	 * updating an editable field.
	 */
	private boolean enabledStatus = false;

	/**
	 * Applies the mode to the name and description fields and the list scroller. The button panel
	 * is touched only when enabling, because it is built only in edit mode and stays null
	 * otherwise.
	 */
	public void SetEnabledstatus(boolean enabledStatus) {

		CategoryNameFeild.setEditable(enabledStatus);
		DescFeild.setEditable(enabledStatus);
		if (enabledStatus)
			AddRemBtnPanel.setEnabled(enabledStatus);
		selattributesScroller.setEnabled(enabledStatus);
	}

	/**
	 * In display mode this sets the value label, and it styles the label and sets its tooltip only
	 * when the text is non-empty. It writes the text straight to the name map, because a label has
	 * no document listener to do it. In edit mode, setting the field's text fires its document
	 * listener, which updates the map. The text must not be null in display mode, since isEmpty is
	 * called on it.
	 */
	public void setCategoryNameFeild(String enteredText) {

		if (!enabledStatus) {
			CategoryValueLabel.setText(enteredText);
			if (!enteredText.isEmpty()) {
				CategoryValueLabel.clearStyleRanges();
				CategoryValueLabel.addStyleRange(new StyleRange(0, enteredText.length(), 2, new Color(25, 25, 25)));
				CategoryValueLabel.setToolTipText(enteredText);
				CategoryValueLabel.setLineWrap(true);
			}
			GPRCatTemplDisplayView.setCategoryNameMap(catPanelName, enteredText);
		} else
			CategoryNameFeild.setText(enteredText);

	}

	/**
	 * Same pattern as setCategoryNameFeild, applied to the description label or field and the
	 * description map.
	 */
	public void setDescFeild(String enteredText) {

		if (!enabledStatus) {
			DescValueLabel.setText(enteredText);
			if (!enteredText.isEmpty()) {
				DescValueLabel.clearStyleRanges();
				DescValueLabel.addStyleRange(new StyleRange(0, enteredText.length(), 2, new Color(25, 25, 25)));
				DescValueLabel.setToolTipText(enteredText);
				DescValueLabel.setLineWrap(true);
			}
			GPRCatTemplDisplayView.setCategoryDescMap(catPanelName, enteredText);
		} else
			DescFeild.setText(enteredText);

	}

	/**
	 * Constructor for the Category panel
	 * 
	 * @param catPanelName
	 *            - Name of the Category panel
	 * @param enabledStatus
	 *            - Whether the page is editable; false in display mode.
	 */
	public CategoryPanel(String catPanelName, boolean enabledStatus) {
		this.enabledStatus = enabledStatus;
		this.setName(catPanelName);
		this.catPanelName = catPanelName;
		selList = new JList();
		// The model wraps selectedColumnList itself, so adding to or removing from selAttrModel
		// changes that public list directly.
		selAttrModel = new CategorySettingListModel(selectedColumnList);
		selList.setModel(selAttrModel);
		CategoryLabel = new StyledLabel("  " + Messages.getMessage(150180));
		CategoryLabel.addStyleRange(new StyleRange(0, Messages.getMessage(150180).length(), 1, new Color(25, 25, 25)));

		CategoryNameFeild = new JTextField(17);

		// This text is set before the document listener below is attached, so it does not reach
		// the map; the maps are seeded explicitly at the end of setup.
		CategoryNameFeild.setText(catPanelName);
		CategoryNameFeild.setBackground(Color.WHITE);
		// Value labels exist only in display mode; in edit mode they stay null, and the setters
		// never reach them because they check the same flag.
		if (!this.enabledStatus) {
			CategoryValueLabel = new StyledLabel(catPanelName);
			CategoryValueLabel.addStyleRange(new StyleRange(0, catPanelName.length(), 2, new Color(25, 25, 25)));

		}
		// Marks the page dirty only when a user is signed in with the Administrator role. The
		// listener does not consume the event, so typing itself is not blocked here.
		CategoryNameFeild.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {

				// only for admin
				if (GPRCatTemplDisplayView.getUserInfo() != null) {
					if (GPRCatTemplDisplayView.getUserInfo().getRole().equals("Administrator")) { //$NON-NLS-1$
						super.keyPressed(e);
						// mark page dirty
						GPRCatTemplDisplayView.setbPageDirty(true);
					}
				}
			}
		});
		// Every insert, removal or attribute change writes the whole current text into the name
		// map under catPanelName, so the map follows the field.
		CategoryNameFeild.getDocument().addDocumentListener(new DocumentListener() {

			// keep track of category name during any updates
			@Override
			public void changedUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryNameMap(catPanelName, CategoryNameFeild.getText());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryNameMap(catPanelName, CategoryNameFeild.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryNameMap(catPanelName, CategoryNameFeild.getText());
			}
		});
		DescLabel = new StyledLabel(" " + Messages.getMessage(150179));
		DescLabel.addStyleRange(new StyleRange(0, Messages.getMessage(150179).length(), 1, new Color(25, 25, 25)));

		// The auto-resizing area starts at two rows and is wrapped in a scroll pane when laid out
		// in edit mode.
		DescFeild = new AutoResizingTextArea(2, 2);
		DescFeild.setRows(2);
		DescFeild.setText(Messages.getMessage(150160));
		DescFeild.setBackground(Color.WHITE);
		DescFeild.setLineWrap(true);
		DescFeild.setMaximumSize(new Dimension(30, 30));
		if (!enabledStatus) {

			DescValueLabel = new StyledLabel(Messages.getMessage(150160));
			DescValueLabel.addStyleRange(new StyleRange(0, 2, 2, new Color(25, 25, 25)));
			DescValueLabel.setPreferredSize(new Dimension(30, 30));
		}
		// Same Administrator check as the name field: only that role marks the page dirty.
		DescFeild.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// only for admin
				if (GPRCatTemplDisplayView.getUserInfo() != null) {
					if (GPRCatTemplDisplayView.getUserInfo().getRole().equals("Administrator")) { //$NON-NLS-1$
						super.keyPressed(e);
						// mark page dirty
						GPRCatTemplDisplayView.setbPageDirty(true);
					}
				}
			}
		});
		// Writes every description edit into the description map under catPanelName.
		DescFeild.getDocument().addDocumentListener(new DocumentListener() {

			// keep track of category description during any updates
			@Override
			public void changedUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryDescMap(catPanelName, DescFeild.getText());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryDescMap(catPanelName, DescFeild.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				GPRCatTemplDisplayView.setCategoryDescMap(catPanelName, DescFeild.getText());
			}
		});

		// Seeds both maps because the default texts were set before the listeners were attached;
		// without this the maps hold no entry for this panel until the first edit or setter call.
		GPRCatTemplDisplayView.setCategoryNameMap(this.catPanelName, this.catPanelName);
		GPRCatTemplDisplayView.setCategoryDescMap(this.catPanelName, Messages.getMessage(150160));

		// The button panel is built only in edit mode.
		if (enabledStatus) {
			AddRemBtnPanel = getAddRemoveButtonPanel(enabledStatus);
		}
		selattributesScroller = new JScrollPane(selList);
		selattributesScroller.setPreferredSize(new Dimension(180, 150));
		SetEnabledstatus(enabledStatus);

		CategoryInfoPanel = new GPRPanel(new GridBagLayout());

		// Display mode puts label and value pairs in rows 0 and 1, with the attribute list
		// spanning both columns in row 2. Edit mode puts the editable name field and the
		// scroll-wrapped description area in those rows, and places the button panel in column 0
		// of row 2 beside the list.
		if (!this.enabledStatus) {
			CategoryInfoPanel.add(CategoryLabel,
					new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(CategoryValueLabel,
					new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(DescLabel,
					new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(DescValueLabel,
					new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));

			CategoryInfoPanel.add(selattributesScroller,
					new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		} else {
			CategoryInfoPanel.add(CategoryLabel,
					new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(CategoryNameFeild,
					new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(DescLabel,
					new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(new JScrollPane(DescFeild),
					new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(AddRemBtnPanel,
					new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
			CategoryInfoPanel.add(selattributesScroller,
					new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
		}
		this.setLayout(new GridBagLayout());
		this.add(CategoryInfoPanel,
				new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		SetEnabledstatus(enabledStatus);
	}

	// Wrapper so it can be call outside.
	public GPRPanel getCategoryPanel() {
		return this;
	}

	/**
	 * Loads a category list to the category panel and removes those
	 * attributes from the attribute list.
	 * 
	 * @param selColumnList
	 *            - Selected Attributes for the category.
	 */
	public void setCatergoryList(ArrayList<String> selColumnList) {

		// Briefly shows a model over selColumnList so it can be iterated. Each entry is appended
		// to this panel's model and removed by value from the shared attribute list, and then
		// selAttrModel is put back. Example: selColumnList [A, B] with attribute list [A, B, C]
		// appends A and B here and leaves the attribute list as [C]. A name missing from the
		// attribute list is still added here.
		JList frompanelList = GPRCatTemplDisplayView.getAttrList();
		selList.setModel(new CategorySettingListModel(selColumnList));
		CategorySettingListModel tableModel = (CategorySettingListModel) selList.getModel();
		CategorySettingListModel frompanelModel = (CategorySettingListModel) frompanelList.getModel();
		String tempstr;
		for (int row = 0, rows = tableModel.getSize(); row < rows; row++) {
			tempstr = tableModel.getElementAt(row);
			selAttrModel.addElement(tempstr);
			frompanelModel.removeElement(tempstr);
		}
		selList.setModel(selAttrModel);
		// Publishes the JList under catPanelName so GPRCatTemplDisplayView sees the new selection.
		GPRCatTemplDisplayView.setSelList(catPanelName, selList);

	}

	/**
	 * Builds Add/Remove button Panel and determines state of each button
	 * 
	 * @param enabledStatus
	 *            - Enable or disable buttons (based on display mode).
	 * @return the button panel
	 */
	private GPRPanel getAddRemoveButtonPanel(boolean enabledStatus) {
		GPRPanel retPanel = new GPRPanel();
		retPanel.setBackground(new Color(219, 221, 227));

		// Stacks the four buttons in one column with 5-pixel gaps.
		retPanel.setLayout(new GridLayout(4, 1, 5, 5));
		retPanel.setOpaque(false);
		GPRButton btnAdd = new GPRButton();
		GPRButton btnAddAll = new GPRButton();
		GPRButton btnRemove = new GPRButton();
		GPRButton btnRemoveAll = new GPRButton();
		btnAdd.setText(Messages.getMessage(150181));
		btnAddAll.setText(Messages.getMessage(150182));
		btnRemove.setText(Messages.getMessage(150183));
		btnRemoveAll.setText(Messages.getMessage(150184));
		btnAdd.setEnabled(enabledStatus);
		btnAddAll.setEnabled(enabledStatus);
		btnRemove.setEnabled(enabledStatus);
		btnRemoveAll.setEnabled(enabledStatus);
		retPanel.add(btnAdd);
		retPanel.add(btnAddAll);
		retPanel.add(btnRemove);
		retPanel.add(btnRemoveAll);

		// One listener serves all four buttons and tells them apart by their text, so the labels
		// must match the messages compared here. The flags differ in meaning:
		// addButtonClicked(true) moves only the selected entries, while removeButtonClicked(true)
		// moves all of them. The page is marked dirty before the move runs. With no signed-in user
		// nothing happens, and a signed-in user without the Administrator role gets an error
		// dialog.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// determine which button was pressed
				Object source = e.getSource();
				if (source instanceof GPRButton) {
					// only a signed-in administrator may change the lists
					if (GPRCatTemplDisplayView.getUserInfo() != null) {
						if (GPRCatTemplDisplayView.getUserInfo().getRole().equals("Administrator")) { //$NON-NLS-1$
							GPRCatTemplDisplayView.setbPageDirty(true);
							String buttonName = ((GPRButton) source).getText();
							if (buttonName.equals(Messages.getMessage(150181)))
								addButtonClicked(true);
							else if (buttonName.equals(Messages.getMessage(150182)))
								addButtonClicked(false);
							else if (buttonName.equals(Messages.getMessage(150183)))
								removeButtonClicked(false);
							else if (buttonName.equals(Messages.getMessage(150184)))
								removeButtonClicked(true);
						} else
							JOptionPane.showMessageDialog(null, Messages.getMessage(150986), Messages.getMessage(150198),
									JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};

		btnAdd.addActionListener(listener);
		btnAddAll.addActionListener(listener);
		btnRemove.addActionListener(listener);
		btnRemoveAll.addActionListener(listener);

		return retPanel;
	}

	/**
	 * This function just transfer all the selected items from the Attribute
	 * list to another empty list. The attribute list is then updated to remove
	 * those selected items.
	 * 
	 * @param isSelectedOnly
	 *            - true if just the selected portion is to be moved,
	 *            otherwise ALL elements in the list
	 */

	public void addButtonClicked(boolean isSelectedOnly) {

		// Moves entries from the shared attribute list into this panel. Selected mode copies
		// entries in ascending index order, so they keep their relative order here. It then
		// removes them by value from the highest index down, so no removal shifts an index still
		// to be read. Example: attributes [A, B, C, D] with indices {1, 3} selected appends B and
		// D here, removes D then B, and leaves [A, C].
		JList fromList = GPRCatTemplDisplayView.getAttrList();
		CategorySettingListModel fromModel = (CategorySettingListModel) fromList.getModel();

		if (isSelectedOnly) {

			int[] selIndices = fromList.getSelectedIndices();
			for (int i = 0; i < selIndices.length; i++) {
				String elementToRemove = fromModel.getElementAt(selIndices[i]);
				if (elementToRemove != null) {
					selAttrModel.addElement(elementToRemove);
				}
			}

			// remove those that were selected.
			for (int i = selIndices.length - 1; i >= 0; i--) {
				String elementToRemove = fromModel.getElementAt(selIndices[i]);
				if (elementToRemove != null) {
					fromModel.removeElement(elementToRemove);
				}
			}
			// With several entries selected the source selection is cleared; a single selection is
			// left in place.
			if (selIndices.length > 1) {
				fromList.clearSelection();
			}
		} else {
			// add all to the to panel
			int size = fromModel.getSize();
			for (int i = 0; i < size; i++) {
				String elementToRemove = fromModel.getElementAt(i);
				selAttrModel.addElement(elementToRemove);
			}
			// All mode copies every entry in order and then empties the source model in one step.
			fromModel.removeAllElements();

			fromList.clearSelection();
		}

		// Republishes this list and refreshes both JLists, because the model's add and remove
		// methods change the backing list without firing list events.
		GPRCatTemplDisplayView.setSelList(catPanelName, selList);

		selList.updateUI();

		fromList.updateUI();

	}

	/**
	 * Reverse of addButtonClicked: moves entries from this panel back to the end of the shared
	 * attribute list. False moves only the selected entries, using the same ascending copy and
	 * descending by-value removal; true moves every entry and empties this list.
	 */
	public void removeButtonClicked(boolean isRemoveAll) {
		JList toList = GPRCatTemplDisplayView.getAttrList();
		CategorySettingListModel toModel = (CategorySettingListModel) toList.getModel();
		if (isRemoveAll == false) {
			int[] selIndices = selList.getSelectedIndices();
			for (int i = 0; i < selIndices.length; i++) {
				String elementToRemove = selAttrModel.getElementAt(selIndices[i]);
				if (elementToRemove != null) {
					toModel.addElement(elementToRemove.toString());
				}
			}
			for (int i = selIndices.length - 1; i >= 0; i--) {
				String elementToRemove = selAttrModel.getElementAt(selIndices[i]);
				if (elementToRemove != null) {
					selAttrModel.removeElement(elementToRemove);
				}
			}
			if (selIndices.length > 1) {
				selList.clearSelection();
			}
		} else {
			for (int i = 0; i < selAttrModel.getSize(); i++) {
				toModel.addElement(selAttrModel.getElementAt(i).toString());
			}
			selAttrModel.removeAllElements();
			selList.clearSelection();
		}

		GPRCatTemplDisplayView.setSelList(catPanelName, selList);

		selList.updateUI();
		toList.updateUI();

	}

}
