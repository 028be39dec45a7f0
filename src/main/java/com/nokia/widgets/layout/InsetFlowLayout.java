package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the children top to bottom at their preferred heights and the full width,
 * inside the given insets.
 */
public class InsetFlowLayout implements LayoutManager {
    private final Insets margin;

    public InsetFlowLayout(int top, int left, int bottom, int right) {
        margin = new Insets(top, left, bottom, right);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension size = c.getPreferredSize();
                width = Math.max(width, size.width);
                height += size.height;
            }
        }
        return new Dimension(width + margin.left + margin.right + insets.left + insets.right,
                height + margin.top + margin.bottom + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int x = insets.left + margin.left;
        int y = insets.top + margin.top;
        int width = parent.getWidth() - x - insets.right - margin.right;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                int height = c.getPreferredSize().height;
                c.setBounds(x, y, width, height);
                y += height;
            }
        }
    }
}
