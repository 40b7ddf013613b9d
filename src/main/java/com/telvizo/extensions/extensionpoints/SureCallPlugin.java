package com.telvizo.extensions.extensionpoints;

import java.util.Map;

/**
 * A plug-in of SureCall: an action offered in the menus of the screens (e.g. the right click on a sample of the
 * review table), registered with the {@link com.telvizo.pluginmanager.SureCallPluginManager} under its type.
 */
public interface SureCallPlugin {

	/** The name of the plug-in, for the log. */
	String getPluginName();

	/** The text of its menu item. */
	String getPluginDisplayName();

	/**
	 * Runs the plug-in on the data of the caller (e.g. FILE_PATH: the VCF file of the sample).
	 *
	 * @return its result: ERROR_CODE when it failed, else URL_STRING (a page to open) and/or FILE_PATH (a file it
	 *         wrote); null when it has nothing to return
	 */
	Map execute(Map inputData);
}
