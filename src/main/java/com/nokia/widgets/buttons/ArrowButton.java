/*
 * A JButton with an empty border, no content fill and no focus, so only its icon is drawn;
 * rollover is on so that a rollover icon, if one is set, is used.
 */
package com.nokia.widgets.buttons;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A flat button that shows only its (arrow) icon.
 */
public class ArrowButton extends JButton {
    public ArrowButton() {
        super();
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusable(false);
        setRolloverEnabled(true);
    }
}
