/*
 * Draws a source image or icon at a fixed width and height. The scaled image is made on the first
 * successful paint and reused afterwards. An Icon source is rendered to an image using the
 * component of that first paint. After that, both images are kept, so later changes to the source
 * or the component do not show. The reported size is always the constructor's, whether anything
 * paints or not.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.util.ImageUtil;

/**
 * An image or icon drawn at a fixed size. The hints are the {@link Image} scaling hints
 * ({@link Image#SCALE_DEFAULT} is 0; SCALE_SMOOTH scales bicubically). A missing source leaves the
 * space empty.
 */
public class ScaledIcon implements Icon, UIResource {

    private final int width;
    private final int height;
    /**
     * This is a bitmask of Image.SCALE_* flags, tested in scale().
     */
    private final int hints;
    private Image image;
    private final Icon icon;
    /**
     * Stays null until a paint succeeds.
     */
    private Image scaled;

    public ScaledIcon(int width, int height, Image image, int hints) {
        this.width = width;
        this.height = height;
        this.image = image;
        this.icon = null;
        this.hints = hints;
    }

    public ScaledIcon(int width, int height, Icon icon, int hints) {
        this.width = width;
        this.height = height;
        this.image = null;
        this.icon = icon;
        this.hints = hints;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (scaled == null) {
            // The conversion waits until the first paint, because it needs the component.
            if (image == null && icon != null) {
                image = ImageUtil.toImage(c, icon);
            }
            // Returns without caching anything, so every later paint tries again.
            if (image == null) {
                return;
            }
            // Wrapping the image in ImageIcon makes it wait for the image to load, so scale()
            // draws complete pixels.
            scaled = scale(new ImageIcon(image).getImage());
        }
        g.drawImage(scaled, x, y, c);
    }

    /** Draws the loaded source into an image of the icon's size, smoothly when the hints ask. */
    private Image scale(Image source) {
        // Clamped to 1 because BufferedImage rejects sizes of zero or below; drawImage with a zero
        // width then draws nothing.
        BufferedImage target = new BufferedImage(Math.max(1, width), Math.max(1, height),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = target.createGraphics();
        try {
            // SCALE_SMOOTH or SCALE_AREA_AVERAGING selects bicubic interpolation; SCALE_DEFAULT,
            // SCALE_FAST and SCALE_REPLICATE select bilinear. IconScaler passes SCALE_SMOOTH, so
            // its icons are scaled bicubically.
            boolean smooth = (hints & (Image.SCALE_SMOOTH | Image.SCALE_AREA_AVERAGING)) != 0;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth
                    ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
                    : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(source, 0, 0, width, height, null);
        } finally {
            g2.dispose();
        }
        return target;
    }
}
