package com.telvizo.genepanel.ui;

/**
 * Anchor of the files that ship with the import screens: they are found with ImportPanel.class.getResource(path).
 */
public class ImportPanel {
}
