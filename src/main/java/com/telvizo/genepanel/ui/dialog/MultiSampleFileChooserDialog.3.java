package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.util.MutationPipelineUtil;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.utils.DesignUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

public class MultiSampleFileChooserDialog extends GPRDialog {
    boolean isALIGNED = false;
    boolean aio_analysis = false;
    private GPRButton[] btnAdd = null;
    List<File> aioUnmachedRefModel = new ArrayList<File>();
    private WorkflowWizardFileChooserDialog fileChooser = null;
    private DefaultListModel<Object>[] listModel = null;
    private JComboBox<String> dataTypeCombo = new JComboBox<String>();
    private JComboBox<String> NewdataTypeCombo = new JComboBox<String>();
    private JCheckBox chckBxShowBarcode;
    private Context context;
    private String analysisType;
    JComboBox<Object> comboDesign;
    private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();
    private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<String>();
    HashMap<String, GPRDesign> designs;
    private LinkedHashMap<String, AnalysisMethod> analysisMethods;
    boolean smartSelectionEnabled = true;
    boolean isBlank = false;
    boolean selectBarcodeFile = true;
    int selectedDesignIsHalo = -1;
    int selectedMethodIsHalo = -1;
    private DefaultComboBoxTooltipRenderer analysisComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer designComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer referenceComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private Boolean isReferenceImport;

    private void reloadReferences(boolean isAIOUnMatch) {

        List<String> referenceTooltips = new ArrayList<String>();
        // the tag map result is not used; tooltips stay empty in this case
        if (isAIOUnMatch)
            GenePanelUtility.getReferenceTagMap(getComboReference());
        else {
            referenceTooltips = GenePanelUtility.reloadComboReference(getComboReference(), isALIGNED);
            getComboReference().addItem("");
            getComboReference().setSelectedItem("");
            referenceTooltips.add("");
        }
        referenceComboTooltipRender.setTooltips(new ArrayList<String>());
        referenceComboTooltipRender.getTooltips().addAll(referenceTooltips);


    }

    protected List<String> getSelectedDesignTracks() {
        List<String> designTracks = new ArrayList<String>();
        String selectedDesign = "";
        if (getComboDesign().getSelectedItem() != null) {
            selectedDesign = getComboDesign().getSelectedItem().toString();
        }
        if (!selectedDesign.isEmpty()) {
            String[] designAndBuild = GenomeBuildUtil.getSplittedEntityName(selectedDesign);
            designTracks = DesignUtil.getTrackNamesFromDesignFolder(designAndBuild[0], designAndBuild[1]);
        }
        return designTracks;
    }

    protected List<String> getDesignTracksForReference() {
        List<String> designTracks = new ArrayList<String>();
        String selectedReference = "";
        if (getComboReference().getSelectedItem() != null) {
            selectedReference = getComboReference().getSelectedItem().toString();
        }
        if (!selectedReference.isEmpty()) {
            String[] designAndBuild = GenomeBuildUtil.getSplittedEntityName(WorkflowInformation.getSelectedReferenceDesign(selectedReference));
            designTracks = DesignUtil.getTrackNamesFromDesignFolder(designAndBuild[0], designAndBuild[1]);
        }
        return designTracks;
    }

    private void changeStateOfEnrichmentMethod() {
        if (selectedDesignIsHalo == 1 || selectedMethodIsHalo == 1) {
            dataTypeCombo.setEnabled(false);
        } else {
            dataTypeCombo.setEnabled(true);
            if (!isReferenceImport)
                dataTypeCombo.setSelectedItem("XT/XT2");
        }
    }

    private boolean isValidSureSelectHSEnrichmentMethod(GPRDesign design) {
        if (!isALIGNED && design != null && design.getDesignType() == 0 && isBarCodeFileSelected()) {
            if (dataTypeCombo.getSelectedItem().toString().equals("XT/XT2"))
                return true;
            else
                return false;
        }
        return true;
    }

