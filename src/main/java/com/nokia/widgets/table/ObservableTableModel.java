/*
 * Adds two listener registries to a Swing table model: filter-selection listeners, and table
 * listeners that receive structure and data change events.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that reports its filter and sort changes, so that the header can keep
 * the selection and others can follow the data.
 */
public interface ObservableTableModel extends TableModel {

    void addListener(FilterSelectionListener listener);

    void removeListener(FilterSelectionListener listener);

    void addTableListener(TableListener listener);

    void removeTableListener(TableListener listener);
}
