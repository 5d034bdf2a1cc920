/*
 * Exercises two shared dialog classes directly, without the main application. OKCancelApplyDialog
 * is subclassed with a content panel and with handlers that record their calls. DetailsDialog is
 * given diagnostic text and checked for highlights where the expected and received rows differ.
 * All work on Swing objects runs inside onEdt.
 */
package com.rennemex.ui.tools;

import static com.rennemex.TestSupport.button;
import static com.rennemex.TestSupport.find;
import static com.rennemex.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rennemex.TestSupport;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.Highlighter;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shared dialogs: OK/Cancel/Apply handlers and the miscompare highlighting. */
public class SharedDialogsTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @Test
    public void buttonsAndTheWindowCloseReachTheirHandlers() {
        List<String> pressed = new ArrayList<>();
        // The overridden content panel is looked for later to check it ends up in the content
        // pane.
        OKCancelApplyDialog dialog = onEdt(() -> new OKCancelApplyDialog(new JFrame(), OKCancelApplyDialog.OK_CANCEL_APPLY) {
            @Override
            protected JPanel createContentPanel() {
                JPanel panel = new JPanel();
                panel.add(new JLabel("content"));
                return panel;
            }

            @Override
            protected void okPressed() {
                pressed.add("ok");
            }

            @Override
            protected void applyPressed() {
                pressed.add("apply");
            }

            @Override
            protected void cancelPressed() {
                pressed.add("cancel");
                // The base cancel behaviour is kept, which the test expects to dispose the dialog.
                super.cancelPressed();
            }
        });
        onEdt(() -> {
            dialog.setVisible(true);
            // doClick runs each handler at once, so the recorded order is the order of the calls.
            button(dialog, "OK").doClick();
            button(dialog, "Apply").doClick();
            // Closing the window must reach cancelPressed, the third recorded call.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals("[ok, apply, cancel]", pressed.toString());
        // Not displayable means disposed, not merely hidden.
        assertFalse(dialog.isDisplayable());
        assertEquals("content", find(dialog.getContentPane(), JLabel.class, null).getText());

        // With OK_CANCEL no Apply button is created, so find returns null for it.
        OKCancelApplyDialog plain = onEdt(() -> new OKCancelApplyDialog(new JFrame(), OKCancelApplyDialog.OK_CANCEL));
        assertNull(find(plain.getContentPane(), AbstractButton.class, "Apply"));
    }

    @Test
    public void diagnosticDetailsMarkEachMiscompare() {
        DetailsDialog details = onEdt(() -> new DetailsDialog(new JFrame(), "Diagnostic Results", true));
        JTextArea area = find(details.getContentPane(), JTextArea.class, null);
        Highlighter.Highlight[] marks = onEdt(() -> {
            // The rows are compared from their first row prefix, whatever stands before it.
            details.append("Expected Data: 8 bytes\n  0| 0A 1B\n");
            // The header lines differ in byte count, yet only two marks are expected, one on each
            // side, so only the row data is compared.
            details.append("Received Data: 10 bytes\n  0| 0A 2B");
            return area.getHighlighter().getHighlights();
        });
        String text = area.getText();
        assertEquals(2, marks.length);
        // Each mark starts at the differing byte; indexOf is enough because 1B and 2B each occur
        // once in this text.
        assertEquals(text.indexOf("1B"), marks[0].getStartOffset());
        assertEquals(text.indexOf("2B"), marks[1].getStartOffset());

        // Text that matches leaves no marks behind.
        marks = onEdt(() -> {
            // setText replaces the text and the empty append then runs the comparison again;
            // matching rows must leave no marks, including the earlier ones.
            details.setText("Expected Data:\n  0| 0A\nReceived Data:\n  0| 0A");
            details.append("");
            return area.getHighlighter().getHighlights();
        });
        assertEquals(0, marks.length);
    }
}
