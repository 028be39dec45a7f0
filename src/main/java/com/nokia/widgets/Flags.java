/*
 * Holds one public static int, loopGuard, that starts at 0 and that nothing here changes.
 */
package com.nokia.widgets;

/**
 * Opaque guard flags of the widgets.
 */
public final class Flags {

    public static int loopGuard;

    private Flags() {
    }
}
