package com.telvizo.genepanel.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Date formats of SureCall. Formats are English (month names such as "Jan"),
 * whatever the user's locale, so that dates written in job files read back.
 */
public class GenePanelDateUtil {
	private static Logger objLogger = Logger.getLogger(GenePanelDateUtil.class.getName());

	/** Format of the dates that SureCall shows and keeps (job times, time stamps). */
	public static final String DEFAULT_DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";

	private GenePanelDateUtil() {
	}

	/**
	 * Each call builds a new format, because SimpleDateFormat is not thread-safe. Callers may keep
	 * or change the one they get.
	 */
	public static SimpleDateFormat getDateFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		// Parsing is strict: "32-Jan-2020 10:00:00" fails instead of rolling over into February.
		format.setLenient(false);
		return format;
	}

	public static SimpleDateFormat getDefaultDateFormat() {
		return getDateFormat(DEFAULT_DATE_FORMAT);
	}

	/**
	 * Rewrites a date from one format to another.
	 *
	 * @param keepIfInvalid whether a date that does not match the source
	 *            format comes back unchanged (else null)
	 * @return the date in the target format
	 */
	public static Object changeDateFormat(String fromPattern, String toPattern, String date, boolean keepIfInvalid) {
		try {
			// Only the start of the text has to match the source format. Text after a matching
			// date is dropped. The result is a String, or null when the date is invalid and
			// keepIfInvalid is false.
			return getDateFormat(toPattern).format(getDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			objLogger.warn("Not a date of format " + fromPattern + ": " + date);
			return keepIfInvalid ? date : null;
		}
	}
}
