/*
 * Supplies the combo box of analysis methods for a wizard table and rebuilds its items on first
 * use, whenever the design in row 0 changes, or when a reload is forced through
 * setReloadForcefully. getEditorComponent finds the design column, picks the method map for the
 * data file's analysis type, filters it by the design's type, and restores the previous selection
 * where it still fits. Item listeners are detached during each rebuild and reattached afterwards.
 * The item and action-listener methods of ComboBoxEditor do nothing; the state lives in the combo
 * box, the remembered design and the reload flag.
 */
package com.telvizo.genepanel.ui.wfpanel.editor;

import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.wfpanel.WizardPanelColumn;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.utils.DesignUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Class used to load the analysis methods according to Analysis Type and
 * the selected design.
 * 
 * 
 */
public class AnalysisComboEditor implements ComboBoxEditor {

    /**
     * Table instance
     */
    JTable table;

    /**
     * {@link JComboBox} instance to show list of analysis methods
     */
    JComboBox<String> box;

    /**
     * Selected design
     */
    String selectedDesign;

    /**
     * Design column index
     */
    int DESIGN_COL = 2;

    /** The flag to force reloading. */
    private boolean reloadForcefully = false;

    /**
     * Constructor for class AnalysisComboEditor.
     * 
     * @param jTable
     *            the j table
     * @param analysis
     *            the analysis
     */
    public AnalysisComboEditor(JTable jTable, JComboBox<String> analysis) {
        // A null table is ignored here, but getEditorComponent reads the table without a check, so
        // a non-null table is needed before it is called.
        if (jTable != null) {
            table = jTable;
        }
        box = analysis;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.ComboBoxEditor#setItem(java.lang.Object)
     */
    @Override
    public void setItem(Object anObject) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectAll() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeActionListener(ActionListener l) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem() {
        // This editor keeps no item of its own; the current value is whatever box has selected.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.ComboBoxEditor#getEditorComponent()
     */
    @Override
    public Component getEditorComponent() {

        Iterator<WizardPanelColumn> itr;
        WizardPanelColumn column;
        WizardTableModel wizardTableModel;
        // Only the first table row is consulted for the design.
        final int row = 0;
        // The design column is found by matching each column name against a localized message; if
        // no column matches, DESIGN_COL keeps its previous value, which starts at 2.
        if ((table.getModel() instanceof WizardTableModel)) {
            wizardTableModel = ((WizardTableModel) table.getModel());
            itr = wizardTableModel.getColumns().iterator();
            while (itr.hasNext()) {
                column = itr.next();
                if ((column.getName())
                        .equals(Messages.getMessage(150841))) {
                    DESIGN_COL = wizardTableModel.getColumns()
                            .indexOf(column);
                    break;
                }
            }
        }
        TableCellEditor editor = table.getCellEditor(row, DESIGN_COL);
        DefaultComboBoxEditor designEditor = null;
        if (editor instanceof DefaultComboBoxEditor) {
            designEditor = (DefaultComboBoxEditor) editor;
        }
        // A single space marks "no design" and is also the blank first entry of the list;
        // comparisons trim it, so a cell holding "" or " " counts as blank, while String.valueOf
        // of a null cell gives "null", which does not.
        final String EMPTY_STRING = " ";
        boolean initialValue = false;
        if (selectedDesign == null) {
            selectedDesign = String.valueOf(table.getValueAt(0, DESIGN_COL));
            initialValue = true;
        }
        // Reload the methods on first use, on design change or when forced
        if ((initialValue)
                || !(String.valueOf(table.getValueAt(0, DESIGN_COL))
                        .equals(selectedDesign)) || isReloadForcefully()) {
            // The flag is cleared before the rebuild, so one forced request causes only one
            // rebuild.
            setReloadForcefully(false);
            selectedDesign = String.valueOf(table.getValueAt(0, DESIGN_COL));
            if ((table.getModel() instanceof WizardTableModel)) {
                AbstractSureCallDataFile dataFile = ((WizardTableModel) table
                        .getModel()).getSureCallDataFile();

                // For CYTOSEQ data files the box keeps its current items, though selectedDesign
                // has already been updated to the new design.
                if (!dataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ)) {
                    LinkedHashMap<String, AnalysisMethod> analysisMethodsMap = new LinkedHashMap<String, AnalysisMethod>();
                    if (dataFile.getAnalysisType().equals(AnalysisType.AIO)) {
                        analysisMethodsMap = WorkflowInformation.getAioAnalysisMethodsMap();
                    } else if (dataFile.getAnalysisType().equals(
                            AnalysisType.TUMOR)) {
                        analysisMethodsMap = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
                    } else if (dataFile.getAnalysisType().equals(
                            AnalysisType.TRIO)) {
                        analysisMethodsMap = WorkflowInformation.getTrioAnalysisMethodsMap();
                    } else {
                        // Any analysis type other than AIO, TUMOR or TRIO falls back to the
                        // general method map.
                        analysisMethodsMap = WorkflowInformation.getAnalysisMethodMap();
                    }
                    if (selectedDesign.trim().equals(EMPTY_STRING.trim())) {

                        // Listeners are removed while items are cleared and added, so the item
                        // events fired by removeAllItems, addItem and setSelectedItem do not reach
                        // them; they are reattached in their original order afterwards.
                        ItemListener itemListeners[] = box.getItemListeners();
                        for (ItemListener listner : itemListeners) {
                            box.removeItemListener(listner);
                        }
                        String analysis = (String) box.getSelectedItem();
                        box.removeAllItems();
                        box.addItem(EMPTY_STRING);
                        for (AnalysisMethod entity : analysisMethodsMap.values()) {
                            box.addItem(entity.getName());
                        }
                        box.setSelectedItem(analysis);
                        for (ItemListener listner : itemListeners) {
                            box.addItemListener(listner);
                        }

                    } else {
                        // The design name is split into two parts that identify the design; the
                        // name is expected to resolve to a design, since its type is read
                        // directly.
                        String details[] = GenomeBuildUtil
                                .getSplittedEntityName(selectedDesign);
                        GPRDesign design = DesignUtil.getDesignByName(
                                details[0], details[1]);
                        String selectedItem = String.valueOf(box
                                .getSelectedItem());
                        int designType = design.getDesignType();
                        ItemListener itemListeners[] = box.getItemListeners();
                        for (ItemListener listner : itemListeners) {
                            box.removeItemListener(listner);
                        }
                        box.removeAllItems();
                        box.addItem(EMPTY_STRING);
                        List<String> analysis = new ArrayList<String>();
                        for (AnalysisMethod entity : analysisMethodsMap.values()) {
                            // A method is kept when isHalo of its method type equals the design
                            // type, and a design type of 3 keeps every method; for example, a
                            // method whose isHalo value is 1 is listed for a design of type 1 or 3
                            // and dropped for any other type.
                            if (AnalysisMethodType.isHalo(entity
                                    .getMetohdType()) == designType) {
                                analysis.add(entity.getName());
                            } else if (designType == 3) {
                                analysis.add(entity.getName());
                            }
                        }
                        for (String item : analysis) {
                            box.addItem(item);
                        }
                        // The previous choice is restored only if it survived the filter;
                        // otherwise the box keeps whatever selection the rebuild left.
                        if (analysis.contains(selectedItem)) {
                            box.setSelectedItem(selectedItem);
                        }
                        for (ItemListener listner : itemListeners) {
                            box.addItemListener(listner);
                        }

                    }

                    // After a rebuild, the design cell editor is asked for its component at row 0
                    // with the current design, so it shows the same design the methods were
                    // filtered by.
                    if (designEditor != null) {
                        designEditor.getTableCellEditorComponent(table,
                                selectedDesign, false, 0, DESIGN_COL);
                    }
                }

            }
        }
        // The same box instance is returned on every call, whether or not it was rebuilt.
        return box;
    }

    /**
     * Adds the action listener.
     * 
     * @param l
     *            the l
     */
    @Override
    public void addActionListener(ActionListener l) {
        // do Nothing
    }

    /**
     * Checks if is reload forcefully.
     *
     * @return true, if is reload forcefully
     */
    public boolean isReloadForcefully() {
        return this.reloadForcefully;
    }

    /**
     * Sets the reload forcefully.
     *
     * @param reloadForcefully            the new reload forcefully
     */
    public void setReloadForcefully(boolean reloadForcefully) {
        // Setting true makes the next getEditorComponent call rebuild the list even when the
        // design has not changed.
        this.reloadForcefully = reloadForcefully;
    }
}
