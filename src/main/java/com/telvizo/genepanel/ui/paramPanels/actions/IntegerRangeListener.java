/*
 * Validates a pair of integer text fields, each wrapped in an overlay, on every document edit.
 * Each insert, remove or change event runs checkRangeValue, which checks the first field against
 * the inclusive minVal..maxVal range. If a second value is present, it then checks the order of
 * the two values, and checks the second field against the range of whichever listener is attached
 * to that field's own document. Results are shown through the overlays and recorded in the panel's
 * dirty-parameter set under key1 and key2, a set shared with the panel and other listeners.
 * Afterwards the first field's text is written to the panel's parameter map and the save button is
 * enabled.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel;
import com.telvizo.genepanel.ui.treeNodeSplitPane.GPRAnalysisMethodDisplayView;
import com.telvizo.genepanel.utility.Messages;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/** Validates the Integer value input in parameter ranges of the text fields.
 *
 *
 */
public class IntegerRangeListener implements DocumentListener
{
    /**
     * Starts as message 150160; both constructors replace it with pattern 150625 filled with
     * message 150863, minVal and maxVal, so the tooltip and the error overlay show the allowed
     * bounds.
     */
    String STR_ENTER_RANGE_VAL =
        Messages.getMessage( 150160 );
    private AbstractParameterPanel panel;
    private String key1;
    private String key2;
    private GPROverlayable overlay1;
    private GPROverlayable overlay2;
    /**
     * Errors add key1 to the panel's dirty set only while this box is selected.
     */
    private JCheckBox useParamChkBox;
    /**
     * When true the first value must not exceed the second; when false it must not be below it.
     */
    private boolean expectedRes;
    int minVal;
    int maxVal;

    /**
     * Bounds are inclusive at both ends; this constructor puts the range tooltip on overlay1 only.
     */
    public IntegerRangeListener( AbstractParameterPanel panel, String key1,
                                 GPROverlayable overlay1, String key2,
                                 GPROverlayable overlay2, JCheckBox useParamChkBox,
                                 boolean expectedRes,int minVal, int maxVal )
    {
        this.panel = panel;
        this.key1 = key1;
        this.key2 = key2;
        this.overlay1 = overlay1;
        this.overlay2 = overlay2;
        this.useParamChkBox = useParamChkBox;
        this.expectedRes = expectedRes;
        this.minVal = minVal;
        this.maxVal = maxVal;
        STR_ENTER_RANGE_VAL =
            Messages.applyPattern( 150625,
                                   new Object[] { Messages.getMessage( 150863 ),
                                                  this.minVal, this.maxVal } );
        this.overlay1.setToolTipText( STR_ENTER_RANGE_VAL );
    }

    /**
     * Defaults the range to 0..100 and puts the tooltip on both overlays.
     */
    public IntegerRangeListener( AbstractParameterPanel panel, String key1,
                                 GPROverlayable overlay1, String key2,
                                 GPROverlayable overlay2, JCheckBox useParamChkBox,
                                 boolean expectedRes )
    {
        this.panel = panel;
        this.key1 = key1;
        this.key2 = key2;
        this.overlay1 = overlay1;
        this.overlay2 = overlay2;
        this.useParamChkBox = useParamChkBox;
        this.expectedRes = expectedRes;
        this.minVal = 0;
        this.maxVal = 100;
        STR_ENTER_RANGE_VAL =
            Messages.applyPattern( 150625,
                                   new Object[] { Messages.getMessage( 150863 ),
                                                  this.minVal, this.maxVal } );
        this.overlay1.setToolTipText( STR_ENTER_RANGE_VAL );
        this.overlay2.setToolTipText( STR_ENTER_RANGE_VAL );
    }

    @Override
    public void changedUpdate( DocumentEvent event )
    {
        checkRangeValue();
    }

    @Override
    public void insertUpdate( DocumentEvent event )
    {
        checkRangeValue();
    }

    @Override
    public void removeUpdate( DocumentEvent event )
    {
        checkRangeValue();
    }

    /** Checks the value against the range of the field's own listener. */
    private boolean isInOwnRange( JTextField field, int value )
    {
        // The first IntegerRangeListener on the field's document other than this one decides,
        // using its own bounds; for example, a listener there with 10..50 rejects 60 even if this
        // one allows 0..100. With no such listener, this listener's bounds apply. The cast
        // requires the field's document to be an AbstractDocument.
        for( DocumentListener listener : ( ( AbstractDocument )field.getDocument() ).getDocumentListeners() )
        {
            if( ( listener instanceof IntegerRangeListener ) && ( listener != this ) )
            {
                IntegerRangeListener other = ( IntegerRangeListener )listener;
                return ( value >= other.minVal ) && ( value <= other.maxVal );
            }
        }
        return ( value >= minVal ) && ( value <= maxVal );
    }

