package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import javax.swing.event.EventListenerList;

/**
* A <code>ChartData</code> encapsulates the data for a collection
* of <code>ChartTrace</code> items. This allows easy creation and
* modification of sets of traces. Defaults are provided for many
* methods.
*
* @see ChartTrace
*
*/
public class ChartData implements TraceSettingsListener 
{

    /**
    * List of listeners for this object.
    */
    private EventListenerList m_Listeners = new EventListenerList();

    /**
    * Number of data points per trace.
    */
    private int m_DataPoints = 0;

    /**
    * Array of Traces that make up this data.
    * @see ChartTrace
    */
    private ChartTrace[] m_Traces = null;

    /**
    * Labels for x-axis data, one slot per data point.
    */
    private String[] m_Labels = null;
    /**
     * Slot the next addLabel writes. Once every slot has been filled it is also the oldest label,
     * which is why getLabel treats it as index 0. It stays in 0..length-1.
     */
    private int m_LabelIndex = 0;

    /** 
    * Construct ChartData for a fixed number of data points
    * and traces. Creates default traces with default values.
    *
    * @param traces The number of traces to be used. Must be &gt;= 0.
    * @param dataPoints The maximum number of data points for each trace. Must be &gt;= 0.
    */
    public ChartData(int traces, int dataPoints)
    {
        // Enforce sane requirements
        if (traces < 0 || dataPoints < 0)
        {
            // Zero traces or zero data points are accepted; only negative counts are rejected.
            throw new IllegalArgumentException(QConstants.getString("Traces_or_Data_Points"));
        }

        // Initialize the data points
        m_DataPoints = dataPoints;

        // Initialize the individual traces of data
        m_Traces = new ChartTrace[traces];
        
        for (int i = 0; i < m_Traces.length; i++)
        {
            // Every trace gets the same dataPoints, so one data index and one label index mean the
            // same column across all traces.
            m_Traces[i] = new ChartTrace(dataPoints);
            // This object registers as each trace's single listener, so a trace setting change
            // reaches settingsChanged here and is relayed to this object's own listeners.
            m_Traces[i].addTraceSettingsListener(this);
        }
        
        // Labels share the data point count, so label i belongs to column i of every trace.
        m_Labels = new String[dataPoints];
    }

    protected void finalize() throws Throwable
    {
        m_Listeners = null;
        m_Traces = null;
        m_Labels = null;
        super.finalize();
    }

    /**
    * Add a DataListener to this object.
    *
    * @param listener the DataListener
    */
    public void addDataListener(DataListener listener)
    {
        // EventListenerList keys entries by class object. Add, remove and the fire loops match
        // entries by that same object.
        m_Listeners.add(DataListener.class, listener);
    }

    /**
    * Remove a DataListener from this object.
    *
    * @param listener the DataListener
    */
    public void removeDataListener(DataListener listener)
    {
        m_Listeners.remove(DataListener.class, listener);
    }

    /**
    * Add the specified listener for TraceSettingsEvent notification.
    *
    * @param l The TraceSettingsListener to add.
    */
    public void addTraceSettingsListener(TraceSettingsListener l)
    {
        m_Listeners.add(TraceSettingsListener.class, l);
    }

    /**
    * Remove the specified listener from TraceSettingsEvent notifications
    *
    * @param l The TraceSettingsListener to remove.
    */
    public void removeTraceSettingsListener(TraceSettingsListener l)
    {
        m_Listeners.remove(TraceSettingsListener.class, l);
    }

    /**
    * Return the number of traces for this data.
    * 
    * @return the number of traces.
    */
    public int getTraceCount()
    {
        return m_Traces.length;
    }

    /**
    * Return the number of data points per trace.
    *
    * @return the maximum number of data points for each trace.
    */
    public int getDataPoints()
    {
        return m_DataPoints;
    }

    /**
    * Return the specified trace.
    *
    * @param traceIndex the index of the trace to return (zero based)
    * @return the requested trace.
    * @exception ArrayIndexOutOfBoundsException
    */
    public ChartTrace getTrace(int traceIndex)
    {
        return m_Traces[traceIndex];
    }

