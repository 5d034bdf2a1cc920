package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.BasicStroke;
import java.awt.Color;

/**
* A <code>ChartTrace</code> encapsulates one trace of data for a chart.
* This provides storage for the data as well as chart settings such as
* color and line style.
*
* @see ChartData
*
*/
public class ChartTrace
{

    /**
    * Line style id.
    */
    public static final int SOLID_LINE = 0;
    /**
    * Line style id.
    */
    public static final int DASHED_LINE = 1;

    /**
    * Default solid line stroke
    */
    public static final BasicStroke DEFAULT_STROKE = new BasicStroke(2.0f);
    /**
    * Default dashed line stroke
    */
    public static final BasicStroke DASH_STROKE = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{5, 5}, 5f);

    /**
    * Style (DASHED or SOLID). Defaults to SOLID
    */
    private int m_Style = SOLID_LINE;
    /**
    * Color. Defaults to black.
    */
    private Color m_Color = null;
    /**
    * Descriptive name.
    */
    private String m_Name = null;
    /**
    * Descriptive units.
    */
    private String m_Units = null;
    /**
    * Visibility. Default is visible (true)
    */
    private boolean m_Visible = true;
    /**
    * Data points for this trace
    */
    private double[] m_DataPoints = null;
    /**
    * Index into the array for the current data.
    */
    private int m_Index = 0;
    /**
    * Listener for settings changes.
    */
    private TraceSettingsListener m_Listener = null;
    /**
    * Construct a ChartTrace. Each trace needs to know the maximum
    * number of data points it will be displaying. This is necessary
    * to bound memory usage here and maintain accurate references
    * to the data.
    *
    * @param dataPoints The maximum number of data points to hold.
    * @see ChartData
    */
    public ChartTrace(int dataPoints)
    {
        // Enforce valid data point
        if (dataPoints < 0)
        {
            // Zero is allowed. The rejected count is appended to the message.
            throw new IllegalArgumentException(QConstants.getString("Trace_Invalid_Data_Points")
                + dataPoints);
        }

        // Set default values
        m_Color = Color.black;
        // The array length fixes the ring size for the life of the trace; it is never reassigned
        // except to null in finalize.
        m_DataPoints = new double[dataPoints];
    }

    protected void finalize() throws Throwable
    {
        m_Color = null;
        m_Name = null;
        m_Units = null;
        m_DataPoints = null;
        m_Listener = null;
        super.finalize();
    }

    /**
    * Retrieve the descriptive name of this data.
    *
    * @return The descriptive name of this data.
    */
    public String getName()
    {
        return m_Name;
    }

    /**
    * Set the descriptive name of this data.
    *
    * @param name The new data name.
    */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
    * Return the descriptive name of the units of this data.
    *
    * @return The units of this data.
    */
    public String getUnits()
    {
        return m_Units;
    }

    /**
    * Set the descriptive name of the units of this data.
    *
    * @param units The new units name.
    */
    public void setUnits(String units)
    {
        m_Units = units;
    }

    /**
    * Add a listener for this object.
    *
    * @param l The listener to add.
    * @see TraceSettingsListener
    */
    public void addTraceSettingsListener(TraceSettingsListener l)
    {
        // Only one listener is kept, and adding replaces the previous one. ChartData registers
        // itself here, so adding another listener stops ChartData from relaying this trace's
        // changes.
        m_Listener = l;
    }

    /**
    * Notifies the listener for this object that
    * an important state change has occured
    */
    protected void fireSettingsChanged()
    {
        if (m_Listener != null)
        {
            m_Listener.settingsChanged(this);
        }
    }

    /**
    * Remove the listener for this object.
    *
    * @param l The TraceSettingsListener to remove.
    */
    public void removeTraceSettingsListener(TraceSettingsListener l)
    {
        // Clears the stored listener whatever l is, even if l was never added.
        m_Listener = null;
    }

    /**
    * Return the specified data point.
    *
    * @param index The index of the datapoint to read.
    * @return The data at the given index.
    */
    public double getData(int index)
    {
        // Indexes outside 0..length-1 return -1 rather than throwing.
        if (index < 0 || index >= m_DataPoints.length)
        {
            // Out of bounds or invalid
            return -1;
        }

        // The logical index is relative to m_Index. With 5 slots and m_Index 3, index 0 reads slot
        // 3 and index 2 reads slot 0. Index 0 is always the slot setData writes.
        int point = (index + m_Index) % m_DataPoints.length;

        return m_DataPoints[point];
    }

    /**
    * Replace the current datapoint with the specified value.
    *
    * @param value The value of the datapoint.
    * @see #rollData
    */
    public void setData(double value)
    {
        // Overwrites in place without advancing; rollData moves to the next slot. A trace without
        // data points keeps nothing.
        if (m_DataPoints.length > 0)
        {
            m_DataPoints[m_Index] = value;
        }
    }

    /**
    * Move the point pointer by one.
    *
    * @see #setData
    */
    public void rollData()
    {
        // Inc and wrap; a trace without data points has nowhere to move
        if (m_DataPoints.length > 0)
        {
            m_Index = (m_Index + 1) % m_DataPoints.length;
        }
    }

    /**
    * Return the maximum value of this data.
    * 
    * @return The maximum value of this data set.
    */
    public double getMaxValue()
    {
        // Return the max value of m_Data
        double max = 0.0;
        // The scan starts from 0.0, so the result is never below zero, matching the fixed minimum
        // from getMinValue.
        for (int i = 0; i < m_DataPoints.length; i++)
        {
            max = Math.max(max, m_DataPoints[i]);
        }

        return max;
    }
    
    /**
    * Return the minimimum value of this data.
    * @return The minimum value of this data set.
    */
    public double getMinValue()
    {
        // The minimum is always zero
        return 0.0;
    }

    /**
    * Get the line style for this data.
    *
    * @return The line style for this data.
    */
    public int getStyle()
    {
        return m_Style;
    }

    /**
    * Set the line style for this data.
    *
    * @param style The new line style for this data.
    */
    public void setStyle(int style)
    {
        // Unknown style ids fall back to SOLID_LINE. The listener is notified in every case, even
        // when the style did not change.
        if (style == SOLID_LINE || style == DASHED_LINE)
        {
            m_Style = style;
        }
        else
        {
            m_Style = SOLID_LINE;
        }
        fireSettingsChanged();
    }

    /**
    * Return an appropriate <code>BasicStroke</code> for this
    * object depending on the line style.
    *
    * @return An appropriate line stroke.
    */
    public BasicStroke getStroke()
    {
        // Returns one of the two static strokes, shared by every trace; BasicStroke has no
        // setters.
        if (getStyle() == DASHED_LINE)
            return DASH_STROKE;
        else
            return DEFAULT_STROKE;
    }
    
    /**
    * Get the display color for this trace.
    *
    * @return The display color for this trace.
    */
    public Color getColor()
    {
        return m_Color;
    }

    /**
    * Set the display color for this trace.
    *
    * @param color The new display color for this trace.
    */
    public void setColor(Color color)
    {
        // Null is ignored and sends no notification, so m_Color is never null after construction.
        if (color != null)
        {
            m_Color = color;
            fireSettingsChanged();
        }
    }

    /**
    * Get the current visibility of this trace.
    *
    * @return True if this trace is visible.
    */
    public boolean isVisible()
    {
        return m_Visible;
    }

    /**
    * Set whether this trace is visible.
    *
    * @param visible True if this trace is to be displayed.
    */
    public void setVisible(boolean visible)
    {
        // Notifies even when the value is unchanged.
        m_Visible = visible;
        fireSettingsChanged();
    }

}
