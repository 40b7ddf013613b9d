/*
 * Validates a comma-separated list of integers stored under this parameter's key, checking each
 * entry against the configured minimum and maximum range strings. The maps are only read, except
 * when the key is the minimum normalized read depth filter and an entry fails to parse; then both
 * maps get the default value and validation passes.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;

import java.util.HashMap;

public class ValidateHomopolmerParameter extends Parameter {

	@Override
	public validationType validate(Object paramMap, Object newParamMap) {
		if (paramMap != null && ((HashMap<String, String>) paramMap).get(getKey()) != null) {
			String valueStr = ((HashMap<String, String>) paramMap).get(getKey()).toString();
			try {
				String homoPolmer[] = (valueStr.split(","));
				for (String str : homoPolmer) {
					// Entries are not trimmed, so "2, 3" fails to parse at the space and goes to
					// the catch below.
					int value = Integer.valueOf(str);
					if (getMinRange() == null || getMinRange().equalsIgnoreCase("")) {
						return validationType.RANGE_CHECK_FAILED;
					} else if (value < Integer.valueOf(getMinRange()) && value != -1) {
						return validationType.RANGE_CHECK_FAILED;
					} else if (getMaxRange() == null || getMaxRange().equalsIgnoreCase("")) {
						return validationType.VADIATION_PASSED;
					} else if (value > Integer.valueOf(getMaxRange())) {
						return validationType.RANGE_CHECK_FAILED;
					}
				}
			} catch (NumberFormatException e) {
				if (getKey().equals(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER)) {
					((HashMap<String, String>) paramMap).put(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER,
							getDefaultValue());
					((HashMap<String, String>) newParamMap).put(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER,
							getDefaultValue());
					return validationType.VADIATION_PASSED;
				}
				return validationType.DATA_TYPE_CHECK_FAILED;
			}
			return validationType.VADIATION_PASSED;
		}
		System.out.println("Missed key= " + getKey());
		return validationType.PARAM_MISSING;
	}

}
