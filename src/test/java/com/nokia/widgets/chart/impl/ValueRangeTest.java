/*
 * Checks that ValueRange is half-open: the range from 10 to 20.5 contains 10 and 20.4, but neither
 * 20.5 nor 9.99.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.Test;

public class ValueRangeTest {

    @Test
    public void holdsTheLowerButNotTheUpperBound() {
        ValueRange range = new ValueRange(10, 20.5, Color.GREEN);
        assertTrue(range.contains(10));
        assertTrue(range.contains(20.4));
        // The upper bound itself is excluded.
        assertFalse(range.contains(20.5));
        assertFalse(range.contains(9.99));
    }
}
