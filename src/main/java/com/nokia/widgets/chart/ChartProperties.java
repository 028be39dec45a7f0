package com.nokia.widgets.chart;

/**
 * Marks a chart whose appearance is set through the property map of
 * {@link ChartView}.
 */
public interface ChartProperties
{
}
