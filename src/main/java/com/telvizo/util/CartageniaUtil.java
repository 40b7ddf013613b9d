package com.telvizo.util;

import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The settings of the connection to Cartagenia Bench (settings file CARTAGENIA_CONFIG_FILE on the class path, which
 * the Cartagenia settings screen writes back): the client file's CLIENT_KEY, CLIENT_SECRET and BENCH_AUTH_URL, the
 * USERNAME, the PASSWORD (encrypted by Crypto) and AUTO_UPLOAD_ON_SIGN_OFF.
 */
public class CartageniaUtil {
	private static Logger objLogger = Logger.getLogger(CartageniaUtil.class.getName());

	private static Properties properties;

	/**
	 * @return the settings, read once; the screen changes and saves this same object
	 */
	public static synchronized Properties getProperties() {
		// Read only on the first call, under the class lock. Later calls never read the file
		// again, even when the first read failed.
		if (properties == null) {
			properties = new Properties();
			String path = PropertyFileReaderWriter.getApplicationProperty("CARTAGENIA_CONFIG_FILE");
			try (InputStream in = CartageniaUtil.class.getResourceAsStream(path)) {
				// A missing file leaves the settings empty instead of failing.
				if (in != null) {
					properties.load(in);
				}
			} catch (IOException e) {
				objLogger.error("Can't read " + path, e);
			}
		}
		return properties;
	}
}
