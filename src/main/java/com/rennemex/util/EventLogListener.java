package com.rennemex.util;

/**
 * Told about every event added to the EventManager.
 */
public interface EventLogListener
{
    public void eventLogged(EventEntry e);
}
