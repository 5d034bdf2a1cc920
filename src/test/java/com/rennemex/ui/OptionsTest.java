/*
 * Drives the Options dialog, opened from the first menu's second item of an application started
 * once for the class, and checks what OK writes to local.properties. Text fields are filled on the
 * event thread by position, the first as the event log size and the second as the alarm log size,
 * and check boxes are set by their labels. A size outside 20 to 200 brings up a Log Size message
 * and keeps the dialog open with that value not stored. The bounds 20 and 200 themselves are
 * accepted.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.button;
import static com.rennemex.TestSupport.click;
import static com.rennemex.TestSupport.find;
import static com.rennemex.TestSupport.onEdt;
import static com.rennemex.TestSupport.press;
import static com.rennemex.TestSupport.read;
import static com.rennemex.TestSupport.waitUntilClosed;
import static com.rennemex.TestSupport.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** File > Options stores the options in local.properties. */
public class OptionsTest {

    private static MainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.resetSettings();
        frame = TestSupport.startApplication();
    }

    private Container open() {
        JMenuItem item = onEdt(() -> frame.getJMenuBar().getMenu(0).getItem(1));
        click(item);
        return (Container) window("Options");
    }

    private void sizes(Container dialog, String event, String alarm) {
        onEdt(() -> {
            // The first two fields in findAll's order are taken as the event and alarm sizes, so
            // reordering the fields would change what this fills.
            java.util.List<JTextField> fields = TestSupport.findAll(dialog, JTextField.class, null);
            fields.get(0).setText(event);
            fields.get(1).setText(alarm);
            return null;
        });
    }

    @Test
    public void okStoresTheOptionsInTheSettingsFile() throws Exception {
        Container dialog = open();
        sizes(dialog, "50", "60");
        onEdt(() -> {
            // Set on the event thread without firing clicks, so only the state that OK reads
            // matters.
            button(dialog, "Log Informational Events").setSelected(false);
            button(dialog, "Ignore Configuration Changes").setSelected(true);
            return null;
        });
        click(button(dialog, "OK"));
        waitUntilClosed((Window) dialog);

        String settings = read("local.properties");
        assertTrue(settings.contains("node.event.log.size=50"));
        assertTrue(settings.contains("node.alarm.log.size=60"));
        assertTrue(settings.contains("node.event.log.informational=false"));
        // The ignore check box is stored as a word, not as true or false.
        assertTrue(settings.contains("node.option.config.change=ignore"));
    }

    @Test
    public void logSizesOutsideTwentyToTwoHundredAreRefused() throws Exception {
        Container dialog = open();
        // 19 is one below the lower bound, and the alarm size is valid, so only the event size can
        // be refused.
        sizes(dialog, "19", "100");
        click(button(dialog, "OK"));
        // The refusal message has to be dismissed before the dialog takes input again.
        press("Log Size", "OK");
        assertTrue(dialog.isShowing());
        // Values from the earlier test may be in the file, so the check is only that the refused
        // value is absent.
        assertFalse(read("local.properties").contains("node.event.log.size=19"));

        // 201 tests the upper bound on the alarm size, with a valid event size.
        sizes(dialog, "100", "201");
        click(button(dialog, "OK"));
        press("Log Size", "OK");
        assertTrue(dialog.isShowing());
        assertFalse(read("local.properties").contains("node.alarm.log.size=201"));

        // Exactly on both bounds, and accepted, so the range includes 20 and 200.
        sizes(dialog, "20", "200");
        click(button(dialog, "OK"));
        waitUntilClosed((Window) dialog);
        String settings = read("local.properties");
        assertTrue(settings.contains("node.event.log.size=20"));
        assertTrue(settings.contains("node.alarm.log.size=200"));
    }
}
