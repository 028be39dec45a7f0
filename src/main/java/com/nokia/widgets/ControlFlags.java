/*
 * Holds one public static int, count, that starts at 0 and that nothing here changes.
 */
package com.nokia.widgets;

/**
 * Opaque guard counter of the control defaults.
 */
public final class ControlFlags {

    public static int count;

    private ControlFlags() {
    }
}
