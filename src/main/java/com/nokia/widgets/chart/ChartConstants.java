/*
 * Both markers are infinities, which no finite data value can equal; AxisFactory drops them from
 * axis domains, and Double equality matches any boxed infinity of the same sign.
 */
package com.nokia.widgets.chart;

import java.awt.Color;

/**
 * Values with a special meaning in chart data.
 */
public final class ChartConstants
{
    /** A y value with no data: the line of the series breaks there. */
    public static final Double UNDEFINED_VALUE = Double.valueOf(Double.NEGATIVE_INFINITY);

    /** A y value that is skipped: the line joins its neighbours. */
    public static final Number IGNORED_VALUE = Double.valueOf(Double.POSITIVE_INFINITY);

    /** The colour of the ring around a marker. */
    public static final Color MARKER_OUTLINE_COLOR = Color.WHITE;

    private ChartConstants()
    {
    }
}
