/*
 * Filters insertions so that the text stays a digit string within bounds, testing the whole text
 * as it would read after each insert.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes digits only, refusing an edit whose number would be above the maximum,
 * or below the minimum when no further digit could bring it into the range.
 */
public class IntegerDocument extends PlainDocument {

    private int minimum;
    private int maximum;

    public IntegerDocument(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        String result = text.substring(0, offset) + str + text.substring(offset);
        // The whole result must be one or more digits, so a sign or any other character refuses
        // the insert.
        if (!result.matches("\\d+")) {
            return;
        }
        try {
            // Parsing as a long keeps larger numbers from overflowing int; a result too long even
            // for a long throws and is refused below.
            long value = Long.parseLong(result);
            // above the maximum, or below the minimum with no digit left to add
            if (value > maximum || value < minimum && value * 10 > maximum) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        super.insertString(offset, str, a);
    }
}
