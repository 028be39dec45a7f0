package com.nokia.widgets.chart;

import com.nokia.widgets.chart.data.DataSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

/**
 * Draws data series into the plot area of a chart.
 */
public interface ChartRenderer
{
    /**
     * Sets the chart whose properties the renderer reads.
     *
     * @param chart the chart
     */
    void setChart(ChartView chart);

    /**
     * Draws the series.
     *
     * @param series the series to draw
     * @param g      the graphics to draw with
     * @param area   maps data values to the screen
     */
    void render(List<DataSeries> series, Graphics2D g, ChartArea area);

    /**
     * Creates the image that stands for a series in the legend.
     *
     * @param series the series
     * @param size   the size of the image
     * @return the image
     */
    Image createLegendImage(DataSeries series, Dimension size);
}
