/*
 * Checks that QMSJHelp opens a help topic by running the browser from the settings with the
 * topic's path, and that a browser which cannot be started makes displayTopic return false.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.io.File;

import org.junit.Test;

/** A help topic opens in the configured browser. */
public class QMSJHelpTest {

    @Test
    public void topicOpensUnderTheHelpFolderInTheBrowser() throws Exception {
        TestSupport.resetSettings();
        // The script writes its arguments to help-opened.txt, so the test can read the path it was
        // given.
        TestSupport.write("browser.sh", "#!/bin/sh\necho \"$@\" > help-opened.txt\n");
        new File("browser.sh").setExecutable(true);
        File opened = new File("help-opened.txt");
        // An old output file is removed so that it cannot satisfy the wait below.
        opened.delete();

        QMSJHelp help = new QMSJHelp();
        assertTrue(help.isReady());
        assertTrue(help.displayTopic("User Guide", "San_Environment.htm"));
        // The browser runs as a separate process, so the test waits until the file has content.
        TestSupport.waitFor(() -> opened.length() > 0);
        // The topic "User Guide" becomes the folder help/user_guide under the working directory.
        assertEquals(System.getProperty("user.dir") + "/help/user_guide/San_Environment.htm\n",
                     TestSupport.read(opened.getPath()));

        // A browser that cannot be started is reported.
        Utilities.setProperty("node.browser.location", "./no-such-browser");
        assertFalse(new QMSJHelp().displayTopic("San_Environment.htm", 0));
    }
}
