/*
 * On every change of the millimetre radio button, selected or deselected, asks the dialog to
 * convert its margin values to the other unit.
 */
package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Converts the margins of the dialog when its millimetre radio button is selected or deselected.
 */
class UnitSelectionListener implements ItemListener {

    private final PrintDialog dialog;

    UnitSelectionListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        dialog.convertMargins();
    }
}
