/*
 * A LayoutManager that measures the visible children and derives one common cell from the widest
 * and tallest preferred size. It then places the children left to right, in their array order, at
 * the cell height. Hidden children get neither space nor new bounds, and the minimum size equals
 * the preferred size.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays buttons out in a row at the trailing edge, all as wide as the widest, with gaps between
 * them and around the row. A name given when a button is added is accepted and not needed.
 * Not expanded, each button keeps its own preferred width; an inset adds to the space around the row.
 */
public class ButtonLayout implements LayoutManager {

    private int horizontalGap = 6;
    private int verticalGap = 6;
    private int inset = 0;
    private boolean expanded = true;

    public ButtonLayout() {
    }

    public ButtonLayout(int horizontalGap, int verticalGap, int inset) {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.inset = inset;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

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


    // width of a button: the widest when expanded, else its own
    private int width(Component c, Dimension cell) {
        return expanded ? cell.width : c.getPreferredSize().width;
    }

    private int rowWidth(Container parent, Dimension cell) {
        int width = 0;
        int n = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                width += width(c, cell);
                n++;
            }
        }
        // Gaps lie only between buttons: with none visible the width is 0, and the max keeps n
        // minus one from going negative.
        return width + Math.max(n - 1, 0) * horizontalGap;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension cell = cell(parent);
        Insets in = parent.getInsets();
        // Example, expanded, gaps 6, inset 0: buttons 60, 80 and 70 wide and 24 high give a cell
        // of 80 by 24. The row is 3*80+2*6=252 and the preferred size 264 by 36; not expanded, the
        // row is 60+80+70+12=222.
        int width = rowWidth(parent, cell) + 2 * horizontalGap + 2 * inset;
        return new Dimension(width + in.left + in.right,
                cell.height + 2 * verticalGap + 2 * inset + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Dimension cell = cell(parent);
        Insets in = parent.getInsets();
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int rowWidth = rowWidth(parent, cell);
        int margin = horizontalGap + inset;
        // Left to right, the row ends one margin in from the right edge. A parent width of 400 and
        // a row of 252 put x at 400-6-252=142, so the buttons start at 142, 228 and 314. Right to
        // left, the row starts one margin in from the left edge. A parent narrower than the row
        // pushes x below the left inset.
        int x = ltr ? parent.getWidth() - in.right - margin - rowWidth : in.left + margin;
        int y = in.top + verticalGap + inset;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                c.setBounds(x, y, width(c, cell), cell.height);
                x += width(c, cell) + horizontalGap;
            }
        }
    }
}
