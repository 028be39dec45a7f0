/*
 * Base type of the background painters: a painter colour that also offers setup as another name
 * for prepare.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A {@link PainterColor} of the component backgrounds; {@link #setup} is its
 * {@link #prepare} under the name some delegates call.
 */
public abstract class BackgroundPainter extends PainterColor {

    protected BackgroundPainter(Color color) {
        super(color);
    }

    public void setup(Graphics g, JComponent c) {
        prepare(g, c);
    }
}
