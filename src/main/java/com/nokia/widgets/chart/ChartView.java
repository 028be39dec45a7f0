/*
 * Declares the operations renderers and axes use on a chart: a string-keyed property map, axes
 * looked up by the direction number Axis.getDirection reports, the onAxisChanged callback, and
 * output as an image, to the clipboard or as CSV. asPanel returns the Swing panel that shows the
 * chart.
 */
package com.nokia.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A chart as its renderers and axes see it.
 */
public interface ChartView
{
    void setProperty(String key, Object value);

    Object getProperty(String key);

    Map getProperties();

    JPanel asPanel();

    void setAxis(Axis axis);

    Axis getAxis(int direction);

    /**
     * Called by an axis the chart listens to when the axis has changed.
     *
     * @param axis the axis that changed
     */
    void onAxisChanged(Axis axis);

    void setAutomaticRepaintEnabled(boolean automaticRepaint);

    void saveImage(String filename);

    Image toImage();

    void clearGraph();

    void setTitle(Object title);

    void copyToClipboard();

    void exportCsv(String path);

    void exportCsvDialog();
}
