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

    /**
     * True if the values are equal, infinities included, or differ by at most epsilon.
     */
    public static boolean equalsWithin(double a, double b, double epsilon) {
        return a == b || Math.abs(a - b) <= epsilon;
    }

    /**
     * True if the values are exactly the same.
     */
    public static boolean isSame(double a, double b) {
        return Double.compare(a, b) == 0;
    }
}
