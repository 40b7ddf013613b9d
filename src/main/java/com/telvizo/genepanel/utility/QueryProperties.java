package com.telvizo.genepanel.utility;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The SQL of the program, by name, from /db/queries.properties.
 */
public class QueryProperties {
	private static Logger objLogger = Logger.getLogger(QueryProperties.class.getName());

	private static final String QUERIES_FILE = "/db/queries.properties";

	private static Properties queries;

	private static synchronized Properties getQueries() {
		// This is loaded once. A missing file makes load fail on a null stream; that is logged and
		// leaves the set empty, so every query is null.
		if (queries == null) {
			queries = new Properties();
			try (InputStream in = QueryProperties.class.getResourceAsStream(QUERIES_FILE)) {
				queries.load(in);
			} catch (IOException | NullPointerException e) {
				objLogger.error("Can't read " + QUERIES_FILE, e);
			}
		}
		return queries;
	}

	/** The query of that name, or null. */
	public static String getQuery(String name) {
		return getQueries().getProperty(name);
	}

	/** The query of that name with its {0}, {1}, ... placeholders filled by the arguments. */
	public static String applyPattern(String name, Object[] arguments) {
		// MessageFormat rules apply: a single quote starts quoted text, so a literal quote in the
		// SQL is written as two quotes.
		return MessageFormat.format(getQuery(name), arguments);
	}
}
