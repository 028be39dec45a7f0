/*
 * Common state for chart renderers: the chart passed through setChart, the plot area given by
 * prepareArea, and a map from each series to its screen points that subclasses fill. paintOverlay
 * reads both the area and the map, so a subclass calls prepareArea and records the points before
 * calling it. Each series' label is drawn at its last point.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.ChartView;
import com.nokia.widgets.chart.data.DataSeries;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the renderers: keeps the chart whose properties are read and the
 * screen points of each series drawn last.
 */
public abstract class AbstractRenderer implements ChartRenderer
{
    protected ChartView settings;
    protected boolean fastPath;
    protected int hitIndex;
    /**
     * The points are read back as java.awt.Point, and the last element of each list is where the
     * label goes; keys match by equals.
     */
    protected Map<DataSeries, List> seriesPoints = new HashMap<DataSeries, List>();
    private ChartArea area;

    @Override
    public void setChart(ChartView chart)
    {
        settings = chart;
    }

    /**
     * Remembers the area the series are drawn in.
     */
    protected void prepareArea(ChartArea area)
    {
        this.area = area;
    }

    /**
     * Writes the label of each series beside its last point, inside the area.
     */
    protected void paintOverlay(List<DataSeries> series, Graphics2D g)
    {
        if (area == null)
        {
            // Before prepareArea there is no area, so no labels are drawn.
            return;
        }
        Shape clip = g.getClip();
        // Clipping to the plot keeps labels near the edge off the axes; the previous clip is
        // restored afterwards.
        g.clip(area.getBounds());
        for (DataSeries s : series)
        {
            List points = seriesPoints.get(s);
            if (s.getLabel() != null && points != null && !points.isEmpty())
            {
                Point p = (Point) points.get(points.size() - 1);
                g.setColor(s.getColor());
                // The label is drawn 4 pixels right of and 4 above the last point, in the series'
                // colour.
                g.drawString(s.getLabel(), p.x + 4, p.y - 4);
            }
        }
        g.setClip(clip);
    }
}
