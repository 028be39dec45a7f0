package com.nokia.widgets.spinner;

import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.SpinnerNumberModel;

/**
 * A number model for long values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 */
public class LongSpinnerModel extends SpinnerNumberModel
{
    private final NumberFormat format;
    private Long value;

    public LongSpinnerModel(Long value, long minimum, long maximum, long stepSize, NumberFormat format)
    {
        super(Long.valueOf(minimum), Long.valueOf(minimum), Long.valueOf(maximum), Long.valueOf(stepSize));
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
        if (value != null && !(value instanceof Long))
        {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        if (!Objects.equals(this.value, value))
        {
            this.value = (Long) value;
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
    private Long step(int direction)
    {
        if (value == null)
        {
            return (Long) getMinimum();
        }
        long next = value + direction * getStepSize().longValue();
        if (next < (Long) getMinimum() || next > (Long) getMaximum())
        {
            return null;
        }
        return next;
    }
}
