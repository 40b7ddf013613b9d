package com.telvizo.genepanel.proxy;

import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.util.HashMap;
import java.util.Properties;

/**
 * The proxy settings of the program (settings file PROXY_SETTINGS_FILE).
 */
public class ProxyUtil {

	private static final String[] PROTOCOLS = {"http", "https"};

	/**
	 * Reads the saved proxy settings and sets the Java network properties from them.
	 *
	 * @return the saved settings (useProxy, proxyHost, proxyPort, ...); empty when none are saved
	 */
	public static HashMap<String, String> getSetProxySetting() {
		HashMap<String, String> settings = new HashMap<String, String>();
		Properties saved = PropertyFileReaderWriter.readFile("PROXY_SETTINGS_FILE");
		for (String key : saved.stringPropertyNames()) {
			settings.put(key, saved.getProperty(key));
		}
		boolean useProxy = Boolean.parseBoolean(settings.get("useProxy"));
		for (String protocol : PROTOCOLS) {
			if (useProxy) {
				System.setProperty(protocol + ".proxyHost", settings.get("proxyHost"));
				System.setProperty(protocol + ".proxyPort", settings.get("proxyPort"));
			} else {
				System.clearProperty(protocol + ".proxyHost");
				System.clearProperty(protocol + ".proxyPort");
			}
		}
		return settings;
	}
}
