package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Action listener for month left/right arrows.
 * Takes an offset that tells which direction to go.
 * 
 */
class MonthOffsetListener implements ActionListener {

    final DatePickerPopup popup;

    final int amount;

    MonthOffsetListener(DatePickerPopup popup, int amount) {
        this.popup = popup;
        this.amount = amount;
    }

    public void actionPerformed(ActionEvent event) {
        popup.viewMonth.add(Calendar.MONTH, amount);
        popup.refresh();
    }

}
