/*
 * Builds one pixel line borders through BorderFactory.
 */
package com.nokia.widgets;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Factory of the plain widget borders.
 */
public final class Borders {

    private Borders() {
    }

    /** A one pixel line in the given colour. */
    public static Border createColorBorder(Color color) {
        return BorderFactory.createLineBorder(color, 1);
    }

    /** A one pixel line in the current theme's dark control shadow. */
    public static Border createBorder() {
        // The theme colour is read when the border is built, so the border keeps that colour after
        // a theme change.
        return createColorBorder(MetalLookAndFeel.getControlDarkShadow());
    }
}
