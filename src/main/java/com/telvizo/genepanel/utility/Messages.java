package com.telvizo.genepanel.utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Texts of the program, read from the bundle "messages" (messages.properties
 * at the class-path root). Numeric ids are keys of the bundle: id 150758 is
 * key "150758".
 */
public class Messages {
	private static Logger objLogger = Logger.getLogger(Messages.class.getName());

	private static final String BUNDLE_NAME = "messages";

	/**
	 * Loaded when the class is first used; without a "messages" bundle on the class path,
	 * getBundle throws MissingResourceException and the class cannot be initialised.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the text of the key, or "!key!" (logged) when the bundle lacks it
	 */
	public static String getMessage(String key) {
		String text = getMessagesOrNull(key);
		if (text == null) {
			objLogger.warn("No text for message key " + key);
			// The key is shown between '!' marks rather than failing, so a missing text is visible
			// in the interface without an exception.
			return '!' + key + '!';
		}
		return text;
	}

	public static String getMessage(int id) {
		return getMessage(String.valueOf(id));
	}

	/**
	 * @return the text of the key, or null when the bundle lacks it
	 */
	public static String getMessagesOrNull(String key) {
		// ResourceBundle.getString throws NullPointerException on a null key, so a null key is
		// answered as a missing text instead.
		if (key == null) {
			return null;
		}
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getErrorMessage(int errorCode) {
		return getMessage(errorCode);
	}

	/**
	 * Text of the id with its {0}, {1}, ... placeholders filled by the arguments.
	 */
	public static String applyPattern(int id, Object[] arguments) {
		return applyPattern(String.valueOf(id), arguments);
	}

	/**
	 * Text of the key with its {0}, {1}, ... placeholders filled by the arguments.
	 */
	public static String applyPattern(String key, Object[] arguments) {
		// A missing key formats "!key!", which has no placeholders, so the arguments are dropped.
		// MessageFormat reads a single quote as an escape, so texts need '' for an apostrophe.
		return MessageFormat.format(getMessage(key), arguments);
	}

	/**
	 * @see #applyPattern(int, Object[])
	 */
	public static String getMessage(int id, Object[] arguments) {
		return applyPattern(id, arguments);
	}
}
