/*
 * Builds a compound border: outside, a one pixel top line in the palette's line colour; inside, 16
 * pixels of empty space on the left and right.
 */
package com.nokia.widgets;

import com.nokia.laf.Palette;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders of coloured panels.
 */
public class ColorBorders
{
  /**
   * The border of a button panel at the foot of a dialog: a line above it and room around the buttons.
   */
  public static Border PanelBorders()
  {
    return BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder( 1, 0, 0, 0, Palette.getLineColor()),
      BorderFactory.createEmptyBorder( 0, 16, 0, 16));
  }
}
