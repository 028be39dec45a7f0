/*
 * Gathers the static helpers that the text component borders call. Two tests choose how a
 * component is bordered. Thin pass-throughs reach GraphicsUtil for antialiasing, shapes, the
 * read-only decoration and icons. Only the border shape and the emphasis rings are computed here.
 * setAntialiasing returns an object that is handed back to restoreAntialiasing as old after
 * painting.
 */
package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.laf.Palette;

/**
 * Helpers of the text component borders; the shared work is done by {@link GraphicsUtil}.
 */
public final class LafUtils {

    private LafUtils() {
    }

    /** A disabled text component: it gets the plain, disabled border. */
    public static boolean isRelevantTextComponent(Component c) {
        // An enabled text component, or any component that is not a text component, gives false.
        return c instanceof JTextComponent && !c.isEnabled();
    }

    /** The editor inside a spinner or combo box: its owner paints the decorations. */
    public static boolean hasNoDecorations(JComponent c) {
        return c.getParent() instanceof JSpinner.DefaultEditor || c.getParent() instanceof JComboBox;
    }

    public static Object setAntialiasing(Graphics g) {
        return GraphicsUtil.enableAntialiasing(g);
    }

    public static void restoreAntialiasing(Graphics g, Object old) {
        GraphicsUtil.restoreAntialiasing(g, old);
    }

    public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int flatSide, boolean outline) {
        return GraphicsUtil.createRoundShape(c, x, y, w, h, arc, flatSide, outline);
    }

    /** The rounded outline of the component, widened by extraWidth and shortened by extraHeight. */
    public static RectangularShape createBorderShape(JComponent c, int extraWidth, int extraHeight) {
        int arc = Palette.getArcWidth(c);
        // Subtracting 1 keeps the outline inside the last pixel row and column. For example, a 100
        // by 30 component with extraWidth 2 and extraHeight 4 gives a 101 by 25 shape at the
        // origin, using the palette's arc as both arc width and height.
        return new RoundRectangle2D.Float(0, 0, c.getWidth() - 1 + extraWidth, c.getHeight() - 1 - extraHeight, arc, arc);
    }

    /**
     * Draws the outer colours as rings from the outline inwards, then the inner
     * colours as the rings inside them.
     */
    public static void paintEmphasis(Graphics2D g, Color[] outer, Color[] inner, int x, int y, int w, int h, int arc) {
        // ring counts every slot drawn so far, null colours included, so a null entry leaves an
        // empty ring. A null array is skipped without moving ring, so with outer null the inner
        // colours start at the outline.
        int ring = 0;
        for (Color[] colors : new Color[][] { outer, inner }) {
            if (colors == null) {
                continue;
            }
            for (Color color : colors) {
                if (color != null) {
                    g.setColor(color);
                    g.drawRoundRect(x + ring, y + ring, w - 2 * ring, h - 2 * ring, arc, arc);
                }
                ring++;
            }
        }
    }

    public static void paintReadOnlyDecoration(Graphics g, JComponent c, int dx, int dy) {
        GraphicsUtil.paintDecoration(g, c, dx, dy);
    }

    public static Icon loadIcon(String name) {
        return GraphicsUtil.loadIcon(name);
    }
}
