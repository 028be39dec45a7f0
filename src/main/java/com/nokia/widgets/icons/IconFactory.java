/*
 * Draws vector icons into ARGB images through draw, which sets the rendering hints and then runs a
 * painter callback. cached stores those images under a string naming the kind and size. The first
 * request draws an image, and later requests return the same ImageIcon instance, which every
 * caller then shares. statusIcon designs each symbol on a 16-unit grid and scales it to the
 * requested side. The same shapes therefore serve the 16 px getters here, the 10 px decoration and
 * the 32 px option pane icons in Icons. The remaining methods wrap, grey or convert icons for
 * components.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.IconUIResource;

import com.nokia.widgets.util.ImageUtil;

/**
 * The drawn icons of the widgets: message and status symbols, page orientations, the filter
 * funnel and the busy indicator. Icons are drawn once per size and shared.
 */
public final class IconFactory {

    /**
     * The type number becomes part of the cache key. Any value not matched in statusIcon paints
     * the INFO symbol through its default branch.
     */
    static final int INFO = 0;
    static final int WARNING = 1;
    static final int ERROR = 2;
    static final int QUESTION = 3;
    static final int NONE = 4;
    static final int NO_REPLY = 5;
    static final int CANCELLED = 6;

    private static final Color BLUE = new Color(33, 113, 200);
    private static final Color ORANGE = new Color(255, 164, 39);
    private static final Color ORANGE_EDGE = new Color(204, 112, 0);
    private static final Color RED = new Color(210, 40, 40);
    private static final Color GREY = new Color(140, 140, 140);
    private static final Color DARK = new Color(70, 70, 70);

    /**
     * Read and written only inside the synchronized cached method. Nothing in this class removes
     * entries.
     */
    private static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();

    private IconFactory() {
    }

