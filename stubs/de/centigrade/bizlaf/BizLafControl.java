// Stand-in for Centigrade's BizLafControl (not served by any registry): get().setStyle(component, style)
// keeps the style name as a client property of the component; no look and feel is rebuilt.
package de.centigrade.bizlaf;

import javax.swing.JComponent;

public class BizLafControl {

	/** Client property that holds the style name. */
	private static final String STYLE_PROPERTY = "de.centigrade.style";
	private static final BizLafControl INSTANCE = new BizLafControl();

	public static BizLafControl get() {
		return INSTANCE;
	}

	public void setStyle(JComponent component, String style) {
		component.putClientProperty(STYLE_PROPERTY, style);
	}
}
