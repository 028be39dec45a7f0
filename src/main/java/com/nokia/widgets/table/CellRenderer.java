/*
 * Renders table cells as labels showing the value's text. The nested LabelRenderer also lets a
 * caller fix the horizontal alignment when constructing it.
 */
package com.nokia.widgets.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer of tables in this look: a label showing the value's text.
 */
public class CellRenderer extends DefaultTableCellRenderer {

    /** A label renderer for typed values; subclasses override {@link #setValue(Object)}. */
    public static class LabelRenderer extends CellRenderer {

        public LabelRenderer() {
        }

        public LabelRenderer(int horizontalAlignment) {
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
