package com.telvizo.genepanel.utility;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

/**
 * Opens a web address in the user's browser, or a file or folder (given by
 * its path or a file: address) in the desktop's program for it.
 */
public class BrowserLauncher {
	private static Logger objLogger = Logger.getLogger(BrowserLauncher.class.getName());

	private BrowserLauncher() {
	}

	public static void openURL(String url) throws IOException {
		if (url == null || url.trim().isEmpty()) {
			throw new IOException("No address to open");
		}
		String address = url.trim();
		if (!Desktop.isDesktopSupported()) {
			throw new IOException("No desktop to open " + address);
		}
		Desktop desktop = Desktop.getDesktop();
		File file = new File(address.startsWith("file://") ? address.substring("file://".length()) : address);
		// An existing path always goes to the desktop's program for it, and is never sent to the
		// browser.
		if (file.exists()) {
			objLogger.debug("Opening file " + file);
			desktop.open(file);
			return;
		}
		if (!desktop.isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser to open " + address);
		}
		try {
			objLogger.debug("Browsing " + address);
			desktop.browse(new URI(address));
		} catch (URISyntaxException e) {
			// A malformed address is wrapped, so callers catch only IOException.
			throw new IOException("Not an address: " + address, e);
		}
	}
}
