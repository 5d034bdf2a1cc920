/*
 * Colours each alarm-table cell by the severity of its row, on top of the date formatting
 * inherited from EventDateRenderer. The superclass call sets the text and the default colours
 * first. When the row is not selected, the AlarmEntry held in the model's description column picks
 * one of four foreground and background pairs. Because one renderer component paints every cell,
 * each branch sets both colours so none carry over from the previous cell.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.SeverityConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Renders the cells of the alarm table in the colours of the row's severity. The description
 * column holds the AlarmEntry that gives the severity.
 */
public class AlarmRenderer extends EventDateRenderer
{
    /**
     * Information rows take the look-and-feel colours named by these keys. UIManager.getColor
     * gives null when a key has no value.
     */
    public static final Color INFO_FORE = UIManager.getColor(QConstants.getString("Alarm_Table_Foreground"));
    public static final Color INFO_BACK = UIManager.getColor(QConstants.getString("Alarm_Table_Background"));
    public static final Color WARN_FORE = Color.black;
    public static final Color WARN_BACK = Color.yellow;
    public static final Color BAD_FORE = Color.white;
    public static final Color BAD_BACK = Color.red;
    public static final Color UKWN_FORE = Color.black;
    public static final Color UKWN_BACK = Color.lightGray;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Selected rows keep the table's selection colours.
        if (!isSelected)
        {
            // The cast requires the description column to hold the AlarmEntry itself, not just its
            // text.
            AlarmEntry alarm = (AlarmEntry)table.getModel().getValueAt(row, AlarmTableModel.DESCRIPTION);

            switch (alarm.getSeverity())
            {
                case SeverityConstants.INFORMATION_EVENT:
                    setForeground(INFO_FORE);
                    setBackground(INFO_BACK);
                    break;
                case SeverityConstants.WARNING_EVENT:
                    setForeground(WARN_FORE);
                    setBackground(WARN_BACK);
                    break;
                case SeverityConstants.BAD_EVENT:
                    setForeground(BAD_FORE);
                    setBackground(BAD_BACK);
                    break;
                // Any severity other than the three known values is painted black on light gray.
                default:
                    setForeground(UKWN_FORE);
                    setBackground(UKWN_BACK);
                    break;
            }
        }

        return this;
    }
}
