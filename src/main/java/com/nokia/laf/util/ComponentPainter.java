/*
 * Paints component areas by turning each request into one call to GraphicsUtil.fill, with a shape,
 * a colour array, a direction flag (true runs the gradient top to bottom, false left to right) and
 * a flag that picks filling or outlining. Colours come from one of three places: the UIManager
 * entry under a key (colorsFor), a two-step shade of the component background for a nesting layer
 * (layerColors), or an array passed in. Most public methods are aliases that end in
 * fillGradientForKey or fillAntialiased. fillAntialiased switches antialiasing on just for the one
 * fill and then puts the old hint back. The layer-based backgrounds call fill directly and so are
 * painted without changing the hint.
 */
package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;

import com.nokia.laf.Palette;

/**
 * Paints component backgrounds, bars and shapes in the colours the look and
 * feel keeps under a key: a Color[] is a gradient, a Color a plain fill.
 */
public final class ComponentPainter {

    private ComponentPainter() {
    }

    /** The colours under the key, or the component's background when the key holds none. */
    private static Color[] colorsFor(Component c, String key) {
        // Any other value, including none, falls back to the component background. A single Color
        // becomes a one-element array, which GraphicsUtil.fill paints as a solid colour instead of
        // a gradient.
        Object value = UIManager.get(key);
        if (value instanceof Color[]) {
            return (Color[]) value;
        }
        return new Color[] { value instanceof Color ? (Color) value : c.getBackground() };
    }

    /** The background of a layer: each layer is a shade darker than the one below. */
    private static Color[] layerColors(Component c, int layer) {
        Color bg = c.getBackground();
        // The gradient runs from 6 levels lighter than the base down to the base. For a background
        // of (200,200,200) on layer 2 the base is 188, so the fill goes from 194 at the top to 188
        // at the bottom. adjustColor clamps each channel, so very dark or very light backgrounds
        // flatten out at 0 or 255.
        Color base = GraphicsUtil.adjustColor(bg, -6 * layer);
        return new Color[] { GraphicsUtil.adjustColor(base, 6), base };
    }

    public static void paintBackground(Component c, Graphics g) {
        paintBackground(c, g, 0);
    }

    /** Fills the component with its background, shaded for the layer it lies on. */
    public static void paintBackground(Component c, Graphics g, int layer) {
        // The full component bounds are filled from its own origin. Antialiasing is not touched,
        // since a plain rectangle needs none.
        GraphicsUtil.fill(g, layerColors(c, layer), new Rectangle(0, 0, c.getWidth(), c.getHeight()), true, true);
    }

    public static void paintLayer(JComponent c, Graphics g, int layer) {
        paintBackground(c, g, layer);
    }

    public static void paint(JComponent c, Graphics g) {
        paintBackground(c, g);
    }

    public static void paintBackground(JComponent c, Graphics g, Shape shape) {
        GraphicsUtil.fill(g, layerColors(c, 0), shape, true, true);
    }

    public static void paintViewportBackground(JViewport viewport, Graphics2D g, Shape shape, int layer) {
        Component view = viewport.getView();
        // The view's background is used when there is a view, so the viewport's visible area
        // matches the component it scrolls. An empty viewport uses its own background.
        GraphicsUtil.fill(g, layerColors(view != null ? view : viewport, layer), shape, true, true);
    }

