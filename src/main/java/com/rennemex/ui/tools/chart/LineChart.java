package com.rennemex.ui.tools.chart;

import com.rennemex.QConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;

import javax.swing.border.Border;

/**
* A <code>LineChart</code> is used to represent sets of data as values versus
* some unit of measure such as time. It relies on the <code>ChartData</code> to
* provide the data to chart and the <code>ChartTrace</code> to provide the
* settings for the data.
*
* This chart is very sensitive to the maximum values of the data set. Often
* the scale on the y-axis will need to be adjusted for acceptable visual results. 
*
* @see ChartTrace
* @see ChartData
*/
public class LineChart extends AbstractLineChart implements DataListener, TraceSettingsListener
{


    /**
    * Tolerance in pixels for detecting if a
    * point lies within range.
    */
    private final static int TOL_VALUE = 15;

    /**
    * Minimum number of pixels per X grid increment.
    */
    private final static int MIN_GRID_SIZE = 2;

    /**
    * Width of the axis hash marks.
    */
    private final static int HASH_WIDTH = 8;

    /**
    * Right side padding of the y-axis.
    */
    private final static int AXIS_PAD_RIGHT = 4;

    /**
    * Left side padding of the y-axis.
    */
    private final static int AXIS_PAD_LEFT = 4;

    /**
    * Default number of pixels between the right side of the plot
    * area and the right side of this component. This exists so
    * that labels don't appear cut off on the right side of the graph.
    */
    private final static int DEFAULT_CHART_PADDING = 40;

    /**
    * Padding below maximum values to make them appear less jammed.
    */
    private final static int MAX_VALUE_PAD = 2;

    /**
     * Pixels left free to the right of the grid; setChartPadding keeps this at zero or more.
     */
    private int m_ChartPadding = DEFAULT_CHART_PADDING;

    /**
    * Data model for this chart.
    * @see ChartData
    */
    private ChartData m_Data = null;


    /**
    * Construct a <code>LineChart</code>.
    */
    public LineChart()
    {
        this(null);
    }

    /**
    * Construct a <code>LineChart</code> with the specified
    * <code>ChartData</code>.
    */
    public LineChart(ChartData data)
    {
        // Passing null just leaves the chart without data; nothing is registered.
        setChartData(data);

        setOpaque(true);
    }

    protected void finalize() throws Throwable
    {
        m_Data = null;
        super.finalize();
    }

    /**
    * Associate a <code>ChartData</code> object with
    * this component.
    *
    * @param data the ChartData to use
    */
    public void setChartData(ChartData data)
    {
        // Setting the same instance again does nothing. Otherwise this component unregisters from
        // the old data before registering with the new, so the old data no longer triggers
        // repaints here.
        if (m_Data != data)
        {
            if (m_Data != null)
            {
                m_Data.removeDataListener(this);
                m_Data.removeTraceSettingsListener(this);
            }

            m_Data = data;

            if (m_Data != null)
            {
                m_Data.addDataListener(this);
                m_Data.addTraceSettingsListener(this);
            }
            repaint();
        }
    }

    /**
    * Get the <code>ChartData</code> used by this Component.
		* @see #setChartData
    */
    public ChartData getChartData()
    {
        return m_Data;
    }

    /**
     * Borders are ignored, and the layout below never reserves border insets.
     */
    public void setBorder(Border border)
    {
        // Borders are not supported
    }

    /**
     * Measures with the component's font metrics, so no Graphics is needed.
     */
    private Rectangle getStringBounds(String str)
    {
			Font font = getFont();
      FontRenderContext frc = getFontMetrics(font).getFontRenderContext();
			return font.getStringBounds(str, frc).getBounds();
    }

    /**
    * Return the number of pixels between the
    * right side of the chart and the right side
    * of the component.
    *
    * @return The number of pixels.
    */
    public int getChartPadding()
    {
        return m_ChartPadding;
    }

    /**
    * Set the number of pixels between the right side of the chart
    * and the right side of the component.
    *
    * @param padding The new number of pixels to pad the chart
    * from the right side of the component.
    * @throws IllegalArgumentException Thrown if a negative number is provided.
    */
    public void setChartPadding(int padding)
    {
        if (padding >= 0)
        {
            m_ChartPadding = padding;
        }
        else
        {
            throw new IllegalArgumentException(QConstants.getString("Line_Chart_Negative_Padding_Exception"));
        }
        revalidate();
    }

