/*
 * Edits an int spinner value as text. toValue parses the text with the given format and throws
 * NumberFormatException for a number outside the inclusive bounds. commitText hands checkedValue's
 * result to the spinner.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;

import javax.swing.JSpinner;

/**
 * Text editor of a spinner with an {@link IntegerSpinnerModel}: typed text is parsed
 * with the model's format and committed when it lies within the bounds.
 */
public class IntegerSpinnerEditor extends SpinnerTextEditor
{
    private final int minimum;
    private final int maximum;
    private final NumberFormat format;

    public IntegerSpinnerEditor(JSpinner spinner, int minimum, int maximum, int stepSize, NumberFormat format)
    {
        super(spinner);
        this.minimum = minimum;
        this.maximum = maximum;
        this.format = format;
        getDocument().addDocumentListener(this);
    }

    @Override
    protected void commitText(JSpinner spinner, String text)
    {
        spinner.setValue(checkedValue(text));
    }

    @Override
    protected Integer toValue(String text)
    {
        long value = parse(format, text).longValue();
        // The bounds check runs on the long before narrowing, so text such as 3000000000 is
        // rejected instead of being cut down to an unrelated int.
        if (value < minimum || value > maximum)
        {
            throw new NumberFormatException(text);
        }
        return (int) value;
    }
}
