package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetFlags;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.util.HighlightColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * An {@link EnhancedTable} whose hierarchical column is rendered by a {@link TreeTableCellRenderer}.
 * The tree and the table share one selection model (see {@link TreeTable.SharedSelectionModel}).
 */
public class TreeTable extends EnhancedTable {
  /**
   * Provides a TreeTable-specific user interface delegate
   * 
   */
  protected class TreeTableUI extends NokiaTableUI {
    /*
     * (non-Javadoc)
     * @see com.nokia.laf.NokiaTableUI#prepareRendererComponent(javax.swing.table.TableCellRenderer,
     * int, int, boolean)
     */
    @Override
    protected Component prepareRendererComponent(TableCellRenderer renderer, int row, int column,
        boolean isSelected) {
      int flag = TreeTableFlags.state;
      Component component = super.prepareRendererComponent(renderer, row, column, isSelected);
      Color backgroundColor = component.getBackground();
      if (backgroundColor == null || backgroundColor instanceof UIResource) {
        if (table.getColumnClass(column) == TreeData.class) {
          rowColor: {
            if (isCellEditableAt(table, row, column) || !isHorizontalGridSuppressed()) {
              backgroundColor = NokiaLookAndFeel.getWhite();
              if (flag == 0)
                break rowColor;
            }
            // put the row color
            if (row % 2 == 0) {
              backgroundColor = UIManager.getColor(strings[1]);
              if (flag != 0)
                backgroundColor = UIManager.getColor(strings[3]);
            } else {
              backgroundColor = UIManager.getColor(strings[3]);
            }
          }
          component.setBackground(backgroundColor);
        }
      }
      if (component instanceof JComponent) {
        if (column + 1 < table.getColumnCount()) {
          if (table.getColumnClass(column + 1) == TreeData.class) {
            ((JComponent) component).putClientProperty(strings[2], true);
          }
        }
      }
      return component;
    }

    /***
     * In the hierarchical column, editability follows the tree.
     */
    @Override
    protected boolean isCellEditableAt(JTable table, int row, int column) {
      if (table.getColumnClass(column) == TreeData.class) {
        return isTreeEditable();
      }
      return super.isCellEditableAt(table, row, column);
    }

    @Override
    protected void applyColumnText(JLabel rendererComponent, int row, int column) {
      FilterMatch data = (FilterMatch) table.getClientProperty(strings[0]);
      if (data == null)
        return;
      int path = ((TreeTable) table).getTree().getRowForPath(data.getPath());
      if (table.getModel() instanceof FilterTableModel) {
        FilterTableModel model = (FilterTableModel) table.getModel();
        path = model.toViewRow(path);
      }
      if (row != path)
        return;
      if (column != table.convertColumnIndexToView(data.getColumn()))
        return;
      int highlightStart = data.getOffset();
      String text = data.getFilter();
      int highlightEnd = data.getOffset() + text.length();
      Color highlightColor = HighlightColors.getHighlight();
      GraphicsUtil.highlight(rendererComponent, highlightStart, highlightEnd, highlightColor);
    }

    private static final String[] strings;

    static {
      // encoded keys, decoded in index order
      String[] encoded = { "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
    }

    private static String decode(String encoded) {
      char[] data = encoded.toCharArray();
      int i = 0;
      // the first character is always processed
      do {
        int key;
        switch (i % 5) {
          case 0:
            key = 54;
            break;
          case 1:
            key = 102;
            break;
          case 2:
            key = 57;
            break;
          case 3:
            key = 73;
            break;
          default:
            key = 15;
        }
        data[i] = (char) (data[i] ^ key);
        i++;
      } while (i < data.length);
      return new String(data).intern();
    }
  }

  /**
   * Expands or collapses the tree path of the selected row and restores the selection afterwards.
   */
  private final class ExpandCollapseAction extends AbstractAction {
    private boolean expand = false;

    public ExpandCollapseAction(boolean expand) {
      this.expand = expand;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.Action#isEnabled()
     */
    @Override
    public boolean isEnabled() {
      return getSelectedColumn() == 0;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      int flag = TreeTableFlags.state;
      // keep track of the selection path
      int[] selectedRows = getSelectedRows();
      int[] selectedColumns = getSelectedColumns();
      TreePath path = getTree().getPathForRow(convertRowToView(getSelectedRow()));
      if (expand) {
        tree.expandPath(path);
        if (flag != 0)
          tree.collapsePath(path);
      } else {
        tree.collapsePath(path);
      }
      // need to restore the row selection state
      for (int row : selectedRows) {
        addRowSelectionInterval(row, row);
        if (flag != 0)
          break;
      }
      // need to restore the column selection state
      for (int column : selectedColumns) {
        addColumnSelectionInterval(column, column);
        if (flag != 0)
          break;
      }
    }
  }

