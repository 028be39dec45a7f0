/*
 * Hands its layout to ButtonLayout, which places whatever buttons are added to the panel.
 */
package com.nokia.widgets;

import javax.swing.JPanel;

import com.nokia.widgets.layout.ButtonLayout;

/**
 * The button row of a dialog: the buttons in a row at the trailing edge, all as wide as the widest.
 */
public class ButtonPanel extends JPanel {
    public ButtonPanel() {
        super(new ButtonLayout());
    }
}
