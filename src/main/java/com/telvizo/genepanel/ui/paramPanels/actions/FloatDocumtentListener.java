/*
 * Validates a float parameter typed into an overlay text field on every document change and
 * records whether the parameter is dirty, meaning its current value is rejected. The constructors
 * build a hint text from the threshold mode and bounds and set it as the overlay tooltip.
 * checkNumericValue parses the text, applies verifyValue, the negative-zero rule and per-key
 * decimal-place limits, then switches the overlay state and adds or removes the key in the panel's
 * dirty set. It then stores the text either in the panel's parameter map or in the analysis method
 * keyed by sample type. The bError field is shared between checkNumericValue and verifyValue.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FloatDocumtentListener implements DocumentListener {
	private AbstractParameterPanel panel;
	private String key;
	private GPROverlayable overlay;
	private OverlayTextField overTxtField;
	private JCheckBox useParamChkBox;
	private float minValue;
	private float maxValue;
	/**
	 * Both constructors overwrite this, so the initial 3 never reaches verifyValue.
	 */
	private int checkThreshold = 3;
	/**
	 * verifyValue resets this field on each call, so it holds only the result of the latest check.
	 */
	private boolean bError = false;
	String STR_ENTER_FLOAT_VAL = Messages.getMessage(150627);
	
	/**
	 * Must stay declared above MISMATCH_PENALTY, because field initializers run in textual order
	 * and MISMATCH_PENALTY reads this object.
	 */
	public Properties prop = MostUsedBeans.getConfigurationProperties("paramListProp");
    /**
     * Falls back to the literal key name when the property is absent.
     */
    public  String MISMATCH_PENALTY =  prop.getProperty("MISMATCH_PENALTY", "MISMATCH_PENALTY");
    /**
     * Read from IParameters.prop rather than from this instance's prop, with the same literal-name
     * fallback.
     */
    public  String ABERRATION_SCORE_THRESHOLD =  IParameters.prop.getProperty("ABERRATION_SCORE_THRESHOLD", "ABERRATION_SCORE_THRESHOLD");
	String sampleType;//For tumor/normal sampletype Tumor/Normal method

	//For tumor/normal/trio sample type
	public  FloatDocumtentListener(AbstractParameterPanel panel, String key,GPROverlayable overlay,OverlayTextField overTxtField,JCheckBox useParamChkBox, int chkThreshold, float min, float max, String sampleType){
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
        this.overTxtField = overTxtField;
        this.useParamChkBox = useParamChkBox;
        this.minValue = min;
        this.maxValue = max;
        this.checkThreshold = chkThreshold;
        this.sampleType = sampleType;
        // Bounds become text by concatenation, so 0.5f yields "0.5".
        String strMinVal = "" + min;
        String strMaxVal = "" + max;
        // CHK_THRESHOLD_NONE, CHK_EXACT_MIN_THRESHOLD and any other mode keep the default hint
        // fetched at field initialization.
        if(checkThreshold == ICheckThreshold.CHK_MIN_THRESHOLD){
				STR_ENTER_FLOAT_VAL = Messages.applyPattern(150859, new Object[] {Messages.getMessage(150864), strMinVal});
	    }
	    else if(checkThreshold == ICheckThreshold.CHK_MAX_THRESHOLD){
				STR_ENTER_FLOAT_VAL = Messages.applyPattern(150860, new Object[] {Messages.getMessage(150864), strMaxVal});
	    }
	    else if(checkThreshold == ICheckThreshold.CHK_MIN_MAX_THRESHOLD){
				STR_ENTER_FLOAT_VAL = Messages.applyPattern(150861,	new Object[] { Messages.getMessage(150864), strMinVal, strMaxVal });
	    }

		// The key is matched ignoring case here, while the decimal-place rule in checkNumericValue
		// compares exactly.
		if(key.equalsIgnoreCase(MISMATCH_PENALTY))
			STR_ENTER_FLOAT_VAL = STR_ENTER_FLOAT_VAL + " " + Messages.getMessage(151049);
		overlay.setToolTipText(STR_ENTER_FLOAT_VAL);
	} 
	
	/**
	 * Leaves sampleType null, and that null is what getUpdatedParameterList and setParameter
	 * receive later.
	 */
	public  FloatDocumtentListener(AbstractParameterPanel panel, String key,GPROverlayable overlay,OverlayTextField overTxtField,JCheckBox useParamChkBox, int chkThreshold, float min, float max){
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
        this.overTxtField = overTxtField;
        this.useParamChkBox = useParamChkBox;
        this.minValue = min;
        this.maxValue = max;
        this.checkThreshold = chkThreshold;

        if(checkThreshold == ICheckThreshold.CHK_MIN_THRESHOLD){
			STR_ENTER_FLOAT_VAL = Messages.applyPattern(150859, new Object[] {Messages.getMessage(150864), min+""});
	    }
	    else if(checkThreshold == ICheckThreshold.CHK_MAX_THRESHOLD){
			STR_ENTER_FLOAT_VAL = Messages.applyPattern(150860, new Object[] {Messages.getMessage(150864), max+""});
	    }
	    else if(checkThreshold == ICheckThreshold.CHK_MIN_MAX_THRESHOLD){
			STR_ENTER_FLOAT_VAL = Messages.applyPattern(150861,	new Object[] { Messages.getMessage(150864), min + "", max + "" });
	    }

		if(key.equalsIgnoreCase(MISMATCH_PENALTY))
			STR_ENTER_FLOAT_VAL = STR_ENTER_FLOAT_VAL + " " + Messages.getMessage(151049);
		
		overlay.setToolTipText(STR_ENTER_FLOAT_VAL);
	}    

	/**
	 * All three document events run the same full check against the field's current text, so the
	 * edit details in the event are never used.
	 */
	public void changedUpdate(DocumentEvent event)
	{
		checkNumericValue();
	}
 
	public void insertUpdate(DocumentEvent event)
	{
		checkNumericValue();
	}

	public void removeUpdate(DocumentEvent event) {
		checkNumericValue();
	}
	 
	public void checkNumericValue() 
	{
		try	{ 
			// Empty text marks the key dirty only when there is no checkbox or the checkbox is
			// selected; this branch does not return, so the empty text is still stored below.
			if (overTxtField.getText() == null || overTxtField.getText().isEmpty()) {
				overlay.setOverlayVisible(4, STR_ENTER_FLOAT_VAL);
				if (useParamChkBox != null) {
					if (useParamChkBox.isSelected() && !panel.getDirtyParams().contains(key)) {
						panel.getDirtyParams().add(key);
					}
				} else {
					if (!panel.getDirtyParams().contains(key))
						panel.getDirtyParams().add(key);
				}
			} else {
				// Unparsable text throws NumberFormatException and jumps to the catch block,
				// skipping the store.
				float value = Float.valueOf(overTxtField.getText());
				bError = verifyValue(value);
				String strTmpNum = overTxtField.getText();
				// reject negative zero such as "-0"
				if(strTmpNum.length() > 1 && strTmpNum.charAt(0) == '-' && value == 0){
					bError = true;
				}
				int dotAt = strTmpNum.indexOf(".");
				// MISMATCH_PENALTY allows at most one digit after the dot: "2.25" leaves "25",
				// length 2, which is an error. ABERRATION_SCORE_THRESHOLD allows two digits.
				if(key.equals(MISMATCH_PENALTY)) {
					
					if (dotAt != -1 && strTmpNum.substring(dotAt+1).length()> 1) {
						bError = true;
					}
				} else if(key.equals(ABERRATION_SCORE_THRESHOLD)) {
					if (dotAt != -1 && strTmpNum.substring(dotAt+1).length()> 2) {
						bError = true;
					}
				}

				if (bError)	{
					overlay.setOverlayVisible(4, STR_ENTER_FLOAT_VAL);
					if (useParamChkBox != null) {
						if (useParamChkBox.isSelected() && !panel.getDirtyParams().contains(key)) {
							panel.getDirtyParams().add(key);
						}
					} else {
						if (!panel.getDirtyParams().contains(key)) {
							panel.getDirtyParams().add(key);
						}
					}
					
				} else {
					// The value passed every check, so the overlay switches to state 1 and the key
					// is cleared unless the sibling check below keeps it.
					overlay.setOverlayVisible(1, Messages.getMessage(150160));
					boolean bRemoveDirtyParam = true;
					// In these two workflows the key is cleared only if every value returned for
					// the key, after this new text is applied, is non-empty and passes
					// verifyValue.
					if(panel.getAnalysisMethod().getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD") || panel.getAnalysisMethod().getWfType().equals("TRIO_ANALYSIS_METHOD"))//For Tumor/Normal/Trio
					{
							boolean bIsbreak = false;
							String[] paraValue=panel.getAnalysisMethod().getUpdatedParameterList(key,sampleType,overTxtField.getText());

							if(paraValue != null){
								for (String string : paraValue) {

									// An empty entry sets bIsbreak, which below overrides
									// bRemoveDirtyParam to false, so the key stays dirty.
									if(string==null || string.isEmpty())
									{
										bRemoveDirtyParam = true;
										bIsbreak = true;
										break;
									}
									else
									{
										// An unparsable entry throws NumberFormatException and
										// reaches the catch block, which marks the key dirty.
										bError=verifyValue(Float.valueOf(string));
										if(bError)
										{
											bIsbreak=true;
											break;
										}
									}
								}

								if(bIsbreak)
								{
									bRemoveDirtyParam = false;
								}
							}
					}
					
					if(bRemoveDirtyParam) {
						panel.getDirtyParams().remove(key);
					}
				}
			}
		}
		catch (NumberFormatException e) {
			// Unparsable text marks the key dirty under the same checkbox rule and enables Save,
			// then returns before storing, so the previously stored value stays.
			overlay.setOverlayVisible(4, STR_ENTER_FLOAT_VAL);
			if (useParamChkBox != null) {
				if (useParamChkBox.isSelected() && !panel.getDirtyParams().contains(key)) {
					panel.getDirtyParams().add(key);
				}
			} else {
				if (!panel.getDirtyParams().contains(key)) {
					panel.getDirtyParams().add(key);
				}
			}
			GPRAnalysisMethodDisplayView.enableSaveButton(true);
			return;
		}
		
		// Out-of-range and empty text also reach this store; only the dirty set records that the
		// value is rejected. Tumor/normal, trio and CNV workflows store per sample type; all
		// others store in the flat parameter map.
		if(!panel.getAnalysisMethod().getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD") && !panel.getAnalysisMethod().getWfType().equals("TRIO_ANALYSIS_METHOD") && !panel.getAnalysisMethod().getWfType().equals("CNV_ANALYSIS_METHOD"))
			panel.getParamMap().put(key, overTxtField.getText());
		else //For Tumor/Normal/Trio
			panel.getAnalysisMethod().setParameter(key,sampleType, overTxtField.getText());
		
		GPRAnalysisMethodDisplayView.enableSaveButton(true);
	}
	
	/**
	 * Returns true when the value breaks the bound set by checkThreshold. For example, with
	 * CHK_MIN_MAX_THRESHOLD, min 0 and max 1, the value 1.5 is an error and 1.0 is not; unknown
	 * modes report no error.
	 */
	public boolean verifyValue(float value){
		bError = false;
        switch(checkThreshold){
             case ICheckThreshold.CHK_THRESHOLD_NONE:
                 break;
             case ICheckThreshold.CHK_MAX_THRESHOLD:
                 if(value > maxValue ) bError = true;
                 break;
             case ICheckThreshold.CHK_MIN_THRESHOLD:
                 if(value < minValue ) bError = true;
                 break;
             // The minimum itself is excluded: with min 0, the value 0 is an error.
             case ICheckThreshold.CHK_EXACT_MIN_THRESHOLD:
                 if(value <= minValue ) bError = true;
                 break;
             case ICheckThreshold.CHK_MIN_MAX_THRESHOLD:
                 if (value < minValue || value > maxValue)
                     bError = true;
                 break;
        }
		return bError;
	}

	
}