  /**
   * Tree selection model whose list selection model becomes the table's selection model, so the
   * tree and the table share one selection.
   */
  private class SharedSelectionModel extends DefaultTreeSelectionModel {
    /**
     * Creates a {@link SharedSelectionModel} which shares its list selection model with the
     * TreeTable.
     */
    public SharedSelectionModel() {
      TreeTable.this.setSelectionModel(listSelectionModel);
    }
  }

  TreeTableCellRenderer tree;

  private TreeTableModelAdapter treeModel;

  private static final String[] strings;

  static {
    // encoded keys, decoded in index order
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  private static String decode(String encoded) {
    char[] data = encoded.toCharArray();
    int i = 0;
    // the first character is always processed
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 20;
      }
      data[i] = (char) (data[i] ^ key);
      i++;
    } while (i < data.length);
    return new String(data).intern();
  }

  /***
   * Creates tree table model and sets it.
   * 
   * @param treeData a non-null tree data to store data in the hierarchical column.
   */
  public TreeTable(TreeData treeData) {
    super();
    int flag = TreeTableFlags.state;
    putClientProperty(strings[1], Boolean.FALSE);
    tree = createTree(treeData);
    tree.setRowHeight(getRowHeight());
    tree.setCellRenderer(new TreeTableTreeCellRenderer(this));
    tree.setSelectionModel(new SharedSelectionModel());
    treeModel = new TreeTableModelAdapter(treeData, tree);
    setModel(treeModel);
    setDefaultRenderer(TreeData.class, tree);
    setDefaultEditor(TreeData.class, new TreeTableCellEditor(tree, this));
    tree.putClientProperty(strings[2], strings[0]);
    installKeyBindings();
    if (flag != 0) {
      WidgetFlags.counter++;
    }
  }

  protected void installKeyBindings() {
    getInputMap().put(KeyStroke.getKeyStroke(strings[8]), strings[10]);
    getActionMap().put(strings[7], new ExpandCollapseAction(true));
    getInputMap().put(KeyStroke.getKeyStroke(strings[6]), strings[4]);
    getActionMap().put(strings[11], new ExpandCollapseAction(false));
    getInputMap().put(KeyStroke.getKeyStroke(strings[9]), strings[3]);
    getActionMap().put(strings[5], new EditCellAction(this));
  }

  /**
   * Creates a {@link TreeTableCellRenderer} and is called from the {@link TreeTable}
   * constructor. Derived classes may override to provide a custom {@link TreeTableCellRenderer}.
   * 
   * @param treeData to load the tree with data.
   * @return a customized {@link TreeTableCellRenderer} instance, non-null.
   */
  protected TreeTableCellRenderer createTree(TreeData treeData) {
    return new TreeTableCellRenderer(treeData, this);
  }

  /*
   * (non-Javadoc)
   * @see com.nokia.widgets.table.EnhancedTable#updateUI()
   */
  @Override
  public void updateUI() {
    super.updateUI();
    setUI(new TreeTableUI());
  }

  /***
   * Scrolls the table so that the hierarchical cell of the row for the provided path is visible.
   * 
   * @param path that represents a row in the tree.
   */
  public void scrollToPath(TreePath path) {
    Rectangle visibleRect = getCellRect(convertRowToModel(getTree().getRowForPath(path)),
        convertColumnIndexToView(0), false);
    scrollRectToVisible(visibleRect);
  }

  /***
   * Sets the alternate mode of the table and of the tree.
   */
  @Override
  public void setAlternate(boolean alternate) {
    super.setAlternate(alternate);
    tree.setAlternate(alternate);
  }

  /***
   * Set the row height; this is the height for this table and tree, that is, for both.
   */
  @Override
  public void setRowHeight(int rowHeight) {
    super.setRowHeight(rowHeight);
    if (tree != null) {
      tree.setRowHeight(rowHeight);
    }
  }

  /***
   * Returns -1 while the hierarchical column is being edited, the editing row otherwise.
   * 
   * @see EnhancedTable#getEditingRow()
   */
  @Override
  public int getEditingRow() {
    return getColumnClass(editingColumn) == TreeData.class ? -1 : editingRow;
  }

  /**
   * Converts the row index with {@link FilterTableModel#toViewRow(int)} if the table uses a
   * {@link FilterTableModel}. Otherwise the row index is returned unchanged.
   * 
   * @param row the row index to convert.
   * @return the row unchanged if it is negative.
   */
  @Override
  public int convertRowToModel(int row) {
    if (row < 0)
      return row;

    if (getModel() instanceof FilterTableModel) {
      FilterTableModel model = (FilterTableModel) getModel();
      return model.toViewRow(row);
    }

    return row;
  }