    public void checkRangeValue()
    {
        // Both overlays must wrap JTextFields, otherwise these casts throw ClassCastException.
        JTextField field1 = ( JTextField )overlay1.getActualComponent();
        JTextField field2 = ( JTextField )overlay2.getActualComponent();

        try
        {
            String text1 = field1.getText();

            //check min range Value first
            if( ( text1 == null ) || text1.isEmpty() )
            {
                // An empty first field gets overlay state 4 with the range text, and nothing
                // further is checked.
                overlay1.setOverlayVisible( 4,
                                            STR_ENTER_RANGE_VAL );
                if( useParamChkBox.isSelected() &&
                        !panel.getDirtyParams().contains( key1 ) )
                { //if value not entered and also checkbox unselected then no
                    //need to add
                    panel.getDirtyParams().add( key1 );
                }
            } //check next other warning conditions for max value respectivily
            else
            {
                // Integer.valueOf throws NumberFormatException for non-digit text or values beyond
                // int range. The catch at the end handles it, and this includes a bad second value
                // parsed further down, which is also reported on field1.
                int value1 = Integer.valueOf( text1 );

                // With the default 0..100, the text -5 or 101 lands here, while 0 and 100 pass.
                if( ( value1 < minVal ) || ( value1 > maxVal ) )
                {
                    overlay1.setOverlayVisible( 4,
                                                STR_ENTER_RANGE_VAL );
                    if( useParamChkBox.isSelected() &&
                            !panel.getDirtyParams().contains( key1 ) )
                    { //if value not entered and also checkbox unselected then no
                        //need to add
                        panel.getDirtyParams().add( key1 );
                    }
                }
                else
                {
                    //set the overlay as valid for first range
                    overlay1.setOverlayVisible( 1,
                                                Messages.getMessage( 150160 ) );
                    // Field1 is valid on its own, so key1 leaves the dirty set before the pair is
                    // compared; an empty second field ends validation here.
                    panel.getDirtyParams().remove( key1 );
                    String text2 = field2.getText();
                    if( ( text2 != null ) && !text2.isEmpty() )
                    { //then the validate the second range value also


                        boolean bResNotExpected = true;
                        int value2 = Integer.valueOf( text2 );

                        // With expectedRes true, 20 then 30 passes and 20 then 10 fails; with
                        // false the outcome is reversed. Equal values pass either way.
                        if( expectedRes )
                        {

                            if( value1 <= value2 )
                            {
                                bResNotExpected = false;
                            }
                        }
                        else
                        {
                            if( value1 >= value2 )
                            {
                                bResNotExpected = false;
                            }
                        }
                        if( !bResNotExpected )
                        { //both values are valid, clear the errors
                            overlay1.setOverlayVisible( 1,
                                                        Messages.getMessage(
                                                        150160 ) );
                            // Field2 is cleared only if value2 also fits the bounds of field2's
                            // own listener, so a correct order does not hide a range error on
                            // field2.
                            if( isInOwnRange( field2, value2 ) )
                            {
                                overlay2.setOverlayVisible( 1,
                                                            Messages.getMessage(
                                                            150160 ) );
                            }
                            if( panel.getDirtyParams().contains( key1 ) )
                            {
                                panel.getDirtyParams().remove( key1 );
                            }
                            if( isInOwnRange( field2, value2 ) &&
                                    panel.getDirtyParams().contains( key2 ) )
                            {
                                panel.getDirtyParams().remove( key2 );
                            }
                        }
                        else
                        {
                            //mark first field as incorrect
                            overlay1.setOverlayVisible( 4,
                                                        STR_ENTER_RANGE_VAL );
                            // A wrong order flags only field1; field2's overlay and key2 are left
                            // as they were.
                            if( useParamChkBox.isSelected() &&
                                    !panel.getDirtyParams().contains( key1 ) )
                            { //if value not entered and also checkbox unselected then no
                                //need to add
                                panel.getDirtyParams().add( key1 );
                            }
                        }
                    }
                }
            }
        }
        catch ( NumberFormatException e )
        {
            overlay1.setOverlayVisible( 4,
                                        STR_ENTER_RANGE_VAL );
            if( useParamChkBox.isSelected() &&
                    !panel.getDirtyParams().contains( key1 ) )
            { //if value not entered and also checkbox unselected then no
                //need to add
                panel.getDirtyParams().add( key1 );
            }
        }

        //set text of text field value 1
        panel.getParamMap().put( key1, field1.getText() );
        // The raw first-field text was stored under key1 just above, even when invalid, so
        // validity is tracked only through the dirty set; the save button is enabled after every
        // edit.
        GPRAnalysisMethodDisplayView.enableSaveButton( true );
    }
}
