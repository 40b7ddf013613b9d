package com.telvizo.framework.component;

/**
 * A screen of a left (tree) pane and a right (details) pane sharing one dirty state and one row of buttons.
 */
public interface IRightPaneLeftPaneContainer {

	/**
	 * There is one flag for both panes, so marking either pane dirty marks the whole screen.
	 */
	boolean isbPageDirty();

	void setbPageDirty(boolean bPageDirty);

	/**
	 * Enables or disables the button of that text or command.
	 */
	void enableDisableButton(String buttonName, Boolean state);
}
