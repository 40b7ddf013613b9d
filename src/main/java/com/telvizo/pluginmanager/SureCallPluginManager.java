package com.telvizo.pluginmanager;

import com.telvizo.extensions.extensionpoints.SureCallPlugin;
import com.telvizo.framework.main.MainApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-ins of the program by type (e.g. "SampleReviewTableRightClick"): the map of the bean
 * "sureCallPluginManager" registers them. None ship with the program.
 */
public class SureCallPluginManager {

	/**
	 * Plug-ins by type. Spring replaces the map through setPlugins.
	 */
	private Map<String, List<SureCallPlugin>> plugins = new HashMap<String, List<SureCallPlugin>>();

	/**
	 * @return the plug-in manager of the program, the bean of the Spring context
	 */
	public static SureCallPluginManager getApplicationPluginManagerUtil() {
		// Looks the bean up on every call, so MainApp's Spring context must already exist.
		return (SureCallPluginManager) MainApp.getSpringAppContext().getBean("sureCallPluginManager");
	}

	/**
	 * @return the plug-ins registered under the type, none if there are none
	 */
	public static Collection<SureCallPlugin> getPluginsByType(String type) {
		List<SureCallPlugin> ofType = getApplicationPluginManagerUtil().plugins.get(type);
		// An unknown type gives a new empty list. A known type gives the registered list itself,
		// so changing the result changes the registry.
		return ofType == null ? new ArrayList<SureCallPlugin>() : ofType;
	}

	public void setPlugins(Map<String, List<SureCallPlugin>> plugins) {
		this.plugins = plugins;
	}
}
