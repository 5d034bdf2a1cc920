/*
 * Drives the running application's event log dialog through the TestSupport helpers. One
 * application is started for the whole class. Before each test the event store is emptied,
 * refilled with two known entries, and the dialog is opened from the toolbar's Events button.
 * Tests then read the table on the event thread, add entries while it shows, and click headers and
 * rows with synthetic mouse events. They answer confirmations by window title and button, and
 * check the files the dialog writes. Each test ends by closing the dialog with OK if it is still
 * showing, so the next window lookup finds a fresh dialog.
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
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventManager;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The event log dialog of the running program. */
public class EventLogTest {

    /**
     * Static and started once, so every test reuses the same main window and the same event
     * manager.
     */
    private static MainFrame frame;
    private Container dialog;
    private JTable table;

    @BeforeClass
    public static void start() throws Exception {
        // Settings are reset before the application starts so it reads its defaults, among them
        // the table's first sort.
        TestSupport.resetSettings();
        frame = TestSupport.startApplication();
    }

    @Before
    public void openLog() {
        // Emptying first keeps the row counts exact: each test begins with exactly the two entries
        // added next, whatever earlier tests added.
        EventManager.instance().truncate();
        // The third argument differs between the two entries; the export test shows 0 written as
        // Informational and 1 as Warning.
        EventManager.instance().addEntry(new Date(1000000000000L), 4, 0, "first");
        EventManager.instance().addEntry(new Date(1100000000000L), 4, 1, "second");
        click(button(find(frame.getContentPane(), JToolBar.class, null), "Events"));
        dialog = (Container) window(" Event Log");
        table = find(dialog, JTable.class, null);
    }

    @After
    public void closeLog() {
        // A test may already have closed the dialog, and only a showing dialog has an OK button to
        // click.
        if (dialog.isShowing()) {
            click(button(dialog, "OK"));
            waitUntilClosed((java.awt.Window) dialog);
        }
    }

    private int rows() {
        // Table reads go through onEdt so they see the table as Swing holds it, rather than racing
        // the event thread.
        return onEdt(table::getRowCount);
    }

    private Object cell(int row, int column) {
        return onEdt(() -> table.getValueAt(row, column));
    }

    @Test
    public void logShowsTheRecordedEventsAndNewOnesAsTheyCome() {
        assertEquals(2, rows());
        // Added while the dialog is open, so the table has to pick it up on its own; waitFor polls
        // because that update lands on the event thread.
        EventManager.instance().addEntry(new Date(1200000000000L), 4, 2, "third");
        waitFor(() -> table.getRowCount() == 3);
        // Sorted by the first column: the severity icons; the new event is there with its text.
        boolean found = false;
        // All rows are searched because the row the new entry takes depends on the current sort,
        // not on when it was added.
        for (int row = 0; row < 3; row++) {
            found |= "third".equals(cell(row, 2));
        }
        assertTrue(found);
    }

    @Test
    public void aNewEventIsReportedAtTheFrontRowItTakes() {
        // A standalone model over the current entries, separate from the dialog's, so only this
        // test's listener sees the insert.
        EventTableModel model = new EventTableModel(EventManager.instance().getEntries());
        StringBuilder inserted = new StringBuilder();
        // Each event's first row is appended, so a second event would add another digit; the
        // expected "0" proves exactly one insert at row 0.
        model.addTableModelListener(e -> inserted.append(e.getFirstRow()));
        model.addEvent(new EventEntry(4, 0, new Date(), "newest"));
        assertEquals("0", inserted.toString());
    }

    @Test
    public void headerClickSortsByTimeAndASecondClickReverses() {
        // Column 1 holds the time; its header rectangle is where the synthetic clicks are aimed.
        Rectangle header = onEdt(() -> table.getTableHeader().getHeaderRect(1));
        clickHeader(header);
        // first has the earlier date, so it leads after one click; after the second click the
        // later entry, second, leads.
        waitFor(() -> "first".equals(table.getValueAt(0, 2)));
        clickHeader(header);
        waitFor(() -> "second".equals(table.getValueAt(0, 2)));
    }

