/*
 * Wraps any value so that its display text is the value's own toString, or an empty string when
 * the value is null.
 */
package com.nokia.widgets.table;

/**
 * A cell value shown by a {@link VariantCellRenderer}: a column whose class is this one
 * is rendered in the table's size variant.
 */
public class VariantCellValue {

    private final Object value;

    public VariantCellValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
