/*
 * Disposes the dialog given at construction on every action event, whichever component fired it.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog when its cancel button is pressed.
 */
class CancelButtonListener implements ActionListener {

    private final PrintDialog dialog;

    CancelButtonListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
