package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action instance for populating and firing today button.
 * It sets today's date within the table and, unless in lenient mode, dismisses the popup.
 * 
 */
class TodayAction extends AbstractAction {

    final DatePickerPopup popup;

    TodayAction(DatePickerPopup popup, String title) {
        super(title);
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent e) {
        popup.dismissIfInTable(false);
        popup.selectToday();
    }
}
