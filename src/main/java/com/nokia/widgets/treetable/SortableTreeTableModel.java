/*
 * Sorts tree table rows without breaking the hierarchy. sortRows groups the given rows by their
 * shown parent, and addSorted sorts each group of siblings with compareRows and writes it back
 * depth-first, so each row's children follow it directly. Only the rows in the given list take
 * part.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A {@link FilterTableModel} over the rows of a tree table. Sorting orders the children of
 * each node among themselves and keeps every node under its parent.
 */
public class SortableTreeTableModel extends FilterTableModel {

  /**
   * @param model the tree rows, whose tree is <code>tree</code>.
   */
  public SortableTreeTableModel(TreeTableModelAdapter model, JTree tree) {
    super(model);
  }

  @Override
  protected void sortRows(List<Integer> rows) {
    // The cast fails unless the source model is a TreeTableModelAdapter.
    TreeTableModelAdapter adapter = (TreeTableModelAdapter) getSourceModel();
    // Maps the path of each given row to its row, so that a parent can be found by path; a row
    // that is not in the list cannot act as a parent.
    Map<TreePath, Integer> rowOfPath = new HashMap<TreePath, Integer>();
    for (Integer row : rows) {
      rowOfPath.put(adapter.getPathForRow(row), row);
    }
    // the rows under each shown parent; rows whose parent is not shown are at the top
    Map<Integer, List<Integer>> children = new HashMap<Integer, List<Integer>>();
    List<Integer> top = new ArrayList<Integer>();
    for (Integer row : rows) {
      // A root has a null parent path, and a parent that is not among the rows maps to null too;
      // either way the row goes into top.
      Integer parent = rowOfPath.get(adapter.getPathForRow(row).getParentPath());
      if (parent == null) {
        top.add(row);
      } else {
        if (!children.containsKey(parent)) {
          children.put(parent, new ArrayList<Integer>());
        }
        children.get(parent).add(row);
      }
    }
    // The caller's list is refilled in place with the new order.
    rows.clear();
    addSorted(top, children, rows);
  }

  private void addSorted(List<Integer> siblings, Map<Integer, List<Integer>> children, List<Integer> rows) {
    Collections.sort(siblings, new Comparator<Integer>() {
      @Override
      public int compare(Integer a, Integer b) {
        return compareRows(a, b);
      }
    });
    for (Integer row : siblings) {
      rows.add(row);
      // Recursing right after a row is added puts its sorted children directly beneath it. For
      // rows A, A1 (a child of A) and B, with B sorting first, the result is B, A, A1.
      if (children.containsKey(row)) {
        addSorted(children.get(row), children, rows);
      }
    }
  }
}
