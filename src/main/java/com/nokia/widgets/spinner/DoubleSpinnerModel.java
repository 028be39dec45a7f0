package com.nokia.widgets.spinner;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.SpinnerNumberModel;

/**
 * A number model for double values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 * A wrapping model steps from one bound over to the other.
 */
public class DoubleSpinnerModel extends SpinnerNumberModel
{
    private final NumberFormat format;
    private final boolean wrapping;
    private Double value;

    public DoubleSpinnerModel(Double value, double minimum, double maximum, double stepSize, NumberFormat format, boolean wrapping)
    {
        super(minimum, minimum, maximum, stepSize);
        this.value = value;
        this.format = format;
        this.wrapping = wrapping;
    }

    public NumberFormat getFormat()
    {
        return format;
    }

    public boolean isWrapping()
    {
        return wrapping;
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
        if (value != null && !(value instanceof Double))
        {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        if (!Objects.equals(this.value, value))
        {
            this.value = (Double) value;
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

    /**
     * Returns the value one step away (in decimal arithmetic, so 0.1 steps stay exact),
     * the minimum when empty, and beyond a bound the other bound when wrapping, else null.
     */
    private Double step(int direction)
    {
        double minimum = (Double) getMinimum();
        double maximum = (Double) getMaximum();
        if (value == null)
        {
            return minimum;
        }
        BigDecimal step = BigDecimal.valueOf(getStepSize().doubleValue() * direction);
        double next = BigDecimal.valueOf(value).add(step).doubleValue();
        if (next > maximum)
        {
            return wrapping ? minimum : null;
        }
        if (next < minimum)
        {
            return wrapping ? maximum : null;
        }
        return next;
    }
}
