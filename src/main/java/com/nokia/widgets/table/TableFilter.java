package com.nokia.widgets.table;

/**
 * A row filter of a {@link FilterTableModel}.
 */
public interface TableFilter {

    /** Returns whether the model row passes this filter. */
    boolean include(int row, FilterTableModel model);

    /** Returns whether this filter hides any rows at all. */
    boolean isActive();
}
