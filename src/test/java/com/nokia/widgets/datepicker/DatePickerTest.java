/*
 * Checks that the date picker, its editor and its UI delegate each fail during class
 * initialization, with ArrayIndexOutOfBoundsException as the cause.
 */
package com.nokia.widgets.datepicker;

import static org.junit.Assert.*;

import org.junit.Test;

public class DatePickerTest {

    /**
     * Once a class's initializer has failed, later uses of that class throw NoClassDefFoundError
     * instead. So each creation passed in here must be the first to touch its class.
     */
    private static void assertStopsAtDecoder(Runnable creation) {
        try {
            creation.run();
            fail("created");
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }

    @Test
    public void pickerEditorAndUiStopAtTheirDecoders() {
        assertStopsAtDecoder(() -> new DatePicker(true));
        assertStopsAtDecoder(() -> new DatePickerEditor());
        assertStopsAtDecoder(() -> DatePickerUI.createUI(null));
    }
}
