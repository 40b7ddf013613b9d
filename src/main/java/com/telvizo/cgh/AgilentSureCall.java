package com.telvizo.cgh;

/**
 * <p>
 * Simple front-end class for launching startup class.
 * </p>
 */
public class AgilentSureCall {

	/**
	 * Delegates straight to Main.main, passing the command-line arguments unchanged.
	 */
	public static void main(String[] args) {
		Main.main(args);
	}

}
