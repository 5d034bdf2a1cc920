package com.rennemex.ui;

import com.rennemex.QConstants;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the time stamps of a log table in the application's date format.
 */
public class EventDateRenderer extends DefaultTableCellRenderer
{
    protected void setValue(Object value)
    {
        if (value instanceof Date)
        {
            setText(QConstants.DATE_FORMAT.format((Date)value));
        }
        else
        {
            super.setValue(value);
        }
    }
}
