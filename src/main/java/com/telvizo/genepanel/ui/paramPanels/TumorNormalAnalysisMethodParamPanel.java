/*
 * Builds a two-row form in which a tumor and a normal analysis method are each chosen from a combo
 * box of single sample method names, and each choice is written into the shared parameter map.
 * getParamPanel loads the names, attaches the listeners, and then restores the saved choices
 * through verifyAnalysisMethodName before it lays out the grid. Each selection goes through
 * setParamPanel to store the name, then setFlags to read that method's SNP caller flag and
 * annotation version through the DAO, then checkItem to compare tumor against normal. A mismatch
 * shows a warning overlay, clears the static isSNPCallerFlagValid and marks the parameter dirty; a
 * match clears both overlays and both dirty marks.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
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
import java.util.Properties;

import javax.swing.JPanel;

/**
 * Deprecated parameter panel for choosing the tumor and normal sample analysis methods.
 */
@Deprecated
public class TumorNormalAnalysisMethodParamPanel extends AbstractParameterPanel {

    private GPROverlayable tumorAnalysisOverlay = null;
    private GPROverlayable normalAnalysisOverlay = null;

    private GPRLabel tumorAnalysisLbl, normalAnalysisLbl;

    private ArrayList<String> analysisMethodArrLst;  /* names of the single sample analysis methods */
    /**
     * Items for both combo boxes, copied from analysisMethodArrLst; if the query returns null, the
     * array keeps its earlier value, which is null before the first load.
     */
    private String[] comboList;
    private OverlayComboBox tumorAnalysisName;
    private OverlayComboBox normalAnalysisName;
    /**
     * Filled by setFlags and compared by checkItem; a method whose annotation version flag is not
     * true leaves its version as the empty string, so two such methods match on version.
     */
    private boolean snpCallerTumorSampleFlag = false;
    private boolean snpCallerNormalSampleFlag = false;
    private String versionofAnnotationTumorSample ="",versionofAnnotationNormalSample="";

    /**
     * Static, so every instance of this panel shares it; checkItem also sets it false when the
     * annotation versions differ, not only the SNP flags.
     */
    public static  boolean isSNPCallerFlagValid = true; /* to check whether both snp flags are same or not */


