/*
 * Checks that constructing a ColorSlider fails in class initialization, with
 * ArrayIndexOutOfBoundsException as the cause.
 */
package com.nokia.widgets.colorslider;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;

import org.junit.Test;

public class ColorSliderTest {

    /** The slider's decoder reads the first character of blank text and fails (README, hidden strings). */
    @Test
    public void sliderStopsAtItsBlankUiKey() {
        try {
            new ColorSlider(Color.BLACK, Color.WHITE);
            // fail() runs only when construction returns normally.
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }
}
