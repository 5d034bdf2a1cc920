package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.QPrintable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

/**
 * Prints the contents of the Events table
 */
public class EventsPrintable extends QPrintable
{
    private static final Font HEADER_FONT = new Font(QConstants.getString("Font_Courier"), Font.BOLD, 10);
    private static final Font BODY_FONT = new Font(QConstants.getString("Font_Courier"), Font.PLAIN, 10);
    private static final int HEADER_TEXT_OFFSET = 2;
    private static final int TEXT_OFFSET = 1;
    /**
     * Index of the next entry to print. It persists between calls so each page continues from
     * where the previous one stopped.
     */
    private int i = 0;
    /**
     * The entry the current page began with. A repeat call for the same page index rewinds i to it
     * and redraws the same entries.
     */
    private int iStart = 0;
    /**
     * Starts at one page and grows by one each time a page fills before the entries run out.
     */
    private int maxPages = 1;
    /**
     * Starts at -1 so that the first call, for page 0, is treated as a new page.
     */
    private int pageProcessing = -1;
    private EventEntry m_EventEntries[];

    public EventsPrintable(EventEntry[] entries)
    {
        super();
        m_EventEntries = entries;
    }

    /**
     * Tells whether the given page can still be printed.
     * @return true if the page index is below the known page count and
     *         not before the page currently being processed.
     */
    protected boolean pageExists(int pageIndex)
    {
        // The first page asked for after later ones starts a new print run.
        if (pageIndex == 0 && pageProcessing > 0)
        {
            i = 0;
            maxPages = 1;
            pageProcessing = -1;
        }
        // Pages before the one being processed are reported as absent, as are pages at or beyond
        // the known count.
        return (pageIndex < maxPages && pageProcessing <= pageIndex);
    } // end pageExists()

    // Print the header
    public double printHeader(Graphics2D g2, PageFormat format, int pageIndex, double currentY)
    {
        double startX = format.getImageableX();

        // Font the heading will be.
        g2.setFont(HEADER_FONT);

        // Get the font metrics for the heading.
        FontMetrics fm = g2.getFontMetrics();

        StringBuffer buffer = new StringBuffer("");
        buffer.append(QConstants.getString("Event_Log"));
        buffer.append(QConstants.getString("Event_Date_Print"));
        buffer.append(new Date());
        buffer.append(QConstants.getString("Event_Page_Print"));
        // Pages are numbered from 1.
        buffer.append(pageIndex + 1);
        // drawString takes the text baseline, so the ascent is added to reach the baseline below
        // currentY.
        g2.drawString(buffer.toString(), (float)(startX) + HEADER_TEXT_OFFSET,
                      (float)(currentY) + (float) fm.getAscent());
        // Advances past the header line plus a 2-unit gap before the outline and separator.
        currentY = currentY + fm.getHeight()+HEADER_TEXT_OFFSET;

        printOutline(g2, format);
        currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);

        return currentY;
    } // end printHeader()

    // Print the message contents
    public double printBody(Graphics2D g2, PageFormat format,
                                  int pageIndex, double currentY)
    {
        //In case we are printing only one page, start where we left off
        g2.setFont(BODY_FONT);
        FontMetrics fm = g2.getFontMetrics();
        float fontHeight = fm.getHeight();
        double startX = format.getImageableX() + TEXT_OFFSET;
        boolean bNewPage = false;

        // Set the starting entry for printing this page.
        //
        if (pageProcessing != pageIndex)
        {
          // We dealing with a new page, check to see if it exists or not for
          // maxPage processing
          bNewPage = true;

          // A new page index starts from the current i. The same index seen again restores iStart
          // instead, so repeated calls for one page draw identical content.
          pageProcessing = pageIndex;

          // If this page has never been processed before then the starting point
          // is set in the "i" variable so that we can get started on this page.
          //
          iStart = i;
        }
        else
        {
          // Need to reset the starting point from the last time that we processed
          // before.
         i = iStart;
        }

        // Print the contents
        StringBuffer buffer = new StringBuffer();

        g2.setPaint(Color.black);
        currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);

        for (;i<m_EventEntries.length;i++)
        {
            EventEntry evententry = m_EventEntries[i];

            // At TimeStamp and Description to the Printing Buffer
            //
            buffer.append(evententry.getTimeStamp());
            buffer.append(QConstants.getString("Event_Message_Print"));
            buffer.append(evententry.getDescription());

            // Print the Timestamp and Description.
            g2.drawString(buffer.toString(), (float)(startX) + TEXT_OFFSET,
                          (float)(currentY) + (float)fm.getAscent());
            currentY = currentY + fontHeight;

            // On the first pass over a page only, the count of pages grows. Repeated calls for the
            // same page never inflate maxPages.
            if (checkPageBreak(format, currentY, (int)fontHeight))
            {
                // The entry is printed whole; the next page starts after it, if any is left.
                i++;
                // not done for this pass but not done for this run.
                if (bNewPage == true && i < m_EventEntries.length)
                {
                    // A new page has come into existence.
                    maxPages++;
                }

                return currentY;
            }

            // Clear the buffer storage.
            buffer.delete(0, buffer.length());
            currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);

            if (checkPageBreak(format, currentY, (int)fontHeight))
            {
                // The entry is printed whole; the next page starts after it, if any is left.
                i++;
                // not done for this pass but not done for this run.
                if (bNewPage == true && i < m_EventEntries.length)
                {
                    // A new page has come into existance
                    maxPages++;
                }

                return currentY;
            }
        }

        // Reset the buffering variable for the next pring session
        i=0;
        // Every entry has been drawn and maxPages stops growing. Clearing i lets the next print
        // run start from the first entry.
        return currentY;
      }
} // end EventsPrintable
