/*
 * Lets a table model mark single cells as disabled.
 */
package com.nokia.widgets.table;

/** A table model that disables single cells. */
public interface CellStateModel {

    boolean isCellDisabled(int row, int column);
}
