/*
 * Acts as a table cell editor for the sample tables of a wizard panel, wrapping a string combo box
 * whose behaviour depends on the type string given at construction. Each time editing starts,
 * getTableCellEditorComponent records the table, row and column, finds the design and reference
 * column indexes, and refills the combo items and tooltips for that type from WorkflowInformation:
 * references, variant sites, designs filtered by analysis method, analysis methods filtered by
 * design, or a platform locked for unaligned files. The item listener from the constructor reads
 * that recorded state when the user picks a value. For the design type it may write a new coverage
 * file into the sample data files; for the reference type it fills the design column. It then
 * stops editing so the value is committed. validateAndSet selects an item by typed text.
 */
package com.telvizo.genepanel.ui.wfpanel.editor;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.renderereditors.IValidatorEditor;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.wfpanel.WizardPanelColumn;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.SingleSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.TrioSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.TumorNormalSampleTableModel;
import com.telvizo.genepanel.ui.wfpanel.tablemodel.WizardTableModel;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;
import com.telvizo.utils.CytoSeqDesignFiles;
import com.telvizo.utils.DesignUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The custom CellEditor for the column in Default comboBoxes
 *
 */
public class DefaultComboBoxEditor extends DefaultCellEditor implements IValidatorEditor {
    private static final long serialVersionUID = 9218586239817103656L;
    /**
     * Compared case-insensitively against localized message strings, both in the item listener and
     * in getTableCellEditorComponent, to pick which behaviour applies.
     */
    private String type;
    // indicates, whether the editor component shall be a panel or the combo
    // itself
    private boolean showPanel;
    private boolean errorMessageShown = false;
    /**
     * Combo selection captured at the start of each edit, after the superclass has loaded the cell
     * value.
     */
    private Object selectedItem;
    /**
     * String form of that selection, "" when nothing is selected; the platform branch forces it to
     * "Illumina", and tumor or trio design edits write it back into the design column.
     */
    private String selected;
    private String previousSelectedItem = null;
    private JComboBox<String> cellCombo;
    /**
     * table, row and col are overwritten on every call to getTableCellEditorComponent, so the item
     * listener always acts on the most recently edited cell.
     */
    JTable table;
    int row, col;
    private Insets insets;
    /**
     * Static, so both column indexes are shared by every instance of this editor; they stay 0
     * until a table with a matching column is edited, and keep their last values across tables.
     */
    private static int DESIGN_COL_NO;
    private static int REFERENCE_COl_NO;
    /**
     * A single space; comparisons trim both sides, so blank and whitespace-only cells both count
     * as not specified.
     */
    private static final String NOT_SPECIFIED = " ";
    private String analysisMethodSelected;
    /**
     * Design cell value read at the start of a design or variant site edit; the listener only
     * reacts to a design selection that differs from it.
     */
    private String designSeletced;
    private String molecularBarcodeSelected;
    
    /**
     * Shows tooltips for the combo items; its tooltip list is reset and refilled on every edit.
     */
    private DefaultComboBoxTooltipRenderer comboBoxTooltipRenderer = new DefaultComboBoxTooltipRenderer();

