/*
 * Mixin for KeyEventDispatcher implementations that maps keys to action names using a hot-key
 * Properties bean from the Spring context. It registers and removes the dispatcher with the
 * current keyboard focus manager. Both constants are evaluated once, when the interface is
 * initialised, so the Spring context must be ready by then.
 */
package com.telvizo.genepanel.ui.wfpanel.listener;

import com.telvizo.framework.main.MainApp;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Properties;

public interface HotKeyListener extends KeyEventDispatcher
{
	
	public static Properties sureCallHotKey =  (Properties) MainApp.getSpringAppContext().getBean("sureCallHotKey");
	public static  KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
	default String getActionForHotKey(String key)
	{
		Object obj = sureCallHotKey.get(key);
		// An unmapped key gives an empty string, not null.
		return obj == null ? "" : obj.toString();
	}
	
	
	/**
	 * Registering the same instance twice adds it twice; removeHotKeyListener removes this same
	 * instance.
	 */
	default void setHotKeyListener()
	{
		keyManager.addKeyEventDispatcher(this);
	}
	
	default void removeHotKeyListener()
	{
		keyManager.removeKeyEventDispatcher(this);
	}
	
	default boolean isKeyModifiers( KeyEvent e)
	{
		// True only when the key code is a bare modifier key, such as Ctrl pressed alone; for
		// Ctrl+S the code is S, so it is false.
		return (e.getKeyCode() == KeyEvent.VK_CONTROL ||
                e.getKeyCode() == KeyEvent.VK_SHIFT ||
                e.getKeyCode() == KeyEvent.VK_ALT ||
                e.getKeyCode() == KeyEvent.VK_META);	
	}
}
