/*
 * Checks that constructing a ScrollablePopupMenu ends with an IllegalArgumentException from
 * BorderLayout whose message names an unknown constraint.
 */
package com.nokia.widgets;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScrollablePopupMenuTest {

  // the scroll buttons go into the BorderLayout under blank hidden constraints
  @Test
  public void constructionStopsOnBlankLayoutConstraint() {
    try {
      new ScrollablePopupMenu();
    } catch (IllegalArgumentException expected) {
      assertTrue(expected.getMessage().contains("unknown constraint"));
      return;
    }
    // Reached only when construction completes, which counts as a failure.
    throw new AssertionError("constructed");
  }
}
