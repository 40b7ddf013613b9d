package com.telvizo.genepanel.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a listener for move right buttons in the multi sample file chooser dialog.
 */
class MultiSampleFileChooserDialogClosure12 implements ActionListener {

	final MultiSampleFileChooserDialog dialog;

	MultiSampleFileChooserDialogClosure12(MultiSampleFileChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		// Compares by identity to find which right button was clicked. Only the first match is
		// acted on.
		for (int i = 0; i < dialog.getTotalRightButtons(); i++) {
			if (e.getSource() == dialog.getRightButton(i)) {
				// move a node from left to right
				dialog.moveRightTreeNode(i);
				break;
			}

		}
	}
}
