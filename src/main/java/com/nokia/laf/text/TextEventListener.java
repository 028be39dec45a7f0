/*
 * Tracks changes to a text component's editable and enabled properties. The constructor registers
 * the listener on the component, and uninstall must be given the same component to remove it. A
 * change to editable swaps in the UI prefix's foreground or inactive foreground, and either change
 * repaints the enclosing scroll pane, or the component when it has none.
 */
package com.nokia.laf.text;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Follows the editable and enabled state of a text component: a read-only component takes the
 * inactive foreground of its UI prefix, and the scroll pane around it is repainted.
 */
public class TextEventListener implements PropertyChangeListener {
    private final String prefix;

    public TextEventListener(String propertyPrefix, JTextComponent c) {
        prefix = propertyPrefix;
        c.addPropertyChangeListener(this);
    }

    public void uninstall(JTextComponent c) {
        c.removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (!"editable".equals(name) && !"enabled".equals(name)) {
            return;
        }
        JTextComponent c = (JTextComponent) e.getSource();
        // Only a UIResource foreground is replaced, so a colour the application set itself
        // survives. A change to enabled alone never touches the colour.
        if ("editable".equals(name) && c.getForeground() instanceof UIResource) {
            // With the prefix "TextField", a read-only component looks up
            // "TextField.inactiveForeground". If the key is missing, the foreground is left
            // unchanged.
            Color fg = UIManager.getColor(prefix + (c.isEditable() ? ".foreground" : ".inactiveForeground"));
            if (fg != null) {
                c.setForeground(fg);
            }
        }
        // The whole scroll pane is repainted, so the area around the text also reflects the new
        // state.
        Component pane = SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
        (pane != null ? pane : c).repaint();
    }
}
