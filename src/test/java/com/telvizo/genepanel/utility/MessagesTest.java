/*
 * Checks message lookup: named patterns are filled with their arguments, and unknown keys come
 * back as '!key!' from the numeric lookup or as null from the lookup by name.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessagesTest {
	@Test
	public void patternIsFilledAndItsQuotesUndone() {
		// The pattern's quoting is undone, so the apostrophe in "can't" comes out as a single
		// character.
		assertEquals("The files of Exons(hg19) can't be found or read. Check the common storage, or import Exons(hg19) again.",
				Messages.applyPattern("FILES_NOT_ACCESSIBLE_FOR_WORKFLOW", new Object[] { "Exons(hg19)" }));
	}

	@Test
	public void missingKeyIsMarkedOrNull() {
		assertEquals("!999999!", Messages.getMessage(999999));
		assertNull(Messages.getMessagesOrNull("NO_SUCH_KEY"));
	}
}
