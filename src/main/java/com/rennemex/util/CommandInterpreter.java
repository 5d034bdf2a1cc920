package com.rennemex.util;

/**
 * Receives the command line of a later start of the application.
 */
public interface CommandInterpreter
{
    /**
     * @return true if the command was accepted.
     */
    public boolean processCommand(String command);
}
