package com.rennemex.util;

import java.util.Vector;

/**
 * Matches the alarms of one host.
 */
public class AlarmFilter
{
    private String m_HostName;

    public AlarmFilter(String hostName)
    {
        m_HostName = hostName;
    }

    /**
     * Host names are compared ignoring case.
     */
    public boolean alarmMatchesFilter(AlarmEntry alarm)
    {
        return m_HostName.equalsIgnoreCase(alarm.getHostName());
    }

    /**
     * @return the matching alarms, or null when alarms is null.
     */
    public AlarmEntry[] filterAlarms(AlarmEntry[] alarms)
    {
        if (alarms == null)
        {
            return null;
        }

        Vector matches = new Vector();
        for (int i = 0; i < alarms.length; i++)
        {
            if (alarmMatchesFilter(alarms[i]))
            {
                matches.addElement(alarms[i]);
            }
        }

        AlarmEntry[] result = new AlarmEntry[matches.size()];
        matches.copyInto(result);
        return result;
    }
}
