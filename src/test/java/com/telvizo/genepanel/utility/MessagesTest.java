package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessagesTest {
	@Test
	public void textOfAKeyComesFromTheBundle() {
		assertEquals("Getting started with SureCall", Messages.getMessage("VIDEO_GETTING_STARTED"));
	}

	@Test
	public void missingKeyIsMarkedOrNull() {
		assertEquals("!999999!", Messages.getMessage(999999));
		assertNull(Messages.getMessagesOrNull("NO_SUCH_KEY"));
	}
}
