/*
 * Expects new Speedometer(0, 200, 130) to fail while its class is initialized, with
 * ArrayIndexOutOfBoundsException as the cause.
 */
package com.nokia.widgets.speedometer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SpeedometerTest {

    /** The gauge's string table decodes blank text and fails (README, hidden strings). */
    @Test
    public void gaugeStopsAtItsBlankStringTable() {
        try {
            new Speedometer<Integer>(0, 200, 130);
            fail();
        } catch (ExceptionInInitializerError e) {
            // ExceptionInInitializerError wraps any failure in static initialization, so the cause
            // is checked to pin down the index error.
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }
}
