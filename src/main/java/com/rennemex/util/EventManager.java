package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>Title: EventManager</p>
 * <p>Description: Host Event Log interface.</p>
 *  
 * */

public class EventManager extends EntryManager
{
	public static final int TOKEN_COUNT = 4;
	/**
	 * Created eagerly at class load. The private constructor keeps this the only instance.
	 */
	private static EventManager m_instance = new EventManager();
	
	private Vector m_Listeners;

	// =====================================================
	// C O N S T R U C T O R S
	// =====================================================

	private EventManager() 
	{
		// Create a new vector of Listeners
		m_Listeners = new Vector();
	}
	
	// =====================================================
	// I N T E R F A C E
	// =====================================================
	
	public static EventManager instance() 
	{
		// Trace functionality.
		Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.instance");

		Trace.traceAt(Trace.LEVEL_TRACE, "Out EventManager.instance."
		     		+ "  Returns:  " + m_instance + ".");
		return m_instance;
	}
	
	// =====================================================
	// L I S T E N E R   I N T E R F A C E
	// =====================================================

	/**
	 * This registers an event log listener.  Whenever an
	 * event is added, your method will be called.
	 *
	 * @param listener   This is your listener, which must
	 *                   be of type EventLogListener.
	 * @see EventLogListener
	 *
	 */
	public void addEventLogListener(EventLogListener listener) 
	{
		// Add the listener to our vector.
		m_Listeners.addElement(listener);	
	}
	

	/***
		This unregisters an event log listener.

		@param listener   This is your listener to remove.
			                 It must be of type EventLogListener.

		@see EventLogListener
	***/

	public void removeEventLogListener(EventLogListener listener) 
	{
		// Removes when found.
		m_Listeners.removeElement(listener);
	}

	/***
		This notifies all event log listeners that an event was added.
	***/

	private void notifyListeners(EventEntry event)
	{
		EventLogListener[] listeners; 

		// iterate through the listeners notifying them each.
		synchronized (m_Listeners) 
		{
			listeners = new EventLogListener[m_Listeners.size()];

			// Copy our listeners for safety.
			// This avoids anyone removing items underneith us.
	      m_Listeners.copyInto(listeners);
		}

		// Only execute if we have listeners to notify.
		if (listeners.length > 0)
		{
			// Create a new Runnable.  Custom Class.
			EventLogNotifyRunnable runnable = 
				new EventLogNotifyRunnable(event, listeners);

			// Place the call in the Swing EventQueue.  This lets this thread go.
			// The listeners are then notified on the Swing event dispatch
			// thread, in the order the events were received.
			SwingUtilities.invokeLater(runnable);
		}
   }
	
	// =====================================================
	// I N T E R F A C E
	// =====================================================

	/**
	 * Adds a new event to the Event Log
	 * 
	 * @param timeStamp 
	 * @param type 
	 * @param severity 
	 * @param description
	 */
	// synchronized addEntry 
	public synchronized void addEntry(Date timeStamp, int type, int severity, String description) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.addEntry");

		// Notify listeners immediately.
		if (m_Listeners.size() > 0)
		{
			EventEntry entry = new EventEntry(type, severity, timeStamp, description);
		
			notifyListeners(entry);
		}
		
		// Only log if enabled and open for disk write.
		if (m_enabled && m_open) 
		{
			// Keep the Event Log within the configured number of
			// allowable events.
			try 
			{
				// The size property must parse as an int. A NumberFormatException is not caught
				// here and propagates out of addEntry. getEntries reads the file to its end, which
				// leaves the file pointer there, so the writes below append.
				int iEventLimit = new Integer(Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY)).intValue();
				int iEventCount = 0;
				int iEventDiff = 0;					
				EventEntry[] events = getEntries();
				
				// Establish the number of events (if any) currently in the Event Log.				
				if (events == null)
					iEventCount = 0;
				else
					iEventCount = events.length;
					
				// Establish if events are to be written or not based on event 
				// severity (0 = informational, 1 = warning).
				boolean bShouldWrite = true;
				// Boolean(String) is true only for "true" in any case, so a missing value turns
				// logging off. Severities other than 0 and 1 are always written.
				if (severity == SeverityConstants.INFORMATION_EVENT)
				{
					boolean bLogInfoMessages = new Boolean(Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY)).booleanValue();
					if (!bLogInfoMessages)			
						bShouldWrite = false;
				}
				else if (severity == SeverityConstants.WARNING_EVENT)
				{
					boolean bLogWarnMessages = new Boolean(Utilities.getProperty(QConstants.LOG_WARNING_KEY)).booleanValue();
					if (!bLogWarnMessages)
						bShouldWrite = false;			
				}	
				
