package com.rennemex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders alarm severity status in a JTable. The icon passed in as the cell
 * value is wrapped in a Severity Icon for display.
 */
public class SeverityCellRenderer extends JLabel implements TableCellRenderer
{

    /** Default renderer colors */
    private static Color m_SelectFore = 
        UIManager.getColor("Table.selectionForeground");
    private static Color m_SelectBack = 
        UIManager.getColor("Table.selectionBackground");
    private static Color m_NonSelectFore =
        UIManager.getColor("Table.textForeground");
    private static Color m_NonSelectBack = 
        UIManager.getColor("Table.textBackground");

    /** Alarm status Icon renderer */
    private SeverityIcon m_SeverityIcon;
    
    /**
     * Constructor Sets up the formatting of the display.
     */
    public SeverityCellRenderer()
    {
        m_SeverityIcon = new SeverityIcon();

        setOpaque(true);
        // The same SeverityIcon stays installed for the life of the renderer. Each cell only swaps
        // the icon it wraps.
        setIcon(m_SeverityIcon);
        setHorizontalAlignment(CENTER);
        // Fixed 16x16 preferred size, whatever the size of the wrapped icon.
        setPreferredSize(new Dimension(16, 16));
    }

    /**
     * Returns a component that will display the Alarm status.  Technically only
     * the state is required, but other parameters are passed in just in case.
     * The Icon object is wrapped in a Severity Icon.
     * @param table JTable The table that is used to display the Alarm status.
     * @param value Object Alarm status Icon.
     * @param isSelected boolean If this flag is set to true, then use selection
     * colors to display Alarm Status.
     * @param hasFocus boolean If this flag is true, then the alarm status has
     * the focus.
     * @param row int The row under focus if any.
     * @param column int The column under focus if any.
     * @return the JLabel formatted to display Alarm status with the Icon passed
     * in.
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {

        // Set the font of this object to be the same as that of the
        // JTable. This is needed to make sure the label scales nicely.
        setFont(table.getFont());

        // These colors were read from UIManager once, when the class loaded, so a later
        // look-and-feel change is not reflected here.
        if (isSelected)
        {
            // Use the table's selection colors
            setForeground(m_SelectFore);
            setBackground(m_SelectBack);
        } else
        { // Use the table's colors
            setForeground(m_NonSelectFore);
            setBackground(m_NonSelectBack);
        }

        // Wrap the value's icon in the severity Icon.
        Icon icon = (Icon)value;
        // One label and icon serve every cell, so the icon is replaced on every call. A null value
        // draws nothing, and a value that is not an Icon throws ClassCastException.
        m_SeverityIcon.setIcon(icon);
 
        return this;
    }


    /**
     * Internal class to display an alarm's severity. This class will wrap
     * around an icon to allow the coloring of the alarm as cell.
     */
    private class SeverityIcon implements Icon
    {
        /** Base icon used to display */
        private Icon baseIcon;

        /** Base color to color the border/background color of  an alarm cell.*/
        private Color baseColor;

        /** Constructor for a Severity Icon */
        public SeverityIcon()
        {
            baseIcon = null;
            // This is an inner class, so this call reads the enclosing label's background at
            // construction time.
            baseColor = getBackground();
        }

        /**
         * Set the icon to be drawn
         * @param icon is the alarm icon to be drawn
         */
        public void setIcon(Icon icon)
        {
            baseIcon = icon;
        }

        /**
         * Set the base color of the alarm cell.
         * @param color The color for the Alarm status 
         */
        public void setColor(Color color)
        {
            // new Color(int) ignores the alpha bits, so the stored color is always opaque.
            baseColor = new Color(color.getRGB());
        }

        /**
         * Paints the icon set previously with a call to setIcon at
         * location x, y of the Component passed in.
         * @param component Component to paint to
         * @param graphics  Graphic object to paint with
         * @param x         Location
         * @param y         Location
         */
        public void paintIcon(Component component, Graphics graphics, int x, int y)
        {
            if (baseIcon!=null)
            {
                baseIcon.paintIcon(component, graphics, x, y);
            }
        } 

        /**
         * Calculate base icon width 
         * */
        private int getBaseIconWidth()
        {
            // No icon gives a width of 0, so the label reserves no icon space.
            return (baseIcon == null) ? 0 : baseIcon.getIconWidth();
        }

        /**
         * Returns the width required to render the icon.
         * @return total width of the icon area
         */
        public int getIconWidth()
        {
            return getBaseIconWidth();
        }

        /**
         * Returns the height needed to render the icon.
         * @return height in y axis
         */
        public int getIconHeight()
        {
            return (baseIcon == null) ? 0 : baseIcon.getIconHeight();
        }
    }
}
