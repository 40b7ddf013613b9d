package com.telvizo.genepanel.utility;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

import org.apache.log4j.Logger;

/**
 * Notice of SureCall in the system tray (e.g. when the database can't be
 * reached); logged where the desktop has no tray.
 */
public class SystemTrayIcon {
	private static Logger objLogger = Logger.getLogger(SystemTrayIcon.class.getName());

	public void displaySytemTray(String caption, String text) {
		// Logged first, so the notice is kept where there is no tray or adding the icon fails.
		objLogger.error(caption + ": " + text);
		if (!SystemTray.isSupported()) {
			return;
		}
		// A blank transparent 16x16 image, since TrayIcon needs one. Each call adds an icon of its
		// own.
		Image image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		TrayIcon trayIcon = new TrayIcon(image, caption);
		trayIcon.setImageAutoSize(true);
		try {
			SystemTray.getSystemTray().add(trayIcon);
			trayIcon.displayMessage(caption, text, TrayIcon.MessageType.ERROR);
		} catch (AWTException e) {
			objLogger.warn("No tray icon", e);
		}
	}
}
