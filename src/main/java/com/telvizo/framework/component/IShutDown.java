package com.telvizo.framework.component;

/**
 * A component that has something to do when the program shuts down.
 */
public interface IShutDown {

	/**
	 * @return false to stop the shut down
	 */
	boolean shutDown();
}
