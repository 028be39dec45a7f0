/*
 * Draws a separator along the bottom edge, in a 2-pixel bottom inset with no inset on the other
 * sides.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints a separator line along the bottom edge of the component.
 */
public class SeparatorBorder extends InsetBorder {

    public SeparatorBorder() {
        super(0, 0, 2, 0);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        // The line starts 2 pixels above the bottom, so for height 20 it is placed at y + 18 and
        // lies inside the reserved inset.
        GraphicsUtil.paintSeparator((Graphics2D) g, x, y + height - 2, width);
        g.setColor(oldColor);
    }
}
