/*
 * Refuses text that is not a whole int within inclusive bounds; the bounds can be changed after
 * construction.
 */
package com.nokia.widgets.text;

/**
 * Accepts a whole number between a minimum and a maximum, both included.
 */
public class SizeRangeValidator implements TextValidator {

    private int minimum;
    private int maximum;

    public SizeRangeValidator(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void validate(ValidationContext context) throws ValidationException {
        int size;
        try {
            // Surrounding spaces are trimmed first; "+12" parses, while "12.5" and numbers beyond
            // the int range throw.
            size = Integer.parseInt(context.getText().trim());
        } catch (NumberFormatException e) {
            throw new ValidationException();
        }
        // With bounds 8 to 72, 8 and 72 pass, while 7 and 73 throw, without a message, so
        // PTextField keeps its tool tip.
        if (size < minimum || size > maximum) {
            throw new ValidationException();
        }
    }
}
