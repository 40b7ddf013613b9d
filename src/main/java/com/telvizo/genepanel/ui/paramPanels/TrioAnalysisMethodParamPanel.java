/*
 * Builds a three-row form where the child, father and mother samples each pick a single-sample
 * analysis method, then checks that all three picks agree on the SNP-caller flag and the
 * annotation version. Names come from the AnalysisMethodDao through loadAnalysisMethodList, which
 * fills both comboList and analysisMethodArrLst and must run before the combo boxes are built. A
 * selection flows through setParamPanel, which writes the name into the shared parameter map, then
 * setFlags, which caches that method's flags in per-sample fields, then checkItem, which compares
 * the three samples. On a mismatch checkItem shows an overlay message and marks the parameter
 * dirty; on a match resetFlags clears every mark. The static isSNPCallerFlagValid is shared by all
 * instances and is rewritten by each checkItem call.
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
 * 
 * This class loads Single Sample Analysis Methods for child and parent sample
 *
 */
@Deprecated
public class TrioAnalysisMethodParamPanel extends AbstractParameterPanel {

	private GPRLabel childAnalysisLbl;
	private GPRLabel fatherAnalysisLbl;
	private GPRLabel motherAnalysisLbl;
	/**
	 * The overlays wrap the combo boxes and carry the mismatch message; they stay null until
	 * getParamPanel runs, and checkItem and resetFlags dereference them.
	 */
	private GPROverlayable childAnalysisOverlay = null;
	private GPROverlayable fatherAnalysisOverlay = null;
	private GPROverlayable motherAnalysisOverlay = null;
	/**
	 * Names returned by the DAO; verifyAnalysisMethodName accepts a stored name only if it appears
	 * here.
	 */
	private ArrayList<String> analysisMethodArrLst;
	/**
	 * Array copy of analysisMethodArrLst used as the combo model; it keeps its old value, null at
	 * first, when the DAO returns null.
	 */
	private String[] comboList;
	private OverlayComboBox childAnalysisName;
	private OverlayComboBox fatherAnalysisName;
	private OverlayComboBox motherAnalysisName;
	/**
	 * Set by setFlags through Boolean.valueOf, so a missing property or any text other than "true"
	 * (case ignored) gives false.
	 */
	private boolean snpCallerChildSampleFlag = false;
	private boolean snpCallerFatherSampleFlag = false;
	private boolean snpCallerMotherSampleFlag = false;
	/**
	 * Empty unless the sample's method has VERSION_OF_ANNOTATIONS_FLAG set, in which case it holds
	 * SELECTED_VERSION_OF_ANNOTATIONS; checkItem compares these strings.
	 */
	private String versionofAnnotationChildSample = "";
	private String versionofAnnotationFatherSample = "";
	private String versionofAnnotationMotherSample = "";
	/**
	 * True unless the most recent checkItem call found the three samples in disagreement.
	 */
	public static boolean isSNPCallerFlagValid = true;

