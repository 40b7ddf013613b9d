package com.telvizo.cgh.ui.components;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayableIconsFactory;
import com.jidesoft.swing.OverlayableUtils;

/**
 * An input component with a state icon in its upper right corner, whose tool tip says why.
 * States: 1 correct, 2 attention, 3 information, 4 error; any other state shows no icon.
 */
public class GPROverlayable extends DefaultOverlayable {

	private static final long serialVersionUID = 1L;

	private final JLabel stateLabel = new JLabel();

	public GPROverlayable(JComponent actualComponent, int state, String toolTip) {
		super(actualComponent);
		// The label is added once; later states only swap its icon and tool tip.
		addOverlayComponent(stateLabel, SwingConstants.NORTH_EAST);
		setOverlayVisible(state, toolTip);
	}

	/**
	 * Shows the icon of that state, with that tool tip.
	 */
	public void setOverlayVisible(int state, String toolTip) {
		String icon = iconOf(state);
		stateLabel.setIcon(icon == null ? null : OverlayableUtils.getPredefinedOverlayIcon(icon));
		// An empty tool tip becomes null, which turns the label's tool tip off.
		stateLabel.setToolTipText(toolTip == null || toolTip.isEmpty() ? null : toolTip);
		stateLabel.setVisible(icon != null);
		// With no icon, e.g. state 0, the whole overlay is hidden.
		setOverlayVisible(icon != null);
	}

	private static String iconOf(int state) {
		switch (state) {
		case 1:
			return OverlayableIconsFactory.CORRECT;
		case 2:
			return OverlayableIconsFactory.ATTENTION;
		case 3:
			return OverlayableIconsFactory.INFO;
		case 4:
			return OverlayableIconsFactory.ERROR;
		default:
			return null;
		}
	}
}
