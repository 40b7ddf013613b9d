package com.telvizo.cgh.ui.components;

/**
 * Anchor of the program's icons: images are loaded with GPRIcon.class.getResource(path).
 */
public class GPRIcon {
}
