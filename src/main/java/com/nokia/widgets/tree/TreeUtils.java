/*
 * Static helpers that lay out a tree again and expand or collapse a path.
 */
package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Helpers for trees.
 */
public final class TreeUtils {

	private TreeUtils() {
	}

	/**
	 * Makes the tree measure its nodes again, for example after their font or text changed.
	 */
	public static void refreshLayout(JTree tree) {
		TreeUI ui = tree.getUI();
		if (ui instanceof BasicTreeUI) {
			// setting the indent drops the cached node sizes
			BasicTreeUI basicUI = (BasicTreeUI) ui;
			basicUI.setLeftChildIndent(basicUI.getLeftChildIndent());
		}
		// Revalidates and repaints the tree; for a UI that is not a BasicTreeUI, this is the only
		// step.
		tree.treeDidChange();
	}

	/**
	 * Expands or collapses the path.
	 */
	public static void setExpansion(JTree tree, TreePath path, boolean expand) {
		// Routes a single flag to expandPath or collapsePath.
		if (expand) {
			tree.expandPath(path);
		} else {
			tree.collapsePath(path);
		}
	}
}
