package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.Legend;
import com.nokia.widgets.chart.data.DataEntry;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.TimeDataSeries;
import com.nokia.widgets.util.HighlightColors;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * A series shown in a chart, backed by a data series that is kept in sync
 * with the properties of this series.
 */

public class ChartSeries
{
  private static final String[] strings =
      new String[]{
        decode(""),
        decode("")
      };


  /**
   * The primary colour used when the data series defines none.
   */
  private static final Color DEFAULT_COLOR = HighlightColors.getDefaultColor();

  /**
   * Constant denoting first series.
   */
  public static final int KIND_FIRST = 0;

  /**
   * Constant denoting second series.
   */
  public static final int KIND_SECOND = 1;

  /**
   * Constant denoting third series.
   */
  private static final int KIND_THIRD = 2;

  /**
   * Restores a string stored in encoded form.
   * @param text the encoded string
   * @return the decoded string
   */
  private static String decode(final String text)
  {
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 4;
          break;
        case 1:
          key = 1;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 126;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Converts two aligned lists to an array that can be used with setPairs.
   * @param keys The list of keys
   * @param values the list of values
   * @return an array that can be used with setPairs
   */
  public static Object[][] toPairs(final List<?> keys, final List<?> values)
  {
    return toPairs(keys.toArray(), values.toArray());
  }

  /**
   * Converts a pair of aligned arrays to an array of pairs.
   * @param keys the keys
   * @param values the values
   * @return an array of pairs
   */
  public static Object[][] toPairs(final Object[] keys, final Object[] values)
  {
    if (keys.length != values.length)
    {
      throw new IllegalArgumentException(strings[0]);
    }
    final Object[][] pairs = new Object[keys.length][2];
    for (int i = 0; i < keys.length; i++)
    {
      pairs[i][0] = keys[i];
      pairs[i][1] = values[i];
    }
    return pairs;
  }

  /**
   * Creates a new chart series.
   *
   * @param pairs The keys and values, as an array of pairs
   * @param visible {@code true} if the series is visible, or {@code false}
   * if not.
   * @param axis The axis for the series.
   * @param color The color for the series.
   * @param title The title of the series.
   * @param value The reference value of the series.
   * @param highlightColor The highlight color of the series.
   * @param tag An object to associate with the series
   */
  public ChartSeries(final Object[][] pairs, final boolean visible,
                     final ChartRenderer axis,
                     final Color color,
                     final String title,
                     final Object value,
                     final Color highlightColor, final Object tag)
  {
    this(pairs, visible, axis, color, color, title, value, highlightColor,
        tag);
  }

  /**
   * Creates a new chart series.
   *
   * @param pairs The keys and values, as an array of pairs
   * @param visible {@code true} if the series is visible, or {@code false}
   * if not.
   * @param axis The axis for the series.
   * @param primaryColor The primary color for the series.
   * @param secondaryColor The secondary color for the series.
   * @param title The title of the series.
   * @param value The reference value of the series.
   * @param highlightColor The highlight color of the series.
   * @param tag An object to associate with the series
   */
  public ChartSeries(final Object[][] pairs, final boolean visible,
                     final ChartRenderer axis,
                     final Color primaryColor,
                     final Color secondaryColor,
                     final String title,
                     final Object value,
                     final Color highlightColor, final Object tag)
  {
    setAxis(axis);
    this.primaryColor = primaryColor;
    this.secondaryColor = secondaryColor;
    this.visible = visible;
    this.title = title;
    this.highlightColor = highlightColor;
    this.tag = tag;
    this.enabled = true;

    syncData(pairs);
    setValue(value);
  }

  /**
   * Creates a new chart series.
   *
   * @param pairs The keys and values, as an array of pairs
   * @param visible <code>true</code> if the series is visible, or
   * <code>false</code> if not.
   * @param axis The axis for the series.
   * @param color The color for the series.
   * @param title The title of the series.
   * @param value The reference value of the series.
   * @param highlightColor The highlight color of the series.
   * @param label The label for the series
   * @param tag An object to associate with the series
   */
  public ChartSeries(final Object[][] pairs, final boolean visible,
                     final ChartRenderer axis, final Color color,
                     final String title, final Object value,
                     final Color highlightColor, final String label,
                     final Object tag)
  {
    this(pairs, visible, axis, color, title, value, highlightColor, tag);
    setLabel(label);
  }

  /**
   * Creates a new chart series.
   *
   * @param pairs The keys and values, as an array of pairs
   * @param visible <code>true</code> if the series is visible, or
   * <code>false</code> if not.
   * @param axis The axis for the series.
   * @param primaryColor The primary color for the series.
   * @param secondaryColor The secondary color for the series.
   * @param title The title of the series.
   * @param value The reference value of the series.
   * @param highlightColor The highlight color of the series.
   * @param label The label for the series
   * @param tag An object to associate with the series
   */
  public ChartSeries(final Object[][] pairs, final boolean visible,
                     final ChartRenderer axis, final Color primaryColor,
                     final Color secondaryColor, final String title, final
                     Object value,
                     final Color highlightColor, final String label,
                     final Object tag)
  {
    this(pairs, visible, axis,
        primaryColor, secondaryColor, title, value, highlightColor, tag);
    setLabel(label);
  }

  /**
   * Creates a new ChartSeries that has the configuration of a passed
   * DataSeries.
   * @param dataSeries the data series that this ChartSeries is based on
   * @param visible {@code true} if the series is visible, or {@code false}
   * if not.
   * @param chart The chart owning this series
   */
  public ChartSeries(final DataSeries dataSeries, final boolean visible,
                     final ChartRenderer chart)
  {
    setAxis(chart);
    data = dataSeries;
    Color c = dataSeries.getPrimaryColor();
    if (c == null)
    {
      c = DEFAULT_COLOR;
    }
    primaryColor = c;

    c = dataSeries.getSecondaryColor();
    if (c == null)
    {
      c = getPrimaryColor().brighter();
    }
    setSecondaryColor(c);

    this.visible = visible;
    this.data.setVisible(this.visible);
    title = dataSeries.getTitle();
    setAxis(chart != null ? chart : dataSeries.getAxis());
    highlightColor = dataSeries.getHighlightColor();
    label = dataSeries.getLabel();
    tag = dataSeries.getTag();
    value = dataSeries.getThreshold();
    order = dataSeries.getOrder();
    this.enabled = true;
    setLegend(dataSeries.getLegend());

    icon = dataSeries.getIcon();
    iconMap = dataSeries.getIconMap();
    syncData(null); // the points are the data series' own already

    data.setColors(primaryColor, secondaryColor);
  }

  /**
   * Returns the title of the series.
   * @return the title of the series
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Indicates whether or not the series is visible in the chart.
   *
   * @return <code>true</code> if the series is visible, or <code>false</code>
   * if not.
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Sets the visibility of the series in the chart.
   *
   * @param visible <code>true</code> to make the series visible, or
   * <code>false</code> not to.
   */
  public void setVisible(final boolean visible)
  {
    if (data != null)
    {
      data.setVisible(visible);
    }
    this.visible = visible;
  }

  /**
   * Returns the axis of the series.
   * @return the axis of the series
   */
  public ChartRenderer getAxis()
  {
    return axis;
  }

  /**
   * Sets the axis of the series.
   * @param axis the axis to assign to the series
   */
  public void setAxis(final ChartRenderer axis)
  {
    if (data instanceof TimeDataSeries)
    {
      ((TimeDataSeries)data).setAxis(axis);
    }
    this.axis = axis;
  }

  /**
   * The primary color of the series.
   */
  private Color primaryColor;

  /**
   * The secondary color of the series.
   */
  private Color secondaryColor;

  /**
   * Returns the primary color of the series.
   * @return the color of the series
   */
  public Color getPrimaryColor()
  {
    return primaryColor;
  }

  /**
   * Sets the color of the series.
   * @param primaryColor The color.
   */
  public void setPrimaryColor(final Color primaryColor)
  {
    if (data != null)
    {
      data.setPrimaryColor(primaryColor);
    }
    this.primaryColor = primaryColor;
  }

  /**
   * Returns the secondary color of the series.
   * @return the secondary color of the series
   */
  public Color getSecondaryColor()
  {
    return secondaryColor;
  }

  /**
   * Sets the secondary color of the series.
   * @param secondaryColor The secondary color.
   */
  public void setSecondaryColor(final Color secondaryColor)
  {
    if (data != null)
    {
      data.setSecondaryColor(secondaryColor);
    }
    this.secondaryColor = secondaryColor;
  }

  /**
   * The reference value of the series.
   */
  private Object value;

  /**
   * Returns <code>true</code> if the reference value of the series is a number.
   * @return <code>true</code> if the reference value of the series is a number
   */
  public boolean hasNumericValue()
  {
    return value instanceof Number;
  }

  /**
   * Returns the reference value of the series.
   * @return the reference value of the series
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Sets the reference value of the series.
   * @param value the reference value to assign to the series
   */
  public void setValue(final Object value)
  {
    if (value instanceof Object[])
    {
      if (((Object[])value).length != data.getSize())
      {
        throw new IllegalArgumentException(strings[1]);
      }
    }
    if (data != null)
    {
      data.setValue(value);
    }
    this.value = value;
  }

  /**
   * The highlight color of the series.
   */
  private Color highlightColor;

  /**
   * Returns the highlight color of the series.
   * @return the highlight color of the series
   */
  public Color getHighlightColor()
  {
    return highlightColor;
  }

  /**
   * Sets the highlight color of the series.
   * @param highlightColor the highlight color to assign to the series
   */
  public void setHighlightColor(final Color highlightColor)
  {
    if (data != null)
    {
      data.setHighlightColor(highlightColor);
    }
    this.highlightColor = highlightColor;
  }

  /**
   * Returns the data of the series, as key-value pairs.
   * @return the data of the series
   */
  public Object[][] getPairs()
  {
    return toPairs(data.getKeys(), data.getValues());
  }

  /**
   * Copies the properties of this series to its data series and adds the
   * given pairs to it. If pairs is <code>null</code>, only the properties
   * are copied.
   *
   * @param pairs the keys and values
   */
  public void syncData(final Object[][] pairs)
  {
    if (data == null)
    {
      data = new DataSeries(title);
    }

    data.setColors(primaryColor, secondaryColor);
    data.setHighlightColor(highlightColor);
    data.setLabel(label);
    data.setValue(value);
    data.setTag(tag);
    data.setOrder(order);
    data.setVisible(visible);
    data.setLegend(legend);
    data.setIcon(icon);
    data.setIconMap(iconMap);
    if (pairs != null)
    {
      for (int i = 0; i < pairs.length; i++)
      {
        data.addEntry(new DataEntry(pairs[i][0], pairs[i][1]));
      }
    }
  }

  /**
   * The enabled status of the chart series.
   */
  private boolean enabled;

  /**
   * Returns <code>true</code> if the chart series is enabled.
   * @return <code>true</code> if the chart series is enabled
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Sets the enabled status of the chart series.
   * @param enabled <code>true</code> to enable it, <code>false</code> to
   * disable it.
   */
  public void setEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * The data label of the series.
   */
  private String label;

  /**
   * Sets the data label of the series.
   * @param label The data label.
   */
  public void setLabel(final String label)
  {
    if (data != null)
    {
      data.setLabel(label);
    }
    this.label = label;
  }

  /**
   * Returns the data label of the series.
   * @return the data label of the series
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * A tag associated with the series.
   */
  private Object tag;

  /**
   * Associates a tag with the series.
   * @param tag An object to associate with the series
   */
  public void setTag(final Object tag)
  {
    if (data != null)
    {
      data.setTag(tag);
    }
    this.tag = tag;
  }

  /**
   * Returns the tag associated with the series.
   * @return the tag associated with the series
   */
  public Object getTag()
  {
    return tag;
  }

  /**
   * Compares the reference value of this series at the given index with the
   * given value.
   * @param value The value to compare with
   * @param index The index into the reference values, if there are several
   * @param chart the parent chart
   * @return <code>true</code> if the reference value of this series lies
   * below <code>value</code>, <code>false</code> if not or if there is no
   * reference value.
   */
  public boolean isBelow(final Object value, final int index,
                         final ChartPanel chart)
  {
    if (this.value == null)
    {
      return false;
    }
    Object thisValue;
    if (this.value instanceof Object[])
    {
      thisValue = ((Object[])this.value)[index];
    }
    else
    {
      thisValue = this.value;
    }
    if (thisValue instanceof Number)
    {
      return (((Number)thisValue).doubleValue() - ((Number)value).doubleValue()
          < 0);
    }
    if (thisValue instanceof Date)
    {
      return ((Date)thisValue).getTime() - ((Date)value).getTime() < 0;
    }

    return chart.getPosition(value, visible) < chart.getPosition(
        thisValue, visible);
  }

  /**
   * The order of the series.
   */
  private int order;

  /**
   * Returns the order of the series.
   * @return the order of the series
   */
  public int getOrder()
  {
    return order;
  }

  /**
   * Sets the order of the series.
   * @param order the order of the series.
   */
  public void setOrder(final int order)
  {
    if (data != null)
    {
      data.setOrder(order);
    }
    this.order = order;
  }

  /**
   * The legend of the series.
   */
  private Legend legend;

  /**
   * Sets the legend of the series.
   * @param legend The new legend of the series.
   */
  public void setLegend(final Legend legend)
  {
    if (data != null)
    {
      data.setLegend(legend);
    }
    this.legend = legend;
  }

  /**
   * Returns the legend of the series.
   * @return the legend of the series
   */
  public Legend getLegend()
  {
    return legend;
  }

  /**
   * The data series.
   */
  private DataSeries data;

  /**
   * Returns the data series of this series.
   * @return the data series of this series
   */
  public DataSeries getData()
  {
    return data;
  }

  public Icon getIcon()
  {
    return icon;
  }

  public void setIcon(final Icon icon)
  {
    if (data != null)
    {
      data.setIcon(icon);
    }
    this.icon = icon;
  }

  protected Icon icon;

  public Map<Object, Icon> getIconMap()
  {
    return iconMap;
  }

  public void setIconMap(final Map<Object, Icon> iconMap)
  {
    if (data != null)
    {
      data.setIconMap(iconMap);
    }
    this.iconMap = iconMap;
  }

  protected Map<Object, Icon> iconMap;

  /**
   * The title of the series.
   */
  private String title;

  /**
   * Whether the series is visible.
   */
  private boolean visible;

  /**
   * The axis of the series.
   */
  private ChartRenderer axis;
}
