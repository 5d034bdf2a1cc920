package com.rennemex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds the application settings, read from local.properties in the working directory, the
 * same file Trace reads. Every change is written back at once.
 */
public class Utilities
{
    private static final String PROPERTIES_FILE = "local.properties";

    /**
     * Loaded on first use.
     */
    private static Properties m_Properties = null;

    private static synchronized Properties getProperties()
    {
        if (m_Properties == null)
        {
            m_Properties = new Properties();
            try
            {
                FileInputStream fis = new FileInputStream(PROPERTIES_FILE);
                m_Properties.load(fis);
                fis.close();
            }
            catch (IOException ex)
            {
                // Without the file every setting is absent.
                System.out.println("Unable to read " + PROPERTIES_FILE + ":  " + ex.toString());
            }
        }
        return m_Properties;
    }

    /**
     * Returns the setting, or null when it is absent.
     */
    public static String getProperty(String key)
    {
        return getProperties().getProperty(key);
    }

    public static String getProperty(String key, String defaultValue)
    {
        return getProperties().getProperty(key, defaultValue);
    }

    /**
     * Stores the setting and writes the settings file.
     */
    public static synchronized void setProperty(String key, String value)
    {
        getProperties().setProperty(key, value);
        try
        {
            FileOutputStream fos = new FileOutputStream(PROPERTIES_FILE);
            m_Properties.store(fos, null);
            fos.close();
        }
        catch (IOException ex)
        {
            Trace.warn("Unable to write " + PROPERTIES_FILE + ":  " + ex.toString());
        }
    }

    /**
     * This program only runs as an application.
     */
    public static boolean isApplet()
    {
        return false;
    }

    /**
     * Turns every '/' and '\' of the path into this system's separator. Null stays null.
     */
    public static String addPathSeperator(String path)
    {
        if (path == null)
        {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Starts the command line without waiting for it.
     *
     * @return 0 when the process started, 1 when it could not.
     */
    public static int run(String commandLine)
    {
        try
        {
            Runtime.getRuntime().exec(commandLine);
            return 0;
        }
        catch (Exception ex)
        {
            Trace.warn("Unable to run " + commandLine + ":  " + ex.toString());
            return 1;
        }
    }
}
