package com.rennemex.ui;

import com.rennemex.util.SplashInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * SplashPanel converts the splash image into a JComponent to be
 * displayed in the SplashWindow<br>
 */
public class SplashPanel extends JPanel {
    private String m_VersionText = null;

    private int m_VersionX = 0;

    private int m_VersionY = 0;

    // The icon to be displayed.
    private Icon m_Icon = null;

    // Allow the version to turned off.
    private boolean m_PaintVersion = true;

    private String m_InitText = null;

    /**
     * Creates a SplashPanel object to be displayed in the application's main
     * splash window.
     * 
     * @param info SplashInfo object
     * @param icon Icon the main splash image
     */
    public SplashPanel(SplashInfo info, Icon icon) {
        // With no info, no version text is drawn and the panel keeps its default colors.
        if (info != null) {
            m_VersionText = info.getVersionText();
            m_VersionX = info.getVersionXLocation();
            m_VersionY = info.getVersionYLocation();
            m_PaintVersion = info.paintSplash();
            // Get the Colors for the Spash screen
            setBackground(info.getBackgroundColor());
            setForeground(info.getTextColor());
        }

        m_Icon = icon;

        // Indicate that we have a double buffered panel.  This will prevent any
        // flashes as the window is drawn.
        setDoubleBuffered(true);
    }

    /**
     * Displays a string in the Splash Window. The string is used by the 
     * application to inform the user what phase of the initialization is 
     * being performed.
     * @param displayString String that will be displayed in the splash window.
     * Specifying a null string will cause no string to be displayed. 
     */
    public void displayApplicationInitString(String displayString)
    {
        // A null string clears the message on the next repaint.
        m_InitText = displayString;
        repaint();        
    }
    
    /** Return the insets of the panel's border, or null if there is no border. */
    private Insets getBorderInsets() {
        Border border = getBorder();
        Insets insets = null;

        if (border != null) {
            insets = border.getBorderInsets(this);
        }
        return insets;
    }

    /**
     * Draws the splash window to the specified graphics context. It will also
     * draw the icon at the origin of the window.
     * @param g
     *            Graphics object in which to draw splash screen
     */
    public void paint(Graphics g) {
        g.setColor(getBackground());

        // Background and border are painted first, then the icon, then the text, so the text stays
        // on top of the image.
        super.paint(g);

        // If this is the splash image adjust it for
        // the size of the border.
        if (m_Icon != null) {
            int x = 0;
            int y = 0;
            Insets insets = getBorderInsets();

            // Adjust the size and paint the icon.
            if (insets != null) {
                // The icon starts inside the border. With the 1-pixel border SplashWindow sets, it
                // is drawn at (1,1).
                x += insets.left;
                y += insets.top;
            }
            m_Icon.paintIcon(this, g, x, y);
        }

        // Now paint the text on to the image.
        g.setColor(getForeground());
        if ((m_VersionText != null) && (m_PaintVersion)) {
            // Now write out the version string.
            g.drawString(m_VersionText, m_VersionX, m_VersionY);
        }

        // Draw the initialization string
        if (m_InitText != null) {
            // Drawn at a fixed x of 200 on the version text's baseline, even when version painting
            // is turned off.
            g.drawString(m_InitText, 200, m_VersionY);
        }
    }

    /**
     * Returns the size of the icon plus the border insets.
     */
    public Dimension getPreferredSize() {
        Dimension dims = new Dimension(0, 0);
        if (m_Icon != null) {
            dims.width = m_Icon.getIconWidth();
            dims.height = m_Icon.getIconHeight();
        }
        // Account for insets
        Insets insets = getBorderInsets();
        if (insets != null) {
            dims.width += insets.left + insets.right;
            // For example, a 400x300 icon with a 1-pixel border gives 402x302.
            dims.height += insets.top + insets.bottom;
        }
        return dims;
    }
}