    public static void fillBackground(Component c, Graphics g, Rectangle r) {
        g.setColor(c.getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    public static void fillShape(JComponent c, Graphics g, Shape shape) {
        paintBackground(c, g, shape);
    }

    // ---- by key

    public static void fillGradientForKey(JComponent c, Graphics g, String key, Shape shape) {
        fillGradient(c, g, colorsFor(c, key), shape);
    }

    public static void paint(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
        fillGradientForKey(c, g, key, new Rectangle(x, y, w, h));
    }

    public static void paintShape(JComponent c, Graphics g, String key, Shape shape) {
        fillGradientForKey(c, g, key, shape);
    }

    public static void fillShape(JComponent c, Graphics g, String key, Shape shape) {
        fillGradientForKey(c, g, key, shape);
    }

    public static void paintBackground(JComponent c, Graphics g, String key, Shape shape) {
        fillGradientForKey(c, g, key, shape);
    }

    public static void paintComponent(JComponent c, Graphics g, String key, Shape shape) {
        fillGradientForKey(c, g, key, shape);
    }

    public static void paintSkin(JScrollPane c, Graphics g, String key, Shape shape) {
        drawShape(c, g, key, shape);
    }

    public static void paintVerticalGradient(JComponent c, Graphics g, String key, Shape shape) {
        fillGradientForKey(c, g, key, shape);
    }

    public static void paintHorizontalGradient(JComponent c, Graphics g, String key, Shape shape) {
        // Passing false makes the gradient run left to right, across a vertically laid out shape.
        GraphicsUtil.fill(g, colorsFor(c, key), shape, false, true);
    }

    /** The track of a vertical scroll bar: the gradient runs across it. */
    public static void paintVerticalTrackShape(JComponent c, Graphics g, String key, Shape shape) {
        paintHorizontalGradient(c, g, key, shape);
    }

    public static void paintHorizontalTrackShape(JComponent c, Graphics g, String key, Shape shape) {
        paintVerticalGradient(c, g, key, shape);
    }

    public static void paintVerticalFrame(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
        // Because fill is false, only the outline is drawn, with the gradient running left to
        // right. paintHorizontalFrame differs only in running it top to bottom.
        GraphicsUtil.fill(g, colorsFor(c, key), frame(x, y, w, h), false, false);
    }

    public static void paintHorizontalFrame(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
        GraphicsUtil.fill(g, colorsFor(c, key), frame(x, y, w, h), true, false);
    }

    private static Shape frame(int x, int y, int w, int h) {
        // The arc is capped by the smaller side so a small frame never gets corners larger than
        // itself. For example, a look-and-feel arc of 12 on an 8×30 frame gives 8. The width and
        // height are one pixel less so that the drawn outline stays inside w by h.
        int arc = Math.min(Palette.getArc(), Math.min(w, h));
        return new RoundRectangle2D.Float(x, y, w - 1, h - 1, arc, arc);
    }

    public static void drawShape(JComponent c, Graphics g, String key, Shape shape) {
        // The outline is drawn, not filled, with the key's colours running top to bottom. The
        // Graphics passed in must be a Graphics2D.
        drawColorGradientOutline(c, (Graphics2D) g, colorsFor(c, key), shape);
    }

    public static void drawGradientOutline(JComponent c, Graphics2D g, String key, Shape shape) {
        drawShape(c, g, key, shape);
    }

    // ---- by colours

    /** Fills the shape with the colours running top to bottom; nothing when there are none. */
    public static void fillGradient(JComponent c, Graphics g, Color[] colors, Shape shape) {
        fillAntialiased(g, colors, shape, true, true);
    }

    public static void paintGradient(JComponent c, Graphics g, Color[] colors, Shape shape) {
        fillGradient(c, g, colors, shape);
    }

    public static void paintGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
        fillGradient(c, g, colors, new Rectangle(x, y, w, h));
    }

    public static void paintBackground(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
        paintGradient(c, g, colors, x, y, w, h);
    }

    public static void paintShapeGradient(JComponent c, Graphics g, Color[] colors, Shape shape) {
        fillGradient(c, g, colors, shape);
    }

    public static void drawColorGradientOutline(JComponent c, Graphics2D g, Color[] colors, Shape shape) {
        fillAntialiased(g, colors, shape, true, false);
    }

    /** The thumb of a vertical scroll bar: the gradient runs across it. */
    public static void paintVerticalThumbShape(JComponent c, Graphics g, Color[] colors, Shape shape) {
        // false turns the gradient sideways, so it runs across a vertical thumb. The horizontal
        // thumb keeps the default top-to-bottom direction.
        fillAntialiased(g, colors, shape, false, true);
    }

    public static void paintHorizontalThumbShape(JComponent c, Graphics g, Color[] colors, Shape shape) {
        fillGradient(c, g, colors, shape);
    }

    /**
     * Fills the bar of a progress bar with the colours under the key, across the
     * bar's direction; rounded bars get the look and feel's corners.
     */
    public static void paintBar(JProgressBar bar, Graphics g, String key, boolean rounded, boolean leftToRight,
            boolean vertical, int x, int y, int w, int h) {
        // An empty or negative bar, for example at value zero, paints nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        // For a bar 200×6 whose corner radius is 5, the arc is min(10, 6) = 6, which makes the
        // ends fully round. A square-cornered bar uses arc 0.
        int arc = rounded ? Math.min(2 * Palette.getCornerRadius(bar), Math.min(w, h)) : 0;
        Shape shape = new RoundRectangle2D.Float(x, y, w, h, arc, arc);
        fillAntialiased(g, colorsFor(bar, key), shape, !vertical, true);
    }

    private static void fillAntialiased(Graphics g, Color[] colors, Shape shape, boolean vertical, boolean fill) {
        Object aa = GraphicsUtil.enableAntialiasing(g);
        GraphicsUtil.fill(g, colors, shape, vertical, fill);
        GraphicsUtil.restoreAntialiasing(g, aa);
    }
}
