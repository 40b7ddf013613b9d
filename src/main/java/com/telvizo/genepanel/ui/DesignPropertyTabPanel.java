/*
 * Shows a design's properties in a two-column table whose value column has a button cell in one
 * status row. refresh(Context) looks the design up again by name and genome build through
 * DesignUtil, builds the table on the first call, and then loadData pushes the design into the
 * model. loadData also points the shared button editor and renderer at the status row, which is 9
 * for design type 2 and 7 otherwise. The editor's refresh button calls the same lookup, so the
 * status row is recomputed on every reload.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRScrollPane;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.ui.view.SubMenuPanel;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.DesignUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.apache.commons.chain.Context;

/**
 * This class is used to display the details of design
 */
public class DesignPropertyTabPanel extends TabPanel {
    private static final long serialVersionUID = -3332407305300075774L;

    /**
     * Index of the table row that shows the button. It is set from the design type in
     * addComponents and again in loadData.
     */
    int STATUS_ROW_NO = 7;

    private GPRDesign design;
    JTable designPropTable = null;

    private PropertyTableButtonEditor cellEditor;
    private PropertyTableButtonRenderer propertyTableButtonRenderer;

    /**
     * @param name
     * @param text
     * @param group
     */
    public DesignPropertyTabPanel(final String name, final String text, final String group) {
        super(name, text, group);
    }

    /**
     * @param name
     * @param text
     * @param group
     * @param subTitle
     */
    public DesignPropertyTabPanel(final String name, final String text, final String group, final String subTitle) {
        super(name, text, group, subTitle);

    }

    /**
     * @param name
     * @param text
     * @param group
     * @param subMenu
     */
    public DesignPropertyTabPanel(final String name, final String text, final String group, final SubMenuPanel subMenu) {
        super(name, text, group, subMenu);

    }

    @Override
    public void refresh() {

    }

    public void refresh(Context context) {
        if (context != null) {
            GPRDesign design = (GPRDesign) context.get("CURRENT_ENTITY");
            Boolean designDeleted = (Boolean) context.get("DESIGN_DELETE_SUUCCESSFULLY");

            // Unlike the details tab, the design field is not taken from the context. It is
            // reloaded by name and genome build.
            if (design != null) {
                refresh(design.getDesignName(), design.getGenomeBuild());
            } else if (designDeleted != null && designDeleted) {
                // The design is null in this branch, so the field is cleared along with the
                // components.
                this.design = design;
                removeAll();
                updateUI();
                setTabInitilized(false);
            }
        }

    }

    /**
     * refresh.
     * 
     * @param designName design name
     * @param genomeBuild genome build
     */
    public void refresh(String designName, String genomeBuild) {

        GPRDesign design = DesignUtil.getDesignByName(designName, genomeBuild);

        // If no design is found, the field and the table keep their previous state.
        if (design != null) {
            this.design = design;
            if (!isTabInitilized()) {
                init();
                setTabInitilized(true);
            }
            loadData(this.design);
        }

    }

    /**
     * Loads the data into the tables.
     *
     * @param design the design to show
     */
    public void loadData(GPRDesign design) {
        if (designPropTable != null) {
            ((DesignPropertyTableModel) designPropTable.getModel()).setData(design);
            // The row is recomputed because the loaded design's type may differ from the one the
            // table was built with.
            if (design.getDesignType() == 2) {
                STATUS_ROW_NO = 9;
            } else {
                STATUS_ROW_NO = 7;
            }

            // Editor and renderer are reinstalled after their row number changes, so the button
            // moves to the new status row.
            cellEditor.setRowNo(STATUS_ROW_NO);
            designPropTable.getColumn(Messages.getMessage(150349)).setCellEditor(cellEditor);
            propertyTableButtonRenderer.setButtonRowNo(STATUS_ROW_NO);
            designPropTable.getColumn(Messages.getMessage(150349)).setCellRenderer(propertyTableButtonRenderer);
        }

        designPropTable.getTableHeader().setFont(designPropTable.getTableHeader().getFont().deriveFont(Font.BOLD, 14f));

        repaint();
    }

    public void init() {
        if (design != null) {
            addComponents();
        }
    }

    @Override
    public void callSaveOnDirty() {

    }

    /**
     * Builds the design property table with its status button column.
     * 
     * @return
     */
    public GPRPanel addComponents() {
        GPRPanel mainPanel = this;
        mainPanel.setLayout(new GridBagLayout());

        if (design != null) {

            String[] columns = { Messages.getMessage(150348), Messages.getMessage(150349) };

            if (design.getDesignType() == 2) {
                STATUS_ROW_NO = 9;
            } else {
                STATUS_ROW_NO = 7;
            }

            // The model is given the same status row as the editor and renderer.
            DesignPropertyTableModel model = new DesignPropertyTableModel(design, STATUS_ROW_NO);

            designPropTable = new JTable(model);

            designPropTable.setRowHeight(38);

            designPropTable.getColumnModel().getColumn(1).setMinWidth(180);
            designPropTable.getTableHeader().setReorderingAllowed(false);
            designPropTable.getTableHeader().setResizingAllowed(false);

            cellEditor = new PropertyTableButtonEditor(new JCheckBox(), STATUS_ROW_NO);
            cellEditor.getRefreshButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Reads the design field when the button is clicked, so it reloads whichever
                    // design the tab currently holds.
                    refresh(design.getDesignName(), design.getGenomeBuild());
                }

            });

            propertyTableButtonRenderer = new PropertyTableButtonRenderer(STATUS_ROW_NO);

            // The same renderer and editor instances serve the whole value column, and loadData
            // later updates their row number.
            designPropTable.getColumn(columns[1]).setCellRenderer(propertyTableButtonRenderer);
            designPropTable.getColumn(columns[1]).setCellEditor(cellEditor);

            SureCallViewUtils.setHeaderRendererForTable(designPropTable, true);

            mainPanel.add(new GPRScrollPane(designPropTable), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                                                                                     GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        }

        return mainPanel;
    }
}
