/*
 * A popup menu delegate that differs from the basic one only in making the menu non-opaque.
 */
package com.nokia.laf;

import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Base of the popup menu delegates of the look and feel: themed popups are not opaque,
 * their border paints the frame and the background.
 */
public class BasePopupMenuUI extends BasicPopupMenuUI {

    public void installDefaults() {
        super.installDefaults();
        // Runs after super.installDefaults, so this setting has the last word over the defaults
        // installed there.
        popupMenu.setOpaque(false);
    }
}
