/*
 * Renders the items of a combo box tied to a table column. The entry at index zero and below shows
 * a fixed resource string with a divider under it, and an item with empty text shows another
 * resource string. For Boolean columns, other items reuse the table's own cell renderer for a row
 * holding that value, so they look like the cells. For other columns, the item text comes from the
 * table model's display text for that row. The table's model must be a FilterTableModel, since it
 * is cast unconditionally.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.renderer.ComboCellRenderer;
import com.nokia.widgets.util.ResourceStrings;

public class TableComboBoxRenderer extends ComboCellRenderer {

    private JTable table;
    /**
     * Model column index; it is converted to a view index before the table is queried.
     */
    private int column;
    private boolean drawDivider = false;
    private static final String strings[];

    // Decodes the XOR-obfuscated string table.
    static
    {
        String encoded[] = { "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char chars[] = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[index] = new String(chars).intern();
        }
    }

    public TableComboBoxRenderer(JComboBox comboBox, JTable table, int column) {
        super(comboBox);
        this.table = table;
        this.column = column;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Reset on every call because the same instance renders every item, so an earlier item's
        // divider must not carry over.
        this.drawDivider = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Index -1 is the combo box's own display area and 0 is the first list entry; both get the
        // fixed text. The divider is drawn only when the entry is not selected.
        if (index <= 0) {
            this.setText(ResourceStrings.getString(strings[0]));
            this.drawDivider = (isSelected == false);
            return this;
        }

        if ("".equals(this.getText())) {
            this.setText(ResourceStrings.getString(strings[1]));
            return this;
        }

        int column = this.table.convertColumnIndexToView(this.column);
        Class columnClass = this.table.getColumnClass(column);
        FilterTableModel tModel = (FilterTableModel) this.table.getModel();

        // Looks up a table row holding this value in the model column; a negative result means
        // none was found.
        int tableRow = tModel.findRow(value, this.column);

        if (columnClass == Boolean.class) {
            TableCellRenderer renderer = this.table.getCellRenderer(tableRow, column);
            Component component = renderer.getTableCellRendererComponent(this.table, value, isSelected, cellHasFocus, tableRow, column);
            // Copies the list's background so the borrowed table renderer matches the item's
            // selection colors.
            component.setBackground(this.getBackground());
            return component;
        } else {

            if (tableRow >= 0) {
                // Converts the table row to a model row before asking for display text; a negative
                // result leaves the default text in place.
                int modelRow = tModel.toModelRow(tableRow);

                if (modelRow >= 0) {
                    this.setText(tModel.getDisplayText(modelRow, this.column));
                }

            }
            return this;

        }

    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Draws a one-pixel line along the bottom edge from x = 3 to four pixels short of the
        // right edge, in a color taken from UIManager under the key strings[2].
        if (this.drawDivider) {
            g.setColor(UIManager.getColor(strings[2]));

                g.drawLine(3, this.getHeight() - 1, this.getWidth() - 4, this.getHeight() - 1);

        }
    }
}
