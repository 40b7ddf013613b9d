package com.telvizo.annotation.util;

import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The annotation sources of the common storage: Annotations/&lt;genome build&gt;/&lt;version&gt;/&lt;files&gt;, a
 * version being a folder named V1, V2, ...
 */
public class SurecallAnnotationUtil {

	/** Newest version first: V10 before V9. */
	static final Comparator<String> NEWEST_FIRST = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			// Arguments are swapped for newest first; equal numbers fall back to reverse name
			// order, so "V2" and "v2" still get a fixed order.
			int result = Long.compare(number(b), number(a));
			return result != 0 ? result : b.compareTo(a);
		}

		// The number of a version name is all its digits joined: "V10" gives 10, "V1_2" gives 12.
		private long number(String version) {
			String digits = version.replaceAll("\\D", "");
			// More than 18 digits could overflow a long; such names and names without digits get
			// -1 and sort last.
			return digits.isEmpty() || digits.length() > 18 ? -1 : Long.parseLong(digits);
		}
	};

	/**
	 * @param genomeBuild the build, or null for the default build
	 * @return the annotation versions of the build, newest first; empty if there is none
	 */
	public static ArrayList<String> getAnnotationVersionFolderList(String genomeBuild) {
		ArrayList<String> versions = new ArrayList<String>();
		// A null build means the default build.
		String folder = PipelineUtil.getAnnotationFolderPath(genomeBuild == null ? GenomeBuildUtil.getDefaultGenomeBuild() : genomeBuild);
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] children = folder == null ? null : new File(folder).listFiles();
		if (children != null) {
			for (File child : children) {
				// Only visible folders are versions; loose files and hidden folders are skipped.
				if (child.isDirectory() && !child.isHidden()) {
					versions.add(child.getName());
				}
			}
		}
		Collections.sort(versions, NEWEST_FIRST);
		return versions;
	}

	/**
	 * @return the names of the annotation files of the version of the build, sorted; empty if there is none
	 */
	public static ArrayList<String> getAnnotationVersionFileNamesList(String versionName, String genomeBuild) {
		ArrayList<String> names = new ArrayList<String>();
		String folder = PipelineUtil.getAnnotationFolderPath(genomeBuild);
		// list() gives every entry of the version folder, subfolders included, or null when it
		// doesn't exist.
		String[] files = folder == null || versionName == null ? null : new File(folder, versionName).list();
		if (files != null) {
			names.addAll(Arrays.asList(files));
			// Plain case-sensitive String order, not the version order.
			Collections.sort(names);
		}
		return names;
	}
}
