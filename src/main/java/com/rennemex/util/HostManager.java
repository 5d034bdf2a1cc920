package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.util.StringTokenizer;

public class HostManager extends EntryManager
{
	public static final int TOKEN_COUNT = 1;
	/**
	 * Created at class load, before any open(). m_open is therefore false in the constructor and
	 * hosts starts as null.
	 */
	private static HostManager m_Instance = new HostManager();
	/**
	 * Cache of the last getEntries result. exists and addEntry check duplicates against it rather
	 * than the file. addEntry refreshes it after a write, so a host just added is seen at once.
	 */
	HostEntry[] hosts;

	// =====================================================
	// C O N S T R U C T O R S
	// =====================================================
	
	private HostManager()
	{
		hosts = null;
		
		// Only process if we're enabled and open.
		if (m_enabled && m_open) 
		{
			hosts = getEntries();		
		}
	}
	
	// =====================================================
	// I N T E R F A C E
	// =====================================================

   
	public static HostManager instance() { return m_Instance; }
	
	// synchronized exists
	public synchronized boolean exists(String hostNameString)
	{
		boolean bExists = false;
		Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");
		
		// Only search if enabled and open.
		if (m_enabled && m_open && hosts != null) 
		{
			for (int i = 0; i < hosts.length; i++)
			{
				HostEntry hostentry = hosts[i];
				// The match ignores case. addEntry stores names in lower case.
				if (hostentry.getHost().equalsIgnoreCase(hostNameString))
				{
					bExists = true;
					break;
				} 
			} // ---------------------------------------------
			  // End "for" to determine is entry exists.
			  // ---------------------------------------------
		}
		
		return bExists;
	}
	
	// synchronized addEntry
	public synchronized void addEntry(String hostNameString)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");

		// Only log if enabled and open for disk write.
		if (m_enabled && m_open)
		{
			// Add if not a duplicate.
			try
			{
				boolean bExists = false;
				if (hosts != null)
				{
					for (int i = 0; i < hosts.length; i++)
					{
						HostEntry hostentry = hosts[i];
						if (hostentry.getHost().equalsIgnoreCase(hostNameString))
						{
							// Prevent double storage of the same value.
							bExists = true;
							break;
						} 
					} // ---------------------------------------------
					  // End "for" to determine is entry exists.
					  // ---------------------------------------------
				}
				
				if(!bExists)
				{	
					// Lower case keeps one spelling per host in the file. The write lands at the
					// current file pointer, which is the end after open() without overwrite or
					// after a full getEntries read.
					hostNameString = hostNameString.toLowerCase();
					m_file.write(hostNameString.getBytes());
					m_file.write(System.getProperty(QConstants
						.getString("line_separator"))
						.getBytes());
					// Reading the file again refreshes the cache and leaves the pointer at the end.
					hosts = getEntries();
				}						
			}
			catch (IOException ex)
			{
				Trace.warn("Add of Entry failed.  Exception " + ex.toString()
					+ ".");
				ex.printStackTrace();
			}
		}
	}
	
	// synchronized HostEntry[]
	public synchronized HostEntry[] getEntries()
	{
		// Only give entries if we're enabled and open.
		String lineString = null;
		String host = null;
		String delims  = QConstants.getString("tab_delims");	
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
					tokenizer = new StringTokenizer(lineString, delims);
					
					// Only use valid entries.
					if(tokenizer.countTokens() == HostManager.TOKEN_COUNT) 
					{				
						while (tokenizer.hasMoreTokens()) 
						{
							host = tokenizer.nextToken().trim();
							
							// Add into the vector.
							entryVector.add(new HostEntry(host));
						}
					} 
					else 
					{
						Trace.traceAt(Trace.LEVEL_LOW, "HostManager.getEntries (): Invalid entry encountered and ignored.");
					}	
				}
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			 
			// Debug trace.
			Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
			// Replaces the cache used by exists and addEntry.
			hosts = new HostEntry[entryVector.size()];
		 	entryVector.copyInto(hosts);
		 	return hosts;
		}
		return null;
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
		Trace.traceAt(Trace.LEVEL_MEM, "In HostManager.finalize()");
		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

		m_Instance = null;
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "Out HostManager.finalize()");
	}
}
