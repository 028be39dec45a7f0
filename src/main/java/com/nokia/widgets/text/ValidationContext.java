/*
 * Wraps the field itself, so getText reads the field's text at the moment it is called.
 */
package com.nokia.widgets.text;

import javax.swing.text.JTextComponent;

/**
 * What a {@link TextValidator} checks: the field and the text it holds.
 */
public class ValidationContext
{
    private final JTextComponent field;

    public ValidationContext(JTextComponent field)
    {
        this.field = field;
    }

    public String getText()
    {
        return field.getText();
    }
}
