/*
 * Adds per-item tooltips to a combo box list, taking the text from a list parallel to the items by
 * index.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * 
 * DefaultComboBoxTooltipRenderer extends DefaultListCellRenderer to add tooltip for JCombox
 *
 */
public class DefaultComboBoxTooltipRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 5071875853414740168L;

	/**
	 * Entry i is the tooltip for item i; the list must be at least as long as the items, or get
	 * throws.
	 */
	List<String> tooltips;

	@SuppressWarnings("rawtypes")
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    JComponent comp = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	    // Index -1 is the combo's closed display area and gets no tooltip; the text is set on the
	    // list, so it changes with each rendered item.
	    if (-1 < index && null != value && null != tooltips && tooltips.size() > 0) {
	      list.setToolTipText(String.valueOf(tooltips.get(index))); 
	    }
	    return comp;
	  }

	public void setTooltips(List<String> tooltips) {
		this.tooltips = tooltips;
	}

	public List<String> getTooltips() {
		return tooltips;
	}
}
