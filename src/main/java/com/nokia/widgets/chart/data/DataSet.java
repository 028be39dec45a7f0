package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.ChartConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The series shown by a chart. Tells its listeners when a series is added,
 * removed or changed.
 */
public class DataSet
{
    private final List<DataSeries> series = new ArrayList<DataSeries>();
    private final List<DataListener> listeners = new ArrayList<DataListener>();

    public DataSet()
    {
    }

    public DataSet(DataSeries[] series)
    {
        for (int i = 0; i < series.length; i++)
        {
            addSeries(series[i]);
        }
    }

    public List getSeries()
    {
        return Collections.unmodifiableList(series);
    }

    public int getSeriesCount()
    {
        return series.size();
    }

    /**
     * Adds a series; a series the set holds already is not added again.
     */
    public void addSeries(DataSeries s)
    {
        if (series.contains(s))
        {
            return;
        }
        series.add(s);
        s.addOwner(this);
        for (DataListener l : new ArrayList<DataListener>(listeners))
        {
            l.onEntryAdded(this, s);
        }
    }

    public void removeSeries(DataSeries s)
    {
        if (series.remove(s))
        {
            s.removeOwner(this);
            for (DataListener l : new ArrayList<DataListener>(listeners))
            {
                l.onEntryRemoved(this, s);
            }
        }
    }

    /**
     * Removes every series.
     */
    public void clear()
    {
        for (DataSeries s : new ArrayList<DataSeries>(series))
        {
            removeSeries(s);
        }
    }

    public void addListener(DataListener l)
    {
        listeners.add(l);
    }

    public void removeListener(DataListener l)
    {
        listeners.remove(l);
    }

    /**
     * @return the distinct x values of all series, in ascending order
     */
    public List getXValues()
    {
        return values(true);
    }

    /**
     * @return the distinct y values of all series, in ascending order
     */
    public List getYValues()
    {
        return values(false);
    }

    void fireChanged(DataSeries s)
    {
        for (DataListener l : new ArrayList<DataListener>(listeners))
        {
            l.onEntryChanged(this, s);
        }
    }

    private List values(boolean x)
    {
        LinkedHashSet<Object> all = new LinkedHashSet<Object>();
        for (DataSeries s : series)
        {
            all.addAll(x ? s.getXValues() : s.getYValues());
        }
        all.removeAll(Arrays.asList(null, ChartConstants.UNDEFINED_VALUE, ChartConstants.IGNORED_VALUE));
        List<Object> sorted = new ArrayList<Object>(all);
        Collections.sort(sorted, DataSet::compare);
        return sorted;
    }

    // numbers by value, other values of one class by their own order
    public static int compare(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
        {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass())
        {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }
}
