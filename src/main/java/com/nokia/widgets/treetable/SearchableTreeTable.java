/*
 * Searches every node of a tree-table's tree, column by column, for an upper-cased regular
 * expression and records each hit as a SearchMatch holding the node's path, the column and the
 * character offset. search() clears the shared match list, stores the query text as client
 * properties on the table and its tree, compiles it, and hands a fresh tree-model iterator to
 * collectMatches. collectMatches expands the parent of each matching node, sorts the hits and
 * scrolls to a chosen path. The list is re-sorted into visible row, view column and offset order
 * whenever an observable table model reports a data change or the property named by STRINGS[8]
 * changes, and on that property change the table listener moves from the old model to the new one.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.TableEvent;
import com.nokia.widgets.table.TableListener;
import com.nokia.widgets.tree.TreeNodeIterator;
import com.nokia.widgets.tree.TreeSearchBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchableTreeTable extends TreeSearchBase
        implements TableListener {

    /**
     * The TreeTable associated with this object.
     */
    protected TreeTable treeTable;
    /**
     * Shared by every search: search() clears it, collectMatches appends to it, and the sorts
     * reorder it in place; getMatches returns this same list, so callers see those changes.
     */
    private List<SearchMatch> matches = new LinkedList<SearchMatch>();

    /**
     * Construct the object.
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public SearchableTreeTable(TreeTable theTreeTable) {
        super(theTreeTable);
        setName(STRINGS[7]);
        treeTable = theTreeTable;
        treeTable.addPropertyChangeListener(STRINGS[6], this);
        // Only an ObservableTableModel delivers onTableDataChanged; for other models the matches
        // are re-sorted only by propertyChange or a new search.
        if (treeTable.getModel() instanceof ObservableTableModel)
            ((ObservableTableModel) treeTable.getModel()).addTableListener(this);
    }


    /**
     * Get the TreeTable that is associated with this search object.
     */
    public TreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Get the search results.
     */
    public List<SearchMatch> getMatches() {
        return matches;
    }

    /**
     * Create an action listener that implements the behavior to be
     * performed when the Search button is clicked.
     */
    @Override
    protected ActionListener createActionListener() {
        return new SearchListener();
    }

    /**
     * Search the specified data elements.
     */
    protected void searchRows(Iterator<?> i, Pattern pattern) {
        // Passes no element, so after sorting the view scrolls to the first match, if there is
        // one.
        collectMatches(i, pattern, null, true);
    }

    protected void collectMatches(Iterator<?> itr, Pattern pattern,
                                  TreePath element, boolean cancellable) {
        // When flags is nonzero, each inner loop keeps at most one hit and the outer loop stops
        // after the first node it examines; when zero, every hit is kept and the scan goes on
        // while the count is within maxMatches, where -1 means no limit.
        int flags = SearchFlags.value;
        String textStr = pattern.pattern();
        // textStr is the pattern source after this replacement; it is stored in each SearchMatch
        // and is not used for matching.
        textStr = textStr.replaceAll(STRINGS[1], STRINGS[0]);

        JTree tree = treeTable.getTree();

        // Taken before any expansion, so the selection that existed before the search can be added
        // back at the end.
        TreePath selpath = tree.getSelectionPath();
        // The limit is checked only between nodes, so one node can push the count past it: with
        // maxMatches 2 and a count of 2, a node with three hits gives 5 before the loop stops.
        while (itr.hasNext() && (maxMatches == -1 || getMatches().size() <= maxMatches || flags != 0)) {
            Object curNode = itr.next();

            // With the root hidden, a node for which resolveParent returns null is skipped, unless
            // flags is nonzero.
            if (!tree.isRootVisible() && resolveParent(curNode) == null
                    && flags == 0)
                continue;
            TreePath path = getPathTo(curNode);
            // JTree gives -1 for a node inside a collapsed parent; column 0's text is built with
            // that row, and the row is looked up again after the first hit expands the parent.
            int row = tree.getRowForPath(path);
            String text = treeTable.valueToText(curNode,
                    tree.isRowSelected(row), tree.isExpanded(row), true, row, 0, false);
            boolean first = true;
            // The text is upper-cased and search() compiles the upper-cased query, which makes
            // letter matching case-insensitive; start() indexes the upper-cased text, so "abc"
            // searched for "B" gives offset 1.
            Matcher matcher = pattern.matcher(text.toUpperCase());
            while (matcher.find()) {
                // first is shared by column 0 and the later columns, so a node's parent is
                // expanded once, on its first hit in any column.
                if (first) {
                    tree.expandPath(path.getParentPath());
                    first = false;
                    row = tree.getRowForPath(path);
                }
                SearchMatch match = new SearchMatch(path, textStr, 0, matcher.start());
                getMatches().add(match);
                if (flags != 0)
                    break;
            }

            // Column 0 was handled above, so this loop starts at 1 and yields hits in column order
            // for this node before sortMatches reorders them.
            for (int column = 1; column < treeTable.getColumnCount(); column++) {
                text = treeTable.valueToText(curNode,
                        tree.isRowSelected(row), tree.isExpanded(row), true, row, column, false);
                matcher = pattern.matcher(text.toUpperCase());
                while (matcher.find()) {
                    if (first) {
                        tree.expandPath(path.getParentPath());
                        first = false;
                        row = tree.getRowForPath(path);
                    }
                    SearchMatch match = new SearchMatch(path, textStr, column, matcher.start());
                    getMatches().add(match);
                    if (flags != 0)
                        break;
                }

                if (flags != 0)
                    break;
            }

            if (flags != 0)
                break;
        }

        // Sorting first makes index 0 the earliest match in view order; an explicit element still
        // takes precedence over it.
        sortMatches();
        TreePath selected = null;
        if (element != null)
            selected = element;
        else if (getMatches().size() > 0)
            selected = getMatches().get(0).getPath();
        // With no element and no matches, selected is still null when it is passed here.
        treeTable.scrollToPath(selected);

        if (selpath != null) {
            // The old selection's row is looked up after the expansions, since those can shift the
            // rows below them, and is then added back as a one-row interval.
            int row = treeTable.convertRowToModel(tree.getRowForPath(selpath));
            treeTable.getSelectionModel().addSelectionInterval(row, row);
        }
    }

    public void searchAgain(boolean cancellable) {
        search(null, cancellable);
    }

    public void runSearch() {
        search(null, true);
    }

    /**
     * Search the tree-table component.
     *
     * @param element the element to center on and highlight (optional)
     */
    public void search(TreePath element, boolean cancellable) {
        // matches is cleared before the text check, so an empty or null query ends with no
        // matches.
        startSearch();
        matches.clear();
        treeTable.getTree().stopEditing();        // just in case ...
        String text = getText();
        // Both properties are set before the emptiness check, so an empty or null query is stored
        // as well.
        treeTable.putClientProperty(STRINGS[2], text);
        treeTable.getTree().putClientProperty(STRINGS[3], text);
        if (text != null && text.length() > 0) {
            text = text.replaceAll(STRINGS[5], STRINGS[4]);
            // Compiled from the upper-cased text to pair with the upper-cased cell text in
            // collectMatches.
            Pattern pattern = Pattern.compile(text.toUpperCase());
            try {
                collectMatches(nodeIterator(), pattern, element, cancellable);
            } catch (NullPointerException e) {
                // a failing search keeps the matches found so far
            }
        } else {
            treeTable.repaint();        // remove the match marks
        }
        finishSearch();
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // The superclass handles the event first; the extra work here is for the STRINGS[8]
        // property only.
        super.propertyChange(e);
        if (STRINGS[8].equals(e.getPropertyName())) {
            Object model = e.getNewValue();
            // The listener leaves the old model and joins the new one, so data changes keep
            // reaching onTableDataChanged for the model in use.
            if (e.getOldValue() instanceof ObservableTableModel)
                ((ObservableTableModel) e.getOldValue()).removeTableListener(this);
            if (model instanceof ObservableTableModel)
                ((ObservableTableModel) model).addTableListener(this);

            // The sort depends on the current table model's row mapping, so it is redone for the
            // new model.
            sortMatches();
        }
    }

    private void sortMatches() {
        FilterTableModel model = null;
        // Any other model leaves the comparator with null, and rows are compared as JTree rows
        // without conversion.
        if (treeTable.getModel() instanceof FilterTableModel)
            model = (FilterTableModel) treeTable.getModel();
        Collections.sort(getMatches(), new MatchComparator(model));
    }


    /**
     * Get an iterator to scan the tree.
     */
    protected Iterator<?> nodeIterator() {
        // A new iterator over the tree's model is made for each call, so every search scans from
        // the start.
        return new TreeNodeIterator(treeTable.getTree().getModel());
    }

    /**
     * Structure changes leave the matches and their order untouched.
     */
    @Override
    public void onTableStructureChanged(TableEvent event) {
    }

    @Override
    public void onTableDataChanged(TableEvent event) {
        // Data changes can move rows through the filter model, so the matches are put back into
        // view order.
        sortMatches();
    }

    /**
     * The action listener for the Search operation.
     */
    public final class SearchListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Same as runSearch(): no element to focus, cancellable true.
            runSearch();
        }
    }

    // compare matches for sorting
    private class MatchComparator implements Comparator<SearchMatch> {
        /**
         * Null when the table's model is not a FilterTableModel; compare then uses JTree rows
         * directly.
         */
        private final FilterTableModel model;

        @SuppressWarnings("unused")
        public MatchComparator(FilterTableModel theModel) {
            model = theModel;
        }

        @Override
        public int compare(SearchMatch o1, SearchMatch o2) {
            JTree tree = treeTable.getTree();
            int row1 = tree.getRowForPath(o1.getPath());
            int row2 = tree.getRowForPath(o2.getPath());
            // Rows pass through the filter model's toViewRow, so the order follows what is on
            // screen; a match in row 3 before one in row 5 gives 3 - 5 = -2.
            row1 = (model == null) ? row1 : model.toViewRow(row1);
            row2 = (model == null) ? row2 : model.toViewRow(row2);
            if (row1 != row2)
                return (row1 - row2);

            // sort by column
            int col1 = treeTable.convertColumnIndexToView(o1.getColumn());
            int col2 = treeTable.convertColumnIndexToView(o2.getColumn());
            if (col1 != col2)
                return (col1 - col2);

            // same row and column, so sort by offset in column
            return (o1.getOffset() - o2.getOffset());
        }
    }

    /**
     * Filled once by the static block below with nine entries, which are used as property names
     * and replacement arguments in this class.
     */
    private static final String[] STRINGS;

    static {
        // The labelled loop fills index 0 when step is -1, then index k + 1 for step k, and stops
        // after step 7 fills index 8.
        String[] decoded = new String[9];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        next:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5, so positions 0 and 5 share a key.
                        switch (pos % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 120;
                                break;
                            default:
                                key = 106;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    // The buffer becomes the entry's value once pos reaches the end of the current
                    // string.
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue next;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue next;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue next;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue next;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue next;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue next;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue next;
                        case 7:
                            target[index] = value;
                            // The static field is assigned only after all nine entries are filled.
                            STRINGS = decoded;
                            break next;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue next;
                    }
                }
                state = 0;
            }
        }
    }
}
