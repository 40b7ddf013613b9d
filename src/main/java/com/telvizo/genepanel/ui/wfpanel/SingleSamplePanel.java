/*
 * Builds one collapsible table section for a sample's input files and mounts it inside this panel.
 * createUI drives the build: getCollapsiblePane must run first because it creates closeButton,
 * then the shared model gets its columns and sample id, and the table is styled, given per-column
 * editors and renderers, and wrapped in nested GridBag panels. Column metadata from getColumns is
 * matched to table columns by position in setEditorRenderer, loadDesigns and the resize listener.
 * When the analysis panel holds a combo box, its selections are forwarded to the assay design
 * column's editor, and collapsing the pane swaps its title for the names of the listed files.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.GPRFontUtil;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.cgh.ui.util.TableCopyPasteUtility;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.wfpanel.component.WizardAnalysisPanel;
import com.telvizo.genepanel.ui.wfpanel.editor.AnalysisComboEditor;
import com.telvizo.genepanel.ui.wfpanel.editor.DefaultComboBoxEditor;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.ui.wfpanel.utility.SureCallCollapsiblePane;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class identifies a table that contains all of the input files for a sample.
 * 
 */
public class SingleSamplePanel extends AbstractPanel{

    private static final long serialVersionUID = 7583954316615931300L;

    /**
     * Created anew by each getCollapsiblePane call, so it is null until createUI has run.
     */
    private JButton closeButton;
    
