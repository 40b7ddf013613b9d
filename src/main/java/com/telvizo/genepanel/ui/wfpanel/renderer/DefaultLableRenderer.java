/*
 * Renders a table cell as a shared label showing the value's string form, returning it directly
 * with an empty border or, when showPanel is set, wrapped in a newly built panel.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * DefaultLableRenderer extends DefaultTableCellRenderer to customize JLable in a JTable
 *
 */
public class DefaultLableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 9010806227566393180L;

	JLabel lable = new JLabel();

	private boolean showPanel;
	private Insets insets;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value != null) {
			// Null is shown as an empty label rather than the text "null".
			lable.setText("" + value);
		} else {
			lable.setText("");
		}

		if (showPanel) {
			GPRPanel p = new GPRPanel(new GridBagLayout());
			// Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL; the 9 px top inset pushes the text
			// down from the cell's top edge.
			GridBagConstraints lps = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(9, 3, 5, 5), 0,
					0);
			p.add(lable, lps);
			p.setBorder(BorderFactory.createEmptyBorder());

			return p;
		}

		lable.setBorder(BorderFactory.createEmptyBorder());

		return lable;
	}

	public boolean isShowPanel() {
		return showPanel;
	}

	public void setShowPanel(boolean showPanel) {
		this.showPanel = showPanel;
	}

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}
}
