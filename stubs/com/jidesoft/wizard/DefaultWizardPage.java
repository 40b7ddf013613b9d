// Stand-in for JIDE's commercial DefaultWizardPage (not served by any registry): a page of a WizardDialog, on
// jide-oss's AbstractDialogPage (page events, button events, allowClosing). Its content is built once, from
// createWizardContent, when the page is first shown; setupWizardButtons sets the dialog's buttons each time
// the page opens, through button events that the dialog's ButtonPanel handles.
package com.jidesoft.wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;

public abstract class DefaultWizardPage extends AbstractDialogPage {

	private static final long serialVersionUID = 1L;

	public DefaultWizardPage(String title) {
		super(title);
	}

	public DefaultWizardPage(String title, String description) {
		super(title, description);
	}

	public abstract JComponent createWizardContent();

	public void lazyInitialize() {
		setLayout(new BorderLayout());
		JComponent content = createWizardContent();
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
	}

	/** Called by the dialog when the page opens; by default Back and Next are usable. */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.BACK);
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.NEXT);
	}

	/** Whether the dialog shows the page's title and description above it. */
	public boolean showBannerPane() {
		return true;
	}

	/** JIDE's choice of what the left pane shows; the stand-in dialog has no left pane. */
	public void setLeftPaneItems(int items) {
	}
}
