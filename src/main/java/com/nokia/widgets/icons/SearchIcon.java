/*
 * Paints a 12 px magnifier on a disposable copy of the graphics: a 7 px ring offset by 1 px, plus
 * a handle from the ring's lower right to the box corner. The colour is read on every paint, and
 * the icon keeps no state.
 */
package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A magnifier: a ring with a handle towards the lower right, in the component's foreground (dark
 * grey without a component).
 */
public class SearchIcon implements Icon {
    private static final int SIZE = 12;

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c != null ? c.getForeground() : Color.DARK_GRAY);
            g2.setStroke(new BasicStroke(1.5f));
            g2.drawOval(x + 1, y + 1, 7, 7);
            // The handle runs from (8, 8), where the ring's lower right edge lies, to (11, 11),
            // the last pixel of the box.
            g2.drawLine(x + 8, y + 8, x + SIZE - 1, y + SIZE - 1);
        } finally {
            g2.dispose();
        }
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}
