package com.nokia.widgets.tree;

import com.nokia.widgets.util.ClientProperties;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class implements a tree whose nodes are searchable. 
 */
public class SearchableTree extends JTree {

  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 108;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 56;
          break;
        default:
          key = 118;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Creates a tree in which any node can be searched.
   */
  public SearchableTree() {
    super();
  }
  
  public SearchableTree(Object[] values) {
    super(values);
  }

  public SearchableTree(Vector<?> values) {
    super(values);
  }

  public SearchableTree(Hashtable<?, ?> values) {
    super(values);
  }

  public SearchableTree(TreeNode root) {
    super(root);
  }

  public SearchableTree(TreeNode root, boolean asksAllowsChildren) {
    super(root, asksAllowsChildren);
  }

  public SearchableTree(TreeModel model) {
    super(model);
  }
  /**
   * Expands this tree from the root. If the model or its root is <code>null</code>,
   * no action is taken.
   * 
   */
  public void expandRoot() {
    TreeModel model = getModel();
    if (model == null || model.getRoot() == null) {
      return;
    }
    applyExpansion(new TreePath(model.getRoot()), true);
  }  

  /**
   * Expands every node of the tree.
   */
  public void expandAll() {
    for (int row = 0; row < getRowCount(); row++) {
      applyExpansion(getPathForRow(row), true);
    }
  }

  /**
   * Collapses every shown node of the tree, the deepest first.
   */
  public void collapseAll() {
    for (int row = getRowCount() - 1; row >= 0; row--) {
      applyExpansion(getPathForRow(row), false);
    }
  }
  
  /**
   * Refreshes the layout of the tree.
   * 
   */
  public void refreshLayout() {
    TreeUtils.refreshLayout(this);
  }
  
  /**
   * Expands the tree from the specified tree path.
   * @param treePath the <code>TreePath</code> specified
   * @param expand whether to expand or collapse
   */
  private void applyExpansion(TreePath treePath, boolean expand) {
    TreeUtils.setExpansion(this, treePath, expand);
  }

  /**
   * Sets the refresh tree layout on paint client property for this tree.
   *   
   * @param refresh refresh tree layout On paint.
   */
  public void setRefreshTreeLayoutOnPaint(boolean refresh) {
    putClientProperty(STRINGS[1], refresh);
  }
  
  public void setHintText(String key) {
    putClientProperty(STRINGS[3], key);
    repaint();
  }
  
  /**
   * Determines if the alternate row coloring is enabled.
   * @param enable <code>true</code> to enable <code>false</code> otherwise
   * @see javax.swing.JComponent#putClientProperty(Object, Object)
   */
  public void setAlternate(boolean enable) {
    putClientProperty(STRINGS[2], enable);
  }
  
  public boolean isSearchActive() {
    return ClientProperties.getBoolean(this, STRINGS[0]);
  }
  
  /**
   * Sets the text or icon displayed when the tree is empty.
   * 
   * @param o the text or icon to display
   */
  public void setEmptyText(Object o) {
  	putClientProperty(STRINGS[4], o);
  	repaint();
  }

  public void setSizeVariant(String variant) {
    putClientProperty(STRINGS[5], variant);
    repaint();
  }
}
