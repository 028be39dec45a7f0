package com.nokia.widgets;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * The project's combo box.
 */
public class WidgetFlags extends JComboBox<Object> {
    public WidgetFlags() {
        super();
    }

    /**
     * @return the component of the combo's editor, or null when it has none
     */
    public Component getEditorComponent() {
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }
}
