package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when the settings of a ChartTrace have changed.
 */
public interface TraceSettingsListener extends EventListener
{
    public void settingsChanged(ChartTrace trace);
}
