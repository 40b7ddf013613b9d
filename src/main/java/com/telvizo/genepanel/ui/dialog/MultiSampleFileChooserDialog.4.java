package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/*
 * This dialog is used for opening files
 * 
 */
public class MultiSampleFileChooserDialog extends GPRDialog {

	private FileTreePanel []treePanelList;
	
    private GPRPanel pnlConfig;
    private JComboBox<String> dataTypeCombo = new JComboBox<String>();
    private JComboBox<String> NewdataTypeCombo = new JComboBox<String>();
    private GPRLabel lblNote;
    
	boolean isALIGNED = false;
	boolean cnv_analysis = false;
	boolean aio_analysis = false;
	

	ActionListener clearListener = new ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {           
			for(int i=0;i<getTotalJLists();i++){
				clearList(i);
			}
        }
    };
    ActionListener okListener = new ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            ok();
        }
    };
    ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            close();
        }
    };
    
    private JLabel enrichmentMethod = new JLabel(Messages.getMessage(152760)+":");


    private GPRPanel getSubmitPanel() {
        GPRPanel pnlSubmit = new GPRPanel();
        pnlSubmit.setBackground(Color.WHITE);
        pnlSubmit.setLayout(new GridBagLayout());
        String checkBoxShowPathNote = Messages.getMessage(151508); 
        setCheckBoxShowPath(new JCheckBox(checkBoxShowPathNote));
        String checkBoxShowBucketsNote = Messages.getMessage(151829);
		setBucketSelection(new JCheckBox(checkBoxShowBucketsNote));
		
        pnlSubmit.add(getCheckBoxShowPath(), new GridBagConstraints(0, 0, 1, 1, 0.05, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
        getCheckBoxShowPath().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(isALIGNED || !getBucketSelection().isSelected()){
					if(getCheckBoxShowPath().isSelected()){
		    			reLoadAllLists(true);			    			
		    		}
		    		else{
		    			reLoadAllLists(false);		    					    			
		    		}
				}else{
					for(int i=0;i<treePanelList.length;i++){
						getTreePanelList(i).ChangeNodeText(getCheckBoxShowPath().isSelected());
						JTree treePanel = getTreePanelList(i).getTree();
						for (int j=0; j<treePanel.getRowCount(); j++) {
							treePanel.expandRow(j);
						}
					}
				}
				
			}
		}); 
        setClearButton(new GPRButton(Messages.getMessage(151527)));
        getClearButton().addActionListener(clearListener);
        pnlSubmit.add(getClearButton(), new GridBagConstraints(4, 0, 1, 1, 0.9, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
        String enableOldExperiments = "<br>" + "   " + Messages.getMessage(151841);
        lblNote = new GPRLabel("<HTML>" + Messages.getMessage(151538) + enableOldExperiments + "</HTML>");
       
        GPRButton btnOk = new GPRButton(Messages.getMessage(150071));
        btnOk.addActionListener(okListener);
        pnlSubmit.add(btnOk, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        GPRButton btnCancel = new GPRButton(Messages.getMessage(150119));
        btnCancel.addActionListener(cancelListener);
        pnlSubmit.add(btnCancel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
        
        getBucketSelection().addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(getBucketSelection().isSelected()){
	    			reLoadAllBuckets(true,true);			    			
	    		}
	    		else{
	    			reLoadAllBuckets(false,true);	    					    			
	    		}	
			
			}
		});
        
        String checkBoxShowBarcodeNote = Messages.getMessage(151835); 
        setCheckBoxShowBarcode(new JCheckBox(checkBoxShowBarcodeNote));
        	if(!cnv_analysis)
        		getCheckBoxShowBarcode().setSelected(true);
        
        getCheckBoxShowBarcode().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
				boolean showBarcodes = getCheckBoxShowBarcode().isSelected();
				if(!getCheckBoxShowBarcode().isSelected()){
					boolean option;
					String title = Messages.getMessage(151501);
					String message = Messages.getMessage(151842);
					Component frame = (Component) e.getSource();
					int response;

					response = JOptionPane.showConfirmDialog(null, message,
							title, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					
					if (response == 0) {
						option = true;
					} else {
						option = false;
					}
					if(option)
						showHidebarcodeListPane(showBarcodes);
					else 
						getCheckBoxShowBarcode().setSelected(true);
					
					
				}else{
					showHidebarcodeListPane(showBarcodes);
				}
                
                
            }
        });
        getCheckBoxShowBarcode().setBorder(BorderFactory.createLineBorder(Color.BLACK));

        pnlSubmit.add(getCheckBoxShowBarcode(), new GridBagConstraints(1, 0, 1, 1, 0.05, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        if(!isALIGNED) {
			pnlConfig.add(enrichmentMethod, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0));
			dataTypeCombo.addItem(" ");
			dataTypeCombo.addItem("QXT");
			dataTypeCombo.addItem("XT/XT2");
			NewdataTypeCombo.addItem("XT/XT2/XT HS");
			NewdataTypeCombo.addItem("XT HS2");
			NewdataTypeCombo.addItem("QXT");
			pnlConfig.add(NewdataTypeCombo, new GridBagConstraints(7, 1, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
			if(aio_analysis || cnv_analysis)
				getNewdataTypeCombo().setSelectedItem("XT/XT2/XT HS");
			NewdataTypeCombo.setEnabled(false);
			Dimension d = new Dimension(100, 25);
			NewdataTypeCombo.setMaximumSize(d);
			NewdataTypeCombo.setMinimumSize(d);
			NewdataTypeCombo.setPreferredSize(d);
			
		}
        return pnlSubmit;
    }
    
    private boolean isBlankInList(int index) {
		boolean value = false;
		
		int size = getListModel(index).getSize();
		for (int i = 0; i < size; i++) {
			if (getListModel(index).getElementAt(i).toString().trim().isEmpty()) {
				value = true;
				break;
			}
		}
		return value;
	}
}
