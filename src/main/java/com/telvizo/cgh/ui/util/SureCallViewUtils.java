package com.telvizo.cgh.ui.util;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

import com.jidesoft.pane.CollapsiblePane;

/**
 * Parts shared by the screens: description boxes and table headers.
 */
public class SureCallViewUtils {

	private static Logger objLogger = Logger.getLogger(SureCallViewUtils.class.getName());

	/**
	 * @param description the text under the title, or null
	 * @return a box with the screen's title and its description
	 */
	public static GPRPanel createDescriptionBoxes(String title, String description) {
		GPRPanel box = new GPRPanel(new BorderLayout(0, 4));
		box.setStyle(GPRPanel.DESCRIPTION_BOX);
		box.setBorder(BorderFactory.createCompoundBorder(GPRPanel.Panel_Rounded_Border,
				BorderFactory.createEmptyBorder(6, 8, 6, 8)));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		box.add(titleLabel, BorderLayout.NORTH);
		if (description != null) {
			// Wrapping in html lets the label break long text; the description is read as HTML
			// markup.
			box.add(new JLabel("<html>" + description + "</html>"), BorderLayout.CENTER);
		}
		return box;
	}

	/**
	 * @param note a line under the description, or null
	 * @param collapsed true to show only the title at first
	 * @param collapsible true to let a click on the title open or close the box
	 * @return a box with a title, whose description can be folded away
	 */
	public static CollapsiblePane createCollapsibleDescriptionBoxes(String title, String description, String note,
			boolean collapsed, boolean collapsible) {
		CollapsiblePane pane = new CollapsiblePane(title);
		GPRPanel content = new GPRPanel(new BorderLayout(0, 4));
		content.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		// Unlike createDescriptionBoxes, description must be given: concatenation turns null into
		// the text "null".
		content.add(new JLabel("<html>" + description + "</html>"), BorderLayout.CENTER);
		if (note != null) {
			content.add(new JLabel("<html><i>" + note + "</i></html>"), BorderLayout.SOUTH);
		}
		pane.setContentPane(content);
		pane.setCollapsible(collapsible);
		try {
			// A listener may veto the change; the pane then keeps its state and only a warning is
			// logged.
			pane.setCollapsed(collapsed);
		} catch (PropertyVetoException e) {
			objLogger.warn(e.getMessage());
		}
		return pane;
	}

	/**
	 * @param bold true for bold header texts
	 */
	public static void setHeaderRendererForTable(JTable table, boolean bold) {
		// A table without header is left as it is.
		if (table.getTableHeader() != null) {
			Font font = table.getTableHeader().getFont();
			// Bold uses the fixed HEADER font (Dialog, 12); plain keeps the header's own family
			// and size.
			table.getTableHeader().setFont(bold ? GPRFontUtil.HEADER : font.deriveFont(Font.PLAIN));
		}
	}
}
