package com.telvizo.framework.command;

/**
 * Action run on the event thread once a command has finished.
 */
public interface PostCommandAction {

	/**
	 * CommandTask ignores the returned value.
	 */
	boolean execute();
}
