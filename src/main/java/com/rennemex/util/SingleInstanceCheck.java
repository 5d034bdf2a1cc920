package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class SingleInstanceCheck {

    /**
     * Check some provided String against a String returned by a given port
     * source.  If they match, another instance is running and the command line
     * is sent to it.  If no server answers on the port, we are single instance.
     * @param appName some String describing the app that should be
     * listening on the port to be checked.
     * @param portNumber the port that will be checked.
     * @param cmdLine a string array of command line arguments to send to the existing instance.
     * @return true if no server is listening on the port, false otherwise.
     */
    public static boolean isSingleInstance(String appName, int portNumber, String[] cmdLine)
    {
        boolean singleInstance = false;
        Socket socket = null;
        try
        {
            // A refused connection throws here, which is treated as "no other instance".
            socket = new Socket(InetAddress.getLoopbackAddress(), portNumber);
            // A listener that never sends a line times out after one second. The resulting
            // IOException also reports this process as the single instance.
            socket.setSoTimeout(1000);
            PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String greeting = br.readLine();
            if (greeting != null && greeting.equals(appName))
            {
                // cmdLine must not be null here. The arguments are sent as one space-separated
                // line with a trailing space, matching the single readLine on the server.
                for (int i = 0; i < cmdLine.length; i++)
                {
                    pw.print(cmdLine[i]);
                    pw.print(" ");
                }
                pw.println();
            }
            else
            {
                // Some other program answered on the port. This still returns false, and no
                // command is sent.
                Trace.warn("SingleInstanceCheck: port " + portNumber + " in use, incorrect greeting: " + greeting);
            }
        }
        catch (IOException ioe)
        {
            Trace.warn("SingleInstanceCheck: no server, therefore no previous instance.");
            singleInstance = true;
        }
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException ioe)
            {
                Trace.warn("SingleInstanceCheck: Error closing socket.");
            }
        }
        // This is true only when connecting or reading failed. A matching or mismatching greeting
        // both give false.
        return singleInstance;
    }
}
