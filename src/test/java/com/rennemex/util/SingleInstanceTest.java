/*
 * Checks SingleInstanceCheck.isSingleInstance against three cases on loopback ports: a
 * SingleInstance server with the same name, a server that greets with another name, and a port
 * with no server. It returns false when the server greets with the same name, and that server
 * hands the command line to its CommandInterpreter. A server with another name also gives false
 * but receives no command. A port with no server gives true.
 */
package com.rennemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The single-instance check against the program's own server, a foreign one and none. */
public class SingleInstanceTest {

    @Test
    public void theRightGreetingTakesTheCommandLine() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(2);
        // Each command the server receives is put on the queue, so the test thread can wait for
        // it.
        CommandInterpreter interpreter = command -> received.add(command);
        int port = freePort();
        SingleInstance server = new SingleInstance("TheApp", port, new CommandInterpreter[] {interpreter});
        // As a daemon, the server thread does not keep the JVM running after the tests.
        server.setDaemon(true);
        server.start();

        // False means another instance answered; the arguments go to it.
        assertFalse(SingleInstanceCheck.isSingleInstance("TheApp", port, new String[] {"-lan", "pt"}));
        // The arguments arrive joined by spaces with a trailing space: "-lan pt ".
        assertEquals("-lan pt ", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aForeignGreetingGetsNoCommandAndNoServerMeansSingle() throws Exception {
        try (ServerSocket foreign = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            BlockingQueue<String> sent = new ArrayBlockingQueue<>(1);
            Thread other = new Thread(() -> {
                try (Socket s = foreign.accept()) {
                    // A greeting with a name other than "TheApp", so the check must not send the
                    // command line.
                    new PrintWriter(s.getOutputStream(), true).println("OtherApp");
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    // readLine gives null when the client closes without sending a line, and
                    // String.valueOf turns that into "null".
                    sent.add(String.valueOf(line));
                } catch (Exception e) {
                    sent.add("failed");
                }
            });
            other.start();
            // A server that answers with another name still makes isSingleInstance return false.
            assertFalse(SingleInstanceCheck.isSingleInstance("TheApp", foreign.getLocalPort(), new String[] {"x"}));
            assertEquals("null", sent.poll(5, TimeUnit.SECONDS));

            // No server listens on a freshly freed port, so the check reports a single instance.
            assertTrue(SingleInstanceCheck.isSingleInstance("TheApp", freePort(), new String[] {"x"}));
        }
    }

    private static int freePort() throws Exception {
        // Binding to port 0 on loopback picks a free port, and closing the socket frees it for the
        // test to use.
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }
}
