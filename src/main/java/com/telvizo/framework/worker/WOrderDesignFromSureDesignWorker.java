/*
 * Opens the web page for ordering a design in the default browser, filling the design ID and
 * genome build from the context into a URL template read from a config file.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.utility.BrowserLauncher;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.chain.Context;

public class WOrderDesignFromSureDesignWorker extends Work {
	@Override
	public boolean doJob(Context context) {
		try {
			final Properties suredesignProps = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");
			String sdURL = suredesignProps.getProperty("SUREDESIGN_ORDER_DESIGN_URL");
			// replaceAll treats the replacement as a regex replacement, so "$" or "\" in the ID or
			// build are interpreted specially.
			sdURL = sdURL.replaceAll("<ID>", (String)context.get("DESIGN_ID_KEY"));
			sdURL = sdURL.replaceAll("<BUILD_VERSION>", (String)context.get("GENOME_BUILD"));

			BrowserLauncher.openURL(sdURL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

}
