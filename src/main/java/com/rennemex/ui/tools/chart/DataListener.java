package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when the data of a ChartData has moved on.
 */
public interface DataListener extends EventListener
{
    public void dataChanged();
}
