/*
 * Steps a nullable int spinner value by the step size. An empty value steps to the minimum, and a
 * step beyond either bound gives null, which the SpinnerModel contract reads as no further value.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;

/**
 * A number model for int values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 */
public class IntegerSpinnerModel extends TypedSpinnerModel<Integer>
{
    public IntegerSpinnerModel(Integer value, int minimum, int maximum, int stepSize, NumberFormat format)
    {
        super(Integer.class, value, minimum, maximum, stepSize, format);
    }

    @Override
    protected Integer step(int direction)
    {
        Integer value = (Integer) getValue();
        if (value == null)
        {
            return (Integer) getMinimum();
        }
        // The sum is taken in long so it cannot wrap around: with the maximum at
        // Integer.MAX_VALUE, a step of 5 from just below it yields a long above the maximum and so
        // null.
        long next = value + (long) direction * getStepSize().intValue();
        if (next < (Integer) getMinimum() || next > (Integer) getMaximum())
        {
            return null;
        }
        return (int) next;
    }
}
