/*
 * A LayoutManager that first measures every child, visible or not, into per-column widths and
 * per-row heights. It then walks the grid row by row and sets each child's bounds from those
 * sizes. Child i goes to row i/columns and column i%columns. The same sizes feed both the
 * preferred size and the placement, and the minimum size is the preferred size.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays components out in a grid of a given number of columns, filled row by row. A column is as wide
 * as its widest component and a row as high as its highest; each component keeps its preferred size,
 * is centred in its row and placed in its column by the alignment (SwingConstants' LEFT, CENTER,
 * RIGHT, LEADING, TRAILING). Gaps lie between the columns and the rows, the padding around the grid,
 * and the indent in front of it.
 */
public class ColumnLayout implements LayoutManager {

    private final int columns;
    private int horizontalGap;
    private int verticalGap;
    private final int horizontalPadding;
    private final int verticalPadding;
    private int indent;
    private int alignment = SwingConstants.LEADING;

    public ColumnLayout(int columns) {
        this(columns, 6, 6, 0, 0);
    }

    public ColumnLayout(int columns, int horizontalGap, int verticalGap, int horizontalPadding,
            int verticalPadding) {
        this.columns = columns;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    // widths of the columns followed by heights of the rows
    private int[][] sizes(Container parent) {
        Component[] components = parent.getComponents();
        int[] widths = new int[columns];
        // Rows round up: 5 children in 2 columns need (5+1)/2=3 rows, the last holding one child.
        // Columns must be positive, since 0 makes this division divide by zero.
        int[] heights = new int[(components.length + columns - 1) / columns];
        for (int i = 0; i < components.length; i++) {
            Dimension d = components[i].getPreferredSize();
            widths[i % columns] = Math.max(widths[i % columns], d.width);
            heights[i / columns] = Math.max(heights[i / columns], d.height);
        }
        return new int[][] {widths, heights};
    }

    private static int sum(int[] values, int gap) {
        // Sums the sizes plus one gap between each pair of neighbours: widths 50 and 80 with gap 6
        // give 136, and an empty array gives 0.
        int total = Math.max(values.length - 1, 0) * gap;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    public Dimension preferredLayoutSize(Container parent) {
        int[][] sizes = sizes(parent);
        Insets in = parent.getInsets();
        return new Dimension(sum(sizes[0], horizontalGap) + 2 * horizontalPadding + indent
                + in.left + in.right,
                sum(sizes[1], verticalGap) + 2 * verticalPadding + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int[][] sizes = sizes(parent);
        Insets in = parent.getInsets();
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        // right is 1 when the child hugs the right side of its cell: always for RIGHT, for
        // TRAILING left to right and for LEADING right to left. LEFT and the other cases leave it
        // 0.
        int right = alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING && ltr
                || alignment == SwingConstants.LEADING && !ltr ? 1 : 0;
        int gridWidth = sum(sizes[0], horizontalGap);
        // Right to left, the grid is pushed against the right edge, with the padding and indent on
        // that side.
        int start = ltr ? in.left + horizontalPadding + indent
                : parent.getWidth() - in.right - horizontalPadding - indent - gridWidth;
        Component[] components = parent.getComponents();
        int y = in.top + verticalPadding;
        for (int row = 0; row < sizes[1].length; row++) {
            int x = start;
            for (int column = 0; column < columns; column++) {
                // right to left, the first column is at the right edge
                int cell = ltr ? column : columns - 1 - column;
                int index = row * columns + cell;
                if (index < components.length) {
                    Component c = components[index];
                    Dimension d = c.getPreferredSize();
                    int free = sizes[0][cell] - d.width;
                    // The free space in the cell decides the offset: a cell of 80 and a child of
                    // 50 leave 30, giving 15 when centred, 30 at the right and 0 at the left. The
                    // child is also centred vertically in its row.
                    int dx = alignment == SwingConstants.CENTER ? free / 2 : free * right;
                    c.setBounds(x + dx, y + (sizes[1][row] - d.height) / 2, d.width, d.height);
                }
                // x advances by the visual column's width even for an empty cell, so columns stay
                // aligned across a short last row.
                x += sizes[0][cell] + horizontalGap;
            }
            y += sizes[1][row] + verticalGap;
        }
    }
}
