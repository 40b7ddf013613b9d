// Stand-in for JIDE's commercial CollapsiblePaneAdapter (not served by any registry): a CollapsiblePaneListener
// that does nothing, for subclasses that handle only some of the events.
package com.jidesoft.pane.event;

public class CollapsiblePaneAdapter implements CollapsiblePaneListener {

	public void paneExpanding(CollapsiblePaneEvent event) {
	}

	public void paneExpanded(CollapsiblePaneEvent event) {
	}

	public void paneCollapsing(CollapsiblePaneEvent event) {
	}

	public void paneCollapsed(CollapsiblePaneEvent event) {
	}
}
