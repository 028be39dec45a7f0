package com.nokia.widgets.chart;

/**
 * A legend that a series is shown in.
 */
public interface Legend
{
}
