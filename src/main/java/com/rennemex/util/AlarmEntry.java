/*
 * Holds one alarm of the alarm log: time stamp, host, adapter, application type, severity and
 * description. The values are fixed in the constructor and read only through getters. AlarmManager
 * writes the fields in this order as one delimited line. AlarmRenderer reads the severity, and
 * AlarmFilter reads the host name.
 */
package com.rennemex.util;

import java.util.Date;

/**
 * One entry of the alarm log.
 */
public class AlarmEntry
{
    private Date m_TimeStamp;
    private String m_HostName;
    private String m_AdapterID;
    private int m_ApplicationType;
    /**
     * AlarmRenderer compares this with the SeverityConstants values, and any other number is
     * painted gray.
     */
    private int m_Severity;
    private String m_Description;

    public AlarmEntry(Date timeStamp, String hostName, String adapterID,
                      int applicationType, int severity, String description)
    {
        m_TimeStamp = timeStamp;
        m_HostName = hostName;
        m_AdapterID = adapterID;
        m_ApplicationType = applicationType;
        m_Severity = severity;
        m_Description = description;
    }

    public Date getTimeStamp()
    {
        return m_TimeStamp;
    }

    public String getHostName()
    {
        return m_HostName;
    }

    public String getAdapterID()
    {
        return m_AdapterID;
    }

    public int getApplicationType()
    {
        return m_ApplicationType;
    }

    public int getSeverity()
    {
        return m_Severity;
    }

    public String getDescription()
    {
        return m_Description;
    }

    /**
     * The alarm table's description column holds the whole entry and shows this text.
     */
    public String toString()
    {
        return m_Description;
    }
}
