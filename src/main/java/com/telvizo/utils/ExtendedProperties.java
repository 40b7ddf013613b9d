package com.telvizo.utils;

import java.util.Properties;

/**
 * Parameter map of an analysis method: properties whose copy is a map of its
 * own (not a view on defaults, as Properties(Properties) gives).
 */
public class ExtendedProperties extends Properties {
	private static final long serialVersionUID = 1L;

	public ExtendedProperties() {
	}

	/**
	 * @param source whose entries are copied
	 */
	public ExtendedProperties(Properties source) {
		if (source != null) {
			putAll(source);
		}
	}

	/**
	 * Keeps a flag put as a Boolean, or an index put as an Integer (a combo box's choice), as its text, as the readers
	 * of the parameters cast each value to String.
	 */
	@Override
	public synchronized Object put(Object key, Object value) {
		// Only Boolean and Integer are turned into text: put("x", true) stores "true" and put("i",
		// 2) stores "2". Other non-String values are kept as they are.
		return super.put(key, value instanceof Boolean || value instanceof Integer ? value.toString() : value);
	}
}
