package com.telvizo.genepanel.utility;

/**
 * Thrown when a data file of SureCall (design, track, reference, ...) can't be
 * found or read.
 */
public class SCDataNotAccessibleException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * This carries only a message; no cause is kept.
	 */
	public SCDataNotAccessibleException(String message) {
		super(message);
	}
}
