/*
 * On focus loss, copies the current value of a text field, slider or combo box into a shared
 * Properties map under a fixed key. Any other source is ignored, and nothing is validated.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayComboBox;
import com.jidesoft.swing.OverlayTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Properties;

import javax.swing.JSlider;

public class ParameterFocusLostListener extends FocusAdapter
{
    private String key;
    private Properties paramMap;

    public ParameterFocusLostListener(String key, Properties paramMap) 
    {
        this.key = key;
        this.paramMap = paramMap;
    }

    @Override
    public void focusLost(FocusEvent event)
    {
        super.focusLost(event);
        Object source = event.getSource() ;
        if (source instanceof OverlayTextField){
            OverlayTextField textField = (OverlayTextField)source;              
             paramMap.put(key, textField .getText());
         
        }else if (source instanceof JSlider){
            JSlider textField = (JSlider)source;              
            // The int value and the selected item are turned into text by string concatenation, so
            // a null combo selection becomes the text "null".
            paramMap.put(key, Messages.getMessage(150160)+textField.getValue());
        
        }else if (source instanceof OverlayComboBox)
        {
        	OverlayComboBox textField = (OverlayComboBox)source;              
            paramMap.put(key, Messages.getMessage(150160)+textField.getSelectedItem());        
        }
    }
}
