/*
 * Tests header renderers over a FilterTableModel. CheckBoxHeaderRenderer's box shows a pending
 * state for a Boolean column with mixed values, and its clicks write one value into every row.
 * HeaderCellRenderer's icon gets wider once its column is a sort key. Two constructors are
 * expected to end in exceptions.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.nokia.laf.table.TableComboBox;

public class HeaderRenderersTest {

    /** The header box of a shown table is pending for mixed values; clicks set every row, then clear them. */
    @Test
    public void checkBoxHeaderSetsAllRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel source = new DefaultTableModel(new Object[][] {{true}, {false}, {true}}, new Object[] {"B"}) {
                @Override
                public Class<?> getColumnClass(int c) {
                    return Boolean.class;
                }
            };
            // The assertions read the source model, so they show that clicks write through the
            // filter model to the underlying rows.
            JTable table = new JTable(new FilterTableModel(source));
            CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(table);
            table.getColumnModel().getColumn(0).setHeaderRenderer(renderer);
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.pack();
            frame.setVisible(true);
            try {
                // A header with real height shows that the header has been laid out and its
                // renderer used.
                assertTrue(table.getTableHeader().getHeight() > 0);
                // Rows hold true, false, true, so the column is mixed.
                assertTrue(renderer.getCheckBox().isPending());
                // The first click from the pending state sets every row to true, and the second
                // clears them all.
                renderer.getCheckBox().doClick();
                for (int row = 0; row < 3; row++) {
                    assertEquals(Boolean.TRUE, source.getValueAt(row, 0));
                }
                renderer.getCheckBox().doClick();
                for (int row = 0; row < 3; row++) {
                    assertEquals(Boolean.FALSE, source.getValueAt(row, 0));
                }
            } finally {
                frame.dispose();
            }
        });
    }

    /** The sort key gets an arrow in its header cell. */
    @Test
    public void headerCellShowsSortArrow() {
        FilterTableModel model = new FilterTableModel(new DefaultTableModel(new Object[][] {{"x"}}, new Object[] {"A"}));
        JTable table = new JTable(model);
        HeaderCellRenderer renderer = new HeaderCellRenderer();
        // Row -1 asks for the header cell. This first call gives the icon width before any sort
        // key is set.
        renderer.getTableCellRendererComponent(table, "A", false, false, -1, 0);
        int plain = renderer.getIcon().getIconWidth();
        model.selectColumn(true, 0);
        renderer.getTableCellRendererComponent(table, "A", false, false, -1, 0);
        assertTrue(renderer.getIcon().getIconWidth() > plain);
    }

    /** Hidden-string stops: EnhancedTable's decoder, and the filter box's alignment read under a blank key (a Boolean). */
    @Test
    public void enhancedTableAndFilterBoxStop() {
        try {
            new EnhancedTable();
            fail();
        } catch (ExceptionInInitializerError expected) {
        }
        try {
            // A 1-by-1 default model is enough to reach the box's constructor.
            new TableComboBox(new JTable(new FilterTableModel(new DefaultTableModel(1, 1))), 0);
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
