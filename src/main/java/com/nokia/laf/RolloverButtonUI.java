/*
 * Adds a rollover and a pressed look to buttons. installDefaults turns rollover tracking on so the
 * model reports when the mouse is over the button. paint then fills the whole button in one of two
 * colours before the standard painting draws the text and icon on top.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A button UI that fills the button in the rollover colour under the mouse, and in the highlight
 * colour while it is pressed and armed.
 */
public class RolloverButtonUI extends BasicButtonUI {

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // Set after the superclass defaults so nothing it installs can switch rollover tracking
        // off again; without it, isRollover would never turn true.
        b.setRolloverEnabled(true);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // Buttons with no content area, and disabled buttons, get no fill. Pressed and armed takes
        // precedence over rollover, so a held button under the mouse shows the highlight colour.
        if (b.isContentAreaFilled() && b.isEnabled()) {
            if (isPressedAndArmed(b)) {
                g.setColor(Palette.getHighlightColor());
                g.fillRect(0, 0, b.getWidth(), b.getHeight());
            } else if (b.getModel().isRollover()) {
                g.setColor(Palette.getRolloverColor());
                g.fillRect(0, 0, b.getWidth(), b.getHeight());
            }
        }
        // Runs after the fill, so the label and icon land on top of the coloured rectangle.
        super.paint(g, c);
    }

    /**
     * Whether the button is shown pressed.
     */
    protected boolean isPressedAndArmed(AbstractButton b) {
        ButtonModel model = b.getModel();
        return model.isPressed() && model.isArmed();
    }
}
