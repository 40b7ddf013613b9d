// Stand-in for JIDE's commercial CollapsiblePanes (not served by any registry): a panel that stacks the panes
// added to it from top to bottom, each at its preferred height and the full width, with a gap between them;
// addExpansion adds a filler that takes the height left over. In a scroll pane it takes the viewport's width.
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.Scrollable;

public class CollapsiblePanes extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;
	private int gap;
	private int rows;

	public CollapsiblePanes() {
		super(new GridBagLayout());
	}

	/** Space between two panes. */
	public void setGap(int gap) {
		this.gap = gap;
	}

	public void addExpansion() {
		add(Box.createGlue(), new GridBagConstraints(0, rows, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	protected void addImpl(Component component, Object constraints, int index) {
		if (!(constraints instanceof GridBagConstraints)) {
			constraints = new GridBagConstraints(0, rows, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(rows == 0 ? 0 : gap, 0, 0, 0), 0, 0);
		}
		rows++;
		super.addImpl(component, constraints, index);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
