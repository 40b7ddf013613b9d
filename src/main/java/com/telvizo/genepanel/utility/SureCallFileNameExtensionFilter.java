package com.telvizo.genepanel.utility;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of files by extension. Unlike Swing's
 * FileNameExtensionFilter, an extension may have dots of its own
 * ("fastq.gz"), as the sequencing files do.
 */
public class SureCallFileNameExtensionFilter extends FileFilter {
	private final String description;

	private final String[] extensions;

	/**
	 * @param extensions without the leading dot, e.g. "bam", "fastq.gz"
	 */
	public SureCallFileNameExtensionFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			// Stored lower case with a leading dot, so "BAM" and ".bam" both become ".bam",
			// matching the lower-cased file names in accept.
			String extension = extensions[i].trim().toLowerCase();
			this.extensions[i] = extension.startsWith(".") ? extension : "." + extension;
		}
	}

	@Override
	public boolean accept(File file) {
		// Folders always pass so the chooser can still open them.
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			// Suffix match including the dot: ".fastq.gz" accepts "s1.fastq.gz" but not
			// "s1fastq.gz".
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
