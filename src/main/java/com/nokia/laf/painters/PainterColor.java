/*
 * Acts both as a background colour and as the painter of that background. Being a ColorUIResource,
 * it counts as a look-and-feel value, so Swing treats it as replaceable when the look and feel is
 * changed. Subclasses give the main colour to the constructor and implement paint; prepare turns
 * on antialiasing in the graphics passed in and leaves it set.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;

/**
 * A background colour that paints itself: set as a component's background, the
 * UI delegate calls {@link #prepare} and {@link #paint} instead of filling a
 * plain rectangle. As a Color it is the painter's main colour.
 */
public abstract class PainterColor extends ColorUIResource {

    protected PainterColor(Color color) {
        super(color);
    }

    /** Readies the graphics for painting: antialiasing on. */
    public void prepare(Graphics g, JComponent c) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /** Paints the background of c over the area (0, 0, width, height). */
    public abstract void paint(Graphics g, JComponent c, int width, int height);
}
