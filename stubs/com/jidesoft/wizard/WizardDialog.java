// Stand-in for JIDE's commercial WizardDialog (not served by any registry): a jide-oss StandardDialog that
// steps through the pages of its PageList. Back and Next fire PAGE_CLOSING on the current page (the pressed
// button as source; a listener may refuse with setAllowClosing(false)), then PAGE_CLOSED, then open the
// previous or next enabled page: the page's setupWizardButtons, then PAGE_OPENED. Finish runs the finish
// action (by default: close the page and the dialog); Cancel closes the dialog. The ButtonPanel is a button
// listener of each page, so the pages' button events show, hide, enable and rename its buttons.
package com.jidesoft.wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialog;

public class WizardDialog extends StandardDialog {

	private static final long serialVersionUID = 1L;
	private PageList pageList;
	private AbstractDialogPage currentPage;
	private Action finishAction;
	private ButtonPanel buttonPanel;
	private BannerPanel bannerPanel;
	private JPanel pagesPanel;

	public WizardDialog() {
		super();
	}

	/** The pages in order; the first enabled one opens when the dialog is laid out. */
	public void setPageList(PageList pageList) {
		this.pageList = pageList;
		currentPage = null;
		if (pagesPanel != null) {
			openFirstPage();
		}
	}

	/** JIDE's wizard may let the user jump to a step in a steps pane; the stand-in has no steps pane. */
	public void setStepsPaneNavigable(boolean navigable) {
	}

	/** Replaces what the Finish button does. */
	public void setFinishAction(Action finishAction) {
		this.finishAction = finishAction;
	}

	public AbstractDialogPage getCurrentPage() {
		return currentPage;
	}

	/** Closes the current page (source: this dialog) and opens the page with that title. */
	public void setCurrentPage(String title) {
		AbstractDialogPage page = pageList == null ? null : pageList.getPageByFullTitle(title);
		if (page == null || page == currentPage || pagesPanel == null || !closeCurrentPage(this)) {
			return;
		}
		openPage(page, this);
	}

	/** Fires PAGE_CLOSING and, unless a listener refused, PAGE_CLOSED on the current page; true if it closed. */
	public boolean closeCurrentPage(Object source) {
		if (currentPage == null) {
			return true;
		}
		currentPage.setAllowClosing(true);
		currentPage.firePageEvent(source, PageEvent.PAGE_CLOSING);
		if (!currentPage.allowClosing()) {
			return false;
		}
		currentPage.firePageEvent(source, PageEvent.PAGE_CLOSED);
		return true;
	}

	public JComponent createBannerPanel() {
		return null;
	}

	/** The page's banner (title and description) above the current page. */
	public JComponent createContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		bannerPanel = new BannerPanel();
		contentPanel.add(bannerPanel, BorderLayout.NORTH);
		pagesPanel = new JPanel(new BorderLayout());
		contentPanel.add(pagesPanel, BorderLayout.CENTER);
		openFirstPage();
		return contentPanel;
	}

	/** Back, Next, Finish and Cancel, named by ButtonNames; their texts are the names until a page sets one. */
	public ButtonPanel createButtonPanel() {
		buttonPanel = new ButtonPanel();
		buttonPanel.addButton(createButton(BACK, e -> step(e.getSource(), -1)));
		buttonPanel.addButton(createButton(NEXT, e -> step(e.getSource(), 1)));
		buttonPanel.addButton(createButton(FINISH, e -> finish(e)));
		buttonPanel.addButton(createButton(CANCEL, e -> {
			setDialogResult(RESULT_CANCELLED);
			dispose();
		}), ButtonPanel.CANCEL_BUTTON);
		return buttonPanel;
	}

	private JButton createButton(String name, ActionListener listener) {
		JButton button = new JButton(name);
		button.setName(name);
		button.addActionListener(listener);
		return button;
	}

	private void openFirstPage() {
		if (pageList != null) {
			for (int i = 0; i < pageList.getPageCount(); i++) {
				if (pageList.getPage(i).isPageEnabled()) {
					openPage(pageList.getPage(i), this);
					return;
				}
			}
		}
	}

	/** Closes the current page and opens the nearest enabled page in that direction, if there is one. */
	private void step(Object source, int direction) {
		if (currentPage == null) {
			return;
		}
		int index = pageList.getIndexOf(currentPage) + direction;
		while (index >= 0 && index < pageList.getPageCount() && !pageList.getPage(index).isPageEnabled()) {
			index += direction;
		}
		if (index < 0 || index >= pageList.getPageCount() || !closeCurrentPage(source)) {
			return;
		}
		openPage(pageList.getPage(index), source);
	}

	private void finish(ActionEvent e) {
		if (finishAction != null) {
			finishAction.actionPerformed(e);
		} else if (closeCurrentPage(e.getSource())) {
			setDialogResult(RESULT_AFFIRMED);
			dispose();
		}
	}

	private void openPage(AbstractDialogPage page, Object source) {
		currentPage = page;
		page.initialize();
		pagesPanel.removeAll();
		pagesPanel.add(page, BorderLayout.CENTER);
		boolean banner = !(page instanceof DefaultWizardPage) || ((DefaultWizardPage) page).showBannerPane();
		bannerPanel.setVisible(banner);
		if (banner) {
			bannerPanel.setTitle(page.getTitle());
			bannerPanel.setSubtitle(page.getDescription());
		}
		if (!Arrays.asList(page.getButtonListeners()).contains(buttonPanel)) {
			page.addButtonListener(buttonPanel);
		}
		if (page instanceof DefaultWizardPage) {
			((DefaultWizardPage) page).setupWizardButtons();
		}
		page.firePageEvent(source, PageEvent.PAGE_OPENED);
		pagesPanel.revalidate();
		pagesPanel.repaint();
	}
}
