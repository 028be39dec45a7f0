/*
 * Declares how a renderer turns x and y data values into pixel positions inside getBounds and
 * records screen regions that stand for points. toReversedScreenY mirrors toScreenY so that the
 * smallest value ends up at the top, the way a reversed DataSeries is drawn.
 */
package com.nokia.widgets.chart;

import com.nokia.widgets.chart.renderers.HotspotInfo;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The plot area of a chart: maps data values to screen pixels.
 */
public interface ChartArea
{
    /**
     * @return the rectangle the data is plotted in
     */
    Rectangle getBounds();

    double toScreenX(Object value);

    double toScreenY(Object value);

    /**
     * Maps a y value with the smallest value at the top.
     *
     * @param value the y value
     * @return the screen y
     */
    double toReversedScreenY(Object value);

    double getLeft();

    double getRight();

    /**
     * Registers a screen region that stands for a data point.
     *
     * @param shape the region
     * @param info  what the region shows
     */
    void registerHotspot(Shape shape, HotspotInfo info);
}
