/*
 * Renders the values row under a table header so that it looks like the header rather than like
 * the table body.
 */
package com.nokia.laf;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of the table header's values row: the value of a column in the header's
 * font and colours, right-aligned for numbers.
 */
public class FilterColumnRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // Selection and focus are passed as false, so a selected or focused cell is drawn the same
        // as any other.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        // Without a header, the font and colours that the superclass took from the table stay in
        // place.
        if (table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
            setForeground(table.getTableHeader().getForeground());
            setBackground(table.getTableHeader().getBackground());
        }
        // For example, an Integer 42 is right-aligned, while a String or a null value uses leading
        // alignment.
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEADING);
        // The same renderer component is returned for every cell, so each call must reset every
        // property it sets.
        return this;
    }
}
