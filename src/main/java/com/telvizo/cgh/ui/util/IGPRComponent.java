package com.telvizo.cgh.ui.util;

import java.awt.Component;

/**
 * The common look and cursor handling of the program's components.
 */
public interface IGPRComponent {

	/**
	 * Cursor of the component: busy, hand or the default.
	 */
	void setBusyCursor();

	void setHandCursor();

	void setDefaultCursor();

	/**
	 * @param stylePath the look-and-feel style, e.g. ":bizlaf:Standard"
	 */
	void setStyle(String stylePath);

	void setCustomStyle();

	/**
	 * @param property 1: sub heading style, 2: black text
	 */
	void setComponentProperties(Component component, int property);
}
