package com.nokia.widgets.table;

import static org.junit.Assert.*;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.nokia.laf.table.TableComboBox;

public class HeaderRenderersTest {

    /** The header box shows mixed values as pending; a click sets every editable row. */
    @Test
    public void checkBoxHeaderSetsAllRows() {
        DefaultTableModel source = new DefaultTableModel(new Object[][] {{true}, {false}}, new Object[] {"B"}) {
            @Override
            public Class<?> getColumnClass(int c) {
                return Boolean.class;
            }
        };
        JTable table = new JTable(new FilterTableModel(source));
        CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(table);
        renderer.getTableCellRendererComponent(table, "B", false, false, -1, 0);
        assertTrue(renderer.getCheckBox().isPending());
        renderer.getCheckBox().doClick();
        assertEquals(Boolean.TRUE, source.getValueAt(1, 0));
        renderer.getTableCellRendererComponent(table, "B", false, false, -1, 0);
        assertFalse(renderer.getCheckBox().isPending());
    }

    /** The sort key gets an arrow in its header cell. */
    @Test
    public void headerCellShowsSortArrow() {
        FilterTableModel model = new FilterTableModel(new DefaultTableModel(new Object[][] {{"x"}}, new Object[] {"A"}));
        JTable table = new JTable(model);
        HeaderCellRenderer renderer = new HeaderCellRenderer();
        renderer.getTableCellRendererComponent(table, "A", false, false, -1, 0);
        int plain = renderer.getIcon().getIconWidth();
        model.selectColumn(true, 0);
        renderer.getTableCellRendererComponent(table, "A", false, false, -1, 0);
        assertTrue(renderer.getIcon().getIconWidth() > plain);
    }

    /** Hidden-string stops: EnhancedTable's decoder, and the filter box's alignment read under a blank key. */
    @Test
    public void enhancedTableAndFilterBoxStop() {
        try {
            new EnhancedTable();
            fail();
        } catch (ExceptionInInitializerError expected) {
        }
        try {
            new TableComboBox(new JTable(new FilterTableModel(new DefaultTableModel(1, 1))), 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
