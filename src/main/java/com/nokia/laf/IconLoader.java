/*
 * Builds icons in two ways. Image icons are read through GraphicsUtil.loadImage and wrapped as UI
 * resources, while the others are PaintedIcon instances whose paintIcon draws a shape chosen by a
 * kind code. The factory methods fix each kind's size. A painted icon reads the component's
 * enabled state, selection and orientation at paint time, so one instance follows the component as
 * it changes. Every factory call returns a new icon.
 */
package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GraphicsUtil;

/**
 * The icons of the look and feel. Image icons are loaded relative to this
 * class; the others are drawn, in the colours of the {@link Palette}.
 */
public final class IconLoader {

    /**
     * These are the kind codes that paintIcon switches on. STATE_ON and STATE_OFF have no case of
     * their own and fall through to the default dot.
     */
    private static final int DOCUMENT = 0, FOLDER = 1, HANDLE = 2, CHECK_BOX = 3, RADIO = 4, PRESSED = 5,
            MENU_ARROW = 6, CLOSE = 7, EXPANDED = 8, COLLAPSED = 9, UP = 10, DOWN = 11, THUMB = 12,
            VERTICAL_THUMB = 13, STATE_ON = 14, STATE_OFF = 15;

    private IconLoader() {
    }

    public static Icon defaultIcon() {
        return new PaintedIcon(DOCUMENT, 16, 16);
    }

    public static Icon fileChooserIcon() {
        return new PaintedIcon(FOLDER, 16, 16);
    }

    public static Icon leafIcon() {
        // Uses the same page drawing as defaultIcon.
        return new PaintedIcon(DOCUMENT, 16, 16);
    }

    public static Icon handleIcon() {
        // A narrow 6 by 14 grip made of dots.
        return new PaintedIcon(HANDLE, 6, 14);
    }

    public static Icon checkBoxIcon() {
        return new PaintedIcon(CHECK_BOX, 16, 16);
    }

    public static Icon radioButtonIcon() {
        return new PaintedIcon(RADIO, 16, 16);
    }

    public static Icon pressedIcon() {
        return new PaintedIcon(PRESSED, 16, 16);
    }

    public static Icon menuArrowIcon() {
        return new PaintedIcon(MENU_ARROW, 8, 8);
    }

    public static Icon closeIcon() {
        return new PaintedIcon(CLOSE, 12, 12);
    }

    public static Icon expandedIcon() {
        return new PaintedIcon(EXPANDED, 9, 9);
    }

    public static Icon collapsedIcon() {
        return new PaintedIcon(COLLAPSED, 9, 9);
    }

    public static Icon upArrowIcon() {
        return new PaintedIcon(UP, 9, 5);
    }

    public static Icon downArrowIcon() {
        return new PaintedIcon(DOWN, 9, 5);
    }

    public static Icon sliderThumbIcon() {
        return new PaintedIcon(THUMB, 13, 18);
    }

    public static Icon verticalSliderThumbIcon() {
        return new PaintedIcon(VERTICAL_THUMB, 18, 13);
    }

    /** The status mark: a filled dot when on, a ring when off. */
    public static Object stateIcon(boolean on) {
        return new PaintedIcon(on ? STATE_ON : STATE_OFF, 10, 10);
    }

