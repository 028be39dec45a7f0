/*
 * Receives the DataSet together with the series in it that was added, removed or changed.
 */
package com.nokia.widgets.chart.data;

/**
 * Told when the series of a data set are added, removed or changed.
 */
public interface DataListener
{
    void onEntryAdded(DataSet dataSet, DataSeries series);

    void onEntryRemoved(DataSet dataSet, DataSeries series);

    void onEntryChanged(DataSet dataSet, DataSeries series);
}
