/*
 * Frames a cell with a one-pixel rectangle in the look and feel's focus colour, reserving one
 * pixel of inset on every side.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Focus frame of the lead cell: a one-pixel line in the focus colour.
 */
public class CellBorder extends InsetBorder {

    public CellBorder() {
        super(1);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(NokiaLookAndFeel.getFocusColor());
        // Width and height are cut by one so the right and bottom lines fall inside the area
        // rather than one pixel past it.
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(oldColor);
    }
}
