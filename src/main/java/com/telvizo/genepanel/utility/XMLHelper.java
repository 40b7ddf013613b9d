package com.telvizo.genepanel.utility;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the XML settings files of SureCall (e.g. the help menu).
 */
public class XMLHelper {
	private static Logger objLogger = Logger.getLogger(XMLHelper.class.getName());

	private XMLHelper() {
	}

	/**
	 * @return the root element of the XML of the stream (which is closed), or
	 *         null if the stream is null or not XML
	 */
	public static Element getRootElement(InputStream stream) {
		if (stream == null) {
			return null;
		}
		// Closes the caller's stream in every case, whether or not the XML parses.
		try (InputStream in = stream) {
			return new SAXBuilder().build(in).getRootElement();
		} catch (JDOMException | IOException e) {
			// Parse and read errors give null, like a null stream, so callers must check for null.
			objLogger.error("Can't read XML", e);
			return null;
		}
	}
}