    public Dimension getPreferredSize()
    {
        Dimension d = new Dimension(0,0);

        // Need enough area for the axises
        Dimension grid = getPreferredGridSize();

        // Width is y-axis labels plus grid plus right padding; height is grid plus one line of
        // x-axis text. With 50 data points the grid is 100 by 100.
        d.width += getYAxisWidth() + grid.width + m_ChartPadding;
        d.height += grid.height;

        d.height += getXAxisHeight();

        return d;
    }


    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;

        // getBounds is in parent coordinates, so the origin is reset to paint in this component's
        // own space.
        Rectangle area = getBounds();
        area.x = 0;
        area.y = 0;
        
        Rectangle oldClip = g2.getClipBounds();
        
        // paint the background
        g2.setColor(getBackground());

        g2.fillRect(area.x, area.y, area.width, area.height);
        
        // get the areas we need to display
        int xaxisHeight = getXAxisHeight();
        int yaxesWidth = getYAxisWidth();

        // This one is easy to get
        Rectangle xaxis = new Rectangle(
            area.x,
            area.y + area.height - xaxisHeight,
            area.width,
            xaxisHeight);

        // This one too
        Rectangle yaxes = new Rectangle(
            area.x,
            area.y,
            yaxesWidth,
            area.height - xaxisHeight);

        // And finally this one
        Rectangle grid = new Rectangle(
            area.x + yaxes.width,
            yaxes.y,
            area.width - yaxes.width - m_ChartPadding,
            yaxes.height);

        // Fill in the background of the grid area
        g2.setColor(getChartColor());
        g2.fillRect(grid.x, grid.y, grid.width, grid.height);

        // Paint the grid since we are taking care of the data
        // after all
        paintGrid(g2, grid);

        // Paint the traces
        Rectangle traceClip = new Rectangle(grid.x + 1, grid.y + 1, grid.width - 2, grid.height - 2);

        // The clip is the grid shrunk by one pixel per side, so traces never cover the outline
        // drawn by paintGrid. Intersecting with the current clip keeps painting inside the repaint
        // region.
        traceClip = oldClip.intersection(traceClip);

        g2.setClip(traceClip);

        paintTraces(g2, grid);

        // The clip is restored before the axes are drawn, since they lie outside the grid.
        g2.setClip(oldClip);

