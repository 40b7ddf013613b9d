/*
 * Threshold modes selecting which bounds the listeners' verifyValue methods enforce.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

public interface ICheckThreshold {

	final int CHK_THRESHOLD_NONE = 0;
	final int CHK_MIN_THRESHOLD = 1;
	final int CHK_MAX_THRESHOLD = 2;
	final int CHK_MIN_MAX_THRESHOLD = 3;
	final int CHK_EXACT_MIN_THRESHOLD = 4;
}