    @Override
    public JComponent createUI(String sampleId, boolean singleModel, boolean isCase) {
        // The second argument fills the collapsed parameter, so the pane always starts expanded;
        // singleModel fills the isCase parameter and decides whether the close button is placed in
        // the title bar.
        CollapsiblePane collapsiblePane = getCollapsiblePane(sampleId, false, singleModel);

        // Columns must be set on the model before it is attached to the table, so the table builds
        // its column model from them and setEditorRenderer finds matching columns.
        getModel().setColumns(getColumns());
        getModel().getSureCallDataFile().setProperty("UI_SAMPLE_ID", sampleId);
        table.setModel(getModel());

        setTableUI();

        collapsiblePane.setCollapseOnTitleClick(true);

        GPRPanel panel = this;
        panel.setLayout(new GridBagLayout());

        GPRPanel contentPanel = new GPRPanel(new GridBagLayout());
        
        closeButton.setToolTipText(Messages.getMessage(151161));
        // Closing removes both the model entry and this panel from its parent, then revalidates
        // and repaints the parent so the remaining sections reflow into the freed space.
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Container container = panel.getParent();
                if (container != null) {
                    if(container.getComponentCount() >= 1){
                        SingleSamplePanel.this.getModel().removeEntry();
                        container.remove(panel);
                        container.invalidate();
                        container.validate();
                        container.repaint();
                        container.revalidate();
                    }
                    else{
                        JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(151454),
                                Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        GridBagConstraints gridc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0, 0);
        
        // The analysis panel takes the first grid row only for multi-sample use; gridy is then
        // advanced so the table lands below it.
        if(isMultiSample()){
            contentPanel.add(getAnalysisPanel(), gridc);
            gridc.gridy++;
        }
        
        gridc.anchor = GridBagConstraints.NORTHWEST;
        gridc.fill = GridBagConstraints.HORIZONTAL;
        setEditorRenderer(table);

        // Case samples get a scroll pane of fixed height around 40-pixel rows; other samples add
        // the header and table as separate grid rows with no scrolling.
        if(isCase){

            table.setRowHeight(40);
            JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());

            // The first matching substring in sampleId wins, so the test order matters; for
            // example a CNV match gives 40 + 26 = 66 pixels, and an id matching none of the four
            // leaves the height at 0.
            int height = 0;
            if(sampleId.contains(Messages.getMessage("CNV_ANALYSIS_SELECTED"))){
                height = 40 + 26;
            }
            else if(sampleId.contains(Messages.getMessage("SINGLE_ANALYSIS_SELECTED"))){
                height = 40 + 26;
            }
            else if(sampleId.contains(Messages.getMessage("TRIO_SELECTED"))){
                height = 114 + 34;
            }
            else if(sampleId.contains(Messages.getMessage("TUMOR_SELECTED"))){
                height = 73 + 34;
            }

            scrollPane.setPreferredSize(new Dimension(0, height));
            // A zero minimum size lets GridBagLayout shrink the scroll pane below its preferred
            // height when space is short.
            scrollPane.setMinimumSize(new Dimension(0,0));
            contentPanel.add(scrollPane, gridc);
        }
        else{
            contentPanel.add(table.getTableHeader(), gridc);
            gridc.gridy++;
            contentPanel.add(table, gridc);
        }

        contentPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.black));
        GPRPanel parent = new GPRPanel(new GridBagLayout());
        gridc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 7), 0, 0);
        parent.add(contentPanel, gridc);

        collapsiblePane.setContentPane(parent);

        gridc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0, 0);
        panel.add(collapsiblePane, gridc);
        
        TableCopyPasteUtility.registerTableWithCopyPasteEvents(table);
        
        WizardAnalysisPanel analysisPanel = getAnalysisPanel();
        
        // The combo box is found by position, as the second child of the analysis panel; if the
        // panel has fewer than two children or that child is not a combo box, no editor or
        // listener is attached.
        if(analysisPanel != null && analysisPanel.getComponentCount() >= 2 && analysisPanel.getComponent(1) instanceof JComboBox){

            AnalysisComboEditor comboEditor = new AnalysisComboEditor(table, (JComboBox)analysisPanel.getComponent(1));
            ((JComboBox)analysisPanel.getComponent(1)).setEditor(comboEditor);
            JobUtil.addToAnalysisMethodEditorList(comboEditor);
            
            ((JComboBox)analysisPanel.getComponent(1)).addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Fires for both deselection and selection, so loadDesigns may run twice for a
                    // single change.
                    loadDesigns(e);
                }
            });
        }

        return panel;
    }

    /**
     * Passes the chosen analysis method to the row-0 cell editor of the assay design column. That
     * column is found by matching its name against message 150841, and column 2 is used if no name
     * matches. Only a DefaultComboBoxEditor receives the value; any other editor is left alone.
     */
    private void loadDesigns(ItemEvent e){
        String analysisMethodSelected = e.getItem().toString().trim();
        WizardTableModel model = ((WizardTableModel)table.getModel());
        int assayDesignIndex = 2; // fallback when no assay design column is found
        ArrayList<WizardPanelColumn> cols = model.getColumns();
        for(WizardPanelColumn wpc : cols){
            if(wpc.getName().equals(Messages.getMessage(150841))){
                assayDesignIndex = model.getColumns().indexOf(wpc);
                break;
            }
        }
        TableCellEditor editor = table.getCellEditor(0, assayDesignIndex);
        if(editor instanceof DefaultComboBoxEditor){  
            // re-initiate
            ((DefaultComboBoxEditor)editor).setAnalysisMethodSelected(analysisMethodSelected);
        }
    }

    @Override
    public void setEditorRenderer(JTable table){
        ArrayList<WizardPanelColumn> columns = getColumns();

        Enumeration<TableColumn> enumeration = table.getColumnModel().getColumns();
        int i = 0;

        while(enumeration.hasMoreElements()){
            TableColumn tc = enumeration.nextElement();
            WizardPanelColumn wpc = columns.get(i);
            TableCellEditor tce = wpc.getEditor();
            if(tce != null){
                tc.setCellEditor(tce);
            }
            TableCellRenderer tcr = wpc.getRenderer();
            if(tcr != null){
                tc.setCellRenderer(tcr);
            }
            
            i++;
        }
    }

    /**
     * Also builds and stores closeButton; the button joins the title bar only when isCase is true.
     */
    private CollapsiblePane getCollapsiblePane(String name, boolean singleModel, boolean isCase){
        final CollapsiblePane collapsiblePane = new SureCallCollapsiblePane(name, getModel());
        AgilentLafControl.get().setStyle(collapsiblePane, ":agilentlaf:Primary");

        GPRPanel panel = new GPRPanel(new GridBagLayout());
        closeButton = new JideButton(new ImageIcon(GPRIcon.class.getResource("graphicComponents/close.png")));
        closeButton.setPreferredSize(new Dimension(16, 14));
        closeButton.setMinimumSize(new Dimension(16, 14));
        closeButton.setOpaque(true);
        closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        if(isCase){
            panel.setOpaque(false);
            panel.add(closeButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
            collapsiblePane.setTitleComponent(panel);
        }

        collapsiblePane.setCollapsible(true);
        collapsiblePane.setContentAreaFilled(false);
        try {
            // A veto from a listener is printed and ignored, leaving the pane in whatever state it
            // was in before.
            collapsiblePane.setCollapsed(singleModel);
        }
        catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        collapsiblePane.addCollapsiblePaneListener(new CollapsiblePaneListener() {
            // Holds the title shown while expanded, so paneExpanded can restore it after
            // paneCollapsed has overwritten it with file names.
            private String oldTitle;

            @Override
            public void paneExpanding(CollapsiblePaneEvent event) {}

            @Override
            public void paneExpanded(CollapsiblePaneEvent event) {
                CollapsiblePane pane = (CollapsiblePane) event.getSource();
                // On the first expand, before any collapse, the current title is captured, so
                // setTitle below leaves it unchanged.
                if(oldTitle == null){
                    oldTitle = pane.getTitle();
                }
                pane.setTitle(oldTitle);
            }

            @Override
            public void paneCollapsing(CollapsiblePaneEvent event) {}

            @Override
            public void paneCollapsed(CollapsiblePaneEvent event) {
                CollapsiblePane pane = (CollapsiblePane) event.getSource();
                // On a true collapse the original title is saved only once, so later collapses
                // keep the first title rather than a file-name list.
                if(pane.isCollapsed()){
                    if(oldTitle == null){
                        oldTitle = pane.getTitle();
                    }
                }
                else{
                    oldTitle = pane.getTitle();
                }

                Object cellValue = table.getValueAt(0, 0);
                if(cellValue != null){
                    // Cell (0,0) holds path lists separated by "?": the first part is always used,
                    // and the third only when there are exactly three parts. On Unix,
                    // "/a/x.bam:/a/y.bam?m?/b/z.bed" becomes the title "x.bam, y.bam, z.bed".
                    String[] token = cellValue.toString().split("\\?");
                    ArrayList<String> list = new ArrayList<String>();

                    String[] pathList = token[0].split(File.pathSeparator);
                    Collections.addAll(list, pathList);

                    if(token.length == 3){
                        pathList = token[2].split(File.pathSeparator);
                        Collections.addAll(list, pathList);
                    }

                    String annot = "";
                    for(String str : list){
                        File s = new File(str);
                        annot += s.getName() + ", ";
                    }

                    if(!annot.isEmpty()){
                        // Cutting at the last comma drops the trailing ", " added after the final
                        // name.
                        pane.setTitle(annot.substring(0, annot.lastIndexOf(",")));
                    }
                }
            }
        });

        return collapsiblePane;
    }

    @Override
    public void refresh() {}

    /**
     * Turning off column reordering keeps table column positions aligned with the getColumns
     * order, which the position-based lookups in setEditorRenderer, loadDesigns and the resize
     * listener depend on.
     */
    private void setTableUI() {
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setSelectionBackground(new Color(200, 200, 200));
        table.setSelectionForeground(Color.black);
        table.getTableHeader().setBackground(Color.WHITE);
        table.getTableHeader().setForeground(Color.BLACK);
        table.getTableHeader().setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
        table.getTableHeader().setUI(new BasicTableHeaderUI());
        SureCallViewUtils.setHeaderRendererForTable(table, false);
        ((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        ((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer()).setFont(GPRFontUtil.HEADER);
        table.setBackground(Color.WHITE);
        table.setRowAutoResizes(true);
        table.setRowSelectionAllowed(true);
        table.setCellSelectionEnabled(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setBackground(Color.WHITE);
        table.setGridColor(Color.BLACK);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);

        table.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent event) {
                // With AUTO_RESIZE_ALL_COLUMNS the table redistributes widths on every resize, so
                // each column with a positive configured width is pinned again here; columns with
                // width 0 or less stay free to absorb the extra space.
                ArrayList<WizardPanelColumn> columns = getColumns();
                Enumeration<TableColumn> enumeration = SingleSamplePanel.this.table.getColumnModel().getColumns();
                int i = 0;

                while(enumeration.hasMoreElements()){
                    TableColumn column = enumeration.nextElement();
                    WizardPanelColumn wpc = columns.get(i);
                    int width = wpc.getWidth();
                    if(width > 0){
                        column.setMaxWidth(width); // this is to set the columns width on resize
                        column.setPreferredWidth(width);
                    }
                    i++;
                }
            }
        });
    }

    @Override
    public JButton getCloseButton() {
        return closeButton;
    }
}
