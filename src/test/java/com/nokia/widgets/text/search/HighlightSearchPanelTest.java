/*
 * Expects building a HighlightSearchPanel over a JTextPane to fail during class initialization,
 * with ArrayIndexOutOfBoundsException as the cause, so no panel is returned.
 */
package com.nokia.widgets.text.search;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JTextPane;

import org.junit.Test;

public class HighlightSearchPanelTest {

    @Test
    public void panelStopsAtTheBlankStringTableOfSearchPanel() {
        try {
            new HighlightSearchPanel(new JTextPane());
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }
}
