/*
 * A LayoutManager that sizes a row from the visible children, using preferred sizes for the
 * preferred size and minimum sizes for the minimum. In layoutContainer it places the children at
 * their preferred or common width, stretched to the full inner height.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible children out in one row, separated by a gap, inside optional margins.
 * With equal widths every child gets the width of the widest one; the row is placed at the
 * leading edge, the trailing edge or the centre (SwingConstants alignment).
 */
public class HLinearLayout implements LayoutManager {
    private final Dimension gap;
    private final Insets margins;
    private final boolean equalWidths;
    private int alignment = SwingConstants.LEADING;

    public HLinearLayout(Dimension gap, Insets margins, boolean equalWidths) {
        this.gap = gap;
        // A null margin becomes zero all round, so the later arithmetic needs no null checks.
        this.margins = margins != null ? margins : new Insets(0, 0, 0, 0);
        this.equalWidths = equalWidths;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    private Dimension size(Container parent, boolean minimum) {
        int count = 0;
        int width = 0;
        int widest = 0;
        int height = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
            width += d.width;
            widest = Math.max(widest, d.width);
            height = Math.max(height, d.height);
            count++;
        }
        if (equalWidths) {
            // Example with gap width 5 and no margins: children 40, 70 and 50 wide give
            // 160+10=170, or 3*70+10=220 with equal widths.
            width = widest * count;
        }
        Insets in = parent.getInsets();
        return new Dimension(width + Math.max(0, count - 1) * gap.width + margins.left + margins.right + in.left + in.right,
                height + margins.top + margins.bottom + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Dimension pref = preferredLayoutSize(parent);
        int widest = 0;
        for (Component c : parent.getComponents()) {
            widest = Math.max(widest, c.isVisible() ? c.getPreferredSize().width : 0);
        }
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        // Only width beyond the preferred size moves the row. A parent narrower than preferred
        // gets no offset, so the row starts at the left margin and runs past the right edge.
        int free = Math.max(0, parent.getWidth() - pref.width);
        int x = in.left + margins.left;
        if (alignment == SwingConstants.CENTER) {
            x += free / 2;
        } else if (alignment == SwingConstants.RIGHT || alignment == (ltr ? SwingConstants.TRAILING : SwingConstants.LEADING)) {
            x += free;
        }
        int y = in.top + margins.top;
        int h = parent.getHeight() - y - in.bottom - margins.bottom;
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Right to left, the children are taken from the end, so the first child ends up
            // rightmost.
            Component c = children[ltr ? i : children.length - 1 - i];
            if (!c.isVisible()) {
                continue;
            }
            int w = equalWidths ? widest : c.getPreferredSize().width;
            c.setBounds(x, y, w, h);
            x += w + gap.width;
        }
    }
}
