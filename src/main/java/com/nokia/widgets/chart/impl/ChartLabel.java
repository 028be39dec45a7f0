package com.nokia.widgets.chart.impl;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Label representing a Chart
 */

class ChartLabel extends JLabel
{
  private static final String uiClassId = decode("");

  static
  {
    UIManager.put(decode(""), ChartUI.class.getName());
  }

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
          key = 17;
          break;
        case 1:
          key = 107;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  // Who this label is acting as the model for.
  ChartPanel2 owner;



  private boolean clockwise;

  public boolean isClockwise()
  {
    return clockwise;
  }

  public void setClockwise(boolean clockwise)
  {
    this.clockwise = clockwise;
  }

  /**
   * Creates a new chart label for owner.
   * @param text The text to show at this label.
   * @param clockwise Whether the label is drawn clockwise.
   * @param owner The owner of the chart label.
   */
  public ChartLabel(final String text, final boolean clockwise,
                    final ChartPanel2 owner)
  {
    super(text);
    this.owner = owner;
    this.clockwise = clockwise;
  }

  public void setUI(ChartUI ui)
  {
    super.setUI(ui);
  }

  @Override
  public String getUIClassID()
  {
    return uiClassId;
  }

  @Override
  public void updateUI()
  {
    setUI( (ChartUI)UIManager.getUI(this));
  }

}
