/*
 * Keeps the series' renderer in the inherited axis field. Either constructor sets it, getRenderer
 * reads it, and setAxis replaces it and reports a change.
 */
package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.ChartRenderer;

/**
 * A series over time that carries its own renderer.
 */
public class TimeDataSeries extends DataSeries
{
    public TimeDataSeries(String name, ChartRenderer renderer)
    {
        super(name);
        axis = renderer;
    }

    /**
     * Copies a series, to be drawn with the given renderer.
     */
    public TimeDataSeries(TimeDataSeries source, ChartRenderer renderer)
    {
        super(source);
        axis = renderer;
    }

    public ChartRenderer getRenderer()
    {
        return axis;
    }

    public void setAxis(ChartRenderer renderer)
    {
        // Compared by reference: setting the same renderer again does not call changed().
        if (axis != renderer)
        {
            axis = renderer;
            changed();
        }
    }
}
