package com.telvizo.genepanel.sorter;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders dates and times, earliest first (bean "DateSorter").
 */
public class DateTimeSorter implements Comparator<Date> {

	@Override
	public int compare(Date source, Date target) {
		// Neither date may be null.
		return source.compareTo(target);
	}
}
