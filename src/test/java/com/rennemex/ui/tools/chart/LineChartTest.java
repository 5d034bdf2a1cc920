/*
 * Checks LineChart and the ChartData it draws. ChartData keeps a fixed number of slots per trace,
 * filled as a ring: setData writes the current slot, addLabel labels it and rollData moves on, and
 * index 0 reads back as the oldest. The chart tests paint into an image to count the trace colour
 * and scan every pixel for tooltips, which give the trace name, the value at that point and the
 * units. The ring test also counts the data and settings notices its listeners receive.
 */
package com.rennemex.ui.tools.chart;

import static com.rennemex.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The line chart over its data, and the ring order of the data and labels. */
public class LineChartTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Test
    public void chartDrawsTheTraceAndTellsThePointUnderThePointer() {
        // One trace, five slots.
        ChartData data = new ChartData(1, 5);
        ChartTrace trace = data.getTrace(0);
        trace.setName("IOPS");
        trace.setUnits("ops");
        trace.setColor(Color.red);
        for (int i = 0; i < 5; i++) {
            // Values 10 to 50 with labels t0 to t4 and a roll after each, so all five slots are
            // full and 10 is the oldest.
            data.setData(0, 10 * (i + 1));
            data.addLabel("t" + i);
            data.rollData();
        }
        LineChart chart = new LineChart(data);
        JFrame frame = new JFrame();
        BufferedImage image = onEdt(() -> {
            frame.getContentPane().add(chart);
            frame.setSize(400, 300);
            frame.setVisible(true);
            frame.validate();
            BufferedImage img = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            chart.paint(img.getGraphics());
            return img;
        });
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Counts pure red pixels, the trace's colour; the mask drops the alpha byte.
                red += (image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
            }
        }
        assertTrue("trace drawn", red > 50);

        // The oldest point, 10 of a scale of 100, sits on the left edge of the grid, 10% up.
        String tip = onEdt(() -> {
            Rectangle b = chart.getBounds();
            // The strip as wide as the chart padding at the right is left out of the search.
            int left = b.width - chart.getChartPadding();
            // Search the grid's left edge: the first x for which the chart answers at all.
            for (int x = 0; x < left; x++) {
                for (int y = 0; y < b.height; y++) {
                    // Tooltips are requested directly with synthetic moves; the first hit going
                    // left to right is the oldest point.
                    String t = chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    if (t != null) {
                        return t;
                    }
                }
            }
            return null;
        });
        // Name, value and units each followed by a space, hence the trailing one; the value 10
        // shows without a decimal.
        assertEquals("IOPS 10 ops ", tip);
        // At pixel 1,1 near the top-left corner, outside the grid, there is no tooltip.
        assertNull(onEdt(() -> chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false))));
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    @Test
    public void chartsWithoutDataOrWithOnePointPaintAndTipOnlyTheirPoints() {
        // One point with a label and no roll.
        ChartData single = new ChartData(1, 1);
        single.setData(0, 5);
        single.addLabel("now");
        // More points than the grid has pixels to spare: the span truncates to whole pixels.
        ChartData many = new ChartData(1, 151);
        // 151 rolls over 151 slots write every slot once, all with 10.
        for (int i = 0; i < 151; i++) {
            many.setData(0, 10);
            many.rollData();
        }
        // No data, one point and 151 points, stacked in a 300 by 600 frame so each gets about a
        // third of the height.
        LineChart[] charts = {new LineChart(), new LineChart(single), new LineChart(many)};
        JFrame frame = new JFrame();
        List<String> tips = onEdt(() -> {
            frame.getContentPane().setLayout(new GridLayout(3, 1));
            for (LineChart chart : charts) {
                frame.getContentPane().add(chart);
            }
            frame.setSize(300, 600);
            frame.setVisible(true);
            frame.validate();
            List<String> found = new ArrayList<>();
            for (LineChart chart : charts) {
                // The result is unused; it only shows that sizing runs on each chart, the empty
                // one included.
                chart.getPreferredSize();
                chart.paint(new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
                for (int x = 0; x < chart.getWidth(); x++) {
                    for (int y = 0; y < chart.getHeight(); y++) {
                        String t = chart.getToolTipText(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                        // Only distinct tips are kept, in the order first met across all three
                        // charts.
                        if (t != null && !found.contains(t)) {
                            found.add(t);
                        }
                    }
                }
            }
            frame.dispose();
            return found;
        });
        // Only the points there are: never one past the last, which reads as -1.
        assertEquals("[5 , 10 ]", tips.toString());
    }

    @Test
    public void dataAndLabelsRollAsRingsOldestFirst() {
        ChartData data = new ChartData(2, 3);
        List<String> heard = new ArrayList<>();
        data.addDataListener(() -> heard.add("data"));
        // Records the style the trace reports when its settings change.
        data.addTraceSettingsListener(t -> heard.add("settings " + t.getStyle()));

        for (int i = 1; i <= 4; i++) {
            data.setData(0, i);
            data.addLabel("L" + i);
            data.rollData();
        }
        // Four values in three slots: the first is gone, and index 0 is the oldest, the slot
        // written next.
        assertEquals(2.0, data.getData(0, 0), 0);
        assertEquals(3.0, data.getData(0, 1), 0);
        assertEquals(4.0, data.getData(0, 2), 0);
        assertEquals(4.0, data.getMaxValue(0), 0);
        // Index 3 is past the three slots and reads as -1.
        assertEquals(-1.0, data.getData(0, 3), 0);
        assertEquals("L2 L3 L4", data.getLabel(0) + " " + data.getLabel(1) + " " + data.getLabel(2));

        // 7 is read back as SOLID_LINE, and the settings notice reports 0, so SOLID_LINE is 0
        // here.
        data.getTrace(1).setStyle(7);
        assertEquals(ChartTrace.SOLID_LINE, data.getTrace(1).getStyle());
        // One data notice per pass of the loop, four in all, then the single settings notice.
        assertEquals("[data, data, data, data, settings 0]", heard.toString());
    }
}
