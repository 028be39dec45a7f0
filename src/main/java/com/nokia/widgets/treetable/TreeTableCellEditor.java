package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterTableModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor of the tree column of a {@link TreeTable}. Every mouse press in the column is handed
 * to the tree, so that its handles expand and collapse; when the editor is editable, a double
 * click or the edit action edits the node's text, which the table hands to the tree data.
 */
public class TreeTableCellEditor extends DefaultCellEditor {

  private final TreeTableCellRenderer tree;
  private final TreeTable table;
  private boolean editable;

  public TreeTableCellEditor(TreeTableCellRenderer tree, TreeTable table) {
    super(new JTextField());
    this.tree = tree;
    this.table = table;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * Places the text where the tree draws the node's text.
   */
  @Override
  public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
    Component component = super.getTableCellEditorComponent(t, value, isSelected, row, column);
    Rectangle bounds = tree.getRowBounds(treeRow(row));
    ((JTextField) component).setBorder(BorderFactory.createEmptyBorder(0, bounds == null ? 0 : bounds.x, 0, 0));
    return component;
  }

  @Override
  public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) e;
      int viewRow = table.rowAtPoint(me.getPoint());
      int viewColumn = table.columnAtPoint(me.getPoint());
      if (viewRow >= 0 && viewColumn >= 0) {
        // the tree is laid out in tree rows from the top of the table
        Rectangle cell = table.getCellRect(viewRow, viewColumn, true);
        int y = me.getY() + (treeRow(viewRow) - viewRow) * table.getRowHeight();
        tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
            me.getX() - cell.x, y, me.getClickCount(), me.isPopupTrigger(), me.getButton()));
      }
    }
    return editable && super.isCellEditable(e);
  }

  private int treeRow(int viewRow) {
    if (table.getModel() instanceof FilterTableModel) {
      return ((FilterTableModel) table.getModel()).toModelRow(viewRow);
    }
    return viewRow;
  }
}
