package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts editing the hierarchical cell of the selected row of the TreeTable
 */
class EditCellAction extends AbstractAction {

  final TreeTable owner;

  /**
   * constructor
   * 
   * @param owner the owner treetable
   */
  EditCellAction(TreeTable owner) {
    this.owner = owner;
  }


  /*
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    int[] selectedRows = owner.getSelectedRows();
    owner.tree.dispatchEvent(e);
    int rowForPath = owner.getSelectedRow();
    owner.editCellAt(rowForPath, 0);
    owner.tree.setSelectionRows(selectedRows);
  }

  @Override
  public boolean isEnabled() {
    return owner.tree.isEditable() && owner.getSelectedColumn() == 0;
  }
}
