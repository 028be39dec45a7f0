/*
 * Steps a nullable double spinner value by a fixed size within bounds, serving getNextValue and
 * getPreviousValue through step. An empty value steps to the minimum, and a step past a bound
 * either wraps to the other bound or yields null.
 */
package com.nokia.widgets.spinner;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * A number model for double values with bounds, step and display format.
 * The value may be <code>null</code>, which an emptied text field sets.
 * A wrapping model steps from one bound over to the other.
 */
public class DoubleSpinnerModel extends TypedSpinnerModel<Double>
{
    private final boolean wrapping;

    public DoubleSpinnerModel(Double value, double minimum, double maximum, double stepSize, NumberFormat format, boolean wrapping)
    {
        super(Double.class, value, minimum, maximum, stepSize, format);
        this.wrapping = wrapping;
    }

    public boolean isWrapping()
    {
        return wrapping;
    }

    @Override
    protected Double step(int direction)
    {
        double minimum = (Double) getMinimum();
        double maximum = (Double) getMaximum();
        Double value = (Double) getValue();
        if (value == null)
        {
            return minimum;
        }
        BigDecimal step = BigDecimal.valueOf(getStepSize().doubleValue() * direction);
        // Adding as BigDecimal built from each double's shortest text keeps decimal steps exact:
        // 0.1 plus 0.2 gives 0.3, where plain double addition gives 0.30000000000000004.
        double next = BigDecimal.valueOf(value).add(step).doubleValue();
        if (next > maximum)
        {
            // Wrapping lands on the opposite bound itself, not on the overshoot: with bounds 0 to
            // 1 and step 0.25, the value 0.9 steps to 1.15 and becomes 0.
            return wrapping ? minimum : null;
        }
        if (next < minimum)
        {
            return wrapping ? maximum : null;
        }
        return next;
    }
}
