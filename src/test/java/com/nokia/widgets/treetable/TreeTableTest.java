/*
 * Builds a small tree model that also serves a name column and a size column. It then checks how
 * TreeTableModelAdapter turns the JTree's visible rows into table rows and how
 * SortableTreeTableModel sorts them. Each adapter check first waits for queued event-dispatch work
 * with an empty invokeAndWait, so updates posted there have run before rows and event counts are
 * read. After dispose the adapter stops reporting tree changes.
 */
package com.nokia.widgets.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class TreeTableTest {

    /** Column 0 is the tree, column 1 a size per node. */
    static class Data extends DefaultTreeModel implements TreeData {
        /**
         * Keys are the node objects themselves; DefaultMutableTreeNode keeps Object's equals and
         * hashCode, so renaming a node does not lose its size.
         */
        final Map<Object, Integer> sizes = new HashMap<Object, Integer>();

        Data(DefaultMutableTreeNode root) {
            super(root);
        }

        DefaultMutableTreeNode add(DefaultMutableTreeNode parent, String name, int size) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
            parent.add(node);
            sizes.put(node, size);
            return node;
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Size";
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? TreeData.class : Integer.class;
        }

        public Object getValueAt(Object node, int column) {
            // Column 0 returns the node, whose toString gives its name; a node never passed to add
            // gets null.
            return column == 0 ? node : sizes.get(node);
        }
    }

    /**
     * Children are added b before a so sorting has something to reorder: root holds b (1) with b1
     * (5) and b2 (3), then a (2) with a1 (9).
     */
    private static Data data() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        Data data = new Data(root);
        DefaultMutableTreeNode b = data.add(root, "b", 1);
        data.add(b, "b1", 5);
        data.add(b, "b2", 3);
        DefaultMutableTreeNode a = data.add(root, "a", 2);
        data.add(a, "a1", 9);
        return data;
    }

    private static String names(javax.swing.table.TableModel model) {
        StringBuilder s = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++) {
            s.append(model.getValueAt(row, 0)).append(' ');
        }
        // trim drops the trailing space, and an empty model gives an empty string.
        return s.toString().trim();
    }

    @Test
    public void treeTableFamilyStopsAtItsHiddenStrings() {
        assertThrows(LinkageError.class, () -> new TreeTable(data()));
        // Class.forName initializes the class, so the error can come from static initialization
        // without building any instance.
        assertThrows(LinkageError.class, () -> Class.forName(TreeTableCellRenderer.class.getName()));
        assertThrows(LinkageError.class, () -> Class.forName(SearchableTreeTable.class.getName()));
    }

    @Test
    public void adapterShowsTheTreeRowsAndFollowsExpansion() throws Exception {
        Data data = data();
        JTree tree = new JTree(data);
        TreeTableModelAdapter adapter = new TreeTableModelAdapter(data, tree);
        // The one-element array lets the listener lambda count table events.
        final int[] changes = new int[1];
        adapter.addTableModelListener(e -> changes[0]++);
        // The new JTree shows root expanded with its children collapsed, so rows are root, b, a,
        // and row 2 column 1 is a's size, 2.
        assertEquals("root b a", names(adapter));
        assertEquals(2, adapter.getValueAt(2, 1));

        // Row 1 is b; expanding it inserts b1 and b2 and yields exactly one table event.
        tree.expandRow(1);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("root b b1 b2 a", names(adapter));
        assertEquals(1, changes[0]);

        // an edited tree cell renames the node
        adapter.setValueAt("c", 1, 0);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("root c b1 b2 a", names(adapter));
        assertEquals(2, changes[0]);

        // After dispose, collapsing b changes the tree but the count stays at 2.
        adapter.dispose();
        tree.collapseRow(1);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, changes[0]);
    }

    @Test
    public void sortingKeepsEachNodeUnderItsParent() {
        Data data = data();
        JTree tree = new JTree(data);
        // Row 2 (a) is expanded before row 1 (b); in the other order b's children would push a
        // down to row 4 first.
        tree.expandRow(2);
        tree.expandRow(1);
        SortableTreeTableModel model = new SortableTreeTableModel(new TreeTableModelAdapter(data, tree), tree);
        assertEquals("root b b1 b2 a a1", names(model));
        // The first selection sorts siblings by size within each parent: b2 (3) comes before b1
        // (5), b (1) stays before a (2), and a1 stays under a.
        model.selectColumn(true, 1);
        assertEquals("root b b2 b1 a a1", names(model));
        // Selecting column 1 again reverses the order, so a (2) comes before b (1) and b1 (5)
        // before b2 (3).
        model.selectColumn(true, 1);
        assertEquals("root a a1 b b1 b2", names(model));
        // Sorted row 1 is node a, which maps back to adapter row 4 in root b b1 b2 a a1.
        assertEquals(4, model.toModelRow(1));
    }
}
