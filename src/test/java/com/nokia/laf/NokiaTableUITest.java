/*
 * Exercises the table delegate on real tables. Installation throws NullPointerException, yet the
 * row height, the typed renderers and the editors are already in place. The Integer editor refuses
 * non-numeric text and returns the parsed value, and painting throws ClassCastException. Disabled
 * cells are looked up by model column even after the user reorders the columns.
 */
package com.nokia.laf;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.junit.Test;

import com.nokia.widgets.table.CellRenderer;
import com.nokia.widgets.table.CellStateModel;

public class NokiaTableUITest {

    /** Defaults, typed renderers and editors install; the Enter key lookup (:191) and the paint (:475) stop. */
    @Test
    public void installsTypedRenderersAndEditorsUpToTheHiddenStrings() {
        // Declaring every column as Integer makes the table pick its Integer renderer and editor.
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{1}, {2}}, new Object[] {"N"}) {
            @Override
            public Class<?> getColumnClass(int c) {
                return Integer.class;
            }
        };
        JTable table = new JTable(model);
        // Creating the scroll pane makes the table its viewport view, so the table has a parent
        // during installation.
        new JScrollPane(table);
        try {
            // The exception is expected here; the assertions after it check what the delegate had
            // installed before it was thrown.
            table.setUI(new NokiaTableUI());
            fail("blank Enter keystroke");
        } catch (NullPointerException expected) {
        }
        assertEquals(26, table.getRowHeight());
        assertTrue(table.getDefaultRenderer(Object.class) instanceof CellRenderer);
        assertEquals(JTextField.RIGHT, ((CellRenderer) table.getDefaultRenderer(Integer.class)).getHorizontalAlignment());

        TableCellEditor editor = table.getDefaultEditor(Integer.class);
        JTextField field = (JTextField) editor.getTableCellEditorComponent(table, 1, false, 0, 0);
        field.setText("abc");
        // "abc" cannot be parsed, so stopping fails and editing goes on; "12" stops editing and
        // yields the Integer 12.
        assertFalse(editor.stopCellEditing());
        field.setText("12");
        assertTrue(editor.stopCellEditing());
        assertEquals(12, editor.getCellEditorValue());

        table.setSize(100, 60);
        try {
            table.paint(new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB).getGraphics());
            fail("filter text read as a String under a blank key");
        } catch (ClassCastException expected) {
        }
    }

    /** The cell-state model is asked in model columns, whatever order the user gave the columns. */
    @Test
    public void disabledCellsFollowTheirModelColumn() {
        class Model extends DefaultTableModel implements CellStateModel {
            Model() {
                super(new Object[][] {{"a", "b"}}, new Object[] {"A", "B"});
            }

            /**
             * Only model column 1 ("B") is disabled.
             */
            public boolean isCellDisabled(int row, int column) {
                return column == 1;
            }
        }
        JTable table = new JTable(new Model());
        NokiaTableUI ui = new NokiaTableUI();
        try {
            table.setUI(ui);
            fail("blank Enter keystroke");
        } catch (NullPointerException expected) {
        }
        ui.updateModels(); // as each paint does first
        // Moves model column 1 to view position 0, so the cell at view 0 must be disabled and the
        // cell at view 1 enabled.
        table.moveColumn(1, 0);
        assertFalse(ui.prepareRendererComponent(table.getCellRenderer(0, 0), 0, 0, false).isEnabled());
        assertTrue(ui.prepareRendererComponent(table.getCellRenderer(0, 1), 0, 1, false).isEnabled());
    }
}
