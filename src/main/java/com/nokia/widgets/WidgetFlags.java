/*
 * Keeps a size variant and a text alignment on the combo and copies them onto the editor component
 * whenever either is set or a new editor arrives. Listening to its own property changes is what
 * catches a replaced editor.
 */
package com.nokia.widgets;

import com.nokia.widgets.util.SizeVariant;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The project's combo box.
 */
public class WidgetFlags extends JComboBox<Object> implements PropertyChangeListener {
    public WidgetFlags() {
        super();
        // Registering on itself lets propertyChange see the "editor" property that JComboBox fires
        // when setEditor replaces the editor.
        addPropertyChangeListener(this);
    }

    /**
     * @return the component of the combo's editor, or null when it has none
     */
    public Component getEditorComponent() {
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }

    public static int mode;
    public static int flag;
    public static int counter;

    private String sizeVariant;
    /**
     * Starts at the sentinel from Defaults, unboxed; while it stays there, the editor's own
     * alignment is left alone.
     */
    private int alignment = Defaults.ALIGNMENT;
    private boolean packPopupWidth;

    /** Sets the size variant on the combo and its editor field. */
    public void setSizeVariant(String variant) {
        sizeVariant = variant;
        putClientProperty(SizeVariant.KEY, variant);
        applyToEditor();
    }

    /** Sets whether the popup is as wide as its widest item rather than the combo. */
    public void setPackPopupWidth(boolean pack) {
        packPopupWidth = pack;
    }

    /** Aligns the text of the editor field. */
    public void setHorizontalAlignment(int alignment) {
        this.alignment = alignment;
        applyToEditor();
    }

    /** Carries the size variant and alignment over to a new editor. */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() == this && "editor".equals(evt.getPropertyName())) {
            applyToEditor();
        }
    }

    private void applyToEditor() {
        Component field = getEditorComponent();
        // A null variant means none was set, so the editor keeps the variant it already has.
        if (field instanceof JComponent && sizeVariant != null) {
            ((JComponent) field).putClientProperty(SizeVariant.KEY, sizeVariant);
        }
        // alignment is boxed for equals. Any value other than the sentinel is pushed to a text
        // field editor, and an editor that is not a JTextField is left unchanged.
        if (field instanceof JTextField && !Defaults.ALIGNMENT.equals(alignment)) {
            ((JTextField) field).setHorizontalAlignment(alignment);
        }
    }
}
