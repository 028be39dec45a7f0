package com.nokia.widgets.chart;

/**
 * An axis of a chart.
 */
public interface Axis
{
    /**
     * Returns where the axis stands: 0 left y axis, 1 right y axis, 2 x axis.
     *
     * @return the direction of the axis
     */
    int getDirection();
}
