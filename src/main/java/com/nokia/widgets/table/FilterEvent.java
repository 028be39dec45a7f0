/*
 * Carries a FilterTableModel and a change type to selection listeners around a row rebuild.
 */
package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Tells {@link FilterSelectionListener}s that a {@link FilterTableModel} is about to
 * change, or has changed, its rows.
 */
public class FilterEvent extends EventObject {

    /** Rows were filtered (some may be hidden now). */
    public static final int CHANGE_FILTER = 1;
    /** Rows were only reordered. */
    public static final int CHANGE_SORT = 2;

    /**
     * Holds CHANGE_FILTER or CHANGE_SORT, as chosen by the model that fires the event.
     */
    private final int type;

    public FilterEvent(FilterTableModel source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
