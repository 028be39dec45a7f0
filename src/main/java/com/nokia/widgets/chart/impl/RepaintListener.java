package com.nokia.widgets.chart.impl;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * When the graph is shown or resized, repaint it.
 */

class RepaintListener extends ComponentAdapter
{
  /**
   * Creates a new listener that repaints the given panel.
   * @param panel The panel to repaint.
   */
  RepaintListener(final ChartPanel panel)
  {
    this.panel = panel;
  }

  /**
   * The panel.
   */
  final ChartPanel panel;

  /**
   * Called whenever the component is resized.
   * @param e the event that has occurred.
   */
  @Override
  public void componentResized(final ComponentEvent e)
  {
    panel.repaint();
  }

  /**
   * Called whenever the component is shown.
   *
   * @param e the event that has occurred
   */
  @Override
  public void componentShown(final ComponentEvent e)
  {
    panel.repaint();
  }

}
