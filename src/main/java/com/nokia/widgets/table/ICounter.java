/*
 * Declares one public static int, mode, and no methods.
 */
package com.nokia.widgets.table;

/** Opaque guard read by the header check box renderer; stays 0. */
public class ICounter {
    public static int mode;
}
