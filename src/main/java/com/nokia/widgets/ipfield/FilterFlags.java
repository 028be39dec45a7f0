/*
 * Holds one public static flag, which is false until some code assigns it.
 */
package com.nokia.widgets.ipfield;

/**
 * Opaque guard of the IP address filters; stays false.
 */
public class FilterFlags {
    public static boolean active;
}
