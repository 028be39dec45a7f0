/*
 * Computes a size whose longer side equals size while keeping the icon's aspect ratio, then wraps
 * the icon in a ScaledIcon with smooth scaling.
 */
package com.nokia.widgets.icons;

import javax.swing.Icon;

/**
 * Scales icons to a size, keeping their proportions.
 */
public final class IconScaler {

    private IconScaler() {
    }

    /** The icon drawn so that its longer side is {@code size} pixels; smooth scaling. */
    public static Icon scale(Icon icon, int size) {
        // A null or empty icon gets a size by size box; ScaledIcon paints nothing when it cannot
        // obtain an image.
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return new ScaledIcon(size, size, icon, java.awt.Image.SCALE_SMOOTH);
        }
        int longer = Math.max(icon.getIconWidth(), icon.getIconHeight());
        // Example: a 32 by 16 icon scaled to 16 has longer = 32, which gives w = 16 and h = 8.
        // Very thin icons keep at least 1 px.
        int w = Math.max(1, Math.round(icon.getIconWidth() * (float) size / longer));
        int h = Math.max(1, Math.round(icon.getIconHeight() * (float) size / longer));
        return new ScaledIcon(w, h, icon, java.awt.Image.SCALE_SMOOTH);
    }
}
