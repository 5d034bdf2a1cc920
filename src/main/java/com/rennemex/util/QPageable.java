package com.rennemex.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Prints every page of one Printable in one format; the Printable finds the page count while
 * printing.
 */
public class QPageable implements Pageable
{
    private Printable m_Printable;
    private PageFormat m_Format;

    public QPageable(Printable printable, PageFormat format)
    {
        m_Printable = printable;
        m_Format = format;
    }

    public int getNumberOfPages()
    {
        return UNKNOWN_NUMBER_OF_PAGES;
    }

    public PageFormat getPageFormat(int pageIndex)
    {
        return m_Format;
    }

    public Printable getPrintable(int pageIndex)
    {
        return m_Printable;
    }
}
