/*
 * Checks that Trace filters messages by level and writes them with a prefix for each level, to the
 * console or to a file. When the file passes its maximum size it is moved to an archive and
 * started afresh. The class settings set level 400, file output to trace.txt with a maximum of 300
 * characters, and an archive file. Each test calls begin and the @After method calls end, so every
 * test starts from a closed trace.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tracing by level, to the console and to a file that is archived when it grows. */
public class TraceTest {

    @BeforeClass
    public static void settings() throws Exception {
        // Trace reads the archive settings when it loads, the rest at begin.
        TestSupport.resetSettings("node.trace.level=400",
                                  "node.trace.output.console=false",
                                  "node.trace.output.file=true",
                                  "node.trace.output.file.filename=trace.txt",
                                  "node.trace.output.file.maxsize=300",
                                  "node.trace.output.file.archive.filename=trace-archive.txt");
        // The old archive is deleted so that the assertions see only what this run writes.
        new File("trace-archive.txt").delete();
    }

    @After
    public void end() {
        // Closing after each test means the next begin starts from a closed trace.
        Trace.end();
    }

    @Test
    public void fileTraceKeepsItsLevelAndIsArchivedPastItsSize() throws Exception {
        assertTrue(Trace.begin(true));
        assertEquals(Trace.TRACED, Trace.warn("first warning"));
        assertEquals(Trace.TRACED, Trace.trace("a trace"));
        // A LEVEL_COM message is refused at level 400 and never reaches the file.
        assertEquals(Trace.NOT_TRACED, Trace.traceAt(Trace.LEVEL_COM, "too detailed"));
        // Each line gets its level's prefix, "WARN : " or "Trace: ".
        assertEquals("WARN : first warning\nTrace: a trace\n", TestSupport.read("trace.txt"));

        // Twenty spawn lines push the file past its 300 characters, so it is archived and
        // restarted.
        for (int i = 0; i < 20; i++) {
            Trace.traceAt(Trace.LEVEL_SPAWN, "line " + i);
        }
        String archive = TestSupport.read("trace-archive.txt");
        String current = TestSupport.read("trace.txt");
        // The archive begins with the file's old content and ends up longer than the limit, while
        // the new file stays short and holds only the latest lines.
        assertTrue(archive.startsWith("WARN : first warning\n"));
        assertTrue(archive.length() > 300);
        assertTrue(current.length() < 300);
        assertTrue(current.endsWith("Spawn: line 19\n"));
        assertFalse(current.contains("first warning"));
    }

    @Test
    public void bufferedFileTraceTurnedOnInCodeGoesOnPastTheArchive() throws Exception {
        // The settings say no file output; the program turns it on itself.
        System.setProperty("node.trace.output.file", "false");
        Trace.setLevel(Trace.LEVEL_TRACE);
        Trace.setTraceOnlySetLevel(false);
        Trace.setTraceToConsole(false);
        // The third argument turns on buffering, so lines reach the file only in blocks.
        Trace.setTraceToFile(true, "coded-trace.txt", true);
        // Begun with false, and the file output set in code holds even though the setting says
        // false.
        assertTrue(Trace.begin(false));
        // The buffer reaches the file, and passes its size, after 8 KB.
        for (int i = 0; i < 500; i++) {
            Trace.warn("coded line " + i);
        }
        Trace.end();
        // The archive now starts with coded lines, so reaching the size limit replaced it.
        assertTrue(TestSupport.read("trace-archive.txt").startsWith("WARN : coded line "));
        assertTrue(TestSupport.read("coded-trace.txt").endsWith("WARN : coded line 499\n"));
    }

    @Test
    public void onlySetLevelConsoleAndPause() {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Console output is captured to compare it, and the finally block restores System.out.
        System.setOut(new PrintStream(out, true));
        try {
            assertTrue(Trace.begin(true));
            Trace.setTraceToFile(false, null, false);
            Trace.setTraceToConsole(true);
            Trace.setTraceOnlySetLevel(true);
            // With only-set-level on, a LEVEL_SPAWN message is traced while a warning is not.
            Trace.setLevel(Trace.LEVEL_SPAWN);
            assertEquals(Trace.TRACED, Trace.traceAt(Trace.LEVEL_SPAWN, "spawned"));
            assertEquals(Trace.NOT_TRACED, Trace.warn("a lower level"));
            assertTrue(Trace.pause());
            // While paused, even a message at the set level is not traced.
            assertEquals(Trace.NOT_TRACED, Trace.traceAt(Trace.LEVEL_SPAWN, "paused"));
            assertTrue(Trace.resume());
            Trace.setTraceOnlySetLevel(false);
            assertEquals(Trace.TRACED, Trace.warn("a warning"));
            // With only-set-level off, level 250 is traced and gets the "Low: " prefix.
            assertEquals(Trace.TRACED, Trace.traceAt(250, "between levels"));
        } finally {
            System.setOut(console);
        }
        // Carriage returns are removed so that the comparison does not depend on the platform's
        // line separator.
        assertEquals("Spawn: spawned\nWARN : a warning\nLow: between levels\n", out.toString().replace("\r", ""));
    }
}
