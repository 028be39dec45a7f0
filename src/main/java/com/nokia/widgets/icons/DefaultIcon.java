/*
 * Paints a 7 px dot: a filled oval in HighlightColors.dark() with an outline in
 * HighlightColors.outline(). Both colours are read on every paint, and the icon keeps no state.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.util.HighlightColors;

/**
 * The marker shown beside a value that differs from its original: a small filled dot with an
 * outline, in the highlight colours.
 */
public class DefaultIcon implements Icon, UIResource {

    private static final int SIZE = 7;

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(HighlightColors.dark());
            // drawOval covers width + 1 by height + 1 pixels, so 6 keeps the outline inside the 7
            // px box.
            g2.fillOval(x, y, SIZE - 1, SIZE - 1);
            g2.setColor(HighlightColors.outline());
            g2.drawOval(x, y, SIZE - 1, SIZE - 1);
        } finally {
            g2.dispose();
        }
    }
}
