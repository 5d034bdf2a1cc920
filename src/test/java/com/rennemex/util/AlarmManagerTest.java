/*
 * Checks the shared AlarmManager against a real log file: each test first reopens the log emptied,
 * then adds AlarmEntry values and reads them back through getEntries. The tests cover a round trip
 * through the file, the cap of twenty entries, removal through an AlarmFilter, and the listener
 * notification. ALARMS is one static instance for all tests, so the tests rely on emptyLog and not
 * on the order they run in.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The alarm log file: round trip, size limit, removal by filter and the listeners. */
public class AlarmManagerTest {

    /**
     * One manager serves every test, so anything a test leaves in the log is seen by the next test
     * unless emptyLog clears it.
     */
    private static final AlarmManager ALARMS = AlarmManager.instance();

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Before
    public void emptyLog() {
        // After opening with true, getEntries returns null, as the first test asserts. Asserting
        // the open stops a test at once if the file cannot be opened.
        assertTrue(ALARMS.open("alarms.txt", true));
    }

    private static AlarmEntry alarm(String host, String text) {
        // Every alarm has the same time stamp, adapter "hba1", application type 3 and severity 1,
        // so the assertions tell entries apart only by host and text.
        return new AlarmEntry(new Date(1000000000000L), host, "hba1", 3, 1, text);
    }

    @Test
    public void alarmsSurviveReopeningAndBadLinesAreSkipped() throws Exception {
        // An empty log yields null, not an empty array.
        assertNull(ALARMS.getEntries());
        // The comma and the accented letters check that the description comes back whole through
        // the file format.
        ALARMS.addEntry(alarm("hostA", "fan slow, ventila\u00e7\u00e3o"));
        ALARMS.close();
        // The added line has a comma but too few fields, so reading it back must skip it and leave
        // exactly one entry.
        TestSupport.write("alarms.txt", TestSupport.read("alarms.txt") + "short, line\n");

        // Opening without the flag keeps what the file holds.
        assertTrue(ALARMS.open("alarms.txt"));
        AlarmEntry[] entries = ALARMS.getEntries();
        assertEquals(1, entries.length);
        AlarmEntry read = entries[0];
        assertEquals(new Date(1000000000000L), read.getTimeStamp());
        assertEquals("hostA", read.getHostName());
        assertEquals("hba1", read.getAdapterID());
        assertEquals(3, read.getApplicationType());
        assertEquals(1, read.getSeverity());
        assertEquals("fan slow, ventila\u00e7\u00e3o", read.getDescription());
    }

    @Test
    public void aFullLogDropsItsOldestAlarms() {
        // Twenty-three adds against a limit of twenty drop alarms 0, 1 and 2, so the log runs from
        // "alarm 3" to "alarm 22".
        for (int i = 0; i < 23; i++) {
            ALARMS.addEntry(alarm("hostA", "alarm " + i));
        }
        AlarmEntry[] entries = ALARMS.getEntries();
        assertEquals(20, entries.length);
        assertEquals("alarm 3", entries[0].getDescription());
        assertEquals("alarm 22", entries[19].getDescription());
    }

    @Test
    public void removingByFilterKeepsTheOtherHostsAlarms() {
        ALARMS.addEntry(alarm("hostA", "one"));
        ALARMS.addEntry(alarm("hostB", "two"));
        ALARMS.addEntry(alarm("HOSTA", "three"));

        // The filter host is in lower case but matches both "hostA" and "HOSTA", so two of the
        // three alarms match.
        AlarmFilter filter = new AlarmFilter("hosta");
        assertEquals(2, filter.filterAlarms(ALARMS.getEntries()).length);
        ALARMS.removeFilteredEntries(filter);

        AlarmEntry[] left = ALARMS.getEntries();
        assertEquals(1, left.length);
        assertEquals("two", left[0].getDescription());
    }

    @Test
    public void listenersHearOfEachAlarmOnTheSwingThread() throws Exception {
        List<String> heard = new ArrayList<>();
        // Each entry records whether the call ran on the event dispatch thread and the alarm's
        // text form, which the assertion shows to be its description.
        AlarmListener listener = a -> heard.add(SwingUtilities.isEventDispatchThread() + " " + a);
        ALARMS.addAlarmListener(listener);
        ALARMS.addEntry(alarm("hostA", "one"));
        ALARMS.removeAlarmListener(listener);
        // The listener has been removed by now, so it must not hear this second alarm.
        ALARMS.addEntry(alarm("hostA", "two"));
        // An empty task run with invokeAndWait returns only after the notifications already queued
        // on the Swing thread have run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, heard.size());
        assertEquals("true one", heard.get(0));
    }
}
