/*
 * Edits a long spinner value as text. toValue parses the text with the given format and throws
 * NumberFormatException when the number lies below the minimum or above the maximum. commitText
 * gives the spinner checkedValue's result.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;

import javax.swing.JSpinner;

/**
 * Text editor of a spinner with a {@link LongSpinnerModel}: typed text is parsed
 * with the model's format and committed when it lies within the bounds.
 */
public class LongSpinnerEditor extends SpinnerTextEditor
{
    private final long minimum;
    private final long maximum;
    private final NumberFormat format;

    public LongSpinnerEditor(JSpinner spinner, long minimum, long maximum, long stepSize, NumberFormat format)
    {
        super(spinner);
        this.minimum = minimum;
        this.maximum = maximum;
        this.format = format;
        // Registers the editor on its own document, so every text edit reaches the editor's
        // listener methods.
        getDocument().addDocumentListener(this);
    }

    @Override
    protected void commitText(JSpinner spinner, String text)
    {
        spinner.setValue(checkedValue(text));
    }

    @Override
    protected Long toValue(String text)
    {
        long value = parse(format, text).longValue();
        if (value < minimum || value > maximum)
        {
            throw new NumberFormatException(text);
        }
        return value;
    }
}
