package com.nokia.widgets.chart.impl;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * What to do when there is a drag operation on the graph.
 */

class DragSelectionListener extends MouseMotionAdapter
{
  /**
   * This string is queried in the component settings to see whether what
   * this listener does should be done on drag.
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
          key = 26;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 39;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Creates a new drag selection listener for panel.
   * @param panel The panel to drag selection on.
   */
  DragSelectionListener(final ChartPanel panel)
  {
    this.panel = panel;
  }

  /**
   * The panel.
   */
  final ChartPanel panel;

  /**
   * React to the panel being dragged by the user.
   * @param event the event to react to.
   */
  @Override
  public void mouseDragged(final MouseEvent event)
  {
    if ((Boolean)panel.settings.getProperty(strings))
    {
      panel.updateDrag(event);
      Rectangle r = this.panel.bounds.getRectangle();
      int tX = event.getX() < r.x + r.width ?
               event.getX() : r.x + r.width;
      int tY = event.getY() < r.y + r.height ?
               event.getY() : r.y + r.height;

      this.panel.dragRect = new Rectangle(this.panel.dragRect.x, this.panel.dragRect.y,
                                          tX - this.panel.dragRect.x, tY - this.panel.dragRect.y);
      this.panel.repaint();
    }
  }
}