				// The log is full: drop the oldest events from the top of the event log, so
				// that with the new event it holds the allowable number.
				if(iEventCount >= iEventLimit)
				{	
					iEventDiff = (iEventCount - iEventLimit);
					if(bShouldWrite)
					{
						iEventDiff = iEventDiff + 1;
					}
					// truncate resets the file pointer to 0, so the rewrite starts at the
					// beginning of the file.
					truncate();		
					
					// Rewrite the remaining events.  It is the newest events
					// that are placed at the bottom of the list.
					for (int i = iEventDiff; i < iEventCount; i++) 
					{						
						// The field order (date, type, description, severity) must match the write
						// below and the parse in getEntries, or rewritten lines will be dropped on
						// the next read.
						String date = QConstants.DATE_FORMAT.format(events[i].getTimeStamp());
						m_file.write(date.getBytes());
						m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
						m_file.write(Integer.toString(events[i].getApplicationType()).getBytes());
						m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
						m_file.write(events[i].getDescription().getBytes("UTF-8"));
						m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
						m_file.write(Integer.toString(events[i].getSeverity()).getBytes());						
						m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
					}
				}
				
				if (bShouldWrite) 
				{				
					String date = QConstants.DATE_FORMAT.format(timeStamp);
					m_file.write(date.getBytes());
					m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
					m_file.write(Integer.toString(type).getBytes());
					m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
					m_file.write(description.getBytes("UTF-8"));
					m_file.write(QConstants.LOG_DATA_DELIMETER.getBytes());
					m_file.write(Integer.toString(severity).getBytes());
					m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
				}				
			}
			catch (IOException ex) 
			{
				Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}
	
		Trace.traceAt(Trace.LEVEL_TRACE, "Out EventManager.addEntry");
	}
	
	// synchronized getEntries 
	public synchronized EventEntry[] getEntries() 
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In EventManager.getEntries()");

		// Only give entries if we're enabled and open.
		String lineString = null;
		int severity = 3;
		int type = TypeConstants.APPLICATION;
		Date date = null;
		String description = null;
		String delims  = QConstants.getString("_t_n_r_");	
		boolean valid = true;
		StringTokenizer tokenizer;
		
		// Reset.  Ensures we don't accumulate entries.
		entryVector.removeAllElements();
		
		// Only process on allowable states, null if not.
		if (m_enabled && m_open) 
		{
			// Do while there are more entries.
			try 
			{
				if (m_file.length() == 0) 
					return null;
				
				// Read through the file.
				m_file.seek(0);
				while((lineString = m_file.readLine()) != null) 
				{
					// readLine gives a char per byte; the descriptions are written in UTF-8.
					lineString = new String(lineString.getBytes("ISO-8859-1"), "UTF-8");
					tokenizer = new StringTokenizer(lineString, delims);
					
					// Reset validation.
					valid = true;
					
					// Only use valid entries. A description may hold commas, which give more
					// tokens.
					if (tokenizer.countTokens() >= EventManager.TOKEN_COUNT) {
					
						// This body runs once and takes the fields in order: date, type,
						// description, severity.
						while (tokenizer.hasMoreTokens()) 
						{	
							// Attempt to create the Event Log object.
							try 
							{
								date = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
							}
							catch (ParseException pe) 
							{
								valid = false;
								Trace.warn("Failed to parse Event date: " + pe.toString());
							}

							try
							{
								type = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe) 
							{
								valid = false;
								Trace.warn("Failed to parse Event application type: " + nfe.toString());
							}
							
							description = tokenizer.nextToken();
							// Every token before the last, the severity, belongs to the description.
							while (tokenizer.countTokens() > 1)
							{
								description = description + QConstants.getString("KEY_,") + tokenizer.nextToken();
							}
							description = description.trim();
							
							try 
							{
								severity = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe) 
							{
								valid = false;
								Trace.warn("Failed to parse Event severity: " + nfe.toString());
							}
							
							if (valid) 
							{
								// Add into the vector.
								entryVector.add(new EventEntry(type, severity, date, description));
							}
						}						
					} 
					else 
					{
						Trace.traceAt(Trace.LEVEL_LOW, "EventManager.getEntries (): Invalid entry encountered and ignored.");
					}					
				}
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			 
			// Debug trace.
			Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");

			// Callers get a fresh array because entryVector is cleared on the next call.
			EventEntry[] entries = new EventEntry[entryVector.size()];

			// Copy the entries into an array for the caller.
      		entryVector.copyInto(entries);

			Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries()."
		     				+ "  Returns:  " + entryVector.toArray()	+ ".");
		 	return entries;
		}
		else 
		{
			Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries()."
		     				+ "  Returns:  " + null + ".");
			return null;
		}
	}
	
	// =====================================================
	// O V E R R I D E S
	// =====================================================

	/**
	 * Release references held by this object and
	 * call its super's finalize() method.
	 * 
	 * @exception Throwable
	 *                Always generated by Object's finalize method.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In EventManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

		// After this, instance() returns null.
		m_instance = null;
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "Out EventManager.finalize()");
	}
}
