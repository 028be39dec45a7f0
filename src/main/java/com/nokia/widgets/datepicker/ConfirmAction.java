/*
 * Swing action behind the OK button: firing it hides the popup first, then commits the table's
 * selected day through applySelection.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action instance for creating ok button.
 * 
 */
class ConfirmAction extends AbstractAction {

    final DatePickerPopup popup;

    ConfirmAction(DatePickerPopup popup, String title) {
        super(title);
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent event) {
        popup.dismissPopup();
        popup.applySelection();
    }
}
