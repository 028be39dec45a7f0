package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * Questions about the state and style of a component. Styles a component opts into are boolean
 * client properties under the keys below.
 */
public final class ComponentUtil {

    public static final String READ_ONLY = "ComponentUtil.readOnly";
    public static final String DISPLAY_ONLY = "ComponentUtil.displayOnly";
    public static final String EXCLUDED = "ComponentUtil.excluded";
    public static final String HIDDEN = "ComponentUtil.hidden";
    public static final String LOCKED = "ComponentUtil.locked";
    public static final String ALTERNATE_STYLE = "ComponentUtil.alternateStyle";
    public static final String NON_INTERACTIVE = "ComponentUtil.nonInteractive";
    public static final String SIMPLIFIED = "ComponentUtil.simplified";
    public static final String DECORATION = "ComponentUtil.decoration";
    public static final String NO_HOVER_OVERLAY = "ComponentUtil.noHoverOverlay";
    public static final String HIDE_SIDE_LINES = "ComponentUtil.hideSideLines";
    public static final String EDITING_DISABLED = "ComponentUtil.editingDisabled";
    public static final String ROW_STRIPES = "ComponentUtil.rowStripes";
    public static final String DISABLED_COLUMNS = "ComponentUtil.disabledColumns";

    private ComponentUtil() {
    }

    private static boolean flag(Component c, String key) {
        return c instanceof JComponent && ClientProperties.isTrue((JComponent) c, key);
    }

    // ---- size, orientation, style

    public static boolean isCompact(Component c) {
        return SizeVariant.isSmall(c);
    }

    public static boolean isLeftToRight(Component c) {
        return c == null || c.getComponentOrientation().isLeftToRight();
    }

    public static boolean isMirrored(Component c) {
        return !isLeftToRight(c);
    }

    /** Button labels go to the right in right-to-left components. */
    public static boolean shouldRightAlignButtonLabels(Component c) {
        return isMirrored(c);
    }

    public static boolean isAlternateStyle(AbstractButton b) {
        return flag(b, ALTERNATE_STYLE);
    }

    public static boolean usesAlternateStyle(JTable table) {
        return flag(table, ALTERNATE_STYLE);
    }

    public static boolean isSimplifiedComponent(Component c) {
        return flag(c, SIMPLIFIED);
    }

    public static boolean isSimplified(JComboBox<?> comboBox) {
        return isSimplifiedComponent(comboBox);
    }

    public static boolean hasDecoration(JComboBox<?> comboBox) {
        return flag(comboBox, DECORATION);
    }

    public static boolean hasHoverOverlay(JComboBox<?> comboBox) {
        return comboBox.isEditable() && !flag(comboBox, NO_HOVER_OVERLAY);
    }

    public static boolean hidesSideLines(JTable table) {
        return flag(table, HIDE_SIDE_LINES);
    }

    /** Whether the row is painted in its even or odd stripe colour: yes unless the table turns stripes off. */
    public static boolean useRowStripes(JTable table, int row) {
        return ClientProperties.getBoolean(table, ROW_STRIPES, true) && row >= 0;
    }

    // ---- frames

    /** True when the component draws a frame of its own, that is a border that is not empty. */
    public static boolean hasFrame(JComponent c) {
        return c.getBorder() != null && !(c.getBorder() instanceof EmptyBorder);
    }

    public static boolean hasBorder(JTable table) {
        return hasFrame(table);
    }

    /** True when the table is not the view of a viewport, e.g. a table inside a cell or panel. */
    public static boolean isEmbedded(JTable table) {
        return !(table.getParent() instanceof JViewport);
    }

    // ---- state

    public static boolean isReadOnly(JComponent c) {
        if (c instanceof JTextComponent && !((JTextComponent) c).isEditable()) {
            return true;
        }
        return flag(c, READ_ONLY);
    }

    public static boolean isDisplayOnly(JTextComponent c) {
        return flag(c, DISPLAY_ONLY) || (!c.isEditable() && !c.isFocusable());
    }

    public static boolean isExcluded(JComponent c) {
        return flag(c, EXCLUDED);
    }

    public static boolean isHidden(JComponent c) {
        return flag(c, HIDDEN) || !c.isVisible();
    }

    public static boolean isLocked(AbstractButton b) {
        return flag(b, LOCKED);
    }

    public static boolean isNonInteractive(AbstractButton b) {
        return flag(b, NON_INTERACTIVE);
    }

    public static boolean isEditingDisabled(JTable table) {
        return flag(table, EDITING_DISABLED);
    }

    /** A combo box is disposed once its UI has been taken away. */
    public static boolean isDisposed(JComboBox<?> comboBox) {
        return comboBox.getUI() == null;
    }

    public static boolean hasCustomKeymap(JTextComponent c) {
        Keymap keymap = c.getKeymap();
        return keymap != null && !JTextComponent.DEFAULT_KEYMAP.equals(keymap.getName());
    }

    // ---- mouse

    public static boolean isHovered(JComponent c) {
        if (c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover()) {
            return true;
        }
        return c.isShowing() && c.getMousePosition(true) != null;
    }

    private static Point mouse(JComponent c) {
        return c.isShowing() ? c.getMousePosition() : null;
    }

    public static boolean isRolloverRow(JTable table, int row) {
        Point p = mouse(table);
        return p != null && row >= 0 && table.rowAtPoint(p) == row;
    }

    public static boolean isRolloverCell(JTable table, int row, int column) {
        Point p = mouse(table);
        return p != null && row >= 0 && column >= 0
                && table.rowAtPoint(p) == row && table.columnAtPoint(p) == column;
    }

    public static boolean isRolloverColumn(JTableHeader header, int column) {
        Point p = mouse(header);
        return p != null && column >= 0 && header.columnAtPoint(p) == column;
    }

    // ---- tables

    /** A cell can be selected when the table is enabled, allows selection and the cell holds a value. */
    public static boolean isCellSelectable(JTable table, int row, int column) {
        if (!table.isEnabled() || row < 0 || column < 0
                || row >= table.getRowCount() || column >= table.getColumnCount()) {
            return false;
        }
        boolean selectionAllowed = table.getCellSelectionEnabled()
                || table.getRowSelectionAllowed() || table.getColumnSelectionAllowed();
        return selectionAllowed && table.getValueAt(row, column) != null;
    }

    /**
     * A header column is enabled when the header and its table are, and the table does not list the
     * column's model index among its disabled columns (an int[] client property).
     */
    public static boolean isColumnEnabled(JTableHeader header, int viewColumn) {
        JTable table = header.getTable();
        if (!header.isEnabled() || (table != null && !table.isEnabled())) {
            return false;
        }
        if (table == null || viewColumn < 0) {
            return true;
        }
        Object disabled = table.getClientProperty(DISABLED_COLUMNS);
        if (disabled instanceof int[]) {
            int model = table.convertColumnIndexToModel(viewColumn);
            for (int index : (int[]) disabled) {
                if (index == model) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The sort order of the column in the table's row sorter, or {@link SortOrder#UNSORTED}. */
    public static Object getColumnState(JTableHeader header, int viewColumn) {
        JTable table = header.getTable();
        if (table == null || viewColumn < 0 || table.getRowSorter() == null) {
            return SortOrder.UNSORTED;
        }
        int model = table.convertColumnIndexToModel(viewColumn);
        for (RowSorter.SortKey key : table.getRowSorter().getSortKeys()) {
            if (key.getColumn() == model) {
                return key.getSortOrder();
            }
        }
        return SortOrder.UNSORTED;
    }
}
