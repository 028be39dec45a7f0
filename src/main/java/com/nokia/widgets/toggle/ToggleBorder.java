/*
 * Paints a rounded outline around a component and picks its color from the button model: disabled,
 * hovered or down, or plain. A button that is down also gets a two-line inner shadow along the top
 * and left. Components that are not buttons only get the enabled or disabled outline. The colors
 * come from the current Metal theme.
 */
package com.nokia.widgets.toggle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The frame of a toggle button: a rounded outline that darkens under the mouse, with an inner
 * shadow along the top while the button is selected or pressed, so it looks pushed in.
 */
public class ToggleBorder extends AbstractBorder implements UIResource {

    private static final int ARC = 6;
    /**
     * Black at alpha 60 of 255, a light translucent shade.
     */
    private static final Color INNER_SHADOW = new Color(0, 0, 0, 60);

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // A fixed 3 px on every side; the passed Insets object is filled in and returned instead
        // of creating a new one.
        insets.set(3, 3, 3, 3);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean enabled = c.isEnabled();
        boolean down = false;
        boolean rollover = false;
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            // Down means selected, or pressed while still armed, so dragging off a pressed button
            // drops the pushed look.
            down = model.isSelected() || (model.isPressed() && model.isArmed());
            rollover = model.isRollover();
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Disabled takes precedence over hover and down.
            if (!enabled) {
                g2.setColor(MetalLookAndFeel.getControlShadow());
            } else if (rollover || down) {
                g2.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
            } else {
                g2.setColor(MetalLookAndFeel.getControlDarkShadow());
            }
            // Width - 1 and height - 1 keep the outline inside the component's bounds.
            g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
            if (down && enabled) {
                g2.setColor(INNER_SHADOW);
                // The top line starts at x + 2 and the left line at y + 2, so both stay clear of
                // the rounded corner.
                g2.drawLine(x + 2, y + 1, x + width - 3, y + 1);
                g2.drawLine(x + 1, y + 2, x + 1, y + height - 3);
            }
        } finally {
            g2.dispose();
        }
    }
}
