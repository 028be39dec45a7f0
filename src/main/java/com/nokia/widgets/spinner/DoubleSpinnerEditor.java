/*
 * Edits a double spinner value as text. toValue parses the text with the given format and throws
 * NumberFormatException when the number lies outside the minimum and maximum. commitText passes
 * checkedValue's result for the text to the spinner.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;

import javax.swing.JSpinner;

/**
 * Text editor of a spinner with a {@link DoubleSpinnerModel}: typed text is parsed
 * with the model's format and committed when it lies within the bounds
 * (stepping and wrapping are the model's).
 */
public class DoubleSpinnerEditor extends SpinnerTextEditor
{
    private final NumberFormat format;
    private final double minimum;
    private final double maximum;

    public DoubleSpinnerEditor(JSpinner spinner, NumberFormat format, double minimum, double maximum, double stepSize, boolean wrapping)
    {
        super(spinner);
        this.format = format;
        this.minimum = minimum;
        this.maximum = maximum;
        getDocument().addDocumentListener(this);
    }

    @Override
    protected void commitText(JSpinner spinner, String text)
    {
        spinner.setValue(checkedValue(text));
    }

    @Override
    protected Double toValue(String text)
    {
        double value = parse(format, text).doubleValue();
        // Both bounds are inclusive: with bounds 0 and 10, the text 10 passes and 10.5 throws.
        if (value < minimum || value > maximum)
        {
            throw new NumberFormatException(text);
        }
        return value;
    }
}
