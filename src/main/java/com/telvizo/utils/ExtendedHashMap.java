package com.telvizo.utils;

import java.util.HashMap;

/**
 * Properties of a job or of a design of a sample, by name.
 */
public class ExtendedHashMap extends HashMap<String, Object> {
	/**
	 * Fixed, so that a serialized map stays readable as long as the class adds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
