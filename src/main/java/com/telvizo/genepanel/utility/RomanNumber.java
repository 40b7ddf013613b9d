package com.telvizo.genepanel.utility;

/**
 * Roman numerals, which number the categories of a categorization
 * ("Category IV").
 */
public class RomanNumber {
	/**
	 * Values run from largest to smallest, and the subtractive pairs let the greedy loop build
	 * standard numerals: 1994 gives M, CM, XC, IV, which is "MCMXCIV".
	 */
	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };

	private static final String[] NUMERALS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	private RomanNumber() {
	}

	/**
	 * @return the Roman numeral of a number from 1 to 3999
	 */
	public static String getRomanNumber(int number) {
		// 3999 is the largest number, since there is no numeral above M.
		if (number < 1 || number > 3999) {
			throw new IllegalArgumentException("No Roman numeral for " + number);
		}
		StringBuilder result = new StringBuilder();
		int rest = number;
		for (int i = 0; i < VALUES.length; i++) {
			while (rest >= VALUES[i]) {
				result.append(NUMERALS[i]);
				rest -= VALUES[i];
			}
		}
		return result.toString();
	}
}
