/*
 * A JButton that can act as a tool button, whose frame and background stay hidden until the mouse
 * is over it or it is armed, and that stores a size variant as a client property. setToolButton
 * sets the starting state, and processMouseEvent then switches the painting after each mouse event
 * from the model's rollover and armed flags.
 */
package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.widgets.util.SizeVariant;

/**
 * A push button that can be a tool button (no frame until the mouse is over it) and comes in size
 * variants.
 */
public class PushButton extends JButton {

    private boolean toolButton;

    public PushButton() {
        super();
    }

    public PushButton(String text) {
        super(text);
    }

    public PushButton(String text, Icon icon) {
        super(text, icon);
    }

    public PushButton(Icon icon) {
        super(icon);
    }

    /** A tool button paints its frame and background only while the mouse is over it. */
    public void setToolButton(boolean toolButton) {
        this.toolButton = toolButton;
        // Rollover tracking must be on or the model never reports the mouse over the button;
        // turning tool mode off leaves it on.
        setRolloverEnabled(true);
        setBorderPainted(!toolButton);
        setContentAreaFilled(!toolButton);
        repaint();
    }

    public boolean isToolButton() {
        return toolButton;
    }

    /** Sets the size variant ("mini", "small", "regular" or "large"). */
    public void setSizeVariant(String variant) {
        // The variant is kept as a client property under SizeVariant.KEY; revalidate and repaint
        // make layout and painting run again with it set.
        putClientProperty(SizeVariant.KEY, variant);
        revalidate();
        repaint();
    }

    @Override
    protected void processMouseEvent(java.awt.event.MouseEvent e) {
        // The superclass delivers the event to the button's mouse listeners first, so the model's
        // rollover and armed flags already reflect this event.
        super.processMouseEvent(e);
        if (toolButton) {
            // Armed counts as well, so the frame stays while the button is held down.
            boolean over = getModel().isRollover() || getModel().isArmed();
            setBorderPainted(over);
            setContentAreaFilled(over);
        }
    }
}
