/*
 * Checks that creating a PopupMenuButton fails during class initialization, with a
 * NumberFormatException as the cause of the ExceptionInInitializerError.
 */
package com.nokia.widgets.buttons;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PopupMenuButtonTest {

  // the static arrow icon decodes its colour from a blank hidden string
  @Test
  public void classStopsOnBlankColour() {
    try {
      new PopupMenuButton("menu");
    } catch (ExceptionInInitializerError expected) {
      assertTrue(expected.getCause() instanceof NumberFormatException);
      return;
    }
    // Reached only if construction succeeds.
    throw new AssertionError("constructed");
  }
}
