package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for the today button, which keeps the popup from being hidden
 * while the pointer is over the button, but only in the table context.
 *
 */
class PopupMouseListener extends MouseAdapter {

    final DatePickerPopup popup;

    /** Initialize mouselistener with calendar popup panel.*/
    PopupMouseListener(DatePickerPopup popup) {
        this.popup = popup;
    }

    public void mouseReleased(MouseEvent e) {
        popup.dismissIfInTable(false);
    }

    public void mousePressed(MouseEvent e) {
        popup.dismissIfInTable(false);
    }

    public void mouseEntered(MouseEvent e) {
        popup.dismissIfInTable(false);
    }

    public void mouseExited(MouseEvent e) {
        popup.dismissIfInTable(true);
    }
}
