package com.telvizo.genepanel.utility;

import java.util.Properties;

/**
 * The job context of a job of an earlier SureCall version (jobContext.properties in its job folder), read as
 * properties.
 */
public class JobContextProperties extends Properties {
	/**
	 * Properties is Serializable; this fixes the stream version of the subclass.
	 */
	private static final long serialVersionUID = 1L;
}
