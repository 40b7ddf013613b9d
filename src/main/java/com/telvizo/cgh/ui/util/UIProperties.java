package com.telvizo.cgh.ui.util;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import de.centigrade.bizlaf.BizLafControl;

/**
 * The look of labels, buttons, scroll panes and title bars of the screens.
 */
public class UIProperties {

	/** Styles of labels. */
	public enum LABELSTYLE {
		HEADER1, PLAIN, TABLEHEADER
	}

	public static void setProperties(JLabel label, LABELSTYLE style) {
		switch (style) {
		case HEADER1:
			label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
			break;
		case TABLEHEADER:
			label.setFont(GPRFontUtil.HEADER);
			break;
		default:
			// PLAIN and any other style: plain, 12 point.
			label.setFont(label.getFont().deriveFont(Font.PLAIN, 12f));
		}
		// Every style ends dark gray.
		label.setForeground(Color.DARK_GRAY);
	}

	/**
	 * A scroll pane without border, showing what lies under it, scrolling at a readable speed.
	 */
	public static void setProperties(JScrollPane scrollPane) {
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// Both pane and viewport must be non-opaque, or the viewport still paints its background.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		// 16 pixels per arrow click or wheel step instead of the default single pixel.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}

	/**
	 * @param link true to make the button look like a link
	 */
	public static void setProperties(AbstractButton button, boolean link) {
		// With link false the button is left unchanged; an earlier link look is not undone.
		if (link) {
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setForeground(Color.BLUE);
			button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * @param separator true to underline the title
	 * @return a bar with the title
	 */
	public static GPRPanel createTitlePanes(String title, boolean separator) {
		GPRPanel pane = new GPRPanel(new BorderLayout());
		JLabel label = new JLabel(title);
		setProperties(label, LABELSTYLE.HEADER1);
		label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		pane.add(label, BorderLayout.CENTER);
		if (separator) {
			// A one pixel line along the bottom only.
			pane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		}
		return pane;
	}

	public static void setDefaultStyle(JComponent component) {
		BizLafControl.get().setStyle(component, GPRPanel.BASE_PANEL);
	}
}
