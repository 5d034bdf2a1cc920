/*
 * Starts the program once with the test settings. It checks that the splash drew its version text
 * and was closed, that the event, alarm and host logs are open, and that the main window has its
 * tab, tree, toolbar and menus and the position and size taken from the settings.
 */
package com.rennemex;

import static com.rennemex.TestSupport.find;
import static com.rennemex.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashPanel;
import com.rennemex.ui.SplashWindow;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start shows the splash, loads the control, opens the logs and shows the window. */
public class StartTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Test
    public void startShowsSplashThenTheControlsWindowWhereItWasLeft() {
        MainFrame frame = TestSupport.startApplication();

        // The splash drew the build named in the settings and is closed once the window shows.
        SplashWindow splash = SplashWindow.instance();
        // startApplication waits for the main window to show, so the splash must already be
        // hidden.
        assertFalse(splash.isShowing());
        SplashPanel panel = find(splash.getContentPane(), SplashPanel.class, null);
        // The splash no longer shows, so its panel is painted into an off-screen image on the
        // Swing thread to test what it draws.
        BufferedImage image = onEdt(() -> {
            BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(img.getGraphics());
            return img;
        });
        assertEquals(402, image.getWidth());
        // The version text counts as drawn when the box x 15 to 99 and y 210 to 234 holds any dark
        // pixel.
        assertTrue("version text drawn", darkPixels(image, 15, 210, 100, 235) > 0);

        assertTrue(EventManager.instance().isOpen());
        assertTrue(AlarmManager.instance().isOpen());
        assertTrue(HostManager.instance().isOpen());

        // Swing components are only read on the Swing thread.
        onEdt(() -> {
            JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
            assertEquals(1, tabs.getTabCount());
            assertEquals("Known Hosts", tabs.getTitleAt(0));
            JTree tree = find(frame.getContentPane(), JTree.class, null);
            assertEquals("Known Hosts", tree.getModel().getRoot().toString());
            JToolBar toolBar = find(frame.getContentPane(), JToolBar.class, null);
            // button already fails the test when the text is missing. assertNotNull only states
            // the expectation.
            assertNotNull(TestSupport.button(toolBar, "Connect"));
            assertNotNull(TestSupport.button(toolBar, "Events"));
            assertNotNull(TestSupport.button(toolBar, "Alarms"));
            assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
            assertEquals("View", frame.getJMenuBar().getMenu(1).getText());
            assertTrue(frame.getTitle().endsWith("Known Hosts"));
            // Position and size come from the settings of the last exit.
            assertEquals(new Point(30, 40), frame.getLocation());
            assertEquals(700, frame.getWidth());
            assertEquals(500, frame.getHeight());
            return null;
        });
    }

    /**
     * Counts pixels with a red component below 100 in the half-open box [x0, x1) by [y0, y1). For
     * example, (15, 210, 100, 235) scans 85 by 25, that is 2125 pixels. Only red is tested, so a
     * pure blue pixel counts as dark.
     */
    private static int darkPixels(BufferedImage image, int x0, int y0, int x1, int y1) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (new Color(image.getRGB(x, y)).getRed() < 100) {
                    count++;
                }
            }
        }
        return count;
    }
}
