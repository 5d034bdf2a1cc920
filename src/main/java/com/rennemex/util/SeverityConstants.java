/*
 * Numbers each event and alarm severity and gives it a display label; the labels are looked up
 * through QConstants.getString once, when the class loads.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * Severities of events and alarms: 0 informational, 1 warning, 2 bad, 3 unknown.
 */
public class SeverityConstants
{
    public static final int INFORMATION_EVENT = 0;
    public static final int WARNING_EVENT = 1;
    public static final int BAD_EVENT = 2;

    public static final String INFORMATION_EVENT_STR = QConstants.getString("Informational");
    public static final String WARNING_EVENT_STR = QConstants.getString("Warning");
    /**
     * The bad severity takes its label from the text stored under the key Critical.
     */
    public static final String BAD_EVENT_STR = QConstants.getString("Critical");
    public static final String UNKNOWN_EVENT_STR = QConstants.getString("Unknown");
}
