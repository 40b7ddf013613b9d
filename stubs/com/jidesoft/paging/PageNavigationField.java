// Stand-in for JIDE's commercial PageNavigationField (not served by any registry): the text field of a
// PageNavigationBar, on jide-oss's LabeledTextField. It shows "page of pages" (type 1) or "record of records"
// (other types); typing a number and Enter goes there. Its context menu sets whether the mouse wheel turns
// whole pages (the static flag c, read by the bars' wheel listeners).
package com.jidesoft.paging;

import java.awt.Dimension;

import javax.swing.JCheckBoxMenuItem;

import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.LabeledTextField;

public class PageNavigationField extends LabeledTextField {

	private static final long serialVersionUID = 1L;
	/** True when the mouse wheel over a navigation bar turns whole pages instead of single records. */
	public static boolean c;
	private int type = 2;

	public PageNavigationField() {
		super();
	}

	/** 1 shows pages; any other type shows records. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** A preferred height set lower than the field needs to show its text is raised to that height. */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return isPreferredSizeSet() ? new Dimension(size.width, Math.max(size.height, getMinimumSize().height)) : size;
	}

	@Override
	protected JidePopupMenu createContextMenu() {
		JidePopupMenu menu = super.createContextMenu();
		final JCheckBoxMenuItem wheelTurnsPages = new JCheckBoxMenuItem("Mouse wheel turns pages", c);
		wheelTurnsPages.addActionListener(e -> c = wheelTurnsPages.isSelected());
		menu.add(wheelTurnsPages);
		return menu;
	}
}
