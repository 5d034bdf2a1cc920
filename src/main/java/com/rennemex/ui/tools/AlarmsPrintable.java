package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.QPrintable;
import com.rennemex.util.TypeConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

/**
 * Class representing a printable list of alarm entries
 */
public class AlarmsPrintable extends QPrintable {
	
	private static final Font HEADER_FONT = new Font(QConstants.getString("Font_Courier"), Font.BOLD, 10);
	private static final Font BODY_FONT = new Font(QConstants.getString("Font_Courier"), Font.PLAIN, 10);

	private static final int HEADER_TEXT_OFFSET = 2;
	private static final int TEXT_OFFSET = 1;
	
	/**
	 * i is the next entry to print. iStart is the first entry of the page being processed.
	 */
	private int i = 0;
	private int iStart = 0;
	/**
	 * Grows by one each time a page first overflows, so page count is discovered while printing.
	 */
	private int maxPages = 1;
	/**
	 * Index of the page printBody last started. It begins at -1 so page 0 counts as new.
	 */
	private int pageProcessing = -1;
	private AlarmEntry[] m_AlarmEntries;

	public AlarmsPrintable(AlarmEntry[] entries) {
		m_AlarmEntries = entries;
	}

	protected boolean pageExists(int pageIndex) {
		boolean bExists = true;
		
		// The first page asked for after later ones starts a new print run.
		if (pageIndex == 0 && pageProcessing > 0) {
			i = 0;
			maxPages = 1;
			pageProcessing = -1;
		}
		
		// Pages before the one being processed are reported as absent, as are pages beyond the
		// count found so far.
		if (pageIndex >= maxPages || pageProcessing > pageIndex) {
			bExists = false;
		}
		
		return bExists;
	}

	public double printHeader(Graphics2D g2, PageFormat format, int pageIndex, double currentY) {
		double startX = format.getImageableX();
		
		g2.setFont(HEADER_FONT);
		FontMetrics fm = g2.getFontMetrics();
		
		StringBuffer buffer = new StringBuffer("");
		buffer.append(QConstants.getString("Alarm_Log_Print"));
		buffer.append(QConstants.getString("Alarm_Date_Print"));
		buffer.append(new Date());
		buffer.append(QConstants.getString("Alarm_Page_Print"));
		// Pages are numbered from 1.
		buffer.append(pageIndex + 1);
						
		g2.drawString(buffer.toString(), (float)startX + HEADER_TEXT_OFFSET, (float)currentY + fm.getAscent());
		currentY += (fm.getHeight() + HEADER_TEXT_OFFSET);
		
		printOutline(g2, format);

		currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);
		
		return currentY;
	}

	public double printBody(Graphics2D g2, PageFormat format, int pageIndex, double currentY) {
		g2.setFont(BODY_FONT);
		FontMetrics fm = g2.getFontMetrics();
		double x = format.getImageableX() + TEXT_OFFSET;

		boolean bNewPage = false;
		
		// Need to record index of start of this page in case it goes to next page.
		if (pageProcessing != pageIndex) {
			// On a new page, remember where it starts.
			bNewPage = true;
			pageProcessing = pageIndex;
			iStart = i;
		} else {
			// A repeat request for the same page rewinds to that page's first entry, so its output
			// is identical.
			i = iStart;
		}
		
		StringBuffer buffer = new StringBuffer();

		AlarmEntry entry;

		g2.setPaint(Color.black);

		currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);
		
		while (i < m_AlarmEntries.length) {
			entry = m_AlarmEntries[i];

			buffer.append(entry.getTimeStamp());
			buffer.append(QConstants.getString("Alarm_Hostname_Print"));
			buffer.append(entry.getHostName());
			buffer.append(QConstants.getString("Alarm_Device_ID_Print"));
			buffer.append(entry.getAdapterID());

			g2.drawString(buffer.toString(), (float)x + TEXT_OFFSET, (float)currentY + fm.getAscent());
			currentY += fm.getHeight();
			
			// Each entry takes two lines plus a separator, with a break check after each. An entry
			// cut off after its first line is printed again from its first line on the next page;
			// one whose two lines are printed is not.
			if (checkPageBreak(format, currentY, fm.getHeight())) {
				// maxPages is bumped only on the first pass of a page, so a repeated request does
				// not add pages twice.
				if (bNewPage) {
					++maxPages;
				}
				
				return currentY;
			}

			// The buffer is cleared only after the break check; on a break it is discarded with
			// the method.
			buffer.delete(0, buffer.length());

			buffer.append(QConstants.getString("Alarm_Application_Print"));
			buffer.append(TypeConstants.getTypeString(entry.getApplicationType()));
			buffer.append(QConstants.getString("Alarm_Description_Print"));
			buffer.append(entry.getDescription());

			g2.drawString(buffer.toString(), (float)x + TEXT_OFFSET, (float)currentY + fm.getAscent());
			currentY += fm.getHeight();
			buffer.delete(0, buffer.length());

			if (checkPageBreak(format, currentY, fm.getHeight())) {
				// The entry is printed whole; the next page starts after it, if any is left.
				++i;
				if (bNewPage && i < m_AlarmEntries.length) {
					++maxPages;
				}

				return currentY;
			}

			currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);
			
			if (checkPageBreak(format, currentY, fm.getHeight())) {
				// The entry is printed whole; the next page starts after it, if any is left.
				++i;
				if (bNewPage && i < m_AlarmEntries.length) {
					++maxPages;
				}

				return currentY;
			}
			
			++i;
		}
		
		// Successfully completed.
		
		i = 0;

		return currentY;
	}
}
