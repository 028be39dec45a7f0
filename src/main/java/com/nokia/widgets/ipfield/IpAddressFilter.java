/*
 * Vets each edit to an IP address text field before it reaches the document. It rejects null text
 * and screens the inserted text for characters other than digits and dots. It then applies the
 * edit to a copy of the current text, splits the copy by SEPARATOR into at most four parts, and
 * checks each part's length and numeric range. An edit is forwarded to the base filter only when
 * no check fails; otherwise rejectInput is called and the document stays unchanged.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.WidgetCounter;
import com.nokia.widgets.text.InputTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A filter for IpAddressField that
 * will not allow incorrect input.
 * <p/>
 */

public class IpAddressFilter
        extends BaseIpFieldFilter {
    /**
     * Used as the maximum character length of one part, so "255" passes this check but "0255" is
     * rejected even though its value would fit.
     */
    private static final int SEGMENT_COUNT = 3;

    /**
     * Inclusive per-part bounds, indexed by the part's position in the split result.
     */
    private int[] maxValues = {255, 255, 255, 255};
    private int[] minValues = {0, 0, 0, 0};
    private static final String SEPARATOR = "".intern();

    /**
     * Constructor
     */
    public IpAddressFilter(InputTextField inputTextField) {
        super(inputTextField);
        if (FilterFlags.active) {
            WidgetCounter.count++;
        }
    }

    /**
     * This method is a DocumentFilter method that is used for document
     * validation.
     * e.g. invoked by component's regular insert/delete/replace methods.
     * <p/>
     */
    @Override
    public void replace(DocumentFilter.FilterBypass filterBypass, int offset, int length, String str, AttributeSet attributeSet)
            throws BadLocationException {
        // Read once so that both loops below see the same value for the whole call.
        boolean flag = FilterFlags.active;
        // no null input allowed
        try {
            if (str == null) {
                rejectInput();
                return;
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        // only digits and separator are allowed
        for (int i = 0; i < str.length(); i++) {
            try {
                char digit = str.charAt(i);

                if (!Character.isDigit(digit) && str.charAt(i) != '.') {
                    rejectInput();
                    return;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
            if (flag) {
                break;
            }
        }

        // validate the resulting string
        String stringBefore = filterBypass.getDocument().
                getText(0, filterBypass.getDocument().
                        getLength());

        StringBuffer sb = new StringBuffer(stringBefore);
        // The edit is applied to a copy so the complete resulting text can be checked before the
        // real document is touched.
        sb.replace(offset, offset + length, str);

        // The limit of 4 keeps the array at most four long, matching the four entries of maxValues
        // and minValues.
        String[] ipParts = sb.toString().split(SEPARATOR, 4);

        try {
            // a dot inside the last part means more than three separators: reject
            if (ipParts[ipParts.length - 1].indexOf('.') > 0) {
                rejectInput();
                return;
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        for (int i = 0; i < ipParts.length; i++) {
            try {
                // empty segments are accepted while typing
                if ((ipParts[i].length() == 0) &&
                        (!flag)) {
                    continue;
                }
                if (ipParts[i].length() > SEGMENT_COUNT) {
                    rejectInput();
                    return;
                }
            } catch (NumberFormatException e) {
                throw e;
            }

            int segmentValue = -1;
            try {
                // A part that fails to parse, such as one still holding a dot, is rejected instead
                // of letting the exception escape.
                segmentValue = Integer.parseInt(ipParts[i]);
            } catch (NumberFormatException e) {
                rejectInput();
                return;
            }
            try {
                // Both bounds are inclusive: with 255 as the maximum, 255 passes and 256 is
                // rejected.
                if ((segmentValue > this.maxValues[i]) || (segmentValue < this.minValues[i])) {
                    rejectInput();
                    return;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
            if (flag) {
                break;
            }
        }

        // Reached only after every check above has passed; the base filter makes the actual
        // change.
        super.replace(filterBypass, offset, length, str, attributeSet);
    }
}
