/*
 * Outlines an enabled menu item while it is armed or selected, using a 2-pixel inset on each side.
 * Components that are not buttons get no outline.
 */
package com.nokia.laf.borders;

import com.nokia.laf.DefaultColors;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

/**
 * Paints a rounded outline in the rollover colour around an armed or selected menu item.
 */
public class MenuItemBorder extends InsetBorder {

    public MenuItemBorder() {
        super(2, 2, 2, 2);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!(c instanceof AbstractButton)) {
            return;
        }
        ButtonModel model = ((AbstractButton) c).getModel();
        // Disabled items, and items that are neither armed nor selected, are left bare.
        if (!c.isEnabled() || !(model.isArmed() || model.isSelected())) {
            return;
        }
        Color oldColor = g.getColor();
        // Antialiasing smooths the round corners; the previous hint is kept so it can be put back
        // before returning.
        Object oldAntialias = GraphicsUtil.enableAntialiasing(g);
        g.setColor(DefaultColors.getRolloverColor());
        // The arc of 6 gives corners of about 3 pixels' radius, inside the 2-pixel inset.
        g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
        GraphicsUtil.restoreAntialiasing(g, oldAntialias);
        g.setColor(oldColor);
    }
}