        // Paint the axises
        paintXAxis(g2, xaxis, grid);
        paintYAxis(g2, yaxes);
    }

    /**
    * Paint the actual line traces.
    *
    * @param g2 Graphics to paint on.
    * @param bounds Bounds to confine the traces to.
    */
    protected void paintTraces(Graphics2D g2, Rectangle bounds)
    {
        ChartData data = getChartData();

        if(data != null)
        {
            Stroke ostroke = g2.getStroke();

            int traces = data.getTraceCount();
            int cols = data.getDataPoints();

            // Paint the data

            // Nothing to paint without at least one trace and one data point
            if (traces < 1 || cols < 1)
            {
                return;
            }

            // Max value is the next highest power of 10.
            // This allows us to get a nice marker for each of the axises
            // and keeps the code simpler elsewhere.
            for (int i = 0; i < traces; i++)
            {
                ChartTrace trace = data.getTrace(i);

                // sort of a clunky way to get the ceiling.
                String maxv = Long.toString((long)trace.getMaxValue());
                // The top of the scale is 10 to the number of digits in the truncated max: a max
                // of 347 gives 1000, and a max of 0 gives 10.
                double max = Math.pow(10.0, maxv.length());

                if (!trace.isVisible() || max <= 0)
                {
                    // Skip to the next trace
                    continue;
                }

                // Advance this many pixels each interval to map to vert axis
                double yMul = (double)bounds.height / max;

                // Advance this many pixels each interval to map to horiz axis
                double xMul = (cols > 1)? (double)(bounds.width / (cols - 1)) : (double)bounds.width;

                g2.setStroke(trace.getStroke());
                g2.setColor(trace.getColor());

                // Now draw the data points in the appropriate trace size and color
                for (int j = 0; j < cols - 1; j++)
                {
                    // Convert the x element and offset
                    int x1 = (int)Math.round(j * xMul) + bounds.x;
                    // xMul is whole pixels because the width is divided as integers. 500 px over 7
                    // points gives 83, so the last point lands 498 px from the left edge.
                    int x2 = (int)Math.round(x1 + xMul);

                    // Convert the y elements
                    int y1 = (int)Math.round((max - data.getData(i, j)) * yMul);
                    // y grows downward from the top of the grid. With a height of 200 and a scale
                    // of 1000, a value of 250 sits 150 px below the top.
                    int y2 = (int)Math.round((max - data.getData(i, j+1)) * yMul);

                    // Translate the y elements and we have the pixels to paint to
                    y1 += bounds.y;
                    y2 += bounds.y;

                    g2.drawLine(x1, y1, x2, y2);
                }
            }
            // The stroke is only changed after the early return, so restoring it here is enough.
            g2.setStroke(ostroke);
        }
    }

    /**
    * Paint the grid onto the chart.
    *
    * @param g2 Graphics to paint on
    * @param bounds Area to confine the grid to.
    */
    private void paintGrid(Graphics2D g2, Rectangle bounds)
    {
        g2.setColor(getGridColor());

        int x = bounds.x;
        int y = bounds.y;
        int count, grid;

        // Paint horizontal lines
        if (isShowingHorizontalLines())
        {
            count = getHorizontalLineCount();
            // Integer spacing. Any leftover pixels collect below the last line rather than being
            // spread out.
            grid = bounds.height / count;
            for (int i = 1; i < count; i++)
            {
                y = bounds.y + (grid * i);
                g2.drawLine(x, y, x + bounds.width, y);
            }
        }

        // Without data, or with one data point, there is no interval to divide the grid by.
        if (isShowingVerticalLines() && m_Data != null && m_Data.getDataPoints() > 1)
        {
            // One interval per pair of adjacent data points. The outer edges are skipped because
            // drawRect below draws them.
            count = m_Data.getDataPoints() - 1;
            grid = bounds.width / count;
            y = bounds.y;

            for (int i = 1; i < count; i++)
            {
                x = bounds.x + (grid * i);
                g2.drawLine(x, y, x, y + bounds.height);
            }
        }
        // Width and height minus one keep the outline inside bounds.
        g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    /**
    * Return the preferred grid size. The grid will get larger as
    * the number of data points increases. Each data point is given
    * MIN_GRID_SIZE pixels.
    *
    * @return THe preferred dimension for the grid/plot area.
    */
    private Dimension getPreferredGridSize()
    {
        Dimension size = new Dimension(0, 0);
        ChartData data = getChartData();
        if (data != null)
        {
            // Square grid, two pixels per data point in each direction.
            size.width = MIN_GRID_SIZE * data.getDataPoints();
            size.height = size.width;
        }
        return size;
    }

    /**
    * Paint the y-axis in the specified region.
    *
    * @param g2 Graphics to paint on.
    * @param bounds Area to confine the y-axis to.
    */
    protected void paintYAxis(Graphics2D g2, Rectangle bounds)
    {
        Color ocolor = g2.getColor();

        int width = getYAxisWidth();

        // Get all of the data we will need to paint the
        // y-axis text.
        g2.setColor(Color.black);
        // Only the top label comes from resources. The bottom label is always "0", the fixed
        // minimum of every trace.
        String max = QConstants.getString("chart_max");
        String min = Integer.toString(0);
        // - 5 allows for some padding
        int x1 = bounds.x + width - 5;
        int x2 = x1;
        int y1 = bounds.y;
        int y2 = bounds.y + bounds.height - 1;

        // draw the YAxis
        int labelPadRight = 12;
				g2.drawLine(x1, y1, x2, y2);

        // Hash mark for the maximum at the top of the axis
        x1 = bounds.x + width - labelPadRight;
        y2 = bounds.y + 1;
        y1 = y2;
        g2.drawLine(x1, y1, x2, y2);

        // Hash mark for the minimum (zero) at the bottom of the axis
        y2 = bounds.y + bounds.height - 1;
        y1 = y2;
        g2.drawLine(x1, y1, x2, y2);

				// Draw the labels
				Font font = getFont();
      	FontRenderContext frc = g2.getFontRenderContext();
				Rectangle mb = font.getStringBounds(max, frc).getBounds();

        // Emulate "right" justification of text by computing the offset
        x1 = bounds.x + width - mb.width - labelPadRight;

        // offset from top by the text height, since drawString
        // places the baseline at y
        y1 = bounds.y + mb.height;
        g2.drawString(max, x1, y1);

        // And then draw the maximum value of every trace
				int maxy = bounds.y + bounds.height;
        for (int i = 0; m_Data != null && i < m_Data.getTraceCount(); i++)
        {
            ChartTrace trace = m_Data.getTrace(i);

            String traceMax = Long.toString((long)trace.getMaxValue());

						// Each trace's max value goes one text line lower, plus MAX_VALUE_PAD, in
						// that trace's color.
						y1 += mb.height + MAX_VALUE_PAD;

            mb = font.getStringBounds(traceMax, frc).getBounds();

            // Emulate "right" justification here too
            x1 = bounds.x + width - mb.width - labelPadRight;

            g2.setColor(trace.getColor());

						// Once a baseline would fall below the axis, the remaining traces get no
						// label.
						if(y1 > maxy) {
							break;
						}
            g2.drawString(traceMax, x1, y1);
        }

        // Finally draw the zero label (minimum value)
        g2.setColor(Color.black);
        mb = font.getStringBounds(min, frc).getBounds();
        x1 = bounds.x + width - mb.width - labelPadRight;
        // Baseline 4 px above the bottom of the axis region.
        y1 = bounds.y + bounds.height - 4;
        g2.drawString(min, x1, y1);

        g2.setColor(ocolor);
    }


    /**
    * Return the current 'preferred' width for the y-axis
    * section. This leaves room for the maximum values of the chart.
    *
    * @return Ideal width of the y-axis section.
    */
    private int getYAxisWidth()
    {
        String max = QConstants.getString("chart_max");
        String min = Integer.toString(0);
        // The width must fit the widest of "0", each trace's truncated max and the top label.
        // These are the same strings paintYAxis draws.
        int width = getStringBounds(min).width;

        for (int i = 0; m_Data != null && i < m_Data.getTraceCount(); i++)
        {
            String value = Long.toString((long)m_Data.getMaxValue(i));
            int temp = getStringBounds(value).width;
            width = Math.max(width, temp);
        }
        width = Math.max(width, getStringBounds(max).width);

        // Add some right side padding
        width += (HASH_WIDTH + AXIS_PAD_LEFT + AXIS_PAD_RIGHT);
        // The padding uses the class constants: 8 + 4 + 4 adds 16 px.
        return width;
    }

    /**
    * Get the current 'preferred' size of the x-axis section.
    */
    private int getXAxisHeight()
    {
      Font font = getFont();
      FontRenderContext frc = getFontMetrics(font).getFontRenderContext();
			// Max char bounds give one height that fits any label text.
			Rectangle mb = font.getMaxCharBounds(frc).getBounds();

			return mb.height;
    }

    /**
    * Paint the x-axis in the specified region.
    *
    * @param g Graphics to paint on.
    * @param bounds Area to confine the x-axis to.
    */
    protected void paintXAxis(Graphics g, Rectangle bounds, Rectangle gridArea)
    {
        ChartData data = getChartData();
        if (data == null)
        {
            return;
        }

        Graphics2D g2 = (Graphics2D)g;

        g2.setColor(getForeground());

        // Get font initializers
        Font font = getFont();
        FontRenderContext frc = g2.getFontRenderContext();
				Rectangle mb = font.getMaxCharBounds(frc).getBounds();

        int labelSlots = data.getLabelCount();

        // Offset to first pixel to paint
        int x = gridArea.x;
        int y = bounds.y + mb.height - AXIS_PAD_LEFT;

        String label = null;
				int incrementor = 1;

        // Pixels between two adjacent labels; a single label takes the whole width.
        int gutterSize = (labelSlots > 1)? gridArea.width / (labelSlots - 1) : gridArea.width;

        // Get the sum of the label sizes.
        int labelTotalSize = 0;
        int labelCount = 0;
        // The gutter matches the vertical grid spacing, so label i sits over data point i. Null
        // labels count as zero width and are not counted.
        Rectangle[] labelBounds = new Rectangle[labelSlots];

        for(int i = 0; i < labelBounds.length; i++) {
          label = data.getLabel(i);
          if(label == null) {
            labelBounds[i] = new Rectangle(0, 0, 0, 0);
          } else {
						Rectangle boundsi = font.getStringBounds(label, frc).getBounds();
            labelBounds[i] = boundsi;
            labelTotalSize += boundsi.width;
            labelCount ++;
          }
        }

        // Skip every other label if they don't all fit
        if(labelTotalSize > (labelCount * gutterSize)) {
          // If the measured widths exceed one gutter per label, every other label is drawn. Ten 60
          // px labels with 50 px gutters need 600 > 500.
          incrementor = 2;
        }

				for (int i = 0; i < labelSlots; i+=incrementor)
        {
					x = gridArea.x + i * gutterSize;
					label = data.getLabel(i);
        	if(label != null) {
        		// Each label is centred on its data point's x.
        		int labelPosition = x - (labelBounds[i].width / 2);
        		g2.drawString(label, labelPosition, y);
        	}
        }
    }


    /**
    * Get the tooltip text.
    */
    public String getToolTipText(MouseEvent e)
    {
        String tip = null;

        String name = null;
        String units = null;

        String max = null;

        ChartData data = getChartData();
        StringBuffer tipBuffer = null;

        if (data == null)
        {
            return tip;
        }

        // Get all of the data we need about the data we are charting.
        Rectangle area = getBounds();
        area.x = 0;
        area.y = 0;
        int xAxisHeight = getXAxisHeight();
        int yAxesWidth = getYAxisWidth();

        // Outside of the grid
        Rectangle grid = new Rectangle(area.x + yAxesWidth,
            area.y,
            area.width - yAxesWidth - m_ChartPadding,
            area.height - xAxisHeight);

        Point p = e.getPoint();

        // Ignore stuff outside of the grid
        if (!grid.contains(p))
        {
            return tip;
        }

        // Convert the x coordinate
        double xspan = (data.getDataPoints() > 1)? (double)(grid.width / (data.getDataPoints() - 1)) : (double)grid.width;

        int xrel = p.x - grid.x;

        // xspan is truncated the same way as xMul in paintTraces, so the nearest index matches a
        // drawn point.
        int dataPoint = (int)Math.round(xrel / xspan);
        // The truncated span leaves a few pixels right of the last point; they belong to it.
        dataPoint = Math.min(dataPoint, data.getDataPoints() - 1);

        // Offset from the point. If the offset is too
        // large then ignore it
        int xoffset = Math.abs(xrel - (int)Math.round(xspan * dataPoint));

        // Offset is past our comfort level, lets not even bother
        if (xoffset >= TOL_VALUE)
        {
            // The pointer must be within TOL_VALUE (15) px horizontally of a drawn point.
            return tip;
        }

        // Iterate through the data and get 1) raw y-value of each trace
        // and 2) ten to the power of the length of the max string
        // to create a scale from.

        // Also, we need to know which of the traces are inside of the
        // tolerance range so we can create the tip string.

        for (int i = 0; i < data.getTraceCount(); i++)
        {
            ChartTrace trace = data.getTrace(i);

            max = Long.toString((long)trace.getMaxValue());
            // Same scale rule as paintTraces, so the vertical hit test uses the drawn pixel
            // positions.
            double maxv = Math.pow(10.0, max.length());

            if (maxv < 1 || !trace.isVisible())
            {
                // No max, no points; a hidden trace is not drawn, so it has no tip either
                continue;
            }

            // scale the value
            double yscale = 1.0 - (trace.getData(dataPoint) / maxv);

            // Convert to pixel
            int ytrace = (int)Math.round(grid.height * yscale);

            // Offset from the point. If the offset is too
            // large then ignore it
            int yoffset = Math.abs(ytrace - p.y);

            // This trace fits in our tolerance, include it
            // in the tip information.
            if (yoffset < TOL_VALUE)
            {
                // Every trace within TOL_VALUE vertically is listed in trace order as name, value
                // and units, joined by the "Space" resource.
                name = trace.getName();
                units = trace.getUnits();

                if (tipBuffer == null)
                {
                    tipBuffer = new StringBuffer();
                }

                if (name != null)
                {
                    tipBuffer.append(name);
                    tipBuffer.append(QConstants.getString("Space"));
                }
                // The value is shown truncated to a whole number.
                tipBuffer.append((long)trace.getData(dataPoint));
                tipBuffer.append(QConstants.getString("Space"));

                if (units != null)
                {
                    tipBuffer.append(trace.getUnits());
                    tipBuffer.append(QConstants.getString("Space"));
                }
            }
        }

        // Convert to straight forward string
        if (tipBuffer != null)
        {
            tip = tipBuffer.toString();
        }
        else
        {
            tip = null;
        }
        // Returning null makes Swing show no tooltip.
        return tip;
    }


    /* Data listener method. This is used to call repaint whenever
    * the chart data changes.
    */
    public void dataChanged()
    {
        // repaint only schedules painting, so several quick changes may be drawn once.
        repaint();
    }

    /**
    * Implementation of the TraceSettingsListener method.
    * Repaints the the graph.
    */
    public void settingsChanged(ChartTrace ts)
    {
        repaint();
    }
}
