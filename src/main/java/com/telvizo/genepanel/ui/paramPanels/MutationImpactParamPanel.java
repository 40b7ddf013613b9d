/*
 * Builds the parameter panel where the user picks a categorization template and sees that
 * template's categories as a column of labels. Template names come from the categorization
 * template DAO. Choosing a name, either through the combo box listener or during panel setup, runs
 * setParamPanel, which loads the template, writes TEMPLATE_NAME and SELECTED_CATEGORIES into the
 * shared parameter map and fills the fixed rows of checkboxes and labels. setParamPropertiesToUI
 * later copies the combo selection into the map, or flags it as missing, and ticks checkboxes
 * whose text appears in the stored category string. getParamPanel must run first, because it
 * creates the combo box and row components that the other methods use.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.Category;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.paramPanels.actions.NotNullValidationListener;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel which extends an abstract parameters panel and displays a list of categories to be applied for the analysis.
 *
 */
public class MutationImpactParamPanel extends AbstractParameterPanel {
    private GPRLabel templateNameLbl;
    private GPRLabel categoryLbl;
    /**
     * templateNameOverlay wraps the combo box, and templateName is that same combo box taken back
     * out with getActualComponent, so listeners and selection go through templateName while the
     * overlay shows validation marks.
     */
    private GPROverlayable templateNameOverlay;
    private GPROverlayable categoriesLbl;
    private OverlayComboBox templateName;

    /**
     * Parallel row lists, both sized MAX_CATEGORIES: index i of each holds the checkbox and label
     * for the template's i-th category. They are created once and reused by later getParamPanel
     * and setParamPanel calls.
     */
    private ArrayList<JCheckBox> categoryChkBoxes;
    private ArrayList<GPRLabel> categoryLabels;

    /**
     * comboList is the String copy of tempNameArrLst that backs the combo box; loadTempateNameList
     * refreshes both.
     */
    private String[] comboList;
    private List<Category> catList;
    /**
     * templ is the template last looked up by name and catList is its category list; a failed
     * lookup leaves templ null, and setParamPanel then shows no category rows.
     */
    private CategorizationTemplate templ;
    private ArrayList<String>tempNameArrLst;
    /**
     * Category names of the current template joined with the separator from message 150398; it is
     * rebuilt on each setParamPanel call that finds a template.
     */
    private String selectCatList = "";

    /* Maximum number of category rows, read from the messages. */
    private final int MAX_CATEGORIES = Integer.parseInt(Messages
            .getMessage(150295));

    /**
     * Gets the GPROverlayable representing the categories label.
     *
     * @return the categories label
     */
    public GPROverlayable getCategoriesLbl() {
        return categoriesLbl;
    }

    /**
     * Sets the GPROverlayable representing a label displays categories to be applied for the analysis.
     *
     * @param categoriesLbl : sets the categories label
     */
    public void setCategoriesLbl(GPROverlayable categoriesLbl) {
        this.categoriesLbl = categoriesLbl;
    }

