/*
 * Checks date reformatting: month names in the output stay English under a German default locale,
 * and an unparsable input is returned unchanged or as null, depending on the last argument.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class GenePanelDateUtilTest {
	@Test
	public void stepTimeIsShownInEnglishWhateverTheLocale() {
		Locale locale = Locale.getDefault();
		// The default locale is restored in finally, so later tests are not affected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("05-Mar-2021 14:07:09",
					GenePanelDateUtil.changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy HH:mm:ss", "2021-03-05 14:07:09", true));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void invalidDateIsKeptOrDropped() {
		// Month 13 and day 45 are rejected rather than rolled over, so the input comes back as it
		// was.
		assertEquals("2021-13-45 00:00:00",
				GenePanelDateUtil.changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy", "2021-13-45 00:00:00", true));
		assertNull(GenePanelDateUtil.changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy", "yesterday", false));
	}
}
