package com.telvizo.utils;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The design library: each design keeps its files in a folder of its own, named by its design id, under the
 * Designs folder of the common storage.
 */
public class DesignUtil {

	/** The lock file that the annotation update leaves in a design's folder; no track of the design. */
	private static final String LOCK_FILE = "tempLock.txt";

	private DesignUtil() {
	}

	/**
	 * @return the folder under which each design has its folder
	 */
	public static File getGPRDesignsFolder() {
		return PipelineUtil.getCommonStorageFolder("Designs");
	}

	/**
	 * @return the stored design of that name and genome build (of any build when none is given), or null
	 */
	public static GPRDesign getDesignByName(String designName, String genomeBuild) {
		Map<String, Object> columns = new HashMap<String, Object>();
		columns.put("DESIGN_NAME", designName);
		if (genomeBuild != null && !genomeBuild.isEmpty()) {
			columns.put("GENOME_BUILD", genomeBuild);
		}
		List<?> designs = (List<?>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao")
				.getEntityByColumn(columns);
		// When several designs match, e.g. no build was given, the DAO's first one is taken.
		return designs == null || designs.isEmpty() ? null : (GPRDesign) designs.get(0);
	}

	/**
	 * @return the names of the files in the folder of the design (its tracks and feature files), sorted; empty when
	 *         there is no such design or folder
	 */
	public static List<String> getTrackNamesFromDesignFolder(String designName, String genomeBuild) {
		List<String> names = new ArrayList<String>();
		GPRDesign design = getDesignByName(designName, genomeBuild);
		// A design without a saved folder, or a folder that cannot be listed, gives an empty list.
		File[] files = design == null || design.getSavedFolderPath() == null ? null
				: new File(design.getSavedFolderPath()).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are left out, as is the lock file.
				if (file.isFile() && !file.getName().equals(LOCK_FILE)) {
					names.add(file.getName());
				}
			}
		}
		// Natural String order, case-sensitive: "Z.bed" comes before "a.bed".
		names.sort(null);
		return names;
	}

	/**
	 * @return the design's file of that kind in the design folder: the design's name with the kind's ending when
	 *         there is such a file, else as {@link #getFileFromDesignFolder(String, CytoSeqDesignFiles)}
	 */
	public static File getFileFromDesignFolder(String designFolder, CytoSeqDesignFiles fileType, String designName) {
		// The exact name is tried first: design "D1" with COVERED_FILE looks for "D1_Covered.bed".
		File named = new File(designFolder, designName + fileType.getFileExtension());
		return named.isFile() ? named : getFileFromDesignFolder(designFolder, fileType);
	}

	/**
	 * @return the first file of the design folder whose name has the kind's ending, or a file that does not exist
	 *         when there is none
	 */
	public static File getFileFromDesignFolder(String designFolder, CytoSeqDesignFiles fileType) {
		File[] files = designFolder == null ? null : new File(designFolder).listFiles();
		if (files != null) {
			// Sorting makes the pick repeatable when several files have the same ending.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().toLowerCase().endsWith(fileType.getFileExtension().toLowerCase())) {
					return file;
				}
			}
		}
		// This fallback, e.g. "<folder>/_Covered.bed", need not exist, so callers have to check.
		// With a null folder it is relative to the working directory.
		return new File(designFolder, fileType.getFileExtension());
	}

	/**
	 * @return the BED file of a track of the design (a name of {@link GPRDesign#getTrackNames()})
	 */
	public static String getPathForDesignColumnFile(String designID, String trackName) {
		// Built from the design id under the Designs folder, not from the design's saved folder
		// path. The file is not checked for existence.
		return new File(new File(getGPRDesignsFolder(), designID), trackName + ".bed").getAbsolutePath();
	}

	/**
	 * Checks, before a workflow is submitted, that the design ("name(build)") is in the library and its folder holds
	 * its files; tells the user if not.
	 *
	 * @param analysisType the analysis the workflow runs
	 */
	public static boolean validateDesignFilesForWorkflowSubmission(String designName, String analysisType) {
		// [0] is the name and [1] the build of "name(build)".
		String[] nameAndBuild = GenomeBuildUtil.getSplittedEntityName(designName);
		GPRDesign design = getDesignByName(nameAndBuild[0], nameAndBuild[1]);
		String folder = design == null ? null : design.getSavedFolderPath();
		String[] files = folder == null ? null : new File(folder).list();
		// A folder that exists but is empty counts as no folder.
		return PipelineUtil.validateFileForWorkflowSubmission(designName, files != null && files.length > 0 ? folder : null);
	}
}
