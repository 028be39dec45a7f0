/*
 * Builds the text fields of the font chooser.
 */
package com.nokia.widgets.text;

import javax.swing.JTextField;

/**
 * Fields of the font chooser.
 */
public class FontFamilyField {

    /**
     * Creates the field for a font size: trailing aligned, wide enough for the largest size.
     */
    public static PTextField createSizeField(int minSize, int maxSize) {
        PTextField field = new PTextField();
        // The column count is the character count of the longer bound plus one; for sizes 8 to 72
        // that is 2 + 1 = 3.
        field.setColumns(Math.max(String.valueOf(minSize).length(), String.valueOf(maxSize).length()) + 1);
        field.setHorizontalAlignment(JTextField.TRAILING);
        return field;
    }
}
