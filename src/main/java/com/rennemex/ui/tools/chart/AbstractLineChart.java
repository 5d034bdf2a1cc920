package com.rennemex.ui.tools.chart;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * The grid settings of a line chart.
 */
public abstract class AbstractLineChart extends JComponent
{
    private boolean m_ShowHorizontalLines = true;
    private boolean m_ShowVerticalLines = true;
    private int m_HorizontalLineCount = 4;
    private Color m_GridColor = Color.lightGray;
    private Color m_ChartColor = Color.white;

    public boolean isShowingHorizontalLines()
    {
        return m_ShowHorizontalLines;
    }

    public boolean isShowingVerticalLines()
    {
        return m_ShowVerticalLines;
    }

    /**
     * @return the number of rows the horizontal lines divide the grid into.
     */
    public int getHorizontalLineCount()
    {
        return m_HorizontalLineCount;
    }

    public Color getGridColor()
    {
        return m_GridColor;
    }

    public Color getChartColor()
    {
        return m_ChartColor;
    }
}
