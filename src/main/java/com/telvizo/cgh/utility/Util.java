package com.telvizo.cgh.utility;

import com.telvizo.genepanel.utility.PipelineUtil;

/**
 * Platform facts and version numbers of the application.
 */
public class Util {
	/**
	 * The default "" keeps startsWith from failing when os.name is unset.
	 */
	public static final boolean isMacOS = System.getProperty("os.name", "").startsWith("Mac");

	/**
	 * Only static members; no instances.
	 */
	private Util() {
	}

	/**
	 * @see PipelineUtil#versionComparator(String, String)
	 */
	public static int versionComparator(String version1, String version2) {
		return PipelineUtil.versionComparator(version1, version2);
	}
}
