/*
 * Filters rows by a case-insensitive substring match of one model column's display text.
 */
package com.nokia.widgets.table;

/**
 * Keeps the rows whose display text in one model column contains the filter text,
 * ignoring case. A null or empty text lets every row pass.
 */
public class ColumnFilter implements TableFilter {

    private String filterText;
    private final int column;

    public ColumnFilter(String filterText, int column) {
        this.column = column;
        setFilterText(filterText);
    }

    public void setFilterText(String text) {
        // The text is lowercased once here, so include lowercases only the cell text. For example,
        // "ABC" becomes "abc" and matches a cell "xAbCx"; empty text becomes null, which makes the
        // filter inactive.
        filterText = (text == null || text.length() == 0) ? null : text.toLowerCase();
    }

    @Override
    public boolean include(int row, FilterTableModel model) {
        return filterText == null
               || model.getDisplayText(row, column).toLowerCase().contains(filterText);
    }

    @Override
    public boolean isActive() {
        return filterText != null;
    }
}
