/*
 * Frames a tool bar with a line along its bottom edge. When the tool bar is floatable, it adds a
 * dotted grip at the leading edge. getBorderInsets widens the base insets (1, 2, 2, 2) by gripSize
 * on the grip's side, and paintBorder draws the dots inside that extra room. Both methods must
 * pick the same side from the same checks on orientation and component orientation.
 */
package com.nokia.laf.borders;

import com.nokia.laf.DefaultColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Tool bar frame: a line along the bottom, and a dotted grip at the leading edge
 * while the tool bar can be dragged off.
 */
public class ToolBarBorder extends InsetBorder {

    /**
     * Width of the extra inset reserved for the grip, in pixels.
     */
    private static final int gripSize = 8;

    public ToolBarBorder() {
        super(1, 2, 2, 2);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Passes a fresh Insets to the two-argument form, so both entry points get the grip
        // widening.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Starts from the insets the superclass writes into the given object, then adds the grip
        // on top of them.
        super.getBorderInsets(c, insets);
        if (isFloatable(c)) {
            // A vertical bar has its grip at the top. A horizontal bar has it on the left in
            // left-to-right orientation and on the right otherwise.
            if (((JToolBar) c).getOrientation() == SwingConstants.VERTICAL) {
                insets.top += gripSize;
            } else if (c.getComponentOrientation().isLeftToRight()) {
                insets.left += gripSize;
            } else {
                insets.right += gripSize;
            }
        }
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(DefaultColors.getBorderColor());
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

        if (isFloatable(c)) {
            g.setColor(DefaultColors.shadowColor);
            boolean vertical = ((JToolBar) c).getOrientation() == SwingConstants.VERTICAL;
            boolean leftToRight = c.getComponentOrientation().isLeftToRight();
            // For a horizontal left-to-right bar: gx = x + 3, gw = 8 - 4 = 4 and gh = height - 6.
            // The loops then place dots at columns x + 3 and x + 5 on every second row. In
            // right-to-left orientation, gx = x + width - 7, so the dots fall within the
            // right-hand inset.
            int gx = vertical || leftToRight ? x + 3 : x + width - gripSize + 1;
            int gy = y + 3;
            int gw = vertical ? width - 6 : gripSize - 4;
            int gh = vertical ? gripSize - 4 : height - 6;
            for (int i = 0; i < gw; i += 2) {
                for (int j = 0; j < gh; j += 2) {
                    g.fillRect(gx + i, gy + j, 1, 1);
                }
            }
        }
        g.setColor(oldColor);
    }

    /**
     * The instanceof check comes first, so the casts to JToolBar in this class only run on tool
     * bars.
     */
    private static boolean isFloatable(Component c) {
        return c instanceof JToolBar && ((JToolBar) c).isFloatable();
    }
}
