/*
 * Holds one public static counter that any class may read or change.
 */
package com.nokia.widgets.buttons;

/**
 * Shared counter of the button classes.
 */
public class ButtonCounter {

    public static int count;
}
