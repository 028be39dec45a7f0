/*
 * Adds a model column to the tree search match; getPath and getOffset come from the superclass,
 * and getFilter returns the searched text.
 */
package com.nokia.widgets.treetable;

import javax.swing.tree.TreePath;

/**
 * A match of a tree table search, in a given model column of the node's row.
 */
public class SearchMatch extends com.nokia.widgets.tree.SearchMatch implements FilterMatch {

  private final int column;

  /**
   * The column comes before the offset here, unlike the superclass constructor.
   */
  public SearchMatch(TreePath path, String text, int column, int offset) {
    super(path, text, offset);
    this.column = column;
  }

  @Override
  public int getColumn() {
    return column;
  }

  @Override
  public String getFilter() {
    return text;
  }
}
