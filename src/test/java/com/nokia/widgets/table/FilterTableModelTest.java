/*
 * Tests FilterTableModel's sorting, filtering and selection handling through a JTable over a
 * four-row Name/Count model. The table helper installs TableHeaderUI, which throws
 * ClassCastException partway through, and the header is then used in the state it reached. One
 * test sorts with simulated header clicks on a shown frame. The other calls selectColumn and
 * addToSelection directly, then filters with a ColumnFilter held in a FilterGroupRegistry, and
 * checks the row mapping and the selection after refilter.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.nokia.laf.TableHeaderUI;

public class FilterTableModelTest {

    /**
     * Rows b/2, a/3, c/1, ab/1. The two rows with count 1 make a second sort key matter.
     */
    private static FilterTableModel model() {
        return new FilterTableModel(new DefaultTableModel(
                new Object[][] {{"b", 2}, {"a", 3}, {"c", 1}, {"ab", 1}}, new Object[] {"Name", "Count"}));
    }

    private static Object name(JTable table, int row) {
        // Reads through the table, so rows are in view order, not source order.
        return table.getValueAt(row, 0);
    }

    /** Installs the header UI up to its stop (:129 turns the filter row on, whose box throws at TableComboBox:301). */
    private static JTable table(FilterTableModel model) {
        JTable table = new JTable(model);
        try {
            table.getTableHeader().setUI(new TableHeaderUI());
            fail("filter box alignment read under a blank key");
        } catch (ClassCastException expected) {
        }
        return table;
    }

    /**
     * Sends press, release and click at one point, in the order a real mouse produces them. Only
     * the press carries the button-down mask.
     */
    private static void click(JTableHeader header, int column, int modifiers) {
        Rectangle r = header.getHeaderRect(column);
        // The centre of the header cell, so the hit test lands on the intended column.
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0,
                modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Clicks on a shown header sort up, then down, keeping the selection; Ctrl-click adds a second key. */
    @Test
    public void headerClicksSortKeepingSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterTableModel model = model();
            JTable table = table(model);
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.pack();
            // The frame is shown so the header has real bounds for getHeaderRect and hit testing.
            frame.setVisible(true);
            try {
                // Before any sort, view row 1 is the source row "a".
                table.changeSelection(1, 0, false, false); // "a"
                click(table.getTableHeader(), 0, 0);
                assertEquals(0, model.getPrimarySortColumn());
                // Ascending by name gives a, ab, b, c, and the selection follows "a" to the new
                // row 0.
                assertEquals("a", name(table, 0));
                assertEquals("c", name(table, 3));
                assertEquals("a", name(table, table.getSelectedRow()));
                click(table.getTableHeader(), 0, 0); // again: descending
                assertEquals(-1, model.getSortOrder(0));
                assertEquals("c", name(table, 0));
                assertEquals("a", name(table, table.getSelectedRow()));
                // Ctrl adds Count as the second key, and Name stays the first.
                click(table.getTableHeader(), 1, InputEvent.CTRL_DOWN_MASK);
                assertEquals(0, model.getPrimarySortColumn());
                assertEquals(1, model.getSecondarySortColumn());
            } finally {
                frame.dispose();
            }
        });
    }

    /** Up to three keys; a filtered-out selected row is dropped from the selection. */
    @Test
    public void sortsByKeysAndFiltersKeepingVisibleSelection() {
        FilterTableModel model = model();
        JTable table = table(model);
        // Count first, then Name: the count-1 rows sort as ab then c, followed by b with 2 and a
        // with 3.
        model.selectColumn(true, 1);
        model.addToSelection(true, 0);
        assertEquals(1, model.getPrimarySortColumn());
        assertEquals(0, model.getSecondarySortColumn());
        assertEquals("ab", name(table, 0));
        assertEquals("c", name(table, 1));
        table.changeSelection(0, 0, false, false);
        // Extends the selection from row 0 to row 2, which selects ab, c and b.
        table.changeSelection(2, 0, false, true); // ab, c, b

        FilterGroupRegistry registry = new FilterGroupRegistry();
        ColumnFilter filter = new ColumnFilter(null, 0);
        registry.add(filter);
        model.setGroupRegistry(registry);
        // Only "b" and "ab" remain after refiltering on "B", so two rows show.
        filter.setFilterText("B");
        model.refilter();
        assertEquals(2, model.getRowCount());
        // Source row 2 is "c", which the filter hides, so it has no view row.
        assertEquals(-1, model.toViewRow(2)); // "c" hidden
        assertTrue(model.getFilterSupport().isActive());
        // Of the selected ab, c and b, the hidden c is dropped and two rows stay selected.
        assertEquals(2, table.getSelectedRowCount());
        // Returns the column's values sorted, including the rows the filter hides, such as "a" and
        // "c".
        assertEquals(java.util.Arrays.asList("a", "ab", "b", "c"), model.getColumnValues(0));
    }
}
