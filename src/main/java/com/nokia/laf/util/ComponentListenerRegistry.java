package com.nokia.laf.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Keeps track of the registered component under the mouse, so that delegates and borders can
 * paint a rollover state; the component is repainted when the mouse enters or leaves it.
 */
public final class ComponentListenerRegistry extends MouseAdapter {
    private static final ComponentListenerRegistry INSTANCE = new ComponentListenerRegistry();

    private Component hovered;

    private ComponentListenerRegistry() {
    }

    public static ComponentListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(JComponent c) {
        c.removeMouseListener(this);
        c.addMouseListener(this);
    }

    public void unregister(JComponent c) {
        c.removeMouseListener(this);
        if (hovered == c) {
            hovered = null;
        }
    }

    public boolean isHovered(Component c) {
        return c != null && hovered == c;
    }

    public void mouseEntered(MouseEvent e) {
        hovered = e.getComponent();
        hovered.repaint();
    }

    public void mouseExited(MouseEvent e) {
        if (hovered == e.getComponent()) {
            hovered = null;
        }
        e.getComponent().repaint();
    }
}