    @Override
    public JPanel getParamPanel() {

        JPanel jp = new JPanel(new GridBagLayout());

        tumorAnalysisLbl = new GPRLabel(Messages.getMessage(151153) + ":");

        // Must run before the combo boxes are created, because comboList supplies their items.
        loadAnalysisMethodList();
        // Level 1 with empty text is the same overlay state that resetFlags restores; checkItem
        // switches to level 4 with a message.
        tumorAnalysisOverlay = new GPROverlayable(new OverlayComboBox(comboList), 1, "");

        normalAnalysisOverlay = new GPROverlayable(new OverlayComboBox(comboList), 1, "");

        // Listeners go on the inner combo box, not on the overlay wrapper.
        tumorAnalysisName = (OverlayComboBox) tumorAnalysisOverlay.getActualComponent();

        // Order matters: setFlags must refresh this side's values before checkItem compares them,
        // or the check would use the previous method's flag and version.
        tumorAnalysisName.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                String selectedValue = (String) ((OverlayComboBox) e.getSource()).getSelectedItem();

                // Skips null or empty selections, so setFlags never looks up a blank method name.
                if (selectedValue != null && !selectedValue.isEmpty()) {
                    setParamPanel(selectedValue, IParameters.TUMOR_ANALYSIS_METHOD_NAME);
                    setFlags(selectedValue,IParameters.TUMOR_ANALYSIS_METHOD_NAME);
                    checkItem(IParameters.TUMOR_ANALYSIS_METHOD_NAME);
                }
            }

        });
        tumorAnalysisName.addItemListener(new NotNullValidationListener(this, IParameters.TUMOR_ANALYSIS_METHOD_NAME, tumorAnalysisOverlay));

        normalAnalysisLbl = new GPRLabel(Messages.getMessage(151154) + ":");
        normalAnalysisName = (OverlayComboBox) normalAnalysisOverlay.getActualComponent();

        normalAnalysisName.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                String selectedValue = (String) ((OverlayComboBox) e.getSource()).getSelectedItem();
                if (selectedValue != null && !selectedValue.isEmpty()) {
                    setParamPanel(selectedValue, IParameters.NORMAL_ANALYSIS_METHOD_NAME);
                    setFlags(selectedValue,IParameters.NORMAL_ANALYSIS_METHOD_NAME);
                    checkItem(IParameters.NORMAL_ANALYSIS_METHOD_NAME);
                }

            }

        });
        normalAnalysisName.addItemListener(new NotNullValidationListener(this, IParameters.NORMAL_ANALYSIS_METHOD_NAME, normalAnalysisOverlay));

        // Restores saved choices; setSelectedItem fires the listeners that are already attached,
        // so those may run checkItem as well.
        verifyAnalysisMethodName(IParameters.TUMOR_ANALYSIS_METHOD_NAME);
        verifyAnalysisMethodName(IParameters.NORMAL_ANALYSIS_METHOD_NAME);
        // Runs once both sides are loaded, because while the tumor side is restored the normal
        // flags still hold their defaults (false and ""), which can raise a false mismatch.
        checkItem(IParameters.NORMAL_ANALYSIS_METHOD_NAME);

        jp.add(tumorAnalysisLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        jp.add(tumorAnalysisOverlay, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));

        jp.add(normalAnalysisLbl, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        jp.add(normalAnalysisOverlay, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));

        // FlowLayout keeps the grid at its preferred size instead of stretching it to fill the
        // parent.
        JPanel mainPnl = new JPanel(new FlowLayout());
        mainPnl.add(jp);

        return mainPnl;

    }

    /**
     * @param analysisMethodName
     * @param paramName
     * 
     *            <p>
     *            Gets the parameter map of the named analysis method and stores its SNP caller flag
     *            and selected annotation version for the tumor or normal sample.
     */
    void setFlags(String analysisMethodName, String paramName) {
        // Resolves the method in two steps: getAllEntitiesColumnData returns the
        // ANALYSIS_METHOD_ID for the given name, then getEntityByID loads that entity for its
        // parameter map.
        IGPREntityDao analysisMethod = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
        HashMap<String, String> anlysMethodNameMap = new HashMap<String, String>();

        anlysMethodNameMap.put("ANALYSIS_METHOD_NAME", analysisMethodName);
        AnalysisMethod anlysMethodObjArr = (AnalysisMethod) analysisMethod.getEntityByID((String) analysisMethod.getAllEntitiesColumnData("ANALYSIS_METHOD_ID", anlysMethodNameMap));

        Properties responseMap = anlysMethodObjArr.getParamMap();

        // The tumor constant selects the tumor fields; any other paramName updates the normal
        // fields.
        if(paramName == IParameters.TUMOR_ANALYSIS_METHOD_NAME){
            // Boolean.valueOf gives true only for "true" in any letter case, so a missing property
            // yields false.
            snpCallerTumorSampleFlag =  Boolean.valueOf(responseMap.getProperty(IParameters.BAQ_SNP_CALLER_FLAG));
            // Cleared first so that a method without the version flag does not keep the version of
            // the method selected before it.
            versionofAnnotationTumorSample = "";
            if(Boolean.valueOf(responseMap.getProperty(IParameters.VERSION_OF_ANNOTATIONS_FLAG))){
                versionofAnnotationTumorSample =responseMap.getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
            }
        }else{
            snpCallerNormalSampleFlag =  Boolean.valueOf(responseMap.getProperty(IParameters.BAQ_SNP_CALLER_FLAG));
            versionofAnnotationNormalSample = "";
            if(Boolean.valueOf(responseMap.getProperty(IParameters.VERSION_OF_ANNOTATIONS_FLAG))){
                versionofAnnotationNormalSample =responseMap.getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
            }
        }
    }

    /**
     * @param paramName
     * 
     *            <p>
     *            Verifies the stored analysis method name exists in the analysis method list, falling back to
     *            the first entry when it is empty, and selects it for the tumor or normal sample.
     */
    private void verifyAnalysisMethodName(String paramName) {

        // A null property means nothing is saved for this side, and nothing is selected or stored.
        String analysisMethodName = getParamMap().getProperty(paramName);
        if (analysisMethodName != null) {
            analysisMethodName = analysisMethodName.trim();
            // A blank saved name falls back to the first combo entry; for example, "  " trims to
            // "" and becomes comboList[0].
            if (analysisMethodName.isEmpty() && comboList != null && comboList.length > 0) {
                analysisMethodName = comboList[0].toString();
            }
            if ((analysisMethodName != null && !analysisMethodName.isEmpty())) {
                // Only a name in the current list gets flags and a combo selection; a name outside
                // the list is still written back by setParamPanel below.
                if (analysisMethodArrLst.contains(analysisMethodName)) {
                    setFlags(analysisMethodName,paramName);
                    if(paramName.equals(IParameters.TUMOR_ANALYSIS_METHOD_NAME)){
                        tumorAnalysisName.setSelectedItem(analysisMethodName);
                    }else{
                        normalAnalysisName.setSelectedItem(analysisMethodName);
                    }
                }
                setParamPanel(analysisMethodName, paramName);
            }
        }
    }

    /**
     * @param selection
     * @param paramName
     *            <p>
     *            Stores the selected analysis method name under the tumor or normal parameter.
     */

    public void setParamPanel(String selection, String paramName) {

        HashMap<String, String> analTypeMap = new HashMap<String, String>();

        // Routes by equals, so an equal copy of the tumor constant also counts as tumor here.
        if(paramName.equals(IParameters.TUMOR_ANALYSIS_METHOD_NAME)){
            analTypeMap.put(Messages.getMessage(151153), selection);
            getParamMap().setProperty(IParameters.TUMOR_ANALYSIS_METHOD_NAME, selection);
        }else{
            analTypeMap.put(Messages.getMessage(151154), selection);
            getParamMap().setProperty(IParameters.NORMAL_ANALYSIS_METHOD_NAME, selection);
        }
    }

    /**
     *<p>
     * Gets the list of single sample analysis method names offered for the tumor and normal samples.
     *
     */
    private void loadAnalysisMethodList() {

        // Starts empty so that, when the DAO is null, comboList is built with zero items.
        analysisMethodArrLst = new ArrayList<String>();

        IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");

        HashMap<String, String> analysisMethodMap = new HashMap<String, String>();

        // Filters the query to single sample methods only.
        analysisMethodMap.put("ANALYSIS_METHOD_WTYPE", "SINGLE_SAMPLE_ANALYSIS_METHOD");

        if (analysisMethodDao != null) {
            analysisMethodArrLst = (ArrayList<String>) analysisMethodDao.getAllEntitiesColumnData("ANALYSIS_METHOD_NAME", analysisMethodMap);
        }

        // A null query result skips this block, leaving comboList unchanged.
        if (analysisMethodArrLst != null) {
            comboList = new String[analysisMethodArrLst.size()];

            for (int i = 0; i < analysisMethodArrLst.size(); i++) {
                comboList[i] = (String) analysisMethodArrLst.get(i).toString();
            }
        }
    }

    @Override
    public String getDescriptionString() {
        return Messages.getMessage(151149);
    }

    @Override
    public void setParamPropertiesToUI() {
        // Reloads the name list and comboList only; combo boxes already built keep their items.
        loadAnalysisMethodList();
    }

    /*
     * check whether both snp flags and versions of annotations are the same; if they are, clear the
     * warnings, otherwise show a warning on the changed combo box and mark the parameter dirty.
     */
    void checkItem(String paramName) {
        // Enables the save button on every check, whatever the comparison outcome.
        GPRAnalysisMethodDisplayView.enableSaveButton(true);

        String errorMsg = Messages.getMessage(151380);
        // A mismatch is either difference: for example, tumor flag true against normal flag false
        // raises the warning even when both versions are "".
        if(snpCallerTumorSampleFlag != snpCallerNormalSampleFlag || (!versionofAnnotationTumorSample.equals(versionofAnnotationNormalSample))){
            // Only the combo that triggered the check gets the warning; the other keeps its
            // current overlay.
            if(paramName.equals(IParameters.TUMOR_ANALYSIS_METHOD_NAME)){
                tumorAnalysisOverlay.setOverlayVisible(4, errorMsg);
            }else{
                normalAnalysisOverlay.setOverlayVisible(4, errorMsg);

            }
            isSNPCallerFlagValid =false;
            // Checked first so the dirty list never holds the same name twice.
            if (!getDirtyParams().contains(paramName)) {
                getDirtyParams().add(paramName);
            }
        }else{
            // On a match, both overlays and both dirty marks are cleared, not just the side that
            // changed.
            resetFlags();
            isSNPCallerFlagValid =true;
        }
    }

    /**
     * Leaves the SNP flags and version strings as they are; it only hides both overlays and
     * removes both names from the dirty list.
     */
    public void resetFlags(){
        tumorAnalysisOverlay.setOverlayVisible(1, "");
        normalAnalysisOverlay.setOverlayVisible(1, "");
        getDirtyParams().remove(IParameters.NORMAL_ANALYSIS_METHOD_NAME);
        getDirtyParams().remove(IParameters.TUMOR_ANALYSIS_METHOD_NAME);
    }
    
    @Override
    public String getDetailsString() {
        return Messages.getMessage(151148);
    }
}
