/*
 * Adjusts a combo box's popup just before it shows. The popup is found as the combo box's first
 * accessible child, and the work is deferred with invokeLater. customizePopup widens the popup's
 * scroll pane when the list needs more room than the combo box gives. When asked, it also moves
 * the popup so that its bottom edge meets the combo box's top.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Fits the popup of a combo box to its items: wider than the combo box when an item needs it,
 * and above the combo box instead of below it when asked.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {

	private final boolean popupWider;
	private final boolean popupAbove;

	public BoundsPopupMenuListener(boolean popupWider, boolean popupAbove) {
		this.popupWider = popupWider;
		this.popupAbove = popupAbove;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		final JComboBox<?> comboBox = (JComboBox<?>) e.getSource();
		// An empty combo box gets no adjustment.
		if (comboBox.getItemCount() == 0) {
			return;
		}
		final Object child = comboBox.getAccessibleContext().getAccessibleChild(0);
		if (child instanceof BasicComboPopup) {
			// Deferred so that it runs after Swing has sized and placed the popup, which would
			// otherwise override these changes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					customizePopup(comboBox, (BasicComboPopup) child);
				}
			});
		}
	}

	private void customizePopup(JComboBox<?> comboBox, BasicComboPopup popup) {
		// The combo box may have been hidden before this deferred call runs, and
		// getLocationOnScreen throws for a component that is not showing.
		if (!comboBox.isShowing()) {
			return;
		}
		JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
		if (popupWider && scrollPane != null) {
			JList<?> list = popup.getList();
			// A list 180 wide, a scrollbar 17 wide and insets of 1 and 1 give 199, which is
			// applied only if it is wider than the combo box.
			int width = list.getPreferredSize().width + scrollPane.getVerticalScrollBar().getPreferredSize().width
					+ scrollPane.getInsets().left + scrollPane.getInsets().right;
			if (width > comboBox.getWidth()) {
				Dimension size = scrollPane.getPreferredSize();
				scrollPane.setPreferredSize(new Dimension(width, size.height));
				scrollPane.setMaximumSize(new Dimension(width, size.height));
				// Resizes the popup to its scroll pane's new preferred size.
				popup.pack();
			}
		}
		if (popupAbove) {
			Component invoker = popup.getInvoker();
			// Subtracting the popup's height from the invoker's screen y places the popup directly
			// above it.
			popup.setLocation(invoker.getLocationOnScreen().x,
					invoker.getLocationOnScreen().y - popup.getPreferredSize().height);
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
