/*
 * Lets a table model report, per cell, an edit mark and its visibility, whether the cell holds its
 * own value, and whether editing depends on a condition.
 */
package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that tells which cells carry an edit mark, which hold no value of their
 * own (and show a default), and which are editable only under a condition.
 */
public interface EditableTableModel extends TableModel {

    /**
     * The three condition queries go together: whether a cell's editing is conditional, whether
     * its condition can be checked, and whether it is met.
     */
    boolean isConditionallyEditable(int row, int column);

    boolean isConditionAvailable(int row, int column);

    boolean isConditionSatisfied(int row, int column);

    boolean isMarked(int row, int column);

    boolean isMarkVisible(int row, int column);

    boolean isValueSet(int row, int column);
}
