package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Starts the helper processes of SureCall (the analysis pipeline, the data download, the software updater, system
 * commands) and reads their settings from the job executor settings file (JOB_EXECUTOR_PROPERTY_FILE).
 */
public class ProcessCreator {
	private static Logger objLogger = Logger.getLogger(ProcessCreator.class.getName());

	/** The process that {@link #startProcess} started last. */
	static Process lastStartedProcess;

	/**
	 * @return the setting of the job executor settings file, with ${user.home} and other system properties expanded,
	 *         or null
	 */
	public static String getProcessProperty(String key) {
		String value = PropertyFileReaderWriter.readFile("JOB_EXECUTOR_PROPERTY_FILE").getProperty(key);
		return value == null ? null : PipelineUtil.expand(value);
	}

	/**
	 * Starts the command in the working folder; its output goes to this program's output.
	 *
	 * @param waitForEnd
	 *            wait for the process and report whether it ended without error
	 * @return true when the process started (and, when waited for, ended with exit code 0)
	 */
	public static boolean startProcess(ArrayList<String> arguments, String workingDir, boolean waitForEnd) {
		List<String> command = new ArrayList<String>();
		for (String argument : arguments) {
			if (argument != null && !argument.trim().isEmpty()) {
				command.add(argument.trim());
			}
		}
		ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
		if (workingDir != null) {
			builder.directory(new File(workingDir));
		}
		try {
			objLogger.info("Starting " + command);
			Process process = builder.start();
			lastStartedProcess = process;
			return !waitForEnd || process.waitFor() == 0;
		} catch (IOException e) {
			objLogger.error("Cannot start " + command, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return false;
	}

	private static Process startCommand(String command) throws IOException {
		String[] shell = System.getProperty("os.name").toLowerCase().startsWith("windows")
				? new String[] { "cmd", "/c", command } : new String[] { "sh", "-c", command };
		return new ProcessBuilder(shell).start();
	}

	/**
	 * Runs a system command (sharing a folder), given as its argument list, and waits for it.
	 *
	 * @return true when it ended with exit code 0
	 */
	public static boolean startProcessWithFullUAC(String... command) {
		try {
			Process process = new ProcessBuilder(command).start();
			process.getInputStream().transferTo(System.out);
			return process.waitFor() == 0;
		} catch (IOException e) {
			objLogger.error("Cannot run " + String.join(" ", command), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return false;
	}

	/**
	 * Runs a system command that inspects the common storage.
	 *
	 * @return its output ("STD_INPUT") and error output ("STD_ERROR")
	 */
	public static Map<String, BufferedReader> startCommonStorageProcess(String command) throws IOException {
		Process process = startCommand(command);
		Map<String, BufferedReader> result = new HashMap<String, BufferedReader>();
		result.put("STD_INPUT", new BufferedReader(new InputStreamReader(process.getInputStream())));
		result.put("STD_ERROR", new BufferedReader(new InputStreamReader(process.getErrorStream())));
		return result;
	}
}
