/*
 * Checks the highlight label delegate. Installing it on a label ends in a NullPointerException.
 * Its column text helper, called on its own, repeats the default suffix once per row with a single
 * space between copies.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.plaf.LabelUI;

import org.junit.Test;

public class HighlightLabelUITest {

    // Hidden strings: the mnemonic pattern is read from UIManager under "" (README).
    @Test(expected = NullPointerException.class)
    public void installStopsAtTheBlankMnemonicPatternKey() {
        new JLabel("a").setUI((LabelUI) HighlightLabelUI.createUI(null));
    }

    @Test
    public void columnTextRepeatsSuffixPerRowAndPrefixBetween() {
        // The default suffix is static, so the finally block resets it and later tests do not
        // inherit "ab".
        HighlightLabelUI.setDefaultSuffix("ab");
        try {
            HighlightLabelUI ui = (HighlightLabelUI) HighlightLabelUI.createUI(null);
            // Three rows with suffix "ab" give three copies joined by single spaces: "ab ab ab".
            assertEquals("ab ab ab", ui.repeatSeparated(new JLabel(), 3));
        } finally {
            HighlightLabelUI.setDefaultSuffix("");
        }
    }
}
