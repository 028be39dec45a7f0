package com.nokia.widgets.text;

/**
 * Checks the text of a field; a field that validates on focus lost calls it.
 */
public interface TextValidator
{
    /**
     * @param context the field and its text
     * @throws ValidationException when the text is not acceptable
     */
    void validate(ValidationContext context) throws ValidationException;
}
