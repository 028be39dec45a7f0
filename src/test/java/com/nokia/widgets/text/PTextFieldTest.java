/*
 * Checks PTextField validation and listeners: a mandatory field fails while empty and passes once
 * it has text. Validation listeners receive each result in call order. A document listener added
 * to the field keeps getting events after the field's document is replaced.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class PTextFieldTest {

    @Test
    public void mandatoryEntryIsInvalidWhileEmpty() {
        PTextField field = new PTextField();
        field.setMandatoryEntry(true);
        assertFalse(field.validateInput());
        field.setText("x");
        assertTrue(field.validateInput());
    }

    @Test
    public void validationListenersLearnEachResult() {
        PTextField field = new PTextField();
        field.setMandatoryEntry(true);
        // The builder is final so the anonymous listener can append to it, and appending records
        // the order of the results.
        final StringBuilder results = new StringBuilder();
        field.addValidationListener(new ValidationListener() {
            public void inputValidated(InputTextField source, boolean valid) {
                results.append(valid);
            }
        });
        field.validateInput();
        field.setText("x");
        field.validateInput();
        // The first call on the empty field reports false and the second, after text is set,
        // reports true.
        assertEquals("falsetrue", results.toString());
    }

    @Test
    public void documentListenerFollowsAReplacedDocument() {
        PTextField field = new PTextField();
        final int[] events = new int[1];
        field.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                events[0]++;
            }

            public void removeUpdate(DocumentEvent e) {
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        // The listener was added before this document existed, so an event from it shows the
        // listener moved to the replacement.
        field.setDocument(new PlainDocument());
        field.setText("a");
        // Exactly one insert is expected: setting "a" into the new empty document inserts once and
        // removes nothing.
        assertEquals(1, events[0]);
    }
}
