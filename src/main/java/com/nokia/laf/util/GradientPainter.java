/*
 * Fills a shape through ComponentPainter.fillGradientForKey, so the key's colours run top to
 * bottom and are antialiased, falling back to the component background.
 */
package com.nokia.laf.util;

import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Fills a shape with the gradient the look and feel keeps under a key.
 */
public final class GradientPainter {

    private GradientPainter() {
    }

    public static void paint(JComponent c, Graphics2D g, String key, Shape shape) {
        ComponentPainter.fillGradientForKey(c, g, key, shape);
    }
}
