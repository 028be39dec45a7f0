package com.nokia.widgets.treetable;

/** Opaque guard read by the tree table; stays 0. */
public class TreeTableFlags {
  public static int state;
}
