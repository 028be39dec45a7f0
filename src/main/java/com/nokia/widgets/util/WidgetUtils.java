/*
 * Gives widget code one place to test the client property that marks a display-only slider.
 */
package com.nokia.widgets.util;

import javax.swing.JSlider;

/**
 * Queries on widgets.
 */
public final class WidgetUtils {
    /** Client property that marks a slider showing a position only (no keys, no dragging). */
    public static final String BROWSER_SLIDER = "Slider.browser";

    private WidgetUtils() {
    }

    public static boolean isBrowserSlider(JSlider slider) {
        // Only Boolean.TRUE counts; a missing property, Boolean.FALSE or the string "true" all
        // give false.
        return Boolean.TRUE.equals(slider.getClientProperty(BROWSER_SLIDER));
    }
}
