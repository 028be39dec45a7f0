/*
 * Adds table columns to a tree model: a column count, names and classes, and a value for each
 * column that is looked up by node rather than by row.
 */
package com.nokia.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have a value in each column of a tree table. The column whose
 * class is <code>TreeData.class</code> shows the tree.
 */
public interface TreeData extends TreeModel {

  int getColumnCount();

  String getColumnName(int column);

  Class<?> getColumnClass(int column);

  /**
   * Returns the value of the node in the column.
   */
  Object getValueAt(Object node, int column);
}
