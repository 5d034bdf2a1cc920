package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * <p>Title: Options</p>
 * <p>Description: Utility Class for Session Usage.</p>
 * 
 */

public class Options
{
	// ==================================================
	// Alarm config dialog variables/getter and setters 
	// ==================================================
	public static final int CONFIG_INVALID_VALUE = -1;
	/**
	 * Each value maps to a QConstants string that is stored under node.option.config.change.
	 */
	public static final int CONFIG_ALARM_AUTO = 0;
	public static final int CONFIG_ALARM_CONFIRM = 1;
	public static final int CONFIG_ALARM_IGNORE = 2;
	/**
	 * In-memory setting used when the config-change option is not persisted. CONFIG_INVALID_VALUE
	 * means it has not been loaded yet.
	 */
	public static int m_iConfig = CONFIG_INVALID_VALUE;		
	
	// ==================================================
	// Warning config dialog variables/getter and setters 
	// ==================================================
	public static final int WARN_INVALID_VALUE = -1;
	public static final int WARN_FALSE_VALUE = 0;
	public static final int WARN_TRUE_VALUE = 1;
	/**
	 * In-memory display-warnings setting used when warnings are not persisted. WARN_INVALID_VALUE
	 * means it has not been loaded yet.
	 */
	public static int m_iWarn = WARN_INVALID_VALUE;		

	//======================================================================
	// Public Methods.
	//======================================================================

	/**
	 * Publicly callable method to determine if informational events are to 
	 * be logged.
	 * 
	 * @return True if informational events should be logged
	 */
	public static boolean isInfoEventLoggingEnabled() 
	{ 
		String value = null;
		value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
		
		if (value == null)
			value = QConstants.getString("false");
		
		if (value.equalsIgnoreCase(QConstants.getString("false")))
			return false;
		else
			return true;
	}
	
	/**
	 * Publicly callable method to determine if warning events are to be logged.
	 * 
	 * @return True if warning events should be logged
	 */
	public static boolean isWarningEventLoggingEnabled() 
	{ 
		String value = null;
		value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
			
		if (value == null)
			value = QConstants.getString("false");
		
		if (value.equalsIgnoreCase(QConstants.getString("false")))
			return false;
		else
			return true;
	}

	/**
	 * Publicly callable method to determine if warnings should be displayed on screen.
	 *  
	 * @return True if warnings should be displayed
	 */
	public static boolean isDisplayWarningsEnabled() 
	{ 
		String value = null;
		
		// Get option value from the configuration.
		if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true"))) 
		{
			value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
		}
		// Get option value from memory. Register value if none exists.
		else 
		{
			// The first non-persisted call seeds m_iWarn from the stored property. Later calls use
			// m_iWarn only, whatever the property holds.
			if (m_iWarn == WARN_INVALID_VALUE) {
				value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
				if (value == null)
					value = QConstants.getString("false");
				
				if (value.equalsIgnoreCase(QConstants.getString("false")))
					m_iWarn = WARN_FALSE_VALUE;
				else
					m_iWarn = WARN_TRUE_VALUE;
			}
			else
			{
				if (m_iWarn == WARN_FALSE_VALUE)
					value = QConstants.getString("false");
				else
					value = QConstants.getString("true");
			}
		}
		
		
		if (value == null)
			value = QConstants.getString("false");
		
		Trace.warn("m_iWarn is:  " + m_iWarn + ".");
		if (value.equalsIgnoreCase(QConstants.getString("false")))
			return false;
		else 
			return true;	
	}

	/**
	 * Publicly callable method to set whether informational events are to be logged.
	 * 
	 * @param enable True to log informational events, false to ignore them.
	 */
	public static void enableInfoEventLogging(boolean enable) 
	{
		String value = null;
		value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
			
		if (value == null)
			value = QConstants.getString("false");
		
		// Enable in the configuration
		if(value.equalsIgnoreCase(QConstants.getString("false")) && (enable == true))			
			Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY, QConstants.getString("true"));
			
