/*
 * Normalizes the rule-set parameter into a comma-separated value with one slot per genome build,
 * the first slot for hg19 and later slots for hg38, blanking names RuleSetUtil cannot resolve. The
 * value is read from the key in the input map, and results go under RULE_SET_VALUE and
 * RULE_SET_FILTER_FLAG into both maps, so the two stay in step. A value equal to the default, or
 * an empty or absent value, resets to the default with the filter flag off and still passes. Any
 * unresolved name clears the filter flag and returns TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

import java.util.HashMap;

public class ValidateRuleSetParameter extends Parameter {

	/**
	 * Kept as fields so resetKeys writes to the same maps validate was given; each validate call
	 * replaces them.
	 */
	private HashMap<String, String> paramMap = null;
	private HashMap<String, String> newParamMap = null;

	@Override
	public validationType validate(Object params, Object newParams) {
		this.paramMap = (HashMap<String, String>) params;
		this.newParamMap = (HashMap<String, String>) newParams;

		if (paramMap == null || paramMap.get(getKey()) == null) {
			return resetKeys();
		} else {

			String value = paramMap.get(getKey());
			if (value != null && value.contains(",")) {
				if (value.trim().equals(getDefaultValue())) {
					paramMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					newParamMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					paramMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
					newParamMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
					return validationType.VADIATION_PASSED;
				}

				String[] split = value.split(",");

				boolean isStringValid = true;
				// Index 0 uses hg19 and every later index hg38; for "A,B" the first slot is looked
				// up as hg19 and the second as hg38.
				String buildId = "hg19";
				for (int i = 0; i < split.length; i++) {
					if (i == 1) {
						buildId = "hg38";
					}
					String valueUpdate = GenomeBuildUtil.getValueForGenomeBuild(value, buildId);
					// A blank per-build value is not treated as a failure, so an empty slot still
					// passes; an unknown name has its slot rewritten as an empty string.
					if (RuleSetUtil.getRuleSetByName(valueUpdate, buildId) == null && !valueUpdate.trim().equals("")) {
						isStringValid = false;
						String paramValue = updateCommaSeparatedValue(paramMap.get(getKey()), i, "", getDefaultValue());
						paramMap.put(IParameters.RULE_SET_VALUE, paramValue);
						newParamMap.put(IParameters.RULE_SET_VALUE, paramValue);
					} else {
						String paramValue = updateCommaSeparatedValue(paramMap.get(getKey()), i, valueUpdate,
								getDefaultValue());
						paramMap.put(IParameters.RULE_SET_VALUE, paramValue);
						newParamMap.put(IParameters.RULE_SET_VALUE, paramValue);
					}
				}
				// Once any slot failed, the filter flag is cleared, but the rewritten value with
				// blanked slots stays in both maps.
				if (!isStringValid) {
					paramMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					newParamMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					return validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
				} else {
					return validationType.VADIATION_PASSED;
				}
			} else if (value != null && !value.trim().equals("")) {
				// for old analysis file.
				if (RuleSetUtil.getRuleSetByName(value.trim(), "hg19") == null) {
					paramMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					newParamMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
					paramMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
					newParamMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
				} else {
					// A single name with no comma is looked up only as an hg19 rule set and, if
					// found, stored in the hg19 slot of the per-build format.
					String paramValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(value.trim(), value.trim(), "hg19");
					paramMap.put(IParameters.RULE_SET_VALUE, paramValue);
					newParamMap.put(IParameters.RULE_SET_VALUE, paramValue);
					return validationType.VADIATION_PASSED;
				}
				return validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
			} else {
				return resetKeys();
			}
		}
	}

	private validationType resetKeys() {
		paramMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
		newParamMap.put(IParameters.RULE_SET_FILTER_FLAG, "false");
		paramMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
		newParamMap.put(IParameters.RULE_SET_VALUE, getDefaultValue());
		return validationType.VADIATION_PASSED;
	}
}
