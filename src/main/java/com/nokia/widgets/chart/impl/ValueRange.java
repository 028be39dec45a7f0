/*
 * Tests whether a number falls in a half-open interval that includes the lower bound and excludes
 * the upper one, and carries a colour for that interval. Bounds and arguments are all compared as
 * BigDecimal values.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * A range of values, including the lower and excluding the upper bound,
 * with a colour.
 */

public class ValueRange
{
  private static final String[] strings =
      new String[]{
        decode(""),
        decode(""),
        decode("")
      };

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
          key = 105;
          break;
        case 1:
          key = 120;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 57;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ValueRange(final Number lower,final Number upper,final Color color){
    // Number bounds pass through doubleValue and BigDecimal.valueOf, which uses the double's
    // shortest decimal string, so 0.1 becomes exactly 0.1 rather than its long binary expansion.
    this(BigDecimal.valueOf(lower.doubleValue()), BigDecimal.valueOf(upper.doubleValue()), color);
  }

  public ValueRange(final BigDecimal lower, final BigDecimal upper,
                    final Color color)
  {
    this.upper = upper;
    this.lower = lower;
    this.color = color;
  }

  private BigDecimal upper;

  private BigDecimal lower;

  private Color color;

  private int compare(final BigDecimal a,final BigDecimal b){
    return a.compareTo(b);
  }


  public boolean contains(final Number argument)
  {
    return contains(BigDecimal.valueOf(argument.doubleValue()));
  }

  public boolean contains(final BigDecimal argument)
  {
    // BigDecimal.compareTo returns only -1, 0 or 1 and ignores scale, so 2.0 equals 2. With lower
    // 1 and upper 5, an argument of 1 compares 0 against lower and is inside, 4.99 is inside, and
    // 5 compares 0 against upper and is outside.
    if (compare(argument, this.upper) == -1 && compare(this.lower, argument) < 1)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public Color getColor()
  {
    return color;
  }

  @Override
  public String toString()
  {
    return strings[0] + lower + strings[2] + upper + strings[1] + color;
  }

}
