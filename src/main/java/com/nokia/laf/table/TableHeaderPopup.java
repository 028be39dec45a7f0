/*
 * Builds a header popup menu afresh each time it opens, so it follows the current column order and
 * the current sort state. It lists one radio item per visible column in view order, keyed by model
 * index. An item is marked when its column is the primary sort column and disabled when the model
 * says it is not selectable. Choosing an item calls selectColumn on the model and repaints the
 * header. When the table's model is not a FilterTableModel, the menu opens empty.
 */
package com.nokia.laf.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.nokia.widgets.table.FilterTableModel;

/**
 * The popup menu of a filtered table's header: one item per column, the sort column
 * marked; choosing an item sorts the table by that column, or reverses its order.
 */
public class TableHeaderPopup extends JPopupMenu implements UIResource, PopupMenuListener {

    private final JTableHeader header;

    public TableHeaderPopup(JTableHeader header) {
        this.header = header;
        addPopupMenuListener(this);
    }

    /**
     * Removes the menu's own listener and its items; after this, opening the menu no longer
     * rebuilds it.
     */
    public void dispose() {
        removePopupMenuListener(this);
        removeAll();
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Items from the last showing are dropped before the rebuild, so they never pile up.
        removeAll();
        if (header.getTable() == null || !(header.getTable().getModel() instanceof FilterTableModel)) {
            return;
        }
        final FilterTableModel model = (FilterTableModel) header.getTable().getModel();
        for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
            TableColumn tc = header.getColumnModel().getColumn(i);
            // Model index, not view index, so the item stays tied to its column even after the
            // user moves columns.
            final int column = tc.getModelIndex();
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(tc.getHeaderValue()));
            item.setSelected(model.getPrimarySortColumn() == column);
            item.setEnabled(model.isSelectable(column));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    model.selectColumn(true, column);
                    header.repaint();
                }
            });
            add(item);
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