    private boolean IsHSDesign(GPRDesign design) {
        boolean isHS = false;
        if (design != null) {
            isHS = MutationPipelineUtil.isHSDesign(design.getEntityAttributes());
        }
        return isHS;

    }

    final void setDefaultEnrichementMethod(GPRDesign design) {

        if (!isALIGNED && (design == null || aio_analysis || (design != null && design.getDesignType() == 1))) {
            reLoadAllBuckets(false);
            reLoadAllBuckets(true);
        }
        if (!isALIGNED && design != null && design.getDesignType() == 0) {
            reLoadAllBuckets(false);
            reLoadAllBuckets(true);
            boolean isBarcodeSelected = isBarCodeFileSelected();
            if (chckBxShowBarcode.isSelected() && isBarcodeSelected) {
                dataTypeCombo.setSelectedItem("XT/XT2");
            }

            String dataType = (String) comboMolecularBarcode.getSelectedItem();
            if (dataType != null && (dataType.equals("XT/XT2/XT HS") || dataType.equals("XT HS2") || selectedDesignIsHalo == 1)) {
                dataTypeCombo.setSelectedItem("XT/XT2");
                dataTypeCombo.setEnabled(false);
            } else {
                dataTypeCombo.setEnabled(true);
                dataTypeCombo.setSelectedItem(" ");
            }
        }

    }

    private boolean isBarCodeFileSelected() {
        boolean isBarCodeFileSelected = false;
        List<List<Object>> listItem = new ArrayList<List<Object>>();
        getTreePanelList(0).getRoot().getChildCount();
        if (listModel != null) {
            for (DefaultListModel model : listModel) {
                listItem.add(new ArrayList(Arrays.asList(model.toArray())));
            }
            List<Object> bucketWithBarcode = listItem.get(2);
            for (int k = 0; k < bucketWithBarcode.size(); k++) {
                if (!(bucketWithBarcode.get(k) instanceof DataFile))
                    for (Object file : (List<Object>) bucketWithBarcode.get(k)) {
                        if (file instanceof File)
                            isBarCodeFileSelected = true;
                    }
            }
        }
        return isBarCodeFileSelected;
    }

    private boolean checkBothBlank() {
        if (getComboAnalysis().getSelectedItem() != null && getComboDesign().getSelectedItem() != null && getComboAnalysis().getSelectedItem().toString().trim().isEmpty() && getComboDesign().getSelectedItem().toString().trim().isEmpty()) {
            if (!isBlank) {
                isBlank = true;
                reloadAnalysisMethods(-1);
                designs = GenePanelUtility.reloadComboDesign(getComboDesign(), analysisType);
            }
            return true;
        }
        return false;

    }

    private void loadDesigns() {
        String selectedDesign = " ".trim();
        if (getComboDesign().getSelectedItem() != null)
            selectedDesign = getComboDesign().getSelectedItem().toString();
        getComboDesign().removeAllItems();
        getComboDesign().addItem("");
        Iterator<String> designIterator = designs.keySet().iterator();
        while (designIterator.hasNext()) {
            String designKey = designIterator.next();
            getComboDesign().addItem(designs.get(designKey).getDisplayName());
        }
        designComboTooltipRender.setTooltips(new ArrayList<String>());
        designComboTooltipRender.getTooltips().add("");
        designComboTooltipRender.getTooltips().addAll(designs.keySet());
        getComboDesign().setSelectedItem(selectedDesign);
    }

