package com.telvizo.cgh.ui.util;

import java.awt.Font;

/**
 * The program's fonts.
 */
public class GPRFontUtil {

	/** Font of table headers. */
	public static final Font HEADER = new Font(Font.DIALOG, Font.BOLD, 12);

	/** Font of titled panel borders. */
	public static final Font PANEL_HEADER = new Font(Font.DIALOG, Font.BOLD, 13);
}
