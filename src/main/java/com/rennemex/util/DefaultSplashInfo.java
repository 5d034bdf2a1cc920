/*
 * Supplies the splash screen's version text, its position and its colours. The text comes from the
 * application settings, and the position and colours come from the skin.
 */
package com.rennemex.util;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;

import java.awt.Color;
import java.awt.Point;

/**
 * The splash details of this application: the build from the settings, placed and coloured by
 * the skin.
 */
public class DefaultSplashInfo implements SplashInfo
{
    /**
     * Looked up once when the object is built, not on each call to the getters.
     */
    private Point m_VersionLocation = SkinConstants.getPoint("splash.version.x", "splash.version.y", 20, 230);

    public String getVersionText()
    {
        return Utilities.getProperty(QConstants.getString("node_application"));
    }

    public int getVersionXLocation()
    {
        return m_VersionLocation.x;
    }

    public int getVersionYLocation()
    {
        return m_VersionLocation.y;
    }

    public boolean paintSplash()
    {
        // A missing setting counts as "true", and any letter case of it is accepted, so only some
        // other value turns painting off.
        return Utilities.getProperty(QConstants.PAINT_VERSION_KEY, QConstants.getString("true"))
            .equalsIgnoreCase(QConstants.getString("true"));
    }

    public Color getBackgroundColor()
    {
        return SkinConstants.getColor("splash.background", Color.white);
    }

    public Color getTextColor()
    {
        return SkinConstants.getColor("splash.text", Color.black);
    }
}
