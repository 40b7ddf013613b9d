package com.telvizo.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Properties of a sample, by name in name order.
 */
public class ExtendedTreeMap extends TreeMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public ExtendedTreeMap() {
	}

	/**
	 * @param source whose entries are copied
	 */
	public ExtendedTreeMap(Map<String, Object> source) {
		// Keys are kept in natural String order, case-sensitive, so "B" comes before "a". The
		// source's own order is not kept.
		super(source);
	}
}
