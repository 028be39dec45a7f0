/*
 * Starts printing through the dialog's doPrint whenever the print button fires an action; the
 * settings and any errors are handled there.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints with the settings of the dialog when its print button is pressed.
 */
class PrintButtonListener implements ActionListener {

    private final PrintDialog dialog;

    PrintButtonListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.doPrint();
    }
}
