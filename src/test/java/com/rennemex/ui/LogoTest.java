/*
 * Checks the toolbar's last button, the logo. With the browse switch on, clicking it starts the
 * configured browser, here a shell script that writes its arguments to browsed.txt. With the
 * switch off, nothing is started. The file is deleted before each test, so its existence or size
 * shows whether the script ran.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.click;
import static com.rennemex.TestSupport.find;
import static com.rennemex.TestSupport.read;
import static com.rennemex.TestSupport.sleep;
import static com.rennemex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rennemex.TestSupport;
import com.rennemex.util.Utilities;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The logo button runs the configured browser on the home page. */
public class LogoTest {

    private static MainFrame frame;
    private static final File BROWSED = new File("browsed.txt");

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.resetSettings();
        // The configured browser, ./browser.sh, writes what it was asked to open.
        TestSupport.write("browser.sh", "#!/bin/sh\necho \"$@\" > browsed.txt\n");
        // Without the executable bit the script could not be started as a program.
        new File("browser.sh").setExecutable(true);
        frame = TestSupport.startApplication();
    }

    @Before
    public void clean() {
        BROWSED.delete();
    }

    private AbstractButton logo() {
        JToolBar bar = find(frame.getContentPane(), JToolBar.class, null);
        // The logo is taken to be the toolbar's last component, so a button added after it would
        // change what this returns.
        return (AbstractButton) bar.getComponent(bar.getComponentCount() - 1);
    }

    @Test
    public void logoOpensTheHomePageInTheConfiguredBrowser() throws Exception {
        click(logo());
        waitFor(() -> BROWSED.length() > 0);
        // echo ends its output with a newline, hence the trailing one.
        assertEquals("http://www.vendor.example\n", read(BROWSED.getPath()));
    }

    @Test
    public void nothingRunsWhenTheWebsiteSwitchIsOff() {
        Utilities.setProperty("node.browse.company.website", "false");
        click(logo());
        // When nothing should run there is nothing to poll for, so a fixed pause gives a wrongly
        // started script time to write.
        sleep(500);
        assertFalse(BROWSED.exists());
        // Turned back on so the other test finds the switch on.
        Utilities.setProperty("node.browse.company.website", "true");
    }
}
