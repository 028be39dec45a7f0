/*
 * Tells whether a Swing component asked for a reduced size through the sizeVariant client
 * property. Both reduced values are accepted. Anything else counts as regular size, including
 * plain AWT components and an unset property.
 */
package com.nokia.widgets.util;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Reads the size variant a component is set to with the standard Swing client property.
 */
public final class SizeVariant {

    /** The Swing client-property key of the size variant. */
    public static final String KEY = "JComponent.sizeVariant";

    public static final String MINI = "mini";
    public static final String SMALL = "small";

    private SizeVariant() {
    }

    /** True when the component is set to the small or mini size variant. */
    public static boolean isSmall(Component c) {
        // Plain AWT components have no client properties, so they always count as regular size.
        if (!(c instanceof JComponent)) {
            return false;
        }
        Object variant = ((JComponent) c).getClientProperty(KEY);
        // Putting the constant first copes with an unset (null) property. Any other value, such as
        // "regular" or "large", gives false.
        return SMALL.equals(variant) || MINI.equals(variant);
    }
}
