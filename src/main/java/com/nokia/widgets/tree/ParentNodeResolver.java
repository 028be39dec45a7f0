package com.nokia.widgets.tree;

/**
 * Finds the parent of a tree node.
 */
public interface ParentNodeResolver {

	/**
	 * Returns the parent of the node, or <code>null</code> for the root.
	 */
	Object getParentNode(Object node);
}
