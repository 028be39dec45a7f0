/*
 * Base for the document filters of an IP address field. Subclasses check text in replace, which
 * also receives every insert as a replacement of zero characters, and they call rejectInput when
 * they refuse it.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.InputTextField;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Base of the filters of an IP address field. Inserts are checked like replacements, and refused
 * input is shown through the look and feel's error feedback on the field.
 */
public abstract class BaseIpFieldFilter extends DocumentFilter {
    private final InputTextField field;

    public BaseIpFieldFilter(InputTextField field) {
        this.field = field;
    }

    @Override
    public void insertString(FilterBypass filterBypass, int offset, String str, AttributeSet attributeSet)
            throws BadLocationException {
        replace(filterBypass, offset, 0, str, attributeSet);
    }

    /** Tells the user that the last input was refused. */
    protected void rejectInput() {
        // A field that is an AWT component gets the look and feel's error feedback. Any other
        // field reports through its own showError, and a null field gets no feedback at all.
        if (field instanceof Component) {
            UIManager.getLookAndFeel().provideErrorFeedback((Component) field);
        } else if (field != null) {
            field.showError();
        }
    }
}
