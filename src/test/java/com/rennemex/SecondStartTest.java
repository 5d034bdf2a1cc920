/*
 * Checks single-instance handling. The test starts the program, iconifies its window, and then
 * runs main a second time with System.exit trapped. It expects a Multiple Instances box, exit
 * status SINGLE_INSTANCE_CHECK_FAILURE seen as a SecurityException, and the first window restored
 * to its normal state.
 */
package com.rennemex;

import static com.rennemex.TestSupport.onEdt;
import static com.rennemex.TestSupport.press;
import static com.rennemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.ui.MainFrame;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A second start hands its command line to the running program and exits with 999. */
public class SecondStartTest {

    @BeforeClass
    public static void settings() throws Exception {
        TestSupport.resetSettings();
    }

    @After
    public void release() {
        TestSupport.releaseExit();
    }

    @Test
    public void secondStartWakesTheFirstAndExitsWith999() throws Exception {
        MainFrame frame = TestSupport.startApplication();
        onEdt(() -> {
            frame.setExtendedState(Frame.ICONIFIED);
            return null;
        });
        // Gives the window system time to apply the iconified state before it is checked.
        TestSupport.sleep(300);
        assertEquals(Integer.valueOf(Frame.ICONIFIED), onEdt(frame::getExtendedState));

        // Trapping starts only after the first start, so only the second start's exit is caught.
        // The @After method lifts the trap.
        TestSupport.trapExit();
        AtomicReference<Throwable> ended = new AtomicReference<>();
        // The second start runs on its own thread: it shows a modal box and then exits, while this
        // thread presses OK.
        Thread second = new Thread(() -> {
            try {
                Application.main(new String[] {"-lan", "en"});
            } catch (Throwable t) {
                ended.set(t);
            }
        });
        second.start();

        press("Multiple Instances", "OK");
        second.join(10000);
        // The trap turns the exit into a SecurityException, which reaches the thread's catch.
        assertTrue(ended.get() instanceof SecurityException);
        assertEquals(Application.SINGLE_INSTANCE_CHECK_FAILURE, TestSupport.exitStatus);
        // The running program got the command line and came back from the task bar.
        waitFor(() -> frame.getExtendedState() == Frame.NORMAL);
    }
}