    /**
     * Builds a grid whose row 0 holds the template label and combo box. From row 1 down, column 1
     * holds the category labels and column 2 the checkboxes, one row per category slot. The grid
     * is wrapped in a FlowLayout panel so it is shown at its preferred size.
     */
    @Override
    public JPanel getParamPanel() {
        /* create a Panel and place all components in right.*/
        JPanel paramPanel = new JPanel(new GridBagLayout());

        /* Default Template Label*/
        templateNameLbl = new GPRLabel(Messages.getMessage(150903) + ":");

        // load template names from database
        IGPREntityDao entitiyDao = loadTempateNameList();
        HashMap<String, Object> inputMap = new HashMap<String, Object>();

        /* DropDown Box for template Name list*/
        if (tempNameArrLst != null && !tempNameArrLst.isEmpty()) {
            String tmpName = tempNameArrLst.get(0).toString();
            inputMap.put(Messages.getMessage(150383), tmpName);
            this.templ = (CategorizationTemplate) entitiyDao.getEntityByColumn(inputMap);
        }

        // A JComboBox built from a non-empty array starts with its first item selected; the
        // listeners are added only afterwards, so that initial selection fires no event.
        templateNameOverlay = new GPROverlayable(new OverlayComboBox(this.comboList), 1,
                "");

        templateName = (OverlayComboBox) templateNameOverlay.getActualComponent();
        // Item events arrive for both the deselected and the selected item of a change, and the
        // listener ignores the event state. It re-reads the current selection each time, reloads
        // the categories when a name is selected, and enables the save button on every event.
        templateName.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                String selectedItem = (String) ((OverlayComboBox) event.getSource()).getSelectedItem();
                if (selectedItem != null && !selectedItem.isEmpty()) {
                    /*call the event to update categories based on selcted drop down value*/
                    setParamPanel(selectedItem);
                }
                GPRAnalysisMethodDisplayView.enableSaveButton(true);
            }
        });

        // A second listener ties TEMPLATE_NAME to the overlay through NotNullValidationListener.
        templateName.addItemListener(new NotNullValidationListener(this, IParameters.TEMPLATE_NAME, templateNameOverlay));

        categoryLbl = new GPRLabel(Messages.getMessage(150384) + ":");

        /* Create CheckBoxes and Labels to hold categories*/
        if (this.categoryChkBoxes == null) {
            categoryChkBoxes = new ArrayList<JCheckBox>();
            for (int count = 0; count < MAX_CATEGORIES; count++) {
                categoryChkBoxes.add(count, new JCheckBox());
            }
        }

        if (this.categoryLabels == null) {
            categoryLabels = new ArrayList<GPRLabel>();
            for (int count = 0; count < MAX_CATEGORIES; count++) {
                categoryLabels.add(count, new GPRLabel(""));
            }
        }

        /* Select the previously chosen template, or fall back to the default one */
        String selTemplate = getParamMap().getProperty(IParameters.TEMPLATE_NAME);
        // With no stored template name, the first name is the fallback, but an exact entry Default
        // Categorization wins wherever it sits: for names X, Default Categorization, Y the
        // selection becomes Default Categorization.
        if (selTemplate.trim().isEmpty() && comboList != null && comboList.length > 0) {
            selTemplate = comboList[0].toString();
            for (int cnt = 0; cnt < comboList.length; cnt++) {
                if (comboList[cnt].equals("Default Categorization")) {
                    selTemplate = comboList[cnt];
                }
            }
        }
        if (selTemplate != null && !selTemplate.trim().isEmpty()) {
            templateName.setSelectedItem(selTemplate);
            // setParamPanel is also called directly because setSelectedItem fires no event when
            // the item is already selected, for example the first name chosen at construction, and
            // the rows would otherwise stay empty.
            setParamPanel(selTemplate);
        }

        paramPanel.add(templateNameLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paramPanel.add(templateNameOverlay, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 10, 0));

        paramPanel.add(categoryLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        // The same constraints object is reused, with gridy stepped after each add; GridBagLayout
        // keeps its own copy per component, so with three slots the checkboxes land at column 2,
        // rows 1, 2 and 3.
        GridBagConstraints gBBag = new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0);
        for (int count = 0; count < MAX_CATEGORIES; count++) {
            paramPanel.add(categoryChkBoxes.get(count), gBBag);
            gBBag.gridy++;
        }
        // Labels go in column 1 beside their checkboxes, with a 15-pixel left inset; GridBagLayout
        // gives no space to rows that setParamPanel hides.
        gBBag = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 10), 0, 0);
        for (int count = 0; count < MAX_CATEGORIES; count++) {
            paramPanel.add(categoryLabels.get(count), gBBag);
            gBBag.gridy++;
        }

        /* Wrap the parameter panel in a flow layout panel. */
        JPanel mainPanel = new JPanel(new FlowLayout());
        mainPanel.add(paramPanel);

        return mainPanel;
    }


    /**
     * Load Template name list.
     *
     * @return the categorization template DAO
     */
    private IGPREntityDao loadTempateNameList() {
        // Reads all template names through the DAO and copies them as strings into comboList; if
        // the query returns null, comboList keeps its previous value. The DAO is returned so
        // getParamPanel can reuse it for the first lookup.
        IGPREntityDao entitiyDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(
                "CategorizationTemplateDao");
        this.tempNameArrLst = (ArrayList) entitiyDao.getAllEntitiesColumnData(
                "QRY_SELECT_ALL_TEMPLNAME", null);
        if (tempNameArrLst != null) {
            this.comboList = new String[tempNameArrLst.size()];
            for (int i = 0; i < tempNameArrLst.size(); i++) {
                this.comboList[i] = (String) tempNameArrLst.get(i).toString();
            }
        }
        return entitiyDao;
    }

    @Override
    public void setParamPropertiesToUI() {
        loadTempateNameList();
        Properties paramProperties = this.getAnalysisMethod().getParamMap();

        /* Get the selected template from Combo Box*/
        Object comboBoxVal = this.templateName.getSelectedItem();
        // A selected name is written to TEMPLATE_NAME. With none, the overlay shows a prompt and
        // TEMPLATE_NAME is added to the dirty parameters (the contains check adds it only once).
        // Both the template and category entries are then blanked and every checkbox is hidden.
        if (comboBoxVal != null) {
            getParamMap().put(IParameters.TEMPLATE_NAME, comboBoxVal);
        } else {
            this.templateNameOverlay.setOverlayVisible(4,
                        "Select Value");

            if (!this.getDirtyParams().contains(IParameters.TEMPLATE_NAME)) {
                this.getDirtyParams().add(IParameters.TEMPLATE_NAME);
            }
            this.getParamMap().put(IParameters.TEMPLATE_NAME, "");
            this.getParamMap().setProperty(IParameters.SELECTED_CATEGORIES, "");

            for (int i = 0; i < MAX_CATEGORIES; i++) {
                categoryChkBoxes.get(i).setVisible(false);
            }
        }

        /* set seclected categories for the template*/
        for (int i = 0; i < MAX_CATEGORIES; i++) {
            // Each checkbox is ticked when its trimmed text occurs anywhere in the stored joined
            // string, a substring match. Blank texts, or an empty or missing string, tick nothing,
            // and this loop never clears a checkbox.
            String catVisible = (String) paramProperties.get(IParameters.SELECTED_CATEGORIES);
            String tam = "";
            if (catVisible != null && !catVisible.equals("")) {
                tam = categoryChkBoxes.get(i).getText().trim();
                if (catVisible.contains(tam) && !tam.isEmpty()) {
                    categoryChkBoxes.get(i).setSelected(true);
                }
            }
        }
    }

    @Override
    public String getDescriptionString() {
        return Messages.getMessage("MUTATION_IMPACT");
    }

    /* Below method will display list of checkboxes based on selection of drop down*/
    public void setParamPanel(String dropDownValue) {
        // Loads the template named dropDownValue, stores the name as TEMPLATE_NAME, rebuilds
        // SELECTED_CATEGORIES from the template's category names and shows one label per category.
        IGPREntityDao entitiyDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao(
                "CategorizationTemplateDao");
        HashMap<String, Object> inputMap = new HashMap<String, Object>();
        inputMap.put(Messages.getMessage(150383), dropDownValue);
        this.templ = (CategorizationTemplate) entitiyDao.getEntityByColumn(inputMap);

        Properties paramProp = getParamMap();
        String paramTempName = paramProp.getProperty(IParameters.TEMPLATE_NAME);
        // compareTo returns 0 only for equal strings; when the stored name differs from the new
        // one, the stored category selection is cleared first.
        boolean isSame = (paramTempName.compareTo(dropDownValue) == 0) ? true : false;
        if (!isSame) {
            this.getParamMap().setProperty(IParameters.SELECTED_CATEGORIES, "");
        }

        /* reset visibility*/
        for (int i = 0; i < MAX_CATEGORIES; i++) {
            // Every row is reset to ticked and hidden, so slots beyond the new template's category
            // count stay out of view.
            categoryChkBoxes.get(i).setSelected(true);
            categoryChkBoxes.get(i).setVisible(false);
            categoryLabels.get(i).setVisible(false);
        }
        this.getParamMap().setProperty(IParameters.TEMPLATE_NAME, dropDownValue);

        if (templ != null) {
            selectCatList = "";
            catList = templ.getCategoryList();
            // For categories A, B and C the loop builds A, separator, B, separator, C, where the
            // separator is message 150398.
            for (int i = 0; i < templ.getCategoryList().size(); i++) {
                if (selectCatList.isEmpty()) {
                    selectCatList = catList.get(i).getCategoryName();
                } else {
                    selectCatList = selectCatList + Messages.getMessage(150398)
                            + catList.get(i).getCategoryName();
                }
            }
        }

        this.getParamMap().setProperty(IParameters.SELECTED_CATEGORIES, selectCatList);
        String availCat = (String) getParamMap().get(IParameters.SELECTED_CATEGORIES);
        getParamMap().setProperty(IParameters.TEMPLATE_NAME, dropDownValue);

        /* set corresponding categories for the template*/
        if (templ != null) {
            this.catList = templ.getCategoryList();
            String tempText = "";
            int catSize = catList.size();
            // A template with more categories than MAX_CATEGORIES makes get(i) throw
            // IndexOutOfBoundsException, so the count must stay within the slot count. Only the
            // labels become visible; the checkboxes stay hidden but take the name as text, which
            // setParamPropertiesToUI matches against the stored string.
            for (int i = 0; i < catSize; i++) {
                tempText = catList.get(i).getCategoryName();
                this.categoryChkBoxes.get(i).setText((tempText));
                this.categoryLabels.get(i).setText((tempText));
                this.categoryLabels.get(i).setVisible(true);
                // availCat holds every name of this template, so each listed checkbox ends up
                // ticked.
                if (availCat.contains(tempText)) {
                    this.categoryChkBoxes.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Returns the details explaining the parameter.
     */
    @Override
    public String getDetailsString() {
        return Messages.getMessage(150899);
    }
}
