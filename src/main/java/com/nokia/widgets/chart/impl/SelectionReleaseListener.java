package com.nokia.widgets.chart.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The listener for what to do when a drag selection is finished.
 */

class SelectionReleaseListener
    extends MouseAdapter
{

  /**
   * The settings key that enables this listener.
   */
  private static final String strings = decode("");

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
          key = 113;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 63;
          break;
        case 3:
          key = 29;
          break;
        default:
          key = 63;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Creates a selection release listener for the given panel.
   * @param panel The panel to take action for.
   */
  SelectionReleaseListener(final ChartPanel panel)
  {
    this.panel = panel;
  }

  /**
   * The panel.
   */
  final ChartPanel panel;

  /**
   * Clears the drag rectangle when the mouse is released after dragging.
   *
   * @param event the event that occurred
   */
  @Override
  public void mouseReleased(final MouseEvent event)
  {
    if ((Boolean)this.panel.settings.getProperty(strings) &&
        this.panel.dragging)
    {
      this.panel.dragRect = null;
      this.panel.dragging = false;
      this.panel.repaint();
    }
  }
}
