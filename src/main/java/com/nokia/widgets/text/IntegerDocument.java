package com.nokia.widgets.text;

/**
 * A document that takes only an integer no greater than its maximum; a leading minus
 * sign is taken when the minimum is negative.
 */
public class IntegerDocument extends NumericDocument {

    private int minimum;
    private int maximum;

    public IntegerDocument(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    @Override
    protected boolean isAccepted(String text) {
        if (text.isEmpty() || (minimum < 0 && text.equals("-"))) {
            return true;
        }
        if (!text.matches(minimum < 0 ? "-?\\d+" : "\\d+")) {
            return false;
        }
        try {
            return Long.parseLong(text) <= maximum;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
