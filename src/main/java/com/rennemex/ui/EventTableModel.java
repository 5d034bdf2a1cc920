package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Model for Event Viewer JTable.  This Model expects
 * EventEntries.
 */
public class EventTableModel extends AbstractTableModel
{
    /**
     * Column indexes. HEADERS and columnClasses must list their entries in this same order.
     */
    public static final int TYPE = 0;
    public static final int TIME_STAMP = 1;
    public static final int MESSAGE = 2;
    /**
     * Stored events.
     */
    private EventEntry[] m_Events = null;
    /**
     * header titles
     */
    private static final String[] HEADERS = { QConstants.getString("event_hdr_type"), /*$NON-NLS-1$*/
											  QConstants.getString("event_hdr_time"), /*$NON-NLS-1$*/
											  QConstants.getString("event_hdr_message") }; /*$NON-NLS-1$*/

    /**
     * class types, used to have the proper render for each column
     */
    private Class[] columnClasses = { Icon.class, Date.class, String.class };

    /**
     * Constructs an EventTableModel with the specified initial event data.
     * @param events Initial log of events. Subsequent events will 
     * be added.
     */
    public EventTableModel( EventEntry[] events )
    {
        // The array is held by reference. null is allowed and means zero rows.
        m_Events = events;
    }
    /**
     * Returns the number of columns managed by the model.
     * @return Number of columns.
     */
    public int getColumnCount()
    {
        return EventTableModel.HEADERS.length;
    }
    /**
     * Adds a new event to the front of the model.
     * @param event Entry to add.
     */
    public void addEvent( EventEntry event )
    {
        EventEntry[] oldEvents = m_Events;
        EventEntry[] newEvents;
        int insertRow;
        
        if ( oldEvents == null )
        {
            insertRow = 0;
            newEvents = new EventEntry[1];
   		    newEvents[0] = event;
        }
        else
        {
            // The new event goes in front, so row 0 is the one inserted.
            insertRow = 0;
            newEvents = new EventEntry[m_Events.length + 1];
            System.arraycopy(m_Events, 0, newEvents, 1, m_Events.length);
            newEvents[0] = event;
        }
        m_Events = newEvents;
        fireTableRowsInserted(insertRow, insertRow);
    }
    /**
     * Sets the current data contained by the model to the
     * specified array.  Any existing data is discarded.
     * @param newData Event data.  May be <code>null</code>.
     */
    public void setData(EventEntry[] newData)
    {
        m_Events = newData;
        // A full data-change event makes the table re-read the row count, including 0 after
        // setData(null).
        fireTableDataChanged();
    }
    /**
     * Returns the number of rows contained in the model.
     * @return Number of rows currently managed by the model.
     */
    public int getRowCount()
    {
        if ( m_Events == null )
        {
            return 0;
        }
        else
        {
            return m_Events.length;
        }
    }
    /**
     * Returns the name of the column at the specified index.
     * @param col Index of column (0-based).
     * @return Column header for column.
     */
    public String getColumnName( int col )
    {
        return EventTableModel.HEADERS[col];
    }
    /**
     * Returns the type of the column.
     */
    public Class getColumnClass( int col )
    {
        return columnClasses[col];
    }

    /**
     * Returns the value for the cell at a given row and column.
     * @param row Row for which to retrieve the value.
     * @param col Column for which to retrieve the value.
     * @return Object for appropriate cell.
     */
    public Object getValueAt( int row, int col )
    {
        EventEntry event;
        
        if ( m_Events == null )
        {
            return null;
        }
        // A row at or past the array length throws ArrayIndexOutOfBoundsException.
        event = m_Events[row];
        switch ( col )
        {
        case TYPE:
            return this.getSeverityIcon(event.getSeverity());
        case TIME_STAMP: 
            return event.getTimeStamp();
        case MESSAGE: 
            return event.getDescription();
        default:
            return null;
        }
    }
    /**
     * Determines the image associated with the specified severity type.
     * @param severity The severity of the event.
     * @return Image associated with the given severity.
     */
    private Icon getSeverityIcon(int severity)
    {
        // Only 0, 1 and 2 have icons. Any other severity, such as 3, is traced and gets an empty
        // type cell.
        switch ( severity )
        {
            case SeverityConstants.BAD_EVENT:
                return SkinConstants.ERROR_IMAGE;
            case SeverityConstants.WARNING_EVENT:
                return SkinConstants.WARN_IMAGE;
            case SeverityConstants.INFORMATION_EVENT:
                return SkinConstants.INFO_IMAGE;
            default:
				Trace.warn(QConstants.getString("Invalid_Event") + " Unknown Severity!"); /*$NON-NLS-1$*/ /*$NON-NLS-2$*/
                return null;
        }
    }
}
