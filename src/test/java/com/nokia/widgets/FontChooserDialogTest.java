/*
 * Checks that constructing a FontChooserDialog ends with an IllegalArgumentException carrying the
 * message System.getProperty gives for an empty key.
 */
package com.nokia.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontChooserDialogTest {

  // the preview text reads System.getProperty with a blank hidden key
  @Test
  public void constructionStopsOnBlankPropertyKey() {
    try {
      new FontChooserDialog();
    } catch (IllegalArgumentException expected) {
      assertEquals("key can't be empty", expected.getMessage());
      return;
    }
    // Reached only if the constructor returns normally, which fails the test.
    throw new AssertionError("constructed");
  }
}