    private void setSelectedComboValuesForChangeFiles() {
        Object bop = null;
        if (context.get("DESIGN_NAME") != null) {
            bop = context.get("DESIGN_NAME");
            getComboDesign().setSelectedItem((String) bop);
            String designName = comboDesign.getSelectedItem().toString();
            selectedDesignIsHalo = designs.get(designName).getDesignType();
        }
        if (context.get("SELECTED_COVERAGE") != null) {
            bop = context.get("SELECTED_COVERAGE");
            reloadROI();
            getComboROI().setSelectedItem(bop);
        }
        if (context.get("SELECTED_VARIANT_SITE") != null) {
            bop = context.get("SELECTED_VARIANT_SITE");
            getComboSites().setSelectedItem(bop);
        }
        if (context.get("SEQ_PLAT_FORM_STRING") != null) {
            getComboPlatform().setSelectedItem(context.get("SEQ_PLAT_FORM_STRING"));
        }
        if (context.get("SELECTED_ANALYSIS_METHOD") != null) {
            getComboAnalysis().setSelectedItem(context.get("SELECTED_ANALYSIS_METHOD"));
            selectedMethodIsHalo = AnalysisMethodType.isHalo(analysisMethods.get(getComboAnalysis().getSelectedItem()).getMetohdType());
        }

        if (context.get("ENRICHMENT_MRTHOD") != null) {
            dataTypeCombo.setSelectedItem(context.get("ENRICHMENT_MRTHOD"));
        }
        if (context.get("MOLECULAR_BARCODE") != null) {
            comboMolecularBarcode.setSelectedItem(context.get("MOLECULAR_BARCODE"));
        }
        if (context.get("LIBRARY_TYPE") != null) {
            NewdataTypeCombo.setSelectedItem(context.get("LIBRARY_TYPE"));
        }
        if (context.get("USE_MOLECULAR_BARCODE_DATA") != null) {
            NewcomboMolecularBarcode.setSelectedItem(context.get("USE_MOLECULAR_BARCODE_DATA"));
        }
        changeStateOfEnrichmentMethod();
    }

    private void addSelectedFilesInTreeForChangeFile() {
        List<List<List<File>>> preSelectedBarcodeList = (List<List<List<File>>>) context.get("INITIAL_FILES");
        if (context.get("unmachedrefchecked") != null && (Boolean) context.get("unmachedrefchecked")) {
            preSelectedBarcodeList = preSelectedBarcodeList.subList(0, 1);
            aioUnmachedRefModel = new ArrayList<File>();
            reloadReferences(aio_analysis);
            int refsize = getComboReference().getModel().getSize();
            for (int i = 0; i < refsize; i++) {
                Object object = getComboReference().getModel().getElementAt(i);
                if (object != null && object.toString().equals(context.get("SELECTED_REFERENCE_AIO"))) {
                    getComboReference().setSelectedIndex(i);
                    getComboReference().setSelectedItem(getComboReference().getSelectedItem());
                    break;
                }
            }
            ReferenceFile referenceFile = (ReferenceFile) getComboReference().getSelectedItem();
            String selectedDesign = (String) referenceFile.getEntityAttributes().get("SELECTED_DESIGN") + "(" + (String) referenceFile.getEntityAttributes().get("GENOME_BUILD") + ")";
            int designSize = getComboDesign().getModel().getSize();
            for (int i = 0; i < designSize; i++) {
                Object object = getComboDesign().getModel().getElementAt(i);
                if (object != null && object.toString().equals(selectedDesign)) {
                    getComboDesign().setSelectedIndex(i);
                    break;
                }
            }

        }
        if (isALIGNED) {
            if (preSelectedBarcodeList != null) {
                for (int i = 0; i < preSelectedBarcodeList.size(); i++) {
                    List<List<File>> bucketFiles = preSelectedBarcodeList.get(i);
                    File[] filePath = new File[bucketFiles.size()];
                    for (int j = 0; j < bucketFiles.size(); j++) {
                        if (bucketFiles.get(j) != null && bucketFiles.get(j).size() > 0)
                            filePath[j] = bucketFiles.get(j).get(0);
                    }
                    this.getFileChooser().setSelectedFiles(filePath);
                    if (btnAdd != null)
                        this.getAddButton(i).doClick();
                }
            } else {
                fileChooser.setSelectedFile(new File(""));
            }
        } else if (preSelectedBarcodeList != null) {

            for (int i = 0; i < preSelectedBarcodeList.size(); i++) {
                List<List<File>> fileList = preSelectedBarcodeList.get(i);
                DataFile dataFile = null;
                int index = 0;
                List<DataFile> sample1 = new ArrayList<DataFile>();
                for (List<File> fileversions : fileList) {
                    if (fileversions != null) {
                        for (int k1 = 0; k1 < fileversions.size(); k1++) {
                            dataFile = new DataFile(fileversions.get(k1).getAbsolutePath());
                            dataFile.setType(index);
                            sample1.add(dataFile);
                        }
                    }
                    index++;
                }
                this.getFileChooser().setSelectedFiles(new File[]{fileList.get(0).get(0)});
                this.getTreePanelList(i).setShowBarCode(isV1Flow());
                this.getTreePanelList(i).addNewSetNode(sample1);
            }

        } else
            fileChooser.setSelectedFile(new File(""));

    }

