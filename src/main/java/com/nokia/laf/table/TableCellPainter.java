/*
 * Paints a table cell component's background in its own colour. When the component is inside a
 * JTable that shows horizontal lines, it also draws the grid line along the bottom row, at height
 * - 1, in the table's grid colour. A component outside any table gets only the fill.
 */
package com.nokia.laf.table;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Paints the background of a component used as a table cell: its background colour and,
 * when the table shows horizontal lines, the grid line at the bottom.
 */
public final class TableCellPainter {

    private TableCellPainter() {
    }

    public static void paintBackground(Graphics g, JComponent c) {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, c);
        if (table != null && table.getShowHorizontalLines()) {
            g.setColor(table.getGridColor());
            g.drawLine(0, c.getHeight() - 1, c.getWidth() - 1, c.getHeight() - 1);
        }
    }
}
