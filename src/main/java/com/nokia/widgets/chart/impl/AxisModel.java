/*
 * Holds an axis' direction, title and value domain, all fixed at construction, plus bands and
 * lines added later. Each add appends an annotation and calls onAxisChanged on every registered
 * ChartView. The listeners are iterated on a copy, so a view may unregister during the call. The
 * annotation getters hand out copies of their lists, while the domain list is returned as held.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.ChartView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its title, its domain of values and the bands and lines drawn
 * across the plot at its values. Tells its listeners when it changes.
 */
public class AxisModel implements Axis
{
    private final int direction;
    private final String title;
    /**
     * Never null; filled from the constructor argument.
     */
    private final List values;
    private final List<Band> bands = new ArrayList<Band>();
    private final List<Line> lines = new ArrayList<Line>();
    private final List<ChartView> listeners = new ArrayList<ChartView>();

    /**
     * Constructor.
     *
     * @param direction 0 left y axis, 1 right y axis, 2 x axis
     * @param title     axis title
     * @param values    the domain, from the left (or bottom) end to the right (or top) end
     */
    public AxisModel(int direction, String title, List values)
    {
        this.direction = direction;
        this.title = title;
        // A null domain becomes an empty list; otherwise the caller's list is copied, so later
        // changes to it do not reach the axis.
        this.values = values == null ? new ArrayList() : new ArrayList(values);
    }

    @Override
    public int getDirection()
    {
        return direction;
    }

    public String getTitle()
    {
        return title;
    }

    public List getValues()
    {
        // Returns the held list itself, unlike getBands and getLines, which return fresh copies.
        return values;
    }

    public List<Band> getBands()
    {
        return new ArrayList<Band>(bands);
    }

    public List<Line> getLines()
    {
        return new ArrayList<Line>(lines);
    }

    public void addListener(ChartView listener)
    {
        listeners.add(listener);
    }

    public void removeListener(ChartView listener)
    {
        listeners.remove(listener);
    }

    /**
     * Adds a line from start to end.
     */
    public void addLine(Object start, Object end, Color color)
    {
        lines.add(new Line(start, end, color));
        fireChanged();
    }

    /**
     * Adds a band over a range.
     *
     * @param range the start and end of the band
     * @param color the band colour
     */
    public void addBand(Object[] range, Color color)
    {
        // Only the first two elements are read; an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        bands.add(new Band(range[0], range[1], color));
        fireChanged();
    }

    private void fireChanged()
    {
        // A copy is iterated, so a view may add or remove listeners inside onAxisChanged.
        for (ChartView listener : new ArrayList<ChartView>(listeners))
        {
            listener.onAxisChanged(this);
        }
    }

    /**
     * Something drawn over a range of the axis.
     */
    public abstract static class Annotation
    {
        private final Object start;
        private final Object end;
        private final Color color;

        /**
         * Package-private, so annotations other than Band and Line can be made only in this
         * package.
         */
        Annotation(Object start, Object end, Color color)
        {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public Object getStart()
        {
            return start;
        }

        public Object getEnd()
        {
            return end;
        }

        public Color getColor()
        {
            return color;
        }
    }

    /**
     * A coloured band between two values.
     */
    public static class Band extends Annotation
    {
        public Band(Object start, Object end, Color color)
        {
            super(start, end, color);
        }

        public Object[] getRange()
        {
            // Builds a new array on each call; changing that array does not move the band.
            return new Object[] {getStart(), getEnd()};
        }
    }

    /**
     * A line from one value to another.
     */
    public static class Line extends Annotation
    {
        public Line(Object start, Object end, Color color)
        {
            super(start, end, color);
        }
    }
}
