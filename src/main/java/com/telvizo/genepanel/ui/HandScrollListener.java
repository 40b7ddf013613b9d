/*
 * Pans a JLabel inside a JViewport by dragging: a press records the pointer in viewport
 * coordinates and each drag shifts the view by the pointer's movement, then saves the new point as
 * the next reference.
 */
package com.telvizo.genepanel.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

class HandScrollListener extends MouseAdapter {
	private final Point pressedPoint = new Point();
	private JLabel image;
	
	/**
	 * Sets only the hand cursor; the caller must register this object as both mouse listener and
	 * mouse-motion listener.
	 */
	public HandScrollListener(JLabel image) {		
		this.image = image;
		image.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		JLabel tmp = (JLabel) e.getSource();
		// The label's parent must be a JViewport or this cast fails.
		JViewport vport = (JViewport) tmp.getParent();
		Point pp = SwingUtilities.convertPoint(tmp, e.getPoint(), vport);
		Point cp = vport.getViewPosition();
		// Moving the pointer 10 pixels right lowers the view x by 10, so the content follows the
		// pointer.
		cp.translate(pressedPoint.x - pp.x, pressedPoint.y - pp.y);
		tmp.scrollRectToVisible(new Rectangle(cp, vport.getSize()));
		// Storing the current point makes each drag event move only by its own step.
		pressedPoint.setLocation(pp);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Viewport coordinates are used because the label's own coordinates shift as it scrolls.
		pressedPoint.setLocation(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), e.getComponent().getParent()));
	}
	
	@Override
	public void mouseReleased(MouseEvent e){
		image.repaint();
	}
}
