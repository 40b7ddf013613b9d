package com.telvizo.genepanel.utility;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.JobArguments;

/**
 * Rules of the genome builds (hg19, hg38).
 * <p>
 * A parameter that has a value per genome build (or per sample of a pair or
 * trio) keeps them as one multi-valued string "hg19::value1,hg38::value2".
 * An entity (design, track, reference, site) is shown with its build as
 * "name(hg19)".
 */
public class GenomeBuildUtil {
	/** Separates the build from its value in a multi-valued string. */
	public static final String BUILD_VALUE_SEPARATOR = "::";

	/** Separates the entries of a multi-valued string. */
	public static final String ENTRY_SEPARATOR = ",";

	private GenomeBuildUtil() {
	}

	/**
	 * @return the entries of a multi-valued string by build, in their order
	 */
	private static Map<String, String> getValuesByBuild(String multiValue) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (multiValue != null) {
			// Entries are split on ",", so a value can't hold a comma. Entries without "::" are
			// dropped. For a repeated build the last value wins, in the place of the first.
			// "hg19::a,x,hg38::b" gives hg19=a, hg38=b.
			for (String entry : multiValue.split(ENTRY_SEPARATOR)) {
				int separator = entry.indexOf(BUILD_VALUE_SEPARATOR);
				if (separator >= 0) {
					// Only the first "::" splits, so the value itself may hold "::".
					values.put(entry.substring(0, separator).trim(),
							entry.substring(separator + BUILD_VALUE_SEPARATOR.length()).trim());
				}
			}
		}
		return values;
	}

	/**
	 * @return the value of the build in the multi-valued string: "" if the
	 *         build has none (as in a list of entries that name no build, " , "),
	 *         the string itself if it is a plain value, null for null
	 */
	public static String getValueForGenomeBuild(String multiValue, String genomeBuild) {
		if (multiValue == null || !multiValue.contains(BUILD_VALUE_SEPARATOR)) {
			// A plain value comes back as it is. An unbuilt list asked for a build gives "": "1,2"
			// for "hg38" gives "".
			return genomeBuild != null && multiValue != null && multiValue.contains(ENTRY_SEPARATOR) ? "" : multiValue;
		}
		String value = getValuesByBuild(multiValue).get(genomeBuild);
		return value == null ? "" : value;
	}

	/**
	 * @return the multi-valued string with the value of the build set (added
	 *         at the end if the build had none); null values count as "", and
	 *         a string whose builds are all empty is ""
	 */
	public static String addUpdateValueForGenomeBuild(String multiValue, String value, String genomeBuild) {
		// A null build replaces the whole string, and any earlier values per build are lost.
		if (genomeBuild == null) { // a plain value, as the CNV method's parameters are
			return value == null ? "" : value.trim();
		}
		// A known build is updated in place, and a new one is added at the end: "hg19::a" with
		// hg38 = "b" gives "hg19::a,hg38::b". A plain old value without "::" is dropped.
		Map<String, String> values = getValuesByBuild(multiValue);
		values.put(genomeBuild, value == null ? "" : value.trim());
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (result.length() > 0) {
				result.append(ENTRY_SEPARATOR);
			}
			result.append(entry.getKey()).append(BUILD_VALUE_SEPARATOR).append(entry.getValue());
		}
		return emptyIfNoBuildHasAValue(result.toString());
	}

	/**
	 * @return "" for a multi-valued string whose builds are all empty ("hg19::"),
	 *         else the value itself
	 */
	private static String emptyIfNoBuildHasAValue(String multiValue) {
		// "hg19::,hg38::" gives "", so it compares equal to a value that was never set.
		return multiValue.contains(BUILD_VALUE_SEPARATOR)
				&& getValuesByBuild(multiValue).values().stream().allMatch(String::isEmpty) ? "" : multiValue;
	}

	/**
	 * @return whether two values are the same: multi-valued strings are the
	 *         same when each build has the same value whatever their order (a
	 *         missing build is an empty value); plain values when equal; a
	 *         string whose builds are all empty is the empty value
	 */
	public static boolean verifyMultiValuedColumns(String value1, String value2) {
		if (value1 == null || value2 == null) {
			// Two nulls are the same; a null and a non-null never are.
			return value1 == value2;
		}
		value1 = emptyIfNoBuildHasAValue(value1);
		value2 = emptyIfNoBuildHasAValue(value2);
		// If either side is plain, the trimmed texts are compared, so "a" and "hg19::a" differ.
		if (!value1.contains(BUILD_VALUE_SEPARATOR) || !value2.contains(BUILD_VALUE_SEPARATOR)) {
			return value1.trim().equals(value2.trim());
		}
		Map<String, String> values1 = getValuesByBuild(value1);
		Map<String, String> values2 = getValuesByBuild(value2);
		for (String build : values1.keySet()) {
			// A build missing on one side counts as empty: "hg19::1,hg38::" equals "hg19::1".
			if (!values1.get(build).equals(values2.containsKey(build) ? values2.get(build) : "")) {
				return false;
			}
		}
		for (String build : values2.keySet()) {
			if (!values1.containsKey(build) && !values2.get(build).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the name and the build of "name(build)"; a name without build
	 *         gives "" as build
	 */
	public static String[] getSplittedEntityName(String entityName) {
		// The last "(" is used, so "a(b)(hg19)" gives "a(b)" and "hg19". A name that doesn't end
		// in ")" comes back whole, with build "".
		int open = entityName.lastIndexOf('(');
		if (open < 0 || !entityName.endsWith(")")) {
			return new String[] { entityName, "" };
		}
		return new String[] { entityName.substring(0, open).trim(), entityName.substring(open + 1, entityName.length() - 1).trim() };
	}

	/**
	 * @return the name of "name(build)" without its build
	 */
	public static String removeDisplayNameFromEntity(String entityName) {
		return getSplittedEntityName(entityName)[0];
	}

	/**
	 * @return the genome builds that SureCall supports (setting GENOME_BUILD)
	 */
	public static String[] getSupportedGenomeBuilds() {
		return PipelineUtil.convertStringToArray(PipelineUtil.getProperty("GENOME_BUILD"), ",");
	}

	/**
	 * @return the build the user chose as default (setting DEFAULT_GENOME),
	 *         else the first supported one
	 */
	public static String getDefaultGenomeBuild() {
		String build = PipelineUtil.getProperty("DEFAULT_GENOME");
		if (build == null || build.trim().isEmpty()) {
			String[] builds = getSupportedGenomeBuilds();
			// With no supported builds the result is null.
			return builds.length > 0 ? builds[0] : null;
		}
		return build.trim();
	}

	/**
	 * @return the folder of the reference genome of the build, or of all
	 *         reference genomes for null
	 */
	public static String getGenomeRefBuildPath(String genomeBuild) {
		File folder = PipelineUtil.getCommonStorageFolder("GenomeReferences");
		return (genomeBuild == null ? folder : new File(folder, genomeBuild)).getAbsolutePath();
	}

	/**
	 * @return the sequence dictionary of the reference genome of the build
	 *         (GenomeReferences/hg19/hg19/hg19.dict)
	 */
	public static String getDictFilePath(String genomeBuild) {
		// For "hg38" this is .../GenomeReferences/hg38/hg38/hg38.dict.
		return new File(new File(getGenomeRefBuildPath(genomeBuild), genomeBuild), genomeBuild + ".dict").getAbsolutePath();
	}

	/**
	 * @return whether aligned files are checked against the sequence
	 *         dictionary of their build before a job runs
	 */
	public static boolean wantToValidateBam() {
		// Validation is on when the setting is missing.
		return PipelineUtil.getBooleanProperty("VALIDATE_BAM_AGAINST_GENOME_BUILD", true);
	}

	/**
	 * Gives each parameter of the job's analysis method that holds a value per
	 * genome build ("hg19::a,hg38::b") the value of the job's build. Values
	 * per sample ("Mother::1,Father::2") and plain values stay.
	 */
	public static void updateAnalysisMtdForGenomeBuild(JobArguments jobArguments) {
		String genomeBuild = jobArguments.getGenomeBuild();
		AnalysisMethod method = jobArguments.getSureCallDataFile() == null ? null
				: jobArguments.getSureCallDataFile().getAnalysisMethod();
		// Without a build or a method nothing changes.
		if (genomeBuild == null || method == null) {
			return;
		}
		List<String> builds = Arrays.asList(getSupportedGenomeBuilds());
		// stringPropertyNames is not backed by the map, so setting values inside the loop is
		// allowed.
		for (String key : method.getParamMap().stringPropertyNames()) {
			String value = method.getParamMap().getProperty(key);
			// A value is rewritten only when every key in it is a supported build.
			// "Mother::1,Father::2" stays, since "Mother" is not a build. A supported build
			// missing from the value gets "".
			if (value.contains(BUILD_VALUE_SEPARATOR) && builds.containsAll(getValuesByBuild(value).keySet())) {
				method.getParamMap().setProperty(key, getValueForGenomeBuild(value, genomeBuild));
			}
		}
	}
}
