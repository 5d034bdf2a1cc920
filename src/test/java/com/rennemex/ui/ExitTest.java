/*
 * Checks both ways of ending the application: the first menu's fourth item and a window-closing
 * event. Each must store the window's bounds in local.properties and end with status 0. Each test
 * starts a fresh application from reset settings and sets known bounds. It calls trapExit so
 * exitStatus can be read, and pairs it with releaseExit after the test.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.click;
import static com.rennemex.TestSupport.onEdt;
import static com.rennemex.TestSupport.read;
import static com.rennemex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** File > Exit and closing the window save the window's place and end the program. */
public class ExitTest {

    private MainFrame frame;

    @Before
    public void start() throws Exception {
        TestSupport.resetSettings();
        frame = TestSupport.startApplication();
        onEdt(() -> {
            // Known bounds, compared later with the saved keys.
            frame.setBounds(60, 70, 640, 480);
            return null;
        });
        TestSupport.trapExit();
    }

    @After
    public void release() {
        TestSupport.releaseExit();
    }

    private void assertSavedAndEnded(int x, int y, int width, int height) throws Exception {
        // Polls until status 0 is recorded; the test sets exitStatus to -1 before the second check
        // so it cannot pass on the first exit's value.
        waitFor(() -> TestSupport.exitStatus == 0);
        assertFalse(frame.isShowing());
        String settings = read("local.properties");
        // Keys are matched as a properties file writes them, with the space in the key escaped by
        // a backslash.
        assertTrue(settings.contains("node.option.known\\ hosts.window.lastpositionX=" + x));
        assertTrue(settings.contains("node.option.known\\ hosts.window.lastpositionY=" + y));
        assertTrue(settings.contains("node.option.known\\ hosts.window.width=" + width));
        assertTrue(settings.contains("node.option.known\\ hosts.window.height=" + height));
    }

    @Test
    public void exitSavesTheWindowPlaceAndEnds() throws Exception {
        // The fourth item of the first menu is the exit item.
        JMenuItem exit = onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(3));
        click(exit);
        assertSavedAndEnded(60, 70, 640, 480);

        // Closing the window takes the same way.
        TestSupport.exitStatus = -1;
        onEdt(() -> {
            // The frame is hidden after the first exit, so it is shown again before the new bounds
            // are set.
            frame.setVisible(true);
            frame.setBounds(80, 90, 600, 400);
            return null;
        });
        // Posted later so the closing handler runs on the event thread while this thread goes on
        // to poll.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertSavedAndEnded(80, 90, 600, 400);
    }
}
