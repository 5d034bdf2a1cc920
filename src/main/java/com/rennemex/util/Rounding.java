package com.rennemex.util;

/**
 * Rounding
 *
 *
 */
public class Rounding
{
    /**
     * Rounds a number and formats it with the given number of decimal places.
     *
     * @param d double
     * @param decimalPlaces int
     *
     * @return String
     */
    public static String toString(double d,int decimalPlaces)
    {
        // Rounds half away from zero to an integer, so 2.5 gives "3" and -2.5 gives "-3". Values
        // beyond the int range are clamped by the cast.
        if (decimalPlaces<= 0)
        {
            return ""+(int)(d+(d>0?0.5:-0.5));
        }

        String s = "";

        //-------------------------------------------------------------
        // if negative, move to positive
        //-------------------------------------------------------------
        if (d < 0)
        {
            s += "-";
            d = 0 - d;
        }

        //-------------------------------------------------------------
        // Make the whole part (integer part)
        //-------------------------------------------------------------
        d += 0.5*Math.pow(10,-decimalPlaces);
        if (d >= 1)
        {
            int whole = (int)d;

            s += ""+whole;
            d -= whole;
        }
        else
        {
            s += "0";
        }

        //-------------------------------------------------------------
        // Fraction Part
        //-------------------------------------------------------------
        // A fraction of zero is written too, so 1.95 with one place gives "2.0".
        if (d >= 0)
        {
            // add 1 so leading zeros of the fraction survive the int conversion
            d = d+1;
            // For example, a remaining fraction of 0.051 becomes 1.051 and then 105 with 2 places.
            // Dropping the leading "1" leaves "05".
            String fraction = ""+(int)(d*Math.pow(10,decimalPlaces));

            s += ("." +fraction.substring(1));
        }

        return s;
    }


}