    /**
    * Return the maximum value for the given trace data.
    *
    * @param traceIndex the index of the trace (zero based)
    * @return the max value.
    * @exception ArrayIndexOutOfBoundsException
    */
    public double getMaxValue(int traceIndex)
    {
        // Trace knows its max, lets ask it
        return getTrace(traceIndex).getMaxValue();
    }
    
    /**
    * Return the specified data point of the specified trace.
    *
    * @param traceIndex index of the trace (zero based)
    * @param dataPoint index of the data point to read (zero based)
    * @return the requested data point.
    * @exception ArrayIndexOutOfBoundsException
    */
    public double getData(int traceIndex, int dataPoint)
    {
        return getTrace(traceIndex).getData(dataPoint);
    }

    /**
    * Set the "current" data point.
    *
    * @param traceIndex the index of the trace (zero based)
    * @param data The new data value.
    * @exception ArrayIndexOutOfBoundsException
    */
    public void setData(int traceIndex, double data)
    {
        getTrace(traceIndex).setData(data);
    }

    /**
    * Increment the data pointer by one slot.
    */
    public void rollData()
    {
        // All traces advance together, so their current slots stay aligned. Listeners hear about
        // it only after the last trace has moved.
        for (int i = 0; i < m_Traces.length; i++)
        {
            getTrace(i).rollData();
        }

        fireDataUpdated();
    }

    /**
    * Called when the settings for a ChartTrace have changed.
    */
    public void settingsChanged(ChartTrace cs)
    {
        // Relays one trace's change to listeners registered here, passing along the trace that
        // changed.
        fireSettingsChanged(cs);
    }

    /**
    * Notify any listeners that this data has changed.
    */
    protected void fireDataUpdated()
    {
        Object[] listeners = m_Listeners.getListenerList();

        // The list holds pairs of class then listener, hence the step of two and the listener at
        // i+1.
        for (int i = 0; i < listeners.length; i += 2)
        {
            // Reference comparison against the class, so only entries added as DataListener are
            // called here.
            if (listeners[i] == DataListener.class)
            {
                DataListener listener = (DataListener)listeners[i+1];
                listener.dataChanged();
            }
        }
    }

    /**
    * Notify any listeners that the settings for the
    * specified ChartTrace have changed.
    */
    protected void fireSettingsChanged(ChartTrace traceSettings)
    {
        Object[] listeners = m_Listeners.getListenerList();

        for (int i = 0; i < listeners.length; i += 2)
        {
            // Same pairing rule as fireDataUpdated. Only entries added as TraceSettingsListener
            // are called.
            if (listeners[i] == TraceSettingsListener.class)
            {
                TraceSettingsListener listener = (TraceSettingsListener)listeners[i+1];
                listener.settingsChanged(traceSettings);
            }
        }
    }

    /** 
    * Return the number of X-axis labels.
    *
    * @return the number of labels.
    */
    public int getLabelCount()
    {
        return m_Labels.length;
    }

    /**
    * Get a specific label.
    *
    * @param index index of the label to return.
    */
    public String getLabel(int index)
    {
        // Index 0 is the oldest label. With 4 slots and m_LabelIndex 1, getLabel(0) reads slot 1
        // and getLabel(3) reads slot 0, the newest. Without data points there is no label.
        if (m_Labels.length == 0)
        {
            return null;
        }
        return m_Labels[(index + m_LabelIndex) % m_Labels.length];
    }

    /**
    * Add another label. Note that labels wrap so if the space is full
    * the oldest label will be overwritten.
    *
    * @param label The label to add.
    */
    public void addLabel(String label)
    {
        // Without data points there is no slot to keep the label in.
        if (m_Labels.length == 0)
        {
            return;
        }
        m_Labels[m_LabelIndex] = label;
        // Wrapping makes the following write replace the oldest label once the ring is full.
        m_LabelIndex = (m_LabelIndex + 1) % m_Labels.length;
    }
}
