package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.entities.design.GPRDesign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a listener for delete buttons in the multi sample file chooser dialog.
 */
class MultiSampleFileChooserDialogClosure13 implements ActionListener {

	final MultiSampleFileChooserDialog dialog;

	MultiSampleFileChooserDialogClosure13(MultiSampleFileChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		for (int i = 0; i < dialog.getTotalDeleteButtons(); i++) {
			if (e.getSource() == dialog.getDeleteButton(i)) {
				// get trio panel number
				int leftTree = i, rightTree = i + 1;
				int panelNo = dialog.getSelectedTreePanelNumber();
				// check whether any right or left tree is selected
				if (leftTree == panelNo || rightTree == panelNo) {
					dialog.getTreePanelList(panelNo).removeNode();
				}
				break;
			}

		}
		// The enrichment method is reset from the selected design after every click, even when no
		// node was removed.
		final String selectedDesign = dialog.comboDesign
				.getSelectedItem().toString();
		final GPRDesign enrichMethod = dialog.designs.get(selectedDesign);
		dialog.setDefaultEnrichementMethod(enrichMethod);
	}

}
