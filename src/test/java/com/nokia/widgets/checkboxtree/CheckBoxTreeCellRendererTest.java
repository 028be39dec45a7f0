/*
 * Checks how CheckBoxTreeCellRenderer sets its TriStateCheckBox from a CheckBoxTree's check
 * selection. tree builds a root r with child a, which holds a1, and a second child b, then expands
 * a so four rows are visible. render asks the renderer for one row and returns its check box. Each
 * test runs on the event dispatch thread. The same renderer is reused across rows, so its box must
 * be reset on every call.
 */
package com.nokia.widgets.checkboxtree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

public class CheckBoxTreeCellRendererTest {

    private CheckBoxTree tree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("r");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        a.add(new DefaultMutableTreeNode("a1"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        CheckBoxTree tree = new CheckBoxTree(new DefaultTreeModel(root));
        // Row 1 is a. Expanding it makes a1 visible as row 2, giving the rows r, a, a1, b.
        tree.expandRow(1);
        return tree;
    }

    private TriStateCheckBox render(CheckBoxTreeCellRenderer r, CheckBoxTree tree, int row) {
        // The arguments are: not selected, expanded, not a leaf, the row, and no focus. Only the
        // row's node changes between calls.
        r.getTreeCellRendererComponent(tree, tree.getPathForRow(row).getLastPathComponent(), false, true, false, row, false);
        return r.getCheckBox();
    }

    @Test
    public void checkBoxFollowsTheCheckedPaths() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = tree();   // rows: r, a, a1, b
            // Checking a marks its child a1 as checked and its parent r as pending, since r's
            // other child b stays unchecked.
            tree.getCheckBoxSelectionModel().addSelectionPath(tree.getPathForRow(1));
            CheckBoxTreeCellRenderer r = new CheckBoxTreeCellRenderer();

            TriStateCheckBox box = render(r, tree, 0);
            assertTrue(box.isPending());
            assertFalse(box.isSelected());
            // a later row does not keep the pending mark
            box = render(r, tree, 2);
            assertTrue(box.isSelected());
            assertFalse(box.isPending());
            // b lies outside the checked path, so it is neither checked nor pending.
            box = render(r, tree, 3);
            assertFalse(box.isSelected() || box.isPending());

            // With checking disabled, the box is rendered disabled.
            tree.setCheckingEnabled(false);
            assertFalse(render(r, tree, 3).isEnabled());
        });
    }

    @Test
    public void rendererWithADelegateStopsAtTheBlankLayoutConstraint() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = tree();
            // Passing a DefaultTreeCellRenderer as delegate changes the rendering path, and the
            // first render call must then throw IllegalArgumentException.
            CheckBoxTreeCellRenderer r = new CheckBoxTreeCellRenderer(new DefaultTreeCellRenderer());
            TreePath path = tree.getPathForRow(1);
            assertThrows(IllegalArgumentException.class,
                () -> r.getTreeCellRendererComponent(tree, path.getLastPathComponent(), false, true, false, 1, false));
        });
    }
}
