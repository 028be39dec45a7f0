package com.nokia.widgets.treetable;

import com.nokia.widgets.tree.HighlightCellRenderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;

/**
 * The renderer used by the tree in the TreeTable component.
 */
public class TreeTableTreeCellRenderer extends HighlightCellRenderer {
    private TreeTable treeTable;

    public TreeTableTreeCellRenderer(TreeTable theTreeTable) {
        treeTable = theTreeTable;
    }

    /**
     * Calls the superclass to configure the renderer and then clears
     * the background, so that the cell does not have a separately-selected
     * background.
     *
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent
     */
    @Override
    public Component getTreeCellRendererComponent(JTree theTree,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean isExpanded,
                                                  boolean isLeaf,
                                                  int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(theTree, value, isSelected, isExpanded,
                isLeaf, row, hasFocus);
        setBackground(null);    // the table will paint the background later
        return this;
    }

    /**
     * Get the preferred size of the renderer.
     * The width is the width of the tree-table.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension(treeTable.getWidth(), d.height);
    }

}
