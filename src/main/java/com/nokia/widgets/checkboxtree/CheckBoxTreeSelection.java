/*
 * Keeps the checked paths in a Swing DefaultTreeSelectionModel and answers two derived questions
 * on top of the stored selection. isPathSelected(path, withAncestors) tells whether a path counts
 * as checked, either by itself or through an ancestor. isPartiallySelected first asks that
 * question with ancestors included, so a path lying under a checked ancestor is never reported as
 * partial.
 */
package com.nokia.widgets.checkboxtree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The checked paths of a {@link CheckBoxTree}. With partial selection enabled, checking a
 * node checks its whole subtree, and a node with some checked descendants is partly checked.
 */
public class CheckBoxTreeSelection extends DefaultTreeSelectionModel
{
    private boolean partialSelectionEnabled = true;

    public boolean isPartialSelectionEnabled()
    {
        return partialSelectionEnabled;
    }

    public void setPartialSelectionEnabled(boolean enabled)
    {
        partialSelectionEnabled = enabled;
    }

    /**
     * Returns whether the path is checked; with <code>withAncestors</code>, also when one of
     * its ancestors is checked.
     */
    public boolean isPathSelected(TreePath path, boolean withAncestors)
    {
        // Without withAncestors the step yields null, so only the path itself is tested. With it,
        // the loop climbs to the root: for /a/b/c it tests c, then b, then a. A null path returns
        // false at once.
        for (TreePath p = path; p != null; p = withAncestors ? p.getParentPath() : null)
        {
            if (isPathSelected(p))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a descendant of the path is checked while the path itself is not.
     */
    public boolean isPartiallySelected(TreePath path)
    {
        // A path that is checked itself, or checked through an ancestor, is fully checked rather
        // than partly checked.
        if (isPathSelected(path, true))
        {
            return false;
        }
        // Nothing selected gives null here, hence the guard. isDescendant is also true for the
        // path itself, but that case was already ruled out above.
        TreePath[] paths = getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            if (path.isDescendant(paths[i]))
            {
                return true;
            }
        }
        return false;
    }
}
