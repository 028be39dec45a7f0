/*
 * Presents a source table model through an index that maps view rows to model rows. A rebuild
 * lists the included model rows in model order, lets sortRows order them, and fills both index
 * arrays. Every filter, sort or source change runs a rebuild, which asks selection listeners to
 * save the selection beforehand and restore it afterwards. It then notifies table listeners.
 */
package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A view of a source table model that hides the rows its filters reject and sorts the
 * rest by up to three columns. Row indices given to this model are view rows; the
 * filters and the sort keys work on model (source) rows and columns.
 * <p>
 * Subclasses may change how the rows are ordered by overriding {@link #sortRows(List)},
 * for example to sort siblings under their parent only.
 */
public class FilterTableModel extends AbstractTableModel
        implements ObservableTableModel, TableModelListener {

    /**
     * Caps the sort keys; addToSelection drops the oldest key to make room.
     */
    private static final int MAX_SORT_KEYS = 3;

    /**
     * Every cell read and write passes through to this source at the mapped model row.
     */
    private final TableModel source;
    private FilterGroupRegistry groupRegistry;
    /** Sort keys: model column, and 1 for ascending or -1 for descending. */
    private final List<int[]> sortKeys = new ArrayList<int[]>();
    /** View row to model row. */
    private int[] viewToModel = new int[0];
    /** Model row to view row, -1 for a hidden row. */
    private int[] modelToView = new int[0];
    private final List<FilterSelectionListener> selectionListeners = new ArrayList<FilterSelectionListener>();
    private final List<TableListener> tableListeners = new ArrayList<TableListener>();

    public FilterTableModel(TableModel source) {
        this.source = source;
        // Listening to the source makes every source change rebuild the index. Building it here
        // means getRowCount is valid right after construction.
        source.addTableModelListener(this);
        buildIndex();
    }

    public TableModel getSourceModel() {
        return source;
    }

    // ---- Rows -------------------------------------------------------------------

    /** Returns the model row shown at the view row, or -1 when there is none. */
    public int toModelRow(int viewRow) {
        // Any view row outside the index yields -1.
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
    }

    /** Returns the view row of the model row, or -1 when the row is hidden. */
    public int toViewRow(int modelRow) {
        return modelRow >= 0 && modelRow < modelToView.length ? modelToView[modelRow] : -1;
    }

    /** Returns the first view row whose value in the model column equals the value, or -1. */
    public int findRow(Object value, int column) {
        // The scan runs in view order over included rows only, so a hidden row is never found and
        // the result is a view row.
        for (int row = 0; row < viewToModel.length; row++) {
            Object v = source.getValueAt(viewToModel[row], column);
            if (value == null ? v == null : value.equals(v)) {
                return row;
            }
        }
        return -1;
    }

    /** Returns the text the filters match for a model row and model column. */
    public String getDisplayText(int modelRow, int column) {
        Object value = source.getValueAt(modelRow, column);
        // A null cell gives an empty string, so filters always receive non-null text.
        return value == null ? "" : value.toString();
    }

    /**
     * Returns the distinct non-empty values of a model column over all model rows, in
     * sort order. Called off the event thread.
     */
    public List<Object> getColumnValues(int column) {
        // The scan covers every model row, hidden ones too, so the list does not shrink while a
        // filter is active. Values whose text is empty are left out, and duplicates are detected
        // with equals.
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < source.getRowCount(); row++) {
            Object v = source.getValueAt(row, column);
            if (v != null && !"".equals(v.toString()) && !values.contains(v)) {
                values.add(v);
            }
        }
        // Sorting uses compareValues, the same order that the sort keys apply.
        Collections.sort(values, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return compareValues(a, b);
            }
        });
        return values;
    }

    // ---- Filtering --------------------------------------------------------------

    /** Sets the filters of the columns; null removes them. Rows are filtered again. */
    public void setGroupRegistry(FilterGroupRegistry registry) {
        groupRegistry = registry;
        // Setting the registry refilters at once, so callers need not call refilter themselves.
        refilter();
    }

    public FilterGroupRegistry getFilterSupport() {
        return groupRegistry;
    }

    /** Filters and sorts the rows again, keeping the listeners' selection. */
    public void refilter() {
        rebuild(FilterEvent.CHANGE_FILTER);
    }

    /** Returns whether the model row passes the filters. */
    protected boolean isRowIncluded(int modelRow) {
        // Without a registry every row is included.
        return groupRegistry == null || groupRegistry.include(modelRow, this);
    }

    // ---- Sorting ----------------------------------------------------------------

    /** Returns whether the model column can be sorted; icons have no order. */
    public boolean isSelectable(int column) {
        // Columns out of range or holding icons cannot become sort keys.
        return column >= 0 && column < getColumnCount()
               && !Icon.class.isAssignableFrom(getColumnClass(column));
    }

    /**
     * Makes the model column the only sort key, ascending; when it already is the
     * primary key and toggle is set, its order is reversed.
     */
    public void selectColumn(boolean toggle, int column) {
        // A repeated toggle flips the order. If column 2 is the primary key ascending,
        // selectColumn(true, 2) makes it descending. Any other column, or toggle unset, gives
        // ascending.
        int order = getPrimarySortColumn() == column && toggle ? -getSortOrder(column) : 1;
        // Clearing the list also discards any secondary and tertiary keys.
        sortKeys.clear();
        sortKeys.add(new int[] {column, order});
        rebuild(FilterEvent.CHANGE_SORT);
    }

    /**
     * Adds the model column as the next sort key, ascending (the oldest key beyond three
     * is dropped); when it already is a key and toggle is set, its order is reversed.
     */
    public void addToSelection(boolean toggle, int column) {
        int[] key = findKey(column);
        if (key != null) {
            if (toggle) {
                // The existing key array is flipped in place, so the column keeps its priority
                // position.
                key[1] = -key[1];
            }
        } else {
            if (sortKeys.size() == MAX_SORT_KEYS) {
                // With keys A, B and C, adding D removes A and leaves B, C, D, with D as the
                // lowest priority.
                sortKeys.remove(0);
            }
            sortKeys.add(new int[] {column, 1});
        }
        rebuild(FilterEvent.CHANGE_SORT);
    }

    /** Returns 1 when the model column sorts ascending, -1 descending, 0 when unsorted. */
    public int getSortOrder(int column) {
        int[] key = findKey(column);
        return key == null ? 0 : key[1];
    }

    public int getPrimarySortColumn() {
        return getSortColumn(0);
    }

    public int getSecondarySortColumn() {
        return getSortColumn(1);
    }

    public int getTertiarySortColumn() {
        return getSortColumn(2);
    }

    /** Orders the included model rows; the default sorts them all by the sort keys. */
    protected void sortRows(List<Integer> rows) {
        // Without sort keys the rows stay in the ascending model order that buildIndex produced.
        if (!sortKeys.isEmpty()) {
            Collections.sort(rows, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return compareRows(a, b);
                }
            });
        }
    }

    /** Compares two model rows by the sort keys, then by model order. */
    protected int compareRows(int rowA, int rowB) {
        for (int[] key : sortKeys) {
            int c = compareValues(source.getValueAt(rowA, key[0]), source.getValueAt(rowB, key[0]));
            if (c != 0) {
                // Keys are tried in priority order; a descending key negates the comparison.
                return c * key[1];
            }
        }
        // Ties fall back to model order and are never reversed by a descending key, so equal rows
        // keep their source order. Both values are non-negative indices, so the subtraction cannot
        // overflow.
        return rowA - rowB;
    }

    /** Nulls first, then natural order for values of one class, else display text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            // Null sorts before any value ascending; multiplied by a descending key it ends up
            // last.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        // Natural order applies only to two values of the same class. An Integer 2 against a Long
        // 3 reaches the Number branch, and Double.compare(2.0, 3.0) gives -1.
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Mixed types, such as a number against a string, fall back to their text compared without
        // case.
        return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
    }

    private int[] findKey(int column) {
        for (int[] key : sortKeys) {
            if (key[0] == column) {
                return key;
            }
        }
        return null;
    }

    private int getSortColumn(int index) {
        return index < sortKeys.size() ? sortKeys.get(index)[0] : -1;
    }

    // ---- Header mnemonics -------------------------------------------------------

    /** Returns the key code of the first letter or digit of the column name, 0 if none. */
    public int getMnemonic(int column) {
        int index = getDisplayedMnemonicIndex(column);
        // For A to Z and 0 to 9, the uppercased character equals its KeyEvent virtual key code.
        // For example, the name "#size" gives index 1 and the key code of 'S'.
        return index < 0 ? 0 : Character.toUpperCase(getColumnName(column).charAt(index));
    }

    /** Returns the index of the mnemonic in the column name, or -1. */
    public int getDisplayedMnemonicIndex(int column) {
        String name = getColumnName(column);
        // A null name, or one with no ASCII letter or digit, gives -1, so accented letters are
        // skipped.
        for (int i = 0; name != null && i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                return i;
            }
        }
        return -1;
    }

    // ---- Index ------------------------------------------------------------------

    private void buildIndex() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < source.getRowCount(); row++) {
            if (isRowIncluded(row)) {
                rows.add(row);
            }
        }
        sortRows(rows);
        int[] v2m = new int[rows.size()];
        // The reverse map covers every source row, and hidden rows keep -1.
        int[] m2v = new int[source.getRowCount()];
        Arrays.fill(m2v, -1);
        for (int i = 0; i < v2m.length; i++) {
            v2m[i] = rows.get(i);
            m2v[v2m[i]] = i;
        }
        // Both arrays are built fresh and assigned together at the end, so reads never see one
        // updated without the other.
        viewToModel = v2m;
        modelToView = m2v;
    }

    /**
     * The order matters. Listeners save the selection while the old index still maps view rows to
     * model rows. fireTableDataChanged then makes JTable drop its selection, and only after that
     * can listeners restore it through the new index. The listener lists are copied so a listener
     * may remove itself while being notified.
     */
    private void rebuild(int type) {
        FilterEvent event = new FilterEvent(this, type);
        for (FilterSelectionListener l : new ArrayList<FilterSelectionListener>(selectionListeners)) {
            l.saveSelection(event);
        }
        buildIndex();
        fireTableDataChanged();
        for (FilterSelectionListener l : new ArrayList<FilterSelectionListener>(selectionListeners)) {
            l.restoreSelection(event);
        }
        TableEvent te = new TableEvent(this);
        for (TableListener l : new ArrayList<TableListener>(tableListeners)) {
            l.onTableDataChanged(te);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // HEADER_ROW signals a structure change. Sort keys on columns that no longer exist are
        // dropped: keys on columns 1 and 4 with a new count of 3 leave only column 1. The loop
        // runs backwards so removals do not skip entries.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            for (int i = sortKeys.size() - 1; i >= 0; i--) {
                if (sortKeys.get(i)[0] >= getColumnCount()) {
                    sortKeys.remove(i);
                }
            }
            // Structure changes rebuild the index without the save and restore round, since
            // fireTableStructureChanged follows.
            buildIndex();
            fireTableStructureChanged();
            TableEvent te = new TableEvent(this);
            for (TableListener l : new ArrayList<TableListener>(tableListeners)) {
                l.onTableStructureChanged(te);
            }
        } else {
            // Any other source change, such as an insert, update or delete, refilters and resorts
            // all rows.
            rebuild(FilterEvent.CHANGE_FILTER);
        }
    }

    // ---- Listeners --------------------------------------------------------------

    @Override
    public void addListener(FilterSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public void removeListener(FilterSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    @Override
    public void addTableListener(TableListener listener) {
        tableListeners.add(listener);
    }

    @Override
    public void removeTableListener(TableListener listener) {
        tableListeners.remove(listener);
    }

    // ---- TableModel -------------------------------------------------------------

    @Override
    public int getRowCount() {
        return viewToModel.length;
    }

    @Override
    public int getColumnCount() {
        return source.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return source.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return source.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Every cell call maps the view row to its model row first; the column index passes
        // through unchanged.
        return source.getValueAt(toModelRow(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return source.isCellEditable(toModelRow(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        source.setValueAt(value, toModelRow(row), column);
    }
}
