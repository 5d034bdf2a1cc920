package com.rennemex.util;

/**
 * Told about every alarm added to the AlarmManager.
 */
public interface AlarmListener
{
    public void alarmDetected(AlarmEntry alarm);
}