    private void reloadAnalysisMethods(int isHaldo) {

        if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getAnalysisMethodMap();
        } else if (analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
            analysisMethods = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("TRIO_SELECTED")) {
            analysisMethods = WorkflowInformation.getTrioAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getCnvAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getAioAnalysisMethodsMap();
        }
        String selectedAnalysis = " ".trim();
        if (getComboAnalysis().getSelectedItem() != null) {
            selectedAnalysis = getComboAnalysis().getSelectedItem().toString();

        }
        getComboAnalysis().removeAllItems();
        analysisComboTooltipRender.setTooltips(new ArrayList<String>());
        analysisComboTooltipRender.getTooltips().add("");
        getComboAnalysis().addItem("");
        Iterator<String> designIterator = analysisMethods.keySet().iterator();
        while (designIterator.hasNext()) {
            String methodKey = designIterator.next();
            if (isHaldo == -1 || isHaldo == 3) {
                getComboAnalysis().addItem(methodKey);
                analysisComboTooltipRender.getTooltips().add(methodKey);
            } else {
                if (AnalysisMethodType.isHalo(analysisMethods.get(methodKey).getMetohdType()) == isHaldo) {
                    getComboAnalysis().addItem(methodKey);
                    analysisComboTooltipRender.getTooltips().add(methodKey);
                }
            }
        }
        getComboAnalysis().setSelectedItem(selectedAnalysis);
    }

    private void fillComboPlatform(JComboBox<Object> comboPlatform) {
        if (comboPlatform != null) {
            comboPlatform.setSelectedItem("");
            if (!isALIGNED)
                comboPlatform.setSelectedItem("Illumina");
        }
    }

    private void setSiteVisible(boolean show) {
        getComboSites().setVisible(show);
        getLblKnownVariantSite().setVisible(show);
    }

    private void setReferenceVisible(boolean show) {
        getComboReference().setVisible(show);
        getLblReference().setVisible(show);
    }

    private void setDesignVisible(boolean show) {
        getComboDesign().setVisible(show);
        getLblDesign().setVisible(show);
    }

    private void setMolecularBarcodeVisible(boolean show) {
        getNewcomboMolecularBarcode().setVisible(show);
        getLblMolecularbarcode().setVisible(show);
    }

    private GPRPanel getFileChooserPanel() {
        GPRPanel filePanel = new GPRPanel();
        filePanel.setBackground(Color.WHITE);
        filePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        filePanel.setLayout(new GridBagLayout());

        WorkflowWizardFileChooserDialog fc = new WorkflowWizardFileChooserDialog(MultiSampleFileChooserDialog.class.getName(), smartSelectionEnabled, selectBarcodeFile);
        fc.setDragEnabled(true);

        setFileChooser(fc);

        getFileChooser().setAcceptAllFileFilterUsed(false);
        getFileChooser().setControlButtonsAreShown(false);
        getFileChooser().setMultiSelectionEnabled(true);
        getFileChooser().setPreferredSize(new java.awt.Dimension(500, 250));
        getFileChooser().setMinimumSize(new java.awt.Dimension(500, 250));
        getFileChooser().addActionListener(fileChooserListener);

        filePanel.add(getFileChooser(), new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));
        return filePanel;
    }

}
