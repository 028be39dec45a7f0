/*
 * Holds a named, ordered list of chart points together with the attributes used to draw them:
 * colours, visibility, direction, marker shape, label, tag, reference value, order, legend, icons,
 * type, style and renderer. Each setter compares the new value with the current one and calls
 * changed() only when they differ. changed() then calls fireChanged on every DataSet that
 * registered itself through addOwner, which DataSet.addSeries does and DataSet.removeSeries
 * undoes. Owners are held weakly, so a series does not keep a data set alive, and a data set that
 * is collected simply stops being notified.
 */
package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.Legend;
import com.nokia.widgets.chart.impl.ChartSeries;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Icon;

/**
 * A named series of points with the way it is drawn. A change tells the
 * data sets that hold the series; setting a value it has already is no change.
 */
public class DataSeries
{
    private final String name;
    /**
     * Kept in insertion order, with no sorting by key; addEntry stores DataEntry objects here, so
     * entries and plain points can be mixed in one list.
     */
    private final List<DataPoint> points = new ArrayList<DataPoint>();
    // weakly held: a chart builds data sets of its own and drops them
    private final Set<DataSet> owners = Collections.newSetFromMap(new WeakHashMap<DataSet, Boolean>());
    private Color primaryColor;
    private Color secondaryColor;
    private Color highlightColor;
    private Color outlineColor;
    private boolean visible = true;
    private boolean reversed;
    private int markerShape;
    private String label;
    private Object tag;
    /**
     * Either a single value or an array holding one value per point, which is why setValue
     * compares it with deepEquals rather than equals.
     */
    private Object value;
    private int order;
    private Legend legend;
    private Icon icon;
    private Map<Object, Icon> iconMap;
    private Object type;
    private Object style;
    protected ChartRenderer axis;

    public DataSeries(String name)
    {
        this.name = name;
    }

    /**
     * Copies the series, its points and the way it is drawn.
     */
    protected DataSeries(DataSeries source)
    {
        // Chaining to the name constructor leaves the owner set of the copy empty, so the copy
        // notifies no data set until one adds it.
        this(source.name);
        // The copy gets its own list, but it holds the same point objects as the source.
        points.addAll(source.points);
        primaryColor = source.primaryColor;
        secondaryColor = source.secondaryColor;
        highlightColor = source.highlightColor;
        outlineColor = source.outlineColor;
        visible = source.visible;
        reversed = source.reversed;
        markerShape = source.markerShape;
        label = source.label;
        tag = source.tag;
        value = source.value;
        order = source.order;
        legend = source.legend;
        icon = source.icon;
        // The map reference is copied, not the map, so an edit made through one series' map also
        // shows in the other's.
        iconMap = source.iconMap;
        type = source.type;
        style = source.style;
        axis = source.axis;
    }

    /**
     * Creates a series of the points (x[i], y[i]).
     */
    public static DataSeries create(String name, Object type, List x, List y)
    {
        DataSeries series = new DataSeries(name);
        // The type is assigned directly rather than through setType, so no event is fired; a new
        // series has no owners anyway, so setValues notifies nobody either.
        series.type = type;
        series.setValues(x, y);
        return series;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return name;
    }

    /**
     * @return the series' identity: its name
     */
    public Object getId()
    {
        return name;
    }

    /**
     * Returns the live list, so edits made through it bypass changed() and no data set hears of
     * them.
     */
    public List getPoints()
    {
        return points;
    }

    public int getPointCount()
    {
        return points.size();
    }

    public int getSize()
    {
        return getPointCount();
    }

    public List getXValues()
    {
        // Builds a new list on each call, in point order, with duplicates and nulls kept;
        // DataSet.values removes those later.
        List<Object> x = new ArrayList<Object>();
        for (DataPoint p : points)
        {
            x.add(p.getX());
        }
        return x;
    }

    public List getYValues()
    {
        List<Object> y = new ArrayList<Object>();
        for (DataPoint p : points)
        {
            y.add(p.getY());
        }
        return y;
    }

    public List getKeys()
    {
        return getXValues();
    }

    public List getValues()
    {
        return getYValues();
    }

    /**
     * @return the points as (x, y) pairs
     */
    public Object[][] getPairs()
    {
        return ChartSeries.toPairs(getXValues(), getYValues());
    }

    /**
     * Replaces the points with (x[i], y[i]).
     */
    public void setValues(List x, List y)
    {
        // x decides how many points are built, so y must hold at least as many elements or y.get
        // throws IndexOutOfBoundsException; any extra y values are ignored. For example, x=[1,2]
        // and y=[10,20,30] give the points (1,10) and (2,20).
        List<DataPoint> next = new ArrayList<DataPoint>();
        for (int i = 0; i < x.size(); i++)
        {
            next.add(new DataPoint(x.get(i), y.get(i)));
        }
        // List.equals compares the lists element by element with the points' own equals, so
        // re-setting the same data fires no event; an empty x with no points is also no change.
        if (!next.equals(points))
        {
            points.clear();
            points.addAll(next);
            changed();
        }
    }

