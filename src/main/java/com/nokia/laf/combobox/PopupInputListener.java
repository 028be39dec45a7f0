/*
 * Handles the input of a searchable combo popup. Document events from the search field re-filter
 * the list. Arrow keys in the field move the list selection. Enter, or a left-button release over
 * a list item, passes through commit, which selects the matching combo item and closes the popup.
 * Escape, or focus leaving for a component outside the popup and the combo, closes it without a
 * choice. Printable keys typed on the combo while the popup is open go into the search field and
 * move the focus there.
 */
package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Input of a searchable combo popup: typing in the search field filters the list, the arrow
 * keys move through it, Enter or a click takes the chosen item into the combo box, Escape or
 * moving the focus away closes the popup.
 */
public class PopupInputListener implements MouseListener, DocumentListener, FocusListener, KeyListener {
    private final SearchComboPopup popup;

    public PopupInputListener(SearchComboPopup popup) {
        this.popup = popup;
    }

    /** Selects the highlighted list item in the combo box, if the combo holds it, and closes. */
    void commit() {
        // The list may be filtered, so the item is located in the combo's own model rather than by
        // the list index.
        JComboBox combo = popup.getComboBox();
        Object item = popup.getList().getSelectedValue();
        ComboBoxModel model = combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            // Matches by identity (==), not equals. If no element matches, the combo selection is
            // left as it was, but the popup still closes.
            if (model.getElementAt(i) == item) {
                combo.setSelectedIndex(i);
                break;
            }
        }
        combo.setPopupVisible(false);
    }

    public void insertUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void removeUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void changedUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void keyPressed(KeyEvent e) {
        // Only keys typed into the search field of an open popup are handled; anything else keeps
        // its normal behaviour.
        if (!popup.isVisible() || e.getSource() != popup.searchField) {
            return;
        }
        JList list = popup.getList();
        int i = list.getSelectedIndex();
        switch (e.getKeyCode()) {
        case KeyEvent.VK_DOWN:
            // Stops at the last row. With no selection, i is -1, so Down selects row 0. With an
            // empty list, the size gives min(0, -1) = -1.
            i = Math.min(i + 1, list.getModel().getSize() - 1);
            break;
        case KeyEvent.VK_UP:
            // Stops at the first row, so Up from row 0 stays at 0; from no selection (-1), it also
            // lands on 0.
            i = Math.max(i - 1, 0);
            break;
        case KeyEvent.VK_ENTER:
            commit();
            e.consume();
            return;
        case KeyEvent.VK_ESCAPE:
            popup.getComboBox().setPopupVisible(false);
            e.consume();
            return;
        default:
            return;
        }
        list.setSelectedIndex(i);
        list.ensureIndexIsVisible(i);
        // Consumed so the search field does not also act on the arrow key as a caret move.
        e.consume();
    }

    public void keyTyped(KeyEvent e) {
        // Typing on the combo while its popup is open goes to the search field.
        char ch = e.getKeyChar();
        // Control characters, and key events that carry no character, are left alone, so only
        // printable input is forwarded.
        if (e.getSource() == popup.getComboBox() && popup.isVisible() && popup.isSearchEnabled()
                && ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch)) {
            popup.searchField.replaceSelection(String.valueOf(ch));
            popup.searchField.requestFocusInWindow();
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == popup.getList() && SwingUtilities.isLeftMouseButton(e)) {
            JList list = popup.getList();
            // locationToIndex gives the nearest row, and -1 only when the list is empty, so the i
            // >= 0 check skips commit on an empty list.
            int i = list.locationToIndex(e.getPoint());
            if (i >= 0) {
                list.setSelectedIndex(i);
                commit();
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        Component to = e.getOppositeComponent();
        // The popup stays open on a temporary focus loss, and when focus moves to the combo or
        // into the popup. A null opposite component, meaning focus left for something outside this
        // application, closes it.
        if (e.isTemporary() || to == popup.getComboBox()
                || (to != null && SwingUtilities.isDescendingFrom(to, popup))) {
            return;
        }
        popup.getComboBox().setPopupVisible(false);
    }
}
