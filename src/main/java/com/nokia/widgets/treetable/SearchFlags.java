/*
 * Declares one public static int, value, and no methods.
 */
package com.nokia.widgets.treetable;

/** Opaque guard read by the tree table search and renderer; stays 0. */
public class SearchFlags {
  public static int value;
}
