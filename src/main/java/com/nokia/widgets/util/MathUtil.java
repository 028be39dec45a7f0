package com.nokia.widgets.util;

/**
 * Comparisons of floating point values.
 */
public final class MathUtil {
    private static final double EPSILON = 1e-9;

    private MathUtil() {
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
