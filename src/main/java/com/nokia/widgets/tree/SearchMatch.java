/*
 * An immutable tree match. text is protected and has no getter here; the tree table subclass reads
 * it directly.
 */
package com.nokia.widgets.tree;

import javax.swing.tree.TreePath;

/**
 * A found text in the text of a tree node: the node's path, the searched text and
 * where in the node's text it starts.
 */
public class SearchMatch {

	private final TreePath path;
	protected final String text;
	private final int offset;

	public SearchMatch(TreePath path, String text, int offset) {
		this.path = path;
		this.text = text;
		this.offset = offset;
	}

	public TreePath getPath() {
		return path;
	}

	public int getOffset() {
		return offset;
	}
}
