/*
 * A LayoutManager that sums the visible children's widths and takes the tallest height, from
 * preferred or minimum sizes, for its size. In layoutContainer it places the children at their
 * preferred width, with heights capped to the row. Both passes hold the AWT tree lock, which
 * Container also takes while adding and removing children.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible children out in one row at their preferred sizes, centred vertically, with a
 * horizontal gap between them, a vertical gap above and below the row and a padding all round. The
 * row is aligned LEFT, CENTER or RIGHT ({@link SwingConstants}; LEADING and TRAILING follow the
 * container's orientation).
 */
public class PaddedLayout implements LayoutManager {

    private int alignment;
    private int horizontalGap;
    private int verticalGap;
    private int padding;

    public PaddedLayout() {
        this(SwingConstants.LEFT, 0, 0, 0);
    }

    public PaddedLayout(int alignment, int horizontalGap, int verticalGap, int padding) {
        this.alignment = alignment;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.padding = padding;
    }

    public void setHorizontalGap(int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public void setVerticalGap(int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int visible = 0;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    width += d.width;
                    height = Math.max(height, d.height);
                    visible++;
                }
            }
            if (visible > 1) {
                // Gaps go only between visible children: widths 50 and 30 with gap 4 give 84.
                width += horizontalGap * (visible - 1);
            }
            Insets insets = parent.getInsets();
            return new Dimension(width + insets.left + insets.right + 2 * padding,
                    height + insets.top + insets.bottom + 2 * (padding + verticalGap));
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            boolean ltr = parent.getComponentOrientation().isLeftToRight();
            int top = insets.top + padding + verticalGap;
            int rowHeight = parent.getHeight() - top - insets.bottom - padding - verticalGap;
            int left = insets.left + padding;
            int available = parent.getWidth() - left - insets.right - padding;
            // preferredLayoutSize takes the tree lock again, and since Java monitors are reentrant
            // this nested call does not block. extra is the room beyond the children and gaps:
            // width 200, padding 5 and content 84 give 190-84=106.
            int extra = Math.max(0, available - (preferredLayoutSize(parent).width
                    - insets.left - insets.right - 2 * padding));
            int align = alignment;
            // LEADING and TRAILING become LEFT or RIGHT by orientation, so the single test below
            // handles every case.
            if (align == SwingConstants.LEADING) {
                align = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT;
            } else if (align == SwingConstants.TRAILING) {
                align = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT;
            }
            int x = left;
            if (align == SwingConstants.CENTER) {
                // With extra 106, CENTER starts at 5+53=58 and RIGHT at 111, leaving the 5 of
                // padding after the last child. Any other value keeps the row at the left.
                x += extra / 2;
            } else if (align == SwingConstants.RIGHT) {
                x += extra;
            }
            Component[] children = parent.getComponents();
            for (int i = 0; i < children.length; i++) {
                // Right to left, the array is walked backwards, so the first child sits rightmost.
                Component c = children[ltr ? i : children.length - 1 - i];
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // Height never exceeds the row nor drops below 0. Parent height 40, padding 5 and
                // vertical gap 2 give top 7 and a row of 26, so a child of 20 gets y 10 and one of
                // 30 is cut to 26 at y 7.
                int h = Math.min(d.height, Math.max(0, rowHeight));
                c.setBounds(x, top + (rowHeight - h) / 2, d.width, h);
                x += d.width + horizontalGap;
            }
        }
    }
}
