package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import com.nokia.widgets.util.IconFactory;
import com.nokia.widgets.util.ImageUtil;

/**
 * An icon painted in a colour that can be changed. It wraps another icon, whose visible pixels take
 * the colour, or, made with a size alone, draws a close cross. The overlay colour, when set, takes
 * the place of the colour (e.g. white on a coloured title bar); with neither set the wrapped icon
 * keeps its own colours and the cross takes the component's foreground.
 */
public class TintableIcon implements Icon {

    private final Icon icon;
    private final int size;
    private Color color;
    private Color overlayColor;
    private Color cachedColor;
    private ImageIcon cached;

    public TintableIcon(Icon icon) {
        this.icon = icon;
        this.size = 0;
    }

    public TintableIcon(int size) {
        this.icon = null;
        this.size = size;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void setOverlayColor(Color overlayColor) {
        this.overlayColor = overlayColor;
    }

    /** The colour the icon is painted in now, or null for its own colours. */
    private Color paintColor() {
        return overlayColor != null ? overlayColor : color;
    }

    public int getIconWidth() {
        return icon != null ? icon.getIconWidth() : size;
    }

    public int getIconHeight() {
        return icon != null ? icon.getIconHeight() : size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color tint = paintColor();
        if (icon == null) {
            paintCross(c, g, x, y, tint);
        } else if (tint == null) {
            icon.paintIcon(c, g, x, y);
        } else {
            if (cached == null || !tint.equals(cachedColor)) {
                JComponent jc = c instanceof JComponent ? (JComponent) c : null;
                cached = IconFactory.tint(jc, new ImageIcon(ImageUtil.toImage(c, icon)), tint);
                cachedColor = tint;
            }
            cached.paintIcon(c, g, x, y);
        }
    }

    private void paintCross(Component c, Graphics g, int x, int y, Color tint) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(tint != null ? tint : (c != null ? c.getForeground() : Color.BLACK));
            g2.setStroke(new BasicStroke(Math.max(1.5f, size / 8f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            int inset = Math.max(2, size / 4);
            g2.drawLine(x + inset, y + inset, x + size - inset - 1, y + size - inset - 1);
            g2.drawLine(x + size - inset - 1, y + inset, x + inset, y + size - inset - 1);
        } finally {
            g2.dispose();
        }
    }
}
