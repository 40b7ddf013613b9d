/*
 * Records the selected state of a radio button or check box under one key in a shared Properties
 * map, then enables the save button. Check boxes whose name matches one of two message texts
 * cannot be cleared: unchecking shows an error dialog, re-selects the box and returns without
 * storing. Selecting any of the three workflow keys sets the other two to "false" and records the
 * chosen key as MBC_V2_STRATEGY.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayCheckBox;
import com.jidesoft.swing.OverlayRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Action listener for actions performed on UI components (Checkbox and Radio button).
 * This importantly handles the case where Single and Duplex workflow buttons are clicked.
 */
public class ParameterActionListener implements ActionListener
{
      private String key; 
      /**
       * The map is shared with the caller, and every value is written into it as a string.
       */
      private Properties paramMap;
                
      public ParameterActionListener(String key, Properties paramMap)
      {
          this.key = key;
          this.paramMap = paramMap; 
      }

        
      @Override
      public void actionPerformed(ActionEvent event)
      {
          Object source = event.getSource();
          // A source of none of the listed types leaves this empty, so the put below is skipped,
          // though the save button is still enabled.
          String paramValue = "";
          if(source instanceof JRadioButton){
        	  JRadioButton jradioBtn = (JRadioButton) source;        	  
              paramValue = Messages.getMessage(150160) + jradioBtn.isSelected();                          
          }else if(source instanceof JCheckBox){
        	JCheckBox jcheckBtn = (JCheckBox)source;
    		String consensusOpName = null;
        	if (jcheckBtn.getName() != null && checkForName(jcheckBtn.getName())){

        		consensusOpName = Messages.applyPattern(150806, new Object[]{jcheckBtn.getName()}); 
        		  if (!jcheckBtn.isSelected()){
        			  JOptionPane.showMessageDialog(null, consensusOpName,
        					  Messages.getMessage(150198),
        					  JOptionPane.ERROR_MESSAGE);
        			  // Restoring the tick and returning leaves both the map entry and the save
        			  // button untouched.
        			  jcheckBtn.setSelected(true);
        			  return;
        		  }
        	  }
              paramValue = Messages.getMessage(150160) + jcheckBtn.isSelected();              
          }
    	 else if(source instanceof OverlayRadioButton) {
        	  OverlayRadioButton jradioBtn = (OverlayRadioButton) source;        	  
              paramValue = Messages.getMessage(150160) + jradioBtn.isSelected();                          
          }else if(source instanceof OverlayCheckBox){
          	OverlayCheckBox jcheckBtn = (OverlayCheckBox)source;          
              paramValue = Messages.getMessage(150160) + jcheckBtn.isSelected();              
          }  
          paramValue = paramValue.trim();
          if(!paramValue.isEmpty()){
                paramMap.put(key, paramValue);
            }
        
         
         // Handling the "Duplex" and "Single" UI radio buttons in the parameter tables when a user select one of them 
         // by updating the MBC_V2_Strategy parameter value in the parameter map.
          if(key.equals("SINGLE_MBC")&& paramValue.equals("true")){
        	  // Example: selecting SINGLE_MBC stores SINGLE_MBC=true, sets the other two workflow
        	  // keys to false and sets MBC_V2_STRATEGY=SINGLE_MBC. Deselecting a workflow key
        	  // matches none of these branches and changes only its own entry.
        	  paramMap.put("DUPLEX_CONSENSUS", "false");
        	  paramMap.put("SINGLE_MBC_DUPLEX_CONSENSUS",  "false");
        	  paramMap.put("MBC_V2_STRATEGY", "SINGLE_MBC");
          }
          if(key.equals("DUPLEX_CONSENSUS") && paramValue.equals("true")){
        	  paramMap.put("SINGLE_MBC", "false");
        	  paramMap.put("SINGLE_MBC_DUPLEX_CONSENSUS",  "false");
        	  paramMap.put("MBC_V2_STRATEGY", "DUPLEX_CONSENSUS");
          }
          if(key.equals("SINGLE_MBC_DUPLEX_CONSENSUS") && paramValue.equals("true")){
        	  paramMap.put("DUPLEX_CONSENSUS", "false");
        	  paramMap.put("SINGLE_MBC",  "false");
        	  paramMap.put("MBC_V2_STRATEGY", "SINGLE_MBC_DUPLEX_CONSENSUS");
          }

          // To Show "Save" button
          GPRAnalysisMethodDisplayView.enableSaveButton(true);
      }
      
	/**
	 * Matches the name case-insensitively against two message texts; true marks a check box that
	 * must stay selected.
	 */
	private boolean checkForName(String name) {
		if (name.equalsIgnoreCase(Messages.getMessage(150618)))
		   return true;
		if (name.equalsIgnoreCase(Messages.getMessage(150621)))
		  return true;
		return false;
	}
}
