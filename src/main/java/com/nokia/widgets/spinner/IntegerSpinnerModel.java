package com.nokia.widgets.spinner;

import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.SpinnerNumberModel;

/**
 * A number model for int values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 */
public class IntegerSpinnerModel extends SpinnerNumberModel
{
    private final NumberFormat format;
    private Integer value;

    public IntegerSpinnerModel(Integer value, int minimum, int maximum, int stepSize, NumberFormat format)
    {
        super(minimum, minimum, maximum, stepSize);
        this.value = value;
        this.format = format;
    }

    public NumberFormat getFormat()
    {
        return format;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public Number getNumber()
    {
        return value;
    }

    @Override
    public void setValue(Object value)
    {
        if (value != null && !(value instanceof Integer))
        {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        if (!Objects.equals(this.value, value))
        {
            this.value = (Integer) value;
            fireStateChanged();
        }
    }

    @Override
    public Object getNextValue()
    {
        return step(1);
    }

    @Override
    public Object getPreviousValue()
    {
        return step(-1);
    }

    /** Returns the value one step away, the minimum when empty, or null beyond the bounds. */
    private Integer step(int direction)
    {
        if (value == null)
        {
            return (Integer) getMinimum();
        }
        long next = value + (long) direction * getStepSize().intValue();
        if (next < (Integer) getMinimum() || next > (Integer) getMaximum())
        {
            return null;
        }
        return (int) next;
    }
}
