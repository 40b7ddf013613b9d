/*
 * Describes one pipeline parameter (its key, type name, bounds and default) and validates a value
 * looked up by key in a string map. For Integer, Float and Double, validate splits the value on
 * commas and checks each piece. String values are checked against an allowed list held in
 * minRange, and any other type is treated as a boolean. For one integer key, a parse failure
 * writes the default into both maps instead of failing. updateCommaSeparatedValue hands
 * comma-separated values to GenomeBuildUtil with a build chosen by combo index.
 */
package com.telvizo.genepanel.ui.navigator;

import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.HashMap;

public class Parameter implements IValidate {

	private String key;
	private String type; // values will be Integer, Float, Double, String or Boolean
	/**
	 * For numeric types, this is the lower bound that each comma-separated piece must reach. For
	 * String, it holds the allowed values.
	 */
	private String minRange;
	private String maxRange;

	/**
	 * Written into both maps when the MIN_NORMALIZED_READ_DEPTH_FILTER value cannot be parsed as
	 * integers.
	 */
	private String defaultValue;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMinRange() {
		return minRange;
	}

	public void setMinRange(String minRange) {
		this.minRange = minRange;
	}

	public String getMaxRange() {
		return maxRange;
	}

	public void setMaxRange(String maxRange) {
		this.maxRange = maxRange;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Check presence, correct Datatype and range of the parameter value
	 */
	@Override
	public validationType validate(Object aObj, Object otherObj) {

		// aObj must be the map from parameter key to value. A null map or an absent key prints the
		// key and returns PARAM_MISSING.
		HashMap<String, String> refMap = (HashMap<String, String>) aObj;
		if (null == refMap || null == refMap.get(getKey())) {
			System.out.println("Missed key= " + getKey());
			return validationType.PARAM_MISSING;
		}

		String aString = refMap.get(getKey()).toString();

		// Example: "3,12" with bounds 1 and 10 passes on 3 and then returns RANGE_CHECK_FAILED on
		// 12.
		String[] split = aString.split(",");

		// type must be non-null here; it is compared case-sensitively with the literal type names.
		if (type.equals("Integer")) {
			try {
				for (String x : split) {
					int theValue = Integer.valueOf(x);
					// An empty or absent minRange fails every numeric value, while an empty
					// maxRange only means there is no upper bound.
					if ((getMinRange() == null) || (getMinRange().equalsIgnoreCase(""))) {
						return validationType.RANGE_CHECK_FAILED;
					}
					int minRange = Integer.valueOf(getMinRange());
					if (theValue < minRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
					if ((getMaxRange() == null) || (getMaxRange().equalsIgnoreCase(""))) {
						continue;
					}
					int maxRange = Integer.valueOf(getMaxRange());
					if (theValue > maxRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
				}
			} catch (NumberFormatException e) {
				// Parse failures of either the value or the bounds end up here. Only
				// MIN_NORMALIZED_READ_DEPTH_FILTER recovers: it stores its default in aObj and in
				// otherObj, which must then also be a map, and passes.
				if (getKey().equals(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER)) {
					refMap.put(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER, getDefaultValue());
					HashMap<String, String> refMapOrg = (HashMap<String, String>) otherObj;
					refMapOrg.put(IParameters.MIN_NORMALIZED_READ_DEPTH_FILTER, getDefaultValue());
					return validationType.VADIATION_PASSED;
				} else {
					return validationType.DATA_TYPE_CHECK_FAILED;
				}

			}
		} else if (type.equals("Float")) {
			try {
				for (String x : split) {
					Float theValue = Float.valueOf(x);
					if ((getMinRange() == null) || (getMinRange().equalsIgnoreCase(""))) {
						return validationType.RANGE_CHECK_FAILED;
					}
					Float minRange = Float.valueOf(getMinRange());
					if (theValue < minRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
					if ((getMaxRange() == null) || (getMaxRange().equalsIgnoreCase(""))) {
						continue;
					}
					Float maxRange = Float.valueOf(getMaxRange());
					if (theValue > maxRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
				}
			} catch (NumberFormatException e) {
				// Float and Double have no default fallback, so any piece that cannot be parsed
				// fails the data type check.
				return validationType.DATA_TYPE_CHECK_FAILED;

			}
		} else if (type.equals("Double")) {
			try {
				for (String x : split) {
					double theValue = Double.valueOf(x);
					if ((getMinRange() == null) || (getMinRange().equalsIgnoreCase(""))) {
						return validationType.RANGE_CHECK_FAILED;
					}
					double minRange = Double.valueOf(getMinRange());
					if (theValue < minRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
					if ((getMaxRange() == null) || (getMaxRange().equalsIgnoreCase(""))) {
						continue;
					}
					double maxRange = Double.valueOf(getMaxRange());
					if (theValue > maxRange) {
						return validationType.RANGE_CHECK_FAILED;
					}
				}
			} catch (NumberFormatException e) {
				return validationType.DATA_TYPE_CHECK_FAILED;

			}
		} else if (type.equals("String")) {
			// minRange holds the comma separated list of allowed values
			if ((getMinRange() != null) && !getMinRange().isEmpty()) {
				// The whole value, not split on commas, is looked up in the allowed list, so a
				// String value is treated as a single item.
				if (!PipelineUtil.convertStringToList(getMinRange(), ",").contains(aString.toString())) {
					return validationType.RANGE_CHECK_FAILED;
				}
			}
			return validationType.VADIATION_PASSED;
		} else {
			// Any other type name, including Boolean, ends up here. When
			// CHECK_PARAM_BOOL_DATA_TYPE is on, only "true" or "false" in any case passes.
			if (PipelineUtil.getBooleanProperty("CHECK_PARAM_BOOL_DATA_TYPE", true)) {
				if (!(aString.toLowerCase().equalsIgnoreCase("true"))
						&& !(aString.toLowerCase().equalsIgnoreCase("false"))) {
					return validationType.DATA_TYPE_CHECK_FAILED;
				}
			}
			return validationType.VADIATION_PASSED;
		}
		// Reached only after a numeric branch has checked every piece without failing.
		return validationType.VADIATION_PASSED;
	}

	/**
	 * Returns defaultValue for a null, blank or comma-free message. A message containing a comma
	 * goes to GenomeBuildUtil with "hg19" when comboIndex is 0 and "hg38" for any other index.
	 */
	public String updateCommaSeparatedValue(String message, int comboIndex, String key, String defaultValue) {
		if (message != null && message.trim().length() > 0) {
			if (message.contains(",")) {
				if (comboIndex == 0)
					return GenomeBuildUtil.addUpdateValueForGenomeBuild(message, key, "hg19");
				else
					return GenomeBuildUtil.addUpdateValueForGenomeBuild(message, key, "hg38");

			}
		} else {
			return defaultValue;
		}
		return defaultValue;
	}

}
