package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * Names of the application types that events and alarms carry.
 */
public class TypeConstants
{
    /**
     * The type of the application's own events.
     */
    public static final int APPLICATION = 4;

    public static String getTypeString(int type)
    {
        switch (type)
        {
            case 0:
                return QConstants.getString("hba");
            case 1:
                return QConstants.getString("fibre_switch");
            case 2:
                return QConstants.getString("infiniband");
            case 3:
                return QConstants.getString("raid");
            case APPLICATION:
                return QConstants.getString("application");
            default:
                return QConstants.getString("Unknown");
        }
    }
}
