/*
 * Paints a filled triangle as a three-point path around the centre of the icon's box. The size
 * queries and the painting share base() and isVertical(). The base therefore lies along one axis,
 * the depth along the other, and each reported side is at least width. setSize is the only mutable
 * state, and it changes both the reported size and the drawing. Any direction other than NORTH,
 * EAST or WEST paints as SOUTH.
 */
package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * A filled triangle pointing in a compass direction ({@link SwingConstants#NORTH}, EAST, SOUTH or
 * WEST). The arrow is {@code size} deep and {@code 2 * size - 1} wide at its base, centred in a box
 * of at least {@code width} on each side. A null colour paints in the component's foreground.
 */
public class ArrowIcon implements Icon, UIResource {

    private final int width;
    /**
     * Not final, because setSize can change it after construction.
     */
    private int size;
    private final Color color;
    private final int direction;

    public ArrowIcon(int width, int size, Color color) {
        this(width, size, color, SwingConstants.SOUTH);
    }

    public ArrowIcon(int width, int size, Color color, int direction) {
        this.width = width;
        this.size = size;
        this.color = color;
        this.direction = direction;
    }

    /** Sets the depth of the arrow. */
    public void setSize(int size) {
        this.size = size;
    }

    private boolean isVertical() {
        return direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
    }

    private int base() {
        // 2 * size - 1 keeps the base odd, so the apex sits on the middle column: size 4 gives 7.
        // Sizes of zero or below are clamped to 1.
        return Math.max(1, 2 * size - 1);
    }

    public int getIconWidth() {
        // Example: new ArrowIcon(8, 4, null) points SOUTH, so base 7 and depth 4 give width max(8,
        // 7) = 8 and height max(8, 4) = 8.
        return Math.max(width, isVertical() ? base() : size);
    }

    public int getIconHeight() {
        return Math.max(width, isVertical() ? size : base());
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy, so the hint and colour changes never leak into the caller's graphics;
        // the copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A null component, as when painting straight into an image, falls back to black.
            g2.setColor(color != null ? color : (c != null ? c.getForeground() : Color.BLACK));
            // Example for an 8 by 8 box at 0,0 with size 4: cx = cy = 4, half = 3.5 and depth = 2.
            // SOUTH runs the base from (0.5, 2) to (7.5, 2) and puts the apex at (4, 6).
            float cx = x + getIconWidth() / 2f;
            float cy = y + getIconHeight() / 2f;
            float half = base() / 2f;
            float depth = size / 2f;
            Path2D arrow = new Path2D.Float();
            switch (direction) {
                case SwingConstants.NORTH:
                    arrow.moveTo(cx - half, cy + depth);
                    arrow.lineTo(cx + half, cy + depth);
                    arrow.lineTo(cx, cy - depth);
                    break;
                case SwingConstants.EAST:
                    arrow.moveTo(cx - depth, cy - half);
                    arrow.lineTo(cx - depth, cy + half);
                    arrow.lineTo(cx + depth, cy);
                    break;
                case SwingConstants.WEST:
                    arrow.moveTo(cx + depth, cy - half);
                    arrow.lineTo(cx + depth, cy + half);
                    arrow.lineTo(cx - depth, cy);
                    break;
                // Covers SOUTH and every unlisted direction value.
                default:
                    arrow.moveTo(cx - half, cy - depth);
                    arrow.lineTo(cx + half, cy - depth);
                    arrow.lineTo(cx, cy + depth);
                    break;
            }
            arrow.closePath();
            g2.fill(arrow);
        } finally {
            g2.dispose();
        }
    }
}
