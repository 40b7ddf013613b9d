/*
 * A modal dialog that collects a name and a list of categories and builds a new
 * CategorizationTemplate from them. view() prefills one row for each category of the template
 * named defaultCategorizationName. It then shows the dialog, which blocks until Save or Cancel
 * disposes it. Adding and removing rows keeps three things in step: the rows in categoriesPanel,
 * the names in categoryNameList and the Category objects in newCategoryList. On Save, checkInput
 * validates the count and the name, and Set_Template_Categories stores the result in newTemplate
 * for the caller to read through getNewTemplate.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.Category;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.RomanNumber;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class CategorizationCreateDialog extends GPRDialog {

	private static final long serialVersionUID = -579716029549539993L;

	protected static final Logger logger = Logger.getLogger(CategorizationCreateDialog.class);

	/**
	 * Stays null until Save passes validation, and is set back to null on Cancel or when the
	 * window is closed, so the caller gets null whenever nothing was created.
	 */
	protected CategorizationTemplate newTemplate = null;
	/**
	 * Category objects in the order their rows were added; this exact list becomes the new
	 * template's category list.
	 */
	private ArrayList<Category> newCategoryList = null;
	/**
	 * One entry per row built by getCategoryPanel; its size is the category count checked against
	 * the limits, and it is searched when picking an unused default name.
	 */
	private ArrayList<String> categoryNameList = null;
	private String defaultCategorizationName = null;
	
	
	/**
	 * Stays empty when no template matches defaultCategorizationName, and then no rows are
	 * prefilled.
	 */
	private List<Category> defaultCategoryList = null;

	
	private StyledLabel nameLabel = null;
	private JTextField nameFeild = null;

	private StyledLabel categoryLabel = null;

	private GPRPanel selectionPanel = null;
	private GPRPanel categoriesPanel = null;

	private GPRButton addNewCategoryButton = null;

	private GPRPanel savecancelBtnPanel = null;

	private ActionListener removeCatlistener = null;
	private GridBagConstraints categoryConstraints = null;

	/**
	 * Written by checkInput and copied into the template by Set_Template_Categories, so it always
	 * holds the count from the latest validation.
	 */
	private int noOfCategories = 0;
	private String newCategorizationName = null;
	
	
	private static final String MAX_CATEGORIES_STR = Messages.getMessage(150295);
	/**
	 * Parsed once when the class loads; a message that is not an integer makes class
	 * initialisation fail with NumberFormatException.
	 */
	private static final int MAX_CATEGORIES = Integer.parseInt(Messages.getMessage(150295));
	private static final int MIN_CATEGORIES = 1;


	/**
	 * Only stores the name and makes the dialog modal; nothing is built until view() is called.
	 */
	public CategorizationCreateDialog(String  defaultCategorizationName) {
		super();
		setModal(true);
		this.defaultCategorizationName = defaultCategorizationName;
	}

	public CategorizationTemplate getNewTemplate() {
		return newTemplate;
	}

	/*
	 * method to instantiate the view and set all the values
	 */
	public void view() {
		// Closing from the window frame behaves like Cancel: the dialog is disposed and the caller
		// sees a null template.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				CategorizationCreateDialog.this.dispose();
				newTemplate = null;
			}
		});

		newCategoryList = new ArrayList<>();
		categoryNameList = new ArrayList<>();

		defaultCategoryList = new ArrayList<>();
		
		// Looks up the template whose column, keyed by message 150142, equals the default name;
		// its categories become the prefilled rows.
		IGPREntityDao<CategorizationTemplate, String> categorizationTemplateDao = (IGPREntityDao<CategorizationTemplate, String>) MostUsedBeans.getIgprFactoryInstance()
			.getGPREntityDao("CategorizationTemplateDao");
	
		Map<String, Object> searchCriternia = new HashMap<String, Object>();
		searchCriternia.put(Messages.getMessage(150142), defaultCategorizationName);
		CategorizationTemplate categorizationTemplate = categorizationTemplateDao.getEntityByColumn((searchCriternia));
		if (null != categorizationTemplate) {
			defaultCategoryList = categorizationTemplate.getCategoryList();
		}


		setSize(new Dimension(400, 400));
		setMinimumSize(new Dimension(400, 200));
		setMaximumSize(new Dimension(400, 400));

		nameLabel = new StyledLabel(Messages.getMessage(150603));
		nameLabel.addStyleRange(new StyleRange(0, Messages.getMessage(150603).length() + 1,
				Font.PLAIN, Color.black));
		nameFeild = new JTextField(20);

		categoryLabel = new StyledLabel(Messages.getMessage(150604));
		categoryLabel.addStyleRange(new StyleRange(0, Messages.getMessage(150604).length(),
				Font.PLAIN, Color.black));


		selectionPanel = new GPRPanel(new GridBagLayout());

		// name label and field
		selectionPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0,
				new Insets(30, 10, 0, 5), 0, 0));
		selectionPanel.add(nameFeild, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(30, 0, 0, 5), 0, 0));

		// categories label
		selectionPanel.add(categoryLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0,
				new Insets(10, 10, 20, 5), 0, 0));

		categoryConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0);

		categoriesPanel = new GPRPanel(new GridLayout(0, 1));

		// Default rows are labelled with a "(default)" suffix, and their Category objects go into
		// newCategoryList as they are, so the saved template holds those same instances.
		if (!defaultCategoryList.isEmpty()) {
			for (int x = 0; x < defaultCategoryList.size(); x++) {
				GPRPanel categoryRowComp = getCategoryPanel(
						defaultCategoryList.get(x).getCategoryName(), true);
				categoriesPanel.add(categoryRowComp);
				categoryConstraints.gridy++;
				
				newCategoryList.add(defaultCategoryList.get(x));
			}

		}

		addNewCategoryButton = new GPRButton(Messages.getMessage(150605));
		addNewCategoryButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (e.getSource() instanceof GPRButton) {
					addNewCategory();
				}

			}
		});

		savecancelBtnPanel = getSaveCancelButtonPanel();

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		// Stacks four components in grid rows 0, 1, 2 and 4; row 3 is left empty.
		contentPane.add(selectionPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
		contentPane.add(categoriesPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		contentPane.add(addNewCategoryButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(10, 150, 0, 10), 0, 0));
		contentPane.add(savecancelBtnPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		setIconImage(new ImageIcon(GPRIcon.class.getResource(Messages.getMessage(150315))).getImage());

		setTitle(Messages.getMessage(150314));
		setLocationRelativeTo(null);
		setResizable(true);
		// Because the dialog is modal, this call blocks until a Save, Cancel or window close
		// disposes it.
		setVisible(true);

	}

	/*
	 * create a new save and cancel button panel using a trailing FlowLayout
	 */
	private GPRPanel getSaveCancelButtonPanel() {
		GPRPanel addPanel = new GPRPanel(new FlowLayout(FlowLayout.TRAILING, 10, 10));
		GPRButton saveBtn = new GPRButton(Messages.getMessage(150113));
		GPRButton cancelBtn = new GPRButton(Messages.getMessage(150119));

		// The Swing Application Framework resolves actions by the names of @Action methods on this
		// object; the Cancel button's key is the text of message 150119, so it binds only if that
		// text names one of those methods.
		ActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		saveBtn.setAction(actionMap.get("Set_Template_Categories"));
		cancelBtn.setAction(
				actionMap.get(Messages.getMessage(150119)));

		// Set after setAction, because setAction replaces the button text with the action's own
		// name.
		saveBtn.setText(Messages.getMessage(150071));
		cancelBtn.setText(Messages.getMessage(150119));

		addPanel.add(saveBtn);
		addPanel.add(cancelBtn);
		return addPanel;
	}

	/*
	 * builds a row panel for the given category and records its name
	 */
	public GPRPanel getCategoryPanel(String categoryLabel, boolean defaultCat) {
		GPRPanel categoryRowComp = new GPRPanel(new GridBagLayout());
		categoryRowComp.setName(categoryLabel);
		GPRLabel gprCatLabel = new GPRLabel(Messages.getMessage(150875));
		GPRLabel gprRomanNumeralCat = new GPRLabel("");
		if(defaultCat)
		{
			gprRomanNumeralCat.setText(categoryLabel + " (default)");
		}
		else
		{
			gprRomanNumeralCat.setText(categoryLabel);
		}
		
		GPRButton gprRemoveCat = new GPRButton(Messages.getMessage(150871));
		gprRemoveCat.setName(categoryLabel);
		// A single listener is created on first use and shared by every remove button; it tells
		// rows apart only by the name of the button that fired.
		if (removeCatlistener == null) {
			removeCatlistener = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (e.getSource() instanceof GPRButton) {
						GPRButton source = (GPRButton) e.getSource();
						String name = source.getName();
						removeComponent(name);
					}

				}
			};
		}

		gprRemoveCat.addActionListener(removeCatlistener);

		GridBagConstraints catConst = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, 0,
				new Insets(0, 5, 0, 5), 0, 0);
		// The left insets are 20 for the label, 5 for the name and 150 for the remove button, and
		// weightx 1 gives all spare width to the button's cell.
		catConst.insets.left = 20;
		// insert the component
		categoryRowComp.add(gprCatLabel, catConst);
		catConst.gridx++;
		catConst.insets.left = 5;
		categoryRowComp.add(gprRomanNumeralCat, catConst);
		catConst.gridx++;
		catConst.insets.left = 150;
		catConst.weightx = 1;
		categoryRowComp.add(gprRemoveCat, catConst);
		categoryNameList.add(categoryLabel);
		return categoryRowComp;

	}

	/**
	 * Pins the current, preferred, minimum and maximum size to one value so the layout cannot
	 * override it, then lays out the panel and the dialog again.
	 */
	public void updateDialogSize(Dimension size) {

		this.setSize(size);
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.categoriesPanel.invalidate();
		this.categoriesPanel.revalidate();
		this.categoriesPanel.repaint();
		this.invalidate();
		this.validate();
		this.repaint();

	}

	/*
	 * method to add a new category row to the existing list of category rows
	 */
	protected void addNewCategory() {
		String catName = "";

		// The limit is reached when the row count equals MAX_CATEGORIES; for example, with a limit
		// of 10 and 10 rows, an error is shown and no row is added.
		if (categoryNameList.size() == MAX_CATEGORIES) {

			JOptionPane.showMessageDialog(null, Messages.getMessage(150606),
					Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Picks the lowest numeral not in use: with rows "Category I" and "Category III", i=1 is
		// taken and i=2 gives "Category II".
		int i = 1;
		do {
			catName = "Category " + RomanNumber.getRomanNumber(i++);
		} while (categoryNameList.contains(catName));

		categoryConstraints.gridy++;
		categoriesPanel.add(getCategoryPanel(catName,false));

		Category category = new Category();
		category.setCategoryName(catName);
		category.setCatergoryDesc("");
		category.setAttributesList(new ArrayList<>());

		newCategoryList.add(category);

		// Grows the dialog by 30 pixels for each added row.
		Dimension newSize = new Dimension(this.getWidth(), (this.getHeight() + 30));
		updateDialogSize(newSize);

	}

	/* remove the component from the category rows list with given label */
	protected void removeComponent(String catLabel) {
		// Removes only the first row whose name matches, and both list removals below also take
		// only the first match, so duplicate names go one at a time.
		Component[] catCompList = categoriesPanel.getComponents();

		for (int x = 0; x < catCompList.length; x++) {
			if (catCompList[x].getName().equals(catLabel)) {
				categoriesPanel.remove(catCompList[x]);
				break;
			}
		}
		
		categoryNameList.remove(catLabel);
		
		int index = -1;
		for(int x=0;x<newCategoryList.size();x++){
			if (newCategoryList.get(x).getCategoryName().equals(catLabel)) {
				index = x;
				break;
			}
		}
		if(index != -1){
			newCategoryList.remove(index);
		}
		
		// Shrinks the dialog by 50 pixels after each removal.
		Dimension newSize = new Dimension(this.getWidth(), (this.getHeight() - 50));
		updateDialogSize(newSize);

	}

	/*
	 * verifies all the input given by the user
	 */
	public boolean checkInput() {
		// Checks run in this order: count above the maximum, count below MIN_CATEGORIES (that is,
		// no rows), empty name, special characters, name length, then a duplicate name. The first
		// failure shows an error and returns false.
		noOfCategories = categoryNameList.size();
		String title = Messages.getMessage(150198);

		if (noOfCategories > MAX_CATEGORIES) {
			JOptionPane.showMessageDialog(null,
					Messages.getMessage(150171), title,
					JOptionPane.ERROR_MESSAGE);
			return false;

		} else if (noOfCategories < MIN_CATEGORIES) {
			JOptionPane.showMessageDialog(null,
					Messages.getMessage(150172),
					title, JOptionPane.ERROR_MESSAGE);
			return false;

		}

		// Trimmed first, so a name made only of spaces counts as empty.
		newCategorizationName = nameFeild.getText();
		newCategorizationName = newCategorizationName.trim();

		
		
		String invalidName = Messages.getMessage(150170);

		if (newCategorizationName.isEmpty()) {
			logger.info(invalidName);
			JOptionPane.showMessageDialog(null, invalidName, title, JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (GenePanelUtility.checkSpecialCharsInName(newCategorizationName)) {
			logger.info(invalidName);
			String specialChars = GenePanelUtility.getSpeacialCharsInName(newCategorizationName);
			JOptionPane.showMessageDialog(null, Messages.getMessage(150697) + specialChars,
					title, JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (GenePanelUtility.checkForIncorrectLengthOfName(newCategorizationName)) {
			// The "50" is only the number shown in the message; the actual length rule is in
			// checkForIncorrectLengthOfName.
			JOptionPane.showMessageDialog(null, Messages.applyPattern(150702, new Object[] { "50" }), title,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		IGPREntityDao<CategorizationTemplate, String> categorizationDao = (IGPREntityDao<CategorizationTemplate, String>) MostUsedBeans.getIgprFactoryInstance()
				.getGPREntityDao("CategorizationTemplateDao");

		// Fetches the name column of every stored template; the match is exact and case-sensitive.
		ArrayList<String> categorizationNames = (ArrayList<String>) categorizationDao
				.getAllEntitiesColumnData(Messages.getMessage(150142), null);
		if (categorizationNames.contains(newCategorizationName)) {
			JOptionPane.showMessageDialog(null, Messages.getMessage(150173), title,
					JOptionPane.ERROR_MESSAGE);
			logger.info("(" + newCategorizationName + ")" + Messages.getMessage(150173));
			return false;
		}
		return true;
	}

	/**
	 * Bound to the Save button. When validation fails, the dialog stays open and newTemplate is
	 * unchanged. On success, disposing the dialog lets the blocked view() call return. Returning
	 * null means no background task runs.
	 */
	@Action
		public Task Set_Template_Categories() {// event listener for Save button clicked by user

		if (!checkInput()) {
			return null;
		}

		newTemplate = new CategorizationTemplate();
		newTemplate.setName(newCategorizationName);
		newTemplate.setNoOfCategories(noOfCategories);
		newTemplate.setCategoryList(newCategoryList);

		logger.info("Creating new template name = " + newTemplate.getName() + " and number of categories= "
				+ newTemplate.getNoOfCategories());
		this.dispose();
		return null;
	}

	/**
	 * Clears any result and closes the dialog, so the caller sees null.
	 */
	@Action
	public Task Cancel() { // event listener for cancel button clicked by user
		newTemplate = null;
		this.dispose();
		return null;
	}

	public void init() {
	}

}
