// Stand-in for JIDE's commercial CollapsiblePaneEvent (not served by any registry): tells the listeners of a
// CollapsiblePane (the source) that it is collapsing, collapsed, expanding or expanded.
package com.jidesoft.pane.event;

import java.util.EventObject;

public class CollapsiblePaneEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public CollapsiblePaneEvent(Object source) {
		super(source);
	}
}
