/*
 * Holds one public static flag, and allows no instances.
 */
package com.nokia.laf.scrollbar;

/**
 * Opaque guard of the scroll bar painters; it stays false.
 */
public final class Flags {
    public static boolean flag;

    private Flags() {
    }
}
