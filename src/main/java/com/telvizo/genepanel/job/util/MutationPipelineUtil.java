package com.telvizo.genepanel.job.util;

import java.util.Map;

/**
 * Pipeline rules about designs.
 */
public class MutationPipelineUtil {

	/**
	 * @return true for a HaloPlex HS design, which carries molecular barcodes
	 */
	public static boolean isHSDesign(Map<String, Object> designAttributes) {
		Object flag = designAttributes == null ? null : designAttributes.get("IS_MOLECULARBARCODE_DESIGN");
		// Accepts a Boolean or any text that reads "true" ignoring case. Everything else is false.
		return flag != null && Boolean.parseBoolean(flag.toString());
	}
}
