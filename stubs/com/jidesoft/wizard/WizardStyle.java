// Stand-in for JIDE's commercial WizardStyle (not served by any registry): JIDE's choice of wizard looks.
// The stand-in WizardDialog has one look, so there is nothing to choose or install.
package com.jidesoft.wizard;

public class WizardStyle {

	public static void setStyle(int style) {
	}

	public static void getDefaults() {
	}
}
