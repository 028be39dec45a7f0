/*
 * Fills a background with a vertical gradient through the colours, spaced evenly from top to
 * bottom. Inverse overrides stops to run the same colours bottom to top.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

/**
 * Paints a background as a top-to-bottom gradient through its colours. The
 * array is kept, not copied, so a change to it shows at the next paint.
 */
public class GradientPainter extends BackgroundPainter {

    protected final Color[] colors;

    public GradientPainter(Color[] colors) {
        // The first colour becomes the painter's plain Color value; an empty array fails here with
        // an index error.
        super(colors[0]);
        this.colors = colors;
    }

    /** The colours in painting order, top first. */
    protected Color[] stops() {
        return colors;
    }

    public void paint(Graphics g, JComponent c, int width, int height) {
        Color[] stops = stops();
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        // One colour, or a height of 0 or 1, gets a plain fill, since a gradient needs at least
        // two colours and a start point distinct from its end.
        if (stops.length == 1 || height <= 1) {
            g2.setColor(stops[0]);
        } else {
            float[] fractions = new float[stops.length];
            for (int i = 0; i < stops.length; i++) {
                // Spreads the stops evenly: three colours give fractions 0, 0.5 and 1.
                fractions[i] = (float) i / (stops.length - 1);
            }
            g2.setPaint(new LinearGradientPaint(0, 0, 0, height, fractions, stops));
        }
        g2.fillRect(0, 0, width, height);
        // setColor above also replaces the paint, so restoring the saved Paint undoes both
        // branches.
        g2.setPaint(old);
    }

    /** The same gradient running bottom to top. */
    public static class Inverse extends GradientPainter {

        public Inverse(Color[] colors) {
            super(colors);
        }

        protected Color[] stops() {
            // A new reversed array is built on every paint, so changes to colors show up here too.
            // For example, [A, B, C] is painted as [C, B, A].
            Color[] reversed = new Color[colors.length];
            for (int i = 0; i < colors.length; i++) {
                reversed[i] = colors[colors.length - 1 - i];
            }
            return reversed;
        }
    }
}
