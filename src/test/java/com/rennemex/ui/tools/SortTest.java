/*
 * Tests SortModelAdapter on a three-row model with a date, a number and a text column. It first
 * calls sort directly, then goes through SortControl installed on a JTable's header. Values are
 * read back through the adapter as a space-joined string, dates as their millisecond times, so
 * each assertion shows the order the rows come out in. Header clicks are synthetic press and
 * release pairs sent on the event thread. The left button sorts or reverses; the right button
 * opens a menu whose Sort Descending item is looked up among all windows.
 */
package com.rennemex.ui.tools;

import static com.rennemex.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;

import com.rennemex.TestSupport;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** Column sorting of the log tables: the adapter's order and the header's clicks and menu. */
public class SortTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    private static SortModelAdapter adapter() {
        // Each column is out of order in a different way, so a sort cannot pass by leaving rows
        // where they were.
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {new Date(3000), Integer.valueOf(9), "b"},
            {new Date(1000), Integer.valueOf(10), "c"},
            {new Date(2000), Integer.valueOf(2), "a"},
        }, new Object[] {"time", "count", "text"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Taking the class from row 0 lets the adapter tell Date, Integer and String
                // apart; Integer matters because 10 sorts after 9 as a number but before it as
                // text.
                return getValueAt(0, column).getClass();
            }
        };
        return new SortModelAdapter(model);
    }

    private static String column(SortModelAdapter sma, int column) {
        StringBuilder values = new StringBuilder();
        for (int row = 0; row < sma.getRowCount(); row++) {
            Object v = sma.getValueAt(row, column);
            // Dates are written as milliseconds so the expected strings are plain numbers.
            values.append(v instanceof Date ? ((Date) v).getTime() : v).append(' ');
        }
        // trim drops the space after the last value.
        return values.toString().trim();
    }

    @Test
    public void rowsSortByDateNumberAndTextInEitherDirection() {
        SortModelAdapter sma = adapter();
        sma.sort(0, true);
        assertEquals("1000 2000 3000", column(sma, 0));
        sma.sort(1, true);
        // 2 9 10 is numeric order; as text, 10 would come before 2 and 9.
        assertEquals("2 9 10", column(sma, 1));
        sma.sort(2, false);
        assertEquals("c b a", column(sma, 2));
        // A column that does not exist leaves the order alone.
        sma.sort(7, true);
        assertEquals("c b a", column(sma, 2));
    }

    @Test
    public void headerClicksSortAndReverseAndTheMenuChoosesTheDirection() {
        SortModelAdapter sma = adapter();
        SortControl control = new SortControl();
        JFrame frame = new JFrame();
        JTable table = onEdt(() -> {
            JTable t = new JTable(sma);
            // The adapter is handed to the control before install; the assertion after this block
            // shows that install already sorted through it.
            control.setSortableModel(sma);
            control.install(t);
            frame.getContentPane().add(new JScrollPane(t));
            frame.setSize(400, 200);
            frame.setVisible(true);
            return t;
        });
        // The settings sort the first column ascending at install.
        assertEquals("1000 2000 3000", column(sma, 0));

        Rectangle count = onEdt(() -> table.getTableHeader().getHeaderRect(1));
        // The first left click sorts the count column ascending; the second reverses it.
        click(table.getTableHeader(), count, InputEvent.BUTTON1_MASK);
        assertEquals("2 9 10", column(sma, 1));
        click(table.getTableHeader(), count, InputEvent.BUTTON1_MASK);
        assertEquals("10 9 2", column(sma, 1));

        // The right button opens the menu for the column under the pointer.
        Rectangle text = onEdt(() -> table.getTableHeader().getHeaderRect(2));
        // Button 3 modifiers make this a right click.
        click(table.getTableHeader(), text, InputEvent.BUTTON3_MASK);
        // The popup may not be up at once, so its item is polled for.
        TestSupport.waitFor(() -> descendItem() != null);
        onEdt(() -> {
            descendItem().doClick();
            return null;
        });
        assertEquals("c b a", column(sma, 2));
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    private static JMenuItem descendItem() {
        for (Window w : Window.getWindows()) {
            // Every window is searched, not just the frame, and only a showing item counts, so an
            // item from a closed popup is skipped.
            JMenuItem item = TestSupport.find(w, JMenuItem.class, "Sort Descending");
            if (item != null && item.isShowing()) {
                return item;
            }
        }
        return null;
    }

    private static MouseEvent event(Component c, Rectangle r, int id, int modifiers) {
        // Aimed 3 pixels inside the header cell, with a click count of 1 and the popup-trigger
        // flag false, so the button is told only by the modifiers.
        return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, r.x + 3, r.y + 3, 1, false);
    }

    private static void click(Component header, Rectangle r, int modifiers) {
        onEdt(() -> {
            header.dispatchEvent(event(header, r, MouseEvent.MOUSE_PRESSED, modifiers));
            header.dispatchEvent(event(header, r, MouseEvent.MOUSE_RELEASED, modifiers));
            return null;
        });
    }
}
