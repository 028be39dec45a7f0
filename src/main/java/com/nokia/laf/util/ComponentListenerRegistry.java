/*
 * Shares one mouse listener among many components. Each registered component is repainted when the
 * mouse enters or leaves it, so its rollover painting updates. The listener holds no state, so the
 * single instance can serve any number of components.
 */
package com.nokia.laf.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * One shared mouse listener for the themed components: a registered component is repainted
 * when the mouse enters or leaves it, so that its rollover state is painted.
 */
public final class ComponentListenerRegistry extends MouseAdapter {
    private static final ComponentListenerRegistry INSTANCE = new ComponentListenerRegistry();

    private ComponentListenerRegistry() {
    }

    public static ComponentListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(JComponent c) {
        // Removing first keeps repeated register calls from adding the listener twice, which would
        // double the repaints.
        c.removeMouseListener(this);
        c.addMouseListener(this);
    }

    public void unregister(JComponent c) {
        c.removeMouseListener(this);
    }

    public void mouseEntered(MouseEvent e) {
        e.getComponent().repaint();
    }

    public void mouseExited(MouseEvent e) {
        e.getComponent().repaint();
    }
}
