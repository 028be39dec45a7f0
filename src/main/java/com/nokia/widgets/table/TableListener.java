/*
 * Separates changes to a table's structure from changes to its data.
 */
package com.nokia.widgets.table;

/** Listens to the changes of an {@link ObservableTableModel}. */
public interface TableListener {

    void onTableStructureChanged(TableEvent event);

    void onTableDataChanged(TableEvent event);
}
