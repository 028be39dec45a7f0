/*
 * Holds an immutable x, y and optional display value for one point of a series. getValue turns y
 * into a number for plotting, and equality compares all three fields.
 */
package com.nokia.widgets.chart.data;

import java.util.Date;
import java.util.Objects;

/**
 * A point of a data series: an x value and a y value.
 */
public class DataPoint
{
    private final Object x;
    private final Object y;
    private final Number displayValue;

    public DataPoint(Object x, Object y)
    {
        this(x, y, null);
    }

    /**
     * @param displayValue the value drawn in place of y, or null to draw y
     */
    public DataPoint(Object x, Object y, Number displayValue)
    {
        this.x = x;
        this.y = y;
        this.displayValue = displayValue;
    }

    public Object getX()
    {
        return x;
    }

    public Object getY()
    {
        return y;
    }

    /**
     * @return y as a number: a date gives its time, a category NaN
     */
    public Number getValue()
    {
        if (y instanceof Number)
        {
            return (Number) y;
        }
        // A Date gives its epoch milliseconds as a Long: new Date(0) yields 0L.
        if (y instanceof Date)
        {
            return Long.valueOf(((Date) y).getTime());
        }
        // Any other y, null included, gives NaN.
        return Double.valueOf(Double.NaN);
    }

    public boolean hasDisplayValue()
    {
        return displayValue != null;
    }

    public Number getDisplayValue()
    {
        return displayValue;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DataPoint))
        {
            return false;
        }
        DataPoint p = (DataPoint) o;
        // The test is instanceof, so a DataEntry equals a DataPoint that has the same fields.
        return Objects.equals(x, p.x) && Objects.equals(y, p.y)
            && Objects.equals(displayValue, p.displayValue);
    }

    @Override
    public int hashCode()
    {
        // displayValue is left out of the hash; points that differ only in it share a hash, and
        // equals still tells them apart.
        return Objects.hash(x, y);
    }
}
