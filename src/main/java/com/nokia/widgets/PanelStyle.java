/*
 * Offers four distinct Integer style values, 0 to 3, in a class that cannot be instantiated.
 */
package com.nokia.widgets;

/**
 * Background styles of themed panels, set as a panel client property.
 */
public final class PanelStyle {
    public static final Integer DEFAULT = 0;
    public static final Integer FOCUSED = 1;
    public static final Integer LIGHT = 2;
    public static final Integer SELECTABLE = 3;

    private PanelStyle() {
    }
}
