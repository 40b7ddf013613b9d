/*
 * Supplies the editing component for a property table whose special rows are identified by index.
 * The job-status row shows its value in a label beside a refresh button. The QC-status row shows
 * the combo box with the confirm button, plus a red warning when "Blank" is selected, and the tags
 * row shows the given tags panel; in the last branch, other rows show a label. The label, buttons
 * and combo box are single instances reused on every call. The panel field also persists between
 * calls and is replaced only for the QC, job-status and tags rows.
 */
package com.telvizo.genepanel.ui;

import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Table cell editor for the property table.
 */
public class PropertyTableButtonEditor 			extends DefaultCellEditor{

	private static final long serialVersionUID = 1L;

	protected JButton button;
	
	protected JButton confirmButton;
	
	private final JLabel label = new JLabel();
	private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,4,11));

	private String designName="";
	private int jobStatusRowNo;
	private int qcStatusRowNo = -1;
	private int tagsRowNo = -1;
	private JPanel tagsPanel;
	
	/** QC status combo box */
	private JComboBox comboBox = new JComboBox();
	private JLabel warningLabel = new JLabel();
	/*Constructor for Button*/
	public PropertyTableButtonEditor(JCheckBox checkBox,int jobStatusRowNo) {
		// This editor has no combo box and no confirm button, so qcStatusRowNo stays -1 and the
		// QC-status branch never runs.
		super(checkBox);
		qcStatusRowNo = -1;
		init(jobStatusRowNo);
	}
	/*Constructor for comboBox*/
	public PropertyTableButtonEditor(JComboBox comboBox,int jobStatusRowNo,int qcStatusRowNo,JButton confirmBtn,int tagsRowNo,JPanel tagsPanel) {
		super(comboBox);
		this.comboBox= comboBox;
		this.qcStatusRowNo = qcStatusRowNo;
		confirmButton = confirmBtn;
        confirmButton.setOpaque(false);
		this.tagsRowNo = tagsRowNo;
		this.tagsPanel = tagsPanel;
		init(jobStatusRowNo);
	}

	private void init(int jobStatusRowNo)
	{
		this.jobStatusRowNo = jobStatusRowNo;
		// The refresh button gets Alt+R as its mnemonic.
		button = new JButton(Messages.getMessage(150135));
		button.setMnemonic(KeyEvent.VK_R);
		button.setOpaque(false);
		
		label.setOpaque(false);
		panel.setOpaque(true);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final  int row, int column)
	{
		
		
		// QC and job rows get a new panel with a smaller vertical gap. Any other row reuses the
		// panel left over from the previous call.
		if(row == qcStatusRowNo || row == jobStatusRowNo)
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 3));
			
		
   		if(value != null && !(value instanceof Boolean)
				&& row!= qcStatusRowNo  && row != jobStatusRowNo && row != tagsRowNo)
		{
			label.setText(value.toString());
			label.setVisible(true);
		}

		// When built with a confirm button but no QC row, this branch hides the button and skips
		// every later branch, so nothing is added to the panel in this call.
		if(qcStatusRowNo == -1 && confirmButton != null){
			confirmButton.setVisible(false);
    	}
		else if(tagsRowNo == row)
		{
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, -2));
			panel.add(tagsPanel);

		}else if(qcStatusRowNo != -1 && qcStatusRowNo == row)
    	{
    		
    		int row1 = row;
    		// getSelectedItem must not be null here, or equals throws NullPointerException. The
    		// selection changes only when it differs from the cell value.
    		if(!(comboBox.getSelectedItem().equals(value)))
    		{
			comboBox.setSelectedItem(value);
    		}
			comboBox.setVisible(true);
			
    		button.setVisible(false);
    		label.setVisible(false); 
			panel.add(comboBox);
			panel.add(confirmButton);
			
			// Warn when the QC status is "Blank"
			if(comboBox.getSelectedItem().toString().equals("Blank")){
				// The warning becomes visible only while the combo box is enabled.
				warningLabel.setText(Messages.getMessage(151987));
				warningLabel.setForeground(Color.red);
				warningLabel.setVisible(comboBox.isEnabled());				
				panel.add(warningLabel);				
			}
    	}
    	else if (jobStatusRowNo != -1 && jobStatusRowNo == row)
    	{
            // The job-status row requires a non-null value.
            label.setText(value.toString());
            comboBox.setVisible(false);

            label.setVisible(true);
            button.setVisible(true);
            panel.add(label);
            panel.add(button);
        }
        else
        {
            label.setVisible(true);
            button.setVisible(false);
            if (confirmButton != null)
                confirmButton.setVisible(false);
            comboBox.setVisible(false);

            panel.add(label);
        }

		return panel;
	}

	public JButton getConfirmButton() {
		return confirmButton;
	}

	/**
	 * @return the tagsPanel
	 */
	public JPanel getTagsPanel() {
		return tagsPanel;
	}
	/**
	 * @param tagsPanel the tagsPanel to set
	 */
	public void setTagsPanel(JPanel tagsPanel) {
		this.tagsPanel = tagsPanel;
	}
	/**
	 * @return the comboBox
	 */
	public JComboBox getComboBox() {
		return comboBox;
	}
	public int getRowNo() {
		return jobStatusRowNo;
	}

	public void setRowNo(int rowNo) {
		this.jobStatusRowNo = rowNo;
	}

	public String getEntityName() {
		return designName;
	}

	public JButton getRefreshButton() {
		return button;
	}
}
