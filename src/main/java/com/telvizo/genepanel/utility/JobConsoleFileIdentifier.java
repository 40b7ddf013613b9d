package com.telvizo.genepanel.utility;

/**
 * Names the properties of the job console (a bean of the Spring context) that list what the console shows of a
 * job: its information, its inputs, the steps of its analysis and their parameters.
 * <p>
 * One file, config/jobConsole.properties (bean "jobconsoleProp"), serves the jobs of every version and analysis
 * type: the lists that differ by analysis type are keyed there by the type's name ("&lt;type&gt;_FLAGS").
 */
public class JobConsoleFileIdentifier {

	/** The bean of the job console's properties. */
	public static final String JOB_CONSOLE_PROPERTIES = "jobconsoleProp";

	private JobConsoleFileIdentifier() {
	}

	/**
	 * @param version the version of SureCall that ran the job
	 * @param analysisType the analysis type of the job
	 * @return the name of the bean of the properties that the job console shows that job with
	 */
	public static String getFileNameForVersion(String version, String analysisType) {
		// Both arguments are ignored: one properties bean serves every version and analysis type,
		// and each analysis type finds its lists there by "<type>_FLAGS" keys.
		return JOB_CONSOLE_PROPERTIES;
	}
}