    private void clickHeader(Rectangle header) {
        onEdt(() -> {
            // Sends a press and then a release, with no MOUSE_CLICKED, 5 pixels inside the header
            // cell with button 1 and a click count of 1.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), id,
                    System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, header.x + 5, header.y + 5, 1, false,
                    MouseEvent.BUTTON1));
            }
            // onEdt needs a value back, hence the null.
            return null;
        });
    }

    @Test
    public void detailsStepThroughTheRowsAndAskBeforeWrapping() {
        // Read before the details open, because which message sits in each row depends on the
        // current sort.
        String firstShown = (String) cell(0, 2);
        String secondShown = (String) cell(1, 2);
        Rectangle row = onEdt(() -> table.getCellRect(0, 2, true));
        // A double click, count 2, on row 0's message cell. It is posted with invokeLater so this
        // thread does not wait on its handling and can go on to find the details window.
        javax.swing.SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table,
            MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, row.x + 2, row.y + 2, 2, false)));

        Container details = (Container) window("Event Details");
        JTextArea text = find(details, JTextArea.class, null);
        // The details text ends with the message line, so the row being shown is told apart by its
        // message.
        waitFor(() -> text.getText().endsWith("Message: " + firstShown));

        click(button(details, "Next"));
        waitFor(() -> details.isShowing() && text.getText().endsWith("Message: " + secondShown));

        // At the last row Next asks; No stays, Yes wraps to the first row.
        click(button(details, "Next"));
        // press answers the confirm titled Event log; after No, the details stay on the last row.
        press("Event log", "No");
        waitFor(() -> details.isShowing() && text.getText().endsWith("Message: " + secondShown));
        click(button(details, "Next"));
        press("Event log", "Yes");
        waitFor(() -> details.isShowing() && text.getText().endsWith("Message: " + firstShown));

        // At the first row Previous asks before going to the last one.
        click(button(details, "Previous"));
        press("Event log", "Yes");
        waitFor(() -> details.isShowing() && text.getText().endsWith("Message: " + secondShown));
        // The table selection follows the details: wrapping back from row 0 selects row 1, the
        // last of the two.
        assertEquals(Integer.valueOf(1), onEdt(table::getSelectedRow));

        click(button(details, "Close"));
        waitUntilClosed((java.awt.Window) details);
    }

    @Test
    public void clearEmptiesTheLogOnlyAfterTheConfirm() throws Exception {
        // Cancel first: afterwards both the table and the manager must still hold two entries.
        click(button(dialog, "Clear"));
        press("Clear Event Entries", "Cancel");
        assertEquals(2, rows());
        assertEquals(2, EventManager.instance().getEntries().length);

        click(button(dialog, "Clear"));
        press("Clear Event Entries", "OK");
        waitFor(() -> table.getRowCount() == 0);
        // Confirming also rewrites the store's file as empty, so the clear lasts beyond the table.
        assertEquals("", read("events.txt"));
    }

    @Test
    public void exportWritesEveryEventAsACsvLine() throws Exception {
        File csv = new File("exported-events.csv");
        // Deleted first, so the length poll below can only be met by the new export.
        csv.delete();
        click(button(dialog, "Export"));
        JFileChooser chooser = find((Container) window("Save"), JFileChooser.class, null);
        onEdt(() -> {
            // The name is chosen without .csv, yet the file is expected with it, so the export
            // adds the extension; approveSelection stands in for pressing Save.
            chooser.setSelectedFile(new File(csv.getAbsolutePath().replace(".csv", "")));
            chooser.approveSelection();
            return null;
        });
        waitFor(() -> csv.length() > 0);
        String[] lines = read(csv.getPath()).split("\n");
        assertEquals(2, lines.length);
        // Each line is the severity name, the time as Date.toString gives it, and the message, in
        // recorded order.
        assertEquals("Informational," + new Date(1000000000000L) + ",first", lines[0]);
        assertEquals("Warning," + new Date(1100000000000L) + ",second", lines[1]);
    }
}
