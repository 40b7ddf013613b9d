/*
 * Stand-in for the JDK's Windows look and feel, which the JDKs of other systems lack and which JIDE's StyledLabel UI
 * (jide-oss) tests for while it paints. It is never installed, so that test is false and the label paints as usual.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Inherits Metal's name and ID, unlike the JDK's class, which reports Windows.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	public static boolean isMnemonicHidden() {
		return true;
	}
}
