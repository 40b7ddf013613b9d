package com.telvizo.framework.command;

import org.apache.commons.chain.Context;

/**
 * Base of the workers: the job a command runs off the event thread.
 * A worker reports a failure with setErrorMsg; the command hands it on as "ERROR_MSG" of its context.
 */
public abstract class Work {

	/**
	 * CommandTask clears this before each run; a value left after doJob becomes the context's
	 * "ERROR_MSG".
	 */
	private String errorMsg;
	/**
	 * Set only while a CommandTask runs this worker, and null otherwise.
	 */
	private CommandTask commandTask;

	/**
	 * Does the job with the command's context.
	 * @param context the parameters of the caller; results are put back in it
	 * @return false when the job was not done
	 */
	public abstract boolean doJob(Context context);

	protected void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	void setCommandTask(CommandTask commandTask) {
		this.commandTask = commandTask;
	}

	/**
	 * Shows the progress dialog of the running command with this message.
	 */
	protected void setProgressBarMsg(String message) {
		// Outside a running command this does nothing.
		if (commandTask != null) {
			commandTask.showProgress(message);
		}
	}

	/**
	 * Hides the progress dialog of the running command, e.g. before a message box.
	 */
	protected void hideProgressDialog() {
		if (commandTask != null) {
			commandTask.hideProgress();
		}
	}
}
