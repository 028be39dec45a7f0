/*
 * Walks a tree model in preorder with an explicit stack instead of recursion, so that deep trees
 * do not overflow the call stack.
 */
package com.nokia.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Iterates over every node of a tree model depth-first, root first, collapsed nodes
 * included. Only the <code>TreeModel</code> is used, so the nodes may be of any type.
 */
public class TreeNodeIterator implements Iterator<Object> {

	private final TreeModel model;
	/** The nodes still to visit, the next one last. */
	private final List<Object> stack = new ArrayList<Object>();

	public TreeNodeIterator(TreeModel model) {
		this.model = model;
		// A null root gives an empty iteration.
		if (model.getRoot() != null) {
			stack.add(model.getRoot());
		}
	}

	@Override
	public boolean hasNext() {
		return !stack.isEmpty();
	}

	@Override
	public Object next() {
		if (stack.isEmpty()) {
			throw new NoSuchElementException();
		}
		Object node = stack.remove(stack.size() - 1);
		// Children are pushed last first, so child 0 is on top and comes next; for a root R with
		// children A and B, the order is R, A, A's subtree, B.
		for (int i = model.getChildCount(node) - 1; i >= 0; i--) {
			stack.add(model.getChild(node, i));
		}
		return node;
	}
}
