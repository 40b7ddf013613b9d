/*
 * Checks a text field's numeric value on every document edit against a bound mode chosen at
 * construction: at least minValue, at most maxValue, within both inclusive, or strictly above
 * minValue. checkNumericValue parses the text, and checkValue applies the mode plus a rule against
 * a negative zero. The result sets the overlay and decides whether the key is in the panel's dirty
 * set. The text is then copied to the panel's parameter map and the save button is enabled.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Validates the numeric value input in the text fields.
 * 
 * 
 */
public class NumericDocumentListener implements DocumentListener
{
    private AbstractParameterPanel panel;
    private String key;
    private GPROverlayable overlay;
    private OverlayTextField overTxtField;
    private double minValue;
    private double maxValue;
    private int checkThreshold = 3; //(1:minVal, 2:maxVal,3:range, 4:!minval)
    private boolean bError = false;
    /**
     * The constructor replaces this with a pattern showing the bounds for modes 1 to 3; any other
     * mode keeps message 150399 as both tooltip and error text.
     */
    String STR_ENTER_NUM_VAL =
        Messages.getMessage( 150399 );

    public NumericDocumentListener( AbstractParameterPanel panel, String key,
                                    GPROverlayable overlay,
                                    OverlayTextField overTxtField,
                                    int checkThreshold, double minValue,
                                    double maxValue)
    {
        this.panel = panel;
        this.key = key;
        this.overlay = overlay;
        this.overTxtField = overTxtField;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.checkThreshold = checkThreshold;

        if( this.checkThreshold==1 )
        {
            STR_ENTER_NUM_VAL =
                Messages.applyPattern( 150859,
                                       new Object[] { Messages.getMessage( 150862 ),
                                                      this.minValue } );
        } else if( this.checkThreshold==2 )
        {
            STR_ENTER_NUM_VAL =
                Messages.applyPattern( 150860,
                                       new Object[] { Messages.getMessage( 150862 ),
                                                      this.maxValue } );
        } else if( this.checkThreshold==3 )
        {
            STR_ENTER_NUM_VAL =
                Messages.applyPattern( 150861,
                                       new Object[] { Messages.getMessage( 150862 ),
                                                      this.minValue, this.maxValue } );
        }

        this.overlay.setToolTipText( STR_ENTER_NUM_VAL );

    }

    @Override
    public void changedUpdate( DocumentEvent event )
    {
        checkNumericValue();
    }

    @Override
    public void insertUpdate( DocumentEvent event )
    {
        checkNumericValue();
    }

    @Override
    public void removeUpdate( DocumentEvent event )
    {
        checkNumericValue();
    }

    public void checkValue( double num )
    {
        // For mode 3 with bounds 0 and 10, 12.5 fails and 10 passes; mode 4 with minValue 0
        // rejects 0 itself. Unknown modes accept every number.
        bError = false;
        switch ( checkThreshold )
        {
        case 1:
            if( ( num < minValue ) )
            {
                bError = true;
            }
            break;
        case 2:
            if( ( num > maxValue ) )
            {
                bError = true;
            }
            break;
        case 3:
            if( ( ( num < minValue ) || ( num > maxValue ) ) )
            {
                bError = true;
            }
            break;
        case 4:
            if( ( num <= minValue ) )
            {
                bError = true;
            }
            break;
        default:
            break;
        }
        //a negative sign with a zero value is rejected
        String strText = overTxtField.getText();



        // So -0 and -0.0 are rejected while 0 passes; a lone minus sign never parses, so it never
        // reaches this check.
        if( strText.length() > 1 )
        {
            if( strText.charAt( 0 ) == '-' )
            {
                if( num == 0 )
                    bError = true;
            }
        }

        // Marks the key dirty only once, and clears it on any passing value.
        if( bError )
        {
            overlay.setOverlayVisible( 4,
                                       STR_ENTER_NUM_VAL );
            if( !panel.getDirtyParams().contains( key ) )
            { //if value not entered and also checkbox unselected then no
                //need to add
                panel.getDirtyParams().add( key );
            }
        }
        else
        {
            overlay.setOverlayVisible( 1,
                                       Messages.getMessage( 150160 ) );
            panel.getDirtyParams().remove( key );
        }
    }

    public void checkNumericValue()
    {
        OverlayTextField field = overTxtField;

        try
        {
            // Integer parsing is tried first; text it rejects, such as 2.5, 1e3 or 2147483648
            // (beyond int range), falls through to Double parsing.
            int num = Integer.valueOf( field.getText() ).intValue(); //Checking value in integer.
            checkValue(  num );
        }
        catch ( NumberFormatException e )
        {
            try
            {
                Double f = Double.valueOf( field.getText() );//checking value in double.
                checkValue(  f );
            }
            catch ( NumberFormatException e1 )
            {
                try
                {
                    Double d = Double.valueOf( field.getText() ); //Checking value in double
                    checkValue(  d );
                }
                catch ( NumberFormatException e2 )
                {
                    // Text that neither parser accepts, including empty text, is an error.
                    overlay.setOverlayVisible( 4,
                                               STR_ENTER_NUM_VAL );
                    if( !panel.getDirtyParams().contains( key ) )
                    { //if value not entered and also checkbox unselected
                        //then no need to add
                        panel.getDirtyParams().add( key );
                    }
                }
            }
        }

        // The raw text is stored even when invalid, so validity is tracked only through the dirty
        // set.
        panel.getParamMap().put( key, field.getText() );
        GPRAnalysisMethodDisplayView.enableSaveButton( true );
    }
}
