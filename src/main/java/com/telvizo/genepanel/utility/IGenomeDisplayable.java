package com.telvizo.genepanel.utility;

/**
 * An object shown by its display name, e.g. in the trees.
 */
public interface IGenomeDisplayable {

	/**
	 * The name the object is shown by; the trees list the object under this text.
	 */
	String getDisplayName();
}
