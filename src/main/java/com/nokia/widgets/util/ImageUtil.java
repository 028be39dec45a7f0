package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Image conversions.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** Paints the icon into a new translucent image of the icon's size (at least 1x1). */
    public static Image toImage(Component c, Icon icon) {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()),
                Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(c, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }
}
