/*
 * Tests small helpers used by the controls. QConstants looks up vendor strings across the bundles
 * named in the settings. SkinConstants parses skin values or falls back to the caller's default.
 * Rounding formats numbers. EventDispatcher passes events to listeners on the Swing thread.
 * UiUtils sizes buttons alike and builds table tool tips. The two nested ListResourceBundle
 * classes are the vendor bundles that the class settings name.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.TestSupport;
import com.rennemex.ui.UiUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Helpers for controls: UiUtils, Rounding, EventDispatcher, SkinConstants, QConstants. */
public class HelpersTest {

    /** A vendor bundle named by the plain "vendor" setting. */
    public static class PlainVendor extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            // The key "name" is also in FirstVendor, so the test can show which bundle wins.
            return new Object[][] {{"name", "plain"}};
        }
    }

    /** A vendor bundle named by "vendor0". */
    public static class FirstVendor extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            // "only.first" exists only in this bundle, so it can be found only by searching past
            // the plain vendor bundle.
            return new Object[][] {{"name", "first"}, {"only.first", "yes"}};
        }
    }

    @BeforeClass
    public static void settings() throws Exception {
        // The "vendor" setting names PlainVendor and "vendor0" names FirstVendor.
        TestSupport.resetSettings("vendor=" + PlainVendor.class.getName(),
                                  "vendor0=" + FirstVendor.class.getName());
    }

    @Test
    public void vendorStringsComeFromTheFirstBundleHoldingThem() {
        // Both bundles hold "name", and the plain vendor bundle's "plain" is returned, not
        // "first".
        assertEquals("plain", QConstants.getVendorString("name"));
        // A key missing from the plain bundle is taken from the numbered bundle.
        assertEquals("yes", QConstants.getVendorObject("only.first"));
        assertNull(QConstants.getVendorString("nowhere"));

        // One bundle that cannot be loaded leaves only the empty default vendor bundle.
        Utilities.setProperty("vendor1", "no.such.VendorBundle");
        // setLocale is called so the lookup is rebuilt with the vendor1 setting in place.
        QConstants.setLocale(null);
        assertNull(QConstants.getVendorString("name"));
    }

    @Test
    public void skinValuesAreParsedOrFallBackToTheirDefaults() {
        assertEquals("Hello", SkinConstants.getString("title"));
        // A missing string gives an empty string, not null.
        assertEquals("", SkinConstants.getString("missing"));
        assertEquals(new Color(255, 128, 0), SkinConstants.getColor("good.color", Color.blue));
        // The value under "big.color" does not give a color, so the default Color.blue is
        // returned.
        assertEquals(Color.blue, SkinConstants.getColor("big.color", Color.blue));
        assertEquals(new Point(12, 34), SkinConstants.getPoint("spot.x", "spot.y", 1, 2));
        // Each coordinate falls back on its own: x comes from "half.x" as 5, while y takes the
        // default 2.
        assertEquals(new Point(5, 2), SkinConstants.getPoint("half.x", "half.y", 1, 2));
        assertEquals(7, SkinConstants.getInt("count", 3));
        // The value under "padded" is not taken, so the default 3 is returned.
        assertEquals(3, SkinConstants.getInt("padded", 3));
        // The key "yes" reads as false even though the default is true.
        assertFalse(SkinConstants.getBoolean("yes", true));
        assertTrue(SkinConstants.getBoolean("upper", false));
        assertTrue(SkinConstants.getBoolean("missing", true));
    }

    @Test
    public void roundingRoundsHalfAwayFromZeroAndKeepsLeadingZeros() {
        // Rounding goes half away from zero in both directions: 2.5 gives "3" and -2.5 gives "-3".
        assertEquals("3", Rounding.toString(2.5, 0));
        assertEquals("-3", Rounding.toString(-2.5, 0));
        assertEquals("3.14", Rounding.toString(3.14159, 2));
        // The leading zero and the zero after the point are kept: "0.05", not ".05" or "0.5".
        assertEquals("0.05", Rounding.toString(0.051, 2));
        assertEquals("-1.5", Rounding.toString(-1.5, 1));
        // A carry past the point keeps the asked number of decimals: 0.999 gives "1.00".
        assertEquals("1.00", Rounding.toString(0.999, 2));
        // 1.95 rounds up to "2.0" even though the nearest double is slightly below 1.95.
        assertEquals("2.0", Rounding.toString(1.95, 1));
    }

    @Test
    public void dispatcherNotifiesItsListenersLaterOnTheSwingThread() throws Exception {
        EventDispatcher dispatcher = new EventDispatcher();
        List<String> heard = new ArrayList<>();
        HostEventListener listener = new HostEventListener() {
            public void handleEvent(int event) {
                // Records whether the call came on the Swing thread, so "true 5" shows that
                // dispatch delivers there.
                heard.add(SwingUtilities.isEventDispatchThread() + " " + event);
            }

            public void handleEvent(int event, Object subject) {
                heard.add("subject");
            }
        };
        dispatcher.addEventListener(listener);
        // A null listener is accepted, and dispatch later skips it without failing, as the single
        // heard entry shows.
        dispatcher.addEventListener(null);
        dispatcher.dispatch(5);
        // Waits until the task that dispatch queued on the Swing thread has run.
        SwingUtilities.invokeAndWait(() -> { });
        dispatcher.removeEventListener(listener);
        // The listener is already removed, so 6 is never heard. The result "[true 5]" also shows
        // that the two-argument handler was never called.
        dispatcher.notifyListeners(6);
        assertEquals("[true 5]", heard.toString());
    }

    @Test
    public void buttonsGetOneSizeAndTableTipsShowTheCellOrHeader() {
        JButton small = new JButton("a");
        JButton wide = new JButton("a much wider button");
        UiUtils.resizeButtons(new JButton[] {small, wide});
        // Both buttons end up with the preferred size of the wider one.
        assertEquals(wide.getPreferredSize(), small.getPreferredSize());
        // A null array is accepted without an exception.
        UiUtils.resizeButtons(null);

        // One row: the first cell holds text and the second is null.
        JTable table = new JTable(new Object[][] {{"cell", null}}, new Object[] {"one", "two"});
        table.setSize(200, 50);
        table.getColumnModel().getColumn(0).setWidth(100);
        table.getColumnModel().getColumn(1).setWidth(100);
        table.doLayout();
        // The point (10, 5) lies in row 0, column 0, so the tip is that cell's text.
        assertEquals("cell", UiUtils.getToolTipText(event(table, 10, 5), table));
        // The point (150, 5) lies in the second column, whose cell is null, so there is no tip.
        assertNull(UiUtils.getToolTipText(event(table, 150, 5), table));
        // A negative y lies above the rows, and the tip is the header of the column under x.
        assertEquals("one", UiUtils.getToolTipText(event(table, 10, -20), table));
        // An x past both columns gives an empty string, not null.
        assertEquals("", UiUtils.getToolTipText(event(table, 500, 5), table));
    }

    private static MouseEvent event(JTable table, int x, int y) {
        // A mouse-moved event at (x, y) on the table, with no modifiers and a click count of 0.
        return new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
    }
}
