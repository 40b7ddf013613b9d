/*
 * Paints property-table cells as newly built panels, using the same row-index scheme as the
 * editor. Ordinary values get a label, and the QC-status row gets the combo box with its confirm
 * button and an optional "Blank" warning. The job-status row gets its label and a refresh button,
 * and the tags row gets the tags panel. The label, button and warning label are shared by every
 * cell this renderer paints, so each call first hides the label and button before deciding what to
 * show. On the QC row, the combo box is enabled when column 1 of the job-status row reads
 * "Completed".
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer for the property table.
 */
public class PropertyTableButtonRenderer		extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private JButton button;
	private JButton confirmButton;
	private JLabel label;
	
	private JLabel warningLabel;
	/** QC status combo box */
	private JComboBox comboBox;
	private int jobStatusRowNo;
	private int qcStatusRowNo = -1;
	private int tagsRowNo = -1;
	private JPanel tagsPanel;

    public PropertyTableButtonRenderer(int rowNo) {
    	// Without a combo box, qcStatusRowNo stays -1, so the combo box is never touched.
    	this.button = new JButton(Messages.getMessage(150135));
    	this.label = new JLabel();
    	this.warningLabel = new JLabel();
    	qcStatusRowNo = -1;
        init(rowNo);
    }

	public PropertyTableButtonRenderer(JComboBox comboBox,int rowNo,int qcStatusRowNo,JButton confirmBtn) {
    	this.button = new JButton(Messages.getMessage(150135));
    	this.label = new JLabel();
    	this.warningLabel = new JLabel();
    	this.qcStatusRowNo = qcStatusRowNo;
    	this.comboBox = comboBox;
    	confirmButton = confirmBtn;
        confirmButton.setOpaque(false);
        init(rowNo);

    }
	
	public PropertyTableButtonRenderer(JComboBox<String> comboBox,int rowNo,int qcStatusRowNo,JButton confirmBtn,int tagsRowNo,JPanel tagsPanel) {
    	this.button = new JButton(Messages.getMessage(150135));
    	this.label = new JLabel();
    	this.warningLabel = new JLabel();
    	this.qcStatusRowNo = qcStatusRowNo;
    	this.comboBox = comboBox;
    	confirmButton = confirmBtn;
		this.tagsRowNo = tagsRowNo;
		this.tagsPanel = tagsPanel;
        confirmButton.setOpaque(false);
        init(rowNo);

    }

	private void init(int rowNumber)
	{
		jobStatusRowNo = rowNumber;
		label.setOpaque(false);
    	button.setOpaque(false);
    	button.setMnemonic(KeyEvent.VK_R);
        super.setOpaque(true);
	}

	/**
	 * @return the buttonRowNo
	 */
	public int getButtonRowNo() {
		return jobStatusRowNo;
	}

	/**
	 * @param buttonRowNo the buttonRowNo to set
	 */
	public void setButtonRowNo(int buttonRowNo) {
		this.jobStatusRowNo = buttonRowNo;
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, 
			boolean isSelected, boolean hasFocus, 
			int row, int column) 
	{
		JPanel panel = new JPanel (new FlowLayout(FlowLayout.LEFT, 4, 11));

		// QC and job rows use FlowLayout's default gaps instead of the 11-pixel vertical gap.
		if(row == qcStatusRowNo || row == jobStatusRowNo)
			panel = new JPanel (new FlowLayout(FlowLayout.LEFT));
		
		panel.setOpaque(false);
    	label.setVisible(false);
    	label.setVerticalAlignment(SwingConstants.CENTER);
    	button.setVisible(false);
    	
    	//Label for all the value in the table

    	if(value != null && !(value instanceof Boolean)
				&& !(row == qcStatusRowNo && qcStatusRowNo != -1) && row != jobStatusRowNo
				&& !(row == tagsRowNo && tagsRowNo != -1))
		{
			// Reached only for non-Boolean values outside the three special rows. The -1 checks
			// keep an unset QC or tags row number from matching.
			label.setText(value.toString());
			label.setVisible(true);
			panel.add(label);

		}
    	
    	//Label with comboBox in each file
    	if(qcStatusRowNo != -1 && row == qcStatusRowNo)
    	{
    		// Requires a non-null value on the QC row.
    		comboBox.setSelectedItem(value.toString());
			comboBox.setVisible(true);
			confirmButton.setVisible(true);
			
			JTable jobTable = table;
			// Reads the job status from column 1 of the job-status row. Only "Completed" enables
			// the combo box, and no branch here disables it.
			if(jobTable.getValueAt(jobStatusRowNo,1).toString().equalsIgnoreCase("Completed")){
				comboBox.setEnabled(true);
			}
			panel.add(comboBox);
			panel.add(confirmButton);
			
			// Warn when the QC status is "Blank"
			if(comboBox.getSelectedItem().toString().equals("Blank")){
				warningLabel.setText(Messages.getMessage(151987));
				warningLabel.setForeground(Color.red);
				warningLabel.setVisible(comboBox.isEnabled());
				panel.add(warningLabel);
			}
    	}
    	
    	//JobStatus Label in each file
    	if(row == jobStatusRowNo)
    	{
            label.setText(value.toString());
            label.setVisible(true);
            button.setVisible(true);
            panel.add(label);
            panel.add(button);
    	}
    	
    	// The tags row replaces the panel, discarding anything added above. FlowLayout places
    	// components in add order and does not use the .5f constraint.
    	if(row == tagsRowNo && tagsRowNo != -1)
    	{
    		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, -2));
		if(tagsPanel !=null)
			panel.add(tagsPanel, .5f);
    	}

        // add returns its argument, so the inner panel is what gets painted. It also becomes a
        // child of this renderer panel.
        return add(panel);
    }
	public JPanel getTagsPanel() {
		return tagsPanel;
	}
	/**
	 * @param tagsPanel the tagsPanel to set
	 */
	public void setTagsPanel(JPanel tagsPanel) {
		this.tagsPanel = tagsPanel;
	}

}