    /** An image icon of the given size painted by the painter, with antialiasing on. */
    static ImageIcon draw(int width, int height, Consumer<Graphics2D> painter) {
        // ARGB leaves every pixel the painter does not touch transparent.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Pure stroke control keeps strokes at their fractional coordinates instead of
            // snapping them to pixels, which the half-unit offsets below depend on.
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            painter.accept(g);
        } finally {
            g.dispose();
        }
        return new ImageIcon(image);
    }

    /**
     * The lookup, the drawing and the insert all happen under one lock. Two threads can therefore
     * never both miss and draw the same key, and the HashMap is never changed concurrently.
     */
    private static synchronized ImageIcon cached(String key, int w, int h, Consumer<Graphics2D> painter) {
        ImageIcon icon = cache.get(key);
        if (icon == null) {
            icon = draw(w, h, painter);
            cache.put(key, icon);
        }
        return icon;
    }

    /** A status symbol (one of the type constants) drawn in a square of the given side. */
    static ImageIcon statusIcon(final int type, final int size) {
        // Example: a 16 px warning uses the key "status1/16" and u = 1. At 32 px, u = 2 doubles
        // every coordinate and stroke width.
        return cached("status" + type + "/" + size, size, size, g -> {
            float u = size / 16f;
            g.scale(u, u);
            // The circle spans 0.5 to 15.5, half a unit inside the 16-unit square. The round 1.8
            // stroke set next serves the line marks of ERROR and QUESTION.
            Ellipse2D circle = new Ellipse2D.Float(0.5f, 0.5f, 15, 15);
            g.setStroke(new BasicStroke(1.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            switch (type) {
                case WARNING: {
                    Path2D triangle = new Path2D.Float();
                    triangle.moveTo(8, 0.8f);
                    triangle.lineTo(15.4f, 14.8f);
                    triangle.lineTo(0.6f, 14.8f);
                    triangle.closePath();
                    g.setColor(ORANGE);
                    g.fill(triangle);
                    // The triangle edge uses a thinner 1-unit stroke; the bar and dot below are
                    // fills, so they ignore it.
                    g.setStroke(new BasicStroke(1f));
                    g.setColor(ORANGE_EDGE);
                    g.draw(triangle);
                    g.setColor(Color.BLACK);
                    g.fill(new java.awt.geom.RoundRectangle2D.Float(7.1f, 5f, 1.8f, 5.2f, 1.2f, 1.2f));
                    g.fill(new Ellipse2D.Float(7, 11.3f, 2, 2));
                    break;
                }
                case ERROR:
                    g.setColor(RED);
                    g.fill(circle);
                    g.setColor(Color.WHITE);
                    // This white cross inside the circle uses the round 1.8 stroke set above.
                    g.draw(new java.awt.geom.Line2D.Float(5, 5, 11, 11));
                    g.draw(new java.awt.geom.Line2D.Float(11, 5, 5, 11));
                    break;
                case QUESTION:
                    g.setColor(BLUE);
                    g.fill(circle);
                    g.setColor(Color.WHITE);
                    // The arc starts at 160 degrees and sweeps -250 degrees, clockwise, to form
                    // the hook. The short line and the dot below complete the question mark.
                    g.draw(new Arc2D.Float(5.4f, 3.3f, 5.2f, 5.2f, 160, -250, Arc2D.OPEN));
                    g.draw(new java.awt.geom.Line2D.Float(8, 8.5f, 8, 9.6f));
                    g.fill(new Ellipse2D.Float(7, 11.2f, 2, 2));
                    break;
                case NONE:
                    // Draws only a ring, inset to 1.5 so its 1.2 stroke stays within the grid.
                    g.setStroke(new BasicStroke(1.2f));
                    g.setColor(GREY);
                    g.draw(new Ellipse2D.Float(1.5f, 1.5f, 13, 13));
                    break;
                case NO_REPLY:
                    g.setColor(GREY);
                    g.fill(circle);
                    g.setColor(Color.WHITE);
                    for (int i = 0; i < 3; i++) {
                        // Places three dots at x 3.5, 7 and 10.5, each 2 units wide, on the
                        // circle's middle row.
                        g.fill(new Ellipse2D.Float(3.5f + i * 3.5f, 7, 2, 2));
                    }
                    break;
                case CANCELLED:
                    g.setColor(GREY);
                    g.fill(circle);
                    g.setColor(Color.WHITE);
                    g.draw(new java.awt.geom.Line2D.Float(4.5f, 8, 11.5f, 8));
                    break;
                // Also taken for INFO and for any unknown type: a dot above a bar.
                default:
                    g.setColor(BLUE);
                    g.fill(circle);
                    g.setColor(Color.WHITE);
                    g.fill(new Ellipse2D.Float(7, 3.2f, 2, 2));
                    g.fill(new java.awt.geom.RoundRectangle2D.Float(7.1f, 6.5f, 1.8f, 6.3f, 1.2f, 1.2f));
                    break;
            }
        });
    }

    // ---- dialog and message symbols (16 px)

    public static ImageIcon getInfoIcon() {
        // These getters share cache entries with any other call that uses the same type and size.
        return statusIcon(INFO, 16);
    }

    public static ImageIcon getWarningIcon() {
        return statusIcon(WARNING, 16);
    }

    public static ImageIcon getErrorIcon() {
        return statusIcon(ERROR, 16);
    }

    public static ImageIcon getNoneIcon() {
        return statusIcon(NONE, 16);
    }

    public static ImageIcon getNoReplyIcon() {
        return statusIcon(NO_REPLY, 16);
    }

    public static ImageIcon getCancelledIcon() {
        return statusIcon(CANCELLED, 16);
    }

    /** The symbol of warning dialogs. */
    public static Icon getPrimaryIcon() {
        // Returns the same cached instance as getWarningIcon, not a copy.
        return getWarningIcon();
    }

    /** The symbol of information dialogs. */
    public static Icon getSecondaryIcon() {
        return getInfoIcon();
    }

    /** The symbol of error dialogs. */
    public static Icon getTertiaryIcon() {
        return getErrorIcon();
    }

    /** {@link #getPrimaryIcon()} for the look and feel's defaults. */
    public static Icon primaryIcon() {
        // Wrapping the icon in IconUIResource marks it as a look and feel default. Swing's UI
        // delegates may then replace it when the look and feel changes, unlike an icon set
        // directly by the application.
        return new IconUIResource(getPrimaryIcon());
    }

    /** {@link #getSecondaryIcon()} for the look and feel's defaults. */
    public static Icon secondaryIcon() {
        return new IconUIResource(getSecondaryIcon());
    }

    /** The small error mark that decorates an input with an invalid value. */
    public static Icon getDecorationIcon() {
        // Reuses the error drawing, scaled by 10/16.
        return statusIcon(ERROR, 10);
    }

    /** The marker of a changed value. */
    public static Icon getDefaultIcon() {
        // Unlike the cached icons, this creates a new instance on each call.
        return new DefaultIcon();
    }

    /** The icon as the component shows it now: greyed while the component is disabled. */
    public static Icon createIcon(JComponent c, Icon icon) {
        return Icons.adjustForComponent(c, icon);
    }

    /** The icon as an image icon, as drawn for the component. */
    public static ImageIcon getIcon(JComponent c, Icon icon) {
        // An ImageIcon is returned as it is. Any other icon is rendered to an image for the
        // component.
        if (icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        }
        return new ImageIcon(ImageUtil.toImage(c, icon));
    }

    // ---- other symbols

    /** A funnel, marking a filtered column. */
    public static Icon getFilterIcon() {
        return cached("filter", 12, 12, g -> {
            Path2D funnel = new Path2D.Float();
            // The outline runs along the top edge, narrows to a spout 2 px wide, and ends the
            // spout on a slant from 10.5 to 11.5.
            funnel.moveTo(1, 2);
            funnel.lineTo(11, 2);
            funnel.lineTo(7, 6.5f);
            funnel.lineTo(7, 10.5f);
            funnel.lineTo(5, 11.5f);
            funnel.lineTo(5, 6.5f);
            funnel.closePath();
            g.setColor(DARK);
            g.fill(funnel);
        });
    }

    public static Icon getPortraitIcon() {
        // Both pages are centred in the 32 px square: 6 + 20 + 6 = 32 across for portrait, and 2 +
        // 28 + 2 = 32 across for landscape.
        return pageIcon("portrait", 6, 2, 20, 28);
    }

    public static Icon getLandscapeIcon() {
        return pageIcon("landscape", 2, 6, 28, 20);
    }

    /** A sheet of paper with a folded corner and lines of text, in a 32 px square. */
    private static Icon pageIcon(String key, final int x, final int y, final int w, final int h) {
        return cached(key, 32, 32, g -> {
            // fold is cut diagonally off the top right corner of the page.
            int fold = 6;
            Path2D page = new Path2D.Float();
            page.moveTo(x, y);
            page.lineTo(x + w - fold, y);
            page.lineTo(x + w, y + fold);
            page.lineTo(x + w, y + h);
            page.lineTo(x, y + h);
            page.closePath();
            g.setColor(Color.WHITE);
            g.fill(page);
            g.setColor(GREY);
            g.draw(page);
            // These two lines draw the inner edges of the folded corner.
            g.drawLine(x + w - fold, y, x + w - fold, y + fold);
            g.drawLine(x + w - fold, y + fold, x + w, y + fold);
            g.setColor(BLUE);
            // Text lines start 4 px below the fold, repeat every 4 px and stop 3 px above the
            // bottom. Portrait (y 2, h 28) gets lines at 12, 16, 20 and 24, because the loop needs
            // line < 27. Landscape (y 6, h 20) gets lines at 16 and 20.
            for (int line = y + fold + 4; line < y + h - 3; line += 4) {
                g.drawLine(x + 3, line, x + w - 4, line);
            }
        });
    }

    /** A busy indicator: eight dots in a ring, fading round the circle. */
    public static Icon getCompactProgressIcon() {
        return cached("progress", 16, 16, g -> {
            for (int i = 0; i < 8; i++) {
                // Dot i sits at i times 45 degrees, 5.5 px from the centre (8, 8). Screen y grows
                // downward, so the dots go clockwise. Alpha rises from 60 at i = 0 to 60 + 7 * 195
                // / 7 = 255 at i = 7; with integer division, i = 1 gives 87. The fade is drawn
                // once into the cached image.
                double angle = Math.PI * 2 * i / 8;
                float cx = 8 + (float) Math.cos(angle) * 5.5f;
                float cy = 8 + (float) Math.sin(angle) * 5.5f;
                g.setColor(new Color(DARK.getRed(), DARK.getGreen(), DARK.getBlue(), 60 + i * 195 / 7));
                g.fill(new Ellipse2D.Float(cx - 1.5f, cy - 1.5f, 3, 3));
            }
        });
    }
}
