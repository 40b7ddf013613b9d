/*
 * Renders a table cell as a disabled or enabled combo box holding one item, the cell value. A
 * previous selection kept by a DefaultComboBoxEditor replaces the cell value and is written back
 * into the table model. For "Ion Torrent", a file path in column 0 ending in an unaligned
 * extension makes the box show "Illumina" and lock it. When showPanel is set, the box is wrapped
 * in a new panel for each call.
 */
package com.telvizo.genepanel.ui.wfpanel.renderer;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.wfpanel.editor.DefaultComboBoxEditor;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * DefaultComboBoxRenderer extends DefaultTableCellRenderer to render a JComboBox in a JTable cell
 *
 */
public class DefaultComboBoxRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 9010806227566393180L;

	/**
	 * One box is shared by all cells and refilled on each render.
	 */
	JComboBox <String> box = new JComboBox<String>();  
  
    private boolean showPanel;
    private Insets insets;
  
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	ComboBoxEditor comboboxeditor = box.getEditor();
    	String prevSelection = null;
    	if(comboboxeditor instanceof DefaultComboBoxEditor)
    	{
    		prevSelection = ((DefaultComboBoxEditor)comboboxeditor).getPreviousSelection();
    	}
    	// A non-null previous selection overrides the value for every row this renderer paints.
    	if(prevSelection != null) {
    		value = prevSelection;
    	}  
    	
    	box.removeAllItems();
    	box.addItem((String)value);      
    	box.setEditable(false);
    	box.setEnabled(table.isCellEditable(row,column));
    	
    	box.setSelectedItem(value);
    	// Rendering updates the model only when the values differ; Objects.equals treats two nulls
    	// as equal, so no write happens then.
    	if (!Objects.equals(value, table.getValueAt(row, column))) {
    		table.setValueAt(value, row, column);
    	}
    	if(value != null && value.equals("Ion Torrent"))
    	{
			boolean isUnalignedFile = false;
			String[] unalignedType = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
			// Column 0 must hold a non-null String; any "?" suffix is dropped before the extension
			// test.
			String unAlignedFileName = (String)table.getValueAt(row, 0); 
			if(unAlignedFileName.contains("?"))
			{
				unAlignedFileName = unAlignedFileName.split("\\?")[0];
			}
			
			for (int k = 0; k < unalignedType.length; k++) {

				if (unAlignedFileName.endsWith(unalignedType[k])) {
					isUnalignedFile = true;
					break;
				}
			}
    		if(isUnalignedFile)
    		{
    			// The model keeps "Ion Torrent" because the write-back above has already run; only
    			// the displayed box shows "Illumina".
    			box.removeAllItems();
    			box.addItem("Illumina");
    			box.setSelectedItem("Illumina");
				box.setEnabled(false);
    		}
    		else
    		{
    			box.setEnabled(true);
    		}
    	}
    	
    	if (showPanel) {
    		GPRPanel p = new GPRPanel(new GridBagLayout());
    		GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(9, 3, 5, 5), 0, 0);
    		p.add(box, gc);
    		p.setBorder(BorderFactory.createEmptyBorder());

    		return p;
    	}

    	box.setBorder(BorderFactory.createEmptyBorder());

    	return box;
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
