package com.nokia.laf.table;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The tree cell renderer the look and feel hands to each tree: the JDK's default renderer,
 * which takes its colours, font and icons from the look and feel's Tree defaults.
 */
public class CellRenderer extends DefaultTreeCellRenderer
{
}
