/*
 * Starts the program once for the class and fills AlarmManager directly, then drives the Alarm Log
 * dialog. The tests cover CSV export, row colours by severity, the colour key, filtering by the
 * host selected in the tree, live updates and Clear. Both tests share the program and its alarm
 * store, so each begins with truncate.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.button;
import static com.rennemex.TestSupport.click;
import static com.rennemex.TestSupport.find;
import static com.rennemex.TestSupport.onEdt;
import static com.rennemex.TestSupport.press;
import static com.rennemex.TestSupport.read;
import static com.rennemex.TestSupport.waitFor;
import static com.rennemex.TestSupport.waitUntilClosed;
import static com.rennemex.TestSupport.window;
import static org.junit.Assert.assertEquals;

import com.rennemex.TestSupport;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** The alarm log, coloured by severity and limited to the host selected in the tree. */
public class AlarmLogTest {

    /**
     * One program per JVM, so both tests use the window made in start.
     */
    private static MainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.resetSettings();
        frame = TestSupport.startApplication();
    }

    /**
     * Every test alarm is for adapter hba0 with type 0. The time is in milliseconds since the
     * epoch.
     */
    private static void alarm(long time, String host, int severity, String text) {
        AlarmManager.instance().addEntry(new AlarmEntry(new Date(time), host, "hba0", 0, severity, text));
    }

    /**
     * The click is deferred because the log is modal. window then waits up to ten seconds for the
     * dialog.
     */
    private Container openLog() {
        click(button(find(frame.getContentPane(), JToolBar.class, null), "Alarms"));
        return (Container) window("Alarm Log");
    }

    /**
     * Asks the table for the renderer of column 0 in the row, set up just as painting would set
     * it, and returns its background.
     */
    private Color background(JTable table, int row) {
        return onEdt(() -> {
            Component c = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
            return c.getBackground();
        });
    }

    @Test
    public void exportWritesEveryAlarmAsACsvLine() throws Exception {
        AlarmManager.instance().truncate();
        alarm(1000000000000L, "hostA", 2, "link down");
        File csv = new File("exported-alarms.csv");
        csv.delete();
        Container dialog = openLog();
        click(button(dialog, "Export"));
        // Export opens a file chooser titled Save.
        JFileChooser chooser = find((Container) window("Save"), JFileChooser.class, null);
        // Choosing and approving the file in code stands in for typing a name and pressing Save.
        onEdt(() -> {
            chooser.setSelectedFile(csv.getAbsoluteFile());
            chooser.approveSelection();
            return null;
        });
        // Polls until the export has written something, or fails after ten seconds.
        waitFor(() -> csv.length() > 0);
        // The expected line is the Date's toString, host, adapter, type 0 shown as HBA, and the
        // text. The severity is not in the line.
        assertEquals(new Date(1000000000000L) + ",hostA,hba0,HBA,link down\n", read(csv.getPath()));
        click(button(dialog, "OK"));
        waitUntilClosed((Window) dialog);
    }

    @Test
    public void selectedHostLimitsWhatTheLogShowsAndClears() throws Exception {
        AlarmManager.instance().truncate();
        // The times 1.0e12, 1.1e12 and 1.2e12 rise in the order added, so the time sort keeps this
        // order: severities 1, 2, 2.
        alarm(1000000000000L, "localhost", 1, "fan slow");
        alarm(1100000000000L, "otherhost", 2, "link down");
        alarm(1200000000000L, "localhost", 2, "port failed");

        // Without a selection every alarm shows, in the colour of its severity.
        Container dialog = openLog();
        JTable table = find(dialog, JTable.class, null);
        assertEquals(Integer.valueOf(3), onEdt(table::getRowCount));
        // Sorted by time, oldest first: a warning, then two bad alarms.
        assertEquals(AlarmRenderer.WARN_BACK, background(table, 0));
        // Row 1 is the bad alarm of otherhost.
        assertEquals(AlarmRenderer.BAD_BACK, background(table, 1));
        // The colour key under the table uses the same colours.
        assertEquals(AlarmRenderer.BAD_BACK, find(dialog, JLabel.class, "Bad").getBackground());
        assertEquals(AlarmRenderer.WARN_BACK, find(dialog, JLabel.class, "Warning").getBackground());
        click(button(dialog, "OK"));
        waitUntilClosed((Window) dialog);

        // Connecting localhost selects it in the tree.
        click(button(find(frame.getContentPane(), JToolBar.class, null), "Connect"));
        // resetSettings removed hosts.txt, so the dialog offers localhost, and Connect connects
        // it.
        press("Connect to Host", "Connect");
        JTree tree = find(frame.getContentPane(), JTree.class, null);
        waitFor(() -> tree.getSelectionPath() != null);

        dialog = openLog();
        JTable filtered = find(dialog, JTable.class, null);
        // With localhost selected, only its two alarms show.
        assertEquals(Integer.valueOf(2), onEdt(filtered::getRowCount));
        // A new alarm of another host does not reach the filtered log.
        alarm(1300000000000L, "otherhost", 0, "checked");
        alarm(1400000000000L, "localhost", 0, "restarted");
        // Only the localhost alarm arrives. Its severity 0 gives row 2 the informational colour.
        waitFor(() -> filtered.getRowCount() == 3);
        assertEquals(AlarmRenderer.INFO_BACK, background(filtered, 2));

        // Clear removes only the shown entries. The two otherhost alarms, at 1.1e12 and 1.3e12,
        // remain in the store.
        click(button(dialog, "Clear"));
        // Clear first asks for confirmation in its own box.
        press("Clear Alarm Entries", "OK");
        waitFor(() -> filtered.getRowCount() == 0);
        AlarmEntry[] left = AlarmManager.instance().getEntries();
        assertEquals(2, left.length);
        assertEquals("otherhost", left[0].getHostName());
        assertEquals("otherhost", left[1].getHostName());
        click(button(dialog, "OK"));
        waitUntilClosed((Window) dialog);
    }
}
