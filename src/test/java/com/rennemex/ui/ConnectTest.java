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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Connect dialog, reached from the toolbar of the running program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectTest {

    private static MainFrame frame;
    private static JTree tree;
    private Window dialog;
    /**
     * The combo box of host names in the dialog that is open now.
     */
    private JComboBox hosts;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.resetSettings();
        frame = TestSupport.startApplication();
        tree = find(frame.getContentPane(), JTree.class, null);
    }

    @Before
    public void openDialog() {
        // The deferred click lets the modal dialog open without blocking. window then waits for it
        // by title.
        click(button(find(frame.getContentPane(), JToolBar.class, null), "Connect"));
        dialog = window("Connect to Host");
        hosts = find((java.awt.Container) dialog, JComboBox.class, null);
    }

    /**
     * Sets the name on the Swing thread, then presses Connect later, so an error box it opens does
     * not block the test.
     */
    private void connectTo(String host) {
        onEdt(() -> {
            hosts.setSelectedItem(host);
            return null;
        });
        click(button((java.awt.Container) dialog, "Connect"));
    }

    @Test
    public void a_connectAddsTheHostToTreeAndHostFileAndLogsIt() throws Exception {
        // With no host known yet the list offers localhost.
        assertEquals("localhost", onEdt(hosts::getSelectedItem));
        click(button((java.awt.Container) dialog, "Connect"));
        waitUntilClosed(dialog);

        // The root of the tree now has exactly one child.
        assertEquals(Integer.valueOf(1), onEdt(() -> tree.getModel().getChildCount(tree.getModel().getRoot())));
        assertEquals("localhost", onEdt(() -> tree.getSelectionPath().getLastPathComponent().toString()));
        assertTrue(read("hosts.txt").startsWith("localhost"));
        // The event is polled for, as it may be written after the dialog closes. The values 4 and
        // 0 are the application type and the informational severity.
        waitFor(() -> {
            try {
                return read("events.txt").contains(", 4, Connect to Host: localhost, 0");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void b_unknownHostGivesTheErrorBoxAndAWarningEvent() throws Exception {
        // Names under .invalid are reserved and never resolve, so the connection must fail.
        connectTo("nosuchhost.invalid");
        press("Connect Error", "OK");
        // Logged with severity 1, a warning, under the exact text the program writes.
        assertTrue(read("events.txt").contains(", 4, Could not connect to speficied host: nosuchhost.invalid, 1"));
        // After the error the dialog stays open, so the test cancels it itself.
        assertTrue(dialog.isShowing());
        assertFalse(read("hosts.txt").contains("nosuchhost"));

        press("Connect to Host", "Cancel");
        waitUntilClosed(dialog);
    }

    @Test
    public void c_emptyAndAlreadyConnectedNamesAreRefused() throws Exception {
        // The list now comes from hosts.txt.
        assertEquals("localhost", onEdt(() -> hosts.getItemAt(0)));

        // Clear empties the combo box's selected name.
        click(button((java.awt.Container) dialog, "Clear"));
        waitFor(() -> "".equals(hosts.getSelectedItem()));
        // Connecting with an empty name is refused with the Connect Error box.
        click(button((java.awt.Container) dialog, "Connect"));
        press("Connect Error", "OK");

        // A name that differs from the connected localhost only in case is refused as well.
        connectTo("LOCALHOST");
        press("Connect Error", "OK");

        assertEquals(Integer.valueOf(1), onEdt(() -> tree.getModel().getChildCount(tree.getModel().getRoot())));
        // Neither refused name reached the tree or hosts.txt.
        assertEquals("localhost\n", read("hosts.txt"));
        press("Connect to Host", "Cancel");
        waitUntilClosed(dialog);
    }
}
