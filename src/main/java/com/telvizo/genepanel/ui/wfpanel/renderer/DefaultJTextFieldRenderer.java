/*
 * Renders a table cell as a shared text field showing the value's string form, returning it
 * directly with an empty border or, when showPanel is set, wrapped in a newly built panel.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * DefaultJTextFieldRenderer extends DefaultTableCellRenderer to customize JTextField in a JTable
 *
 */
public class DefaultJTextFieldRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 9010806227566393180L;

	/**
	 * One field is reused for every cell, so its text is overwritten on each render.
	 */
	JTextField field = new JTextField();
  
    private boolean showPanel;
    private Insets insets;
  
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	if (value != null) {
    		// Concatenation with "" uses the value's toString; null becomes an empty field instead
    		// of the text "null".
    		this.field.setText(value + "");
    	} else {
    		this.field.setText("");
    	}
    
    	if (this.showPanel) {
    		GPRPanel p = new GPRPanel(new GridBagLayout());
    		// Fill 1 is BOTH and ipady adds 8 px to the field's height inside the panel; the top
    		// inset is 5 here.
    		GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(5, 3, 5, 5), 0, 8);
    		p.add(this.field, gc);
    		p.setBorder(BorderFactory.createEmptyBorder());

    		return p;
    	}

    	this.field.setBorder(BorderFactory.createEmptyBorder());

    	return this.field;
    }

    public boolean isShowPanel() {
    	return this.showPanel;
    }

    public void setShowPanel(boolean showPanel) {
    	this.showPanel = showPanel;
    }

    public Insets getInsets() {
    	return this.insets;
    }

    public void setInsets(Insets insets) {
    	this.insets = insets;
    }
}
