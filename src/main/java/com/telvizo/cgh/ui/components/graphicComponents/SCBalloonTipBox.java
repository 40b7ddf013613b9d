package com.telvizo.cgh.ui.components.graphicComponents;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A balloon tip: a note shown just below a component for a while.
 */
public class SCBalloonTipBox {

	/** Milliseconds a balloon tip stays. */
	public static final int DEFAULT_DELAY_FOR_BALLOON_TIP = 5000;

	private final JComponent anchor;
	private final JLabel tip;
	private final int delay;

	/**
	 * @param type 1 error, 2 information, 3 warning
	 * @param delay milliseconds the tip stays
	 */
	public SCBalloonTipBox(JComponent anchor, String text, int type, int delay) {
		this.anchor = anchor;
		this.delay = delay;
		// Type 2 and any unknown type get the information icon.
		tip = new JLabel(text, iconOf(type), JLabel.LEFT);
		tip.setOpaque(true);
		tip.setBackground(new Color(255, 255, 225));
		tip.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));
	}

	private static Icon iconOf(int type) {
		switch (type) {
		case 1:
			return UIManager.getIcon("OptionPane.errorIcon");
		case 3:
			return UIManager.getIcon("OptionPane.warningIcon");
		default:
			return UIManager.getIcon("OptionPane.informationIcon");
		}
	}

	/**
	 * Shows the tip under its component, when that is on screen, and hides it after the delay.
	 */
	public void show() {
		// getLocationOnScreen throws for a component not on screen, so such a tip is not shown at
		// all.
		if (!anchor.isShowing()) {
			return;
		}
		Point location = anchor.getLocationOnScreen();
		final Popup popup = PopupFactory.getSharedInstance().getPopup(anchor, tip, location.x,
				location.y + anchor.getHeight());
		popup.show();
		Timer timer = new Timer(delay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.hide();
			}
		});
		// One shot: the timer hides the popup once; each show() has its own popup and timer.
		timer.setRepeats(false);
		timer.start();
	}
}
