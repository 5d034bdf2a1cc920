/*
 * Checks that HostManager writes each host name once, in lower case, to the host file, and that
 * exists and getEntries ignore case.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import org.junit.Test;

/** The host file keeps one line per host, whatever the case it was given in. */
public class HostManagerTest {

    @Test
    public void aHostIsStoredOnceInLowerCase() throws Exception {
        TestSupport.resetSettings();
        HostManager hosts = HostManager.instance();
        assertTrue(hosts.open("hosts.txt"));

        hosts.addEntry("HostA");
        hosts.getEntries();
        assertTrue(hosts.exists("HOSTA"));
        assertFalse(hosts.exists("hostB"));
        // "hosta" matches the stored "HostA", so only "hostB" is added to the file.
        hosts.addEntry("hosta");
        hosts.addEntry("hostB");

        // The file holds exactly two lower-case lines, so the second "hosta" was not written
        // again.
        assertEquals("hosta\nhostb\n", TestSupport.read("hosts.txt"));
        assertEquals(2, hosts.getEntries().length);
    }
}
