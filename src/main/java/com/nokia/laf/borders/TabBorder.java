package com.nokia.laf.borders;

import com.nokia.laf.DefaultColors;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

/**
 * Paints the outline of a tab: rounded top corners, open at the bottom.
 */
public class TabBorder extends InsetBorder {

    /**
     * Corner arc in pixels; it also sets how far the shape is stretched below the clip.
     */
    private static final int arc = 8;

    public TabBorder() {
        super(2, 4, 0, 4);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        // The clip is saved because clipRect only narrows it. Without restoring it, everything
        // painted later with g would stay confined to this border.
        Shape oldClip = g.getClip();
        Object oldAntialias = GraphicsUtil.enableAntialiasing(g);
        g.setColor(c.isEnabled() ? DefaultColors.getBorderColor() : DefaultColors.getInactiveColor());
        // The bottom edge and its corners fall outside the clip, so the tab stays open below
        g.clipRect(x, y, width, height);
        // The height is stretched by the arc, so the lower rounded corners lie beneath the clip,
        // and the sides run straight down to the bottom.
        g.drawRoundRect(x, y, width - 1, height + arc, arc, arc);
        GraphicsUtil.restoreAntialiasing(g, oldAntialias);
        g.setClip(oldClip);
        g.setColor(oldColor);
    }
}
