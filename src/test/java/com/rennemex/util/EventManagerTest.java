/*
 * Checks the shared EventManager against a real log file: each test reopens the log emptied and
 * resets the size limit and the two logging switches, then adds events and reads them back. The
 * tests cover a round trip with a bad line, dropping the oldest events when the log is full, text
 * surviving a rewrite, the informational and warning switches, and truncate. Tests change the size
 * and switch settings, so emptyLog must restore them before every test.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The event log file: round trip, size limit and the logging switches. */
public class EventManagerTest {

    private static final EventManager EVENTS = EventManager.instance();

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Before
    public void emptyLog() {
        // The settings are set again after every reopen because the tests below change the size
        // and both switches.
        assertTrue(EVENTS.open("events.txt", true));
        Utilities.setProperty("node.event.log.size", "20");
        Utilities.setProperty("node.event.log.informational", "true");
        Utilities.setProperty("node.event.log.warning", "true");
    }

    @Test
    public void entriesSurviveReopeningAndBadLinesAreSkipped() throws Exception {
        assertNull(EVENTS.getEntries());
        // The arguments are the time stamp, the application type, the severity and the
        // description, in that order.
        EVENTS.addEntry(new Date(1000000000000L), 3, 2, "disk gone");
        EVENTS.close();
        // A line without the event fields is added to the file, and reading it back must skip it.
        TestSupport.write("events.txt", TestSupport.read("events.txt") + "not an event\n");

        assertTrue(EVENTS.open("events.txt"));
        EventEntry[] entries = EVENTS.getEntries();
        assertEquals(1, entries.length);
        assertEquals(new Date(1000000000000L), entries[0].getTimeStamp());
        assertEquals(3, entries[0].getApplicationType());
        assertEquals(2, entries[0].getSeverity());
        assertEquals("disk gone", entries[0].getDescription());
    }

    @Test
    public void aFullLogDropsItsOldestEvents() {
        // Twenty-five adds against a size of 20 drop events 0 to 4, so the log holds "event 5" to
        // "event 24".
        for (int i = 0; i < 25; i++) {
            EVENTS.addEntry(new Date(), 4, 2, "event " + i);
        }
        EventEntry[] entries = EVENTS.getEntries();
        assertEquals(20, entries.length);
        assertEquals("event 5", entries[0].getDescription());
        assertEquals("event 24", entries[19].getDescription());
    }

    @Test
    public void descriptionsWithCommasAndAccentsSurviveTheRewriteOfAFullLog() {
        // With a size of 2, the third add drops "bay 1".
        Utilities.setProperty("node.event.log.size", "2");
        EVENTS.addEntry(new Date(), 4, 2, "S\u00e3o Paulo, bay 1");
        EVENTS.addEntry(new Date(), 4, 2, "S\u00e3o Paulo, bay 2");
        // The third event makes the log rewrite the second one.
        EVENTS.addEntry(new Date(), 4, 2, "third");
        EventEntry[] entries = EVENTS.getEntries();
        assertEquals(2, entries.length);
        // The kept entry still has its comma and accent, so the rewrite keeps the whole
        // description.
        assertEquals("S\u00e3o Paulo, bay 2", entries[0].getDescription());
    }

    @Test
    public void informationalAndWarningEventsAreWrittenOnlyWhenSwitchedOn() {
        // With informational events off, the severity 0 "info" is dropped, while the severity 1
        // "warning" is still written.
        Utilities.setProperty("node.event.log.informational", "false");
        EVENTS.addEntry(new Date(), 4, 0, "info");
        EVENTS.addEntry(new Date(), 4, 1, "warning");
        // With warnings also off, "silenced warning" is dropped, but the severity 2 "bad" is
        // written anyway, which leaves two entries.
        Utilities.setProperty("node.event.log.warning", "false");
        EVENTS.addEntry(new Date(), 4, 1, "silenced warning");
        EVENTS.addEntry(new Date(), 4, 2, "bad");

        EventEntry[] entries = EVENTS.getEntries();
        assertEquals(2, entries.length);
        assertEquals("warning", entries[0].getDescription());
        assertEquals("bad", entries[1].getDescription());

        // After truncate the log is empty again, and getEntries gives null.
        EVENTS.truncate();
        assertNull(EVENTS.getEntries());
    }
}
