package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays buttons out in one row with a gap between them and padding around them.
 * Expanded (the default), the buttons share the whole width; otherwise they keep
 * their preferred widths and line up at the trailing edge.
 */
public class ButtonLayout implements LayoutManager {
    private final int horizontalGap;
    private final int verticalGap;
    private final int padding;
    private boolean expanded = true;

    public ButtonLayout(int horizontalGap, int verticalGap, int padding) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.padding = padding;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension size = c.getPreferredSize();
                width += size.width;
                height = Math.max(height, size.height);
                count++;
            }
        }
        width += Math.max(0, count - 1) * horizontalGap + 2 * padding + insets.left + insets.right;
        height += 2 * (padding + verticalGap) + insets.top + insets.bottom;
        return new Dimension(width, height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int top = insets.top + padding + verticalGap;
        int height = parent.getHeight() - top - insets.bottom - padding - verticalGap;
        int free = parent.getWidth() - preferredLayoutSize(parent).width;
        int count = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                count++;
            }
        }
        int x = insets.left + padding + (expanded ? 0 : Math.max(0, free));
        int extra = expanded && count > 0 ? free / count : 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                int width = c.getPreferredSize().width + extra;
                c.setBounds(x, top, width, height);
                x += width + horizontalGap;
            }
        }
    }
}
