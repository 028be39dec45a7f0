/*
 * Builds AxisModel instances whose domain is the distinct values of a list, with null and the two
 * special ChartConstants values removed. The four public factories differ only in the comparator
 * they pass to create: numbers compared as double, numbers compared as long, date order, or none
 * to keep the order in which values first appear.
 */
package com.nokia.widgets.chart;

import com.nokia.widgets.chart.impl.AxisModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Builds axes whose domain is taken from the values of a data set.
 */
public final class AxisFactory
{
    /**
     * Values are cast when compared, so a non-Number in the list makes the sort throw
     * ClassCastException.
     */
    private static final Comparator<Object> DOUBLES = (a, b) ->
        Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());

    /**
     * longValue drops fractions: 2.0 and 2.7 compare equal, and because the sort is stable they
     * keep their list order.
     */
    private static final Comparator<Object> LONGS = (a, b) ->
        Long.compare(((Number) a).longValue(), ((Number) b).longValue());

    /**
     * Every value must be a Date; anything else throws ClassCastException during the sort.
     */
    private static final Comparator<Object> DATES = (a, b) ->
        ((Date) a).compareTo((Date) b);

    private AxisFactory()
    {
    }

    /**
     * Creates an axis over floating point values, in ascending order.
     *
     * @param direction 0 left y, 1 right y, 2 x
     * @param title     the axis title
     * @param values    the values the axis must hold
     * @return the axis
     */
    public static Axis createDoubleAxis(int direction, String title, List values)
    {
        return create(direction, title, values, DOUBLES);
    }

    /**
     * Creates an axis over dates, in time order.
     */
    public static Axis createDateAxis(int direction, String title, List values)
    {
        return create(direction, title, values, DATES);
    }

    /**
     * Creates an axis over whole numbers, in ascending order.
     */
    public static Axis createLongAxis(int direction, String title, List values)
    {
        return create(direction, title, values, LONGS);
    }

    /**
     * Creates an axis of categories, in the order the values come.
     */
    public static Axis createDefaultAxis(int direction, String title, List values)
    {
        return create(direction, title, values, null);
    }

    private static Axis create(int direction, String title, List values,
                               Comparator<Object> order)
    {
        // The LinkedHashSet drops duplicates by equals and keeps first-seen order: [3, 1, 3, null]
        // becomes [3, 1, null]. Integer 1 and Long 1 are not equal, so both stay.
        List<Object> domain = new ArrayList<Object>(new LinkedHashSet<Object>(values));
        // Removal goes by equals, so any boxed Double infinity matches its constant; [3, 1, null]
        // becomes [3, 1], and the double sort then gives [1, 3].
        domain.removeAll(Arrays.asList(null, ChartConstants.UNDEFINED_VALUE, ChartConstants.IGNORED_VALUE));
        if (order != null)
        {
            Collections.sort(domain, order);
        }
        return new AxisModel(direction, title, domain);
    }
}
