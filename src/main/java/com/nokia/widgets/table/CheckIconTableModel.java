/*
 * Lets a table model mark any cell as checked or unchecked.
 */
package com.nokia.widgets.table;

/** A table model that marks cells with a checked or an unchecked icon. */
public interface CheckIconTableModel {

    boolean isChecked(int row, int column);

    boolean isUnchecked(int row, int column);
}
