package com.rennemex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on loopback for later instances of the application. Each client gets the greeting, then
 * one line of command is read from it.
 */
public class SingleInstance extends Thread {

    private String m_Greeting = null;
    private CommandInterpreter[] m_Interpreters = null;
    private ServerSocket m_ServerSocket = null;

    /**
     * Construct a single instance object that acts as a server listening on
     * the specified port.
     *
     * The greeting should be some String that can identify this as the
     * intended application.  For example, static final String GREETING = "MyAppName"
     * when my application, MyApp, is started and creates
     * SingleInstance("MyAppName", 9999, interpreters) it will listen for connections
     * on port 9999 once started.  Another application, AppA, calls SingleInstanceCheck.isSingleInstance
     * and gets connected to the "MyAppName" server and AppA gets back the GREETING
     * so that it knows not to try and start.  A third application, AppB, calls
     * SingleInstanceCheck.isSingleInstance but makes a connection to a DIFFERENT
     * application that is also sitting on port 9999.  AppB should also not start
     * but it is the responsibility of AppB to make this decision by checking
     * the greeting.  MyApp should choose a port known to be free.
     *
     * @param greeting the String identifying MyApp
     * @param port  the port that MyApp is listening on
     * @param interpreters MyApp's array of CommandInterpreters receiving commands from other instances
     */
    public SingleInstance(String greeting, int port, CommandInterpreter[] interpreters) throws IOException // could create server socket
    {
        // Binding to the loopback address means only local processes can connect. This throws if
        // the port is already taken, so only one server can exist per port.
        m_ServerSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        m_Interpreters = interpreters;
        m_Greeting = greeting;
    }


    /**
     * Start up the SingleInstance server.  It will wait for connections from
     * other instances of this application and when it receives one it will,
     * 1) Send back the GREETING so that the other instance knows not to start
     * 2) Pass the received command to all of the registered CommandInterpreters
     * 3) Close the connection and go back to waiting for another connection
     *
     * To kill this server close the serverSocket.  The accept() will fail,
     * the exception is caught, the while loop is left and run() terminates.
     */
    public void run()
    {

        try
        {
            while (true)
            {
                // Connections are handled one at a time on this thread, so the next accept waits
                // until handleRequest returns.
                handleRequest(m_ServerSocket.accept());
            }
        }
        catch (IOException ioe)
        {
            // Any IOException from accept ends the server, including the one caused by closing the
            // server socket from another thread.
            Trace.warn("SingleInstance: server terminated.");
            Trace.warn(ioe.toString());
            try
            {
                m_ServerSocket.close();
                m_ServerSocket = null;
            }
            catch (IOException ioe2)
            {
                m_ServerSocket = null;
                Trace.warn("SingleInstance: error closing server socket.");
            }
        }
    }

    /**
     * Process a command coming in from another instance of this application.
     * @param socket - the socket to the other instance.
     */
    private void handleRequest(Socket socket)
    {
        String request = null;
        boolean validCommand = false;
        try
        {
            PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader reader = new BufferedReader(new InputStreamReader (socket.getInputStream()));
            // The greeting must go out before reading, because the client reads it first to decide
            // whether to send its command. println flushes at once because autoflush is on.
            writer.println(m_Greeting);
            // This is null if the client closes without sending a line, and the interpreters are
            // still called with that null.
            request = reader.readLine();
            if (m_Interpreters != null)
            {
                for (int i = 0; i < m_Interpreters.length; i++)
                {
                    // Using |= instead of || makes every interpreter see the command, even after
                    // an earlier one accepted it.
                    validCommand |= m_Interpreters[i].processCommand(request);
                }
            }
        }
        catch (IOException ioe)
        {
            Trace.warn("SingleInstance: error reading/writing to client.");
        }

        try
        {
            socket.close();
        }
        catch (IOException ioe)
        {
            Trace.warn("SingleInstance: error closing client socket.");
        }

        // This also warns when no interpreters are registered or when reading failed.
        if (!validCommand)
        {
            Trace.warn("SingleInstance: bad command " + request);
        }
    }
}
