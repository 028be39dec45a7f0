/*
 * Checks that constructing SearchableTree, TreeSearchController or HighlightCellRenderer fails
 * with a LinkageError. It also checks that TreeNodeIterator walks a model depth-first, parent
 * before children, taking nodes from the model rather than from what the JTree shows.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class TreeSearchTest {

    @Test
    public void searchersAndTreeStopAtTheirHiddenStrings() {
        // assertThrows passes for LinkageError or any subclass, and a constructor that returns
        // normally fails the test.
        assertThrows(LinkageError.class, () -> new SearchableTree());
        assertThrows(LinkageError.class, () -> new TreeSearchController(new JTree()));
        assertThrows(LinkageError.class, () -> new HighlightCellRenderer());
    }

    @Test
    public void nodeIteratorVisitsEveryNodeRootFirstCollapsedOnesToo() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("r");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        a.add(new DefaultMutableTreeNode("a1"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        JTree tree = new JTree(new DefaultTreeModel(root));
        // Collapsing the root row hides every child in the view, so the full listing shows the
        // iterator ignores expansion.
        tree.collapseRow(0);

        TreeNodeIterator it = new TreeNodeIterator(tree.getModel());
        StringBuilder order = new StringBuilder();
        while (it.hasNext()) {
            order.append(it.next()).append(' ');
        }
        assertEquals("r a a1 b ", order.toString());
        assertFalse(it.hasNext());
    }
}
