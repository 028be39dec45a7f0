/*
 * Draws a one-pixel border on a single side of a scroll bar. getBorderInsets picks the side: top
 * for horizontal bars, left for vertical left-to-right bars and right for vertical right-to-left
 * bars. paintBorder recomputes those insets and draws the line on whichever side has the inset, so
 * the two methods cannot disagree. Components that are not scroll bars get zero insets and no
 * line.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.DefaultColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollBar;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Scroll bar border: a one-pixel line along the side that faces the scrolled view.
 */
public class ScrollBarDecorator extends AbstractBorder implements UIResource
{
    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        // Every side is cleared first because the caller's Insets may hold earlier values.
        insets.top = insets.left = insets.bottom = insets.right = 0;
        if (c instanceof JScrollBar)
        {
            if (((JScrollBar) c).getOrientation() == JScrollBar.HORIZONTAL)
                insets.top = 1;
            else if (c.getComponentOrientation().isLeftToRight())
                insets.left = 1;
            else
                insets.right = 1;
        }
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Insets in = getBorderInsets(c, new Insets(0, 0, 0, 0));
        Color oldColor = g.getColor();
        g.setColor(DefaultColors.getBorderColor());
        // At most one side has an inset, so the else chain draws at most one line.
        if (in.top > 0)
            g.drawLine(x, y, x + w - 1, y);
        else if (in.left > 0)
            g.drawLine(x, y, x, y + h - 1);
        else if (in.right > 0)
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.setColor(oldColor);
    }
}
