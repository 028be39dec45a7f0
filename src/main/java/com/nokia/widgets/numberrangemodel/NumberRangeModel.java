/*
 * Getters and setters for a value and its two bounds, all of one Number type; nothing here
 * enforces the range.
 */
package com.nokia.widgets.numberrangemodel;

/**
 * A value between a minimum and a maximum, all of one number type.
 */
public interface NumberRangeModel<T extends Number> {

    T getValue();

    void setValue(T value);

    T getMinimum();

    void setMinimum(T minimum);

    T getMaximum();

    void setMaximum(T maximum);
}