    /**
     * Class constructor.
     * @param cellCombo JCOmbobox to be used in editor
     * @param type type of the editor
     */
    public DefaultComboBoxEditor(JComboBox<String> cellCombo, final String type) {
        // DefaultCellEditor uses this combo as the editor component, so the value committed when
        // editing stops is the combo's selected item.
        super(cellCombo);
        this.cellCombo = cellCombo;
        this.cellCombo.setRenderer(comboBoxTooltipRenderer);
        this.type = type;

        // The body does not check the state change, so one change of selection runs it for both
        // the deselected and the selected event. Removing or adding items during a refill can also
        // fire it.
        this.cellCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                JComboBox source = (JComboBox)event.getSource();
                Object selectedItem = source.getSelectedItem();
                if (type.equalsIgnoreCase(Messages.getMessage("ANALYSIS_METHOD")) ||
                    type.equalsIgnoreCase(Messages.getMessage("DESIGN")) ||
                    type.equalsIgnoreCase(Messages.getMessage("PLATFORM").trim())) {
                    String message = null;
                    File selectedDesign = null;
                    String id = null;
                    String selectedItemString = null;
                    if (type.equalsIgnoreCase(Messages.getMessage("ANALYSIS_METHOD"))) {
                        selectedItemString = (String)cellCombo.getSelectedItem();
                    } else if (type.equalsIgnoreCase(Messages.getMessage("DESIGN"))) {
                        JTable table = getTable();
                        if (table != null) {
                            AbstractSureCallDataFile sureCallDataFile =
                                ((WizardTableModel)table.getModel()).getSureCallDataFile();
                            // The current coverage name is split by GenomeBuildUtil into an entity
                            // name and a genome build (indexes 0 and 1) to look up its track file.
                            String coverageName = (String)sureCallDataFile.getProperty("SELECTED_COVERAGE");
                            String[] splittedEntityName = GenomeBuildUtil.getSplittedEntityName(coverageName);
                            String trackFile = PipelineUtil.getTrackFileLocation(splittedEntityName[0], splittedEntityName[1]);
                            selectedItemString = (String)cellCombo.getSelectedItem();
                            // The coverage update runs only while the table has an editor, no
                            // track file was found, a design was recorded at edit start and the
                            // new selection is not blank.
                            if (table.getCellEditor() != null && trackFile == null && designSeletced != null &&
                                selectedItemString != null && !selectedItemString.trim().isEmpty()) {
                                // Picking the same design again, in any case, changes nothing.
                                if (!designSeletced.equalsIgnoreCase(selectedItemString)) {
                                    String[] split = GenomeBuildUtil.getSplittedEntityName(selectedItemString);
                                    GPRDesign designByDisplayName = DesignUtil.getDesignByName(split[0], split[1]);
                                    // The workflow genome build follows the build part of the
                                    // newly chosen design name.
                                    if (!split[1].equalsIgnoreCase(WorkflowInformation.getGenomeBuild())) {
                                            WorkflowInformation.setGenomeBuild(split[1]);
                                        }
                                    int designType = designByDisplayName.getDesignType();
                                    File f = null;
                                    // Design types 0 and 3 use the covered file named after the
                                    // design, and type 1 uses the analyzable target BED. Any other
                                    // type leaves f null, so no data file and no SELECTED_COVERAGE
                                    // property is changed.
                                    switch (designType) {
                                    case 0:
                                    case 3: {
                                        f =
                                            DesignUtil.getFileFromDesignFolder(designByDisplayName.getSavedFolderPath(),
                                                                               CytoSeqDesignFiles.COVERED_FILE,
                                                                               designByDisplayName.getDesignName());
                                        break;
                                    }
                                    case 1: {
                                        f =
                                            DesignUtil.getFileFromDesignFolder(designByDisplayName.getSavedFolderPath(),
                                                                               CytoSeqDesignFiles.ANALYZABLE_TARGET_BED);
                                        break;
                                    }
                                    }
                                    // A single data file is updated directly. AIO, tumor and trio
                                    // files hold a data list whose members are each cast to a
                                    // single data file and updated. Each instanceof check runs
                                    // independently.
                                    if (sureCallDataFile instanceof AbstractSingleSureCallDataFile) {
                                        updateCoverageFile(f, sureCallDataFile);
                                    }
                                    if (sureCallDataFile instanceof AIOSureCallDataFile) {
                                        for (Object dataList : ((AIOSureCallDataFile)sureCallDataFile).getDataList()) {
                                            AbstractSingleSureCallDataFile abstractSingleSureCallDataFile =
                                                (AbstractSingleSureCallDataFile)dataList;
                                            updateCoverageFile(f, abstractSingleSureCallDataFile);
                                        }
                                    }
                                    if (sureCallDataFile instanceof TumorSureCallDataFile) {
                                        for (Object dataList : ((TumorSureCallDataFile)sureCallDataFile).getDataList()) {
                                            AbstractSingleSureCallDataFile abstractSingleSureCallDataFile =
                                                (AbstractSingleSureCallDataFile)dataList;
                                            updateCoverageFile(f, abstractSingleSureCallDataFile);
                                        }
                                    }
                                    if (sureCallDataFile instanceof TrioSureCallDataFile) {
                                        for (Object dataList : ((TrioSureCallDataFile)sureCallDataFile).getDataList()) {
                                            AbstractSingleSureCallDataFile abstractSingleSureCallDataFile =
                                                (AbstractSingleSureCallDataFile)dataList;
                                            updateCoverageFile(f, abstractSingleSureCallDataFile);
                                        }
                                    }
                                    // Only null is checked here, not existence, so the top-level
                                    // property gets the file name even when updateCoverageFile
                                    // skipped the samples because the file is missing.
                                    if (f != null) {
                                        sureCallDataFile.setProperty("SELECTED_COVERAGE", f.getName());
                                    }
                                }
                            }
                        }

                    } else if (type.equalsIgnoreCase(Messages.getMessage("PLATFORM").trim())) {
                        selectedItemString = (String)cellCombo.getSelectedItem();
                    }
                } else if (type.equalsIgnoreCase(Messages.getMessage("SELECTED_REFERENCE"))) {
                    // For the reference type, the reference cell of the edited row is mapped to
                    // its reference design, and that design is written into the design column of
                    // the same row.
                    if (DefaultComboBoxEditor.this.table != null) {
                        DefaultComboBoxEditor.this.table.setValueAt(WorkflowInformation.getSelectedReferenceDesign((String)DefaultComboBoxEditor.this.table
                                .getValueAt(DefaultComboBoxEditor.this.row, REFERENCE_COl_NO)),
                            DefaultComboBoxEditor.this.row, DESIGN_COL_NO);
                    }
                }

                if (selectedItem == null) {
                    source.getItemAt(0);
                }
                // Stopping the edit commits the chosen value to the table for every type of
                // editor.
                if (DefaultComboBoxEditor.this.table != null && DefaultComboBoxEditor.this.table.isEditing())
                    DefaultComboBoxEditor.this.table.getCellEditor().stopCellEditing();
            }

