package com.telvizo.genepanel.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a listener for move left buttons in the multi sample file chooser dialog.
 */
class MultiSampleFileChooserDialogClosure11 implements ActionListener {

	final MultiSampleFileChooserDialog dialog;

	MultiSampleFileChooserDialogClosure11(MultiSampleFileChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		// Compares by identity to find which left button was clicked. Only the first match is
		// acted on.
		for (int i = 0; i < dialog.getTotalLeftButtons(); i++) {
			if (e.getSource() == dialog.getLeftButton(i)) {
				// move a node from right to left
				dialog.moveLeftTreeNode(i);
				break;
			}

		}
	}
}
