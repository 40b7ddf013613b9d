package com.telvizo.genepanel.ui.viewer;

/**
 * The genome display of the viewer, handed to the export of the viewer (command context key "viewer"), which saves
 * it as a picture.
 */
public interface IGenomeDisplay {
}
