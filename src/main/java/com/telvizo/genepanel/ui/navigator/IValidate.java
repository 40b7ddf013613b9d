package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.utility.Messages;

/**
 * A parameter, step or step group of an analysis method that checks its value.
 */
public interface IValidate {
	/** Outcomes of a check. */
	enum validationType {
		VADIATION_PASSED, PARAM_MISSING, RANGE_CHECK_FAILED, DATA_TYPE_CHECK_FAILED, MANDTORY_CHECK_FAILED,
		SINGLE_ALGO_CHECK_FAILED, TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;

		/** @return 0 for a passed check, more for each kind of failure */
		public int getCode() {
			// The code is the ordinal, so VADIATION_PASSED is 0 and PARAM_MISSING is 1. Inserting
			// or reordering constants changes the codes.
			return ordinal();
		}

		/** @return the text that heads the parameters failing this way */
		public String getMessage() {
			// The constant's name is its message key, so renaming a constant needs a new key.
			return Messages.getMessage(name());
		}
	}

	/**
	 * @param aObj the parameter map of the method
	 * @param otherObj the map that takes the corrected values
	 */
	validationType validate(Object aObj, Object otherObj);
}