  /**
   * Converts the row index with {@link FilterTableModel#toModelRow(int)} if the table uses a
   * {@link FilterTableModel}. Otherwise the row index is returned unchanged.
   * 
   * @param row the row index to convert.
   * @return the row unchanged if it is negative.
   */
  @Override
  public int convertRowToView(int row) {
    if (row < 0)
      return row;
    if (getModel() instanceof FilterTableModel) {
      FilterTableModel model = (FilterTableModel) getModel();
      return model.toModelRow(row);
    }
    return row;
  }

  /**
   * Places the editor over the hierarchical cell while that cell is being edited.
   */
  @Override
  public void doLayout() {
    super.doLayout();
    if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeData.class) {
      Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
      Component component = getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
    }
  }

  /**
   * This method returns the tree data model underneath this tree table.
   * 
   * @return the tree data model underneath this tree table.
   */
  public TreeData getTreeData() {
    return treeOf(getModel());
  }

  /**
   * Returns the respective tree model depending on the table model hierarchy.
   * 
   * @param model a non-null table model.
   * @return the respective tree model depending on the table model hierarchy.
   */
  static TreeData treeOf(TableModel model) {
    if (model instanceof FilterTableModel) {
      FilterTableModel temp = (FilterTableModel) model;
      return ((TreeTableModelAdapter) temp.getSourceModel()).getTreeData();
    }
    return ((TreeTableModelAdapter) model).getTreeData();
  }

  /**
   * Delegates to the underneath tree.
   */
  public void expandAll() {
    tree.expandAll();
  }

  /**
   * Delegates to the underneath tree.
   */
  public void collapseAll() {
    tree.collapseAll();
  }

  /**
   * Set whether the tree cells are editable or not.
   * 
   * @param editable
   */
  public void setTreeEditable(boolean editable) {
    TableCellEditor defaultEditor = getDefaultEditor(TreeData.class);
    if (defaultEditor instanceof TreeTableCellEditor) {
      TreeTableCellEditor treeEditor = (TreeTableCellEditor) defaultEditor;
      treeEditor.setEditable(editable);
    }
  }

  /**
   * Retrieve whether tree cells are editable or not.
   * 
   * @see #setTreeEditable(boolean)
   * @return editable
   */
  public boolean isTreeEditable() {
    TableCellEditor defaultEditor = getDefaultEditor(TreeData.class);
    if (defaultEditor instanceof TreeTableCellEditor) {
      TreeTableCellEditor treeEditor = (TreeTableCellEditor) defaultEditor;
      return treeEditor.isEditable();
    }
    return tree.isEditable();
  }

  /**
   * Returns the table's tree component.
   * 
   * @return a non-null instance of {@link JTree}.
   */
  public JTree getTree() {
    return tree;
  }

  /**
   * Sets the a tree renderer. This may be used to customize the look of the tree in the
   * hierarchical column.
   * 
   * @param t is the custom cell renderer.
   * @see JTree#setCellRenderer(javax.swing.tree.TreeCellRenderer)
   */
  public void setTreeCellRenderer(TreeTableTreeCellRenderer t) {
    tree.setCellRenderer(t);
  }

  /**
   * Call this method in order to set whether this table should be sortable or not.
   * 
   * @param isSortable true for sorting.
   */
  public void setSortable(boolean isSortable) {
    treeModel.dispose();
    treeModel = new TreeTableModelAdapter(getTreeData(), tree);
    if (isSortable) {
      setModel(new SortableTreeTableModel(treeModel, tree));
      if (TreeTableFlags.state == 0)
        return;
    }
    setModel(treeModel);
  }

  /***
   * Returns the text representation of a cell's value. In the hierarchical column the tree's
   * text is returned; in other columns the string of the tree data value at that column, or an
   * empty string if there is none.
   * 
   * @param value at the specific row & column.
   * @param isSelected true if the cell is selected.
   * @param expanded true if the cell is expanded.
   * @param leaf true if the cell is a leaf.
   * @param row to check for text.
   * @param column to get the text from.
   * @param hasFocus true if the cell has hasFocus.
   * @return the text of the cell's value, never null.
   */
  public String valueToText(Object value, boolean isSelected, boolean expanded, boolean leaf,
      int row, int column, boolean hasFocus) {
    if (getModel().getColumnClass(column) == TreeData.class)
      return tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);

    Object object = getTreeData().getValueAt(value, column);
    if (object != null) {
      String string = object.toString();
      if (string != null)
        return string;
    }
    return "";
  }
}
