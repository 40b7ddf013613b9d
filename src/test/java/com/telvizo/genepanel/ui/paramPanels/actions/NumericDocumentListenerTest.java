package com.telvizo.genepanel.ui.paramPanels.actions;

import junit.framework.TestCase;

/*
 * Tests the validation of numeric text fields.
 */
public class NumericDocumentListenerTest extends TestCase
{
    /**
     * Static state that testCheckNumericValue sets before testCheckValue reads it, so calls must
     * not overlap.
     */
    private static int checkThreshold; //(1:minVal, 2:maxVal,3:range)
    private static double minValue;
    private static double maxValue;
    private static String strValue;

    public NumericDocumentListenerTest( String name )
    {
        super( name );
    }

    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    /** Checks the value against the configured threshold type.
     * @param num value being checked
     * @return <code>true</code> on the input of expected value
     *         <code>false</code> on the input of unexpected value
     */
    public static Boolean testCheckValue( double num )
    {
        boolean bError = false;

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
        default:
            break;
        }
        //a negative sign with a zero value is rejected

        if( ( strValue.length() > 1 ) )
        {

            if( strValue.charAt( 0 ) == '-' )
            {
                if( num == 0 )
                    bError = true;
            }
        }

        if( bError )
        {
            return false;
        }

        return true;
    }

    /** Validates the argument values within the range.
     * @param minVal Minimum value
     * @param maxVal Maximum value
     * @param number Test value in string format
     * @param checkThreshold Numeric validation type
     * @return <code>true</code> on the input of expected value
     *         <code>false</code> on the input of unexpected value
     */
    public static Boolean testCheckNumericValue( double minVal, double maxVal,
                                                 String number,
                                                 int checkThreshold )
    {
        // Returns true when the text parses and passes the threshold. Text that parses as neither
        // an int, a Float nor a Double returns false.
        int num = 0;
        strValue = number;
        minValue = minVal;
        maxValue = maxVal;
        NumericDocumentListenerTest.checkThreshold = checkThreshold;

        try
        {
            num = Integer.valueOf( strValue ).intValue(); //Checking value in integer.
            return testCheckValue( num );
        }
        catch ( NumberFormatException e )
        {
            try
            {
                Float f = Float.valueOf( strValue ).floatValue();//checking value in float.
                return testCheckValue( f );
            }
            catch ( NumberFormatException e1 )
            {
                try
                {
                    Double d = Double.valueOf( strValue ); //Checking value in double.
                    return testCheckValue( d );
                }
                catch ( NumberFormatException e2 )
                {
                    return false;
                }
            }
        }
    }
}
