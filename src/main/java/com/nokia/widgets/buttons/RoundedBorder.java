/*
 * A RoundRectBorder whose inherited insets field is replaced with equal values: RoundedBorder(3)
 * gives 3 px on all four sides.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.borders.RoundRectBorder;

import java.awt.Insets;

/**
 * The round-rectangle border with the same inset on every side.
 */
public class RoundedBorder extends RoundRectBorder {
    public RoundedBorder(int inset) {
        super();
        insets = new Insets(inset, inset, inset, inset);
    }
}
