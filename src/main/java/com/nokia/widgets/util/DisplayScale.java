package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Scales pixel sizes to the screen resolution (96 dpi is 1:1; never scaled down).
 */
public final class DisplayScale {
    private DisplayScale() {
    }

    public static int scale(int value) {
        if (GraphicsEnvironment.isHeadless()) {
            return value;
        }
        float factor = Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
        return factor > 1f ? Math.round(value * factor) : value;
    }
}