    /** The default icon as an image, e.g. for window icons. */
    public static Image defaultImage() {
        Icon icon = defaultIcon();
        // The ARGB type keeps every pixel the icon does not paint transparent.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        // A null component makes the painted icon use its enabled, unselected, left-to-right look.
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    /** The first of the named resources that holds an image, or null if none does. */
    public static Icon load(String... names) {
        // Names are tried in order and the first that loads wins. With no names, or with none that
        // load, the result is null.
        for (String name : names) {
            Image image = GraphicsUtil.loadImage(name);
            if (image != null) {
                // Wrapping the icon as an IconUIResource marks it as set by the look and feel, so
                // Swing replaces it when the look and feel changes instead of keeping it as a user
                // value.
                return new IconUIResource(new ImageIcon(image));
            }
        }
        return null;
    }

    /** The named images painted one over the other, e.g. a base image and its badges. */
    public static Icon compositeIcon(String base, String first, String second, String third) {
        final List<Image> layers = new ArrayList<Image>();
        int w = 0, h = 0;
        // Images are loaded once here, not on each paint. A name that loads to null is skipped, so
        // its layer is simply left out.
        for (String name : new String[] { base, first, second, third }) {
            Image image = GraphicsUtil.loadImage(name);
            if (image != null) {
                layers.add(image);
                // The icon is as big as its largest layer. A 16 by 16 base with an 8 by 8 badge
                // gives a 16 by 16 icon; if nothing loads, the icon is 0 by 0 and paints nothing.
                w = Math.max(w, image.getWidth(null));
                h = Math.max(h, image.getHeight(null));
            }
        }
        // These final copies exist because the anonymous icon below captures them.
        final int width = w, height = h;
        return new IconUIResource(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                for (Image image : layers) {
                    // All layers are drawn at the same origin in list order, so later layers cover
                    // earlier ones and smaller layers sit in the top-left corner.
                    g.drawImage(image, x, y, c);
                }
            }

            public int getIconWidth() {
                return width;
            }

            public int getIconHeight() {
                return height;
            }
        });
    }

    /**
     * One icon of a fixed kind and size. All coordinates below are relative to its top-left corner
     * after the translate.
     */
    private static final class PaintedIcon implements Icon, UIResource {
        private final int kind, width, height;

        PaintedIcon(int kind, int width, int height) {
            this.kind = kind;
            this.width = width;
            this.height = height;
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Works on a copy of the graphics so that the translate, antialiasing and strokes set
            // here do not leak to the caller; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A null component, as passed from defaultImage, counts as enabled, unselected and
            // left to right.
            boolean enabled = c == null || c.isEnabled();
            boolean selected = c instanceof AbstractButton && ((AbstractButton) c).isSelected();
            Color ink = enabled ? Palette.foreground : Palette.disabledForeground;
            int w = width, h = height;
            switch (kind) {
            case DOCUMENT:
                GeneralPath page = new GeneralPath();
                // For 16 by 16, the page runs from (2,0) to (10,0), cuts the corner to (14,4) and
                // goes down to (14,15). The two lines after the outline draw the folded corner at
                // x 10.
                page.moveTo(2, 0);
                page.lineTo(w - 6, 0);
                page.lineTo(w - 2, 4);
                page.lineTo(w - 2, h - 1);
                page.lineTo(2, h - 1);
                page.closePath();
                g2.setColor(Palette.fieldBackground);
                g2.fill(page);
                g2.setColor(ink);
                g2.draw(page);
                g2.drawLine(w - 6, 0, w - 6, 4);
                g2.drawLine(w - 6, 4, w - 2, 4);
                break;
            case FOLDER:
                g2.setColor(Palette.warningColor);
                // For 16 by 16, the body is 15 by 11 starting at y 3, and the 7-wide tab from y 1
                // overlaps its top edge. Only the body gets an outline.
                g2.fillRoundRect(0, 3, w - 1, h - 5, 3, 3);
                g2.fillRect(0, 1, w / 2 - 1, 4);
                g2.setColor(ink);
                g2.drawRoundRect(0, 3, w - 1, h - 5, 3, 3);
                break;
            case HANDLE:
                g2.setColor(Palette.border);
                // For the 6 by 14 handle, dy takes the values 1, 5 and 9. Dots go at x 1 on those
                // rows and at x 3 two rows lower, which gives a staggered grip.
                for (int dy = 1; dy < h - 1; dy += 4) {
                    g2.fillRect(1, dy, 2, 2);
                    g2.fillRect(w - 3, dy + 2, 2, 2);
                }
                break;
            case CHECK_BOX:
            case PRESSED:
                // PRESSED shares the check box drawing and changes only the fill, to the rollover
                // colour.
                g2.setColor(kind == PRESSED ? Palette.getRolloverColor() : Palette.fieldBackground);
                g2.fillRoundRect(1, 1, w - 3, h - 3, 4, 4);
                g2.setColor(enabled ? Palette.border : Palette.disabledBorderColor());
                g2.drawRoundRect(1, 1, w - 3, h - 3, 4, 4);
                if (selected) {
                    g2.setColor(enabled ? Palette.themeColor() : ink);
                    g2.setStroke(new BasicStroke(2f));
                    // The check mark's points are fixed for the 16 by 16 box and are not scaled to
                    // w and h.
                    g2.drawPolyline(new int[] { 4, 7, 12 }, new int[] { 8, 11, 4 }, 3);
                }
                break;
            case RADIO:
                g2.setColor(Palette.fieldBackground);
                g2.fillOval(1, 1, w - 3, h - 3);
                g2.setColor(enabled ? Palette.border : Palette.disabledBorderColor());
                g2.drawOval(1, 1, w - 3, h - 3);
                if (selected) {
                    g2.setColor(enabled ? Palette.themeColor() : ink);
                    // For 16 by 16, the dot spans 5 to 11 in both directions, which centres it in
                    // the ring.
                    g2.fillOval(w / 2 - 3, h / 2 - 3, 6, 6);
                }
                break;
            case MENU_ARROW:
            case COLLAPSED:
                // In right-to-left components the arrow is mirrored to point left. For 8 by 8 in
                // left-to-right, the points are (1,0), (7,4) and (1,7).
                boolean ltr = c == null || c.getComponentOrientation().isLeftToRight();
                g2.setColor(ink);
                g2.fillPolygon(ltr ? new int[] { 1, w - 1, 1 } : new int[] { w - 1, 1, w - 1 },
                        new int[] { 0, h / 2, h - 1 }, 3);
                break;
            case EXPANDED:
            case DOWN:
                g2.setColor(ink);
                // DOWN, at 9 by 5, has its base on row 0, giving (0,0), (8,0) and (4,4). EXPANDED,
                // at 9 by 9, starts one row lower at (0,1) and (8,1), with its tip at (4,8).
                g2.fillPolygon(new int[] { 0, w - 1, w / 2 }, new int[] { kind == DOWN ? 0 : 1, kind == DOWN ? 0 : 1, h - 1 }, 3);
                break;
            case UP:
                g2.setColor(ink);
                // For 9 by 5, the tip is at (4,0) and the base lies on row 4.
                g2.fillPolygon(new int[] { 0, w / 2, w - 1 }, new int[] { h - 1, 0, h - 1 }, 3);
                break;
            case CLOSE:
                g2.setColor(ink);
                g2.setStroke(new BasicStroke(2f));
                // For 12 by 12, the cross runs from (2,2) to (9,9) and from (9,2) to (2,9), drawn
                // with a 2-pixel stroke.
                g2.drawLine(2, 2, w - 3, h - 3);
                g2.drawLine(w - 3, 2, 2, h - 3);
                break;
            case THUMB:
            case VERTICAL_THUMB:
                // Horizontal and vertical thumbs differ only in the width and height passed in: 13
                // by 18 against 18 by 13.
                g2.setColor(enabled ? Palette.highlight : Palette.control);
                g2.fillRoundRect(0, 0, w - 1, h - 1, 6, 6);
                g2.setColor(enabled ? Palette.themeColor() : Palette.disabledBorderColor());
                g2.drawRoundRect(0, 0, w - 1, h - 1, 6, 6);
                break;
            default:
                // Reached by STATE_ON and STATE_OFF. For 10 by 10 it is an ellipse at (1,1), 7 by
                // 7, filled when on and outlined when off.
                Ellipse2D dot = new Ellipse2D.Float(1, 1, w - 3, h - 3);
                g2.setColor(Palette.themeColor());
                if (kind == STATE_ON) {
                    g2.fill(dot);
                } else {
                    g2.draw(dot);
                }
                break;
            }
            g2.dispose();
        }
    }
}
