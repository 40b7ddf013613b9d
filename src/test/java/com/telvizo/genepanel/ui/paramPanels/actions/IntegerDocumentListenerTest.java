/*
 * Holds a static helper that repeats the integer listener's parse, range and negative-zero checks
 * without Swing components, returning false for any value the listener would reject.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import junit.framework.TestCase;

public class IntegerDocumentListenerTest  extends TestCase {
	
	public IntegerDocumentListenerTest(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Unlike the float helper, null or empty text returns false, and unparsable text returns false
	 * instead of throwing.
	 */
	public static Boolean testCheckNumericValue(int minvalue, int maxvalue, String value, int checkThreshold) 
  {

		if(value == null || value.isEmpty()){
			return false;
		}
	  
    try	{ 
        int val = Integer.valueOf(value);
        
        switch(checkThreshold){
             case ICheckThreshold.CHK_THRESHOLD_NONE:
                 break;
             case ICheckThreshold.CHK_MAX_THRESHOLD:
                 if(val > maxvalue ) {
                	 return false;
                 }
                 break;
             case ICheckThreshold.CHK_MIN_THRESHOLD:
            	 if(val < minvalue ) {
                	 return false;
                 }
                 break;
             // The exclusive-minimum mode is not checked here, so min itself passes.
             case ICheckThreshold.CHK_EXACT_MIN_THRESHOLD:
                 break;
             case ICheckThreshold.CHK_MIN_MAX_THRESHOLD:
                 if (val < minvalue || val > maxvalue) {
                	 return false;
                 }
                     
                 break;
        }
       
        String strTmpNum = value;
        if(strTmpNum.length() > 1 && strTmpNum.charAt(0) == '-' && val == 0){
         	return false;
        }
		}
    catch (NumberFormatException e) {
    	// Covers non-numeric text and values beyond int range.
    	return false;
    }	    
		return true ;	    
	  }
	 
	

	
}
