/*
 * Holds a static helper that repeats the float listener's range, negative-zero and
 * MISMATCH_PENALTY decimal checks without any Swing components, returning true when the text would
 * be accepted. The key used for the decimal rule is held in a static field that must be set first.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import junit.framework.TestCase;

public class FloatDocumtentListenerTest  extends TestCase {
	 /**
	  * Static, so one value is shared by every caller until it is reset.
	  */
	 private static String key;
	 
	public static String getKey() {
		return key;
	}

	public static void setKey(String x) {
		key = x;
	}

	public FloatDocumtentListenerTest(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * Being static with parameters and a return value, JUnit 3 does not run this as a test on its
	 * own. Null or empty text counts as valid, and unparsable text throws NumberFormatException to
	 * the caller.
	 */
	public static Boolean testCheckNumericValue(float minvalue, float maxvalue, String value, int checkThreshold) 
  {
		if(null == value || value.isEmpty()){
			return true;
		}
	  float val = Float.valueOf(value);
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
         // The exclusive-minimum mode is not checked here and always passes.
         case ICheckThreshold.CHK_EXACT_MIN_THRESHOLD:
             break;
         case ICheckThreshold.CHK_MIN_MAX_THRESHOLD:
             if (val < minvalue || val > maxvalue) {
            	 return false;
             }
                
             break;
    }
 	String strTmpNum = value;
	// reject negative zero such as "-0"
	if(strTmpNum.length() > 1 && strTmpNum.charAt(0) == '-' && val == 0){
		return false;
	}
	if(getKey()!=null)
	{
		// Matches the literal key name exactly; only one digit after the dot is allowed, so "1.25"
		// returns false.
		if(getKey().equals("MISMATCH_PENALTY"))
		{
			int dotAt = strTmpNum.indexOf(".");
			if (dotAt != -1 && strTmpNum.substring(dotAt+1).length()> 1) {
	   	 return false;
			}
		}
	}
	
	return true;
	
	
}
}
