package com.telvizo.genepanel.utility;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The splash window shown while SureCall starts. The constructor shows the
 * image in the middle of the screen for {@link #SHOW_MILLIS} and closes it, so
 * it runs in a thread of its own.
 */
public class SplashScreen extends JWindow {
	private static final long serialVersionUID = 1L;

	public static final long SHOW_MILLIS = 3000L;

	public SplashScreen(Frame owner, ImageIcon image) throws InterruptedException {
		super(owner);
		getContentPane().add(new JLabel(image));
		pack();
		setLocationRelativeTo(null);
		// Shown on the event thread. The calling thread then sleeps, so it must not be the event
		// thread or the window would never paint.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(true);
			}
		});
		// The window is disposed even when the sleep is interrupted. The InterruptedException
		// still reaches the caller.
		try {
			Thread.sleep(SHOW_MILLIS);
		} finally {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dispose();
				}
			});
		}
	}
}
