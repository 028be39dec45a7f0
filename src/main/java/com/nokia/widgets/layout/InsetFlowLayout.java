/*
 * A LayoutManager that sizes the stack as the widest preferred width by the sum of preferred
 * heights plus gaps. It then places the visible children top down, each getting a width from its
 * preferred and maximum widths, capped at the available width. The minimum size equals the
 * preferred size.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks components from top to bottom, each at its preferred height with a gap between them.
 * A component takes the full width when its maximum width allows, otherwise its preferred width,
 * placed by the alignment (FlowLayout's LEFT, CENTER, RIGHT, LEADING, TRAILING). The inset is left
 * empty around the stack, and the indent in front of it.
 */
public class InsetFlowLayout implements LayoutManager {

    private final int align;
    private int gap;
    private int inset;
    private final int indent;

    public InsetFlowLayout(int align, int gap, int inset, int indent) {
        this.align = align;
        this.gap = gap;
        this.inset = inset;
        this.indent = indent;
    }

    /** A stack centred like a FlowLayout's row. */
    public InsetFlowLayout() {
        this(FlowLayout.CENTER);
    }

    /** A stack with FlowLayout's default gap of 5, no inset and no indent. */
    public InsetFlowLayout(int align) {
        this(align, 5, 0, 0);
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = 0;
        int n = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height;
                n++;
            }
        }
        height += Math.max(n - 1, 0) * gap;
        return new Dimension(width + 2 * inset + indent + in.left + in.right,
                height + 2 * inset + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        // Right to left, the indent is not added to the start, but width still subtracts it, so
        // the indent ends up on the right.
        int left = in.left + inset + (ltr ? indent : 0);
        int width = parent.getWidth() - in.left - in.right - 2 * inset - indent;
        int y = in.top + inset;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            // Example with 200 available: a button whose preferred and maximum width are 80 keeps
            // 80, and a field with an unbounded maximum gets all 200. A parent narrower than the
            // preferred width squeezes a child below its preferred width.
            int w = Math.min(width, Math.max(d.width, c.getMaximumSize().width));
            int x = left;
            // CENTER splits the leftover width evenly, so the 80-wide button in 200 moves 60 in.
            // The stack hugs the right side for RIGHT, for TRAILING left to right and for LEADING
            // right to left, and stays at the left for the rest.
            if (align == FlowLayout.CENTER) {
                x += (width - w) / 2;
            } else if (align == FlowLayout.RIGHT
                    || align == FlowLayout.TRAILING && ltr
                    || align == FlowLayout.LEADING && !ltr) {
                x += width - w;
            }
            c.setBounds(x, y, w, d.height);
            // Children keep their preferred height, and y moves on by that height plus the gap;
            // children that reach past the parent's bottom are not shortened.
            y += d.height + gap;
        }
    }
}
