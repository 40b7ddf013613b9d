package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The files that the analysis pipeline needs before it runs the samples of a workflow (bean "refCheck"): under
 * NAME_FILE_CHECK (NAME a sequencing platform, aligner, analysis type or genome build, upper case, blanks as '_') a
 * comma-separated list of files, resolved as GenePanelUtil.checkForRefFiles resolves them. The platform keys
 * ("ILLUMINA", "Ion Torrent") hold the platform names that the sample tables show.
 */
public class RefCheckValidation extends Properties {

	private static final long serialVersionUID = 1L;

	private String refCheckErrorMessage = "";

	public RefCheckValidation(Properties values) {
		// The entries are copied once; later changes to the given settings are not seen.
		putAll(values);
	}

	/**
	 * Checks the files of each platform, aligner, the analysis type and each genome build of the wizard's samples.
	 *
	 * @return false when a file is missing; {@link #getRefCheckErrorMessage()} then names them
	 */
	public boolean validate(List<String> platforms, List<String> aligners, String analysisType, List<String> genomeBuilds) {
		List<String> names = new ArrayList<String>();
		names.addAll(platforms);
		names.addAll(aligners);
		names.add(analysisType);
		names.addAll(genomeBuilds);
		StringBuilder message = new StringBuilder();
		for (String name : names) {
			// For example, "Ion Torrent" gives the key "ION_TORRENT_FILE_CHECK". A null name, such
			// as an unset analysis type, is skipped.
			String key = name == null ? null : name.trim().toUpperCase().replace(' ', '_') + "_FILE_CHECK";
			// A name with no entry has no files to check and passes.
			if (key == null || getProperty(key) == null) {
				continue;
			}
			String missingFiles = GenePanelUtil.checkForRefFiles(key).trim();
			if (!missingFiles.isEmpty()) {
				message.append(Messages.applyPattern(150810, new String[] { name, missingFiles })).append("\n");
			}
		}
		// This is replaced on each call, so it only describes the last check.
		refCheckErrorMessage = message.toString();
		// True only when no name reported missing files.
		return refCheckErrorMessage.isEmpty();
	}

	/**
	 * @return the missing files that the last {@link #validate} found, one line a platform, aligner, type or build
	 */
	public String getRefCheckErrorMessage() {
		return refCheckErrorMessage;
	}
}
