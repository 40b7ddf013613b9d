/*
 * Wraps the standard Swing check of whether a mouse event came from the right mouse button.
 */
package com.telvizo.genepanel.ui.utils;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Swing helpers.
 */
public class AgilentSwingUtil {

	public static boolean isMouseRightClickButton(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e);
	}
}
