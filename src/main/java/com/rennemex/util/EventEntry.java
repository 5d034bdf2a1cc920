/*
 * Holds one event of the event log: type, severity, time stamp and description. The values are set
 * once in the constructor and read through getters.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One entry of the event log.
 */
public class EventEntry
{
    private int m_Type;
    private int m_Severity;
    private Date m_TimeStamp;
    private String m_Description;

    /**
     * The argument order differs from AlarmEntry's, with type and severity coming before the time
     * stamp.
     */
    public EventEntry(int type, int severity, Date timeStamp, String description)
    {
        m_Type = type;
        m_Severity = severity;
        m_TimeStamp = timeStamp;
        m_Description = description;
    }

    public int getApplicationType()
    {
        return m_Type;
    }

    public int getSeverity()
    {
        return m_Severity;
    }

    public Date getTimeStamp()
    {
        return m_TimeStamp;
    }

    public String getDescription()
    {
        return m_Description;
    }
}
