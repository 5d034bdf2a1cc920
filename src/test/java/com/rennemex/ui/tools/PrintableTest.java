/*
 * Checks the event and alarm printouts by rendering their pages into white images of a 500 by 150
 * page with no margins and comparing the pixel rows of the text. Each page is split into bands of
 * rows that hold some dark pixels but not a near-full line. The first band of each page is taken
 * as the header and dropped, and the rest, over all pages of a run, should be one band per printed
 * line. A second run from page 0 is compared band by band with the first.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.EventEntry;
import com.rennemex.util.QPrintable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The log printouts: pages rendered one by one, each entry once but for a cut one, and printed again. */
public class PrintableTest {

    /**
     * A short page, so the test entries need more than one page.
     */
    private static final int WIDTH = 500;
    private static final int HEIGHT = 150;

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    private static PageFormat format() {
        Paper paper = new Paper();
        paper.setSize(WIDTH, HEIGHT);
        paper.setImageableArea(0, 0, WIDTH, HEIGHT);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        return format;
    }

    private static BufferedImage page(QPrintable printable, int index, int expected) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // White background and black pen, so dark pixels are ink.
        g.setColor(Color.white);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.black);
        // The return value is asserted, so this helper also checks that the page exists or not as
        // expected.
        assertEquals(expected, printable.print(g, format(), index));
        return image;
    }

    /** The rows of each band of text, top down; rows that are lines across the page are left out. */
    private static List<int[][]> textBands(BufferedImage image) {
        List<int[][]> bands = new ArrayList<>();
        List<int[]> band = new ArrayList<>();
        for (int y = 0; y < HEIGHT; y++) {
            // Each row is read with 2 pixels skipped at both sides, x from 2 to 497 of 500.
            int[] row = image.getRGB(2, y, WIDTH - 4, 1, null, 0, WIDTH - 4);
            int dark = 0;
            for (int rgb : row) {
                dark += (new Color(rgb).getRed() < 128) ? 1 : 0;
            }
            // A row is text if it has dark pixels but fewer than 90%. With 496 pixels that is 1 to
            // 445 dark, so a rule drawn across the page ends a band instead of joining it.
            if (dark > 0 && dark < row.length * 9 / 10) {
                band.add(row);
            } else if (!band.isEmpty()) {
                bands.add(band.toArray(new int[0][]));
                band = new ArrayList<>();
            }
        }
        return bands;
    }

    /** The text bands below the header of every page of one print run, in order. */
    private static List<int[][]> printRun(QPrintable printable) {
        List<int[][]> body = new ArrayList<>();
        int index = 0;
        // Page 0 must exist; later pages are requested until print reports otherwise.
        BufferedImage image = page(printable, index, Printable.PAGE_EXISTS);
        while (image != null) {
            List<int[][]> bands = textBands(image);
            // Band 0 of each page is its header.
            body.addAll(bands.subList(1, bands.size()));
            index++;
            BufferedImage next = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = next.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(Color.black);
            // The next page is drawn into a fresh image before the result is known; a page past
            // the end leaves the loop.
            image = (printable.print(g, format(), index) == Printable.PAGE_EXISTS) ? next : null;
            // Stops a printable that never reports its last page.
            assertTrue(index < 20);
        }
        // At least two pages, so page breaks are exercised.
        assertTrue(index > 1);
        return body;
    }

    private static void assertSameBands(List<int[][]> expected, List<int[][]> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertTrue(Arrays.deepEquals(expected.get(i), actual.get(i)));
        }
    }

    private static void assertDistinct(List<int[][]> bands) {
        for (int i = 0; i < bands.size(); i++) {
            for (int j = i + 1; j < bands.size(); j++) {
                assertTrue("band " + i + " printed again as " + j, !Arrays.deepEquals(bands.get(i), bands.get(j)));
            }
        }
    }

    @Test
    public void eventPagesPrintEachEntryOnceAndPrintAgainFromTheStart() {
        EventEntry[] events = new EventEntry[12];
        for (int i = 0; i < events.length; i++) {
            // Each message carries its number so no two lines render alike, which gives
            // assertDistinct something to catch.
            events[i] = new EventEntry(4, 0, new Date(1000000000000L + i * 1000L), "event number " + i);
        }
        EventsPrintable printable = new EventsPrintable(events);
        List<int[][]> first = printRun(printable);
        // One line an entry, none of them on two pages.
        assertEquals(12, first.size());
        assertDistinct(first);
        // Asking for page 0 again must give the same bands, so a second run starts from the top.
        assertSameBands(first, printRun(printable));
    }

    @Test
    public void alarmPagesRepeatOnlyACutEntryAndPrintAgainFromTheStart() {
        AlarmEntry[] alarms = new AlarmEntry[8];
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new AlarmEntry(new Date(1000000000000L + i * 1000L), "host" + i, "hba" + i, 0, 1, "alarm " + i);
        }
        AlarmsPrintable printable = new AlarmsPrintable(alarms);
        List<int[][]> first = printRun(printable);
        // Two lines an entry; an entry cut after its first line starts the next page with it again.
        List<int[][]> lines = new ArrayList<>();
        for (int[][] band : first) {
            // Folding only neighbouring equal bands is enough, because the repeated line is the
            // last band of one page and the first body band of the next.
            if (lines.isEmpty() || !Arrays.deepEquals(band, lines.get(lines.size() - 1))) {
                lines.add(band);
            }
        }
        // 8 entries of two lines each give 16 distinct lines once repeats are folded.
        assertEquals(16, lines.size());
        assertDistinct(lines);
        assertSameBands(first, printRun(printable));
    }
}
