/*
 * Checks which input IpAddressFilter lets into a PTextField's document. type installs the filter
 * on a new field and inserts each string at the end as one edit, so a refused string drops out as
 * a whole.
 */
package com.nokia.widgets.ipfield;

import static org.junit.Assert.assertEquals;

import com.nokia.widgets.text.PTextField;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.junit.Test;

public class IpAddressFilterTest {

    private static String type(String... inputs) throws Exception {
        PTextField field = new PTextField();
        Document doc = field.getDocument();
        ((AbstractDocument) doc).setDocumentFilter(new IpAddressFilter(field));
        for (String s : inputs) {
            doc.insertString(doc.getLength(), s, null);
        }
        return field.getText();
    }

    @Test
    public void takesDigitsAndRefusesOtherCharactersAndLongParts() throws Exception {
        assertEquals("192", type("1", "9", "2", "x"));
        // "19a" arrives as one insert, and the letter makes the whole insert refused, which leaves
        // the field empty.
        assertEquals("", type("19a"));
        // Once 123 is in, appending 999 is refused, so the text stays 123.
        assertEquals("123", type("123", "999"));
    }

    @Test
    public void blankSeparatorRefusesEveryDot() throws Exception {
        assertEquals("192168", type("192", ".", "168"));
    }
}
