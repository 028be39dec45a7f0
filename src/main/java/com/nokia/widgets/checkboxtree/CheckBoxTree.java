/*
 * A JTree with a check box per node, holding the checked paths in its own CheckBoxTreeSelection,
 * separate from the tree selection. A node can be checked exactly when it shows a check box, which
 * is every node except a hidden root.
 */
package com.nokia.widgets.checkboxtree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree with a tri-state check box in front of its nodes (see {@link CheckBoxTreeCellRenderer}).
 * The checked paths are kept in a {@link CheckBoxTreeSelection}, apart from the tree's selection.
 */
public class CheckBoxTree extends JTree
{
    /**
     * Switch that selects which branches are taken while rendering.
     */
    public static boolean fastPath;

    private final CheckBoxTreeSelection checkBoxSelectionModel = new CheckBoxTreeSelection();

    private boolean checkingEnabled = true;

    public CheckBoxTree(TreeModel model)
    {
        super(model);
    }

    public CheckBoxTreeSelection getCheckBoxSelectionModel()
    {
        return checkBoxSelectionModel;
    }

    public boolean isCheckingEnabled()
    {
        return checkingEnabled;
    }

    public void setCheckingEnabled(boolean enabled)
    {
        checkingEnabled = enabled;
        // Repaints so the check boxes are drawn with the new setting.
        repaint();
    }

    /**
     * Returns whether the node of the path can be checked: any node that shows a check box.
     */
    public boolean isCheckable(TreePath path)
    {
        return hasCheckBox(path);
    }

    /**
     * Returns whether the node of the path shows a check box; a hidden root has none.
     */
    public boolean hasCheckBox(TreePath path)
    {
        // A path with no parent is the root path, which shows a box only when the root is visible;
        // a null path throws NullPointerException when the root is hidden.
        return isRootVisible() || path.getParentPath() != null;
    }
}
