/*
 * Restricts a text document to a complete or partly typed decimal number.
 */
package com.nokia.widgets.text;

import java.text.DecimalFormatSymbols;

/**
 * A document that takes only a decimal number: an optional minus sign, digits and one
 * decimal separator of the default locale.
 */
public class DecimalDocument extends NumericDocument {

    @Override
    protected boolean isAccepted(String text) {
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        // The separator is quoted so that a '.' is not a regex wildcard; every part is optional,
        // so "", "-", "-." and "3." all pass while typing.
        return text.matches("-?\\d*(" + java.util.regex.Pattern.quote(String.valueOf(separator)) + "\\d*)?");
    }
}
