/*
 * Plain holder for a gauge's value, minimum and maximum, with no checks and no change events.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * A range model that keeps its value, minimum and maximum as given.
 */
public class SimpleRangeModel<T extends Number> implements NumberRangeModel<T> {

    private T value;
    private T minimum;
    private T maximum;

    public SimpleRangeModel(T value, T minimum, T maximum) {
        this.value = value;
        this.minimum = minimum;
        // Values are neither ordered nor clamped here. SpeedometerUI clamps the pointer and skips
        // the scale when the maximum is not above the minimum.
        this.maximum = maximum;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getMinimum() {
        return minimum;
    }

    public void setMinimum(T minimum) {
        this.minimum = minimum;
    }

    public T getMaximum() {
        return maximum;
    }

    public void setMaximum(T maximum) {
        this.maximum = maximum;
    }
}
