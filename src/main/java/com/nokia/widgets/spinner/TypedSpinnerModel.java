/*
 * Holds, for the typed spinner models, a value of one number type that may be null, alongside the
 * bounds and step kept by SpinnerNumberModel. setValue checks the type and notifies listeners only
 * on a change. Each subclass answers next and previous values through step.
 */
package com.nokia.widgets.spinner;

import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.SpinnerNumberModel;

/**
 * The number model that the typed spinner models share: bounds, step and display format,
 * and a value of one number type that may be <code>null</code>, which an emptied text field sets.
 */
abstract class TypedSpinnerModel<T extends Number> extends SpinnerNumberModel
{
    private final Class<T> type;
    private final NumberFormat format;
    private T value;

    TypedSpinnerModel(Class<T> type, T value, T minimum, T maximum, T stepSize, NumberFormat format)
    {
        // SpinnerNumberModel rejects a null starting value, so it is given the minimum. The real,
        // possibly null, value lives in the value field, which getValue and getNumber return
        // instead of the superclass's value.
        super(minimum, (Comparable) minimum, (Comparable) maximum, stepSize);
        this.type = type;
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
        // Null is accepted and empties the value; any other object must be of the model's type, so
        // an Integer given to a Double model throws IllegalArgumentException.
        if (value != null && !type.isInstance(value))
        {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        // Listeners hear only real changes, with Objects.equals treating two nulls as equal, so
        // setting the same value twice fires once.
        if (!Objects.equals(this.value, value))
        {
            this.value = type.cast(value);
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

    /** Returns the value one step away in the direction, the minimum when empty, or null past a bound. */
    protected abstract T step(int direction);
}
