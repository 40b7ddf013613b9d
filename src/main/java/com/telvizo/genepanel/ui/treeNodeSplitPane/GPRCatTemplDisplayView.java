/*
 * Builds a Swing view that shows or edits a categorization template. A collapsible list of all
 * attributes sits on the left, and a scrolling stack of category panels sits on the right, with
 * add and remove buttons that only an administrator may use. view() assembles everything from the
 * template, the category count and the status flag, where true means editable and false means
 * read-only. Category names, descriptions and attribute lists are held in static maps keyed by
 * each category's default name; other code fills them through the static setters, and checkInput
 * validates them and turns them into Category objects. The save and cancel actions pass a template
 * and a command value in a map to CommandManager tasks, and refresh(Context) reads those same keys
 * back to rebuild the view.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Attribute;
import com.telvizo.genepanel.entities.CategorizationTemplate;
import com.telvizo.genepanel.entities.Category;
import com.telvizo.genepanel.ui.dialog.SaveCategorisationTemplateDialog;
import com.telvizo.genepanel.ui.dividerPane.AbstractRightComponent;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.RomanNumber;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class GPRCatTemplDisplayView extends AbstractRightComponent {

    /**
     * Template whose categories fill the panels in view(). It is null after a refresh without a
     * template, and then every panel starts blank.
     */
    protected CategorizationTemplate template = null;
    private static final long serialVersionUID = -887315856537646545L;
    /**
     * Static, so getAttrList() returns the list built by the most recent view() of any instance,
     * and null before any view() has run.
     */
    private static JList attrList;
    /**
     * One default JList per allowed category slot. They are created once in the static block, and
     * resetValues() puts them back into categoryAttriListMap on every view().
     */
    private static ArrayList<JList> selattrList = new ArrayList<JList>();
    private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
    private String TemplateName;
    protected int NoOfCategories;
    private StyledLabel allAttriLabel;
    /**
     * True builds the editable layout and false the read-only one. The value is passed to every
     * CategoryPanel. It is set by the constructors and both refresh methods, and is set to true
     * whenever the attribute pane finishes expanding.
     */
    boolean status = true;
    private ArrayList<String> categorizationAttribute = new ArrayList<String>();
    private ArrayList<String> allDisplayNames = new ArrayList<String>();
    /**
     * Maps a translated display name to an attribute ID; checkInput uses it to turn list entries
     * back into IDs. If two attributes translate to the same name, the later one's ID overwrites
     * the earlier.
     */
    protected HashMap<String, Integer> attriIDs = new HashMap<String, Integer>();
    /**
     * Reverse of attriIDs, from ID to translated name. view() uses it to show a template's stored
     * attribute IDs as readable names.
     */
    private HashMap<Integer, String> displayNames = new HashMap<Integer, String>();
    private ArrayList<Attribute> attributes = new ArrayList<Attribute>();
    /**
     * Sized by the maximum category count parsed from a message, so every loop bounded by that
     * same count can index it directly.
     */
    static String categoryName[] = new String[Integer.parseInt(Messages
            .getMessage(150295))];

    /**
     * Static maps keyed by default category name and shared by every instance. The description and
     * name maps are emptied by resetValues(), while this map is refilled with the default lists.
     */
    static HashMap<String, JList> categoryAttriListMap = new HashMap<String, JList>();
    static HashMap<String, String> categoryDescMap = new HashMap<String, String>();
    static HashMap<String, String> categoryNameMap = new HashMap<String, String>();

    private static final String CATEGORY_ = "Category ";

    // Default category names, each with its own attribute list
    static {
        for (int i = 0; i < Integer.parseInt(Messages.getMessage(150295)); i++) {
            selattrList.add(i, new JList());
            // Slot index 0 gets Roman number 1, so default names follow slot order and match what
            // addNewCategory generates.
            categoryName[i] = CATEGORY_ + RomanNumber.getRomanNumber(i + 1);
            categoryAttriListMap.put(categoryName[i], selattrList.get(i));
        }
    }

    /**
     * Rebuilt from scratch by each checkInput call; the save methods put it into the template they
     * send.
     */
    ArrayList<Category> categoryList = new ArrayList<Category>();
    protected CollapsiblePane collapsePane;
    protected JScrollPane attributesScroller;
    public int nCat = 1;
    public int scrollWidth = 380;
    public int scrollHeight = 705;
    public int leftScrollWidth = 300;
    /**
     * Computed once when the object is built: 705 - 100 = 605. A later change to scrollHeight does
     * not move it.
     */
    public int leftScrollHeight = scrollHeight - 100;
    public int rightScrollWidth = 300;
    public int rightScrollHeight = scrollHeight - 100;
    public int minWidthCollapsed = 25;
    public int minRightWidth = 100;
    public int minRightHeight = 100;
    /**
     * Estimated height of one category panel. The right panel's preferred height is count * 220 +
     * 30, so 4 categories give 910.
     */
    public static int approxCatPanelHt = 220;


    protected GPRPanel leftPanel;
    protected GPRPanel rightPanel;
    protected GPRPanel categoryPanel;
    private GPRPanel labelPanel;
    protected JScrollPane rightScroll;
    /**
     * Default names of the categories currently shown, in display order. Index i here is what
     * checkInput uses to look up category i in the static maps. Its size is compared against the
     * limit in addNewCategory.
     */
    private List<String> categoryNameList = null;
    /**
     * Shared across view() and addNewCategory; its gridy keeps moving down so each added panel
     * lands below the earlier ones.
     */
    private GridBagConstraints categoryconstraints = null;

    /**
     * Read once when the class loads; getUserInfo() never fetches it again.
     */
    private static UserInfo userInfoBean1 = MostUsedBeans.getUserInfo();

    //Get class level user info here, to check the user role.
    public static UserInfo getUserInfo() {

        // Returns null when there is no user or the user has no ID. The error dialog appears only
        // on the first such call, because IS_WARNING_SHOWN is static and never reset. Every caller
        // here treats null like a non-administrator.
        if (userInfoBean1 == null || userInfoBean1.getId() == null) {
            if (!IS_WARNING_SHOWN) {
                //show a warning
                IS_WARNING_SHOWN = true;
                JOptionPane.showMessageDialog(MainApp.mainFrame,
                        Messages.getMessage(152767),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
            return null;

        } else {
            return userInfoBean1;
        }
    }
    private static boolean IS_WARNING_SHOWN = false;


    /*---------------------------------------------------------------------
   * To store Unsaved Status
   *-------------------------------------------------------------------*/

    public static boolean isbPageDirty() {
        // The dirty flag lives on the container bean looked up by name on each call, so every
        // instance reads and writes one shared value.
        IRightPaneLeftPaneContainer rightPaneComponent = (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("categorizationPanel");
        boolean bPageDirty = rightPaneComponent.isbPageDirty();
        return bPageDirty;
    }

    public static void setbPageDirty(boolean bPageDirty1) {
        IRightPaneLeftPaneContainer rightPaneComponent = (IRightPaneLeftPaneContainer) MainApp.getSpringAppContext().getBean("categorizationPanel");
        rightPaneComponent.setbPageDirty(bPageDirty1);
    }

    /**
     * view() adds new children on each call without removing old ones, which is why both refresh
     * methods call removeAll() before it.
     */
    public GPRPanel getPanel() {
        this.view();
        return this;
    }

    public static void setCategoryDescMap(String category, String desc) {
        categoryDescMap.put(category, desc);
    }

    public static void setCategoryNameMap(String category, String desc) {
        categoryNameMap.put(category, desc);
    }

    public static JList getAttrList() {
        return attrList;
    }

    public static void setSelList(String category, JList list) {
        categoryAttriListMap.put(category, list);
    }

    /**
     * Leaves template null and NoOfCategories at 0, so view() returns at once and builds nothing
     * until those fields are set.
     */
    GPRCatTemplDisplayView() {

    }

    public GPRCatTemplDisplayView(CategorizationTemplate template, boolean state) {
        TemplateName = template.getName();
        NoOfCategories = template.getNoOfCategories();
        // Height grows by 150 per category above a 500 base; for example, 3 categories give 850 x
        // 950.
        setSize(850, NoOfCategories * 150 + 500);
        setPreferredSize(new Dimension(850, NoOfCategories * 150 + 500));
        setLocation(0, 0);
        this.template = new CategorizationTemplate();
        this.template = template;
        status = state;
    }

    /**
     * No template is stored, so view() builds blank category panels. Status is fixed to editable.
     */
    public GPRCatTemplDisplayView(String templateName, int noOfCategories) {
        setSize(850, noOfCategories * 150 + 500);
        setPreferredSize(new Dimension(850, noOfCategories * 150 + 500));
        TemplateName = templateName;
        NoOfCategories = noOfCategories;
        setLocation(0, 0);
        status = true;
    }

    /**
     * Index must be within the template's category list; the element is cast to Category.
     */
    public Category getCategoryAtIndex(int index) {
        List categoryList = template.getCategoryList();
        return (Category) categoryList.get(index);
    }

    /**
     * Because the maps are static, this resets them for every instance. view() calls it first so
     * names, descriptions and lists left from a previous template do not carry into the new one.
     */
    public static void resetValues() {
        categoryDescMap.clear();
        categoryNameMap.clear();
        for (int i = 0; i < Integer.parseInt(Messages.getMessage(150295)); i++) {
            categoryAttriListMap.put(categoryName[i], selattrList.get(i));
        }

    }

    public void view() {
        nCat = NoOfCategories;
        // Zero categories builds nothing and leaves the panel as it was.
        if (NoOfCategories == 0) {
            return;
        }
        // Above the limit only an error dialog is shown, since categoryName and selattrList hold
        // exactly that many entries.
        if (NoOfCategories > Integer.parseInt(Messages.getMessage(150295))) {
            JOptionPane.showMessageDialog(null,
                    Messages.getMessage(150175),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return;
        }
        resetValues();
        setPreferredSize(new Dimension(850, NoOfCategories * 150 + 500));
        leftPanel = new GPRPanel(new GridBagLayout());

        labelPanel = new GPRPanel();
        labelPanel.setLayout(new GridBagLayout());
        allAttriLabel = new StyledLabel(Messages.getMessage(150178));
        // Bolds the first 20 characters of the label text.
        allAttriLabel.addStyleRange(new StyleRange(0, 20, Font.BOLD, Color.black));
        allAttriLabel.setPreferredSize(new Dimension(180, 30));
        labelPanel.setPreferredSize(new Dimension(180, 30));
        labelPanel.add(allAttriLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        labelPanel.setBackground(new Color(211, 211, 211));
        labelPanel.setOpaque(true);
        attrList = new JList();
        // Must run before the category loop below, which reads displayNames to show template
        // attributes.
        setAllCategorizationAttributes();
        attrList.setModel(new CategorySettingListModel(
                categorizationAttribute));
        attributesScroller = new JScrollPane(attrList);
        attributesScroller.setEnabled(status);
        // An editable build marks the page dirty at once; a read-only build clears the flag.
        setbPageDirty(status);
        attributesScroller.setMaximumSize(new Dimension(leftScrollWidth, leftScrollHeight));
        collapsePane = new CollapsiblePane(
                Messages.getMessage(150448), null, 0, 1, 4, 3);
        collapsePane.setLayout(new GridBagLayout());
        collapsePane.getContentPane().add(attributesScroller,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        collapsePane.setSlidingDirection(SwingConstants.EAST);
        collapsePane.setRollover(true);
        collapsePane.setCollapsible(true);
        // Keeps sizes in step with the pane. Expanded, it is scrollWidth + 30 by scrollHeight (410
        // x 705). Collapsed, it is 25 wide and the scroller's preferred width is 0, so only the
        // title strip shows. After expanding or collapsing, the right panel's sizes are reset.
        collapsePane
                .addCollapsiblePaneListener(new CollapsiblePaneAdapter() {
                    public void paneExpanding(CollapsiblePaneEvent paramCollapsiblePaneEvent) {
                        collapsePane.setMinimumSize(new Dimension(scrollWidth + 30,
                                scrollHeight));
                        attributesScroller.setPreferredSize(new Dimension(
                                scrollWidth + 30, scrollHeight));
                    }

                    public void paneCollapsing(CollapsiblePaneEvent paramCollapsiblePaneEvent) {
                        collapsePane.setMinimumSize(new Dimension(
                                minWidthCollapsed, scrollHeight));
                        attributesScroller.setPreferredSize(new Dimension(0,
                                scrollHeight));
                    }

                    public void paneExpanded(CollapsiblePaneEvent paramCollapsiblePaneEvent) {
                        // Expanding switches the view to editable, so categories added afterwards
                        // by addNewCategory are built with status true.
                        status = true;
                        collapsePane.setMinimumSize(new Dimension(
                                scrollWidth + 30, scrollHeight));
                        attributesScroller.setPreferredSize(new Dimension(
                                scrollWidth + 30, scrollHeight));
                        if (rightPanel != null) {
                            rightPanel.setPreferredSize(new Dimension(
                                    scrollWidth, NoOfCategories * approxCatPanelHt + 30));
                            rightPanel.setMinimumSize(new Dimension(
                                    rightScrollWidth, rightScrollHeight));
                            rightPanel.updateUI();
                        }

                        leftPanel.updateUI();
                        collapsePane.updateUI();
                    }

                    public void paneCollapsed(CollapsiblePaneEvent paramCollapsiblePaneEvent) {
                        collapsePane.setMinimumSize(new Dimension(
                                minWidthCollapsed, scrollHeight));
                        attributesScroller.setPreferredSize(new Dimension(0,
                                scrollHeight));
                        if (rightPanel != null) {
                            rightPanel.setMaximumSize(new Dimension(
                                    scrollWidth,
                                    NoOfCategories * approxCatPanelHt + 30));
                            rightPanel
                                    .setMinimumSize(new Dimension(
                                            rightScrollWidth, rightScrollHeight));
                            rightPanel.updateUI();
                        }

                        leftPanel.updateUI();
                        collapsePane.updateUI();
                    }
                });
        // setCollapsed can throw PropertyVetoException if a listener vetoes. The pane starts
        // expanded at 410 x 705; a veto is only printed and the build goes on.
        try {
            collapsePane.setCollapsedPercentage(0);
            collapsePane.collapse(false);
            collapsePane.setMaximumSize(new Dimension(scrollWidth + 30, scrollHeight));
            collapsePane.setMinimumSize(new Dimension(scrollWidth + 30, scrollHeight));
            collapsePane.setCollapsed(false);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        collapsePane.setAutoExpandOnDragover(true);
        collapsePane.setTitleLabelGap(300);
        collapsePane.updateUI();
        leftPanel.add(collapsePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        leftPanel.updateUI();
        //left panel - end

        categoryPanel = new GPRPanel(new GridBagLayout());

        categoryNameList = new ArrayList<String>();
        categoryconstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        // Builds one panel per category. Panels are disabled when no user is known or the role is
        // not "Administrator". When the template has a non-empty category list, panel i is filled
        // from template category i, so that list must hold at least NoOfCategories entries.
        for (int i = 0; i < NoOfCategories; i++) {
            CategoryPanel categoryP = (CategoryPanel) new CategoryPanel(
                    categoryName[i], status).getCategoryPanel();
            /**
             * If the user is not an administrator, disable the category panel.
             */
            if (getUserInfo() == null ||
                    !getUserInfo().getRole().equals("Administrator")) {
                categoryP.SetEnabledstatus(false);
            }
            categoryNameList.add(categoryName[i]);
            if (template != null) {
                List cats = template.getCategoryList();
                if (cats != null && cats.size() != 0) {
                    ArrayList list = new ArrayList();
                    Category cat = getCategoryAtIndex(i);
                    List atts = cat.getAttributesList();
                    for (int j = 0; j < atts.size(); j++) {
                        list.add(displayNames.get(atts.get(j)));
                    }
                    categoryP.setCatergoryList(list);
                    categoryP.setCategoryNameFeild(cat.getCategoryName());
                    categoryP.setDescFeild(cat.getCatergoryDesc());
                    categoryP.setEnabled(status);
                }
            }
            GPRPanel catPanel = getRemovableCategoryPanel(categoryP, categoryName[i]);
            categoryPanel.add(catPanel, categoryconstraints);
            // After the loop, gridy equals NoOfCategories, and addNewCategory continues counting
            // from there.
            categoryconstraints.gridy++;
        }


        leftPanel.setEnabled(status);
        categoryPanel.setEnabled(status);
        attributesScroller.setEnabled(status);

        GPRButton addcategory = new GPRButton(Messages.getMessage(150870));
        GPRPanel addCategoryPanel = new GPRPanel(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        addCategoryPanel.add(addcategory, constr);
        // The second row of addCategoryPanel holds the category stack with weighty 1, so it takes
        // the spare height while the add button stays in the top-right corner.
        constr.weighty = 1.0;
        constr.gridy++;
        constr.anchor = GridBagConstraints.NORTHWEST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        addCategoryPanel.add(categoryPanel, constr);

        //Add category panel
        GPRPanel categorisationPanel = new GPRPanel(new GridBagLayout());


        // A non-administrator gets an error dialog. With no user nothing happens beyond
        // getUserInfo's one-time warning.
        addcategory.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent paramActionEvent) {
                if (getUserInfo() != null) {
                    if (getUserInfo().getRole().equals("Administrator")) {
                        addNewCategory();
                    } else {
                        JOptionPane.showMessageDialog(null,
                                Messages.getMessage(150986),
                                Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        // In editable mode the right panel holds the add button plus the stack, and gridheight 0
        // is GridBagConstraints.REMAINDER. In read-only mode the right panel holds only the stack,
        // so addCategoryPanel and its button are never shown.
        if (status) {
            // Set the appropriate left and right panels
            attributesScroller.setPreferredSize(new Dimension(scrollWidth + 30, scrollHeight));
            leftPanel.setMaximumSize(new Dimension(scrollWidth + 30, scrollHeight));

            rightPanel = new GPRPanel(new GridBagLayout());
            rightPanel.setMaximumSize(new Dimension(scrollWidth, NoOfCategories * 220 + 30));
            rightPanel.add(addCategoryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            rightScroll = new JScrollPane(rightPanel);
            rightScroll.getVerticalScrollBar().setUnitIncrement(20);
            categoryPanel.setMaximumSize(new Dimension(
                    scrollWidth, scrollHeight));
            rightScroll.setPreferredSize(new Dimension(scrollWidth + 30,
                    scrollHeight));

            categorisationPanel.add(leftPanel, new GridBagConstraints(0, 0, 1, 0, 0.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            categorisationPanel.add(rightScroll, new GridBagConstraints(1, 0, 1, 0, 0.5, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        } else {

            leftPanel.setMaximumSize(new Dimension(scrollWidth + 30, scrollHeight));

            rightPanel = new GPRPanel(new GridBagLayout());

            rightPanel.add(categoryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            rightScroll = new JScrollPane(rightPanel);
            rightScroll.getVerticalScrollBar().setUnitIncrement(20);
            categoryPanel.setMaximumSize(new Dimension(
                    scrollWidth, scrollHeight));
            rightScroll.setPreferredSize(new Dimension(scrollWidth + 30,
                    scrollHeight));

            categorisationPanel.add(leftPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            categorisationPanel.add(rightScroll, new GridBagConstraints(1, 1, 1, 1, 0.5, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        }

        // Built after status is final for this pass, so the label and buttons match the mode
        // chosen above.
        GPRPanel saveCancelButtonPanel = getSaveCancelButtonPanel(status);
        setLayout(new GridBagLayout());
        add(categorisationPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        add(saveCancelButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        setEnabled(status);
        setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.gray));

        setVisible(true);

    }

    //removing a selected Category
    protected void removeComponent(String name) {
        // Finds the wrapper panel whose name is the category's default name. Its component at
        // index 1 is the CategoryPanel, because getRemovableCategoryPanel adds the button first.
        // Removing the name from categoryNameList frees it for reuse by addNewCategory and drops
        // it from checkInput's loops. Its static map entries stay, but checkInput reads only names
        // still in the list.
        int index = -1;
        Component[] components = categoryPanel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].getName().equals(name)) {
                categoryPanel.remove(components[i]);
                index = i;
                break;
            }
        }
        GPRPanel tempPanel = (GPRPanel) components[index];
        CategoryPanel tempCatPanel = (CategoryPanel) tempPanel.getComponent(1);
        categoryNameList.remove(name);
        NoOfCategories--;
        tempCatPanel.removeButtonClicked(true);
        setbPageDirty(true);
        categoryPanel.updateUI();
        categoryPanel.validate();
    }

    protected GPRPanel getRemovableCategoryPanel(CategoryPanel panel, String name) {
        // The wrapper and its button both carry the category name. The listener reads the name
        // from the button, and removeComponent finds the wrapper by it.
        GPRPanel panel1 = new GPRPanel(new GridBagLayout());
        panel1.setName(name);
        GPRButton removeCategory = new GPRButton(Messages.getMessage(150871));
        removeCategory.setToolTipText(Messages.getMessage(150872));
        removeCategory.setSize(new Dimension(30, 30));
        removeCategory.setName(name);

        removeCategory.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent paramActionEvent) {
                if (paramActionEvent.getSource() instanceof GPRButton) {
                    if (getUserInfo() != null) {
                        if (getUserInfo().getRole().equals("Administrator")) {
                            String name = ((GPRButton) paramActionEvent.getSource()).getName();
                            removeComponent(name);
                        } else {
                            JOptionPane.showMessageDialog(null,
                                    Messages.getMessage(150986),
                                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }

        });

        GridBagConstraints consts = new GridBagConstraints();
        consts.gridwidth = 1;
        consts.gridheight = 1;
        // The remove button sits in column 8, top right. The category panel spans columns 0-7 over
        // 5 rows and stretches horizontally with weightx.
        consts.gridx = 8;
        consts.gridy = 0;
        consts.fill = GridBagConstraints.NONE;
        consts.anchor = GridBagConstraints.NORTHEAST;
        panel1.add(removeCategory, consts);
        consts.gridx = 0;
        consts.gridy = 0;
        consts.gridwidth = 8;
        consts.gridheight = 5;
        consts.fill = GridBagConstraints.HORIZONTAL;
        consts.anchor = GridBagConstraints.NORTHWEST;
        consts.weightx = 0.1;
        panel1.add(panel, consts);
        return panel1;

    }

    /**
     * Refuses with a dialog once categoryNameList already holds the maximum number of categories.
     * Otherwise it adds a panel with the lowest unused default name, prefilled as its name field,
     * and marks the page dirty.
     */
    protected void addNewCategory() {
        int i = 1;
        String tempString = "";
        if (categoryNameList.size() == Integer.parseInt(Messages
                .getMessage(150295))) {
            JOptionPane.showMessageDialog(null,
                    Messages.getMessage(150606),
                    Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Find the first default category name not yet in use
        do {
            // Takes the lowest free number. With numbers 1 and 3 in use, number 1 is tried and
            // rejected, then number 2 is taken.
            tempString = CATEGORY_ + RomanNumber.getRomanNumber(i++);
        }
        while (categoryNameList.contains(tempString));

        categoryNameList.add(tempString);
        CategoryPanel temp = (CategoryPanel) new CategoryPanel(tempString,
                status).getCategoryPanel();
        temp.setCategoryNameFeild(tempString);
        NoOfCategories += 1;

        GPRPanel catPanel = getRemovableCategoryPanel(temp, tempString);
        // gridy is incremented before the add, so the new panel lands on a row below every
        // existing one.
        categoryconstraints.gridy++;
        categoryPanel.add(catPanel, categoryconstraints);
        setbPageDirty(true);
        if (rightPanel != null) {
            // For example, 4 categories give 4 * 220 + 30 = 910.
            rightPanel.setPreferredSize(new Dimension(
                    scrollWidth, NoOfCategories * approxCatPanelHt + 30));
        }
        categoryPanel.updateUI();
        categoryPanel.validate();

    }

    /**
     * Clears and reloads on every view(). Each attribute's display name is passed through
     * Messages, and that translated text is what the lists show and the maps use as keys.
     */
    private void setAllCategorizationAttributes() {
        attributes.clear();
        categorizationAttribute.clear();
        allDisplayNames.clear();

        attriIDs.clear();       //Hashmap for IDs
        displayNames.clear();

        // The DAO's full entity list replaces the cleared list and is cast to ArrayList.
        attributes = (ArrayList) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AttributeDao").getAllEntities();
        Iterator<Attribute> itr = attributes.iterator();
        Attribute currentAttri = new Attribute();
        String attriName = null;
        while (itr.hasNext()) {
            currentAttri = itr.next();
            attriName = Messages.getMessage(currentAttri.getDisplayName());
            categorizationAttribute.add(attriName);
            allDisplayNames.add(attriName);
            attriIDs.put(attriName, currentAttri.getId());
            displayNames.put(currentAttri.getId(), attriName);
        }

    }

    private GPRPanel getSaveCancelButtonPanel(boolean bstate) {

        GPRPanel saveCancelPanel = new GPRPanel(new FlowLayout(
                FlowLayout.TRAILING, 10, 10));
        GPRButton save = new GPRButton(Messages.getMessage(150113));
        GPRButton cancel = new GPRButton(Messages
                .getMessage(150119));
        String displayName = Messages.getMessage(150158)
                + TemplateName;
        if (template != null) {
            ActionMap map = Application.getInstance().getContext()
                    .getActionMap(this);
            javax.swing.Action saveAsAction = map.get("Save_Selected");
            javax.swing.Action caneclAction = map.get("Cancel");
            save.setAction(saveAsAction);
            cancel.setAction(caneclAction);
            save.setText(Messages.getMessage(150113));
            cancel.setText(Messages.getMessage(150119));

            StyledLabel showLabel = new StyledLabel(displayName);
            // Two ranges, each given as start and length: the message prefix is plain black, and
            // the template name is bold italic blue.
            showLabel.addStyleRange(new StyleRange(0, Messages
                    .getMessage(150158).length() - 1,
                    Font.PLAIN, Color.black));
            showLabel.addStyleRange(new StyleRange(Messages
                    .getMessage(150158).length(), TemplateName.length(),
                    Font.BOLD | Font.ITALIC, new Color(0, 112, 192)));

            save.setEnabled(bstate);

            // Read-only shows only the label. Editable also adds save and cancel, but keeps them
            // hidden.
            if (bstate == false) {
                saveCancelPanel.add(showLabel);
            } else {
                saveCancelPanel.add(showLabel);
                saveCancelPanel.add(save);
                saveCancelPanel.add(cancel);
                save.setVisible(false);
                cancel.setVisible(false);
            }
        }
        return saveCancelPanel;
    }

    /**
     * Runs checks in a fixed order: names not empty, then names trimmed, then no special
     * characters, then name length within 50, then description length within 1000, then no
     * duplicate names, then a non-empty attribute list per category. The first failure shows a
     * dialog and returns false. Values come from the static maps, looked up by the default names
     * in categoryNameList.
     */
    public boolean checkInput() {
        categoryList.clear();

        // Check for empty category names
        for (int i = 0; i < NoOfCategories; i++) {
            if (categoryNameMap.get(categoryNameList.get(i)).isEmpty()) {
                JOptionPane.showMessageDialog(
                        null,
                        Messages
                                .getMessage(150176),
                        Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        //Removing white spaces from category names if any
        for (int i = 0; i < NoOfCategories; i++) {
            // Trimmed names are written back, so later checks and the saved name use them; "Gene "
            // and "Gene" then count as duplicates.
            String afterTrim = categoryNameMap.get(categoryNameList.get(i)).trim();
            categoryNameMap.put(categoryNameList.get(i), afterTrim);
        }

        for (int i = 0; i < NoOfCategories; i++) {
            boolean result = GenePanelUtility.checkSpecialCharsInName(categoryNameMap.get(categoryNameList.get(i)));
            if (result) {
                String resultString = GenePanelUtility.getSpeacialCharsInName(categoryNameMap.get(categoryNameList.get(i)));
                JOptionPane.showMessageDialog(null, Messages.getMessage(150925) + resultString, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        //Check for category name length if more than 50 characters .
        for (int i = 0; i < NoOfCategories; i++) {
            boolean result = GenePanelUtility.checkForIncorrectLengthOfName(categoryNameMap.get(categoryNameList.get(i)));
            if (result) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(150984, new Object[]{"50"}), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // Checking for descrition character length
        for (int i = 0; i < NoOfCategories; i++) {
            boolean result = GenePanelUtility.checkForIncorrectLength(categoryDescMap.get(categoryNameList.get(i)), "1000");
            if (result) {
                JOptionPane.showMessageDialog(null, Messages.applyPattern(150985, new Object[]{"1000"}), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Check for duplicate category names
        for (int i = 0; i < NoOfCategories; i++) {
            // Checks each pair once; with 3 categories it compares (0,1), (0,2) and (1,2). The
            // comparison is case-sensitive.
            for (int j = i + 1; j < NoOfCategories; j++) {
                if ((categoryNameMap.get(categoryNameList.get(i)))
                        .equals(categoryNameMap.get(categoryNameList.get(j)))) {
                    JOptionPane.showMessageDialog(null, Messages
                            .getMessage(150177), Messages
                            .getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        // Check for empty attributes
        for (int i = 0; i < NoOfCategories; i++) {
            Category cat = new Category();
            // After resetValues, each default name maps to its default JList unless setSelList has
            // replaced it.
            JList list = (JList) categoryAttriListMap.get(categoryNameList.get(i));
            if (list == null) {
                JOptionPane.showMessageDialog(null, Messages
                        .getMessage(150174), Messages
                        .getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            int num = list.getModel().getSize();
            if (num == 0) {
                JOptionPane.showMessageDialog(null, Messages
                        .getMessage(150174), Messages
                        .getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            ArrayList attList = new ArrayList();
            // List entries are display names and are turned back into attribute IDs through
            // attriIDs.
            for (int j = 0; j < num; j++) {
                String attName = (String) list.getModel().getElementAt(j);
                Integer attId = (Integer) attriIDs.get(attName);
                attList.add(attId);
            }

            cat.setAttributesList(attList);
            cat.setCategoryName(categoryNameMap.get(categoryNameList.get(i)));
            cat.setCatergoryDesc(categoryDescMap.get(categoryNameList.get(i)));
            categoryList.add(cat);
        }
        return true;
    }

    /**
     * Validates, then wraps a new template with the current name, category count and categoryList
     * in a map. The map goes under the message-keyed template entry, with ACTION_CMD set, and is
     * passed to the "SaveTemplateToDB" task. It returns null when validation fails, so no task
     * runs.
     */
    @Action
    public Task Save_Selected() {
        HashMap map = new HashMap();
        map.put(Messages.getMessage(150270), null);
        boolean result = checkInput();
        if (!result) {
            return null;
        }
        CategorizationTemplate temp = new CategorizationTemplate();
        temp.setName(TemplateName);
        temp.setNoOfCategories(NoOfCategories);
        temp.setCategoryList(categoryList);
        map.put(Messages.getMessage(150270), temp);
        map.put("ACTION_CMD", Messages.getMessage(150139));
        CommandTask sctaveTaskRet = cmdMgr.getCommandTask(
                "SaveTemplateToDB", map);
        // The dirty flag is cleared when the task is created, before it runs.
        setbPageDirty(false);
        return (Task) sctaveTaskRet;
    }


    /**
     * Same steps as Save_Selected, but the template is saved under the given name instead of
     * TemplateName.
     */
    public Task saveNewTemplate(String name1) {
        HashMap map = new HashMap();
        map.put(Messages.getMessage(150270), null);
        boolean result = checkInput();
        if (!result) {
            return null;
        }

        CategorizationTemplate temp = new CategorizationTemplate();
        temp.setName(name1);
        temp.setNoOfCategories(NoOfCategories);
        temp.setCategoryList(categoryList);
        map.put(Messages.getMessage(150270), temp);
        map.put("ACTION_CMD", Messages.getMessage(150139));
        CommandTask sctaveTaskRet = cmdMgr.getCommandTask(
                "SaveTemplateToDB", map);
        setbPageDirty(false);
        return (Task) sctaveTaskRet;
    }


    /**
     * checkInput passes trivially with zero categories because none of its loops run, which is why
     * the zero-category check follows it. It also returns null when there is no valid user or the
     * dialog yields no name.
     */
    @Action
    public Task Save_As() {
        /**
         * Check for a valid logged in user before saving
         */
        if (!AuthUtility.isValidUser()) {
            return null;
        }
        boolean b = checkInput();
        if (b) {
            if (NoOfCategories == 0) {
                JOptionPane.showMessageDialog(null, Messages
                        .getMessage(150172), Messages
                        .getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                return null;
            }
        } else {
            return null;
        }

        String name = getNewNameForTemplate();
        if (name != null) {
            return saveNewTemplate(name);
        }
        return null;
    }


    /**
     * Returns whatever name the dialog holds after its view() call.
     */
    public String getNewNameForTemplate() {
        SaveCategorisationTemplateDialog dialog = new SaveCategorisationTemplateDialog();
        dialog.view();
        return dialog.getTemplateName();
    }

    /**
     * Clears the dirty flag and requests "RefreshTemplatePanel" with a null template and the same
     * command value the save actions send.
     */
    @Action
    public Task Cancel() {
        setbPageDirty(false);
        HashMap map = new HashMap();

        map.put(Messages.getMessage(150270), null);
        map.put("ACTION_CMD", Messages.getMessage(150139));
        CommandTask cancelTaskRet = cmdMgr.getCommandTask(
                "RefreshTemplatePanel", map);
        return (Task) cancelTaskRet;
    }

    public void loadData() {

    }

    /**
     * Builds the whole panel through view().
     */
    public void init() {
        this.view();
    }

    /**
     * Takes the template from the entity held by the superclass. It rebuilds only in read-only
     * mode, so an editable view keeps its unsaved edits. A null entity clears the panel and resets
     * every template field.
     */
    public void refresh() {
        CategorizationTemplate temp = (CategorizationTemplate) this
                .getEntity();
        if (temp != null) {
            if (!status) {
                status = false;
                this.template = temp;
                TemplateName = temp.getName();
                NoOfCategories = temp.getNoOfCategories();
                this.removeAll();
                this.view();
                this.updateUI();
            }
        } else {
            status = false;
            this.template = null;
            TemplateName = null;
            NoOfCategories = 0;
            this.removeAll();

            this.updateUI();
        }
    }

    /**
     * Each key is read and then set to null in the context, so a later refresh does not reuse the
     * same template or command.
     */
    public void refresh(Context context) {

        // Extract the template from the context and update the view
        String contextName = Messages.getMessage(150270);
        CategorizationTemplate temp = (CategorizationTemplate) context
                .get(contextName);
        context.put(contextName, null);
        String cmd = (String) context.get("ACTION_CMD");
        context.put("ACTION_CMD", null);
        if (temp != null) {
            // One command message (exact match) or the save/cancel command value
            // (case-insensitive) makes the rebuilt view read-only, and any other command makes it
            // editable. A null command leaves status as it was.
            if (cmd != null) {
                if (cmd.equals(Messages.getMessage(150309))
                        || cmd.equalsIgnoreCase(Messages.getMessage(150139))) {
                    status = false;
                } else {

                    status = true;
                }
            }
            this.template = temp;
            TemplateName = temp.getName();
            NoOfCategories = temp.getNoOfCategories();
            this.removeAll();
            this.view();
            this.updateUI();
        } else {
            // A null template leaves an empty read-only panel; unlike refresh(), TemplateName and
            // NoOfCategories keep their old values.
            status = false;
            this.template = null;
            this.removeAll();
            this.updateUI();
        }
    }

    public void callSaveOnDirty() {

    }


}
