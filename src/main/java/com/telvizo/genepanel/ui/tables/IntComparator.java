package com.telvizo.genepanel.ui.tables;

import java.util.Comparator;

/**
 * Orders the cells of a number column by their value, not by their text.
 */
public class IntComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		try {
			// Cells are trimmed first, so " 9" sorts before "10".
			return Integer.compare(Integer.parseInt(o1.toString().trim()), Integer.parseInt(o2.toString().trim()));
		} catch (NumberFormatException e) {
			// If either cell is not an integer, both are compared as text, so "10" sorts before
			// "9".
			return o1.toString().compareTo(o2.toString());
		}
	}
}
