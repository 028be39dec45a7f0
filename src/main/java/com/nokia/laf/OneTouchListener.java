package com.nokia.laf;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Lets a label-like component react to a single click: a read-only text component selects
 * its whole text, a label moves the focus to the component it labels. One listener may serve
 * several components, as a shared UI delegate installs it on each.
 */
public class OneTouchListener extends MouseAdapter {
    /** Attaches to the component; one that has the listener already keeps a single copy. */
    public void install(JComponent c) {
        c.removeMouseListener(this);
        c.addMouseListener(this);
    }

    public void uninstall(JComponent c) {
        c.removeMouseListener(this);
    }

    /** Attaches to the given component, as install does. */
    public void update(JComponent c) {
        install(c);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 1 || !e.getComponent().isEnabled()) {
            return;
        }
        Component source = e.getComponent();
        if (source instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) source;
            if (!text.isEditable()) {
                text.requestFocusInWindow();
                text.selectAll();
            }
        } else if (source instanceof JLabel) {
            Component target = ((JLabel) source).getLabelFor();
            if (target != null && target.isEnabled()) {
                target.requestFocusInWindow();
            }
        }
    }
}
