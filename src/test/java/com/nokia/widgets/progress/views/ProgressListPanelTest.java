/*
 * Expects ProgressFactory.createAlternateController to end in IllegalArgumentException while its
 * panel is laid out, so no controller is returned.
 */
package com.nokia.widgets.progress.views;

import static org.junit.Assert.fail;

import org.junit.Test;

import com.nokia.widgets.progress.ProgressFactory;

public class ProgressListPanelTest {

    @Test
    public void listStopsAtItsBlankLayoutConstraint() {
        try {
            ProgressFactory.createAlternateController();
            fail();
        } catch (IllegalArgumentException e) {
            // BorderLayout rejects the blank constraint (README)
        }
    }
}
