package com.telvizo.genepanel.help;

import com.telvizo.genepanel.utility.BrowserLauncher;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Opens the user guide (help/WebHelp/index.htm under the program's directory) in the browser.
 */
public class HelpEngine {

	private static Logger objLogger = Logger.getLogger(HelpEngine.class.getName());

	private static HelpEngine instance;

	private HelpEngine() {
	}

	public static synchronized HelpEngine getInstance() {
		if (instance == null) {
			instance = new HelpEngine();
		}
		return instance;
	}

	/**
	 * @param topic the screen asking for help, as the index path of its tabs (e.g. "2|1")
	 */
	public static void openHelp(String topic) throws IOException {
		// The topic is only logged; the guide always opens at its index.
		objLogger.debug("Help asked on screen " + topic);
		// The path is resolved against the working directory the program was started in.
		File index = new File(System.getProperty("user.dir"), "help/WebHelp/index.htm");
		BrowserLauncher.openURL(index.toURI().toString());
	}
}
