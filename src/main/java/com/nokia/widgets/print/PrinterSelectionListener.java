/*
 * On each action of the printer selector, asks the dialog to run its loaders again so that its
 * lists match the newly chosen printer.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the media sizes, trays and headers of the dialog when another printer is selected.
 */
class PrinterSelectionListener implements ActionListener {

    private final PrintDialog dialog;

    PrinterSelectionListener(PrintDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.startLoaders();
    }
}