		// Disable in the configuration
		else if (value.equalsIgnoreCase(QConstants.getString("true")) && (enable == false))
			Utilities.setProperty(QConstants.LOG_INFORMATIONAL_KEY, QConstants.getString("false"));
	}

	/**
	 * Publicly callable method to set whether warning events are to be logged.
	 * 
	 * @param enable True to log warning events, false to ignore them.
	 */
	public static void enableWarningEventLogging(boolean enable)
	{
		String value = null;
		value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
			
		if (value == null)
			value = QConstants.getString("false");

		// Enable in the configuration
		if(value.equalsIgnoreCase(QConstants.getString("false")) && (enable == true))			
			Utilities.setProperty(QConstants.LOG_WARNING_KEY, QConstants.getString("true"));
			
		// Disable in the configuration
		else if (value.equalsIgnoreCase(QConstants.getString("true")) && (enable == false))
			Utilities.setProperty(QConstants.LOG_WARNING_KEY, QConstants.getString("false"));			
	}	

	/**
	 * Publicly callable method to set whether warning alert(pop-up) dialog boxes
	 * are to be displayed.
	 * 
	 * @param enable True to display warning alert pop-up dialog boxes, false to
	 * ignore them.
	 */
	public static void enableDisplayWarnings(boolean enable)
	{
		String value = null;
		Trace.warn("enable is:  " + enable + ".");
		value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
			
		if (value == null)
			value = QConstants.getString("false");

		// Enable in the configuration
		if(value.equalsIgnoreCase(QConstants.getString("false")) && enable == true)
		{
			if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
				Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY, QConstants.getString("true"));
			else
				m_iWarn = WARN_TRUE_VALUE;
		}
			
		// Disable in the configuration
		else if (value.equalsIgnoreCase(QConstants.getString("true")) && (enable == false))
		{
			if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
				Utilities.setProperty(QConstants.WARNING_DISPLAY_KEY, QConstants.getString("false"));
			else
				m_iWarn = WARN_FALSE_VALUE;				
		}
		else
		{
			if (enable == true)
				m_iWarn = WARN_TRUE_VALUE;
			else
				m_iWarn = WARN_FALSE_VALUE;				
		}			
		Trace.warn("enable m_iWarn is:  " + m_iWarn + ".");
	}
	
	
	
	//======================================================================
	// Alarm config dialog getter and setters
	//======================================================================
	
	/**
	 * Gets the last selected configuration change operation.  It may be stored in memory 
	 * or persisted in the node's configuration depending on the current settings of the
	 * of the Alarm Dialog options to persist the user's option setting. 
	 * 
	 * @return Current configuration change operation
	 */
	public static int getConfigurationChangeOperation()
	{
		String value = null;		
		int iVal = CONFIG_ALARM_CONFIRM;
		
		// Get option value from the configuration.
		if (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true"))) 
		{
			value = Utilities.getProperty(QConstants.CONFIG_ALARM_KEY);
				
			if (value != null) 
			{ 
				if (value.equals(QConstants.getString("config_alarm_auto")))
					iVal = CONFIG_ALARM_AUTO;
				else if (value.equals(QConstants.getString("config_alarm_confirm")))
					iVal = CONFIG_ALARM_CONFIRM;
				else if (value.equals(QConstants.getString("config_alarm_ignore")))
					iVal = CONFIG_ALARM_IGNORE;
			}
		}
		// Get option value from memory. Register value if none exists.
		else 
		{
			// The first non-persisted call caches the stored or default value. Later calls ignore
			// the property.
			if (m_iConfig == CONFIG_INVALID_VALUE) 
			{
				value = Utilities.getProperty(QConstants.CONFIG_ALARM_KEY);
						
				if (value != null) 
				{	
					if (value.equals(QConstants.getString("config_alarm_auto")))
						iVal = CONFIG_ALARM_AUTO;
					else if (value.equals(QConstants.getString("config_alarm_confirm")))
						iVal = CONFIG_ALARM_CONFIRM;
					else if (value.equals(QConstants.getString("config_alarm_ignore")))
						iVal = CONFIG_ALARM_IGNORE;
				}
				m_iConfig = iVal;
			}
			else
				iVal = m_iConfig;
		}
		
		return iVal;
	}
	
	/**
	 * Sets the last selected configuration change operation.  It is stored in memory 
	 * and persisted in the node's configuration depending on the current settings of the
	 * of the Alarm Dialog options to persist the user's option setting.  The state can be
	 * one of:
	 * 
	 * 	0 (CONFIG_ALARM_AUTO) = Always accept configuration changes.
	 *  1 (CONFIG_ALARM_CONFIRM) = Prompt for confirmation before accepting a 
	 *  configuration change.
	 *  2 (CONFIG_ALARM_IGNORE) = Always reject configuration changes.
	 * 
	 * @param op The configuration change state.
	 */
	public static void setConfigurationChangeOperation(int op)
	{
		String value = null;
		// An unknown op is stored in the configuration as the confirm string, while m_iConfig
		// keeps the raw op. For example, op 7 is returned as 7 while persistence is off.
		switch (op)
		{
			case CONFIG_ALARM_AUTO:
				value = QConstants.getString("config_alarm_auto");
				break;
			case CONFIG_ALARM_CONFIRM:
				value = QConstants.getString("config_alarm_confirm");
				break;
			case CONFIG_ALARM_IGNORE:
				value = QConstants.getString("config_alarm_ignore");
				break;
			default:
				value = QConstants.getString("config_alarm_confirm");
				break;						
		}
			
		// Save value in memory.			
		m_iConfig = op;
			
		// Update value in the configuration if no change.
		String oldValue = Utilities.getProperty(QConstants.CONFIG_ALARM_KEY);
		// Both branches write the same value when persistence is on. When it is off, only
		// m_iConfig changes. CONFIG_CHANGE_PERSIST_KEY must be set or this throws
		// NullPointerException.
		if (oldValue != null && oldValue.equals(value) &&
			Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
				Utilities.setProperty(QConstants.CONFIG_ALARM_KEY, value);

		// Update value in the configuration if changed.
		else 
		{
			if (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
				Utilities.setProperty(QConstants.CONFIG_ALARM_KEY, value);
		}
	}
}
