/*
 * Checks the radio button delegate and its variant. Installing the delegate turns rollover on,
 * painting the button throws ClassCastException, and the focus ring stays enabled. With the
 * variant delegate installed, asking for the preferred size throws NullPointerException.
 */
package com.nokia.laf;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JRadioButton;
import javax.swing.plaf.ButtonUI;

import org.junit.Test;

public class LafRadioButtonUITest {

    @Test
    public void installsRolloverThenPaintingStopsAtTheBlankStatusKey() {
        JRadioButton b = new JRadioButton("a");
        b.setUI((ButtonUI) LafRadioButtonUI.createUI(b));
        assertTrue(b.isRolloverEnabled());
        try {
            Paint.paint(b);
            fail();
        } catch (ClassCastException e) {
            // the status binding and the html view share the key "" (README)
        }
        assertTrue("the focus ring stays on", b.isFocusPainted());
    }

    @Test(expected = NullPointerException.class)
    public void variantHasNoDefaultsUnderItsBlankPrefix() {
        JRadioButton b = new JRadioButton();
        b.setUI((ButtonUI) LafRadioButtonVariantUI.createUI(b));
        b.getPreferredSize();
    }
}
