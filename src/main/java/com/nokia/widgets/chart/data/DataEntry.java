/*
 * Builds a DataPoint with the key as x, the value as y and no display value.
 */
package com.nokia.widgets.chart.data;

/**
 * A key and its value, added to a series as the point (key, value).
 */
public class DataEntry extends DataPoint
{
    public DataEntry(Object key, Object value)
    {
        super(key, value);
    }
}
