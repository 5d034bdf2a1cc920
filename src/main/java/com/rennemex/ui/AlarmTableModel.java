package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.TypeConstants;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the alarm entries shown in the alarm log.
 */
public class AlarmTableModel extends AbstractTableModel {
	// The column constants

	public final static int		TIME_STAMP        = 0;
	/**
	 * These constants are column indices and must match the order of HEADERS.
	 */
	public final static int		HOST_NAME         = 1;
	public final static int		ADAPTER_ID        = 2;
	public final static int		APPLICATION_TYPE  = 3;
	public final static int		DESCRIPTION       = 4;

	// The data the model is currently showing

	private AlarmEntry[] m_Alarms = null;

	/**
	 * The header texts are looked up once, when the class is initialized.
	 */
	private static final String [] HEADERS = {
		QConstants.getString("alarm_hdr_time"),
		QConstants.getString("alarm_hdr_name"),
		QConstants.getString("alarm_hdr_id"),
		QConstants.getString("alarm_hdr_app"),
		QConstants.getString("alarm_hdr_desc")
	};



public AlarmTableModel(AlarmEntry[] alarms)
{
	// A null array is allowed and means an empty table.
	m_Alarms = alarms;
}


public int getColumnCount()
{
	return HEADERS.length;
}


/**
 *	Adds the alarm as the first row of the table
 */
public void addAlarm(AlarmEntry alarm)
{
	// This builds an array one longer and shifts the old entries down a row. With 3 entries the
	// result has 4: the old ones at 1..3 and the new one at 0, so index is always 0.
	AlarmEntry[] alarms;
	AlarmEntry[] oldAlarms = m_Alarms;
	int index;
	if (oldAlarms == null)
	{
		index = 0;
		alarms = new AlarmEntry[1];
		alarms[0] = alarm;
	}
	else
	{
		index = 0;
		alarms = new AlarmEntry[m_Alarms.length + 1];
		System.arraycopy(m_Alarms, 0, alarms, 1, m_Alarms.length);
		alarms[0] = alarm;
	}

	m_Alarms = alarms;

	fireTableRowsInserted(index, index);
}


//Sets the data in the model

public void setData(AlarmEntry[] alarms)
{
	// This replaces the whole array (null is allowed) and tells listeners that every row may have
	// changed.
	m_Alarms = alarms;

	fireTableDataChanged();
}


public int getRowCount()
{
	if (m_Alarms == null)
	{
		return 0;
	}

	return m_Alarms.length;
}


public String getColumnName(int col)
{
	return HEADERS[col];
}


/**
 * The time stamp column holds dates, all other columns strings.
 */
public Class getColumnClass(int col)
{
	if(col == AlarmTableModel.TIME_STAMP)
		return Date.class;
	else
		return String.class;
}


public Object getValueAt(int row, int col)
{
	Object o = null;

	// With no data every cell is null. A row outside the array throws
	// ArrayIndexOutOfBoundsException.
	if (m_Alarms == null)
	{
		return null;
	}

	AlarmEntry alarm = m_Alarms[row];

	switch(col)
	{
		case TIME_STAMP:
			o = alarm.getTimeStamp();
			break;

		case HOST_NAME:
			o = alarm.getHostName();
			break;

		case ADAPTER_ID:
			o = alarm.getAdapterID();
			break;

		case APPLICATION_TYPE:
			return TypeConstants.getTypeString(alarm.getApplicationType());

		case DESCRIPTION:
			// The whole entry is returned rather than a string, so its toString() is what gets
			// shown.
			o = alarm;
			break;
	}

	// An unknown column index gives null.
	return o;
}

}
