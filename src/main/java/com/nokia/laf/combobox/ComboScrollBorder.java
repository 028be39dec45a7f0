/*
 * Frames a combo popup's list with lines on its sides and bottom. The top line and its one-pixel
 * inset appear only while the combo box is disabled. Both methods read the combo's enabled state
 * at call time, so the insets and the drawn lines stay in step.
 */
package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Frame of a combo popup's list: a line on the sides and at the bottom; the top stays open
 * where the popup joins its combo box, except when the combo is not enabled.
 */
public class ComboScrollBorder extends AbstractBorder {
    private final JComboBox comboBox;

    public ComboScrollBorder(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Top inset is 0 when the combo is enabled and 1 when it is disabled; left, bottom and
        // right are always 1.
        insets.set(comboBox.isEnabled() ? 0 : 1, 1, 1, 1);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.setColor(MetalLookAndFeel.getControlDarkShadow());
        g.drawLine(x, y, x, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        // Drawn only in the disabled case, matching the one-pixel top inset reserved above.
        if (!comboBox.isEnabled()) {
            g.drawLine(x, y, x + w - 1, y);
        }
    }
}
