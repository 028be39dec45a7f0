package com.nokia.widgets.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Image work on icons: blank images, tinting, grey versions and arrow-marked variants.
 */
public final class IconFactory {

    private IconFactory() {
    }

    /** A blank translucent image, at least 1x1. */
    public static BufferedImage createImage(int width, int height) {
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    /** The icon with every visible pixel in the given colour, keeping its transparency. */
    public static ImageIcon tint(JComponent c, ImageIcon icon, Color color) {
        if (icon == null || color == null) {
            return icon;
        }
        return new ImageIcon(tintImage(c, icon, color));
    }

    static BufferedImage tintImage(Component c, Icon icon, Color color) {
        BufferedImage image = createImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(c, g, 0, 0);
            g.setComposite(AlphaComposite.SrcIn);
            g.setColor(color);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
        } finally {
            g.dispose();
        }
        return image;
    }

    /** A grey version of the icon, for labels that show their icon without colour. */
    public static Icon convertIcon(JLabel label, Icon icon) {
        return new ImageIcon(GrayFilter.createDisabledImage(ImageUtil.toImage(label, icon)));
    }

    /** The icon drawn in the label's text colour, so it follows selection and theme colours. */
    public static Icon adaptIcon(JLabel label, Icon icon) {
        Color color = label.getForeground();
        return color == null ? icon : new ImageIcon(tintImage(label, icon, color));
    }

    /** The icon with a small arrow pointing forward (right) at its lower right corner. */
    public static Image createForwardImage(Component c, Icon icon) {
        return createArrowImage(c, icon, true);
    }

    /** The icon with a small arrow pointing back (left) at its lower left corner. */
    public static Image createBackwardImage(Component c, Icon icon) {
        return createArrowImage(c, icon, false);
    }

    private static Image createArrowImage(Component c, Icon icon, boolean forward) {
        int w = icon.getIconWidth() + 5;
        int h = Math.max(icon.getIconHeight(), 8);
        BufferedImage image = createImage(w, h);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            icon.paintIcon(c, g, forward ? 0 : 5, (h - icon.getIconHeight()) / 2);
            Path2D arrow = new Path2D.Float();
            int tip = forward ? w : 0;
            int base = forward ? w - 5 : 5;
            arrow.moveTo(base, h - 7);
            arrow.lineTo(tip, h - 4);
            arrow.lineTo(base, h - 1);
            arrow.closePath();
            g.setColor(c != null ? c.getForeground() : Color.DARK_GRAY);
            g.fill(arrow);
        } finally {
            g.dispose();
        }
        return image;
    }
}