    /**
     * Adds an entry, in place of the point with the same key if there is one.
     */
    public void addEntry(DataEntry entry)
    {
        // A linear search by key that uses Objects.equals, so a null key matches a null key; only
        // the first point with that key is considered.
        for (int i = 0; i < points.size(); i++)
        {
            if (Objects.equals(points.get(i).getX(), entry.getX()))
            {
                // An equal y leaves the existing point object in place and fires nothing;
                // otherwise the entry takes over that point's position in the list.
                if (!Objects.equals(points.get(i).getY(), entry.getY()))
                {
                    points.set(i, entry);
                    changed();
                }
                return;
            }
        }
        // A new key goes to the end of the list, whatever its value.
        points.add(entry);
        changed();
    }

    public Color getPrimaryColor()
    {
        return primaryColor;
    }

    public Color getColor()
    {
        return primaryColor;
    }

    public void setPrimaryColor(Color color)
    {
        // Null is accepted, and two nulls count as equal, so clearing an already clear colour
        // fires no event; the other setters follow the same pattern.
        if (!Objects.equals(primaryColor, color))
        {
            primaryColor = color;
            changed();
        }
    }

    public Color getSecondaryColor()
    {
        return secondaryColor;
    }

    public void setSecondaryColor(Color color)
    {
        if (!Objects.equals(secondaryColor, color))
        {
            secondaryColor = color;
            changed();
        }
    }

    public void setColors(Color primary, Color secondary)
    {
        // Each colour is compared on its own, so a single call can fire zero, one or two change
        // events.
        setPrimaryColor(primary);
        setSecondaryColor(secondary);
    }

    public Color getHighlightColor()
    {
        return highlightColor;
    }

    public void setHighlightColor(Color color)
    {
        if (!Objects.equals(highlightColor, color))
        {
            highlightColor = color;
            changed();
        }
    }

    /**
     * @return the colour of the ring drawn round points above the threshold
     */
    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public void setOutlineColor(Color color)
    {
        if (!Objects.equals(outlineColor, color))
        {
            outlineColor = color;
            changed();
        }
    }

    public void setVisible(boolean visible)
    {
        if (this.visible != visible)
        {
            this.visible = visible;
            changed();
        }
    }

    /**
     * @return true if the series is drawn with its smallest value at the top
     */
    public boolean isReversed()
    {
        return reversed;
    }

    public void setReversed(boolean reversed)
    {
        if (this.reversed != reversed)
        {
            this.reversed = reversed;
            changed();
        }
    }

    /**
     * @return 0 circle, 1 square, 2 triangle, 3 icon
     */
    public int getMarkerShape()
    {
        return markerShape;
    }

    /**
     * Any int is stored as it is, and only a different number counts as a change.
     */
    public void setMarkerShape(int markerShape)
    {
        if (this.markerShape != markerShape)
        {
            this.markerShape = markerShape;
            changed();
        }
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        if (!Objects.equals(this.label, label))
        {
            this.label = label;
            changed();
        }
    }

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object tag)
    {
        if (!Objects.equals(this.tag, tag))
        {
            this.tag = tag;
            changed();
        }
    }

    /**
     * Sets the reference value: one value, or an array with one per point.
     */
    public void setValue(Object value)
    {
        // deepEquals compares arrays by content, so passing a new array with the same elements
        // (for example {1, 2} after {1, 2}) keeps the old array and fires nothing.
        if (!Objects.deepEquals(this.value, value))
        {
            this.value = value;
            changed();
        }
    }

    /**
     * @return the reference value points are compared with
     */
    public Object getThreshold()
    {
        // Returns exactly what setValue stored, which may be an array rather than a single value.
        return value;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        if (this.order != order)
        {
            this.order = order;
            changed();
        }
    }

    public Legend getLegend()
    {
        return legend;
    }

    public void setLegend(Legend legend)
    {
        if (!Objects.equals(this.legend, legend))
        {
            this.legend = legend;
            changed();
        }
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        if (!Objects.equals(this.icon, icon))
        {
            this.icon = icon;
            changed();
        }
    }

    /**
     * @return the icons of single points, by point
     */
    public Map<Object, Icon> getIconMap()
    {
        return iconMap;
    }

    public Map getPointIcons()
    {
        return getIconMap();
    }

    public void setIconMap(Map<Object, Icon> iconMap)
    {
        // Maps are compared by their entries, so an equal but different map instance is ignored
        // and the old instance is kept.
        if (!Objects.equals(this.iconMap, iconMap))
        {
            this.iconMap = iconMap;
            changed();
        }
    }

    public Object getType()
    {
        return type;
    }

    public void setType(Object type)
    {
        if (!Objects.equals(this.type, type))
        {
            this.type = type;
            changed();
        }
    }

    public Object getStyle()
    {
        return style;
    }

    public void setStyle(Object style)
    {
        if (!Objects.equals(this.style, style))
        {
            this.style = style;
            changed();
        }
    }

    /**
     * @return the renderer the series is drawn with, or null
     */
    public ChartRenderer getAxis()
    {
        return axis;
    }

    void addOwner(DataSet set)
    {
        // Package-private and set-based, so a data set that registers twice is still notified once
        // per change.
        owners.add(set);
    }

    void removeOwner(DataSet set)
    {
        owners.remove(set);
    }

    protected void changed()
    {
        // Iterates over a copy because a listener may add or remove the series from a data set,
        // which would change owners during the loop; the copy also holds strong references, so no
        // owner disappears mid-notification.
        for (DataSet set : new ArrayList<DataSet>(owners))
        {
            set.fireChanged(this);
        }
    }
}
