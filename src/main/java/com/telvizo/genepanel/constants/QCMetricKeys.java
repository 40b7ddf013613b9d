package com.telvizo.genepanel.constants;

/**
 * Separators of the QC metric texts and of the tools' version lines.
 */
public interface QCMetricKeys {
	/** Ends the version number in a version line ("version: 0.7.17-r1188"). */
	String DASH = "-";
}
