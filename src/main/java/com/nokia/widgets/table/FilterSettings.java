/*
 * Stores per model column filter-row settings in maps keyed by column, where a missing entry means
 * the default. Each setter returns whether the value differs from the current one.
 */
package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * Per model column settings of a table's filter row: whether the column has a filter
 * box, whether that box shows its arrow button, and the renderer of its list. The
 * setters return whether the value changed.
 */
public class FilterSettings {

    private final Map<Integer, Boolean> enabled = new HashMap<Integer, Boolean>();
    private final Map<Integer, Boolean> buttonVisible = new HashMap<Integer, Boolean>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    public boolean setFilteringEnabled(int column, boolean isEnabled) {
        // The current state is read through isColumnVisible, where a missing entry counts as
        // enabled, so disabling a never-set column reports a change and enabling it reports none.
        boolean changed = isColumnVisible(column) != isEnabled;
        enabled.put(column, isEnabled);
        return changed;
    }

    public boolean setFilterComboBoxVisible(int column, boolean isVisible) {
        boolean changed = isComboBoxButtonVisible(column) != isVisible;
        buttonVisible.put(column, isVisible);
        return changed;
    }

    public boolean setSimpleFilterRenderer(int column, ListCellRenderer renderer) {
        // Renderers are compared by identity, so passing an equal but distinct renderer counts as
        // a change; a never-set column's renderer is null.
        boolean changed = getRenderer(column) != renderer;
        renderers.put(column, renderer);
        return changed;
    }

    public boolean isColumnVisible(int column) {
        // Only an explicit FALSE hides the column's filter; no entry means visible.
        return !Boolean.FALSE.equals(enabled.get(column));
    }

    public boolean isComboBoxButtonVisible(int column) {
        return !Boolean.FALSE.equals(buttonVisible.get(column));
    }

    public ListCellRenderer getRenderer(int column) {
        return renderers.get(column);
    }
}
