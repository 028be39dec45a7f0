/*
 * Keeps the dialog's page range field editable only while the page range radio button is selected,
 * reading the button on every item event, whether selected or deselected.
 */
package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the page range field of the dialog while its page range radio button is selected.
 */
class PageRangeSelectionListener implements ItemListener {

    private final PrintDialog dialog;

    PageRangeSelectionListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        dialog.pageRangeField.setEnabled(dialog.pageRangeRadio.isSelected());
    }
}
