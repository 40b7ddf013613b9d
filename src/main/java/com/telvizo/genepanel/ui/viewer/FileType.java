package com.telvizo.genepanel.ui.viewer;

/**
 * The kind of result file that the genome viewer opens for a job (command context key "FileType").
 */
public enum FileType {
	/**
	 * The only file kind the viewer is given.
	 */
	VCF
}