            // Changes the data file only when f exists, storing its absolute path and putting its
            // name under SELECTED_COVERAGE in the sample properties. A null or missing file leaves
            // it unchanged. The argument must be an AbstractSingleSureCallDataFile, or the casts
            // throw ClassCastException.
            private void updateCoverageFile(File f, AbstractSureCallDataFile abstractSingleSureCallDataFile) {
                String coverageFilePath = "<NA>";
                if (f != null && f.exists()) {
                    coverageFilePath = f.getAbsolutePath();
                    ((AbstractSingleSureCallDataFile)abstractSingleSureCallDataFile).setCoverageFilePath(coverageFilePath);
                    ((AbstractSingleSureCallDataFile)abstractSingleSureCallDataFile).getSampleProperties().put("SELECTED_COVERAGE",
                                                                                                               f.getName());
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable,
     * java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected,
                                                 final int row, final int col) {
        // Stored for the item listener, which has no other way to know the cell being edited.
        this.table = table;
        this.row = row;
        this.col = col;

        // Single-sample tables scan every column without breaking, so the last column matching
        // message 150841 or SELECTED_REFERENCE wins. Tumor-normal and trio tables look only for
        // the design column and stop at the first match. Other models leave the static indexes
        // unchanged.
        if (table.getModel() instanceof SingleSampleTableModel) {
            SingleSampleTableModel tbm = (SingleSampleTableModel)table.getModel();
            for (WizardPanelColumn wizardCol : tbm.getColumns()) {
                if (wizardCol.getName().equals(Messages.getMessage(150841)))
                    DESIGN_COL_NO = tbm.getColumns().indexOf(wizardCol);
                else if (wizardCol.getName().equals(Messages.getMessage("SELECTED_REFERENCE"))) {
                    REFERENCE_COl_NO = tbm.getColumns().indexOf(wizardCol);
                }
            }
        } else if (table.getModel() instanceof TumorNormalSampleTableModel ||
            table.getModel() instanceof TrioSampleTableModel) {

            WizardTableModel tbm = (WizardTableModel)table.getModel();
            for (WizardPanelColumn wizardCol : tbm.getColumns()) {
                if (wizardCol.getName().equals(Messages.getMessage(150841))) {
                    DESIGN_COL_NO = tbm.getColumns().indexOf(wizardCol);
                    break;
                }
            }
        }


        // The superclass sets the combo's selection to the cell value and returns the same combo
        // given to the constructor.
        final JComboBox component =
            (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, col);

        DefaultComboBoxTooltipRenderer renderer = null;
        // The tooltip list is replaced with an empty one so lists from an earlier edit do not
        // carry over; the branches below refill it to match the items.
        if (component.getRenderer() instanceof DefaultComboBoxTooltipRenderer) {
            renderer = (DefaultComboBoxTooltipRenderer) component.getRenderer();
            renderer.setTooltips(new ArrayList<String>());
        }        
        
        selectedItem = component.getSelectedItem();

        selected = "";
        if (selectedItem != null) {
            selected = selectedItem.toString();
        }
        // Reference type: the items are reloaded from WorkflowInformation.getReferences, and the
        // cell's reference is selected only if it is in that list; otherwise "" is requested.
        if (type.equalsIgnoreCase(Messages.getMessage("SELECTED_REFERENCE"))) {
            String selectdReferece = String.valueOf(table.getValueAt(row, REFERENCE_COl_NO));
            component.removeAllItems();
            ArrayList rfList = WorkflowInformation.getReferences();
            for (Object rf : rfList) {
                component.addItem(rf);
            }
            
            if (renderer != null) {
                renderer.setTooltips(rfList);
            }

            if (!rfList.contains(selectdReferece)) {
                selectdReferece = "";
            }
            component.setSelectedItem(selectdReferece);
        } else if (type.equalsIgnoreCase(Messages.getMessage("SELECTED_VARIANT_SITE"))) {
            // Variant site type: the genome build is set from the build part of the row's design
            // name before the variant site list is fetched and loaded.
            designSeletced = String.valueOf(table.getValueAt(row, DESIGN_COL_NO));
            WorkflowInformation.setGenomeBuild(GenomeBuildUtil.getSplittedEntityName(designSeletced)[1]);
            component.removeAllItems();
            ArrayList csList = WorkflowInformation.getVariantSites();
            for (Object v : csList) {
                component.addItem(v);
            }
            
            if (renderer != null) {
                renderer.setTooltips(csList);
            }            
        } else if (type.equalsIgnoreCase(Messages.getMessage(150841))) {// design combo
            AbstractSureCallDataFile sureCallDataFile =
                ((WizardTableModel)table.getModel()).getSureCallDataFile();
            int analysisRow = 1;
            if (table.getModel() instanceof WizardTableModel) {
                WizardTableModel tbm = (WizardTableModel)table.getModel();
                for (WizardPanelColumn col1 : tbm.getColumns()) {
                    if (col1.getName().equalsIgnoreCase(Messages.getMessage(150635))) {
                        analysisRow = tbm.getColumns().indexOf(col1);
                        break;
                    }
                }
            }
            designSeletced = String.valueOf(table.getValueAt(row, DESIGN_COL_NO));
            WorkflowInformation.setGenomeBuild(GenomeBuildUtil.getSplittedEntityName(designSeletced)[1]);
            // Single-sample tables take the analysis method from the row. AIO, tumor and trio
            // tables use analysisMethodSelected instead. For tumor and trio with no method, the
            // starting selection is written back to the design column and the items are left as
            // they are.
            Object analysisSelectedObject = table.getValueAt(row, analysisRow);
            if (AnalysisType.AIO.equals(sureCallDataFile.getAnalysisType())) {
                analysisSelectedObject = getAnalysisMethodSelected();
            }
            if (AnalysisType.TUMOR.equals(sureCallDataFile.getAnalysisType()) ||
                AnalysisType.TRIO.equals(sureCallDataFile.getAnalysisType())) {
                analysisSelectedObject = getAnalysisMethodSelected();
                if (analysisSelectedObject == null) {
                    table.setValueAt(selected, row, DESIGN_COL_NO);
                }
            }
            // Key for the design lookups: CYTOSEQ gives CNV_ANALYSIS_SELECTED, AIO gives
            // AIO_ANALYSIS_SELECTED, and others use the enum's own string. If that throws, the
            // trace is printed and the key stays null.
            String analysisType = null;
            if (sureCallDataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ))
                analysisType = "CNV_ANALYSIS_SELECTED";
            else if (sureCallDataFile.getAnalysisType().equals(AnalysisType.AIO)) {
                analysisType = "AIO_ANALYSIS_SELECTED";
            } else {
                try {
                    analysisType = sureCallDataFile.getAnalysisType().getAnalysisType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null method leaves the combo untouched. A blank method lists every design for the
            // analysis type after the blank entry and clears the analysis cell, except for tumor
            // and trio. Any other method lists only designs of its kind.
            if (analysisSelectedObject != null) {
                String analysisSelectedString = String.valueOf(analysisSelectedObject);
                if (analysisSelectedString.trim().equals(NOT_SPECIFIED.trim())) {
                    if (!AnalysisType.TUMOR.equals(sureCallDataFile.getAnalysisType()) &&
                        !AnalysisType.TRIO.equals(sureCallDataFile.getAnalysisType()))
                        table.setValueAt(" ", row, analysisRow);

                    // HashMap iteration order is not defined, so designs appear in hash order, not
                    // sorted.
                    HashMap<String, GPRDesign> designsMap = WorkflowInformation.getDesignsMap(analysisType);
                    component.removeAllItems();
                    component.addItem(NOT_SPECIFIED);
                    if (renderer != null) {
                        renderer.getTooltips().clear();
                        renderer.getTooltips().add(NOT_SPECIFIED);
                    }

                    for (String iterable_element : designsMap.keySet()) {
                        component.addItem(designsMap.get(iterable_element).getDisplayName());
                        if (renderer != null) {
                            renderer.getTooltips().add(designsMap.get(iterable_element).getDisplayName());
                        }
                    }

                } else {
                    // If the name does not resolve to an AnalysisMethod, the combo keeps its
                    // current items.
                    Object am = WorkflowInformation.getAnalysisMethodByName(analysisSelectedString);
                    if (am != null && am instanceof AnalysisMethod) {
                        AnalysisMethod analysisMethod = (AnalysisMethod)am;
                        component.removeAllItems();
                        component.addItem(NOT_SPECIFIED);
                        
                        if (renderer != null) {
                            renderer.getTooltips().clear();
                            renderer.getTooltips().add(NOT_SPECIFIED);
                        }
                        
                        // The design list is narrowed by the halo flag of the method type, so a
                        // method shows only designs of matching kind.
                        HashMap<String, GPRDesign> designsForSpecificTypeMap =
                            WorkflowInformation.getDesignsForSpecificTypeMap(analysisType,
                                                                             AnalysisMethodType.isHalo(analysisMethod.getMetohdType()));
                        
                        for (String iterable_element : designsForSpecificTypeMap.keySet()) {
                            component.addItem(designsForSpecificTypeMap.get(iterable_element).getDisplayName());
                            if (renderer != null) {
                                renderer.getTooltips().add(designsForSpecificTypeMap.get(iterable_element).getDisplayName());
                            }
                        }

                        // The starting design is reselected only when it is still in the filtered
                        // list; otherwise the selection is whatever the refill left.
                        for (String iterable_element : designsForSpecificTypeMap.keySet()) {
                            if (designsForSpecificTypeMap.get(iterable_element).getDisplayName().equals(designSeletced)) {
                                component.setSelectedItem(designSeletced);
                            }
                        }
                    }
                }
            }

        } else if (type.equalsIgnoreCase(Messages.getMessage(150635).trim())) {
            // DefaultCellEditor returns the same combo whatever column is passed, so comboBox is
            // the same object as component, and its selection is set to value again.
            JComboBox comboBox =
                (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, DESIGN_COL_NO);

            AbstractSureCallDataFile sureCallDataFile =
                ((WizardTableModel)table.getModel()).getSureCallDataFile();

            int analysisRow = 1;
            if (table.getModel() instanceof WizardTableModel) {
                WizardTableModel tbm = (WizardTableModel)table.getModel();
                for (WizardPanelColumn col1 : tbm.getColumns()) {
                    if (col1.getName().equalsIgnoreCase(Messages.getMessage(150635))) {
                        analysisRow = tbm.getColumns().indexOf(col1);
                        break;
                    }
                }
            }
            String analysisSelected = String.valueOf(table.getValueAt(row, analysisRow));
            String designSelected = String.valueOf(table.getValueAt(row, DESIGN_COL_NO));
            // The method map is chosen by analysis type: CYTOSEQ uses the CNV map, TUMOR the
            // tumor-normal map, TRIO the trio map, and anything else the general map. Being
            // LinkedHashMaps, they keep their insertion order in the combo.
            LinkedHashMap<String, AnalysisMethod> cnvAnalysisMethodsMap = new LinkedHashMap<String, AnalysisMethod>();
            if (sureCallDataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ))
                cnvAnalysisMethodsMap = WorkflowInformation.getCnvAnalysisMethodsMap();
            else if (sureCallDataFile.getAnalysisType().equals(AnalysisType.TUMOR))
                cnvAnalysisMethodsMap = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
            else if (sureCallDataFile.getAnalysisType().equals(AnalysisType.TRIO))
                cnvAnalysisMethodsMap = WorkflowInformation.getTrioAnalysisMethodsMap();
            else
                cnvAnalysisMethodsMap = WorkflowInformation.getAnalysisMethodMap();
            // With no design chosen, every method in the map is offered and the design cell is
            // cleared to a single space.
            if (designSelected.trim().equals(NOT_SPECIFIED.trim())) {

                comboBox.removeAllItems();
                comboBox.addItem(NOT_SPECIFIED);
                
                if (renderer != null) {
                    renderer.getTooltips().clear();
                    renderer.getTooltips().add(NOT_SPECIFIED);
                }
                
                if (table != null)
                    table.setValueAt(" ", row, DESIGN_COL_NO);
                for (AnalysisMethod analysisMethod : cnvAnalysisMethodsMap.values()) {

                    comboBox.addItem(analysisMethod.getName());       
                    if (renderer != null) {
                        renderer.getTooltips().add(analysisMethod.getName());
                    }
                }
            } else {
                // With a design chosen, only methods whose isHalo value equals the design type are
                // kept. For example, a type 1 design keeps methods for which isHalo returns 1.
                String[] splittedEntityName = GenomeBuildUtil.getSplittedEntityName(designSelected);
                int designType =
                    DesignUtil.getDesignByName(splittedEntityName[0], splittedEntityName[1]).getDesignType();

                comboBox.removeAllItems();
                comboBox.addItem(NOT_SPECIFIED);
                
                if (renderer != null) {
                    renderer.getTooltips().clear();
                    renderer.getTooltips().add(NOT_SPECIFIED);
                }

                List<String> analysisList = new ArrayList<String>();
                for (AnalysisMethod analysisMethod : cnvAnalysisMethodsMap.values()) {
                    if (AnalysisMethodType.isHalo(analysisMethod.getMetohdType()) == designType) {
                        analysisList.add(analysisMethod.getName());
                        
                        if (renderer != null) {
                            renderer.getTooltips().add(analysisMethod.getName());
                        }
                    }
                }
                // For CYTOSEQ, the filtered list is replaced by every key of the CNV map, so the
                // design type does not narrow the choices there.
                if (sureCallDataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ)) {
                    analysisList.clear();
                    for (String analysisMethod : cnvAnalysisMethodsMap.keySet()) {
                        analysisList.add(analysisMethod);
                    }
                }
                for (String analysisMethod : analysisList) {
                    comboBox.addItem(analysisMethod);
                    if (renderer != null) {
                        renderer.getTooltips().add(analysisMethod);
                    }
                }
                // The row's method is reselected only if its trimmed value is among the offered
                // methods.
                if (analysisList.contains(analysisSelected.trim()) && table != null)
                    comboBox.setSelectedItem(analysisSelected);

            }

        } else if (type.equalsIgnoreCase(Messages.getMessage("PLATFORM").trim())) {
            // Platform type: UNALIGNED_FILE_EXT is split on commas without trimming, and the file
            // name in column 0 loses anything after a "?". For example, "s1.fastq.gz?x=1" becomes
            // "s1.fastq.gz", which would match if the list held ".fastq.gz". A match locks the
            // combo to Illumina; otherwise it is re-enabled.
            boolean isFastQAligned = false;
            String fastq = PipelineUtil.getProperty("UNALIGNED_FILE_EXT");
            String[] split = fastq.split(",");
            String fileName = (String)table.getValueAt(row, 0);
            if (fileName.contains("?")) {
                fileName = fileName.split("\\?")[0];
            }
            for (int i = 0; i < split.length; i++) {
                if (fileName.endsWith(split[i])) {
                    isFastQAligned = true;
                    break;
                }
            }
            if (isFastQAligned) {
                component.setSelectedItem("Illumina");
                component.setEnabled(false);
                selected = "Illumina";
            } else {
                component.setEnabled(true);
            }
        }

        WizardTableModel model = (WizardTableModel)table.getModel();
        AbstractSureCallDataFile sureCallDataFile = model.getSureCallDataFile();
        if (table.isCellEditable(row, DESIGN_COL_NO) && !sureCallDataFile.getAnalysisType().equals(AnalysisType.CYTOSEQ)) {

        }
        // showPanel is false by default, so the bare combo is returned. When it is true, the combo
        // is wrapped in a GPRPanel that fills it horizontally with fixed 9, 3, 5, 5 insets.
        if (isShowPanel()) {
            GPRPanel extendedEditor = new GPRPanel(new GridBagLayout());

            GridBagConstraints gbc =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL, new Insets(9, 3, 5, 5), 0, 0);

            extendedEditor.add(component, gbc);
            extendedEditor.setBorder(BorderFactory.createEmptyBorder());

            return extendedEditor;
        } else {
            component.setBorder(BorderFactory.createEmptyBorder());

            return component;
        }

    }

    /**
     * @return the showPanel
     */
    public boolean isShowPanel() {
        return showPanel;
    }

    /**
     * @param showPanel the showPanel to set
     */
    public void setShowPanel(boolean showPanel) {
        // Takes effect on the next call to getTableCellEditorComponent.
        this.showPanel = showPanel;
    }

    /**
     * @return the insets
     */
    public Insets getInsets() {
        return insets;
    }

    /**
     * @param insets the insets to set
     */
    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    /**
     * Matches newValue against the combo items ignoring case, selects the first match and returns
     * the item's own spelling; for example, "illumina" returns "Illumina" if that is an item.
     * Returns null when nothing matches or there is no combo.
     */
    public String validateAndSet(String newValue) {

        if (cellCombo != null) {
            for (int i = 0; i < cellCombo.getItemCount(); i++) {
                if (newValue.equalsIgnoreCase(cellCombo.getItemAt(i))) {
                    cellCombo.setSelectedIndex(i);
                    return cellCombo.getItemAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Getter for table attribute.
     * @return table
     */
    public JTable getTable() {
        return table;
    }

    /**
     * Setter for table attribute.
     * @param table attribute of this class
     */
    public void setTable(JTable table) {
        // The item listener reads this field, and the next edit overwrites it.
        this.table = table;
    }

    /**
     * Getter for analysisMethodSelected attribute
     * @return analysisMethodSelected attribute of this class
     */
    public String getAnalysisMethodSelected() {
        // Read at the start of each design edit for AIO, tumor and trio tables, so it must be set
        // before editing begins to filter the designs.
        return analysisMethodSelected;
    }

    /**
     * Setter for analysisMethodSelected attribute
     * @param analysisMethodSelected attribute of this class
     */
    public void setAnalysisMethodSelected(String analysisMethodSelected) {
        this.analysisMethodSelected = analysisMethodSelected;
    }

    /**
     * Getter for previousSelectedItem
     * @return previousSelectedItem
     */
    public String getPreviousSelection() {
        return previousSelectedItem;
    }

    /**
     * Getter for cellCombo attribute
     * @return cellCombo attribute of this class
     */
    public JComboBox<String> getCellCombo() {
        // Same combo passed to the constructor, whose items each edit refills.
        return cellCombo;
    }

    /**
     * Getter for molecularBarcodeSelected attribute
     * @return molecularBarcodeSelected attribute of this class
     */
    public String getMolecularBarcodeSelected() {
        return molecularBarcodeSelected;
    }

    /**
     * Setter for molecularBarcodeSelected attribute
     * @param molecularBarcodeSelected attribute of this class
     */
    public void setMolecularBarcodeSelected(String molecularBarcodeSelected) {
        this.molecularBarcodeSelected = molecularBarcodeSelected;
    }


}
