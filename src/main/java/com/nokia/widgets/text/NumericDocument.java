/*
 * Filters insertions into a plain document by testing the text as it would read after the insert;
 * when the test fails, the document is left unchanged.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes only text forming a number of its kind; the default kind is a
 * string of digits. Subclasses tell which whole texts they accept.
 */
public class NumericDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        // str is spliced in at offset into a copy first, and the real insert happens only if
        // isAccepted passes, so a refused paste inserts nothing.
        if (isAccepted(text.substring(0, offset) + str + text.substring(offset))) {
            super.insertString(offset, str, a);
        }
    }

    /** Returns whether the whole text, as it would read after an edit, is accepted. */
    protected boolean isAccepted(String text) {
        // \d* also matches the empty text, so an empty field stays accepted.
        return text.matches("\\d*");
    }
}
