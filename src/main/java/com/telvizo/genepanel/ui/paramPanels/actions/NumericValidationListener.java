package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Checks on focus loss that the text parses as a number and stores the text whatever the result.
 */
public class NumericValidationListener extends FocusAdapter
{
    private AbstractParameterPanel panel;
    private String key; 
    private GPROverlayable overlay;
    /**
     * Constructor for Numeric validation listener
     * @param panel
     * @param key
     * @param overlay
     */
    public NumericValidationListener(AbstractParameterPanel panel, String key,  GPROverlayable overlay)
    {
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
    }
    /**
     * focuslost checks if the value captured from the textfield is Integer or Float or double.
     * If none of them, an error overlay is shown and the parameter is marked dirty.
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
                // Integer.valueOf rejects surrounding whitespace and decimals, but Float.valueOf
                // accepts both. " 5", "2.5", "NaN" and "Infinity" therefore all pass as numbers.
                Integer.valueOf(textField.getText());
                 overlay.setOverlayVisible(1,Messages.getMessage(150160));    
                 // The key leaves the dirty params on any successful parse, even if another
                 // listener marked it for a different reason.
                 panel.getDirtyParams().remove(key);
            }catch(NumberFormatException n1)
            {
                // check if it is float
                try
                {
                    Float.valueOf(textField.getText());
                    overlay.setOverlayVisible(1,Messages.getMessage(150160));    
                    panel.getDirtyParams().remove(key);
                }catch(NumberFormatException n2)
                {
                    try
                    {
                        // check if double
                        Double.valueOf(textField.getText());
                        overlay.setOverlayVisible(1,Messages.getMessage(150160));    
                        panel.getDirtyParams().remove(key);
                    }catch(NumberFormatException n3)
                    {
                        // Its not a valid value
                        overlay.setOverlayVisible(4,  Messages.getMessage(150399));   
                        if(!panel.getDirtyParams().contains(key)) {
                            panel.getDirtyParams().add(key);    
                        }
                    }
                }
            }
            // Invalid text is stored too; validity is tracked only through the dirty params.
            panel.getParamMap().put(key, textField.getText());    
        }
    }
}
