/*
 * Renders combo box items in the combo box's font. The cell shown inside the combo itself, at
 * index -1, takes the combo's background, foreground and enabled state when it is not selected,
 * instead of the list's colours.
 */
package com.nokia.laf.combobox.renderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders the items of a combo box in the combo's font; the value shown in the combo itself
 * (index -1) takes the combo's colours and enabled state instead of the list's.
 */
public class ComboCellRenderer extends BasicComboBoxRenderer implements UIResource {
    private final JComboBox comboBox;

    public ComboCellRenderer(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass sets up text and list colours first; the lines below then override only
        // what differs.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(comboBox.getFont());
        // A selected display cell keeps the selection colours from the superclass, so only the
        // unselected display cell takes on the combo's look.
        if (index == -1 && !isSelected) {
            setBackground(comboBox.getBackground());
            setForeground(comboBox.getForeground());
            setEnabled(comboBox.isEnabled());
        }
        return this;
    }
}
