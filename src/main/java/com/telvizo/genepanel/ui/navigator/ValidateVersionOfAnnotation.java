/*
 * Rewrites the annotation-version parameter into a per-build comma-separated value whose hg19 and
 * hg38 slots each hold V1, V2 or V3. A value without a comma is read as one version for hg19, with
 * hg38 set to V1. A value with a comma is checked slot by slot, and unrecognized slots are
 * replaced with defaults. On success the rewritten value is copied to the new map; a single value
 * with no known version resets both maps to the default, clears the version flag and returns
 * PARAM_MISSING. A null input map returns PARAM_MISSING without writing anything.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

import java.util.HashMap;

public class ValidateVersionOfAnnotation extends Parameter {

	@Override
	public validationType validate(Object paramMap, Object newParamMap) {

		@SuppressWarnings("unchecked")
		HashMap<String, String> params = (HashMap<String, String>) paramMap;
		@SuppressWarnings("unchecked")
		HashMap<String, String> paramsNew = (HashMap<String, String>) newParamMap;

		if (paramMap != null) {
			String oldValue = (String) params.get(getKey());
			String newValue = null;
			if (oldValue == null || oldValue.isEmpty() || !oldValue.contains(",")) {
				// for old or invalid analysis file.
				String value = "V1";
				boolean isValidVersion = false;
				// Versions are matched by substring in the order V1, V2, V3, so "V2" yields the
				// default value with hg19 set to V2 and hg38 set to V1.
				if (oldValue != null && oldValue.contains("V1")) {
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(getDefaultValue(), "V1", "hg19");
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(newValue, value, "hg38");
					isValidVersion = true;
				} else if (oldValue != null && oldValue.contains("V2")) {
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(getDefaultValue(), "V2", "hg19");
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(newValue, value, "hg38");
					isValidVersion = true;
				} else if (oldValue != null && oldValue.contains("V3")) {
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(getDefaultValue(), "V3", "hg19");
					newValue = GenomeBuildUtil.addUpdateValueForGenomeBuild(newValue, value, "hg38");
					isValidVersion = true;
				}
				if (isValidVersion) {
					params.put(getKey(), newValue);
					paramsNew.put(getKey(), newValue);
					return validationType.VADIATION_PASSED;
				} else {
					params.put(IParameters.VERSION_OF_ANNOTATIONS_FLAG, "false");
					params.put(getKey(), getDefaultValue());
					paramsNew.put(IParameters.VERSION_OF_ANNOTATIONS_FLAG, "false");
					paramsNew.put(getKey(), getDefaultValue());
					return validationType.PARAM_MISSING;
				}
			} else {
				String valueUpdate = null;
				boolean isValid = true;
				if (oldValue != null && oldValue.contains(",")) {
					String[] split = oldValue.split(",");
					String buildId = "hg19";
					// Index 0 is the hg19 slot and every later index the hg38 slot.
					for (int i = 0; i < split.length; i++) {
						if (i == 1) {
							buildId = "hg38";
						}
						valueUpdate = GenomeBuildUtil.getValueForGenomeBuild(oldValue, buildId);
						if (valueUpdate.contains("V1")) {
							String paramValue = updateCommaSeparatedValue(oldValue, i, "V1", getDefaultValue());
							params.put(getKey(), paramValue);
						} else if (valueUpdate.contains("V2")) {
							String paramValue = updateCommaSeparatedValue(oldValue, i, "V2", getDefaultValue());
							params.put(getKey(), paramValue);
						} else if (valueUpdate.contains("V3")) {
							String paramValue = updateCommaSeparatedValue(oldValue, i, "V3", getDefaultValue());
							params.put(getKey(), paramValue);
						} else {
							// Reset with defaultValue.
							String defaultValue = getDefaultValue();
							if (i == 1) {
								defaultValue = "V1"; // Make hg38 to be default
														// to V1.
							}
							String paramValue = updateCommaSeparatedValue(oldValue, i, defaultValue, getDefaultValue());
							params.put(getKey(), paramValue);
							// The unrecognized slot still gets its replacement written into
							// params, but the whole value is marked invalid.
							isValid = false;
						}
						// Re-read so the next slot is rewritten on top of the string that already
						// holds this slot's change, not on the original value.
						oldValue = params.get(getKey());
					}
				}
				// This return comes before the copy below, so after a failed slot only params
				// holds the rewritten value and paramsNew keeps what it had.
				if (!isValid) {
					return validationType.TRACK_OR_CATEGORY_OR_RULESET_NOT_FOUND;
				}
			}
			// Update the paramsNew map.
			paramsNew.put(getKey(), params.get(getKey()));
			return validationType.VADIATION_PASSED;
		}
		return validationType.PARAM_MISSING;
	}
}
