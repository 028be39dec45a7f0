/*
 * Combines several table filters with AND, consulting only the active ones.
 */
package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of a table's columns taken together: a row passes when every active
 * filter includes it.
 */
public class FilterGroupRegistry implements TableFilter {

    private final List<TableFilter> filters = new ArrayList<TableFilter>();

    public void add(TableFilter filter) {
        filters.add(filter);
    }

    public void clear() {
        filters.clear();
    }

    @Override
    public boolean include(int row, FilterTableModel model) {
        for (TableFilter f : filters) {
            // Inactive filters are skipped, so an empty registry, or one whose filters are all
            // inactive, lets every row pass.
            if (f.isActive() && !f.include(row, model)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isActive() {
        // True as soon as any member filter is active, so the whole group counts as active.
        for (TableFilter f : filters) {
            if (f.isActive()) {
                return true;
            }
        }
        return false;
    }
}
