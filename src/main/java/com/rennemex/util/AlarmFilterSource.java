package com.rennemex.util;

/**
 * Supplies the filter the alarm log is opened with.
 */
public interface AlarmFilterSource
{
    /**
     * @return the filter, or null to show every alarm.
     */
    public AlarmFilter getCurrentFilter();
}
