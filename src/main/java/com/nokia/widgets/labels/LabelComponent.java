/*
 * Configures a JTextArea to look like a wrapping label: not editable, wrapping at word boundaries,
 * see-through, borderless and using the look and feel's label font, yet still selectable.
 */
package com.nokia.widgets.labels;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps over several lines and can be selected and copied: a read-only,
 * transparent text area with the label font.
 */
public class LabelComponent extends JTextArea {

    public LabelComponent(String text) {
        super(text);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }
}
