/*
 * Keeps no per-component state, so one instance can serve many components; install and uninstall
 * are expected in pairs on each component.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Repaints a component, and the scroll pane around it, when it gains or loses the focus,
 * so that focus frames drawn by borders and delegates follow the focus.
 */
public class FocusHandler implements FocusListener {

    public void install(JComponent c) {
        c.addFocusListener(this);
    }

    public void uninstall(JComponent c) {
        c.removeFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
        repaint(e.getComponent());
    }

    public void focusLost(FocusEvent e) {
        repaint(e.getComponent());
    }

    private static void repaint(Component c) {
        c.repaint();
        // Walks up the parent chain to the nearest scroll pane. The result is null when the
        // component is not inside one, and then only the component itself repaints.
        Component pane = SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
        if (pane != null) {
            pane.repaint();
        }
    }
}
