/*
 * Renders Swing components into ARGB images for the tests and tells whether any pixel was drawn.
 * Tests call paint, then pass its result to painted to check that a delegate drew something.
 */
package com.nokia.laf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/** Lays a component out at its preferred size (unless sized) and paints it into an image. */
public final class Paint {
    private Paint() {
    }

    public static BufferedImage paint(JComponent c) {
        // A width of 0 is taken to mean the component was never sized, so it gets its preferred
        // size; a component already sized keeps its size.
        if (c.getWidth() == 0) {
            c.setSize(c.getPreferredSize());
        }
        // doLayout positions the children before painting, since the component is not inside a
        // shown window.
        c.doLayout();
        // Math.max(1, ...) keeps the image at least 1x1, because BufferedImage rejects zero
        // dimensions.
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    public static boolean painted(BufferedImage img) {
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                // The top 8 bits are alpha, and the unsigned shift keeps the result non-negative.
                // A new image starts fully transparent, so any non-zero alpha means something was
                // painted.
                if ((img.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
