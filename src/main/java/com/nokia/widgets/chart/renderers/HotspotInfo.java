/*
 * Holds the tooltip text for a plot region; the private constructor leaves create as the only way
 * to build one.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.data.DataPoint;

/**
 * What a region of the plot stands for: the text of a data point.
 */
public class HotspotInfo
{
    private final String text;

    private HotspotInfo(String text)
    {
        this.text = text;
    }

    /**
     * @param point    the point the region stands for
     * @param reversed whether the series is drawn reversed
     * @param extra    the text to show, or null to show the point's values
     */
    public static HotspotInfo create(DataPoint point, boolean reversed, Object extra)
    {
        Object y = point.hasDisplayValue() ? point.getDisplayValue() : point.getY();
        // The extra object's text wins. Otherwise x and y are joined by a comma, with the display
        // value in place of y when the point has one; e.g. x 3 and y 7 give "3, 7".
        String text = extra != null ? extra.toString() : point.getX() + ", " + y;
        return new HotspotInfo(text);
    }

    public String getText()
    {
        return text;
    }
}
