/*
 * Holds one chart value with its display colours, an optional outline polygon and a pixel
 * position, and swaps its colours while the point is hovered. The constructor fixes the default
 * fill and border colours. applyHover replaces the current colours with derived hover shades plus
 * a palette overlay colour, and clearHover puts back the defaults and a fully transparent overlay.
 * The shape and pixel coordinates are filled in later by whatever lays the point out. amount is a
 * second number kept apart from value, and it is what formatAmount prints.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.Palette;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * A data point of a chart with its colours, shape and pixel position.
 */

public class DataPoint
{


  private static final String stringKey = decode("");

  private static final String valuePattern = decode("");
  private double value;
  private Color color;
  private Color borderColor;
  private Color defaultColor;
  private Color defaultBorderColor;
  private Color hoverColor;
  private Polygon shape;
  private int pixelX;
  private int pixelY;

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
          key = 100;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 52;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DataPoint(final double value, final String name,
                   final Color color, final Color borderColor)
  {
    this.value = value;
    this.name = name;

    // Both coordinates start at -1 until setPixelX and setPixelY are called.
    this.pixelY = -1;
    this.pixelX = -1;

    // Alpha 0 keeps the overlay invisible while the point is not hovered.
    this.hoverColor = new Color(0, 0, 0, 0);

    // A null colour is replaced by a random one, which hashes name, so name must already be
    // assigned above; the defaults saved next are what clearHover restores.
    this.color = color == null ? randomColor() : color;
    this.defaultColor = this.color;
    this.borderColor = (borderColor == null ? GraphicsUtil.deriveBorderColor(this.color, 0.85) : borderColor);
    this.defaultBorderColor = this.borderColor;
  }

  private String name;
  private double amount;

  public double getValue()
  {
    return value;
  }

  public Color getColor()
  {
    return color;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }

  public Color getHoverColor()
  {
    return hoverColor;
  }

  public Polygon getShape()
  {
    return shape;
  }

  public void setShape(final Polygon shape)
  {
    this.shape = shape;
  }

  public boolean containsPoint(final Point point)
  {
    // shape is null until setShape is called, so it must be set before hit testing.
    if (shape.contains(point))
    {
      return true;
    }
    return false;
  }

  public void applyHover()
  {
    this.color = GraphicsUtil.deriveHoverColor(this.color, 0.85);
    this.borderColor = GraphicsUtil.deriveHoverColor(this.borderColor, 0.85);
    this.hoverColor = Palette.getHoverColor();
  }

  public void clearHover()
  {
    this.color = this.defaultColor;
    this.borderColor = this.defaultBorderColor;
    this.hoverColor = new Color(0, 0, 0, 0);
  }

  public void setPixelX(final int pixelX)
  {
    this.pixelX = pixelX;
  }

  public void setPixelY(final int pixelY)
  {
    this.pixelY = pixelY;
  }

  public int getPixelX()
  {
    return pixelX;
  }

  public int getPixelY()
  {
    return pixelY;
  }

  public String getName()
  {
    return name;
  }

  public String formatAmount()
  {
    // A new DecimalFormat is built from the stored pattern on each call; amount is 0.0 until
    // setAmount is called.
    return new DecimalFormat(valuePattern).format(amount);
  }

  public double getAmount()
  {
    return amount;
  }

  public Color randomColor()
  {
    // The seed is the clock plus the name's hash, so points with different names made in the same
    // millisecond usually get different colours; nextInt(255) gives each channel a value from 0 to
    // 254.
    final Random rand = new Random(System.currentTimeMillis() + name.hashCode());
    return new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
  }

  public void setAmount(final double amount)
  {
    this.amount = amount;
  }
}
