package com.telvizo.genepanel.constants;

/**
 * Keys of the command contexts that the workers share.
 */
public interface Keys {
	/** The samples chosen for a job (a list of their panels or data files). */
	String MULTIPLE_SAMPLE_LIST = "MULTIPLE_SAMPLE_LIST";
}
