/*
 * A button for a scroll pane corner that clears every filter box in the table header. It starts
 * disabled and not focusable, and its owner switches it on with setClearAllButtonActive while a
 * filter is set. On a click it finds the enclosing scroll pane and its JTable view, clears each
 * TableComboBox among the header's direct children, and then disables itself.
 */
package com.nokia.laf.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.nokia.widgets.icons.IconFactory;

/**
 * A scroll pane corner beside a table header's filter row: a button that clears the text
 * of every filter box in the header. It is shown while the filter row is, and enabled
 * while any filter is active.
 */
public class ClearFilterCorner extends JButton implements ActionListener {

    public ClearFilterCorner() {
        super(IconFactory.getFilterIcon());
        // Not focusable, so a click leaves the keyboard focus where it was.
        setFocusable(false);
        setEnabled(false);
        addActionListener(this);
    }

    public void setClearFilterButtonShown(boolean shown) {
        setVisible(shown);
    }

    public void setClearAllButtonActive(boolean active) {
        setEnabled(active);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        // Returns without doing anything unless the button sits in a scroll pane whose view is a
        // JTable with a header.
        if (pane == null || !(pane.getViewport().getView() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) pane.getViewport().getView();
        if (table.getTableHeader() == null) {
            return;
        }
        for (Component c : table.getTableHeader().getComponents()) {
            if (c instanceof TableComboBox) {
                ((TableComboBox) c).clearText();
            }
        }
        // Nothing is left to clear, so the button goes back to inactive until a filter is set
        // again.
        setEnabled(false);
    }
}
