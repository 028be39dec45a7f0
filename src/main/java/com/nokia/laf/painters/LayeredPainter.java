/*
 * Paints a background in two layers. paint first fills the whole area with the painter's own
 * colour, then calls paintLayer so a subclass can draw over that base.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints a background in layers: a base of the painter's colour, then the
 * layer of the subclass over it.
 */
public abstract class LayeredPainter extends BackgroundPainter {

    protected LayeredPainter(Color color) {
        super(color);
    }

    public void paint(Graphics g, JComponent c, int width, int height) {
        // The painter is itself a Color, so it sets its own main colour as the fill.
        g.setColor(this);
        g.fillRect(0, 0, width, height);
        paintLayer(g, c, width, height);
    }

    protected abstract void paintLayer(Graphics g, JComponent c, int width, int height);

    /** A base of the last colour with a gradient through the colours over its upper half. */
    public static class Gradient extends LayeredPainter {
        /**
         * Built from the same array as this painter; the gradient's last stop equals the base
         * colour, so its lower edge blends into the base.
         */
        private final GradientPainter gradient;

        public Gradient(Color[] colors) {
            super(colors[colors.length - 1]);
            this.gradient = new GradientPainter(colors);
        }

        protected void paintLayer(Graphics g, JComponent c, int width, int height) {
            // Covers the upper half, rounding up: a height of 5 gives (5 + 1) / 2 = 3 rows of
            // gradient and 2 rows of plain base.
            gradient.paint(g, c, width, (height + 1) / 2);
        }
    }
}
