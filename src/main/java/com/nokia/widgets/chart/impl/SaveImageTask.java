/*
 * Runnable that passes the file name given at construction to the chart's saveImage when run; it
 * does no threading of its own.
 */
package com.nokia.widgets.chart.impl;

/**
 * Saves the image of a chart, run on the event dispatch thread.
 */
class SaveImageTask implements Runnable
{
    private final ChartPanel2 chart;
    private final String filename;

    SaveImageTask(ChartPanel2 chart, String filename)
    {
        this.chart = chart;
        this.filename = filename;
    }

    @Override
    public void run()
    {
        chart.saveImage(filename);
    }
}
