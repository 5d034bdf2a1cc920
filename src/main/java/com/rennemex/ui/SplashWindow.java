package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.SplashInfo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * SplashWindow contains the interface used to display the application splash
 * window.<br>
 * <br>
 * SplashWindow.instance().close() should be called when the splash screen needs 
 * to be closed. If this method is not invoked, the splash window will still 
 * be closed once the timer delay has elapsed after the creation of the
 * splash screen.
 *
 */
public class SplashWindow extends JWindow implements ActionListener {
    // Create a Singleton
    private static final SplashWindow INSTANCE = new SplashWindow();

    // Default amount of time to display the Splash Screen before closing it.
    public static final int SPLASH_DISPLAY_TIME = 20000;

    private int closeRequests = 0;

    // Stores the timer used to close the splash screen.
    private Timer m_Timer = null;

    private SplashPanel panel = null; 

    /**
     * Gets the SplashWindow instance
     *
     * @return the SplashWindow instance
     */
    public static SplashWindow instance() {
        // INSTANCE is built when the class first loads, so the first use of this class shows the
        // window and starts the close timer.
        return INSTANCE;
    }

    /** Closes existing instance */
    public void close() {
        Trace.warn("The existing Splash Window should be closing manually.");
        // Stopping the timer keeps actionPerformed from firing later. The window is hidden, not
        // disposed, and a repeat call does no harm.
        m_Timer.stop();
        setVisible(false);
    }

    /**
     * Creates the internal splash screen.
     */
    private SplashWindow() {

        SplashInfo info = loadSplashInfo();

        panel = new SplashPanel(info, SkinConstants.SPLASH_IMAGE);
        panel.setBorder(new LineBorder(Color.black, 1));
        getContentPane().add(panel);
        pack();

        // Center the splash screen.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = getSize();
        // Centers the window, e.g. a 1920x1080 screen and a 402x303 window give (759, 389).
        setLocation(screenSize.width / 2 - windowSize.width / 2,
                screenSize.height / 2 - windowSize.height / 2);
        setVisible(true);

        // Create a timer to close the splash window after
        // SPLASH_DISPLAY_TIME milliseconds have elapsed. Check to
        // see if the timer has been changed for this build.
        String delayStr = Utilities.getProperty(QConstants.getString("splash_delay"));
        int delay = SPLASH_DISPLAY_TIME;
        // The property name itself comes from the "splash_delay" resource string. Zero, negative
        // or non-numeric values keep 20000 ms; "5000" closes after 5 s.
        if (delayStr != null)
        {
            try
            {
                int temp = Integer.parseInt(delayStr);
                if (temp > 0)
                {
                    delay = temp;                    
                }
            }
            catch (NumberFormatException nfe)
            {
                // Ignore an invalid number and keep the default.
            }        
        }
        Trace.warn("The Timer Delay is:  " + delay + ".");
        m_Timer = new Timer(delay, this);
        // Fires once only, so the window is hidden a single time.
        m_Timer.setRepeats(false);
        m_Timer.start();
    }
            
    /**
     * Displays a string in the Splash Window. The string is used by the 
     * application to inform the user what phase of the initialization is 
     * being performed.
     * @param displayString String that will be displayed in the splash window.
     */
    public void displayApplicationInitString(String displayString)
    {
        panel.displayApplicationInitString(displayString);
    }
       
    /**
     * The "splash.info" property names a SplashInfo class with a public no-argument constructor.
     * Any failure to load, create or cast it is swallowed and null is returned, so the panel keeps
     * its defaults.
     */
    public static SplashInfo loadSplashInfo() {
        // Retrieve the SplashInfo class from the properties table.
        // The value of the key should be the name of the class that
        // implements the SplashInfo interface.
        SplashInfo info = null;
        String infoKey = Utilities.getProperty(QConstants.SPLASH_INFO_KEY);
        if (infoKey != null) {
            try {
                Class c = Class.forName(infoKey);
                Object o = c.newInstance();
                if ((o != null) && (o instanceof SplashInfo)) {
                    info = (SplashInfo) o;
                }
            } catch (Exception e) {
            }
        }

        return info;
    }

    /**
     * actionPerformed is called when it is time to remove the Splash window.  It is called by
     * the timer object once the timer delay has elapsed since the
     * main splash screen was first displayed.
     */
    public void actionPerformed(ActionEvent e) {
        
        Trace.warn("The existing Splash Window should be closing due to timeout.");
        // Swing timers call this on the event dispatch thread. Hiding a window that is already
        // hidden has no effect.
        setVisible(false);
    }

}
