/*
 * Getters for one matched text in a tree table cell; SearchMatch in this package implements them.
 */
package com.nokia.widgets.treetable;

import javax.swing.tree.TreePath;

/**
 * A found text in a cell of a tree table: the row's tree path, the model column, where the
 * text starts in the cell's text, and the text.
 */
public interface FilterMatch {

  TreePath getPath();

  int getColumn();

  int getOffset();

  String getFilter();
}
