/*
 * Adds rendering hints to Metal's button text painting and inherits everything else.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Base of this look's button UIs: a Metal button UI that paints its text with the look's
 * rendering hints.
 */
public class ButtonUIBase extends MetalButtonUI {

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        // The hints are applied before Metal draws the string, so they affect the text drawn by
        // super.paintText.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintText(g, b, textRect, text);
    }
}
