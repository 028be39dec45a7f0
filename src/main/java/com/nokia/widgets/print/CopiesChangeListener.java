/*
 * Re-reads the copies spinner on each change and sets the collate box's enabled state through the
 * dialog's package-visible fields.
 */
package com.nokia.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables the collate check box of the dialog while more than one copy is asked for.
 */
class CopiesChangeListener implements ChangeListener {

    private final PrintDialog dialog;

    CopiesChangeListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e) {
        Object copies = dialog.copiesSpinner.getValue();
        // Values of 0 or 1, or a value that is not a Number, disable the box; 2 and above enable
        // it.
        dialog.collateCheck.setEnabled(copies instanceof Number && ((Number) copies).intValue() > 1);
    }
}
