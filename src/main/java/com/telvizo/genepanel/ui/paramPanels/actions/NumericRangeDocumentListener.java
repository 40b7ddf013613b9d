/*
 * Validates a text field's contents on every document edit, either as an integer inside a slider's
 * bounds (first constructor) or as a double inside minVal..maxVal that must also stand in a fixed
 * order against a partner field (second constructor). A failure shows the range message on
 * overlay1 with state 4 and adds key1 to the panel's dirty parameters; a pass shows state 1 and
 * drops the key. The save button is enabled on every path. The raw text is copied into the panel's
 * parameter map unless parsing or another step throws.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener to validate the range of the information entered in  a document 
 * The Listener validates the entered range and, for paired fields, checks 
 * the entered value against the partner field.
 *
 */
public class NumericRangeDocumentListener implements DocumentListener 
{
    private AbstractParameterPanel panel; 
    private String key1;
    private String  key2;
    private GPROverlayable overlay1; 
    private GPROverlayable overlay2;
    private JSlider slider; 
    /**
     * Built once per constructor and shown on every failure. The slider variant embeds the slider
     * bounds as they were at construction, while the check itself reads the current bounds.
     */
    private String STR_ENTER_VAL_IN_RANGE;
    private double minVal;
    private double maxVal;
    /**
     * True requires this field to be less than or equal to the partner value; false requires
     * greater than or equal.
     */
    private boolean expectedRes; 
    
    /**
     * Slider mode: key2 and overlay2 stay null, and minVal and maxVal stay 0.
     */
    public NumericRangeDocumentListener(AbstractParameterPanel panel, String key1, GPROverlayable overlay1, JSlider slider) {
        this.panel = panel;
        this.key1 = key1;
        this.overlay1 = overlay1; 
        this.slider = slider;
        STR_ENTER_VAL_IN_RANGE = Messages.applyPattern(150861, 
                                                    new Object[] {Messages.getMessage(150863),
                                                    slider.getMinimum(),
                                                    slider.getMaximum() });
       
    }
 
    /**
     * Paired mode: slider stays null, which sends every value to the double check.
     */
    public NumericRangeDocumentListener(AbstractParameterPanel panel, String key1, GPROverlayable overlay1, 
    		                                            String key2, GPROverlayable overlay2,boolean expectedRes,
                                                         double minVal, double maxVal) 
    {
        this.panel = panel;
        this.overlay1 = overlay1 ;        
        this.overlay2 = overlay2;  
        this.key1 = key1; 
        this.key2 = key2;
        this.expectedRes = expectedRes;
        this.minVal = minVal;
        this.maxVal = maxVal;
       STR_ENTER_VAL_IN_RANGE = Messages.applyPattern(150861, 
                                                            new Object[] {Messages.getMessage(150864),
                                                                            this.minVal, 
                                                                            this.maxVal });
  
    }
    
