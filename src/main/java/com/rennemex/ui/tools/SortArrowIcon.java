/*
 * Paints the small triangle a table header shows for its sort direction. It is an 8-pixel square
 * drawn in the component's foreground colour.
 */
package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The sort arrow of a table header: 0 none, 1 descending (down), 2 ascending (up). All three
 * have the same size.
 */
public class SortArrowIcon implements Icon
{
    public static final int NONE = 0;
    public static final int DESCEND = 1;
    public static final int ASCEND = 2;

    private static final int SIZE = 8;

    private int m_Direction;

    public SortArrowIcon(int direction)
    {
        m_Direction = direction;
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // The base spans x to x+8 and the tip sits at x+4. Only the y values change with the
        // direction.
        int[] xs = { x, x + SIZE, x + SIZE / 2 };
        int[] ys;

        if (m_Direction == DESCEND)
        {
            // Down arrow at y=0: the base is at y 1 and the tip at y 7, leaving one pixel free
            // above and below.
            ys = new int[] { y + 1, y + 1, y + SIZE - 1 };
        }
        else if (m_Direction == ASCEND)
        {
            ys = new int[] { y + SIZE - 1, y + SIZE - 1, y + 1 };
        }
        else
        {
            // NONE, or any other value, paints nothing but still reports the 8 by 8 size.
            return;
        }

        g.setColor(c.getForeground());
        g.fillPolygon(xs, ys, 3);
    }
}
