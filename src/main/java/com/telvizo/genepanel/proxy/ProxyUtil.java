package com.telvizo.genepanel.proxy;

import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The proxy settings of the program (settings file PROXY_SETTINGS_FILE).
 */
public class ProxyUtil {

	private static Logger logger = Logger.getLogger(ProxyUtil.class.getName());

	private static final String[] PROTOCOLS = {"http", "https"};

	private static final String[] PROXY_VALUES = {"proxyHost", "proxyPort"};

	private static final int TIMEOUT_MILLIS = 10000;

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
		// A missing or non-"true" useProxy clears the proxy properties of both protocols.
		boolean useProxy = Boolean.parseBoolean(settings.get("useProxy"));
		for (String protocol : PROTOCOLS) {
			if (useProxy) {
				// System.setProperty rejects null, so a used proxy needs a saved host and port.
				System.setProperty(protocol + ".proxyHost", settings.get("proxyHost"));
				System.setProperty(protocol + ".proxyPort", settings.get("proxyPort"));
			} else {
				System.clearProperty(protocol + ".proxyHost");
				System.clearProperty(protocol + ".proxyPort");
			}
		}
		return settings;
	}

	/**
	 * Saves the proxy settings; the password is stored encrypted. When the proxy is used, host and port must be given.
	 *
	 * @return false, and nothing saved, when a value that the proxy needs is empty
	 */
	public static boolean setProxySetting(HashMap<String, String> settings) {
		Properties saved = PropertyFileReaderWriter.readFile("PROXY_SETTINGS_FILE");
		// Host and port are checked only when the proxy is used.
		if (Boolean.parseBoolean(settings.get("useProxy"))) {
			for (String key : PROXY_VALUES) {
				String value = settings.get(key);
				if (value == null || value.trim().isEmpty()) {
					return false;
				}
			}
		}
		Properties properties = new Properties();
		for (Map.Entry<String, String> entry : settings.entrySet()) {
			// Properties cannot hold null, so null values are not saved.
			if (entry.getValue() != null) {
				properties.setProperty(entry.getKey(), entry.getValue());
			}
		}
		String password = settings.get("proxyPassword");
		// A password equal to the saved one is the stored encrypted text coming back, so it is
		// kept as is. Only a new password is encrypted.
		if (password != null && !password.isEmpty() && !password.equals(saved.getProperty("proxyPassword"))) {
			properties.setProperty("proxyPassword", encryptPass(password));
		}
		PropertyFileReaderWriter.writeFile(properties, "PROXY_SETTINGS_FILE");
		// Applies the settings just written to the network properties.
		getSetProxySetting();
		return true;
	}

	/**
	 * @return the password encrypted for a settings file; empty for none
	 */
	public static String encryptPass(String password) {
		if (password == null || password.isEmpty()) {
			return "";
		}
		try {
			return Crypto.encrypt(password.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the password that {@link #encryptPass(String)} encrypted; empty for none
	 */
	public static String decryptPass(String encrypted) {
		if (encrypted == null || encrypted.isEmpty()) {
			return "";
		}
		try {
			// Text not written by encryptPass makes Crypto throw IllegalArgumentException.
			return Crypto.decrypt(encrypted.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Connects to the address, through the proxy when one is given.
	 *
	 * @return empty when the address answers, else what failed
	 */
	public static String checkNetworkConnection(Proxy proxy, String address) {
		try {
			URLConnection connection = proxy == null ? new URL(address).openConnection()
					: new URL(address).openConnection(proxy);
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.connect();
			// This forces the HTTP exchange. Any status code, error codes included, counts as an
			// answer.
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).getResponseCode();
			}
			return "";
		} catch (IOException e) {
			logger.error("Can't connect to " + address, e);
			return e.toString();
		}
	}
}
