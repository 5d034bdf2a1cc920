package com.rennemex.util;

import java.awt.Color;

/**
 * What the splash window shows besides its image. The class is named by the splash.info setting.
 */
public interface SplashInfo
{
    public String getVersionText();

    public int getVersionXLocation();

    public int getVersionYLocation();

    /**
     * @return true to draw the version text.
     */
    public boolean paintSplash();

    public Color getBackgroundColor();

    public Color getTextColor();
}
