/*
 * An IconButton made with the icon from IconFactory.getInfoIcon, which the IconButton setIcon
 * override wraps as a TintableIcon.
 */
package com.nokia.widgets.buttons;

import com.nokia.widgets.icons.IconFactory;

/**
 * The help button of a dialog's button row: shows the information symbol.
 */
public class HelpButton extends IconButton {
    public HelpButton() {
        super(IconFactory.getInfoIcon());
    }
}
