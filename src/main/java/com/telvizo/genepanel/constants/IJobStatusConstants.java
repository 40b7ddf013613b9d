package com.telvizo.genepanel.constants;

/**
 * Statuses of a job as the review table shows them; they are the statuses
 * that the job tables keep.
 */
public interface IJobStatusConstants {
	/**
	 * These texts are both shown and stored, so changing one stops matching rows already saved.
	 */
	String WAITING_RENDERABLE = "Waiting";

	String STARTING_RENDERABLE = "Starting";

	String RUNNING_RENDERABLE = "Running";

	/**
	 * The constant name is spelled ANALYSED, but its text is "Analyzed".
	 */
	String ANALYSED_RENDERABLE = "Analyzed";

	String FAILED_RENDERABLE = "Failed";

	String ABORTED_RENDERABLE = "Aborted";

	String REVIEWED_RENDERABLE = "Reviewed";

	String SIGNED_OFF_RENDERABLE = "Signed Off";

	String CHECKED_OUT_RENDERABLE = "Checked Out";

	String CHECKED_IN_RENDERABLE = "Checked In";
}
