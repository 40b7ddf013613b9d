/*
 * Validates an integer parameter typed into an overlay text field on every document change,
 * following the same flow as the float listener but without decimal-place rules. The constructors
 * set a threshold hint as the overlay tooltip. checkNumericValue parses the text, applies
 * verifyValue and the negative-zero rule, switches the overlay state and updates the panel's dirty
 * set. setMethodValue then stores the text either in the parameter map or in the analysis method
 * by sample type. showEmptyValueAsCorrectAndRemoveDirtyParam is a separate entry point that
 * accepts an empty field by storing "-1".
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IntegerDocumentListener implements DocumentListener {
	private AbstractParameterPanel panel;
	private String key;
	private GPROverlayable overlay;
	private OverlayTextField overTxtField;
	private JCheckBox useParamChkBox;
	private int minValue;
	private int maxValue;
	/**
	 * Both constructors overwrite this default.
	 */
	private int checkThreshold = 3;
	private boolean bError = false;
	String STR_ENTER_NUM_VAL = Messages.getMessage(150826);
	String sampleType;//For trio
	
	/**
	 * Shows overlay state 1, stores "-1" through the same routing as typed values, and clears the
	 * key from the dirty set.
	 */
	public void showEmptyValueAsCorrectAndRemoveDirtyParam() {
		overlay.setOverlayVisible(1, Messages.getMessage(150160));
		
		setMethodValue("-1");
		
		if(panel.getDirtyParams().contains(key)) {
			panel.getDirtyParams().remove(key);
		}
	}
	
	public  IntegerDocumentListener(AbstractParameterPanel panel, String key,GPROverlayable overlay,OverlayTextField overTxtField,JCheckBox useParamChkBox, int chkThreshold, int min, int max){
		this.panel = panel;
		this.key = key;
		this.overlay = overlay;
		this.overTxtField = overTxtField;
		this.useParamChkBox = useParamChkBox;
		this.minValue = min;
		this.maxValue = max;
		this.checkThreshold = chkThreshold;
		// Bounds are passed as boxed integers; CHK_THRESHOLD_NONE and CHK_EXACT_MIN_THRESHOLD keep
		// the default hint.
		if(checkThreshold == ICheckThreshold.CHK_MIN_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150859, new Object[] {Messages.getMessage(150863), minValue});
		}
		else if(checkThreshold == ICheckThreshold.CHK_MAX_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150860, new Object[] {Messages.getMessage(150863), maxValue});

		}
		else if(checkThreshold == ICheckThreshold.CHK_MIN_MAX_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150861,	new Object[] { Messages.getMessage(150863), minValue,
							maxValue });
		}
		
		overlay.setToolTipText(STR_ENTER_NUM_VAL);
	}
	
	
	//For tumor/Normal/trio, sampletype
	public  IntegerDocumentListener(AbstractParameterPanel panel, String key,GPROverlayable overlay,OverlayTextField overTxtField,JCheckBox useParamChkBox, int chkThreshold, int min, int max, String type){
		this.panel = panel;
		this.key = key;
		this.overlay = overlay;
		this.overTxtField = overTxtField;
		this.useParamChkBox = useParamChkBox;
		this.minValue = min;
		this.maxValue = max;
		this.checkThreshold = chkThreshold;
		this.sampleType = type;
		if(checkThreshold == ICheckThreshold.CHK_MIN_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150859, new Object[] { Messages.getMessage(150863), minValue});
		}
		else if(checkThreshold == ICheckThreshold.CHK_MAX_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150860, new Object[] { Messages.getMessage(150863), maxValue});

		}
		else if(checkThreshold == ICheckThreshold.CHK_MIN_MAX_THRESHOLD){
				STR_ENTER_NUM_VAL = Messages.applyPattern(150861,	new Object[] { Messages.getMessage(150863), minValue,
							maxValue });
		}
		overlay.setToolTipText(STR_ENTER_NUM_VAL);
	}
	
	public void changedUpdate(DocumentEvent event)
	{
		 checkNumericValue();
	}
 
	public void insertUpdate(DocumentEvent event)
	{
		checkNumericValue();
	}

	public void removeUpdate(DocumentEvent event)
	{
		checkNumericValue();
	}
	 
	 public void checkNumericValue() 
	 {
		 int value;
	    try	{ 
	        // Empty text marks the key dirty only when there is no checkbox or the checkbox is
	        // selected; it does not return, so the empty text is stored below.
	        if(overTxtField.getText() == null || overTxtField.getText().isEmpty()){
	   					 overlay.setOverlayVisible(4,STR_ENTER_NUM_VAL);
	          if(useParamChkBox != null){
	        	  if(useParamChkBox.isSelected() && !panel.getDirtyParams().contains(key)){
	        		  panel.getDirtyParams().add(key);
	        	  }
	          }
	          else {
	              if(!panel.getDirtyParams().contains(key))
	            	  panel.getDirtyParams().add(key);
	          }
	        }
	        else {
	        // Integer.valueOf rejects "1.0", surrounding spaces and values beyond int range such
	        // as "2147483648"; each of these throws NumberFormatException and goes to the catch
	        // block.
	        value = Integer.valueOf(overTxtField.getText());
	        bError = verifyValue(value);
	       
	        String strTmpNum = overTxtField.getText();
	        
	        // reject negative zero such as "-0"
	        if(strTmpNum.length() > 1 && strTmpNum.charAt(0) == '-' && value == 0){
	        	bError = true;
	        }
	        
	        if (bError) {
	        	 overlay.setOverlayVisible(4,STR_ENTER_NUM_VAL);
	           if(useParamChkBox != null){
	        	   if(useParamChkBox.isSelected() && !panel.getDirtyParams().contains(key)){
	        		   panel.getDirtyParams().add(key);
	        	   }
	           }
	           else{
	        	   if(!panel.getDirtyParams().contains(key))
	        		   panel.getDirtyParams().add(key);
	           }
	        }
	        else {
				overlay.setOverlayVisible(1, Messages.getMessage(150160));
				boolean bRemoveDirtyParam = true;
				// In these two workflows the key is cleared only if every value returned for the
				// key, with this new text applied, is non-empty and within bounds; an empty or
				// failing entry keeps it dirty.
				if(panel.getAnalysisMethod().getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD") || panel.getAnalysisMethod().getWfType().equals("TRIO_ANALYSIS_METHOD"))//For Tumor/Normal/Trio
				{
					boolean bIsbreak = false;
					String[] paraValue = panel.getAnalysisMethod().getUpdatedParameterList(key, sampleType, overTxtField.getText());

					if (paraValue != null) {
						for (String string : paraValue) {

							if (string == null || string.isEmpty()) {
								bRemoveDirtyParam = true;
								bIsbreak = true;
								break;
							} else {
								// An entry that is not a valid integer throws
								// NumberFormatException, which the catch block below handles by
								// marking the key dirty.
								bError = verifyValue(Integer.parseInt(string));
								if (bError) {
									bIsbreak = true;
									break;
								}
							}
						}

						if (bIsbreak) {
							bRemoveDirtyParam = false;
						}
					}
				}
				
				if (bRemoveDirtyParam) {
					panel.getDirtyParams().remove(key);
				}
	        }
	        }
	      }
     catch (NumberFormatException e) {
    	// Unparsable text marks the key dirty and enables Save, then returns without storing, so
    	// the last stored value remains.
    	overlay.setOverlayVisible(4,STR_ENTER_NUM_VAL);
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

	    // Every path that did not throw stores the text, including empty and out-of-range text.
	    setMethodValue(overTxtField.getText());
	    
        GPRAnalysisMethodDisplayView.enableSaveButton(true);
	  }
	 
	/**
	 * Tumor/normal, trio and CNV workflows store per sample type through the analysis method; all
	 * other workflows use the panel's flat parameter map.
	 */
	private void setMethodValue(String value) {
		if (!panel.getAnalysisMethod().getWfType().equals("TUMOR_NORMAL_ANALYSIS_METHOD")
				&& !panel.getAnalysisMethod().getWfType().equals("TRIO_ANALYSIS_METHOD") && !panel.getAnalysisMethod().getWfType().equals("CNV_ANALYSIS_METHOD"))
			panel.getParamMap().put(key, value);
		else
			panel.getAnalysisMethod().setParameter(key, sampleType, value);
	}
	
	/**
	 * Returns true when the value breaks the active bound, and also stores that result in bError.
	 * For example, with CHK_EXACT_MIN_THRESHOLD and min 0, the value 0 is an error and 1 is not.
	 */
	public boolean verifyValue(int value){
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