    /**
     * All three document events run the same check, so typing, deleting and attribute changes each
     * revalidate the whole text.
     */
    @Override
    public void changedUpdate(DocumentEvent event) 
    {   
    	checkNumericValue();    	
    }
    @Override
    public void insertUpdate(DocumentEvent event) 
    {
    	checkNumericValue();
    }
    @Override
    public void removeUpdate(DocumentEvent event) 
    {
    	checkNumericValue();
    }
    
    
    public void checkNumericValue()
    {
    	 // The cast sits outside the try, so a component that is not a JTextField throws out of
    	 // the listener instead of being flagged.
    	 JTextField tf1 = (JTextField) overlay1.getActualComponent();
    	 // the slider constructor has no partner field
    	 JTextField tf2 = overlay2 != null ? (JTextField) overlay2.getActualComponent() : null;
         try 
         {
        	 // Null or whitespace-only text is flagged by the outer else but is still stored in
        	 // the map afterwards.
        	 if(tf1.getText()!= null && !tf1.getText().trim().isEmpty()) {            	 
	        	 String textFieldVal = tf1.getText().trim();
	             try
	             {
	            	 // the paired-field constructor has no slider; validate as a double range
	            	 if (slider == null) throw new NumberFormatException();
	            	 // Integer.valueOf rejects text such as "2.5"; in slider mode that text then
	            	 // reaches the double check with both bounds 0 and is flagged as out of range.
	            	 int valToDouble =Integer.valueOf(textFieldVal);
	            	 
	            	 // Example: with a slider of 0..100, the text "150" shows the range message
	            	 // and marks key1 dirty, but the text still reaches the map.
	            	 if (valToDouble < slider.getMinimum() || valToDouble > slider.getMaximum()) {
		                     overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);		                     
		                 if(!panel.getDirtyParams().contains(key1)){
		                   	 panel.getDirtyParams().add(key1);
		                    }
	            	 }else{
	            		// Any two-character text starting with a minus, such as "-5", is rejected
	            		// here even when the slider bounds include it.
	            		if (tf1.getText().length()==2 && tf1.getText().charAt(0)=='-'){
			            	overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
			            	 if(!panel.getDirtyParams().contains(key1)){
			                   	 panel.getDirtyParams().add(key1);
			                    }	                            
			                }else{                    
			                    overlay1.setOverlayVisible(1,Messages.getMessage(150160));
			                    
			                    // Skipping an equal value avoids pushing a redundant change into
			                    // the slider.
			                    if( slider.getValue() != valToDouble  ) {
			                    	slider.setValue((int) valToDouble);
			                    }
			                    panel.getDirtyParams().remove(key1);   			                 
			                }			            		  
	            	 }
	             } catch(NumberFormatException n) {
	            	 try
	            	 {
	            		
		            	 double inputVal = Double.valueOf(textFieldVal); 		                         
		                 // Bounds are inclusive. "NaN" parses but fails here because every
		                 // comparison with NaN is false.
		                 if(!(inputVal >= this.minVal && inputVal <= this.maxVal))
		                 {
		                     overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
		                     if(!panel.getDirtyParams().contains(key1)){
		                    	 panel.getDirtyParams().add(key1);
		                     }
		                 } else {
		                	
		                	 // With no partner field or empty partner text, an in-range value
		                	 // leaves the overlay and dirty state as they were.
		                	 String txt = tf2 != null ? tf2.getText() : null;
		                	 if(txt != null && !txt.isEmpty()) {
			                	 // Unparsable partner text throws into the handler below, which
			                	 // flags this field rather than the partner and returns before
			                	 // storing.
			                	 double updatePartner = Double.valueOf(txt); 
			                	 boolean res = false; 
			                	 // Example with expectedRes true and a partner of 5.0: input 2.0
			                	 // gives res true, while input 6.0 gives false and is flagged.
			                	 if(this.expectedRes) {
			                		 res = (inputVal <=updatePartner)?true:false; 
			                	 } else {
			                		 res = (inputVal >=updatePartner)?true:false; 
			                	 }
			                	 if(res) {
			                		 if (tf1.getText().length()==2 && tf1.getText().charAt(0)=='-'){
			                			 overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
			     		                  if (!panel.getDirtyParams().contains(key1) ) {
			     		                        panel.getDirtyParams().add(key1);
			     		                   }   	                            
			     		             } else {                    
			     		                  overlay1.setOverlayVisible(1,Messages.getMessage(150160));
			     		                  // A valid pair clears both overlays and both keys, so
			     		                  // fixing one field also clears an earlier error on its
			     		                  // partner.
			     		                  overlay2.setOverlayVisible(1,Messages.getMessage(150160));
			     	                      if(panel.getDirtyParams().contains(key1)) {
			     	                    	  panel.getDirtyParams().remove(key1);
			     	                      }
			     	                      if(panel.getDirtyParams().contains(key2)) {
			     	                    	  panel.getDirtyParams().remove(key2);
			     	                      }
			     		             }
			                		 
			                	 } else {
			                		 overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
			                		 if(!panel.getDirtyParams().contains(key1)){
			                        	 panel.getDirtyParams().add(key1);
			                         }
			                	 }
		                	 }
		                 }
            	 } catch(NumberFormatException nf) {
            		
            		        // Returning here skips the map update, so the map keeps its previous
            		        // value for key1 while the save button is still enabled.
            		        overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
               	 			if(!panel.getDirtyParams().contains(key1)){
               	 				panel.getDirtyParams().add(key1);
                            }
               	 			GPRAnalysisMethodDisplayView.enableSaveButton(true);
            		 		return;
            	 }        
             } 
        	 
          } else {
        	  overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
        	  if(!panel.getDirtyParams().contains(key1)){
        		  panel.getDirtyParams().add(key1);
               }   
          }
        }      
        catch(Exception ex) {
        	// Any other exception from the steps above is handled like unparsable text.
        	overlay1.setOverlayVisible(4,STR_ENTER_VAL_IN_RANGE);
        	if(!panel.getDirtyParams().contains(key1)){
       	 		panel.getDirtyParams().add(key1);
       	 		}
       	 		GPRAnalysisMethodDisplayView.enableSaveButton(true);
        	return;
        }
         // Reached for valid, out-of-range and blank text alike, so the map can hold a value that
         // key1 still marks as dirty.
         if (tf1.getText()!= null)
             panel.getParamMap().put(key1, tf1.getText());
         else
             panel.getParamMap().put(key1, Messages.getMessage(150160));    
     	
     	
     	GPRAnalysisMethodDisplayView.enableSaveButton(true);
    }
}
