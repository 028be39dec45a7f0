/*
 * Holds one Integer client-property value, FILL_STYLE, in a class that cannot be instantiated.
 */
package com.nokia.widgets;

/**
 * Values of widget client properties.
 */
public final class WidgetConstants {
    /** Style of a view that fills its scroll pane's frame. */
    public static final Integer FILL_STYLE = 1;

    private WidgetConstants() {
    }
}
