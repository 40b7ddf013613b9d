package com.telvizo.genepanel.ui.utils;

import com.telvizo.annotation.util.SurecallAnnotationUtil;

import java.util.ArrayList;

/**
 * The annotation versions that a method or a re-annotation uses, from the annotation folder of the common storage.
 */
public class ElasticSearchAnnotationUtil {

	/**
	 * @return the newest annotation version of the genome build (e.g. V3), or null if the build has none
	 */
	public static String getLatestAnnotationVersion(String genomeBuild) {
		ArrayList<String> versions = SurecallAnnotationUtil.getAnnotationVersionFolderList(genomeBuild);
		// The first folder in the list is returned as the newest, so the list's order decides the
		// answer. An empty list gives null.
		return versions.isEmpty() ? null : versions.get(0);
	}
}
