/*
 * Keeps the text selection painted after the component loses focus.
 */
package com.nokia.laf.text.caret;

import java.awt.event.FocusEvent;

import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultCaret;

/**
 * The caret of the look and feel's text components: the selection stays visible while the
 * focus is elsewhere, so that the selected text can still be seen.
 */
public class CaretImpl extends DefaultCaret implements UIResource {

    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        // Runs after the superclass hides the selection on focus loss. Reversing the order would
        // leave it hidden.
        setSelectionVisible(true);
    }
}
