/*
 * Receives the two halves of a row rebuild, one before the model's row index changes and one after
 * it is rebuilt.
 */
package com.nokia.widgets.table;

/**
 * Saves the table selection in model rows before a {@link FilterTableModel} changes its
 * rows, and restores it in view rows afterwards.
 */
public interface FilterSelectionListener {

    void saveSelection(FilterEvent event);

    void restoreSelection(FilterEvent event);
}
