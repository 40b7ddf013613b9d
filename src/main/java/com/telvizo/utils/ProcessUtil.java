package com.telvizo.utils;

import java.io.IOException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Starts the outside programs (aligners, tools) that SureCall runs.
 */
public class ProcessUtil {
	private static Logger objLogger = Logger.getLogger(ProcessUtil.class.getName());

	private ProcessUtil() {
	}

	/**
	 * @param command the program and its arguments
	 * @return the started process; its output and error streams are the
	 *         caller's to read
	 */
	public static Process startProcess(String[] command) throws IOException {
		objLogger.debug("Starting " + Arrays.toString(command));
		// It runs in this process's working directory and environment. When neither stream is
		// read, the child can stall once a pipe fills.
		return new ProcessBuilder(command).start();
	}
}
