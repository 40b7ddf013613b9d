package com.telvizo.genepanel.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label whose text flashes red while it is on screen, to draw the eye to a warning.
 */
public class FlashingLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private final Timer timer;

	public FlashingLabel(String text) {
		super(text);
		// The colour is taken before any flash, so each second tick restores it.
		final Color normal = getForeground();
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setForeground(Color.RED.equals(getForeground()) ? normal : Color.RED);
			}
		});
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The timer runs only while the label is displayable. It toggles every 500 ms, a full
		// cycle each second.
		timer.start();
	}

	@Override
	public void removeNotify() {
		// Stopped before removal, so no tick repaints a label that is off screen.
		timer.stop();
		super.removeNotify();
	}
}
