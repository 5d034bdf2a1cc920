package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>Title: AlarmManager</p>
 * <p>Description: Alarm Log interface. One line per alarm: time stamp, host name, adapter ID,
 * application type, severity and description.</p>
 */
public class AlarmManager extends EntryManager
{
	public static final int TOKEN_COUNT = 6;

	private static AlarmManager m_instance = new AlarmManager();

	private Vector m_Listeners;

	// =====================================================
	// C O N S T R U C T O R S
	// =====================================================

	private AlarmManager()
	{
		m_Listeners = new Vector();
	}

	// =====================================================
	// I N T E R F A C E
	// =====================================================

	public static AlarmManager instance()
	{
		return m_instance;
	}

	// =====================================================
	// L I S T E N E R   I N T E R F A C E
	// =====================================================

	public void addAlarmListener(AlarmListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeAlarmListener(AlarmListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	/**
	 * Notifies the listeners on the Swing event dispatch thread.
	 */
	private void notifyListeners(final AlarmEntry alarm)
	{
		final AlarmListener[] listeners;

		synchronized (m_Listeners)
		{
			listeners = new AlarmListener[m_Listeners.size()];
			m_Listeners.copyInto(listeners);
		}

		if (listeners.length > 0)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					for (int i = 0; i < listeners.length; i++)
					{
						listeners[i].alarmDetected(alarm);
					}
				}
			});
		}
	}

	// =====================================================
	// I N T E R F A C E
	// =====================================================

	/**
	 * Adds an alarm to the Alarm Log, dropping the oldest alarms so the log keeps the
	 * configured number of entries.
	 */
	public synchronized void addEntry(AlarmEntry alarm)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AlarmManager.addEntry");

		notifyListeners(alarm);

		if (m_enabled && m_open)
		{
			try
			{
				int iAlarmLimit = Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
				// getEntries leaves the file pointer at the end, so the write below appends.
				AlarmEntry[] alarms = getEntries();
				int iAlarmCount = (alarms == null) ? 0 : alarms.length;

				if (iAlarmCount >= iAlarmLimit)
				{
					truncate();
					for (int i = iAlarmCount - iAlarmLimit + 1; i < iAlarmCount; i++)
					{
						write(alarms[i]);
					}
				}

				write(alarm);
			}
			catch (IOException ex)
			{
				Trace.warn("Add of Alarm failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AlarmManager.addEntry");
	}

	/**
	 * Rewrites the log without the alarms the filter matches.
	 */
	public synchronized void removeFilteredEntries(AlarmFilter filter)
	{
		AlarmEntry[] alarms = getEntries();

		if (alarms == null)
		{
			return;
		}

		try
		{
			truncate();
			for (int i = 0; i < alarms.length; i++)
			{
				if (!filter.alarmMatchesFilter(alarms[i]))
				{
					write(alarms[i]);
				}
			}
		}
		catch (IOException ex)
		{
			Trace.warn("Removal of Alarms failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
		}
	}

	private void write(AlarmEntry alarm) throws IOException
	{
		StringBuffer line = new StringBuffer();

		line.append(QConstants.DATE_FORMAT.format(alarm.getTimeStamp()));
		line.append(QConstants.LOG_DATA_DELIMETER);
		line.append(alarm.getHostName());
		line.append(QConstants.LOG_DATA_DELIMETER);
		line.append(alarm.getAdapterID());
		line.append(QConstants.LOG_DATA_DELIMETER);
		line.append(alarm.getApplicationType());
		line.append(QConstants.LOG_DATA_DELIMETER);
		line.append(alarm.getSeverity());
		line.append(QConstants.LOG_DATA_DELIMETER);
		line.append(alarm.getDescription());
		line.append(System.getProperty(QConstants.getString("line_separator")));

		m_file.write(line.toString().getBytes("UTF-8"));
	}

	/**
	 * @return the alarms in the log, oldest first, or null when the log is empty, closed or
	 * disabled. Lines with too few fields are skipped.
	 */
	public synchronized AlarmEntry[] getEntries()
	{
		String lineString = null;
		StringTokenizer tokenizer;

		entryVector.removeAllElements();

		if (!(m_enabled && m_open))
		{
			return null;
		}

		try
		{
			if (m_file.length() == 0)
				return null;

			m_file.seek(0);
			while ((lineString = m_file.readLine()) != null)
			{
				// readLine gives a char per byte; the lines are written in UTF-8.
				lineString = new String(lineString.getBytes("ISO-8859-1"), "UTF-8");
				tokenizer = new StringTokenizer(lineString, QConstants.getString("_t_n_r_"));

				// A description may hold commas, which give more tokens.
				if (tokenizer.countTokens() < AlarmManager.TOKEN_COUNT)
				{
					Trace.traceAt(Trace.LEVEL_LOW, "AlarmManager.getEntries (): Invalid entry encountered and ignored.");
					continue;
				}

				try
				{
					Date date = QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
					String host = tokenizer.nextToken().trim();
					String adapter = tokenizer.nextToken().trim();
					int type = Integer.parseInt(tokenizer.nextToken().trim());
					int severity = Integer.parseInt(tokenizer.nextToken().trim());
					String description = tokenizer.nextToken();
					// The description is the last field, so every token left belongs to it.
					while (tokenizer.hasMoreTokens())
					{
						description = description + QConstants.getString("KEY_,") + tokenizer.nextToken();
					}
					description = description.trim();

					entryVector.addElement(new AlarmEntry(date, host, adapter, type, severity, description));
				}
				catch (ParseException pe)
				{
					Trace.warn("Failed to parse Alarm date: " + pe.toString());
				}
				catch (NumberFormatException nfe)
				{
					Trace.warn("Failed to parse Alarm: " + nfe.toString());
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		AlarmEntry[] entries = new AlarmEntry[entryVector.size()];
		entryVector.copyInto(entries);
		return entries;
	}
}
