package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays buttons out in a row at the trailing edge, all as wide as the widest, with gaps between
 * them and around the row. A name given when a button is added is accepted and not needed.
 */
public class ButtonLayout implements LayoutManager {

    private int horizontalGap = 6;
    private int verticalGap = 6;

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    // widest and tallest preferred size of the visible buttons
    private Dimension cell(Container parent) {
        Dimension cell = new Dimension(0, 0);
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                cell.width = Math.max(cell.width, d.width);
                cell.height = Math.max(cell.height, d.height);
            }
        }
        return cell;
    }

    private int visibleCount(Container parent) {
        int n = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                n++;
            }
        }
        return n;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension cell = cell(parent);
        int n = visibleCount(parent);
        Insets in = parent.getInsets();
        int width = n * cell.width + Math.max(n - 1, 0) * horizontalGap + 2 * horizontalGap;
        return new Dimension(width + in.left + in.right,
                cell.height + 2 * verticalGap + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Dimension cell = cell(parent);
        Insets in = parent.getInsets();
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int n = visibleCount(parent);
        int rowWidth = n * cell.width + Math.max(n - 1, 0) * horizontalGap;
        int x = ltr ? parent.getWidth() - in.right - horizontalGap - rowWidth : in.left + horizontalGap;
        int y = in.top + verticalGap;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                c.setBounds(x, y, cell.width, cell.height);
                x += cell.width + horizontalGap;
            }
        }
    }
}
