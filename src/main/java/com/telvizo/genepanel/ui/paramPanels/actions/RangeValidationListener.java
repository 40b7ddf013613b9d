package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSlider;

/**
 * Validates on focus loss that the text is an integer within the slider's current bounds.
 */
public class RangeValidationListener extends FocusAdapter
{
    private AbstractParameterPanel panel;
    private String key; 
    private JSlider slider; 
    private GPROverlayable overlay;
    /**
     * Constructor for Range validation listener
     * @param panel
     * @param key
     * @param slider
     * @param overlay
     */
    public RangeValidationListener(AbstractParameterPanel panel, String key,  JSlider slider, GPROverlayable overlay)
    {
        this.panel = panel;
        this.key = key;
        this.slider = slider; 
        this.overlay = overlay;
    }
    /**
     * focuslost checks if the value captured from the textfield is an Integer within the slider range.
     * If so, the slider is updated; otherwise an error overlay is shown.
     * The text is always stored in the parameter map.
     */
    @Override
    public void focusLost(FocusEvent event)
    {
        super.focusLost(event);
        Object source = event.getSource() ;
        if (source instanceof OverlayTextField){
        	OverlayTextField textField = (OverlayTextField)source;              
            // Check if integer
            try
            {
                // Only plain integers pass; "2.5" or " 5" get the non-numeric message.
                int valToInt =Integer.valueOf(textField.getText());
                if (valToInt < slider.getMinimum() || valToInt > slider.getMaximum())
                {
                    overlay.setOverlayVisible(4,Messages.getMessage(150400));    
                    // Failures are marked dirty only while panel.isSelected is set, but a passing
                    // value clears the key regardless.
                    if(panel.isSelected && !panel.getDirtyParams().contains(key)){
                    	panel.getDirtyParams().add(key);
                    } 
                    
                } else{
                    overlay.setOverlayVisible(1,Messages.getMessage(150160));
                    // The slider moves only for a value that passes.
                    slider.setValue(valToInt);
                    panel.getDirtyParams().remove(key);             
                }
            }catch(NumberFormatException n1) {
	            	overlay.setOverlayVisible(4,  Messages.getMessage(150399));     
	                if(panel.isSelected && !panel.getDirtyParams().contains(key)){
	                	panel.getDirtyParams().add(key);
	                }
            }
            // The text is stored even when invalid; validity is tracked only through the dirty
            // params.
            panel.getParamMap().put(key, textField.getText());    
        }
    }
}
