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

/** The log printouts: pages rendered one by one, a cut entry printed again on the next page. */
public class PrintableTest {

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
        g.setColor(Color.white);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.black);
        assertEquals(expected, printable.print(g, format(), index));
        return image;
    }

    /** The rows of each band of text, top down; rows that are lines across the page are left out. */
    private static List<int[][]> textBands(BufferedImage image) {
        List<int[][]> bands = new ArrayList<>();
        List<int[]> band = new ArrayList<>();
        for (int y = 0; y < HEIGHT; y++) {
            int[] row = image.getRGB(2, y, WIDTH - 4, 1, null, 0, WIDTH - 4);
            int dark = 0;
            for (int rgb : row) {
                dark += (new Color(rgb).getRed() < 128) ? 1 : 0;
            }
            if (dark > 0 && dark < row.length * 9 / 10) {
                band.add(row);
            } else if (!band.isEmpty()) {
                bands.add(band.toArray(new int[0][]));
                band = new ArrayList<>();
            }
        }
        return bands;
    }

    private static void assertPagesRepeatTheCutEntry(QPrintable printable) {
        BufferedImage first = page(printable, 0, Printable.PAGE_EXISTS);
        BufferedImage second = page(printable, 1, Printable.PAGE_EXISTS);
        List<int[][]> firstBands = textBands(first);
        List<int[][]> secondBands = textBands(second);
        // The header differs by its page number; the body of page 1 starts again with the entry
        // that ended page 0, whose first line is one of the last two lines there.
        assertTrue(firstBands.size() > 2);
        int[][] firstOnSecond = secondBands.get(1);
        assertTrue(Arrays.deepEquals(firstOnSecond, firstBands.get(firstBands.size() - 1))
                   || Arrays.deepEquals(firstOnSecond, firstBands.get(firstBands.size() - 2)));

        int index = 2;
        while (printable.print(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB).createGraphics(),
                               format(), index) == Printable.PAGE_EXISTS) {
            index++;
        }
        assertTrue(index < 20);
        // Pages behind the one printed last are gone too.
        page(printable, 0, Printable.NO_SUCH_PAGE);
    }

    @Test
    public void eventPagesRepeatTheCutEntryAndEndAfterTheLast() {
        EventEntry[] events = new EventEntry[12];
        for (int i = 0; i < events.length; i++) {
            events[i] = new EventEntry(4, 0, new Date(1000000000000L + i * 1000L), "event number " + i);
        }
        assertPagesRepeatTheCutEntry(new EventsPrintable(events));
    }

    @Test
    public void alarmPagesRepeatTheCutEntryAndEndAfterTheLast() {
        AlarmEntry[] alarms = new AlarmEntry[8];
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new AlarmEntry(new Date(1000000000000L + i * 1000L), "host" + i, "hba" + i, 0, 1, "alarm " + i);
        }
        assertPagesRepeatTheCutEntry(new AlarmsPrintable(alarms));
    }
}
