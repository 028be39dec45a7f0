/*
 * Steps a nullable long spinner value by the step size. An empty value steps to the minimum, and a
 * step that lands outside the bounds yields null, so the spinner keeps its value and never wraps.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;

/**
 * A number model for long values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 */
public class LongSpinnerModel extends TypedSpinnerModel<Long>
{
    public LongSpinnerModel(Long value, long minimum, long maximum, long stepSize, NumberFormat format)
    {
        super(Long.class, value, minimum, maximum, stepSize, format);
    }

    @Override
    protected Long step(int direction)
    {
        Long value = (Long) getValue();
        if (value == null)
        {
            return (Long) getMinimum();
        }
        long next = value + direction * getStepSize().longValue();
        // Both bounds are inclusive: with bounds 0 and 100 and step 10, the value 100 has no next
        // value, but the value 90 steps to 100.
        if (next < (Long) getMinimum() || next > (Long) getMaximum())
        {
            return null;
        }
        return next;
    }
}
