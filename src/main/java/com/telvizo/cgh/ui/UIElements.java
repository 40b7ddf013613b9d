/*
 * Two string constants that name the menu bar and views elements.
 */
package com.telvizo.cgh.ui;

public interface UIElements {

    public static final String MENU_BAR = "Menubar";
    public static final String VIEWS = "Views";
}
