package com.rennemex.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A Printable made of a header and a body, printed from the top of the imageable area.
 * Subclasses say which pages exist and draw both parts.
 */
public abstract class QPrintable implements Printable
{
    protected abstract boolean pageExists(int pageIndex);

    /**
     * @return the y below the header.
     */
    public abstract double printHeader(Graphics2D g2, PageFormat format, int pageIndex, double currentY);

    /**
     * @return the y below the body.
     */
    public abstract double printBody(Graphics2D g2, PageFormat format, int pageIndex, double currentY);

    public int print(Graphics g, PageFormat format, int pageIndex)
    {
        if (!pageExists(pageIndex))
        {
            return NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D)g;
        double currentY = format.getImageableY();

        currentY = printHeader(g2, format, pageIndex, currentY);
        printBody(g2, format, pageIndex, currentY);

        return PAGE_EXISTS;
    }

    /**
     * Draws a line across the imageable width, offset below currentY.
     *
     * @return the y below the line.
     */
    protected double printSeparator(Graphics2D g2, PageFormat format, int offset, double currentY)
    {
        double x = format.getImageableX();

        currentY += offset;
        g2.draw(new Line2D.Double(x, currentY, x + format.getImageableWidth(), currentY));

        return currentY + offset;
    }

    /**
     * @return true when another line of the given height does not fit below currentY.
     */
    protected boolean checkPageBreak(PageFormat format, double currentY, int lineHeight)
    {
        return currentY + lineHeight > format.getImageableY() + format.getImageableHeight();
    }

    /**
     * Draws a frame round the imageable area.
     */
    protected void printOutline(Graphics2D g2, PageFormat format)
    {
        g2.draw(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(),
                                       format.getImageableWidth() - 1, format.getImageableHeight() - 1));
    }
}