	/**
	 * Builds the combo boxes, restores saved selections from the parameter map, runs a first
	 * consistency check and lays out the rows.
	 */
	@Override
	public JPanel getParamPanel() {
		JPanel topLevelPanel = new JPanel(new GridBagLayout());

		// Must come first, because each combo box below is built from comboList.
		loadAnalysisMethodList();

		childAnalysisLbl = new GPRLabel(Messages.getMessage(151155) + ":");
		// The overlay starts with the same arguments resetFlags uses to clear it.
		childAnalysisOverlay = new GPROverlayable(new OverlayComboBox(comboList), 1, "");
		childAnalysisName = (OverlayComboBox)childAnalysisOverlay.getActualComponent();
		// This listener does not check getStateChange, so one change fires it for both the
		// DESELECTED and the SELECTED event, and both runs read the same current selection.
		childAnalysisName.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent comboBoxEvent) {
				final String selectedItem = (String)((OverlayComboBox)comboBoxEvent.getSource()).getSelectedItem();

				if(selectedItem != null && !selectedItem.isEmpty()) {
					// setFlags must run before checkItem, because checkItem compares the fields
					// setFlags refreshes.
					setParamPanel(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME);
					setFlags(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME);
					checkItem(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME);
				}
			}
		});
		// A second listener on the same combo handles the not-null validation for this parameter.
		childAnalysisName.addItemListener(new NotNullValidationListener(this, IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME, childAnalysisOverlay));
		fatherAnalysisLbl = new GPRLabel(Messages.getMessage(151156) + ":");
		fatherAnalysisOverlay = new GPROverlayable(new OverlayComboBox(comboList), 1, "");
		fatherAnalysisName = (OverlayComboBox)fatherAnalysisOverlay.getActualComponent();
		fatherAnalysisName.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				final String selectedItem = (String)((OverlayComboBox)e.getSource()).getSelectedItem();

				if(selectedItem != null && !selectedItem.isEmpty()) {
					setParamPanel(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME);
					setFlags(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME);
					checkItem(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME);
				}
			}
		});
		fatherAnalysisName.addItemListener(new NotNullValidationListener(this, IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME, fatherAnalysisOverlay));
		motherAnalysisLbl = new GPRLabel(Messages.getMessage(151157) + ":");
		motherAnalysisOverlay = new GPROverlayable(new OverlayComboBox(comboList), 1, "");
		motherAnalysisName = (OverlayComboBox)motherAnalysisOverlay.getActualComponent();
		motherAnalysisName.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				final String selectedItem = (String)((OverlayComboBox)e.getSource()).getSelectedItem();

				if(selectedItem != null && !selectedItem.isEmpty()) {
					setParamPanel(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);
					setFlags(selectedItem,IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);
					checkItem(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);
				}
			}
		});
		motherAnalysisName.addItemListener(new NotNullValidationListener(this, IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME, motherAnalysisOverlay));
		// Restores stored choices; setSelectedItem inside fires the listeners above, so flags and
		// checks also run for each restored row.
		verifyAnalysisMethodName(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME);
		verifyAnalysisMethodName(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME);
		verifyAnalysisMethodName(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);
		// Runs after all three verifies so every sample's fields are loaded; because the
		// comparison spans all three samples, checking the mother alone decides whether there is a
		// mismatch.
		checkItem(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);
		// Labels go in column 0, aligned east, and overlays go in column 1, aligned west with 10
		// px extra width, one row per sample.
		topLevelPanel.add(childAnalysisLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0

				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		topLevelPanel.add(childAnalysisOverlay, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0

				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));
		topLevelPanel.add(fatherAnalysisLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0

				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		topLevelPanel.add(fatherAnalysisOverlay, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0

				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));
		topLevelPanel.add(motherAnalysisLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0

				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		topLevelPanel.add(motherAnalysisOverlay, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0

				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));

		// The FlowLayout wrapper keeps the grid at its preferred size instead of stretching it.
		JPanel returnPnl = new JPanel(new FlowLayout());
		returnPnl.add(topLevelPanel);
		return returnPnl;
	}
	
	/**
	 * This method sets the flags of Analysis method
	 * @param analysisMethodName
	 * @param parameterName
	 */

	void setFlags(String analysisMethodName,String parameterName){
		// Looks up the method in two steps: first the ID column for the matching name, then the
		// entity by that ID.
		final IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
		HashMap<String, String> colNamesMap = new HashMap<String, String>();
		colNamesMap.put("ANALYSIS_METHOD_NAME", analysisMethodName);

		String analysisMethodID = (String) analysisMethodDao
				.getAllEntitiesColumnData(
						"ANALYSIS_METHOD_ID",
						colNamesMap);
		AnalysisMethod analysisMethod = (AnalysisMethod) analysisMethodDao.getEntityByID(analysisMethodID);
		Properties analysisParamMap = analysisMethod.getParamMap();

		// Compares by reference, which holds because callers pass the IParameters constants
		// themselves; any other value falls through to the mother branch.
		if(parameterName == IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME){
			snpCallerChildSampleFlag=Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.BAQ_SNP_CALLER_FLAG));
			// Cleared first, so a method with the version flag off leaves "" behind rather than
			// the previous method's version.
			versionofAnnotationChildSample="";
			if (Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.VERSION_OF_ANNOTATIONS_FLAG))) {
				versionofAnnotationChildSample = analysisParamMap
						.getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
			}

		}else if(parameterName == IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME){
			snpCallerFatherSampleFlag=Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.BAQ_SNP_CALLER_FLAG));
			versionofAnnotationFatherSample="";
			if (Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.VERSION_OF_ANNOTATIONS_FLAG))) {
				versionofAnnotationFatherSample = analysisParamMap
						.getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
			}

		}else{
			snpCallerMotherSampleFlag=Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.BAQ_SNP_CALLER_FLAG));
			versionofAnnotationMotherSample="";
			if (Boolean.valueOf(analysisParamMap
					.getProperty(IParameters.VERSION_OF_ANNOTATIONS_FLAG))) {
				versionofAnnotationMotherSample = analysisParamMap
						.getProperty(IParameters.SELECTED_VERSION_OF_ANNOTATIONS);
			}

		}
	}
	/**
	 * This method verifies the analysis method name exists in combo list and if exists sets the parameters
	 * @param parameterName
	 */
	private void verifyAnalysisMethodName(String parameterName){
		// A parameter with no stored value is left alone, and its combo keeps its initial
		// selection.
		String analysisMethodNameVal = getParamMap().getProperty(parameterName);
		if(analysisMethodNameVal != null){
			analysisMethodNameVal = analysisMethodNameVal.trim();
			// A blank stored name defaults to the first combo entry; for example, "" with the list
			// ["A","B"] becomes "A".
			if(analysisMethodNameVal.isEmpty() && comboList != null){
				if(comboList.length > 0){
					analysisMethodNameVal = comboList[0].toString()	;
				}
			}

			if(analysisMethodNameVal != null && !analysisMethodNameVal.isEmpty() ){
				// Only a name present in the loaded list loads flags and moves the combo box; that
				// selection also fires the listeners.
				if(analysisMethodArrLst.contains(analysisMethodNameVal)){
					setFlags(analysisMethodNameVal,parameterName);
					if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME)){
						childAnalysisName.setSelectedItem(analysisMethodNameVal);
					}else if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME)){
						fatherAnalysisName.setSelectedItem(analysisMethodNameVal);
					}else{
						motherAnalysisName.setSelectedItem(analysisMethodNameVal);
					}
				}
				// Runs even for a name not in the list, so an unknown stored name is written back
				// unchanged and a defaulted name is saved.
				setParamPanel(analysisMethodNameVal,parameterName);
			}
		}
	}
	
	/**
	 * This method sets the selected analysis methods into the parameters
	 * @param selectedAnalysisMethod
	 * @param parameterName
	 */

	public void setParamPanel(String selectedAnalysisMethod,String parameterName){
		// Any parameterName other than the child or father constant is stored under the mother
		// key.
		final HashMap<String,String> colNamesMap = new HashMap<String, String>();
		if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME)){
			colNamesMap.put(Messages.getMessage(151155), selectedAnalysisMethod);
			getParamMap().setProperty(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME, selectedAnalysisMethod);

		}else if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME)){
			colNamesMap.put(Messages.getMessage(151156), selectedAnalysisMethod);
			getParamMap().setProperty(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME, selectedAnalysisMethod);

		}else{
			colNamesMap.put(Messages.getMessage(151157), selectedAnalysisMethod);
			getParamMap().setProperty(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME, selectedAnalysisMethod);
		}
	}
	
	/**
	 * This method loads the single sample analysis method list
	 */
	@SuppressWarnings("unchecked")
	private void loadAnalysisMethodList() {
		// The filter keeps only single-sample methods; if the DAO lookup yields null, the list
		// stays empty and comboList gets length 0.
		analysisMethodArrLst = new ArrayList<String>();
		final IGPREntityDao analysisMethodDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
		final HashMap<String,String> colNamesMap = new HashMap<String, String>();
		colNamesMap.put("ANALYSIS_METHOD_WTYPE","SINGLE_SAMPLE_ANALYSIS_METHOD");

		if(analysisMethodDao != null) {
			analysisMethodArrLst = (ArrayList<String>) analysisMethodDao.getAllEntitiesColumnData("ANALYSIS_METHOD_NAME", colNamesMap);
		}
		if(analysisMethodArrLst != null){
			comboList = new String[analysisMethodArrLst.size()];
			// Copies each name into comboList by index, so the combo order matches the DAO's
			// order.
			for(int i=0;i < analysisMethodArrLst.size();i++){
				comboList[i]=analysisMethodArrLst.get(i).toString();
			}
		}
	}

	/**
	 * Returns the localized description text for this panel.
	 */
	@Override
	public String getDescriptionString() {
		return Messages.getMessage(151151);
	}

	/**
	 * Refreshes only analysisMethodArrLst and comboList; combo boxes already built keep the items
	 * they were created with.
	 */
	@Override
	public void setParamPropertiesToUI() {
		// Populate the combo boxes properties by loading Analysis Method list
		loadAnalysisMethodList();
	}

	/**
	 * This method check whether the annotations and SNP caller flags are valid or not
	 * @param parameterName
	 */
	
	void checkItem(String parameterName){
		// The save button is enabled and the static flag reset before each check, so only a
		// mismatch found now can turn them off.
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
		isSNPCallerFlagValid=true;
		if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME)){
			// Each branch tests whether all three samples agree, so the outcome is the same from
			// any branch; only which overlay shows the message differs. Example: child true/"v1",
			// father true/"v1", mother false/"" marks whichever combo just changed.
			if((snpCallerChildSampleFlag != snpCallerFatherSampleFlag
					|| snpCallerChildSampleFlag != snpCallerMotherSampleFlag
					||!versionofAnnotationChildSample.equals(versionofAnnotationFatherSample)
					||!versionofAnnotationChildSample.equals(versionofAnnotationMotherSample))){
					childAnalysisOverlay.setOverlayVisible(4,
							Messages.getMessage(151380));
					isSNPCallerFlagValid=false;
					// The contains check keeps the dirty list free of duplicates.
					if(!getDirtyParams().contains(parameterName)) {
						getDirtyParams().add(parameterName);
					}
			}else{
				// A match clears the marks on all three rows, including a row flagged by an
				// earlier mismatch.
				resetFlags();
			}
		}else if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME)){
			if((snpCallerFatherSampleFlag != snpCallerChildSampleFlag
					|| snpCallerFatherSampleFlag != snpCallerMotherSampleFlag
					||!versionofAnnotationFatherSample.equals(versionofAnnotationChildSample)
					||!versionofAnnotationFatherSample.equals(versionofAnnotationMotherSample))){
				fatherAnalysisOverlay.setOverlayVisible(4,
						Messages.getMessage(151380));
				isSNPCallerFlagValid=false;
				if(!getDirtyParams().contains(parameterName)) {
					getDirtyParams().add(parameterName);
				}
			}else{
				resetFlags();
			}
		}else if(parameterName.equals(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME)){
			if((snpCallerMotherSampleFlag != snpCallerChildSampleFlag
					|| snpCallerMotherSampleFlag != snpCallerFatherSampleFlag
					||!versionofAnnotationMotherSample.equals(versionofAnnotationChildSample)
					||!versionofAnnotationMotherSample.equals(versionofAnnotationFatherSample))){
				motherAnalysisOverlay.setOverlayVisible(4,
						Messages.getMessage(151380));
				isSNPCallerFlagValid=false;
				if(!getDirtyParams().contains(parameterName)) {
					getDirtyParams().add(parameterName);
				}
			}else{
				resetFlags();
			}
		}else{
			// Any unrecognized parameter name just clears every mark.
			resetFlags();
		}
	}
	
	/**
	 * This method resets the overlays
	 */
	public void resetFlags(){
		// Clears the overlay message on all three combos and removes all three trio parameters
		// from the dirty list.
		childAnalysisOverlay.setOverlayVisible(1,
				"");
		fatherAnalysisOverlay.setOverlayVisible(1,
				"");
		motherAnalysisOverlay.setOverlayVisible(1,
				"");
		getDirtyParams().remove(IParameters.TRIO_ANALYSIS_METHOD_CHILD_NAME);
		getDirtyParams().remove(IParameters.TRIO_ANALYSIS_METHOD_FATHER_NAME);
		getDirtyParams().remove(IParameters.TRIO_ANALYSIS_METHOD_MOTHER_NAME);

	}

	/**
	 * Returns the localized details text for this panel.
	 */
	@Override
	public String getDetailsString() {
		return Messages.getMessage(151150);
	}

}
